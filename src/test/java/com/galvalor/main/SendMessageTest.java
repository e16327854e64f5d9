/*
 * Logs alice in with carol online and opens "Gửi tin", then cancels it and checks its tab is gone.
 * It opens the form again, types carol's id and a text, and sends. carol must receive the message,
 * and alice must be left on a chat tab titled with carol's id.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** "Gửi tin" sends a message to any typed ID and opens its chat tab; "Hủy" returns to the list. */
public class SendMessageTest {
	@Test
	public void typedIdGetsTheMessageAndItsChatOpens() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer carol = Peer.login("carol", false);
			e.login("alice", "secret");
			e.loggedIn();

			e.choose("G\u1eedi tin");
			assertTrue(e.screen() instanceof SendMessageForm);
			e.choose("H\u1ee7y");
			assertTrue(e.screen() instanceof MainScreen);
			// Cancelling removes the form's tab rather than just leaving it behind.
			assertNull(e.app.messenger.findScreen("G\u1eedi th\u00f4ng \u0111i\u1ec7p"));

			e.choose("G\u1eedi tin");
			e.type("carol");
			// DOWN moves from the id field to the message field.
			e.key(Emulator.DOWN);
			e.type("hi");
			e.choose("G\u1eedi");
			assertEquals("im:alice:hi", carol.await("im:").toLowerCase());
			assertTrue(e.screen() instanceof ChatScreen);
			assertEquals("carol", e.screen().getTitle());
			carol.client.disconnect();
		} finally {
			server.stop();
		}
	}
}
