/*
 * Receives remote calls aimed at a LauncherD object and works out which of its 39 operations each
 * call wants. It then reads the arguments off the call, invokes the matching method and writes any
 * result back. dispatch first turns the incoming operation number and hash into an index, either
 * by matching a per-method hash or by checking the interface hash and taking the number as given.
 * That index selects both the switch case and the signature at the same position in the operations
 * table. Every case runs the same steps in order: read the arguments, release the input stream,
 * call the target, then open the result stream and write any return value.
 */
package saci.launcher;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;
import java.util.Map;

import saci.Config;
import saci.MBox;

/**
 * Implements the Skeleton contract so the RMI runtime can route calls on the server side. It has
 * no instance fields, so all per-call state lives in dispatch's parameters and locals, and the
 * only shared data is the two static constants.
 */
public final class LauncherD_Skel implements Skeleton {
    /**
     * The position of each signature is its operation number, and the switch in dispatch uses the
     * same indices, so inserting, removing or reordering an entry shifts every later case and both
     * must change together. Entries are sorted by method name and then by parameters. Overloads
     * therefore take separate indices: createRMbox is 6 and 7, execCommand is 8, 9 and 10, and
     * getScriptProcess is 23 and 24.
     */
    private static final Operation[] operations = { new Operation("void addControlAg(saci.launcher.AgentId, saci.launcher.ControlAg)"), new Operation("void addFacilitator(saci.Config)"), new Operation("void addHost(java.lang.String, saci.launcher.Launcher)"), new Operation("void addScriptProcess(java.lang.String, saci.launcher.Launcher)"), new Operation("void clearCacheForSoc(java.lang.String)"), new Operation("void createFacilitator(saci.Config)"), new Operation("saci.MBox createRMbox(java.lang.String)"), new Operation("saci.MBox createRMbox(java.lang.String, saci.Config)"), new Operation("java.lang.Object execCommand(java.lang.String, saci.launcher.Command)"), new Operation("java.lang.Object execCommand(saci.launcher.Application, saci.launcher.Command)"), new Operation("java.lang.Object execCommand(saci.launcher.Command)"), new Operation("java.util.List getAgentsID()"), new Operation("java.util.List getAllAgentsID()"), new Operation("java.util.List getAllLaunchersHosts()"), new Operation("java.util.List getAllSocietiesConfig()"), new Operation("java.util.Map getApplications()"), new Operation("java.util.List getCreatedAgentsID()"), new Operation("java.util.List getCreatedSocietiesConfig()"), new Operation("java.lang.String getHost()"), new Operation("saci.launcher.Launcher getLauncher(java.lang.String)"), new Operation("java.util.List getLaunchersHosts()"), new Operation("saci.launcher.Launcher getMaster()"), new Operation("saci.MBox getRMbox(java.lang.String, saci.Config)"), new Operation("java.util.Map getScriptProcess()"), new Operation("saci.launcher.Launcher getScriptProcess(java.lang.String)"), new Operation("java.util.List getSocietiesConfig()"), new Operation("java.lang.String getSocietyHost(java.lang.String)"), new Operation("java.util.Map getSonLaunchers()"), new Operation("java.lang.String getUniqueId()"), new Operation("java.lang.Boolean killAg(saci.launcher.AgentId)"), new Operation("void killFacilitator(java.lang.String)"), new Operation("void killFacilitatorAgs(java.lang.String)"), new Operation("java.lang.Boolean moveAg(java.lang.String, saci.launcher.AgentId)"), new Operation("void remHost(java.lang.String)"), new Operation("void remScriptProcess(java.lang.String)"), new Operation("void removeControlAg(saci.launcher.AgentId)"), new Operation("saci.Config removeFacilitator(java.lang.String)"), new Operation("void startAgent(saci.launcher.MovableAg, saci.launcher.AgentId)"), new Operation("void stop()") };
    /**
     * Compared against the incoming hash only when the caller names the operation by its index. If
     * the set of operations changes, callers' stubs must agree with this value and with the
     * per-method hashes in dispatch, or their calls are rejected.
     */
    private static final long interfaceHash = -5810701377244732259L;
    
    @Override
	public Operation[] getOperations() {
        // Returns a copy, so a caller that writes into the returned array cannot alter the shared
        // static table whose order dispatch relies on.
        return operations.clone();
    }
    
    /**
     * Resolves the call to an operation index, casts remote to LauncherD and runs the matching
     * case. Only stream failures are wrapped: UnmarshalException while reading arguments and
     * MarshalException while opening or writing the result. Exceptions thrown by the LauncherD
     * method itself are not caught here and leave dispatch unchanged.
     */
    @Override
	public void dispatch(final Remote remote, final RemoteCall remoteCall, final int opnum, final long hash) throws Exception {
        // Assigned on every path that does not throw, either in one of the 39 hash branches or by
        // copying opnum, so it is always set before the switch.
        int op;
        // A negative operation number means the operation is identified by its method hash
        if (opnum < 0) {
            // Each constant identifies exactly one method, and the chain maps it to that method's
            // index in operations. For example, opnum -1 with hash 6066648553852577994L gives op
            // 6, which is createRMbox(String). On this path only the sign of opnum matters; its
            // actual value is ignored.
            if (hash == -5482992058340388717L) {
                op = 0;
            }
            else if (hash == -3608023431330371345L) {
                op = 1;
            }
            else if (hash == 347609431916673828L) {
                op = 2;
            }
            else if (hash == 3644197456219042070L) {
                op = 3;
            }
            else if (hash == -7858055911989342228L) {
                op = 4;
            }
            else if (hash == 4845599581190031520L) {
                op = 5;
            }
            else if (hash == 6066648553852577994L) {
                op = 6;
            }
            else if (hash == -7932259084151185680L) {
                op = 7;
            }
            else if (hash == -7755747449581782094L) {
                op = 8;
            }
            else if (hash == -3069723254338521798L) {
                op = 9;
            }
            else if (hash == 7527852206834223668L) {
                op = 10;
            }
            else if (hash == 6784119947583441688L) {
                op = 11;
            }
            else if (hash == 3712733116813310397L) {
                op = 12;
            }
            else if (hash == -5580379165729265017L) {
                op = 13;
            }
            else if (hash == -6342657638601823782L) {
                op = 14;
            }
            else if (hash == -7067741487091684536L) {
                op = 15;
            }
            else if (hash == -3802039296520757634L) {
                op = 16;
            }
            else if (hash == 6072901928318804008L) {
                op = 17;
            }
            else if (hash == 6303500972804249791L) {
                op = 18;
            }
            else if (hash == 3980948250222737546L) {
                op = 19;
            }
            else if (hash == -4015810546919773327L) {
                op = 20;
            }
            else if (hash == 2582532357055169795L) {
                op = 21;
            }
            else if (hash == -9200226196845804819L) {
                op = 22;
            }
            else if (hash == 606974490370902160L) {
                op = 23;
            }
            else if (hash == -1062944966985273558L) {
                op = 24;
            }
            else if (hash == 2884431952825830719L) {
                op = 25;
            }
            else if (hash == -8180734468809330634L) {
                op = 26;
            }
            else if (hash == -8905474757237768805L) {
                op = 27;
            }
            else if (hash == -5415610404947447783L) {
                op = 28;
            }
            else if (hash == -8366444722461045051L) {
                op = 29;
            }
            else if (hash == 3171093522956648563L) {
                op = 30;
            }
            else if (hash == -4025479442845687820L) {
                op = 31;
            }
            else if (hash == 7039346018778680745L) {
                op = 32;
            }
            else if (hash == 278380542504317643L) {
                op = 33;
            }
            else if (hash == -6591478932334722547L) {
                op = 34;
            }
            else if (hash == 4133267870456754646L) {
                op = 35;
            }
            else if (hash == 2817457685530898855L) {
                op = 36;
            }
            else if (hash == 5907427065047581973L) {
                op = 37;
            }
            else {
                // The last known hash maps to op 38, stop. Any hash not matched anywhere in the
                // chain ends here and is rejected before the target object is touched.
                if (hash != -2856118408655404442L) {
                    throw new UnmarshalException("invalid method hash");
                }
                op = 38;
            }
        }
        else {
            // Otherwise the hash is the interface hash and the operation number is the index
            if (hash != interfaceHash) {
                // Rejects callers built against a different interface hash, whose index numbering
                // might not line up with the operations table.
                throw new SkeletonMismatchException("interface hash mismatch");
            }
            // No range check is made here. A value above 38 reaches the switch's default case and
            // fails there. For example, opnum 6 with hash equal to interfaceHash selects
            // createRMbox(String), just as the hash path would.
            op = opnum;
        }
        // Relies on the runtime passing the LauncherD implementation this skeleton serves. Any
        // other object fails here with ClassCastException before any argument is read.
        final LauncherD launcherD = (LauncherD)remote;
        // Arguments are read in the declared parameter order, which must match the order the
        // caller wrote them. Operations without parameters release the input stream at once and
        // read nothing.
        switch (op) {
            // addControlAg reads an AgentId and then a ControlAg. Swapping the two reads would
            // cast each object to the wrong type.
            case 0: {
                AgentId agentId;
                ControlAg controlAg;
                // The casts on readObject are not checked against the stream contents. An object
                // of another class raises ClassCastException, which neither catch below converts.
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    agentId = (AgentId)inputStream.readObject();
                    controlAg = (ControlAg)inputStream.readObject();
                }
                catch (IOException e) {
                    // IOException and ClassNotFoundException both become UnmarshalException, so
                    // the caller sees every argument-decoding failure under one exception type.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    // The finally releases the input stream whether or not reading succeeded.
                    // Because this happens before the target method runs, the transport is
                    // finished with the request while the method executes.
                    remoteCall.releaseInputStream();
                }
                // Reached only after both arguments decoded. Any failure above means addControlAg
                // is never called.
                launcherD.addControlAg(agentId, controlAg);
                try {
                    // A void operation writes nothing, but opening the result stream with true
                    // still marks the call as a normal return for the caller.
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    // By the time this can be thrown, addControlAg has already run, so its effects
                    // remain even though the caller receives MarshalException.
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // addFacilitator takes a single Config. With only one object to read, the input stream
            // is used inline rather than held in a local.
            case 1: {
                Config facilitator;
                try {
                    facilitator = (Config)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                // The Config is passed through exactly as decoded; this skeleton does no checking
                // of its contents.
                launcherD.addFacilitator(facilitator);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // addHost reads a String and then a Launcher, in that order.
            case 2: {
                String s;
                Launcher launcher;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    s = (String)inputStream.readObject();
                    launcher = (Launcher)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.addHost(s, launcher);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Has the same argument shape and flow as addHost. The two operations differ only by
            // index, 2 versus 3, and by which target method runs.
            case 3: {
                String s;
                Launcher launcher;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    s = (String)inputStream.readObject();
                    launcher = (Launcher)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.addScriptProcess(s, launcher);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // clearCacheForSoc takes one String and returns nothing, so the result stream is
            // opened but not written.
            case 4: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.clearCacheForSoc(s);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Has the same argument shape as addFacilitator at index 1. Only the operation number
            // decides which of the two methods is called.
            case 5: {
                Config facilitator;
                try {
                    facilitator = (Config)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.createFacilitator(facilitator);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // This is the one-argument overload of createRMbox. The MBox it returns is serialized
            // to the caller.
            case 6: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MBox rMbox = launcherD.createRMbox(s);
                try {
                    // writeObject sends whatever the target returned, including null. A value the
                    // stream cannot serialize raises IOException, which becomes MarshalException.
                    remoteCall.getResultStream(true).writeObject(rMbox);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // This is the two-argument overload of createRMbox at index 7. It reads a String and
            // then a Config.
            case 7: {
                String s;
                Config config;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    s = (String)inputStream.readObject();
                    config = (Config)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                // The call reaches the overload that takes a Config, because both decoded locals
                // are passed.
                final MBox rMbox = launcherD.createRMbox(s, config);
                try {
                    remoteCall.getResultStream(true).writeObject(rMbox);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // This is the execCommand overload whose first argument is a String, at index 8.
            case 8: {
                String s;
                Command command;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    s = (String)inputStream.readObject();
                    command = (Command)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                // The result is typed only as Object. Whatever the launcher returns must be
                // serializable, or the write below fails with MarshalException after the command
                // has already run.
                final Object execCommand = launcherD.execCommand(s, command);
                try {
                    remoteCall.getResultStream(true).writeObject(execCommand);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // This execCommand overload at index 9 takes an Application, not a String, as its
            // first argument. It must be read in that order.
            case 9: {
                Application application;
                Command command;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    application = (Application)inputStream.readObject();
                    command = (Command)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Object execCommand = launcherD.execCommand(application, command);
                try {
                    remoteCall.getResultStream(true).writeObject(execCommand);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // This is the single-argument execCommand at index 10, taking just the Command.
            case 10: {
                Command command;
                try {
                    command = (Command)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Object execCommand = launcherD.execCommand(command);
                try {
                    remoteCall.getResultStream(true).writeObject(execCommand);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // From here the getters take no arguments. The input stream is released without
            // reading, then the returned collection is written.
            case 11: {
                remoteCall.releaseInputStream();
                // The raw List is written as a single object, so every element must be
                // serializable.
                final List agentsID = launcherD.getAgentsID();
                try {
                    remoteCall.getResultStream(true).writeObject(agentsID);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAllAgentsID at index 12 follows the same no-argument pattern as getAgentsID.
            case 12: {
                remoteCall.releaseInputStream();
                final List allAgentsID = launcherD.getAllAgentsID();
                try {
                    remoteCall.getResultStream(true).writeObject(allAgentsID);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAllLaunchersHosts takes no arguments and returns a List.
            case 13: {
                remoteCall.releaseInputStream();
                final List allLaunchersHosts = launcherD.getAllLaunchersHosts();
                try {
                    remoteCall.getResultStream(true).writeObject(allLaunchersHosts);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAllSocietiesConfig takes no arguments and returns a List.
            case 14: {
                remoteCall.releaseInputStream();
                final List allSocietiesConfig = launcherD.getAllSocietiesConfig();
                try {
                    remoteCall.getResultStream(true).writeObject(allSocietiesConfig);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getApplications returns a raw Map, which is serialized whole, keys and values alike.
            case 15: {
                remoteCall.releaseInputStream();
                final Map applications = launcherD.getApplications();
                try {
                    remoteCall.getResultStream(true).writeObject(applications);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getCreatedAgentsID takes no arguments and returns a List.
            case 16: {
                remoteCall.releaseInputStream();
                final List createdAgentsID = launcherD.getCreatedAgentsID();
                try {
                    remoteCall.getResultStream(true).writeObject(createdAgentsID);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getCreatedSocietiesConfig takes no arguments and returns a List.
            case 17: {
                remoteCall.releaseInputStream();
                final List createdSocietiesConfig = launcherD.getCreatedSocietiesConfig();
                try {
                    remoteCall.getResultStream(true).writeObject(createdSocietiesConfig);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getHost returns a String, which may be null and is written as is.
            case 18: {
                remoteCall.releaseInputStream();
                final String host = launcherD.getHost();
                try {
                    remoteCall.getResultStream(true).writeObject(host);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getLauncher reads one String and returns the Launcher produced for it.
            case 19: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Launcher launcher = launcherD.getLauncher(s);
                try {
                    // The Launcher returned by the target is written as is, so a null result
                    // reaches the caller as null.
                    remoteCall.getResultStream(true).writeObject(launcher);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getLaunchersHosts takes no arguments and returns a List.
            case 20: {
                remoteCall.releaseInputStream();
                final List launchersHosts = launcherD.getLaunchersHosts();
                try {
                    remoteCall.getResultStream(true).writeObject(launchersHosts);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getMaster takes no arguments and writes back the Launcher it returns.
            case 21: {
                remoteCall.releaseInputStream();
                final Launcher master = launcherD.getMaster();
                try {
                    remoteCall.getResultStream(true).writeObject(master);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getRMbox has the same argument shape as createRMbox(String, Config) at index 7 but
            // calls a different target method.
            case 22: {
                String s;
                Config config;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    s = (String)inputStream.readObject();
                    config = (Config)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MBox rMbox = launcherD.getRMbox(s, config);
                try {
                    remoteCall.getResultStream(true).writeObject(rMbox);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // This is the no-argument overload of getScriptProcess at index 23, and it returns a
            // Map.
            case 23: {
                remoteCall.releaseInputStream();
                final Map scriptProcess = launcherD.getScriptProcess();
                try {
                    remoteCall.getResultStream(true).writeObject(scriptProcess);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // This overload of getScriptProcess at index 24 takes a String and returns a single
            // Launcher rather than a Map.
            case 24: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Launcher scriptProcess = launcherD.getScriptProcess(s);
                try {
                    remoteCall.getResultStream(true).writeObject(scriptProcess);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getSocietiesConfig takes no arguments and returns a List.
            case 25: {
                remoteCall.releaseInputStream();
                final List societiesConfig = launcherD.getSocietiesConfig();
                try {
                    remoteCall.getResultStream(true).writeObject(societiesConfig);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getSocietyHost reads one String and writes back the String it returns.
            case 26: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String societyHost = launcherD.getSocietyHost(s);
                try {
                    remoteCall.getResultStream(true).writeObject(societyHost);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getSonLaunchers takes no arguments and returns a Map.
            case 27: {
                remoteCall.releaseInputStream();
                final Map sonLaunchers = launcherD.getSonLaunchers();
                try {
                    remoteCall.getResultStream(true).writeObject(sonLaunchers);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getUniqueId takes no arguments and returns a String.
            case 28: {
                remoteCall.releaseInputStream();
                final String uniqueId = launcherD.getUniqueId();
                try {
                    remoteCall.getResultStream(true).writeObject(uniqueId);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // killAg returns a Boolean wrapper rather than a primitive boolean, so a null result
            // is written unchanged.
            case 29: {
                AgentId agentId;
                try {
                    agentId = (AgentId)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Boolean killAg = launcherD.killAg(agentId);
                try {
                    remoteCall.getResultStream(true).writeObject(killAg);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // killFacilitator reads one String and returns nothing.
            case 30: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.killFacilitator(s);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // killFacilitatorAgs has the same shape as killFacilitator. Only the index, 31 versus
            // 30, picks between them.
            case 31: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.killFacilitatorAgs(s);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // moveAg reads a String and then an AgentId, and writes back the Boolean it returns.
            case 32: {
                String s;
                AgentId agentId;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    s = (String)inputStream.readObject();
                    agentId = (AgentId)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Boolean moveAg = launcherD.moveAg(s, agentId);
                try {
                    remoteCall.getResultStream(true).writeObject(moveAg);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // remHost reads one String and returns nothing.
            case 33: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.remHost(s);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // remScriptProcess reads one String and returns nothing.
            case 34: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.remScriptProcess(s);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removeControlAg reads one AgentId and returns nothing.
            case 35: {
                AgentId agentId;
                try {
                    agentId = (AgentId)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.removeControlAg(agentId);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removeFacilitator reads one String and writes back the Config it returns, which may
            // be null.
            case 36: {
                String s;
                try {
                    s = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Config removeFacilitator = launcherD.removeFacilitator(s);
                try {
                    remoteCall.getResultStream(true).writeObject(removeFacilitator);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // startAgent reads a MovableAg and then an AgentId, and returns nothing.
            case 37: {
                MovableAg movableAg;
                AgentId agentId;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    movableAg = (MovableAg)inputStream.readObject();
                    agentId = (AgentId)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                launcherD.startAgent(movableAg, agentId);
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // stop takes no arguments. The result stream is opened only after stop returns, so if
            // stop throws, no normal return is sent.
            case 38: {
                remoteCall.releaseInputStream();
                launcherD.stop();
                try {
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reachable only from the interface-hash path, when opnum falls outside 0 to 38. The
            // method-hash path always yields a value in that range.
            default: {
                throw new UnmarshalException("invalid method number");
            }
        }
    }
}
