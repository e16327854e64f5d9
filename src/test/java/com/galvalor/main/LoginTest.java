package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import unnamed.BuddyList;
import unnamed.TextField;

/** Login against the stubs/ server: buddy list with groups and who is online; wrong password; cancel while connecting disconnects. */
public class LoginTest {
	@Test
	public void goodLoginShowsBuddyListWrongPasswordAsksToRetry() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			ServerSocket silent = new ServerSocket(0);
			e.choose("C\u00e0i \u0111\u1eb7t");
			((TextField) ((SettingsForm) e.screen()).menu.findById(2)).setText("127.0.0.1:" + silent.getLocalPort() + "/usrinf/mc/");
			e.choose("L\u01b0u");
			e.login("alice", "secret");
			Socket socket = silent.accept();
			socket.setSoTimeout(10000);
			e.key(Emulator.SOFT_RIGHT);
			assertNull(e.popup());
			while (socket.getInputStream().read() >= 0) {
				// the login packet, then the end of the stream (a SocketTimeoutException if it is kept open)
			}
			silent.close();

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
