/*
 * Small stand-in for the outside library saci (not the real library): a message, kept as named
 * slots such as "performative", "receiver", "content", "reply-with" and "in-reply-to".
 */
package saci;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, Object> slots = new LinkedHashMap<String, Object>();

	public void put(String slot, Object value) {
		slots.put(slot, value);
	}

	public Object get(String slot) {
		return slots.get(slot);
	}

	/**
	 * True when every slot of pattern holds the same value here (an absent slot reads as null).
	 */
	public boolean matches(Message pattern) {
		for (Map.Entry<String, Object> e : pattern.slots.entrySet())
			if (!Objects.equals(e.getValue(), slots.get(e.getKey())))
				return false;
		return true;
	}

	@Override
	public String toString() {
		return slots.toString();
	}
}
