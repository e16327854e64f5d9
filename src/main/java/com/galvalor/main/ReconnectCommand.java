/*
 * Busy popup built with code 1 that, when done, polls the login screen's command and then
 * disconnects the connection, printing any exception from either call instead of passing it on.
 */
package com.galvalor.main;

final class ReconnectCommand extends BusyPopup {
	private final LoginScreen owner;

	ReconnectCommand(LoginScreen owner, int kind, AppScreen parent, String message, boolean cancellable) {
		super(1, parent, message, true);
		this.owner = owner;
	}

	public final void onDone() {
		try {
			this.owner.pollCommand();
			this.owner.app.connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
