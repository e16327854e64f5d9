/*
 * Countdown popup on the messenger's current screen: accepting polls that screen's command and
 * reconnects with the saved session's username, password and invisible flag plus the auto-login
 * setting; rejecting polls the command and returns to login with false.
 */
package com.galvalor.main;

import unnamed.Session;

final class LoginCommand extends CountdownPopup {
	private final GalvalorMidlet owner;

	LoginCommand(GalvalorMidlet owner, int kind, AppScreen parent, String title, String message, String detail) {
		super(1, parent, title, message, detail);
		this.owner = owner;
	}

	public final void onAccept() {
		this.owner.messenger.getCurrentScreen().pollCommand();
		Session session = this.owner.connection.getSession();
		this.owner.connect(session.username, session.password, session.invisible, this.owner.autoLogin);
	}

	public final void onReject() {
		this.owner.messenger.getCurrentScreen().pollCommand();
		GalvalorMidlet.returnToLoginFor(this.owner, false);
	}
}
