package kernel.constraints.integer;

import java.util.BitSet;

/**
 * Represent a binary relation between 2 variables as a 2D-table, with an explicit list of couples Transposable table.
 *
 */

public class CouplesTable extends ConsistencyRelation implements BinRelation {

	protected BitSet table;
	protected int offset1, offset2, n2;
	protected boolean transpose = false;
	int[] nbSupport = null;

	public CouplesTable() {

	}

	/**
	 * Constructs a new couple table with initial capacity of n1 * n2
	 *
	 * @param n1
	 * @param n2
	 */
	public CouplesTable(final boolean feas, final int offset1, final int offset2, final int n1, final int n2) {
		this.offset1 = offset1;
		this.offset2 = offset2;
		this.n2 = n2;
		table = new BitSet(n1 * n2);
		feasible = feas;
		// nbSupport counts the couples listed for each value, whichever way they are read (see
		// BinRelation.getNumberOfSupports), so the opposite relation can share it
		nbSupport = new int[n1];

	}

	@Override
	public ConsistencyRelation getOpposite() {
		// The opposite shares this table's BitSet and support counts, so setCouple on either
		// changes both; the transpose flag is not carried over.
		final CouplesTable t = new CouplesTable();
		t.feasible = !feasible;
		t.table = table;
		t.offset1 = offset1;
		t.offset2 = offset2;
		t.n2 = n2;
		t.nbSupport = nbSupport;
		return t;
	}

	public void setCouple(final int x, final int y) {
		// Adding a couple raises the count of listed couples, whether they are allowed or
		// forbidden pairs. A couple set twice counts twice.
		if (transpose)
			nbSupport[y - offset1]++;
		else
			nbSupport[x - offset1]++;

		// Row-major index: with offset1=2, offset2=5, n2=4, couple (3,6) maps to (3-2)*4 + 6-5 =
		// 5.
		table.set((x - offset1) * n2 + y - offset2);
	}

	@Override
	public boolean isConsistent(final int x, final int y) {
		// A couple is consistent when its bit equals feasible, that is listed under feasible and
		// unlisted under infeasible.
		if (transpose) {
			// When transposed, the arguments are swapped before indexing.
			if (table.get((y - offset1) * n2 + x - offset2) == feasible)
				return true;
			else
				return false;
		}
		if (table.get((x - offset1) * n2 + y - offset2) == feasible)
			return true;
		else
			return false;
	}

	@Override
	public boolean checkCouple(final int x, final int y) {
		if (transpose)
			return table.get((y - offset1) * n2 + x - offset2);
		return table.get((x - offset1) * n2 + y - offset2);
	}

	@Override
	public String toString() {
		String s = "";
		int y, x;
		for (int i = table.nextSetBit(0); i > -1; i = table.nextSetBit(i + 1)) {
			y = i % n2 + offset2;
			// Inverts the index: y comes from the remainder, then x from the quotient.
			x = (i - y + offset2) / n2 + offset1;
			s += "(" + x + "," + y + ") ";
		}
		s += "\n { ";
		for (x = 0; x < nbSupport.length; x++) {
			final int value = x + offset1;
			s += "(" + value + "," + nbSupport[x] + ") ";
		}
		s += "}";
		s += "\nfeasible : " + feasible;
		s += "\ntranspose: " + transpose;
		return "[" + s + "]";
	}

	@Override
	public void transpose() {
		// Flips the flag, so calling it twice gives back the original orientation.
		transpose = !transpose;
	}

	@Override
	public int getNumberOfSupports(final int val) {
		if (feasible)
			return nbSupport[val - offset1];
		else
			return nbSupport[val - offset1];
	}

	@Override
	public int getNumberOfConflicts(final int val) {
		if (feasible)
			return n2 - nbSupport[val - offset1];
		else
			return n2 - nbSupport[val - offset1];
	}
}
