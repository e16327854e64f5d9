package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BuddyList;
import unnamed.KeyCodes;
import unnamed.ListRows;

/** Buddy-list rules: list filter, hiding offline buddies, the two views, scrolling; a '-' in an id means a room. */
public class BuddyListRulesTest {
	static final int OFF = 0x5A55AA56;
	static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = StubServer.start();
		Emulator.start().useServer(server);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void filterHideOfflineAndViews() throws Exception {
		BuddyList l = new BuddyList("t") {
			public void onSelect(String key, String nick) { }
		};
		l.addEntry("bob", "Bobby", "", 0, "Friends");
		l.addEntry("carol", "Cece", "", OFF, "Work");
		l.reload();
		assertEquals("Friends:|bob|Work:|carol|", ListRows.of(l));
		l.setFilter("cE"); // nickname prefix, any case, no headers
		assertEquals("carol|", ListRows.of(l));
		l.setFilter("car"); // or key prefix
		assertEquals("carol|", ListRows.of(l));
		l.setFilter("");
		l.setHideOffline(true);
		assertEquals("Friends:|bob|Work:|", ListRows.of(l));
		l.setStatus("bob", "", OFF); // going offline while hidden
		l.setMode(1);
		l.refresh();
		assertEquals("Online:|Offline:|", ListRows.of(l));
		l.setHideOffline(false);
		assertEquals("Online:|Offline:|carol|bob|", ListRows.of(l));
	}

	/** Moving down a long list, then filtering it or hiding offline buddies, keeps the selected row painted. */
	@Test
	public void scrolledListKeepsTheSelectionInsideItsRows() throws Exception {
		BuddyList l = new BuddyList("t") {
			public void onSelect(String key, String nick) { }
		};
		for (int i = 0; i < 20; i++) {
			l.addEntry("u" + i, "u" + i, "", i < 2 ? 0 : OFF, "Friends");
		}
		l.reload();
		l.setBounds(0, 0, 176, ListRows.bottom(l, 4)); // row 4 ends on the bottom edge
		Image img = Image.createImage(176, 220);
		down(l, 4);
		l.paint(img.getGraphics());
		assertEquals("u3", l.getSelectedName());
		down(l, 11);
		l.setFilter("u2"); // fewer rows than the scrolled-off ones
		l.paint(img.getGraphics());
		assertEquals("u2", l.getSelectedName());
		l.setFilter("");
		down(l, 15);
		l.setHideOffline(true);
		l.paint(img.getGraphics());
		assertNull(l.getSelectedName());
		assertEquals("Friends", l.getSelectedKey());
		down(l, 2);
		l.setStatus("u1", "", OFF); // the selected last row goes offline
		l.refresh();
		l.paint(img.getGraphics());
		assertEquals("u0", l.getSelectedName());
	}

	private static void down(BuddyList l, int times) {
		for (int i = 0; i < times; i++) {
			l.handleKey(KeyCodes.keyDown);
		}
	}

	@Test
	public void idWithDashIsARoom() throws Exception {
		Peer bob = Peer.login("bob", false);
		Peer carol = Peer.login("carol", false);
		Vector who = new Vector();
		who.addElement("carol");
		bob.client.createRoom("bob", "bob", "", who, "bob-x");
		carol.await("invite:bob-x");
		carol.client.sendMessage("bob-x", "a");
		carol.client.sendMessage("bob", "b");
		assertEquals("room:bob-x:carol:a", bob.await("room:bob-x:carol"));
		assertEquals("im:carol:b", bob.await("im:"));
	}
}
