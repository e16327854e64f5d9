// Settings form of the login tab: the chat server address and its fallback (Config), saved to RMS by "Lưu".
package com.galvalor.main;

import unnamed.Config;
import unnamed.TextField;

public final class SettingsForm extends FieldForm {
	private TextField serverField;
	private TextField fallbackField;

	public SettingsForm(ViewManager viewManager) {
		super("C\u00e0i \u0111\u1eb7t", viewManager, "L\u01b0u");
		this.serverField = this.addMenuToggle("M\u00e1y ch\u1ee7", 2);
		this.serverField.setInputMode(1);
		this.serverField.setText(Config.serverUrl);
		this.fallbackField = this.addMenuToggle("M\u00e1y ch\u1ee7 d\u1ef1 ph\u00f2ng", 3);
		this.fallbackField.setInputMode(1);
		this.fallbackField.setText(Config.fallbackUrl);
	}

	final void onAction() {
		Config.serverUrl = this.serverField.getText();
		Config.fallbackUrl = this.fallbackField.getText();
		Config.saveConfig();
		this.close();
	}
}
