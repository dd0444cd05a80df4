/*
 * Starts an RMI registry on a free local port and binds a LauncherD and a FacilitatorImpl in it.
 * It looks both up again, checks that the returned objects are the stub classes, and calls through
 * them. The finally block unexports all three remote objects, even when an assertion fails.
 */
package saci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.Test;

import saci.launcher.Launcher;
import saci.launcher.LauncherD;
import saci.launcher.LauncherD_Stub;

/**
 * A client calls a launcher through LauncherD_Stub (dispatched by LauncherD_Skel) and a facilitator
 * through FacilitatorImpl_Stub, over a registry on 127.0.0.1.
 */
public class SaciRmiTest {

	@Test
	public void roundTripThroughStubsAndSkeleton() throws Exception {
		// This is set before the remote objects are built, so their references name the loopback
		// address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port;
		// Port 0 lets the system choose a free port, and the socket is closed at once so the
		// registry can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Registry registryImpl = LocateRegistry.createRegistry(port);
		LauncherD launcherD = new LauncherD("127.0.0.1");
		FacilitatorImpl facilitatorImpl = new FacilitatorImpl("facilitator", "demo");
		try {
			Registry registry = LocateRegistry.getRegistry("127.0.0.1", port);
			registry.bind("launcher", launcherD);
			registry.bind("facilitator", facilitatorImpl);

			Launcher launcher = (Launcher) registry.lookup("launcher");
			assertEquals(LauncherD_Stub.class, launcher.getClass());
			// The launcher registers its own stub under the host name, which the next call reads
			// back as the only host.
			launcher.addHost("host-b", launcher);
			assertEquals(Arrays.asList("host-b"), launcher.getLaunchersHosts());

			MBox mbox = (MBox) registry.lookup("facilitator");
			assertEquals(FacilitatorImpl_Stub.class, mbox.getClass());
			Message msg = new Message();
			msg.put("receiver", "bob");
			msg.put("content", "hello");
			assertTrue(mbox.sendMsg(msg));
			Message got = mbox.receive();
			assertEquals("hello", got.get("content"));
			// The facilitator held one message, so a second receive finds nothing and returns
			// null.
			assertNull(mbox.receive());
		} finally {
			UnicastRemoteObject.unexportObject(launcherD, true);
			UnicastRemoteObject.unexportObject(facilitatorImpl, true);
			UnicastRemoteObject.unexportObject(registryImpl, true);
		}
	}
}
