/*
 * Example for the small stand-ins of the outside library saci (not the real library): a client
 * calls a launcher through LauncherD_Stub (dispatched by LauncherD_Skel) and a facilitator through
 * FacilitatorImpl_Stub, over an RMI registry on 127.0.0.1.
 */
package saci;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import saci.launcher.Launcher;
import saci.launcher.LauncherD;

public class Example {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port;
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
			System.out.println("launcher proxy: " + launcher.getClass().getName());
			launcher.addHost("host-b", launcher);
			System.out.println("getLaunchersHosts: " + launcher.getLaunchersHosts());

			MBox mbox = (MBox) registry.lookup("facilitator");
			System.out.println("facilitator proxy: " + mbox.getClass().getName());
			Message msg = new Message();
			msg.put("performative", "tell");
			msg.put("receiver", "bob");
			msg.put("content", "hello");
			System.out.println("sendMsg: " + mbox.sendMsg(msg));
			System.out.println("numberOfMessages: " + mbox.numberOfMessages());
			System.out.println("receive: " + mbox.receive());
			System.out.println("receive again: " + mbox.receive());
		} finally {
			UnicastRemoteObject.unexportObject(launcherD, true);
			UnicastRemoteObject.unexportObject(facilitatorImpl, true);
			UnicastRemoteObject.unexportObject(registryImpl, true);
		}
	}
}
