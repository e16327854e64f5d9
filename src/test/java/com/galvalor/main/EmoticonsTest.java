/*
 * Replaces emoticon image 1 with a solid 16x16 square of MARK. The test picks the grid cell one
 * step right, checks that ":( " is inserted, and checks that it is sent to bob. After bob replies
 * "ok :(", the painted screen must hold exactly two full squares of MARK, one for each message.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Emoticons;
import unnamed.InputBox;

/** "Hình biểu cảm" opens the emoticon grid, the chosen code is inserted, sent and received messages draw it as its image. */
public class EmoticonsTest {
	/**
	 * marked counts pixels of this colour, so no other pixel on screen may share it.
	 */
	private static final int MARK = 0x12ab34;

	@Test
	public void pickedEmoticonIsSentAndDrawnAsImage() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			e.login("alice", "secret");
			InputBox box = chatWithBob(e);
			Image mark = Image.createImage(16, 16);
			Graphics g = mark.getGraphics();
			g.setColor(MARK);
			g.fillRect(0, 0, 16, 16);
			Emoticons.emoticonImages[1] = mark;

			e.choose("H\u00ecnh bi\u1ec3u c\u1ea3m");
			assertTrue(ViewManager.hintOverlay.isVisible());
			e.key(-4);
			e.key(Emulator.FIRE);
			assertEquals(":( ", box.getText());
			e.choose("G\u1eedi");
			assertEquals("im:alice::( ", bob.await("im:"));
			bob.client.sendMessage("alice", "ok :(");
			// 2 * 16 * 16 = 512 pixels means both images are drawn in full and nothing else uses
			// MARK.
			e.await("both emoticons drawn", () -> marked(e.paint()) == 2 * 16 * 16);
			bob.client.disconnect();
		} finally {
			server.stop();
		}
	}

	private static int marked(Image img) {
		// 176 x 220 matches the image Emulator.paint returns.
		int[] px = new int[176 * 220];
		img.getRGB(px, 0, 176, 0, 0, 176, 220);
		int n = 0;
		for (int i = 0; i < px.length; i++) {
			// Masks off alpha, comparing RGB only.
			n += (px[i] & 0xffffff) == MARK ? 1 : 0;
		}
		return n;
	}

	/** Picks bob in the buddy list and returns the chat tab's input box. */
	private static InputBox chatWithBob(Emulator e) throws Exception {
		MainScreen main = e.loggedIn();
		// Waits until bob is online before walking the list to him.
		e.await("bob online", () -> "online".equals(unnamed.Probe.where(main.getContacts(), "bob")));
		return Emulator.inputBox(e.pick("bob"));
	}
}
