/*
 * Timed dialog that, when its action fires, only makes the owning login screen poll its command.
 */
package com.galvalor.main;

final class AboutCommand extends TimedDialog {
	private final LoginScreen owner;

	AboutCommand(LoginScreen owner, int kind, AppScreen parent, String message) {
		// The kind argument is ignored; the superclass always receives 2.
		super(2, parent, message);
		this.owner = owner;
	}

	public final void onAction() {
		this.owner.pollCommand();
	}
}
