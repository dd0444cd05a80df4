/*
 * Small stand-in for the outside library saci (not the real library): the remote interface of a
 * launcher daemon, which knows the launchers of other hosts, the societies and the agents.
 */
package saci.launcher;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import saci.Config;
import saci.MBox;

public interface Launcher extends Remote {

	void addControlAg(AgentId id, ControlAg ca) throws RemoteException;

	void addFacilitator(Config c) throws RemoteException;

	void addHost(String host, Launcher l) throws RemoteException;

	void addScriptProcess(String name, Launcher l) throws RemoteException;

	void clearCacheForSoc(String soc) throws RemoteException;

	void createFacilitator(Config c) throws Exception;

	MBox createRMbox(String name) throws RemoteException;

	MBox createRMbox(String name, Config c) throws RemoteException;

	Object execCommand(String host, Command c) throws Exception;

	Object execCommand(Application app, Command c) throws Exception;

	Object execCommand(Command c) throws Exception;

	List getAgentsID() throws RemoteException;

	List getAllAgentsID() throws RemoteException;

	List getAllLaunchersHosts() throws RemoteException;

	List getAllSocietiesConfig() throws RemoteException;

	Map getApplications() throws RemoteException;

	List getCreatedAgentsID() throws RemoteException;

	List getCreatedSocietiesConfig() throws RemoteException;

	String getHost() throws RemoteException;

	Launcher getLauncher(String host) throws RemoteException;

	List getLaunchersHosts() throws RemoteException;

	Launcher getMaster() throws RemoteException;

	MBox getRMbox(String name, Config c) throws RemoteException;

	Map getScriptProcess() throws RemoteException;

	Launcher getScriptProcess(String name) throws RemoteException;

	List getSocietiesConfig() throws RemoteException;

	String getSocietyHost(String soc) throws RemoteException;

	Map getSonLaunchers() throws RemoteException;

	String getUniqueId() throws RemoteException;

	Boolean killAg(AgentId id) throws RemoteException;

	void killFacilitator(String soc) throws RemoteException;

	void killFacilitatorAgs(String soc) throws RemoteException;

	Boolean moveAg(String host, AgentId id) throws RemoteException;

	void remHost(String host) throws RemoteException;

	void remScriptProcess(String name) throws RemoteException;

	void removeControlAg(AgentId id) throws RemoteException;

	Config removeFacilitator(String soc) throws RemoteException;

	void startAgent(MovableAg ag, AgentId id) throws RemoteException;

	void stop() throws RemoteException;
}
