/*
 * Receives the outcome of an AdConfirmDialog prompt, along with the from tag given to showDialog.
 */
package com.eltetia.textonphotos.Widget;

public interface DialogCallback {
	public void onAcknowledge(String from);
	public void onConfirm(String from);
	public void onDecline(String from);
}
