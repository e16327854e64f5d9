// Notice popup of the nick picker ("choose at least one nick"); its "Đóng" key closes it.
package com.galvalor.main;

final class PerformActionCommand extends TimedDialog {
	private final NickSelectForm owner;

	PerformActionCommand(NickSelectForm owner, int kind, AppScreen parent, String text) {
		super(100, parent, text);
		this.owner = owner;
	}

	public final void onAction() {
		this.owner.pollCommand();
	}
}
