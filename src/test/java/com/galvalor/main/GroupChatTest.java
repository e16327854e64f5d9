/*
 * Drives alice's emulator through a group chat on a stub server, with bob and carol logged in as
 * Peer users. From bob's chat it opens the nick picker and switches it to the Online/Offline view.
 * It checks that confirming with bob unchecked only shows a popup, then creates a room with bob
 * and invites carol through the filter box. It sends a line both peers receive and closes the tab.
 * Last, it checks that a room bob creates with alice invited opens as a tab for her.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.ChatProbe;
import unnamed.ListRows;
import unnamed.Probe;

/** "Mời chat nhóm" picks nicks (filter box, "Hiển thị"), creates a room, invites more, talks in it and leaves it. */
public class GroupChatTest {
	@Test
	public void pickedNicksShareARoomUntilItIsClosed() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			Peer carol = Peer.login("carol", false);
			e.login("alice", "secret");
			BuddyList list = e.loggedIn().getContacts();
			// Waiting for carol's presence first means the cursor moves over a settled list.
			e.await("carol online", () -> "online".equals(Probe.where(list, "carol")));
			e.key(Emulator.DOWN);
			e.paint();
			e.key(Emulator.FIRE); // chat with bob

			e.choose("M\u1eddi chat nh\u00f3m");
			NickSelectForm pick = (NickSelectForm) e.screen();
			// The picker opens with the nick of the chat it came from already selected.
			assertEquals("[bob]", pick.getSelectedNicks().toString());
			e.choose("Hi\u1ec3n th\u1ecb");
			e.key(-4); // "Online/Offline"
			e.choose("\u0110\u1ed3ng \u00fd");
			assertTrue(e.screen() == pick);
			e.paint();
			BuddyList nicks = list(pick);
			// Rows are group headers followed by their nicks, so the empty Offline group is just
			// its header.
			assertEquals("Online:|bob|carol|Offline:|", ListRows.of(nicks));
			e.key(Emulator.DOWN);
			e.paint();
			e.key(Emulator.FIRE); // bob unchecked
			e.choose("\u0110\u1ed3ng \u00fd");
			// With no nick checked the form stays up behind a popup; SOFT_LEFT dismisses it and
			// the cursor is still on bob.
			assertTrue(e.popup() instanceof PerformActionCommand);
			e.key(Emulator.SOFT_LEFT);
			e.key(Emulator.FIRE); // bob checked again
			e.choose("\u0110\u1ed3ng \u00fd");
			// The test expects alice's first room to be named from her id with the suffix _0.
			String room = "alice-room_0";
			assertEquals(room, e.screen().getTitle());
			assertEquals("invite:" + room, bob.await("invite:"));

			e.choose("M\u1eddi chat nh\u00f3m");
			// The filter narrows the picker to carol alone, so FIRE checks her.
			e.type("c"); // filter box
			e.paint();
			assertEquals("carol|", ListRows.of(list((NickSelectForm) e.screen())));
			e.key(Emulator.FIRE);
			e.choose("\u0110\u1ed3ng \u00fd");
			assertEquals("invite:" + room, carol.await("invite:"));
			// Joins reach other members as room lines with an empty sender.
			bob.await("room:" + room + "::carol joined");

			assertEquals(room, e.screen().getTitle());
			e.type("hi");
			e.choose("G\u1eedi");
			// The received text is lowercased before comparing, so only its letters count.
			assertEquals("room:" + room + ":alice:hi", bob.await("room:" + room + ":alice:").toLowerCase());
			assertEquals("room:" + room + ":alice:hi", carol.await("room:" + room + ":alice:").toLowerCase());

			e.choose("\u0110\u00f3ng");
			bob.await("room:" + room + "::alice left");
			assertNull(e.app.messenger.findScreen(room));

			Vector alice = new Vector();
			alice.addElement("alice");
			// alice gets no prompt here: the room created by bob opens straight as a chat tab and
			// shows his lines.
			bob.client.createRoom("bob", "bob", "", alice, "bob-room_1");
			e.await("the invited room tab", () -> e.app.messenger.findScreen("bob-room_1") instanceof ChatScreen);
			bob.client.sendMessage("bob-room_1", "yo");
			e.await("bob's line in the room", () -> ChatProbe.transcript(e.app.messenger.findScreen("bob-room_1")).endsWith("bob:yo|"));
		} finally {
			server.stop();
		}
	}

	/**
	 * nickList is private, so reflection reads it.
	 */
	private static BuddyList list(NickSelectForm pick) throws Exception {
		java.lang.reflect.Field f = NickSelectForm.class.getDeclaredField("nickList");
		f.setAccessible(true);
		return (BuddyList) f.get(pick);
	}
}
