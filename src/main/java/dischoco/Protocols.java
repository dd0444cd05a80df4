package dischoco;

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
}
