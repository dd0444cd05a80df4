/*
 * Small stand-in for the outside library saci (not the real library): a launcher daemon exported
 * over RMI that keeps in memory what it is told (launchers of other hosts, script processes,
 * societies, agents, mailboxes) and answers from it. It starts no process and runs no command.
 */
package saci.launcher;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import saci.Config;
import saci.FacilitatorImpl;
import saci.MBox;

public class LauncherD extends UnicastRemoteObject implements Launcher {

	private static final long serialVersionUID = 1L;

	private final String host;

	/** Last number given by getUniqueId. */
	private int lastId;

	/** host -> launcher of that host. */
	private final Map<String, Launcher> sons = new LinkedHashMap<String, Launcher>();

	private final Map<String, Launcher> scriptProcesses = new LinkedHashMap<String, Launcher>();

	/** Societies added with addFacilitator, by name. */
	private final Map<String, Config> societies = new LinkedHashMap<String, Config>();

	/** Societies created with createFacilitator, by name. */
	private final Map<String, Config> createdSocieties = new LinkedHashMap<String, Config>();

	private final Map<AgentId, ControlAg> controlAgs = new LinkedHashMap<AgentId, ControlAg>();

	/** Agents started here with startAgent. */
	private final Map<AgentId, MovableAg> agents = new LinkedHashMap<AgentId, MovableAg>();

	private final Map<String, Application> applications = new LinkedHashMap<String, Application>();

	/** society name (null: none) -> agent name -> mailbox created here. */
	private final Map<String, Map<String, FacilitatorImpl>> mboxes = new LinkedHashMap<String, Map<String, FacilitatorImpl>>();

	/**
	 * Exports the new launcher of host on an anonymous port.
	 */
	public LauncherD(String host) throws RemoteException {
		this.host = host;
	}

	@Override
	public synchronized void addControlAg(AgentId id, ControlAg ca) {
		controlAgs.put(id, ca);
	}

	@Override
	public synchronized void addFacilitator(Config c) {
		societies.put(c.getSocietyName(), c);
	}

	@Override
	public synchronized void addHost(String host, Launcher l) {
		sons.put(host, l);
	}

	@Override
	public synchronized void addScriptProcess(String name, Launcher l) {
		scriptProcesses.put(name, l);
	}

	/** Nothing is cached here. */
	@Override
	public void clearCacheForSoc(String soc) {
	}

	/** Records the society as created here; no facilitator process is started. */
	@Override
	public synchronized void createFacilitator(Config c) {
		createdSocieties.put(c.getSocietyName(), c);
	}

	@Override
	public MBox createRMbox(String name) throws RemoteException {
		return createRMbox(name, null);
	}

	/** A new exported mailbox for agent name in society c (none if c is null), replacing an older one. */
	@Override
	public synchronized MBox createRMbox(String name, Config c) throws RemoteException {
		String soc = c == null ? null : c.getSocietyName();
		FacilitatorImpl mbox = new FacilitatorImpl(name, soc);
		Map<String, FacilitatorImpl> ofSoc = mboxes.get(soc);
		if (ofSoc == null)
			mboxes.put(soc, ofSoc = new LinkedHashMap<String, FacilitatorImpl>());
		FacilitatorImpl old = ofSoc.put(name, mbox);
		if (old != null)
			unexport(old);
		return mbox;
	}

	/** Runs nothing. */
	@Override
	public Object execCommand(String host, Command c) {
		return null;
	}

	/** Keeps the application; runs nothing. */
	@Override
	public synchronized Object execCommand(Application app, Command c) {
		applications.put(app.getName(), app);
		return null;
	}

	/** Runs nothing. */
	@Override
	public Object execCommand(Command c) {
		return null;
	}

	/** The agents registered with addControlAg. */
	@Override
	public synchronized List<AgentId> getAgentsID() {
		return new ArrayList<AgentId>(controlAgs.keySet());
	}

	/** The agents registered with addControlAg or started here. */
	@Override
	public synchronized List<AgentId> getAllAgentsID() {
		LinkedHashSet<AgentId> all = new LinkedHashSet<AgentId>(controlAgs.keySet());
		all.addAll(agents.keySet());
		return new ArrayList<AgentId>(all);
	}

	/** This host, then the hosts of the known launchers. */
	@Override
	public synchronized List<String> getAllLaunchersHosts() {
		List<String> all = new ArrayList<String>();
		all.add(host);
		all.addAll(sons.keySet());
		return all;
	}

	@Override
	public synchronized List<Config> getAllSocietiesConfig() {
		List<Config> all = new ArrayList<Config>(societies.values());
		all.addAll(createdSocieties.values());
		return all;
	}

	@Override
	public synchronized Map<String, Application> getApplications() {
		return new LinkedHashMap<String, Application>(applications);
	}

	@Override
	public synchronized List<AgentId> getCreatedAgentsID() {
		return new ArrayList<AgentId>(agents.keySet());
	}

	@Override
	public synchronized List<Config> getCreatedSocietiesConfig() {
		return new ArrayList<Config>(createdSocieties.values());
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public synchronized Launcher getLauncher(String host) {
		return sons.get(host);
	}

	@Override
	public synchronized List<String> getLaunchersHosts() {
		return new ArrayList<String>(sons.keySet());
	}

	/** This launcher: it has no master above it. */
	@Override
	public Launcher getMaster() {
		return this;
	}

	@Override
	public synchronized MBox getRMbox(String name, Config c) {
		Map<String, FacilitatorImpl> ofSoc = mboxes.get(c == null ? null : c.getSocietyName());
		return ofSoc == null ? null : ofSoc.get(name);
	}

	@Override
	public synchronized Map<String, Launcher> getScriptProcess() {
		return new LinkedHashMap<String, Launcher>(scriptProcesses);
	}

	@Override
	public synchronized Launcher getScriptProcess(String name) {
		return scriptProcesses.get(name);
	}

	@Override
	public synchronized List<Config> getSocietiesConfig() {
		return new ArrayList<Config>(societies.values());
	}

	/** This host if the society was added or created here, else null. */
	@Override
	public synchronized String getSocietyHost(String soc) {
		return societies.containsKey(soc) || createdSocieties.containsKey(soc) ? host : null;
	}

	@Override
	public synchronized Map<String, Launcher> getSonLaunchers() {
		return new LinkedHashMap<String, Launcher>(sons);
	}

	/** host-N, N counting the calls. */
	@Override
	public synchronized String getUniqueId() {
		return host + "-" + (++lastId);
	}

	/** Forgets the agent; false if it was not started here. */
	@Override
	public synchronized Boolean killAg(AgentId id) {
		controlAgs.remove(id);
		return Boolean.valueOf(agents.remove(id) != null);
	}

	@Override
	public synchronized void killFacilitator(String soc) {
		removeFacilitator(soc);
		killFacilitatorAgs(soc);
	}

	/** Unexports and forgets the mailboxes created here for society soc. */
	@Override
	public synchronized void killFacilitatorAgs(String soc) {
		Map<String, FacilitatorImpl> ofSoc = mboxes.remove(soc);
		if (ofSoc != null)
			for (FacilitatorImpl mbox : ofSoc.values())
				unexport(mbox);
	}

	/**
	 * Hands an agent started here to the launcher of host (startAgent there); false if either is
	 * unknown.
	 */
	@Override
	public Boolean moveAg(String host, AgentId id) throws RemoteException {
		Launcher to;
		MovableAg ag;
		synchronized (this) {
			to = sons.get(host);
			ag = agents.get(id);
		}
		if (to == null || ag == null)
			return Boolean.FALSE;
		to.startAgent(ag, id); // outside the lock: the launcher of host may be this one
		synchronized (this) {
			agents.remove(id);
		}
		return Boolean.TRUE;
	}

	@Override
	public synchronized void remHost(String host) {
		sons.remove(host);
	}

	@Override
	public synchronized void remScriptProcess(String name) {
		scriptProcesses.remove(name);
	}

	@Override
	public synchronized void removeControlAg(AgentId id) {
		controlAgs.remove(id);
	}

	/** Forgets society soc and returns its configuration (null if unknown). */
	@Override
	public synchronized Config removeFacilitator(String soc) {
		Config added = societies.remove(soc);
		Config created = createdSocieties.remove(soc);
		return added != null ? added : created;
	}

	/** Keeps the agent as started here; nothing runs it. */
	@Override
	public synchronized void startAgent(MovableAg ag, AgentId id) {
		agents.put(id, ag);
	}

	/** Unexports the mailboxes created here (the launcher stays exported until its owner unexports it). */
	@Override
	public synchronized void stop() {
		for (String soc : new ArrayList<String>(mboxes.keySet()))
			killFacilitatorAgs(soc);
	}

	private static void unexport(FacilitatorImpl mbox) {
		try {
			UnicastRemoteObject.unexportObject(mbox, true);
		} catch (NoSuchObjectException e) {
			// already unexported
		}
	}
}
