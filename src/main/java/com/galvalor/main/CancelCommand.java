/*
 * Busy popup built with code 1012 that, once done, makes the owning login screen poll its command.
 */
package com.galvalor.main;

final class CancelCommand extends BusyPopup {
	private final LoginScreen owner;

	CancelCommand(LoginScreen owner, int kind, AppScreen parent, String message, boolean cancellable) {
		// The kind and cancellable arguments are ignored; cancellable is always passed as true.
		super(1012, parent, message, true);
		this.owner = owner;
	}

	public final void onDone() {
		this.owner.pollCommand();
	}
}
