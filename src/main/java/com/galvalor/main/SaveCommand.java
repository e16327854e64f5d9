package com.galvalor.main;

/**
 * Countdown popup on the main screen that answers a buddy request for the input box's recipient.
 * Accepting sends the recipient and message to acceptBuddy and stores the recipient as the box's
 * last text; rejecting calls rejectBuddy with an empty message. Both then poll the command.
 */
final class SaveCommand extends CountdownPopup {
	private final MainScreen owner;

	SaveCommand(MainScreen owner, int kind, AppScreen parent, String title, String message, String detail) {
		super(1, parent, title, message, detail);
		this.owner = owner;
	}

	public final void onAccept() {
		this.owner.app.connection.acceptBuddy(MainScreen.getInputBox(this.owner).getRecipient(),
				MainScreen.getInputBox(this.owner).getMessage());
		MainScreen.getInputBox(this.owner).setLastText(MainScreen.getInputBox(this.owner).getRecipient());
		this.owner.pollCommand();
	}

	public final void onReject() {
		this.owner.app.connection.rejectBuddy(MainScreen.getInputBox(this.owner).getRecipient(), "");
		this.owner.pollCommand();
	}
}
