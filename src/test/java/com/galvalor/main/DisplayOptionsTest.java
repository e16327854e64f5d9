package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.ListRows;
import unnamed.RecordStoreIO;

/** "Tùy chọn" switches the buddy list between groups and Online/Offline, hides offline buddies, and keeps the choice. */
public class DisplayOptionsTest {
	@Test
	public void optionsChangeTheListAndAreSavedForTheNextStart() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			e.login("alice", "secret");
			BuddyList list = e.loggedIn().getContacts();
			e.await("bob online", () -> ListRows.of(list).equals("Friends:|bob|carol|"));

			e.choose("T\u00f9y ch\u1ecdn");
			e.key(-4); // right: "Online/Offline"
			e.choose("\u0110\u1ed3ng \u00fd");
			assertTrue(e.screen() instanceof MainScreen);
			assertEquals("Online:|bob|Offline:|carol|", ListRows.of(list));
			assertEquals("1 true", savedSettings());

			e.choose("T\u00f9y ch\u1ecdn");
			e.key(-4); // back to "Theo nhóm"
			e.key(Emulator.DOWN);
			e.key(Emulator.FIRE); // "Ẩn offline"
			e.choose("\u0110\u1ed3ng \u00fd");
			assertEquals("Friends:|bob|", ListRows.of(list));
			assertEquals("0 false", savedSettings());
			bob.client.disconnect();
		} finally {
			server.stop();
		}
	}

	/** What GalvalorMidlet's constructor reads back at the next start: sort mode and "show offline". */
	private static String savedSettings() {
		RecordStoreIO rs = new RecordStoreIO();
		assertTrue(rs.open("settings", 0));
		String s = rs.readInt() + " " + rs.readBoolean();
		rs.close();
		return s;
	}
}
