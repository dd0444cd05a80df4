/*
 * Small stand-in for the outside library saci (not the real library): the control handle of an
 * agent, registered on a launcher with addControlAg.
 */
package saci.launcher;

import java.io.Serializable;

public interface ControlAg extends Serializable {
}
