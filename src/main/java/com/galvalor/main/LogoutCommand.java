/*
 * Countdown popup whose two choices both reset the messenger, poll the command of the screen that
 * is then current, return to login and reset the reconnect timer with -1; they differ only in the
 * flag passed to returnToLoginFor, true on accept and false on reject.
 */
package com.galvalor.main;

final class LogoutCommand extends CountdownPopup {
	private final GalvalorMidlet owner;

	LogoutCommand(GalvalorMidlet owner, int kind, AppScreen parent, String title, String message, String detail) {
		super(1, parent, title, message, detail);
		this.owner = owner;
	}

	public final void onAccept() {
		// The reset runs first, so getCurrentScreen below reads the screen that the reset leaves
		// current.
		this.owner.messenger.reset();
		this.owner.messenger.getCurrentScreen().pollCommand();
		GalvalorMidlet.returnToLoginFor(this.owner, true);
		GalvalorMidlet.resetReconnectTimer(this.owner, -1);
	}

	public final void onReject() {
		this.owner.messenger.reset();
		this.owner.messenger.getCurrentScreen().pollCommand();
		GalvalorMidlet.returnToLoginFor(this.owner, false);
		GalvalorMidlet.resetReconnectTimer(this.owner, -1);
	}
}
