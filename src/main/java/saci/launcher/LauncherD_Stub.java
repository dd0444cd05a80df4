/*
 * Forwards every Launcher call to a remote object over Java RMI through the RemoteRef inherited as
 * ref, and returns whatever the remote side sends back. The static initializer decides once, in
 * useNewInvoke, which of two paths all 39 interface methods take. One path is a reflective
 * ref.invoke with a cached Method and a per-method hash. The other is a RemoteCall built from a
 * position in operations plus interfaceHash, where arguments are written in declared order, the
 * call runs, any result is read back, and done releases the call. Runtime and remote exceptions
 * pass through unchanged; other checked ones become UnexpectedException, except where a method
 * declares Exception.
 */
package saci.launcher;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

import saci.Config;
import saci.MBox;

/**
 * Final proxy whose only per-instance state is the RemoteRef inherited through RemoteStub; every
 * other field is static and shared by all instances of the stub.
 */
public final class LauncherD_Stub
    extends RemoteStub
    implements Launcher, Remote
{
    /**
     * Operation table for the stream path. Each method passes its own fixed position to newCall;
     * for example, getHost passes 18, which selects the entry for java.lang.String getHost().
     * Entries are ordered by method name and then by parameters, and the receiving side dispatches
     * by position. Inserting, removing or reordering an entry therefore requires renumbering every
     * call below. The three execCommand overloads at positions 8, 9 and 10 differ only in their
     * parameter lists.
     */
    private static final Operation[] operations = {
	new Operation("void addControlAg(saci.launcher.AgentId, saci.launcher.ControlAg)"),
	new Operation("void addFacilitator(saci.Config)"),
	new Operation("void addHost(java.lang.String, saci.launcher.Launcher)"),
	new Operation("void addScriptProcess(java.lang.String, saci.launcher.Launcher)"),
	new Operation("void clearCacheForSoc(java.lang.String)"),
	new Operation("void createFacilitator(saci.Config)"),
	new Operation("saci.MBox createRMbox(java.lang.String)"),
	new Operation("saci.MBox createRMbox(java.lang.String, saci.Config)"),
	new Operation("java.lang.Object execCommand(java.lang.String, saci.launcher.Command)"),
	new Operation("java.lang.Object execCommand(saci.launcher.Application, saci.launcher.Command)"),
	new Operation("java.lang.Object execCommand(saci.launcher.Command)"),
	new Operation("java.util.List getAgentsID()"),
	new Operation("java.util.List getAllAgentsID()"),
	new Operation("java.util.List getAllLaunchersHosts()"),
	new Operation("java.util.List getAllSocietiesConfig()"),
	new Operation("java.util.Map getApplications()"),
	new Operation("java.util.List getCreatedAgentsID()"),
	new Operation("java.util.List getCreatedSocietiesConfig()"),
	new Operation("java.lang.String getHost()"),
	new Operation("saci.launcher.Launcher getLauncher(java.lang.String)"),
	new Operation("java.util.List getLaunchersHosts()"),
	new Operation("saci.launcher.Launcher getMaster()"),
	new Operation("saci.MBox getRMbox(java.lang.String, saci.Config)"),
	new Operation("java.util.Map getScriptProcess()"),
	new Operation("saci.launcher.Launcher getScriptProcess(java.lang.String)"),
	new Operation("java.util.List getSocietiesConfig()"),
	new Operation("java.lang.String getSocietyHost(java.lang.String)"),
	new Operation("java.util.Map getSonLaunchers()"),
	new Operation("java.lang.String getUniqueId()"),
	new Operation("java.lang.Boolean killAg(saci.launcher.AgentId)"),
	new Operation("void killFacilitator(java.lang.String)"),
	new Operation("void killFacilitatorAgs(java.lang.String)"),
	new Operation("java.lang.Boolean moveAg(java.lang.String, saci.launcher.AgentId)"),
	new Operation("void remHost(java.lang.String)"),
	new Operation("void remScriptProcess(java.lang.String)"),
	new Operation("void removeControlAg(saci.launcher.AgentId)"),
	new Operation("saci.Config removeFacilitator(java.lang.String)"),
	new Operation("void startAgent(saci.launcher.MovableAg, saci.launcher.AgentId)"),
	new Operation("void stop()")
    };
    
    /**
     * Interface hash passed as the hash argument of every newCall on the stream path, so the
     * receiving side can check that this stub and its Launcher interface agree before it
     * dispatches by position.
     */
    private static final long interfaceHash = -5810701377244732259L;
    
    /**
     * Fixed serial version for the stub class, which is itself serialized whenever this remote
     * reference is passed or returned in a call; both ends must see the same value or
     * deserializing the stub fails.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initializer and read by every method to pick its call path. It
     * ends up true only when RemoteRef has the four-argument reflective invoke and every Launcher
     * method below was found.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the Launcher methods, one per operation; the numeric suffix equals
     * the method's position in operations, so $method_getHost_18 matches entry 18. They are read
     * only when useNewInvoke is true, so any left null after a failed lookup are never
     * dereferenced.
     */
    private static Method $method_addControlAg_0;
    private static Method $method_addFacilitator_1;
    private static Method $method_addHost_2;
    private static Method $method_addScriptProcess_3;
    private static Method $method_clearCacheForSoc_4;
    private static Method $method_createFacilitator_5;
    private static Method $method_createRMbox_6;
    private static Method $method_createRMbox_7;
    /**
     * The three execCommand handles are told apart only by the parameter types given to getMethod,
     * so each must be paired at its call site with its own hash.
     */
    private static Method $method_execCommand_8;
    private static Method $method_execCommand_9;
    private static Method $method_execCommand_10;
    private static Method $method_getAgentsID_11;
    private static Method $method_getAllAgentsID_12;
    private static Method $method_getAllLaunchersHosts_13;
    private static Method $method_getAllSocietiesConfig_14;
    private static Method $method_getApplications_15;
    private static Method $method_getCreatedAgentsID_16;
    private static Method $method_getCreatedSocietiesConfig_17;
    private static Method $method_getHost_18;
    private static Method $method_getLauncher_19;
    private static Method $method_getLaunchersHosts_20;
    private static Method $method_getMaster_21;
    private static Method $method_getRMbox_22;
    /**
     * Two getScriptProcess handles: position 23 takes no arguments and returns a Map, while
     * position 24 takes a String and returns a Launcher.
     */
    private static Method $method_getScriptProcess_23;
    private static Method $method_getScriptProcess_24;
    private static Method $method_getSocietiesConfig_25;
    private static Method $method_getSocietyHost_26;
    private static Method $method_getSonLaunchers_27;
    private static Method $method_getUniqueId_28;
    private static Method $method_killAg_29;
    private static Method $method_killFacilitator_30;
    private static Method $method_killFacilitatorAgs_31;
    private static Method $method_moveAg_32;
    private static Method $method_remHost_33;
    private static Method $method_remScriptProcess_34;
    private static Method $method_removeControlAg_35;
    private static Method $method_removeFacilitator_36;
    private static Method $method_startAgent_37;
    private static Method $method_stop_38;
    /**
     * Package-level Class caches filled lazily by the conditional expressions in the static
     * initializer, so each name is loaded through classForName only once. launcherClass, for
     * example, is loaded during the addControlAg lookup and reused by the remaining 38.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class launcherClass;
    static Class agentIdClass;
    static Class controlAgClass;
    static Class configClass;
    static Class stringClass;
    static Class commandClass;
    static Class applicationClass;
    static Class movableAgClass;
    
    static {
	// Probes for RemoteRef.invoke taking a target, a Method, an Object array and a long hash. If
	// the runtime lacks it, getMethod throws NoSuchMethodException and control jumps straight to
	// the catch below, skipping every Launcher lookup.
	try
	    {
		(((remoteRefClass != null) ? remoteRefClass :
		  (remoteRefClass = classForName("java.rmi.server.RemoteRef")))).getMethod
		    (
		     "invoke",
		     new Class[]
		    {
			((remoteClass != null) ? remoteClass :
			 (remoteClass = classForName("java.rmi.Remote"))),
			((methodClass != null) ? methodClass :
			 (methodClass = classForName("java.lang.reflect.Method"))),
			((objectArrayClass != null) ? objectArrayClass :
			 (objectArrayClass = classForName("[Ljava.lang.Object;"))),
			long.class}
		     );
		// Set before the Launcher lookups, so any getMethod below that throws
		// NoSuchMethodException still reaches the catch and turns this back to false, sending all
		// calls down the stream path.
		useNewInvoke = true;
		// Each Launcher method is resolved by name and exact parameter types in declared order;
		// listing ControlAg before AgentId here would make the lookup fail and disable the
		// reflective path for every method.
		$method_addControlAg_0 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "addControlAg",
		     new Class[]
		    {
			((agentIdClass != null) ? agentIdClass :
			 (agentIdClass = classForName("saci.launcher.AgentId"))),
			((controlAgClass != null) ? controlAgClass :
			 (controlAgClass = classForName("saci.launcher.ControlAg")))}
		     );
		$method_addFacilitator_1 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "addFacilitator",
		     new Class[]
		    {
			((configClass != null) ? configClass :
			 (configClass = classForName("saci.Config")))}
		     );
		// launcherClass serves here both as the declaring class and as the second parameter type,
		// matching addHost(String, Launcher); addScriptProcess below has the same parameter shape.
		$method_addHost_2 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "addHost",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String"))),
			((launcherClass != null) ? launcherClass :
			 (launcherClass = classForName("saci.launcher.Launcher")))}
		     );
		$method_addScriptProcess_3 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "addScriptProcess",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String"))),
			((launcherClass != null) ? launcherClass :
			 (launcherClass = classForName("saci.launcher.Launcher")))}
		     );
		$method_clearCacheForSoc_4 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "clearCacheForSoc",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_createFacilitator_5 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "createFacilitator",
		     new Class[]
		    {
			((configClass != null) ? configClass :
			 (configClass = classForName("saci.Config")))}
		     );
		// First of two createRMbox overloads; this one takes only a String and becomes position 6.
		$method_createRMbox_6 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "createRMbox",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		// Second createRMbox overload, told apart from position 6 only by the extra Config
		// parameter.
		$method_createRMbox_7 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "createRMbox",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String"))),
			((configClass != null) ? configClass :
			 (configClass = classForName("saci.Config")))}
		     );
		$method_execCommand_8 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "execCommand",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String"))),
			((commandClass != null) ? commandClass :
			 (commandClass = classForName("saci.launcher.Command")))}
		     );
		$method_execCommand_9 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "execCommand",
		     new Class[]
		    {
			((applicationClass != null) ? applicationClass :
			 (applicationClass = classForName("saci.launcher.Application"))),
			((commandClass != null) ? commandClass :
			 (commandClass = classForName("saci.launcher.Command")))}
		     );
		$method_execCommand_10 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "execCommand",
		     new Class[]
		    {
			((commandClass != null) ? commandClass :
			 (commandClass = classForName("saci.launcher.Command")))}
		     );
		// Parameterless methods are looked up with an empty Class array; their calls later pass
		// null instead of an argument array.
		$method_getAgentsID_11 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getAgentsID", new Class[] {});
		$method_getAllAgentsID_12 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getAllAgentsID", new Class[] {});
		$method_getAllLaunchersHosts_13 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getAllLaunchersHosts", new Class[] {});
		$method_getAllSocietiesConfig_14 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getAllSocietiesConfig", new Class[] {});
		$method_getApplications_15 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getApplications", new Class[] {});
		$method_getCreatedAgentsID_16 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getCreatedAgentsID", new Class[] {});
		$method_getCreatedSocietiesConfig_17 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getCreatedSocietiesConfig", new Class[] {});
		$method_getHost_18 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getHost", new Class[] {});
		$method_getLauncher_19 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "getLauncher",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_getLaunchersHosts_20 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getLaunchersHosts", new Class[] {});
		$method_getMaster_21 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getMaster", new Class[] {});
		// getRMbox has the same parameter types as the two-argument createRMbox, String then
		// Config, and is separated from it only by name.
		$method_getRMbox_22 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "getRMbox",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String"))),
			((configClass != null) ? configClass :
			 (configClass = classForName("saci.Config")))}
		     );
		$method_getScriptProcess_23 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getScriptProcess", new Class[] {});
		$method_getScriptProcess_24 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "getScriptProcess",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_getSocietiesConfig_25 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getSocietiesConfig", new Class[] {});
		$method_getSocietyHost_26 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "getSocietyHost",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_getSonLaunchers_27 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getSonLaunchers", new Class[] {});
		$method_getUniqueId_28 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("getUniqueId", new Class[] {});
		$method_killAg_29 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "killAg",
		     new Class[]
		    {
			((agentIdClass != null) ? agentIdClass :
			 (agentIdClass = classForName("saci.launcher.AgentId")))}
		     );
		$method_killFacilitator_30 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "killFacilitator",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_killFacilitatorAgs_31 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "killFacilitatorAgs",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_moveAg_32 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "moveAg",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String"))),
			((agentIdClass != null) ? agentIdClass :
			 (agentIdClass = classForName("saci.launcher.AgentId")))}
		     );
		$method_remHost_33 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "remHost",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_remScriptProcess_34 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "remScriptProcess",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_removeControlAg_35 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "removeControlAg",
		     new Class[]
		    {
			((agentIdClass != null) ? agentIdClass :
			 (agentIdClass = classForName("saci.launcher.AgentId")))}
		     );
		$method_removeFacilitator_36 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "removeFacilitator",
		     new Class[]
		    {
			((stringClass != null) ? stringClass :
			 (stringClass = classForName("java.lang.String")))}
		     );
		$method_startAgent_37 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    (
		     "startAgent",
		     new Class[]
		    {
			((movableAgClass != null) ? movableAgClass :
			 (movableAgClass = classForName("saci.launcher.MovableAg"))),
			((agentIdClass != null) ? agentIdClass :
			 (agentIdClass = classForName("saci.launcher.AgentId")))}
		     );
		$method_stop_38 = 
		    (((launcherClass != null) ? launcherClass :
		      (launcherClass = classForName("saci.launcher.Launcher")))).getMethod
		    ("stop", new Class[] {});
	    }
	catch (NoSuchMethodException e)
	    {
		// Fallback: every method now builds a RemoteCall instead. Method fields assigned before
		// the failure keep their values but are no longer read.
		useNewInvoke = false;
	    }
    }
    
    /**
     * Creates a stub without a RemoteRef, so the inherited ref is not set by this constructor. A
     * method called before a reference is installed fails with NullPointerException.
     */
    public LauncherD_Stub() {}
    
    /**
     * Binds the stub to the given RemoteRef; every call below is routed through this single
     * reference.
     */
    public LauncherD_Stub(RemoteRef ref) { super(ref); }
    
    /**
     * Forwards addControlAg, operation 0, and returns once the remote side has finished; neither
     * path reads a result.
     */
    public void addControlAg(AgentId $param_AgentId_1, ControlAg $param_ControlAg_2)
	throws RemoteException
    {
	try
	    {
		// Both branches send the same two arguments in the same order; only the way the call is
		// identified to the receiving side differs.
		if (useNewInvoke)
		    {
			// The reflective path hands the cached Method, the arguments packed in declared order
			// and the method hash to the ref, which marshals, sends and waits. Whatever it returns
			// for this void method is discarded.
			ref.invoke(this, $method_addControlAg_0,
				   new Object[] {$param_AgentId_1, $param_ControlAg_2},
				   -5482992058340388717L);
		}
		else
		    {
			// On the stream path, position 0 in operations together with interfaceHash identifies
			// addControlAg to the receiving side.
			RemoteCall call = ref.newCall(this,
						      operations,
						      0, interfaceHash);
			try
			    {
				// Arguments must be written in signature order, AgentId then ControlAg, because
				// the receiving side reads them back in that order.
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_AgentId_1);
				out.writeObject($param_ControlAg_2);
			    }
			catch (IOException ex)
			    {
				// A write failure becomes MarshalException, a RemoteException subtype, so it
				// reaches the caller through the second catch unchanged.
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			// Sends the call and waits for the reply; an exception raised by the remote method is
			// thrown from here.
			ref.invoke(call);
			// Tells the ref the call is complete so it can release or reuse the underlying
			// connection.
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		// Unchecked exceptions, including ones delivered from the remote method by invoke, reach
		// the caller unchanged.
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		// Must stay ahead of the generic catch; RemoteException is checked, so without this clause
		// it would be wrapped a second time.
		throw ex;
	    }
	catch (Exception ex)
	    {
		// Any other checked exception is not declared by this method, so it is wrapped in
		// UnexpectedException, itself a RemoteException; the caller still sees only
		// RemoteException or an unchecked type.
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards addFacilitator, operation 1, sending one Config. The stream path writes just that
     * object before invoking.
     */
    public void addFacilitator(Config $param_Config_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			// The hash passed here must belong to the same method as $method_addFacilitator_1
			// beside it; it identifies the target method to the receiving side.
			ref.invoke(this, $method_addFacilitator_1,
				   new Object[] {$param_Config_1},
				   -3608023431330371345L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      1, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_Config_1);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards addHost, operation 2, with a host string and a Launcher; the order String then
     * Launcher is fixed both by the Method lookup and by the stream writes.
     */
    public void addHost(String $param_String_1,
			Launcher $param_Launcher_2)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_addHost_2,
				   new Object[] {$param_String_1, $param_Launcher_2},
				   347609431916673828L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      2, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_String_1);
				out.writeObject($param_Launcher_2);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards addScriptProcess, operation 3. It has the same parameter types as addHost and
     * differs only by its Method and hash on the reflective path and its position on the stream
     * path.
     */
    public void addScriptProcess(String $param_String_1,
				 Launcher $param_Launcher_2)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_addScriptProcess_3,
				   new Object[] {$param_String_1, $param_Launcher_2},
				   3644197456219042070L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      3, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_String_1);
				out.writeObject($param_Launcher_2);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Loads a class by its binary name for the static initializer; array types use descriptor
     * form, as for the Object array parameter of RemoteRef.invoke.
     */
    static Class classForName(String paramString) {
	try
	    {
		return Class.forName(paramString);
	    }
	catch (ClassNotFoundException exception)
	    {
		// Converts the checked ClassNotFoundException into an Error. The static initializer
		// catches only NoSuchMethodException, so a missing class makes initialization of this stub
		// fail rather than fall back to the stream path.
		throw new NoClassDefFoundError(exception.getMessage());
	    }
    }
    
    /**
     * Forwards clearCacheForSoc, operation 4, with one String and no result.
     */
    public void clearCacheForSoc(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_clearCacheForSoc_4,
				   new Object[] {$param_String_1},
				   -7858055911989342228L);
		}
		else
		    {
			// Position 4 selects the entry void clearCacheForSoc(java.lang.String) in operations.
			RemoteCall call = ref.newCall(this,
						      operations, 4, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_String_1);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards createFacilitator, operation 5. It declares Exception and has no catch, so any
     * failure from marshalling, transport or the remote method reaches the caller exactly as
     * thrown, without UnexpectedException wrapping.
     */
    public void createFacilitator(Config $param_Config_1)
	throws Exception
    {
	// Without an enclosing try, even the reflective invoke's checked exceptions escape directly
	// through the throws clause.
	if (useNewInvoke)
	    ref.invoke(this, $method_createFacilitator_5,
		       new Object[] {$param_Config_1},
		       4845599581190031520L);
	else
	    {
		RemoteCall call = ref.newCall(this,
					      operations, 5, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_Config_1);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		ref.done(call);
	    }
    }
    
    /**
     * Forwards createRMbox with a String, operation 6, and returns the MBox sent back by the
     * remote side.
     */
    public MBox createRMbox(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		// The reflective invoke returns the result as an Object. A value of another type fails the
		// cast with ClassCastException, which the first catch rethrows unchanged, while null casts
		// through as null.
		if (useNewInvoke)
		    return ((MBox)
			    ref.invoke(this, $method_createRMbox_6,
				       new Object[] {$param_String_1},
				       6066648553852577994L));
		// Reached only when useNewInvoke is false, because the reflective branch has already
		// returned.
		RemoteCall call = ref.newCall(this,
					      operations, 6, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		// The request is sent and the reply awaited before the return value can be read from the
		// same call.
		ref.invoke(call);
		Object object;
		try
		    {
			// The return value is read from the call's input stream after invoke; an exception
			// raised remotely has already been thrown by invoke and never reaches this read.
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			// Both an I/O failure and an unknown class in the reply are reported as
			// UnmarshalException, a RemoteException, so the caller sees a remote failure rather
			// than a raw stream error.
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			// Placed in finally so the call is released whether the read succeeds or throws.
			ref.done(call);
		    }
		// The cast happens after the call is released; a null reply yields null.
		return (MBox) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards the two-argument createRMbox, operation 7; the String is written before the Config
     * to match the signature.
     */
    public MBox createRMbox(String $param_String_1, Config $param_Config_2)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((MBox)
			    ref.invoke(this, $method_createRMbox_7,
				       new Object[]
				       {$param_String_1, $param_Config_2},
				       -7932259084151185680L));
		RemoteCall call = ref.newCall(this,
					      operations, 7, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
			out.writeObject($param_Config_2);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (MBox) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Operation 8. It declares Exception, so nothing is wrapped.
     */
    public Object execCommand(String $param_String_1,
			      Command $param_Command_2)
	throws Exception
    {
	// The reflective path returns the remote result as a plain Object with no cast, since the
	// declared return type is Object.
	if (useNewInvoke)
	    return
		    ref.invoke(this, $method_execCommand_8,
			       new Object[] {$param_String_1, $param_Command_2},
			       -7755747449581782094L);
	// Position 8 selects the String, Command overload in operations.
	RemoteCall call = ref.newCall(this,
				      operations, 8, interfaceHash);
	try
	    {
		ObjectOutput out = call.getOutputStream();
		out.writeObject($param_String_1);
		out.writeObject($param_Command_2);
	    }
	catch (IOException ex)
	    {
		throw new MarshalException("error marshalling " +
					   "arguments", ex);
	    }
	ref.invoke(call);
	Object object;
	try
	    {
		ObjectInput in = call.getInputStream();
		// Whatever object the remote side returns is handed back uncast, so the caller has to
		// check its type.
		object = in.readObject();
	    }
	catch (IOException ex)
	    {
		throw new UnmarshalException("error unmarshalling " +
					     "return", ex);
	    }
	catch (ClassNotFoundException ex)
	    {
		throw new UnmarshalException("error unmarshalling " +
					     "return", ex);
	    }
	finally
	    {
		// Releases the call on every outcome of the read, including the UnmarshalException thrown
		// above.
		ref.done(call);
	    }
	return object;
    }
    
    /**
     * Forwards the Application, Command overload of execCommand, operation 9. It declares
     * Exception, so no failure is wrapped, and the result comes back as an untyped Object.
     */
    public Object execCommand(Application $param_Application_1,
			      Command $param_Command_2)
	throws Exception
    {
	if (useNewInvoke)
	    return
		    ref.invoke(this, $method_execCommand_9,
			       new Object[]
			       {$param_Application_1, $param_Command_2},
			       -3069723254338521798L);
	// Position 9 sits between the String overload at 8 and the single-argument overload at 10.
	RemoteCall call = ref.newCall(this,
				      operations, 9, interfaceHash);
	try
	    {
		ObjectOutput out = call.getOutputStream();
		out.writeObject($param_Application_1);
		out.writeObject($param_Command_2);
	    }
	catch (IOException ex)
	    {
		throw new MarshalException("error marshalling " +
					   "arguments", ex);
	    }
	ref.invoke(call);
	Object object;
	try
	    {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    }
	catch (IOException ex)
	    {
		throw new UnmarshalException("error unmarshalling " +
					     "return", ex);
	    }
	catch (ClassNotFoundException ex)
	    {
		throw new UnmarshalException("error unmarshalling " +
					     "return", ex);
	    }
	finally
	    {
		ref.done(call);
	    }
	return object;
    }
    
    /**
     * Forwards the single-argument execCommand, operation 10, sending only the Command and
     * returning whatever object comes back.
     */
    public Object execCommand(Command $param_Command_1)
	throws Exception
    {
	if (useNewInvoke)
	    return
		    ref.invoke(this, $method_execCommand_10,
			       new Object[] {$param_Command_1},
			       7527852206834223668L);
	RemoteCall call = ref.newCall(this,
				      operations, 10, interfaceHash);
	try
	    {
		ObjectOutput out = call.getOutputStream();
		out.writeObject($param_Command_1);
	    }
	catch (IOException ex)
	    {
		throw new MarshalException("error marshalling " +
					   "arguments", ex);
	    }
	ref.invoke(call);
	Object object;
	try
	    {
		ObjectInput in = call.getInputStream();
		object = in.readObject();
	    }
	catch (IOException ex)
	    {
		throw new UnmarshalException("error unmarshalling " +
					     "return", ex);
	    }
	catch (ClassNotFoundException ex)
	    {
		throw new UnmarshalException("error unmarshalling " +
					     "return", ex);
	    }
	finally
	    {
		ref.done(call);
	    }
	return object;
    }
    
    /**
     * Forwards getAgentsID, operation 11, and returns the List sent back. List is used raw, so
     * element types are not checked here.
     */
    public List getAgentsID()
	throws RemoteException
    {
	try
	    {
		// A parameterless call passes null instead of an argument array to the reflective invoke.
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getAgentsID_11,
				       null, 6784119947583441688L));
		// With no arguments, the stream path never opens the output stream and invokes the call
		// directly.
		RemoteCall call = ref.newCall(this,
					      operations, 11, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		// An empty or null list from the remote side is returned as is.
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getAllAgentsID, operation 12. It has the same shape as getAgentsID, so the Method,
     * hash and position are the only values keeping the two calls apart.
     */
    public List getAllAgentsID()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getAllAgentsID_12,
				       null, 3712733116813310397L));
		RemoteCall call = ref.newCall(this,
					      operations, 12, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getAllLaunchersHosts, operation 13, returning the raw List read from the reply.
     */
    public List getAllLaunchersHosts()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getAllLaunchersHosts_13,
				       null, -5580379165729265017L));
		RemoteCall call = ref.newCall(this,
					      operations, 13, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getAllSocietiesConfig, operation 14. A reply that is not a List fails the cast with
     * ClassCastException, which is rethrown unchanged.
     */
    public List getAllSocietiesConfig()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getAllSocietiesConfig_14,
				       null, -6342657638601823782L));
		RemoteCall call = ref.newCall(this,
					      operations, 14, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getApplications, operation 15, returning a raw Map; key and value types are not
     * checked by this stub.
     */
    public Map getApplications()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Map)
			    ref.invoke(this, $method_getApplications_15,
				       null, -7067741487091684536L));
		RemoteCall call = ref.newCall(this,
					      operations, 15, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Map) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getCreatedAgentsID, operation 16, returning the raw List from the reply.
     */
    public List getCreatedAgentsID()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getCreatedAgentsID_16,
				       null, -3802039296520757634L));
		RemoteCall call = ref.newCall(this,
					      operations, 16, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getCreatedSocietiesConfig, operation 17, returning the raw List from the reply.
     */
    public List getCreatedSocietiesConfig()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getCreatedSocietiesConfig_17,
				       null, 6072901928318804008L));
		RemoteCall call = ref.newCall(this,
					      operations, 17, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getHost, operation 18. As an example, the stream path calls newCall with 18,
     * selecting java.lang.String getHost(), invokes, reads one object and casts it to String.
     */
    public String getHost()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((String)
			    ref.invoke(this, $method_getHost_18,
				       null, 6303500972804249791L));
		RemoteCall call = ref.newCall(this,
					      operations, 18, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (String) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getLauncher, operation 19, sending a String and returning the Launcher the reply
     * deserializes to; a null reply comes back as null.
     */
    public Launcher getLauncher(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Launcher)
			    ref.invoke(this, $method_getLauncher_19,
				       new Object[] {$param_String_1},
				       3980948250222737546L));
		RemoteCall call = ref.newCall(this,
					      operations, 19, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Launcher) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getLaunchersHosts, operation 20, returning the raw List from the reply.
     */
    public List getLaunchersHosts()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getLaunchersHosts_20,
				       null, -4015810546919773327L));
		RemoteCall call = ref.newCall(this,
					      operations, 20, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getMaster, operation 21, with no arguments; the reply is cast to Launcher.
     */
    public Launcher getMaster()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Launcher)
			    ref.invoke(this, $method_getMaster_21,
				       null, 2582532357055169795L));
		RemoteCall call = ref.newCall(this,
					      operations, 21, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Launcher) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getRMbox, operation 22, writing the String before the Config and casting the reply
     * to MBox.
     */
    public MBox getRMbox(String $param_String_1, Config $param_Config_2)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((MBox)
			    ref.invoke(this, $method_getRMbox_22,
				       new Object[]
				       {$param_String_1, $param_Config_2},
				       -9200226196845804819L));
		RemoteCall call = ref.newCall(this,
					      operations, 22, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
			out.writeObject($param_Config_2);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (MBox) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Parameterless getScriptProcess, operation 23, returning a Map. It is kept apart from the
     * String overload at 24 by its Method, hash and position.
     */
    public Map getScriptProcess()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Map)
			    ref.invoke(this, $method_getScriptProcess_23,
				       null, 606974490370902160L));
		RemoteCall call = ref.newCall(this,
					      operations, 23, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Map) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * getScriptProcess with a String, operation 24, returning a Launcher instead of the Map
     * returned by its parameterless overload.
     */
    public Launcher getScriptProcess(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Launcher)
			    ref.invoke(this, $method_getScriptProcess_24,
				       new Object[] {$param_String_1},
				       -1062944966985273558L));
		RemoteCall call = ref.newCall(this,
					      operations, 24, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Launcher) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getSocietiesConfig, operation 25, returning the raw List from the reply.
     */
    public List getSocietiesConfig()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((List)
			    ref.invoke(this, $method_getSocietiesConfig_25,
				       null, 2884431952825830719L));
		RemoteCall call = ref.newCall(this,
					      operations, 25, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (List) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getSocietyHost, operation 26, sending one String and casting the reply to String.
     */
    public String getSocietyHost(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((String)
			    ref.invoke(this, $method_getSocietyHost_26,
				       new Object[] {$param_String_1},
				       -8180734468809330634L));
		RemoteCall call = ref.newCall(this,
					      operations, 26, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (String) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getSonLaunchers, operation 27, returning the raw Map from the reply.
     */
    public Map getSonLaunchers()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Map)
			    ref.invoke(this, $method_getSonLaunchers_27,
				       null, -8905474757237768805L));
		RemoteCall call = ref.newCall(this,
					      operations, 27, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Map) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards getUniqueId, operation 28, with no arguments; the reply is cast to String.
     */
    public String getUniqueId()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((String)
			    ref.invoke(this, $method_getUniqueId_28,
				       null, -5415610404947447783L));
		RemoteCall call = ref.newCall(this,
					      operations, 28, interfaceHash);
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (String) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards killAg, operation 29. The result is a Boolean object rather than a primitive, so a
     * null reply reaches the caller as null, and unboxing it there would throw
     * NullPointerException.
     */
    public Boolean killAg(AgentId $param_AgentId_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Boolean)
			    ref.invoke(this, $method_killAg_29,
				       new Object[] {$param_AgentId_1},
				       -8366444722461045051L));
		RemoteCall call = ref.newCall(this,
					      operations, 29, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_AgentId_1);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Boolean) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards killFacilitator, operation 30, with one String and no result.
     */
    public void killFacilitator(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_killFacilitator_30,
				   new Object[] {$param_String_1},
				   3171093522956648563L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      30, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_String_1);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards killFacilitatorAgs, operation 31, with one String and no result; it differs from
     * killFacilitator only in its Method, hash and position.
     */
    public void killFacilitatorAgs(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_killFacilitatorAgs_31,
				   new Object[] {$param_String_1},
				   -4025479442845687820L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      31, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_String_1);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards moveAg, operation 32, writing the String before the AgentId; as with killAg, the
     * Boolean result may be null.
     */
    public Boolean moveAg(String $param_String_1, AgentId $param_AgentId_2)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Boolean)
			    ref.invoke(this, $method_moveAg_32,
				       new Object[] {$param_String_1, $param_AgentId_2},
				       7039346018778680745L));
		RemoteCall call = ref.newCall(this,
					      operations, 32, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
			out.writeObject($param_AgentId_2);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Boolean) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards remHost, operation 33, with one String and no result.
     */
    public void remHost(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_remHost_33,
				   new Object[] {$param_String_1},
				   278380542504317643L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      33, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_String_1);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards remScriptProcess, operation 34, with one String and no result.
     */
    public void remScriptProcess(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_remScriptProcess_34,
				   new Object[] {$param_String_1},
				   -6591478932334722547L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      34, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_String_1);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards removeControlAg, operation 35, sending only the AgentId.
     */
    public void removeControlAg(AgentId $param_AgentId_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_removeControlAg_35,
				   new Object[] {$param_AgentId_1},
				   4133267870456754646L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      35, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_AgentId_1);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards removeFacilitator, operation 36, sending one String and returning the Config read
     * from the reply, or null if the reply is null.
     */
    public Config removeFacilitator(String $param_String_1)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    return ((Config)
			    ref.invoke(this, $method_removeFacilitator_36,
				       new Object[] {$param_String_1},
				       2817457685530898855L));
		RemoteCall call = ref.newCall(this,
					      operations, 36, interfaceHash);
		try
		    {
			ObjectOutput out = call.getOutputStream();
			out.writeObject($param_String_1);
		    }
		catch (IOException ex)
		    {
			throw new MarshalException("error marshalling " +
						   "arguments", ex);
		    }
		ref.invoke(call);
		Object object;
		try
		    {
			ObjectInput in = call.getInputStream();
			object = in.readObject();
		    }
		catch (IOException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		catch (ClassNotFoundException ex)
		    {
			throw new UnmarshalException("error unmarshalling " +
						     "return", ex);
		    }
		finally
		    {
			ref.done(call);
		    }
		return (Config) object;
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards startAgent, operation 37, writing the MovableAg before the AgentId to match the
     * signature.
     */
    public void startAgent(MovableAg $param_MovableAg_1,
			   AgentId $param_AgentId_2)
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			ref.invoke(this, $method_startAgent_37,
				   new Object[] {$param_MovableAg_1, $param_AgentId_2},
				   5907427065047581973L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      37, interfaceHash);
			try
			    {
				ObjectOutput out = call.getOutputStream();
				out.writeObject($param_MovableAg_1);
				out.writeObject($param_AgentId_2);
			    }
			catch (IOException ex)
			    {
				throw new MarshalException("error marshalling " +
							   "arguments", ex);
			    }
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
    
    /**
     * Forwards stop, operation 38. It has no arguments and no result, so the stream path only
     * creates, invokes and completes the call.
     */
    public void stop()
	throws RemoteException
    {
	try
	    {
		if (useNewInvoke)
		    {
			// Passes null as the argument array, as every parameterless method does on the
			// reflective path.
			ref.invoke(this, $method_stop_38, null,
				   -2856118408655404442L);
		}
		else
		    {
			RemoteCall call = ref.newCall(this,
						      operations,
						      38, interfaceHash);
			ref.invoke(call);
			ref.done(call);
		    }
	    }
	catch (RuntimeException ex)
	    {
		throw ex;
	    }
	catch (RemoteException ex)
	    {
		throw ex;
	    }
	catch (Exception ex)
	    {
		// As elsewhere, a checked exception other than RemoteException is wrapped so that stop
		// still declares only RemoteException.
		throw new UnexpectedException("undeclared checked exception", ex);
	    }
    }
}
