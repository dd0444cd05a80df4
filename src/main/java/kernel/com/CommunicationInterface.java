package kernel.com;

import util.IntArray;

/**
 * 
 * Interface de récupération des messages. Doit être implémentée par une classe implémentant la communication
 * 
 *
 */
public interface CommunicationInterface	{


	/**
	 * Agents are identified by int ids; register, isRegistered and getRegisteredAgentIds share
	 * that id space.
	 */
	public void sendMessage(Message message);

	public boolean isRegistered(int id);
	
	public void register(int id) ;
	
	public IntArray getRegisteredAgentIds();
	
    public boolean checkEnd();



	

}
