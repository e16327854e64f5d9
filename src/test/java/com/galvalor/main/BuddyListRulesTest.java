package com.galvalor.main;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BuddyList;
import unnamed.ListRows;

/** Rules the buddy-list jobs rest on: list filter, hiding offline buddies, the two views; a '-' in an id means a room. */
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
