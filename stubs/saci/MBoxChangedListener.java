/*
 * Small stand-in for the outside library saci (not the real library): a listener set on a mailbox
 * with MBox.setMboxChangedListener.
 */
package saci;

import java.io.Serializable;

public interface MBoxChangedListener extends Serializable {
}
