/*
 * Walks one chat session. Alice opens carol's tab. Bob's message opens his own tab, which stays
 * busy until alice moves to it with the right key. Her typed "ok" reaches bob as "Ok" and joins
 * the transcript. Moving left to carol's tab and closing it removes that tab and returns to the
 * buddy-list screen.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ChatProbe;

/** Selecting a buddy opens a chat, a message opens a blinking tab, left/right switch, "Gửi" delivers, "Đóng" closes. */
public class ChatTest {
	@Test
	public void chatTabsReceiveSendSwitchAndClose() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			e.login("alice", "secret");
			MainScreen main = e.loggedIn();
			e.pick("carol");
			assertEquals("carol", e.screen().getTitle());

			bob.client.sendMessage("alice", "hello");
			e.await("bob's blinking tab", () -> e.app.messenger.findScreen("bob") != null && e.app.messenger.findScreen("bob").isBusy());
			ChatScreen chat = (ChatScreen) e.app.messenger.findScreen("bob");
			assertEquals("bob:hello|", ChatProbe.transcript(chat));
			e.key(-4); // right
			assertTrue(e.screen() == chat);
			assertFalse(chat.isBusy());
			e.type("ok");
			e.choose("G\u1eedi");
			// The first letter arrives capitalised, so typing "ok" sends "Ok".
			assertEquals("im:alice:Ok", bob.await("im:"));
			assertEquals("bob:hello|alice:Ok|", ChatProbe.transcript(chat));

			e.key(-3); // left
			e.choose("\u0110\u00f3ng");
			assertNull(e.app.messenger.findScreen("carol"));
			assertTrue(e.screen() == main);
		} finally {
			server.stop();
		}
	}
}
