// Base of the forms AddContactForm and SettingsForm, keyed like SendMessageForm: the form's action (0), "Hủy" (1)
// back to "Yahoo!", and while a text field has focus "Xóa" (4) and "Ký tự đặc biệt" (5), then "Ẩn" (6).
package com.galvalor.main;

import unnamed.KeyCodes;
import unnamed.MenuItem;
import unnamed.StatusCodes;
import unnamed.TextField;

abstract class FieldForm extends AppScreen {
	private boolean deleteArmed = false;

	FieldForm(String title, ViewManager viewManager, String action) {
		super(title, viewManager);
		this.addSoftKey(action, 0);
		this.addSoftKey("H\u1ee7y", 1);
		this.addFixedSoftKey("X\u00f3a", 4);
		if (StatusCodes.stateA == 0) {
			this.createMenu(GalvalorMidlet.getInstance().screens.getScreenWidth() - 125 >> 1, 100, 125, 200);
		} else if (StatusCodes.stateA == 1) {
			this.createMenu(area.getScreenWidth() - 125 >> 1, 60, 125, 128);
		} else {
			this.createMenu(area.getScreenWidth() - 112 >> 1, 60, 112, 84);
		}
	}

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

	public final void onKeyPressed(int key) {
		switch (key) {
			case 0:
				this.onAction();
				return;
			case 1:
				this.close();
				return;
			case 4:
				this.handleKey(KeyCodes.keyClear);
				return;
			case 5:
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

	// Returns to "Yahoo!" and closes this tab
	final void close() {
		this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
		this.listener.removeScreen(this.title);
	}

	// The form's action key (0)
	abstract void onAction();
}
