package com.galvalor.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.Probe;

/** A buddy moves to Online when it logs in and back to Offline when it drops. */
public class PresenceTest {
	@Test
	public void buddyMovesBetweenOnlineAndOffline() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			e.login("alice", "secret");
			BuddyList list = e.loggedIn().getContacts();
			assertEquals("offline", Probe.where(list, "bob"));
			Peer bob = Peer.login("bob", false);
			e.await("bob online", () -> "online".equals(Probe.where(list, "bob")));
			bob.client.disconnect();
			e.await("bob offline", () -> "offline".equals(Probe.where(list, "bob")));
		} finally {
			server.stop();
		}
	}
}
