/*
 * Screen for choosing one or more contacts, with a checkable contact list above a text box whose
 * content filters the list. The list copies the main screen's contact state, hides offline entries
 * and starts with nothing checked; setNicks can pre-check names and getSelectedNicks returns the
 * checked ones. Accepting with at least one name checked hands the form to the ResultListener and
 * removes it, otherwise a warning command is pushed. update compares the box text each frame to
 * refilter, and restores the clear key once the symbol overlay has closed.
 */
package com.galvalor.main;

import java.util.Vector;

import unnamed.BuddyList;
import unnamed.InputBox;
import unnamed.KeyCodes;
import unnamed.MenuItem;
import unnamed.ResultListener;
import unnamed.StatusCodes;
import unnamed.TextField;

public final class NickSelectForm extends AppScreen {
	private BuddyList nickList;
	private ResultListener chooser;
	private boolean deleteArmed = false;
	private InputBox nickBox;
	private String lastText;

	// Shows the clear and special-character keys while a text field has focus
	public final void onChange(MenuItem previous, MenuItem current) {
		// Acts only when focus crosses between a text field and a non-text item; moving from one
		// text field to another changes no keys.
		if (current != null && current instanceof TextField && (previous == null || !(previous instanceof TextField))) {
			this.addFixedSoftKey("X\u00f3a", 24);
			this.addSoftKeyAt(0, "K\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", 4);
		} else if (!(current instanceof TextField) && previous instanceof TextField) {
			this.removeSoftKey(24);
			this.removeSoftKey(4);
		}

	}

	public NickSelectForm(ViewManager viewManager, ResultListener chooser) {
		super("Ch\u1ecdn nick", viewManager);
		this.chooser = chooser;
		this.addSoftKey("\u0110\u1ed3ng \u00fd", 1);
		this.addSoftKey("Hi\u1ec3n th\u1ecb", 3);
		this.addSoftKey("\u0110\u00f3ng", 2);
		this.addSoftKey("K\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", 4);
		this.addFixedSoftKey("X\u00f3a", 24);
		this.nickList = new EmptyListener(this, this.title);
		// The list fills the content area but leaves 30 pixels for the text box plus a margin
		// above and below, e.g. stateA 0 with content height 246 gives 246 - 30 - 4 - 4 = 208.
		int margin = StatusCodes.stateA == 0 ? 4 : 2;
		this.nickList.enableSelection(true);
		this.nickList.setShowAll(false);
		this.nickList.setBounds(0, this.app.screens.getTopBarHeight() + margin, this.app.screens.getContentWidth(),
				this.app.screens.getContentHeight() - 30 - margin - margin);
		this.nickList.setHideOffline(true);
		this.nickList.reload();
		// shares the buddy list from the start (not only in onShow), so setNicks can pre-check entries; earlier checks are cleared
		this.nickList.copyStateFrom(this.app.messenger.mainScreen.getContacts());
		this.nickList.uncheckAll();
		this.addWidget(this.nickList);
		NickSelectForm form = this;
		this.nickBox = new InputBox("txtBox");
		form.nickBox.init();
		form.nickBox.setTheme(GalvalorMidlet.getInstance().screens);
		// The box sits 30 pixels above the bottom bar, is inset 4 pixels on each side and is 26
		// pixels high, so it ends 4 pixels above the bar.
		form.nickBox.setBounds(4, GalvalorMidlet.getInstance().screens.getListHeight() - 30,
				GalvalorMidlet.getInstance().screens.getScreenWidth() - 8, 26);
		form.addWidget(form.nickBox);
	}

	public final boolean handleKey(int key) {
		// Fire is reported as handled even when the superclass did not consume it.
		return super.handleKey(key) || key == KeyCodes.keyFire;
	}

	public final Vector getSelectedNicks() {
		return this.nickList.getCheckedNames();
	}

	public final void setNicks(Vector nicks) {
		this.nickList.checkNames(nicks);
	}

	public final void onKeyPressed(int key) {
		if (key == 1) {
			if (this.nickList.getCheckedNames().size() > 0) {
				// The result is delivered before removal, while the form's checked names are still
				// readable through getSelectedNicks.
				this.chooser.onResult(this);
				this.listener.removeScreen(this.title);
			} else {
				this.pushCommand(new PerformActionCommand(this, 100, this, "B\u1ea1n ph\u1ea3i ch\u1ecdn \u00edt nh\u1ea5t 1 nick "
						+ "tham gia chat nh\u00f3m!"));
			}
		} else if (key == 2) {
			this.listener.removeScreen(this.title);
		} else if (key == 24) {
			this.nickBox.handleKey(KeyCodes.keyClear);
		} else if (key == 3) {
			// The options form edits the main contact list's settings; onShow copies that state
			// back when this form is shown again.
			DisplayOptionsForm options = new DisplayOptionsForm(this.listener, this.app.messenger.mainScreen.getContacts());
			this.listener.addScreen(options);
			this.listener.setCurrentScreen(options);
		} else if (key == 4) {
			// Opens the symbol overlay and swaps the clear key for a hide key with id 5 until the
			// overlay is closed.
			this.nickBox.handleKey(StatusCodes.symbolKey);
			this.addFixedSoftKey("\u1ea8n", 5);
			this.deleteArmed = true;
		} else if (key == 5) {
			this.addFixedSoftKey("X\u00f3a", 24);
			ViewManager.topOverlay.hide();
			this.deleteArmed = false;
		}

	}

	public final void update(long time) {
		super.update(time);
		// lastText starts as null and equals(null) is false, so the first update always applies
		// the filter.
		if (!this.nickBox.getText().equals(this.lastText)) {
			this.nickList.setFilter(this.nickBox.getText());
			this.lastText = this.nickBox.getText();
		}

		// When the overlay has closed without key 5, the clear key is restored the same way key 5
		// does it.
		if (this.deleteArmed && !ViewManager.topOverlay.isVisible()) {
			ViewManager.topOverlay.hide();
			this.addFixedSoftKey("X\u00f3a", 24);
			this.deleteArmed = false;
		}

	}

	public final void onShow() {
		// Re-syncs with the main contacts every time the screen is shown, e.g. after the display
		// options form closes.
		this.nickList.copyStateFrom(this.app.messenger.mainScreen.getContacts());
		this.nickList.refresh();
	}
}
