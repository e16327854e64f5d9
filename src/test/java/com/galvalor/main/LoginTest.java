package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.BuddyList;

/** Job: login against the stubs/ server: buddy list with groups and who is online; wrong password; cancel. */
public class LoginTest {
	@Test
	public void goodLoginShowsBuddyListWrongPasswordAsksToRetry() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);

			e.login("alice", "wrong");
			assertTrue(e.popup() instanceof ReconnectCommand);
			e.await("the retry popup", () -> e.popup() instanceof LoginCommand);
			e.key(Emulator.SOFT_RIGHT);
			assertTrue(e.screen() instanceof LoginScreen);

			e.login("alice", "secret");
			MainScreen main = e.loggedIn();
			BuddyList list = main.getContacts();
			String groups = String.join(",", list.getGroupNames());
			assertTrue(groups, groups.indexOf("Friends") >= 0);
			e.await("bob online", () -> "online".equals(unnamed.Probe.where(list, "bob")));
			assertEquals("offline", unnamed.Probe.where(list, "carol"));
			bob.client.disconnect();
		} finally {
			server.stop();
		}
	}
}
