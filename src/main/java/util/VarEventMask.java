package util;

/**
 * Kinds of links between a constraint and one of its variables, by the position in the agents'
 * order; AbstractAgent.eventsConfig gives for each the events the constraint listens to.
 */
public enum VarEventMask {
	/** the local variable, when its agent is the first in the order */
	LOCAL_VAR_IS_FIRST,
	/** the local variable, when its agent is between higher and lower agents */
	LOCAL_VAR_IS_BETWEEN_L_H,
	/** the local variable, when its agent is the last in the order */
	LOCAL_VAR_IS_THE_LAST,
	/** an external variable owned by a higher agent */
	EXTERNAL_VAR_HIGHER_THAN_LOCAL_VAR
}
