// Form of the "Yahoo!" tab that sends an add-buddy request: an ID field, a group choice, "Gửi" and "Hủy".
package com.galvalor.main;

import unnamed.ChoiceField;
import unnamed.KeyCodes;
import unnamed.MenuItem;
import unnamed.StatusCodes;
import unnamed.TextField;

public final class AddContactForm extends MainScreen2 {
	private TextField idField;
	private ChoiceField groupChoice;
	private boolean deleteArmed = false;
	private boolean sent = false;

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
		if (this.deleteArmed && !ViewManager.topOverlay.isVisible()) {
			ViewManager.topOverlay.hide();
			this.addFixedSoftKey("X\u00f3a", 4);
			this.deleteArmed = false;
		}

		super.update(time);
	}

	public AddContactForm(ViewManager viewManager) {
		super("Th\u00eam nick", viewManager);
		this.addSoftKey("G\u1eedi", 0);
		this.addSoftKey("H\u1ee7y", 1);
		this.addFixedSoftKey("X\u00f3a", 4);
		if (StatusCodes.stateA == 0) {
			this.createMenu(GalvalorMidlet.getInstance().screens.getScreenWidth() - 125 >> 1, 100, 125, 200);
		} else if (StatusCodes.stateA == 1) {
			this.createMenu(area.getScreenWidth() - 125 >> 1, 60, 125, 128);
		} else {
			this.createMenu(area.getScreenWidth() - 112 >> 1, 60, 112, 84);
		}

		String[] groups = ((ChatList) this.listener).mainScreen.getContacts().getGroupNames();
		if (groups.length == 0) {
			groups = new String[]{"Friends"};
		}
		this.idField = this.addMenuToggle("ID", 2);
		this.idField.setInputMode(1);
		this.idField.setEditable(false);
		this.groupChoice = this.addChoice("Nh\u00f3m", 3, groups);
	}

	public final void onKeyPressed(int key) {
		switch (key) {
			case 0:
				String id = this.idField.getText().toLowerCase();
				if (id.length() == 0) {
					this.pushCommand(new OpenCommand(this, 2, this, "L\u1ed7i: B\u1ea1n ch\u01b0a nh\u1eadp ID."));
				} else if (id.indexOf(" ") >= 0) {
					this.pushCommand(new CloseCommand(this, 2, this, "ID kh\u00f4ng \u0111\u01b0\u1ee3c ch\u1ee9a d\u1ea5u c\u00e1ch tr\u1ed1ng!"));
				} else {
					this.app.connection.addBuddy(id, this.groupChoice.getSelected(), "");
					this.sent = true;
					this.pushCommand(new ConfirmCommand(this, 2, this, "\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u th\u00eam nick " + id + "."));
				}
				return;
			case 1:
				this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
				this.listener.removeScreen(this.title);
				return;
			case 4:
				this.handleKey(KeyCodes.keyClear);
				return;
			case 5:
				this.menu.handleKey(StatusCodes.maxSize);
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

	// Action of the Open/Close/ConfirmCommand popups: closes the popup, and once the request
	// went out returns to "Yahoo!"
	final void submit() {
		this.pollCommand();
		if (this.sent) {
			this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
			this.listener.removeScreen(this.title);
		}
	}
}
