package simple.dcsp.abtfamily.abtdo;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import util.IntArray;

public class CurrentOrderTest {

	/**
	 * An order made by the agent at position p is newer at p: compare gives -(p+1) from the older
	 * one, the value whose size the rank tests of the termination detection read
	 */
	@Test
	public void reorderIsNewerAtTheReorderingAgent() {
		CurrentOrder order = new CurrentOrder(IntArray.fromString("[1 2 3 4 5]"));
		HashMap<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		sizes.put(3, 4);
		sizes.put(4, 3);
		sizes.put(5, 1);
		CurrentOrder byTwo = order.getDomainSizeOrder(2, sizes);
		assertEquals(IntArray.fromString("[1 2 5 4 3]"), byTwo.getOrder());
		assertEquals(-2, order.compare(byTwo));
		assertEquals(2, byTwo.compare(order));
		// agent 4, at position 3 of the older order, reorders it: the order of agent 2 stays newer
		CurrentOrder byFour = order.getNgTriggeredOrder(4, 5);
		assertEquals(IntArray.fromString("[1 2 3 4 5]"), byFour.getOrder());
		assertEquals(2, byTwo.compare(byFour));
		assertEquals(-4, order.compare(byFour));
	}
}
