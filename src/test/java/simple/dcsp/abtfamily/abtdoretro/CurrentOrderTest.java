package simple.dcsp.abtfamily.abtdoretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import util.IntArray;

public class CurrentOrderTest {

	/** the generator goes before the target, not above the agent after the second last one */
	@Test
	public void generatorMovesBetweenSecondLastAndTarget() {
		CurrentOrder order = new CurrentOrder(IntArray.fromString("[1 2 3 4 5]"));
		HashMap<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		for (int agId = 1; agId <= 5; agId++)
			sizes.put(agId, 3);
		sizes.put(2, 1);
		sizes.put(5, 2);
		// nogood of 5 on {1, 3}: target 3, second last 1
		CurrentOrder highest = order.getNewOrder(ABTDORetroMaster.Highest, 5, 3, 1, sizes);
		assertEquals(IntArray.fromString("[1 5 2 3 4]"), highest.getOrder());
		assertTrue(order.compare(highest) < 0);
		// MinDomain passes 3 (domain 3) but not 2 (domain 1)
		CurrentOrder minDomain = order.getNewOrder(ABTDORetroMaster.MinDomain, 5, 3, 1, sizes);
		assertEquals(IntArray.fromString("[1 2 5 3 4]"), minDomain.getOrder());
	}

	/** two orders are ranked at their first difference, whatever the later stamps */
	@Test
	public void firstDifferenceRanksOrders() {
		CurrentOrder order = new CurrentOrder(IntArray.fromString("[1 2 3]"));
		HashMap<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		CurrentOrder a = order.getNewOrder(ABTDORetroMaster.Highest, 2, 1, -1, sizes); // [2 1 3]
		CurrentOrder b = order.getNewOrder(ABTDORetroMaster.Highest, 3, 1, -1, sizes); // [3 1 2]
		CurrentOrder a2 = a.getNewOrder(ABTDORetroMaster.Highest, 3, 1, 2, sizes); // [2 3 1]
		assertTrue(a.compare(b) < 0);
		assertTrue(a2.compare(b) < 0);
		assertTrue(b.compare(a2) > 0);
	}
}
