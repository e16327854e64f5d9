/*
 * Runs alice's "Thêm nick" form against StubServer. Sending first yields an OpenCommand popup, and
 * after "a b" is typed a CloseCommand popup. Only "dave" is confirmed and delivered as a request.
 * Dave refuses, and alice dismisses the notice. He then asks her twice: she rejects once with the
 * right soft key and accepts once with the left. After that, dave shows as online in her list.
 */
package com.galvalor.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.Probe;

/** "Thêm nick" sends an add-buddy request; the asked user accepts or rejects it with the "Có"/"Không" popup. */
public class AddContactTest {
	@Test
	public void requestIsSentRejectedAndAccepted() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer dave = Peer.login("dave", false);
			e.login("alice", "secret");
			BuddyList list = e.loggedIn().getContacts();

			e.choose("Th\u00eam nick");
			e.choose("G\u1eedi");
			assertTrue(e.popup() instanceof OpenCommand);
			e.key(Emulator.SOFT_LEFT);
			e.type("a b");
			e.choose("G\u1eedi");
			assertTrue(e.popup() instanceof CloseCommand);
			e.key(Emulator.SOFT_LEFT);
			// Three clears remove the three characters of "a b", emptying the field before "dave"
			// is typed.
			for (int i = 0; i < 3; i++) {
				e.key(Emulator.SOFT_RIGHT); // "Xóa"
			}
			e.type("dave");
			e.choose("G\u1eedi");
			assertTrue(e.popup() instanceof ConfirmCommand);
			e.key(Emulator.SOFT_LEFT);
			assertTrue(e.screen() instanceof MainScreen);
			dave.await("request:alice");

			dave.client.rejectBuddy("alice", "");
			// Polls, because the refusal arrives from the server asynchronously.
			e.await("the refusal notice", () -> e.popup() instanceof SendCommand);
			e.key(Emulator.SOFT_LEFT);
			assertNull(e.popup());

			dave.client.addBuddy("alice", "Friends", "");
			e.await("the request popup", () -> e.popup() instanceof SaveCommand);
			e.key(Emulator.SOFT_RIGHT); // "Không"
			dave.await("rejected:alice");

			dave.client.addBuddy("alice", "Friends", "");
			e.await("the request popup", () -> e.popup() instanceof SaveCommand);
			e.key(Emulator.SOFT_LEFT); // "Có"
			dave.await("added:alice");
			e.await("dave online in the list", () -> "online".equals(Probe.where(list, "dave")));
		} finally {
			server.stop();
		}
	}
}
