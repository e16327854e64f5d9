/*
 * Timed dialog that, when its action fires, asks its owning login screen to poll for a command.
 */
package com.galvalor.main;

final class HelpCommand extends TimedDialog {
	private final LoginScreen owner;

	HelpCommand(LoginScreen owner, int kind, AppScreen parent, String message) {
		super(2, parent, message);
		this.owner = owner;
	}

	public final void onAction() {
		this.owner.pollCommand();
	}
}
