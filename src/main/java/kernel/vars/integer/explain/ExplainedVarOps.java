package kernel.vars.integer.explain;

import java.util.Collection;
import java.util.Collections;

import kernel.vars.integer.IntVariable;

/**
 * The explained mutators, shared by ExplainedIntVariable and ExplainedIntExternalVar (which
 * extend different classes). They follow the IntVariable mutators: the variable is uninstantiated
 * when its value goes, and the same events are fired.
 */
final class ExplainedVarOps {

	private ExplainedVarOps() {
	}

	/**
	 * @return Explanation{idx}, or null (for good) when idx is negative
	 */
	static Collection<Explanation> explanation(int idx) {
		if (idx < 0)
			return null;
		return Collections.singletonList(new Explanation(idx));
	}

	private static ExplainedBitSetIntDomain dom(IntVariable v) {
		return (ExplainedBitSetIntDomain) v.getDomain();
	}

	static boolean removeValue(IntVariable v, int val, int idx, Collection<Explanation> expl) {
		if (dom(v).remove(val, expl)) {
			if (v.isInstantiated() && val == v.getValue())
				v.desinstanciate(idx);
			v.fireChangedDomain(8, idx);
			return true;
		}
		return false;
	}

	static boolean updateInf(IntVariable v, int inf, int idx, Collection<Explanation> expl) {
		if (dom(v).updateInf(inf, expl)) {
			if (v.isInstantiated() && v.getValue() < inf)
				v.desinstanciate(idx);
			v.fireChangedDomain(7, idx);
			return true;
		}
		return false;
	}

	static boolean updateSup(IntVariable v, int sup, int idx, Collection<Explanation> expl) {
		if (dom(v).updateSup(sup, expl)) {
			if (v.isInstantiated() && v.getValue() > sup)
				v.desinstanciate(idx);
			v.fireChangedDomain(6, idx);
			return true;
		}
		return false;
	}

	static boolean removeInterval(IntVariable v, int min, int max, int idx, Collection<Explanation> expl) {
		boolean update = false;
		ExplainedBitSetIntDomain dom = dom(v);
		for (int val = dom.contains(min) ? min : dom.getNextValue(min); val <= max && val != Integer.MAX_VALUE; val = dom.getNextValue(val))
			update |= dom.remove(val, expl);
		if (update) {
			if (v.isInstantiated() && v.getValue() >= min && v.getValue() <= max)
				v.desinstanciate(idx);
			v.fireChangedDomain(8, idx);
		}
		return update;
	}

	/**
	 * Fires event 4 (cause -1: every constraint rechecks) when values were given back.
	 */
	static void restored(IntVariable v, boolean restored) {
		if (restored)
			v.fireChangedDomain(4, -1);
	}
}
