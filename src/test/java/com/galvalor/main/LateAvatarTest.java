package com.galvalor.main;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.DigitRenderer;

/** A buddy who comes online after login gets his avatar in the list and in his open chat tab. */
public class LateAvatarTest {
	@Test
	public void buddyComingOnlineAfterLoginGetsHisAvatar() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			e.login("alice", "secret");
			BuddyList list = e.loggedIn().getContacts();
			e.await("the default avatars", () -> list.getImage("bob") == DigitRenderer.avatarImage);
			ChatScreen chat = e.pick("bob");
			assertSame(DigitRenderer.avatarImage, ChatScreen.getAvatarImage(chat));

			Peer bob = Peer.login("bob", false);
			e.await("bob's avatar", () -> list.getImage("bob") != DigitRenderer.avatarImage
					&& list.getImage("bob") != null && ChatScreen.getAvatarImage(chat) == list.getImage("bob"));
			bob.client.disconnect();
		} finally {
			server.stop();
		}
	}
}
