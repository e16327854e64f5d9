/*
 * Logs carol in with alice and bob online as Peer users and puts the cursor on a Family row of the
 * buddy list. It then sends two group messages from the form. The first goes to the group
 * preselected from the list row, and the second, sent with "Tất cả", reaches both buddies. After
 * each send the form gives way to the main screen.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ChoiceField;

/** "Gửi tin nhóm" sends to every buddy of the group selected in the list, or with "Tất cả" to all buddies. */
public class GroupMessageTest {
	@Test
	public void groupMessageReachesTheGroupAndAllReachesEveryBuddy() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer alice = Peer.login("alice", false);
			Peer bob = Peer.login("bob", false);
			e.login("carol", "secret");
			unnamed.BuddyList list = e.loggedIn().getContacts();
			e.await("bob online", () -> "online".equals(unnamed.Probe.where(list, "bob")));
			for (int i = 0; i < 3; i++) {
				e.key(Emulator.DOWN); // Friends: alice, Family: bob
			}
			e.paint();

			e.choose("G\u1eedi tin nh\u00f3m");
			GroupMessageForm form = (GroupMessageForm) e.screen();
			// Field 5 starts on the group of the row under the cursor.
			assertEquals("Family", ((ChoiceField) form.menu.findById(5)).getSelected());
			// DOWN moves from the group choice to the text field.
			e.key(Emulator.DOWN);
			e.type("hi");
			e.choose("G\u1eedi");
			// The peer's text is lowercased before comparing.
			assertEquals("im:carol:hi", bob.await("im:").toLowerCase());
			assertTrue(e.screen() instanceof MainScreen);

			e.choose("G\u1eedi tin nh\u00f3m");
			e.key(-4); // "Tất cả"
			e.key(Emulator.DOWN);
			e.type("yo");
			e.choose("G\u1eedi");
			assertEquals("im:carol:yo", alice.await("im:").toLowerCase());
			assertEquals("im:carol:yo", bob.await("im:").toLowerCase());
			assertTrue(e.screen() instanceof MainScreen);
		} finally {
			server.stop();
		}
	}
}
