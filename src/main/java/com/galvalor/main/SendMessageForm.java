/*
 * Form for sending a message, with recipient and message text fields in a menu box and soft keys
 * for send, cancel, clear and symbol entry. Sending lower-cases the recipient, returns to the
 * screen titled "Yahoo!", removes this form, sends the text and opens a chat with that recipient.
 * Opening the symbol overlay swaps the clear key for a hide key, and update restores the clear key
 * once the overlay is no longer visible.
 */
package com.galvalor.main;

import unnamed.KeyCodes;
import unnamed.MenuItem;
import unnamed.StatusCodes;
import unnamed.TextField;

public final class SendMessageForm extends AppScreen {
	private TextField recipientField;
	private TextField messageField;
	private boolean deleteArmed = false;

	// Shows the clear and special-character keys while a text field has focus
	public final void onChange(MenuItem previous, MenuItem current) {
		if (current != null && current instanceof TextField && (previous == null || !(previous instanceof TextField))) {
			this.addFixedSoftKey("X\u00f3a", 4);
			this.addSoftKeyAt(0, "K\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", 5);
		} else if (!(current instanceof TextField) && previous instanceof TextField) {
			this.removeSoftKey(4);
			this.removeSoftKey(5);
		}

	}

	public final void update(long time) {
		// Runs before super.update, so the clear key is back in place within the same frame in
		// which the overlay is found closed.
		if (this.deleteArmed && !ViewManager.topOverlay.isVisible()) {
			ViewManager.topOverlay.hide();
			this.addFixedSoftKey("X\u00f3a", 4);
			this.deleteArmed = false;
		}

		super.update(time);
	}

	public SendMessageForm(ViewManager viewManager) {
		super("G\u1eedi th\u00f4ng \u0111i\u1ec7p", viewManager);
		this.addSoftKey("G\u1eedi", 0);
		this.addSoftKey("H\u1ee7y", 1);
		this.addFixedSoftKey("X\u00f3a", 4);
		if (StatusCodes.stateA == 0) {
			// Centred horizontally in every state; only state 0 measures the width through the
			// app's screens object, e.g. width 240 gives x = 57.
			this.createMenu(GalvalorMidlet.getInstance().screens.getScreenWidth() - 125 >> 1, 100, 125, 200);
		} else if (StatusCodes.stateA == 1) {
			this.createMenu(area.getScreenWidth() - 125 >> 1, 60, 125, 128);
		} else {
			this.createMenu(area.getScreenWidth() - 112 >> 1, 60, 112, 84);
		}

		this.recipientField = this.addMenuToggle("Ng\u01b0\u1eddi nh\u1eadn", 2);
		this.messageField = this.addMenuToggle("Tin nh\u1eafn", 3);
	}

	public final void onKeyPressed(int key) {
		switch (key) {
			case 0:
				// Lower-cased once, so the send and the opened chat both use the same name.
				String recipient = this.recipientField.getText().toLowerCase();
				// The form switches to the target screen before removing itself, so the current
				// screen is never the removed one.
				this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
				this.listener.removeScreen(this.title);
				this.app.sendMessage(recipient, this.messageField.getText());
				this.app.messenger.openChat(recipient, recipient);
				return;
			case 1:
				this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
				this.listener.removeScreen(this.title);
				return;
			case 4:
				this.handleKey(KeyCodes.keyClear);
				return;
			case 5:
				// Key 5 sends the symbol key to the menu, while key 4 sends the clear key through
				// this screen's handleKey.
				this.menu.handleKey(StatusCodes.symbolKey);
				this.addFixedSoftKey("\u1ea8n", 6);
				this.deleteArmed = true;
				return;
			case 6:
				this.addFixedSoftKey("X\u00f3a", 4);
				ViewManager.topOverlay.hide();
				this.deleteArmed = false;
			default:
		}
	}
}
