package com.galvalor.main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** "Đăng nhập ẩn" hides the user from its buddies, and its own header shows the invisible icon. */
public class InvisibleLoginTest {
	@Test
	public void invisibleUserShowsOfflineWithInvisibleIcon() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			for (int i = 0; i < 4; i++) {
				e.key(i < 3 ? Emulator.DOWN : Emulator.FIRE); // ticks item 9
			}
			e.login("alice", "secret");
			e.loggedIn();
			Peer bob = Peer.login("bob", false);
			Peer.login("carol", false);
			assertEquals("record:carol:0", bob.await("record:")); // no alice before carol

			bob.client.sendMessage("alice", "hi");
			e.await("bob's tab", () -> e.app.messenger.findScreen("bob") != null);
			e.app.invisibleIcon = Image.createImage(12, 12); // the status art is blank: a red icon tells them apart
			Graphics g = e.app.invisibleIcon.getGraphics();
			g.setColor(0xFF0000);
			g.fillRect(0, 0, 12, 12);
			Image header = Image.createImage(176, 220);
			((ChatScreen) e.app.messenger.findScreen("bob")).paintProfile(header.getGraphics());
			int[] pixel = new int[1];
			header.getRGB(pixel, 0, 1, 8, 5, 1, 1);
			assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
		} finally {
			server.stop();
		}
	}
}
