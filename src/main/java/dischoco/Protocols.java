package dischoco;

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

	private static final String[] DISCSP = { "ABTDO_Nogood_triggered", "ABTDO_MinDom", "ABTDO_Random",
			"ABTDO_MinDom_Single", "ABTDO_Random_Single", "ABTDORetro_MinDomain", "ABTDORetro_After_Second_Last",
			"ABTDORetro_Dom_Pos_Single", "ABTDORetro_Dom_Pos_All", "ABTDORetro_Highest", "AFCDomDeg", "AFCMinDom",
			"AFCEstimated_MinDom", "AFCEstimated_DomDeg" };

	/**
	 * @param problemType "SDisCSP", "CDisCSP" or "SDCOP"
	 * @return the names of the protocols that solve this type of problem
	 */
	public static String[] getProtocolsName(String problemType) {
		if ("SDisCSP".equals(problemType) || "CDisCSP".equals(problemType))
			return DISCSP.clone();
		return new String[0];
	}

	/**
	 * @param name a protocol name, as getProtocolsName lists them
	 * @return a new master of that protocol
	 */
	public static AbstractMaster getMaster(String name) {
		// ABT-DO and ABT-DO-Retro names: to be added here
		if ("ABTDO_Nogood_triggered".equals(name))
			return new ABTDOMaster(ABTDOMaster.Nogood_triggered);
		if ("ABTDO_MinDom".equals(name))
			return new ABTDOMaster(ABTDOMaster.MinDom);
		if ("ABTDO_Random".equals(name))
			return new ABTDOMaster(ABTDOMaster.Random);
		if ("ABTDO_MinDom_Single".equals(name))
			return new ABTDOMaster(ABTDOMaster.MinDom_Single);
		if ("ABTDO_Random_Single".equals(name))
			return new ABTDOMaster(ABTDOMaster.Random_Single);
		if ("ABTDORetro_MinDomain".equals(name))
			return new ABTDORetroMaster(ABTDORetroMaster.MinDomain);
		if ("ABTDORetro_After_Second_Last".equals(name))
			return new ABTDORetroMaster(ABTDORetroMaster.After_Second_Last);
		if ("ABTDORetro_Dom_Pos_Single".equals(name))
			return new ABTDORetroMaster(ABTDORetroMaster.Dom_Pos_Single);
		if ("ABTDORetro_Dom_Pos_All".equals(name))
			return new ABTDORetroMaster(ABTDORetroMaster.Dom_Pos_All);
		if ("ABTDORetro_Highest".equals(name))
			return new ABTDORetroMaster(ABTDORetroMaster.Highest);
		if ("AFCDomDeg".equals(name))
			return new AFCDomDegMaster();
		if ("AFCMinDom".equals(name))
			return new AFCMinDomMaster();
		if ("AFCEstimated_MinDom".equals(name))
			return new AFCEstimatedMaster(AFCEstimatedMaster.MinDom);
		if ("AFCEstimated_DomDeg".equals(name))
			return new AFCEstimatedMaster(AFCEstimatedMaster.DomDeg);
		throw new IllegalArgumentException("Unknown protocol: " + name);
	}
}
