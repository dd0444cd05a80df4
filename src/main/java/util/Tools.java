package util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers shared by the orderings and the statistics output.
 */
public class Tools {

	/** separator of the statistics columns */
	public static final String SEPARATOR = "\t";

	/**
	 * @return the statistics keys as one header line
	 */
	public static String toString(ArrayList<String> keys) {
		return String.join(SEPARATOR, keys);
	}

	/**
	 * @return the value of each key, in the keys' order, "-" for a key with no value
	 */
	public static String statisticsToString(ArrayList<String> keys, HashMap<String, Double> stats) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0)
				sb.append(SEPARATOR);
			Double v = stats.get(keys.get(i));
			sb.append(v == null ? "-" : v.toString());
		}
		return sb.toString();
	}

	/**
	 * @return the key of the largest value, -1 for an empty map
	 */
	public static int MaxOf(HashMap<Integer, Double> map) {
		int best = -1;
		for (Map.Entry<Integer, Double> e : map.entrySet())
			if (best == -1 || e.getValue() > map.get(best))
				best = e.getKey();
		return best;
	}

	/**
	 * @return the key of the smallest value, -1 for an empty map
	 */
	public static int MinOf(HashMap<Integer, Double> map) {
		int best = -1;
		for (Map.Entry<Integer, Double> e : map.entrySet())
			if (best == -1 || e.getValue() < map.get(best))
				best = e.getKey();
		return best;
	}

	/**
	 * @return the index of v in a, or -1
	 */
	public static int findInArray(int[] a, int v) {
		for (int i = 0; i < a.length; i++)
			if (a[i] == v)
				return i;
		return -1;
	}

	/**
	 * Parses the string form of a HashMap&lt;Integer,IntArray&gt;, e.g. {1=[ 2 3 ], 4=[ ]}.
	 */
	public static HashMap<Integer, IntArray> mapIntegerIntArrayfromString(String s) {
		HashMap<Integer, IntArray> map = new HashMap<Integer, IntArray>();
		int pos = s.indexOf('{') + 1;
		int eq;
		while ((eq = s.indexOf('=', pos)) != -1) {
			int key = Integer.parseInt(s.substring(pos, eq).replace(",", "").trim());
			int close = s.indexOf(']', eq);
			map.put(key, IntArray.fromString(s.substring(eq + 1, close + 1).trim()));
			pos = close + 1;
		}
		return map;
	}
}
