// Settings form of the login tab: the chat server address and its fallback (Config), saved to RMS by "Lưu".
package com.galvalor.main;

import unnamed.Config;
import unnamed.KeyCodes;
import unnamed.MenuItem;
import unnamed.StatusCodes;
import unnamed.TextField;

public final class SettingsForm extends MainScreen2 {
	private TextField serverField;
	private TextField fallbackField;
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
		if (this.deleteArmed && !ViewManager.topOverlay.isVisible()) {
			ViewManager.topOverlay.hide();
			this.addFixedSoftKey("X\u00f3a", 4);
			this.deleteArmed = false;
		}

		super.update(time);
	}

	public SettingsForm(ViewManager viewManager) {
		super("C\u00e0i \u0111\u1eb7t", viewManager);
		this.addSoftKey("L\u01b0u", 0);
		this.addSoftKey("H\u1ee7y", 1);
		this.addFixedSoftKey("X\u00f3a", 4);
		if (StatusCodes.stateA == 0) {
			this.createMenu(GalvalorMidlet.getInstance().screens.getScreenWidth() - 125 >> 1, 100, 125, 200);
		} else if (StatusCodes.stateA == 1) {
			this.createMenu(area.getScreenWidth() - 125 >> 1, 60, 125, 128);
		} else {
			this.createMenu(area.getScreenWidth() - 112 >> 1, 60, 112, 84);
		}

		this.serverField = this.addMenuToggle("M\u00e1y ch\u1ee7", 2);
		this.serverField.setInputMode(1);
		this.serverField.setText(Config.serverUrl);
		this.fallbackField = this.addMenuToggle("M\u00e1y ch\u1ee7 d\u1ef1 ph\u00f2ng", 3);
		this.fallbackField.setInputMode(1);
		this.fallbackField.setText(Config.fallbackUrl);
	}

	public final void onKeyPressed(int key) {
		switch (key) {
			case 0:
				Config.serverUrl = this.serverField.getText();
				Config.fallbackUrl = this.fallbackField.getText();
				Config.saveConfig();
				this.listener.setCurrentScreen(this.listener.findScreen("Yahoo!"));
				this.listener.removeScreen(this.title);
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
}
