/*
 * Small stand-in for the outside library saci (not the real library): a handler registered on a
 * mailbox with MBox.addMessageHandler.
 */
package saci;

import java.io.Serializable;

public interface MessageHandler extends Serializable {
}
