// Buddy list of the nick picker: it only checks nicks, so selecting an entry does nothing.
package com.galvalor.main;

import unnamed.BuddyList;

final class EmptyListener extends BuddyList {
	EmptyListener(NickSelectForm owner, String title) {
		super(title);
	}

	public final void onSelect(String key, String nick) {
	}
}
