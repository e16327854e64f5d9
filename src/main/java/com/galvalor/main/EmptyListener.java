// Buddy list of the nick picker: it only checks nicks, so selecting an entry does nothing.
package com.galvalor.main;

import unnamed.BuddyList;

final class EmptyListener extends BuddyList {
	private final NickSelectForm owner;

	EmptyListener(NickSelectForm owner, String title) {
		super(title);
		this.owner = owner;
	}

	public final void onSelect(String key, String nick) {
	}
}
