package util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders assignments as they are listed in the string form of an Instantiation, so that a copy
 * keeps the order of the original without carrying its comparator. Identifiers not listed go
 * last, in natural order.
 */
public class DefaultComparator implements Comparator<IVarIdentifier>, Serializable {

	private static final long serialVersionUID = -4370417632093384547L;
	private final ArrayList<String> ids = new ArrayList<String>();

	/**
	 * @param instantiationToString the string "[xa.i=v/t,...]" of an Instantiation
	 */
	public DefaultComparator(String instantiationToString) {
		String s = instantiationToString.trim();
		s = s.substring(s.indexOf('[') + 1, s.lastIndexOf(']'));
		for (String tok : s.split(",")) {
			tok = tok.trim();
			if (tok.startsWith("x") && tok.indexOf('=') > 0)
				ids.add(tok.substring(1, tok.indexOf('=')));
		}
	}

	public int compare(IVarIdentifier o1, IVarIdentifier o2) {
		int p1 = ids.indexOf(o1.getVarIdentifier().toString());
		int p2 = ids.indexOf(o2.getVarIdentifier().toString());
		if (p1 != -1 && p2 != -1)
			return p1 - p2;
		if (p1 != -1)
			return -1;
		if (p2 != -1)
			return 1;
		return o1.getVarIdentifier().compareTo(o2.getVarIdentifier());
	}
}
