/*
 * Countdown popup whose accept and reject act the same: each only polls the command of the
 * messenger's current screen.
 */
package com.galvalor.main;

final class SendCommand extends CountdownPopup {
	private final GalvalorMidlet owner;

	SendCommand(GalvalorMidlet owner, int kind, AppScreen parent, String title, String message, String detail) {
		super(1, parent, title, message, detail);
		this.owner = owner;
	}

	public final void onAccept() {
		this.owner.messenger.getCurrentScreen().pollCommand();
	}

	public final void onReject() {
		this.owner.messenger.getCurrentScreen().pollCommand();
	}
}
