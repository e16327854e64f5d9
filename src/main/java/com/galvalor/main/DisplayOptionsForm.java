/*
 * Options dialog for how the contact list is shown, grouped or online/offline, and whether offline
 * contacts are hidden in grouped mode. It reads the current mode and hide flag from the given
 * buddy list and shows the hide toggle only while grouped is selected. On accept it writes the
 * choice both to the list and to the app's sortMode and showOffline fields, then saves settings.
 * Accept and cancel both return to the screen that was current when the form was built and remove
 * this form by its title.
 */
package com.galvalor.main;

import unnamed.ChoiceField;
import unnamed.BuddyList;
import unnamed.StatusCodes;
import unnamed.ToggleItem;

public final class DisplayOptionsForm extends AppScreen {
	private BuddyList settings;
	private ChoiceField displayChoice;
	private ToggleItem hideOfflineChoice;
	private String opener;

	public DisplayOptionsForm(ViewManager viewManager, BuddyList settings) {
		super("T\u00f9y ch\u1ecdn", viewManager);
		this.settings = settings;
		// Captured at construction, before this form becomes current, so closing can look the
		// opener up again by title.
		this.opener = viewManager.getCurrentScreen().getTitle();
		this.addSoftKey("\u0110\u1ed3ng \u00fd", 3);
		this.addFixedSoftKey("H\u1ee7y", 4);
		// Menu box size and position depend on StatusCodes.stateA; for states other than 0 the box
		// is centred horizontally, e.g. width 240 gives x = (240 - 125) >> 1 = 57.
		if (StatusCodes.stateA == 0) {
			this.createMenu(57, 100, 125, 200);
		} else if (StatusCodes.stateA == 1) {
			this.createMenu(area.getScreenWidth() - 125 >> 1, 60, 125, 128);
		} else {
			this.createMenu(area.getScreenWidth() - 112 >> 1, 60, 112, 84);
		}

		this.displayChoice = this.addChoice("Hi\u1ec3n th\u1ecb", 1,
				new String[]{"Theo nh\u00f3m", "Online/Offline"});
		if (this.settings.getMode() == 0) {
			this.displayChoice.selectItem("Theo nh\u00f3m");
			this.hideOfflineChoice = this.addMenuItem("\u1ea8n offline", 2);
			if (this.settings.isHideOffline()) {
				this.hideOfflineChoice.setEnabledFromText("TRUE");
			} else {
				this.hideOfflineChoice.setEnabledFromText("FALSE");
			}
		} else {
			this.displayChoice.selectItem("Online/Offline");
		}

	}

	public final void onEvent(ChoiceField choice) {
		super.onEvent(choice);
		// Returning to grouped re-adds the toggle from the stored flag, not from what the toggle
		// showed before it was removed.
		if (choice.getSelected().equals("Theo nh\u00f3m")) {
			this.hideOfflineChoice = this.addMenuItem("\u1ea8n offline", 2);
			if (this.settings.isHideOffline()) {
				this.hideOfflineChoice.setEnabledFromText("TRUE");
			} else {
				this.hideOfflineChoice.setEnabledFromText("FALSE");
			}
		} else {
			// Id 2 is the hide-offline toggle added above.
			this.menu.removeById(2);
		}

	}

	public final void onKeyPressed(int key) {
		switch (key) {
			case 3:
				if (this.displayChoice.getSelected().equals("Theo nh\u00f3m")) {
					this.settings.setMode(0);
					this.app.sortMode = 0;
					// The toggle exists here whenever grouped is selected, because both the
					// constructor and onEvent add it for that choice.
					if (this.hideOfflineChoice.isEnabled()) {
						// showOffline is always the inverse of the stored hide flag.
						this.app.showOffline = false;
						this.settings.setHideOffline(true);
					} else {
						this.app.showOffline = true;
						this.settings.setHideOffline(false);
					}
				} else {
					// Online/offline mode leaves the stored hide flag as it was.
					this.app.sortMode = 1;
					this.settings.setMode(1);
				}

				this.app.saveSettings();
				// falls through to close the form after saving
			case 4:
				this.listener.setCurrentScreen(this.listener.findScreen(this.opener));
				this.listener.removeScreen("T\u00f9y ch\u1ecdn");
				break;
			default:
		}

	}
}
