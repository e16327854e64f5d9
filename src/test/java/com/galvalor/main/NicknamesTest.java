/*
 * Logs alice in with carol online, waits until the buddy list shows carol as Cece while bob keeps
 * his id, then has carol send a message. The chat tab that opens must carry the nickname as its
 * heading.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.Probe;

/** The nickname table loaded after login replaces the ids in the buddy list and in chat tabs. */
public class NicknamesTest {
	@Test
	public void nicknamesReplaceIdsInListAndChatTab() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer carol = Peer.login("carol", false);
			e.login("alice", "secret");
			BuddyList list = e.loggedIn().getContacts();
			e.await("carol's nickname", () -> "Cece".equals(Probe.nickname(list, "carol")));
			// An id with no entry in the table is shown as itself.
			assertEquals("bob", Probe.nickname(list, "bob"));

			carol.client.sendMessage("alice", "hi");
			e.await("carol's tab", () -> e.app.messenger.findScreen("carol") != null);
			assertEquals("Cece", ((ChatScreen) e.app.messenger.findScreen("carol")).heading);
			carol.client.disconnect();
		} finally {
			server.stop();
		}
	}
}
