/*
 * Client-side proxy that forwards each call on the Facilitator, MBox and KQMLMsgRec interfaces to
 * one remote object through the RemoteRef that RemoteStub holds. A static initializer decides
 * once, when the class loads, which of two call paths every method takes. One path passes
 * reflective Method handles with per-method hashes. The other uses numbered operations with the
 * shared interface hash, and each method writes its own arguments and reads its own result. On the
 * numbered path a method opens a RemoteCall, writes its arguments in parameter order, invokes,
 * reads any result, then releases the call with done. Checked exceptions that a method does not
 * declare are wrapped in UnexpectedException, except in removeWP, which lets every exception
 * through.
 */
package saci;

import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Being final, it cannot be subclassed. Its instances can be held as a Facilitator, an MBox or a
 * KQMLMsgRec, and each of those calls goes to the same remote object through the same ref.
 */
public final class FacilitatorImpl_Stub
    extends RemoteStub
    implements Facilitator, MBox, KQMLMsgRec, Remote
{
    /**
     * The index of each entry is the operation number that the numbered path passes to newCall,
     * and each method hard-codes its own number. Inserting or reordering an entry shifts every
     * later index without changing those literals. For example, adding one entry before ask would
     * put ask(Message, long) at index 4, the number ask(Message) still sends. The signatures here
     * also have to stay in step with the interface methods below.
     */
    private static final Operation[] operations = {
	new Operation("void addMessageHandler(java.lang.String, java.lang.String, java.lang.String, java.lang.String, saci.MessageHandler)"),
	new Operation("java.lang.String addWP(saci.KQMLMsgRec, java.lang.String)"),
	new Operation("boolean advertise(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("saci.Message ask(saci.Message)"),
	new Operation("saci.Message ask(saci.Message, long)"),
	new Operation("boolean broadcast(saci.Message)"),
	new Operation("saci.Message brokerOne(saci.Message)"),
	new Operation("saci.Message brokerOne(saci.Message, long)"),
	new Operation("void changeWP(saci.KQMLMsgRec, java.lang.String)"),
	new Operation("void clear()"),
	new Operation("saci.KQMLMsgRec consultWP(java.lang.String)"),
	new Operation("boolean disconnect()"),
	new Operation("boolean forward(saci.Message)"),
	new Operation("int getAgQty()"),
	new Operation("java.util.Map getAllWP()"),
	new Operation("java.util.List getAllYP()"),
	new Operation("java.lang.String getFacilitatorType()"),
	new Operation("java.util.List getMessages(saci.Message)"),
	new Operation("java.util.List getMessages(saci.Message, int, long, boolean)"),
	new Operation("java.lang.String getName()"),
	new Operation("java.lang.String getSociety()"),
	new Operation("java.lang.String getSocietyName()"),
	new Operation("void goAhead()"),
	new Operation("void goAheadError(java.lang.String)"),
	new Operation("void msg(saci.Message)"),
	new Operation("int numberOfMessages()"),
	new Operation("saci.Message polling()"),
	new Operation("saci.Message polling(long)"),
	new Operation("saci.Message polling(saci.Message)"),
	new Operation("saci.Message polling(saci.Message, long)"),
	new Operation("void quit()"),
	new Operation("saci.Message receive()"),
	new Operation("saci.Message receive(saci.Message)"),
	new Operation("java.util.List recommendAll(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("java.lang.String recommendOne(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("void refresh()"),
	new Operation("java.lang.String register(java.lang.String)"),
	new Operation("void removeWP(java.lang.String)"),
	new Operation("void sendError(saci.Message, java.lang.String)"),
	new Operation("boolean sendMsg(saci.Message)"),
	new Operation("boolean sendSyncMsg(saci.Message)"),
	new Operation("void setIAmMonitor(boolean)"),
	new Operation("void setMboxChangedListener(saci.MBoxChangedListener)"),
	new Operation("void stop()")
    };
    
    /**
     * Sent with every call on the numbered path so both ends can check they agree on the operation
     * table. The Method path never reads it; it sends a separate hash for each method instead.
     */
    private static final long interfaceHash = -6919088515265018879L;
    /**
     * The stub is Serializable through RemoteObject, so it can be passed or returned as an
     * argument. This fixed value keeps the serialized form of the stub compatible wherever the
     * same value is compiled in.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only in the static initializer and read at the start of every call method. It stays
     * false unless every reflective lookup below succeeds.
     */
    private static boolean useNewInvoke;
    /**
     * The numeric suffix of each handle matches the index of the same signature in operations. The
     * handles are filled only when the Method path is available and are read only when
     * useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_addMessageHandler_0;
    private static java.lang.reflect.Method $method_addWP_1;
    private static java.lang.reflect.Method $method_advertise_2;
    private static java.lang.reflect.Method $method_ask_3;
    private static java.lang.reflect.Method $method_ask_4;
    private static java.lang.reflect.Method $method_broadcast_5;
    private static java.lang.reflect.Method $method_brokerOne_6;
    private static java.lang.reflect.Method $method_brokerOne_7;
    private static java.lang.reflect.Method $method_changeWP_8;
    private static java.lang.reflect.Method $method_clear_9;
    private static java.lang.reflect.Method $method_consultWP_10;
    private static java.lang.reflect.Method $method_disconnect_11;
    private static java.lang.reflect.Method $method_forward_12;
    private static java.lang.reflect.Method $method_getAgQty_13;
    private static java.lang.reflect.Method $method_getAllWP_14;
    private static java.lang.reflect.Method $method_getAllYP_15;
    private static java.lang.reflect.Method $method_getFacilitatorType_16;
    private static java.lang.reflect.Method $method_getMessages_17;
    private static java.lang.reflect.Method $method_getMessages_18;
    private static java.lang.reflect.Method $method_getName_19;
    private static java.lang.reflect.Method $method_getSociety_20;
    private static java.lang.reflect.Method $method_getSocietyName_21;
    private static java.lang.reflect.Method $method_goAhead_22;
    private static java.lang.reflect.Method $method_goAheadError_23;
    private static java.lang.reflect.Method $method_msg_24;
    private static java.lang.reflect.Method $method_numberOfMessages_25;
    private static java.lang.reflect.Method $method_polling_26;
    private static java.lang.reflect.Method $method_polling_27;
    private static java.lang.reflect.Method $method_polling_28;
    private static java.lang.reflect.Method $method_polling_29;
    private static java.lang.reflect.Method $method_quit_30;
    private static java.lang.reflect.Method $method_receive_31;
    private static java.lang.reflect.Method $method_receive_32;
    private static java.lang.reflect.Method $method_recommendAll_33;
    private static java.lang.reflect.Method $method_recommendOne_34;
    private static java.lang.reflect.Method $method_refresh_35;
    private static java.lang.reflect.Method $method_register_36;
    private static java.lang.reflect.Method $method_removeWP_37;
    private static java.lang.reflect.Method $method_sendError_38;
    private static java.lang.reflect.Method $method_sendMsg_39;
    private static java.lang.reflect.Method $method_sendSyncMsg_40;
    private static java.lang.reflect.Method $method_setIAmMonitor_41;
    private static java.lang.reflect.Method $method_setMboxChangedListener_42;
    private static java.lang.reflect.Method $method_stop_43;

    // Use the method-based invoke if RemoteRef provides it, otherwise fall back to operation numbers.
    static {
	try {
	    // Only whether this lookup succeeds matters; the returned Method is discarded. The name
	    // "[Ljava.lang.Object;" is the Class.forName spelling of Object[], which completes the
	    // parameter list of RemoteRef.invoke(Remote, Method, Object[], long).
	    class$("java.rmi.server.RemoteRef").getMethod("invoke",
		new Class[] { class$("java.rmi.Remote"),
			      class$("java.lang.reflect.Method"),
			      class$("[Ljava.lang.Object;"),
			      long.class });
	    // The flag is set before the handle lookups. If any later getMethod throws
	    // NoSuchMethodException, the catch resets it to false, so a half-filled set of handles is
	    // never used.
	    useNewInvoke = true;
	    // Each handle is looked up on the interface that declares the method: MBox, Facilitator or
	    // KQMLMsgRec. The parameter types must match exactly, primitives included, such as
	    // long.class. If an interface signature changes without this list changing, the lookup
	    // fails and the whole class falls back to the numbered path.
	    $method_addMessageHandler_0 = class$("saci.MBox").getMethod("addMessageHandler", new Class[] {class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String"), class$("saci.MessageHandler")});
	    $method_addWP_1 = class$("saci.Facilitator").getMethod("addWP", new Class[] {class$("saci.KQMLMsgRec"), class$("java.lang.String")});
	    $method_advertise_2 = class$("saci.MBox").getMethod("advertise", new Class[] {class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String")});
	    $method_ask_3 = class$("saci.MBox").getMethod("ask", new Class[] {class$("saci.Message")});
	    $method_ask_4 = class$("saci.MBox").getMethod("ask", new Class[] {class$("saci.Message"), long.class});
	    $method_broadcast_5 = class$("saci.MBox").getMethod("broadcast", new Class[] {class$("saci.Message")});
	    $method_brokerOne_6 = class$("saci.MBox").getMethod("brokerOne", new Class[] {class$("saci.Message")});
	    $method_brokerOne_7 = class$("saci.MBox").getMethod("brokerOne", new Class[] {class$("saci.Message"), long.class});
	    $method_changeWP_8 = class$("saci.Facilitator").getMethod("changeWP", new Class[] {class$("saci.KQMLMsgRec"), class$("java.lang.String")});
	    $method_clear_9 = class$("saci.MBox").getMethod("clear", new Class[] {});
	    $method_consultWP_10 = class$("saci.Facilitator").getMethod("consultWP", new Class[] {class$("java.lang.String")});
	    $method_disconnect_11 = class$("saci.MBox").getMethod("disconnect", new Class[] {});
	    $method_forward_12 = class$("saci.MBox").getMethod("forward", new Class[] {class$("saci.Message")});
	    $method_getAgQty_13 = class$("saci.Facilitator").getMethod("getAgQty", new Class[] {});
	    $method_getAllWP_14 = class$("saci.Facilitator").getMethod("getAllWP", new Class[] {});
	    $method_getAllYP_15 = class$("saci.Facilitator").getMethod("getAllYP", new Class[] {});
	    $method_getFacilitatorType_16 = class$("saci.Facilitator").getMethod("getFacilitatorType", new Class[] {});
	    $method_getMessages_17 = class$("saci.MBox").getMethod("getMessages", new Class[] {class$("saci.Message")});
	    $method_getMessages_18 = class$("saci.MBox").getMethod("getMessages", new Class[] {class$("saci.Message"), int.class, long.class, boolean.class});
	    $method_getName_19 = class$("saci.MBox").getMethod("getName", new Class[] {});
	    $method_getSociety_20 = class$("saci.MBox").getMethod("getSociety", new Class[] {});
	    $method_getSocietyName_21 = class$("saci.Facilitator").getMethod("getSocietyName", new Class[] {});
	    $method_goAhead_22 = class$("saci.MBox").getMethod("goAhead", new Class[] {});
	    $method_goAheadError_23 = class$("saci.MBox").getMethod("goAheadError", new Class[] {class$("java.lang.String")});
	    $method_msg_24 = class$("saci.KQMLMsgRec").getMethod("msg", new Class[] {class$("saci.Message")});
	    $method_numberOfMessages_25 = class$("saci.MBox").getMethod("numberOfMessages", new Class[] {});
	    $method_polling_26 = class$("saci.MBox").getMethod("polling", new Class[] {});
	    $method_polling_27 = class$("saci.MBox").getMethod("polling", new Class[] {long.class});
	    $method_polling_28 = class$("saci.MBox").getMethod("polling", new Class[] {class$("saci.Message")});
	    $method_polling_29 = class$("saci.MBox").getMethod("polling", new Class[] {class$("saci.Message"), long.class});
	    $method_quit_30 = class$("saci.Facilitator").getMethod("quit", new Class[] {});
	    $method_receive_31 = class$("saci.MBox").getMethod("receive", new Class[] {});
	    $method_receive_32 = class$("saci.MBox").getMethod("receive", new Class[] {class$("saci.Message")});
	    $method_recommendAll_33 = class$("saci.MBox").getMethod("recommendAll", new Class[] {class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String")});
	    $method_recommendOne_34 = class$("saci.MBox").getMethod("recommendOne", new Class[] {class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String"), class$("java.lang.String")});
	    $method_refresh_35 = class$("saci.Facilitator").getMethod("refresh", new Class[] {});
	    $method_register_36 = class$("saci.MBox").getMethod("register", new Class[] {class$("java.lang.String")});
	    $method_removeWP_37 = class$("saci.Facilitator").getMethod("removeWP", new Class[] {class$("java.lang.String")});
	    $method_sendError_38 = class$("saci.MBox").getMethod("sendError", new Class[] {class$("saci.Message"), class$("java.lang.String")});
	    $method_sendMsg_39 = class$("saci.MBox").getMethod("sendMsg", new Class[] {class$("saci.Message")});
	    $method_sendSyncMsg_40 = class$("saci.MBox").getMethod("sendSyncMsg", new Class[] {class$("saci.Message")});
	    $method_setIAmMonitor_41 = class$("saci.MBox").getMethod("setIAmMonitor", new Class[] {boolean.class});
	    $method_setMboxChangedListener_42 = class$("saci.MBox").getMethod("setMboxChangedListener", new Class[] {class$("saci.MBoxChangedListener")});
	    $method_stop_43 = class$("saci.MBox").getMethod("stop", new Class[] {});
	} catch (NoSuchMethodException e) {
	    // The numbered path needs none of the handles, so leaving them null here is harmless: no
	    // method reads them while the flag is false.
	    useNewInvoke = false;
	}
    }
    
    /**
     * RemoteObject's no-arg constructor leaves ref null. A call made on a stub built this way hits
     * a NullPointerException at ref, and the RuntimeException catch passes it straight out.
     */
    public FacilitatorImpl_Stub() {
	super();
    }
    
    public FacilitatorImpl_Stub(RemoteRef ref) {
	// Every method below goes through this ref, both to invoke and, on the numbered path, to open
	// and release calls.
	super(ref);
    }
    
    /**
     * Sends five object arguments and reads no result. If mh is an exported remote object, RMI
     * marshalling sends its stub; otherwise it is serialized by value.
     */
    public void addMessageHandler(String name, String content, String kind, String inReplyToLabel, MessageHandler mh) throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		// The arguments are packed into Object[] in parameter order. The long literal is the
		// method hash the remote side uses on this path to find the target method.
		ref.invoke(this, $method_addMessageHandler_0, new Object[] {name, content, kind, inReplyToLabel, mh}, -9097183450357947050L);
	    } else {
		// Operation 0 is operations[0]. The returned call supplies the output stream that the
		// argument writes below fill.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The write order name, content, kind, inReplyToLabel, mh must match the order in
		    // which the remote side reads them. Swapping two String writes would still go through
		    // but would swap the values.
		    out.writeObject(name);
		    out.writeObject(content);
		    out.writeObject(kind);
		    out.writeObject(inReplyToLabel);
		    out.writeObject(mh);
		}
		catch (java.io.IOException e) {
		    // MarshalException is itself a RemoteException, so it leaves through the
		    // RemoteException catch unchanged rather than being wrapped as unexpected.
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// Because this method is void, no input stream is read before the call is released.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // The catch order matters. RuntimeException and RemoteException are rethrown as they are.
	    // Any other checked exception, which ref.invoke may throw because it declares Exception,
	    // is wrapped, since this method only declares RemoteException.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // UnexpectedException extends RemoteException, so the wrapped cause fits the throws clause
	    // and callers can still reach it through getCause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends the KQMLMsgRec and the label as objects and returns the String the remote side answers
     * with. On the numbered path it uses operation 1.
     */
    public String addWP(KQMLMsgRec adpt, String label) throws RemoteException {
	// Assigned only on the numbered path; the Method path returns the invoke result directly.
	String $result;
	try {
	    if (useNewInvoke) {
		// ref.invoke returns Object, so the cast to String is needed. A reply of another type
		// would throw ClassCastException, which leaves through the RuntimeException catch.
		return (String) ref.invoke(this, $method_addWP_1, new Object[] {adpt, label}, 7706431808325419906L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(adpt);
		    $out.writeObject(label);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		// The result can only be read after invoke, because invoke completes the exchange that
		// fills the call's input stream.
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    // readObject resolves the reply's class locally, which is why ClassNotFoundException
		    // has to be handled as well as IOException.
		    $result = (String) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    // A stream failure while reading becomes UnmarshalException, again a RemoteException
		    // that passes through unwrapped.
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    // A reply whose class cannot be found locally is reported the same way as a broken
		    // stream.
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    // The finally releases the call whether or not reading succeeds, so the connection is
		    // also freed after an unmarshal failure.
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The boolean result comes back in two forms. The Method path receives a Boolean and unboxes
     * it; the numbered path reads a raw boolean.
     */
    public boolean advertise(String adv, String inReplyToLabel, String inReplyToComm, String inReplyToName) throws RemoteException {
	boolean $result;
	try {
	    if (useNewInvoke) {
		// The cast to Boolean is followed by automatic unboxing to the boolean return type.
		return (Boolean) ref.invoke(this, $method_advertise_2, new Object[] {adv, inReplyToLabel, inReplyToComm, inReplyToName}, -3606280013630273726L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(adv);
		    $out.writeObject(inReplyToLabel);
		    $out.writeObject(inReplyToComm);
		    $out.writeObject(inReplyToName);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    // readBoolean resolves no class, which is why this method catches only IOException
		    // while reading.
		    $result = $in.readBoolean(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * One of the overloads that declares InterruptedException. It gets its own catch so the
     * exception reaches the caller with its own type instead of becoming UnexpectedException.
     */
    public Message ask(Message msg) throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_ask_3, new Object[] {msg}, -925233001617801935L);
	    } else {
		// Operation 3 is the single-argument ask. The two-argument form uses 4, so overloads are
		// told apart by number, not by name.
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    // Because this catch follows RemoteException and comes before the general Exception catch,
	    // an InterruptedException from ref.invoke is rethrown unchanged.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Adds a long timeout to the message, and returns the reply in the same way as ask(Message).
     */
    public Message ask(Message msg, long timeOut) throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		// On the Method path a primitive argument is boxed, here as Long, because the argument
		// array holds only objects.
		return (Message) ref.invoke(this, $method_ask_4, new Object[] {msg, new Long(timeOut)}, -7506795020031340030L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 4, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		    // On the numbered path the same long is written raw with writeLong, after msg. The
		    // remote side must read it as a long in that position.
		    $out.writeLong(timeOut);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends one Message and returns a boolean, on operation 5 when numbered.
     */
    public boolean broadcast(Message msg) throws RemoteException {
	boolean $result;
	try {
	    if (useNewInvoke) {
		// The hash is what separates this call from forward, sendMsg and sendSyncMsg, which take
		// the same single Message parameter.
		return (Boolean) ref.invoke(this, $method_broadcast_5, new Object[] {msg}, -6286661074291445691L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 5, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = $in.readBoolean(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as ask(Message), including the InterruptedException passthrough, but it uses
     * operation 6 and its own method hash.
     */
    public Message brokerOne(Message msg) throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_brokerOne_6, new Object[] {msg}, -5040728008619509617L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 6, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The timed overload, operation 7. Its timeOut goes after msg as a Long on the Method path and
     * as a raw long on the numbered path.
     */
    public Message brokerOne(Message msg, long timeOut) throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_brokerOne_7, new Object[] {msg, new Long(timeOut)}, -1056178789159486322L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 7, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		    $out.writeLong(timeOut);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends a KQMLMsgRec and a label with no result, as operation 8. Its argument layout is
     * identical to addWP's, so only the operation number or hash tells the remote side which one
     * is meant.
     */
    public void changeWP(KQMLMsgRec adpt, String label) throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_changeWP_8, new Object[] {adpt, label}, -1598594795076728869L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 8, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(adpt);
		    out.writeObject(label);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Resolves a class name with Class.forName. A missing class becomes NoClassDefFoundError, an
     * Error that the NoSuchMethodException handler does not catch. A missing interface class
     * therefore aborts the static initializer and the stub class fails to load, instead of falling
     * back to the numbered path.
     */
    static java.lang.Class class$(String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Takes no arguments, so the Method path passes a null argument array. The numbered path skips
     * the output stream and goes straight to invoke.
     */
    public void clear() throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_clear_9, null, -7475254351993695499L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 9, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the KQMLMsgRec registered under the label. If the remote side answers with an
     * exported remote object, the value read here is its stub rather than a local copy.
     */
    public KQMLMsgRec consultWP(String label) throws RemoteException {
	 KQMLMsgRec $result;
	try {
	    if (useNewInvoke) {
		return (KQMLMsgRec) ref.invoke(this, $method_consultWP_10, new Object[] {label}, -8673046218096525044L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 10, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(label);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( KQMLMsgRec) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no arguments and returns a boolean, on operation 11 when numbered.
     */
    public boolean disconnect() throws RemoteException {
	boolean $result;
	try {
	    if (useNewInvoke) {
		return (Boolean) ref.invoke(this, $method_disconnect_11, null, 2360838567707838918L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 11, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = $in.readBoolean(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends one Message and returns a boolean, on operation 12 when numbered.
     */
    public boolean forward(Message msg) throws RemoteException {
	boolean $result;
	try {
	    if (useNewInvoke) {
		return (Boolean) ref.invoke(this, $method_forward_12, new Object[] {msg}, 8793594243517362413L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 12, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = $in.readBoolean(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * For an int result, the Method path unboxes an Integer and the numbered path reads a raw int.
     */
    public int getAgQty() throws RemoteException {
	int $result;
	try {
	    if (useNewInvoke) {
		return (Integer) ref.invoke(this, $method_getAgQty_13, null, -8433017002991471021L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 13, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = $in.readInt(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The reply is only cast to a raw Map; its keys and values are not checked by type here.
     */
    public Map getAllWP() throws RemoteException {
	 Map $result;
	try {
	    if (useNewInvoke) {
		return (Map) ref.invoke(this, $method_getAllWP_14, null, 1413066396704134291L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 14, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Map) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns a raw List on operation 15. As with getAllWP, the element types are not checked.
     */
    public List getAllYP() throws RemoteException {
	 List $result;
	try {
	    if (useNewInvoke) {
		return (List) ref.invoke(this, $method_getAllYP_15, null, 8265639689887883801L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 15, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( List) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no arguments and returns a String, on operation 16 when numbered.
     */
    public String getFacilitatorType() throws RemoteException {
	 String $result;
	try {
	    if (useNewInvoke) {
		return (String) ref.invoke(this, $method_getFacilitatorType_16, null, -6801044158691174306L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 16, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( String) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends one Message and returns a raw List, as operation 17.
     */
    public List getMessages(Message msg) throws RemoteException {
	 List $result;
	try {
	    if (useNewInvoke) {
		return (List) ref.invoke(this, $method_getMessages_17, new Object[] {msg}, 2810019505698259448L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 17, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( List) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Mixes one object with three primitives. They are written in the order msg, option as int,
     * timeOut as long, disconnect as boolean, and the remote side must read them in exactly that
     * sequence and width.
     */
    public List getMessages(Message msg, int option, long timeOut, boolean disconnect) throws RemoteException {
	 List $result;
	try {
	    if (useNewInvoke) {
		// Each primitive is boxed to its wrapper type in the same positions as the parameters.
		return (List) ref.invoke(this, $method_getMessages_18, new Object[] {msg, new Integer(option), new Long(timeOut), new Boolean(disconnect)}, 4559772888424913470L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 18, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		    $out.writeInt(option);
		    $out.writeLong(timeOut);
		    $out.writeBoolean(disconnect);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( List) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * This getter and the next two share one shape: no arguments and a String result. They differ
     * only by operation number (19, 20, 21) and method hash.
     */
    public String getName() throws RemoteException {
	 String $result;
	try {
	    if (useNewInvoke) {
		return (String) ref.invoke(this, $method_getName_19, null, 6317137956467216454L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 19, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( String) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Uses operation 20; it is a separate remote method from getSocietyName.
     */
    public String getSociety() throws RemoteException {
	 String $result;
	try {
	    if (useNewInvoke) {
		return (String) ref.invoke(this, $method_getSociety_20, null, -6595973585968331378L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 20, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( String) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Uses operation 21; it is looked up on Facilitator, while getSociety is looked up on MBox.
     */
    public String getSocietyName() throws RemoteException {
	 String $result;
	try {
	    if (useNewInvoke) {
		return (String) ref.invoke(this, $method_getSocietyName_21, null, -4915372200280675625L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 21, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( String) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no arguments and returns nothing, so the numbered path is just newCall, invoke and
     * done.
     */
    public void goAhead() throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_goAhead_22, null, 8917082075125533961L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 22, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends one String with no result, on operation 23 when numbered.
     */
    public void goAheadError(String err) throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_goAheadError_23, new Object[] {err}, 1288476198200694516L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 23, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(err);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The only method whose handle is looked up on KQMLMsgRec. It sends one Message and returns
     * nothing.
     */
    public void msg(Message msg) throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_msg_24, new Object[] {msg}, 4249765542255924928L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 24, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns an int, read the same way as getAgQty but on operation 25.
     */
    public int numberOfMessages() throws RemoteException {
	int $result;
	try {
	    if (useNewInvoke) {
		return (Integer) ref.invoke(this, $method_numberOfMessages_25, null, 46701660192525882L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 25, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = $in.readInt(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The first of four polling overloads, numbered 26 to 29. All four pass InterruptedException
     * through unchanged. This one sends no arguments.
     */
    public Message polling() throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_polling_26, null, -3399731635863319260L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 26, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The only polling overload that sends a lone primitive: on the Method path t is boxed as
     * Long, and on the numbered path it is written with writeLong.
     */
    public Message polling(long t) throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_polling_27, new Object[] {new Long(t)}, 2999471130175935065L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 27, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeLong(t);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends the Message as the only argument, on operation 28.
     */
    public Message polling(Message msg) throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_polling_28, new Object[] {msg}, -8875458896885034319L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 28, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Combines both: msg first, then timeOut, on operation 29.
     */
    public Message polling(Message msg, long timeOut) throws InterruptedException, RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_polling_29, new Object[] {msg, new Long(timeOut)}, -3772653459556091435L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 29, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		    $out.writeLong(timeOut);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (InterruptedException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no arguments and returns nothing, on operation 30 when numbered.
     */
    public void quit() throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_quit_30, null, 8110005966592060057L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 30, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Unlike polling, both receive overloads declare only RemoteException. Here an
     * InterruptedException would be wrapped as UnexpectedException.
     */
    public Message receive() throws RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_receive_31, null, 634556616103412387L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 31, interfaceHash);
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends one Message and returns a Message, on operation 32.
     */
    public Message receive(Message msg) throws RemoteException {
	 Message $result;
	try {
	    if (useNewInvoke) {
		return (Message) ref.invoke(this, $method_receive_32, new Object[] {msg}, 6795574762661911245L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 32, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( Message) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends four Strings in parameter order and returns a raw List, as operation 33.
     */
    public List recommendAll(String expertise, String content, String inReplyToLabel, String syncOrAsync) throws RemoteException {
	 List $result;
	try {
	    if (useNewInvoke) {
		return (List) ref.invoke(this, $method_recommendAll_33, new Object[] {expertise, content, inReplyToLabel, syncOrAsync}, 6247488354068922682L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 33, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(expertise);
		    $out.writeObject(content);
		    $out.writeObject(inReplyToLabel);
		    $out.writeObject(syncOrAsync);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( List) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Has the same four String parameters as recommendAll but returns a single String, on
     * operation 34.
     */
    public String recommendOne(String expertise, String content, String inReplyToLabel, String syncOrAsync) throws RemoteException {
	 String $result;
	try {
	    if (useNewInvoke) {
		return (String) ref.invoke(this, $method_recommendOne_34, new Object[] {expertise, content, inReplyToLabel, syncOrAsync}, -2797885723220401090L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 34, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(expertise);
		    $out.writeObject(content);
		    $out.writeObject(inReplyToLabel);
		    $out.writeObject(syncOrAsync);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( String) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no arguments and returns nothing, on operation 35 when numbered.
     */
    public void refresh() throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_refresh_35, null, -1839555486148286050L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 35, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends socName and returns the String reply, on operation 36.
     */
    public String register(String socName) throws RemoteException {
	 String $result;
	try {
	    if (useNewInvoke) {
		return (String) ref.invoke(this, $method_register_36, new Object[] {socName}, 7053783009111826537L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 36, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(socName);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = ( String) $in.readObject(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * This method has no surrounding catch and declares Exception. Every exception from
     * ref.invoke, checked or not, reaches the caller unwrapped; only the argument write failure is
     * converted to MarshalException.
     */
    public void removeWP(String label) throws Exception {
	
	if (useNewInvoke) {
	    ref.invoke(this, $method_removeWP_37, new Object[] {label}, -8885823497076907106L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 37, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(label);
	    }
	    catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    // No finally surrounds this step, so done runs only when invoke returns normally.
	    ref.done(call);
	}
    }
    
    /**
     * Sends a Message and an error String, in that order, with no result, as operation 38.
     */
    public void sendError(Message msg, String err) throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_sendError_38, new Object[] {msg, err}, 8081546908866883698L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 38, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(msg);
		    out.writeObject(err);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends one Message and returns a boolean, on operation 39.
     */
    public boolean sendMsg(Message msg) throws RemoteException {
	boolean $result;
	try {
	    if (useNewInvoke) {
		return (Boolean) ref.invoke(this, $method_sendMsg_39, new Object[] {msg}, 3311822868102419841L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 39, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = $in.readBoolean(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same layout as sendMsg but on operation 40 with its own hash, so the remote side runs a
     * different method for the same bytes.
     */
    public boolean sendSyncMsg(Message msg) throws RemoteException {
	boolean $result;
	try {
	    if (useNewInvoke) {
		return (Boolean) ref.invoke(this, $method_sendSyncMsg_40, new Object[] {msg}, 145674204431544487L);
	    } else {
		RemoteCall $call = ref.newCall((RemoteObject) this, operations, 40, interfaceHash);
		try {
		    ObjectOutput $out = $call.getOutputStream();
		    $out.writeObject(msg);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke($call);
		try {
		    java.io.ObjectInput $in = $call.getInputStream();
		    $result = $in.readBoolean(); return $result;
		}
		catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally {
		    ref.done($call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The only method whose single argument is a primitive boolean: boxed as Boolean on the Method
     * path, and written with writeBoolean on the numbered path.
     */
    public void setIAmMonitor(boolean isMonitor) throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_setIAmMonitor_41, new Object[] {new Boolean(isMonitor)}, -1629193019787135628L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 41, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeBoolean(isMonitor);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends the listener as an object. If it is an exported remote object, the remote side
     * receives its stub and can call back through it; otherwise it receives a serialized copy.
     */
    public void setMboxChangedListener(MBoxChangedListener l) throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_setMboxChangedListener_42, new Object[] {l}, -5477986622449284027L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 42, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(l);
		}
		catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Uses the last index, 43. A new entry appended to operations would take 44, which leaves
     * every existing number unchanged.
     */
    public void stop() throws RemoteException {
	
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_stop_43, null, -2856118408655404442L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 43, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
