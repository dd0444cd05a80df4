package dischoco;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

import kernel.AbstractMaster;

import simple.dcsp.abtfamily.abtdo.ABTDOMaster;
import simple.dcsp.abtfamily.abtdoretro.ABTDORetroMaster;
import simple.dcsp.afcfamily.afc.domdeg.AFCDomDegMaster;
import simple.dcsp.afcfamily.afc.domdeg.AFCMinDomMaster;
import simple.dcsp.afcfamily.afc.estimDom.AFCEstimatedMaster;

/**
 * The protocols offered for each problem type, by name.
 */
public class Protocols {

	/** the masters of the distributed CSP protocols, by name, in the order they are offered */
	private static final LinkedHashMap<String, Supplier<AbstractMaster>> DISCSP = new LinkedHashMap<String, Supplier<AbstractMaster>>();
	static {
		DISCSP.put("ABTDO_Nogood_triggered", () -> new ABTDOMaster(ABTDOMaster.Nogood_triggered));
		DISCSP.put("ABTDO_MinDom", () -> new ABTDOMaster(ABTDOMaster.MinDom));
		DISCSP.put("ABTDO_Random", () -> new ABTDOMaster(ABTDOMaster.Random));
		DISCSP.put("ABTDO_MinDom_Single", () -> new ABTDOMaster(ABTDOMaster.MinDom_Single));
		DISCSP.put("ABTDO_Random_Single", () -> new ABTDOMaster(ABTDOMaster.Random_Single));
		DISCSP.put("ABTDORetro_MinDomain", () -> new ABTDORetroMaster(ABTDORetroMaster.MinDomain));
		DISCSP.put("ABTDORetro_After_Second_Last", () -> new ABTDORetroMaster(ABTDORetroMaster.After_Second_Last));
		DISCSP.put("ABTDORetro_Dom_Pos_Single", () -> new ABTDORetroMaster(ABTDORetroMaster.Dom_Pos_Single));
		DISCSP.put("ABTDORetro_Dom_Pos_All", () -> new ABTDORetroMaster(ABTDORetroMaster.Dom_Pos_All));
		DISCSP.put("ABTDORetro_Highest", () -> new ABTDORetroMaster(ABTDORetroMaster.Highest));
		DISCSP.put("AFCDomDeg", () -> new AFCDomDegMaster());
		DISCSP.put("AFCMinDom", () -> new AFCMinDomMaster());
		DISCSP.put("AFCEstimated_MinDom", () -> new AFCEstimatedMaster(AFCEstimatedMaster.MinDom));
		DISCSP.put("AFCEstimated_DomDeg", () -> new AFCEstimatedMaster(AFCEstimatedMaster.DomDeg));
	}

	/**
	 * @param problemType "SDisCSP", "CDisCSP" or "SDCOP"
	 * @return the names of the protocols that solve this type of problem
	 */
	public static String[] getProtocolsName(String problemType) {
		if ("SDisCSP".equals(problemType) || "CDisCSP".equals(problemType))
			return DISCSP.keySet().toArray(new String[0]);
		return new String[0];
	}

	/**
	 * @param name a protocol name, as getProtocolsName lists them
	 * @return a new master of that protocol
	 */
	public static AbstractMaster getMaster(String name) {
		Supplier<AbstractMaster> master = DISCSP.get(name);
		if (master == null)
			throw new IllegalArgumentException("Unknown protocol: " + name);
		return master.get();
	}
}
