/*
 * Countdown popup built with code 1011: accepting polls the login screen's command and then starts
 * login, while rejecting only polls.
 */
package com.galvalor.main;

final class ExitCommand extends CountdownPopup {
	private final LoginScreen owner;

	ExitCommand(LoginScreen owner, int kind, AppScreen parent, String title, String message, String detail) {
		super(1011, parent, title, message, detail);
		this.owner = owner;
	}

	public final void onAccept() {
		this.owner.pollCommand();
		this.owner.doLogin();
	}

	public final void onReject() {
		this.owner.pollCommand();
	}
}
