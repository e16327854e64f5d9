// The "Yahoo!" tab after login: the buddy list plus the soft keys that open the other forms.
package com.galvalor.main;

import java.util.Hashtable;

import unnamed.BuddyList;
import unnamed.StatusCodes;

public final class MainScreen extends AppScreen {
	private final BuddyList list;
	/** Add-buddy requests by the SaveCommand popup that asks about each. */
	private final Hashtable requests = new Hashtable();

	public MainScreen(ChatList listener) {
		super("Yahoo!", listener);
		this.addSoftKey("G\u1eedi tin", 1);
		this.addSoftKey("G\u1eedi tin nh\u00f3m", 2);
		this.addSoftKey("Th\u00eam nick", 4);
		this.addSoftKey("T\u00f9y ch\u1ecdn", 3);
		this.addSoftKey("H\u01b0\u1edbng d\u1eabn", 5);
		this.addSoftKey("Th\u00f4ng tin", 6);
		this.addSoftKey("\u0110\u0103ng xu\u1ea5t", 7);
		this.addSoftKey("Tho\u00e1t", 8);
		this.list = new Contacts();
		int margin = StatusCodes.stateA == 0 ? 4 : 2;
		this.list.setBounds(0, this.app.screens.getTopBarHeight() + margin, this.app.screens.getContentWidth(),
				this.app.screens.getContentHeight() - margin - margin);
		this.list.setMode(this.app.sortMode);
		this.list.setHideOffline(!this.app.showOffline);
		this.list.reload();
		this.addWidget(this.list);
	}

	public final BuddyList getContacts() {
		return this.list;
	}

	// The request being answered is the one of the popup on top, which is the one receiving the keys
	static BuddyRequest getInputBox(MainScreen screen) {
		return (BuddyRequest) screen.requests.get(screen.peekCommand());
	}

	// Someone asks to add us: SaveCommand accepts with acceptBuddy(requester, message) or refuses with rejectBuddy
	public final void onBuddyRequest(String who, String msg) {
		if (this.peekCommand() == null) {
			this.requests.clear();
		}
		BuddyRequest request = new BuddyRequest(who, msg == null ? "" : msg);
		SaveCommand popup = new SaveCommand(this, 1, this, who + " mu\u1ed1n th\u00eam b\u1ea1n v\u00e0o danh s\u00e1ch b\u1ea1n b\u00e8"
				+ (request.message.length() > 0 ? ": " + request.message : "") + ". B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd?",
				"C\u00f3", "Kh\u00f4ng");
		this.requests.put(popup, request);
		this.pushCommand(popup);
		if (!this.isActive()) {
			this.setBusy(true);
		}
	}

	public final void onShow() {
		this.list.refresh();
	}

	public final void onKeyPressed(int key) {
		switch (key) {
			case 1:
				this.open(new SendMessageForm(this.listener));
				break;
			case 2:
				GroupMessageForm group = new GroupMessageForm(this.listener);
				if (this.list.getSelectedKey() != null) {
					group.setGroupName(this.list.getSelectedKey());
				}
				this.open(group);
				break;
			case 3:
				this.open(new DisplayOptionsForm(this.listener, this.list));
				break;
			case 4:
				this.open(new AddContactForm(this.listener));
				break;
			case 5:
				this.open(new HelpForm(this.listener));
				break;
			case 6:
				this.open(new AboutForm(this.listener));
				break;
			case 7:
				this.app.connection.disconnect();
				GalvalorMidlet.returnToLoginFor(this.app, false);
				break;
			case 8:
				this.app.shutdown();
				this.app.midlet.notifyDestroyed();
				break;
			default:
		}
	}

	// Adds a form as a tab and makes it current
	private void open(AppScreen form) {
		this.listener.addScreen(form);
		this.listener.setCurrentScreen(form);
	}

	// The buddy list of this tab: selecting a buddy opens (or brings up) the chat with it
	private final class Contacts extends BuddyList {
		Contacts() {
			super("contacts");
		}

		public final void onSelect(String key, String nick) {
			((ChatList) MainScreen.this.listener).openChat(key, nick);
		}
	}

	// One add-buddy request that a SaveCommand answers
	static final class BuddyRequest {
		private final String recipient;
		private final String message;
		private String lastText = "";

		BuddyRequest(String recipient, String message) {
			this.recipient = recipient;
			this.message = message;
		}

		final String getRecipient() {
			return this.recipient;
		}

		final String getMessage() {
			return this.message;
		}

		// records the requester that was last accepted
		final void setLastText(String text) {
			this.lastText = text;
		}
	}
}
