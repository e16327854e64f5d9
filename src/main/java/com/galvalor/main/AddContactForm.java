// Form of the "Yahoo!" tab that sends an add-buddy request: an ID field, a group choice, "Gửi" and "Hủy".
package com.galvalor.main;

import unnamed.ChoiceField;
import unnamed.TextField;

public final class AddContactForm extends FieldForm {
	private TextField idField;
	private ChoiceField groupChoice;
	private boolean sent = false;

	public AddContactForm(ViewManager viewManager) {
		super("Th\u00eam nick", viewManager, "G\u1eedi");
		String[] groups = ((ChatList) this.listener).mainScreen.getContacts().getGroupNames();
		if (groups.length == 0) {
			groups = new String[]{"Friends"};
		}
		this.idField = this.addMenuToggle("ID", 2);
		this.idField.setInputMode(1);
		this.groupChoice = this.addChoice("Nh\u00f3m", 3, groups);
	}

	final void onAction() {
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
	}

	// Action of the Open/Close/ConfirmCommand popups: closes the popup, and once the request
	// went out returns to "Yahoo!"
	final void submit() {
		this.pollCommand();
		if (this.sent) {
			this.close();
		}
	}
}
