package com.galvalor.main;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.DigitRenderer;

/** After login the buddies' avatars load in the background and show in the list and a chat tab's header. */
public class AvatarsTest {
	@Test
	public void avatarsLoadIntoListAndChatHeaderCarolKeepsDefault() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			Peer carol = Peer.login("carol", false);
			e.login("alice", "secret");
			BuddyList list = e.loggedIn().getContacts();
			e.await("bob's avatar", () -> list.getImage("bob") != null && list.getImage("bob") != DigitRenderer.avatarImage);
			Image bobs = list.getImage("bob");
			assertSame(DigitRenderer.avatarImage, list.getImage("carol"));
			assertTrue(shown(e.paint(), bobs));

			assertSame(bobs, ChatScreen.getAvatarImage(e.pick("bob")));
			assertTrue(shown(e.paint(), bobs));
			bob.client.disconnect();
			carol.client.disconnect();
		} finally {
			server.stop();
		}
	}

	/** Whether the screen holds a full row of the avatar's top-left colour, as long as the avatar is wide. */
	private static boolean shown(Image screen, Image avatar) {
		int[] corner = new int[1];
		avatar.getRGB(corner, 0, 1, 0, 0, 1, 1);
		int[] row = new int[176];
		for (int y = 0; y < 220; y++) {
			screen.getRGB(row, 0, 176, 0, y, 176, 1);
			for (int x = 0, run = 0; x < 176; x++) {
				run = (row[x] & 0xFFFFFF) == (corner[0] & 0xFFFFFF) ? run + 1 : 0;
				if (run == avatar.getWidth()) {
					return true;
				}
			}
		}
		return false;
	}
}
