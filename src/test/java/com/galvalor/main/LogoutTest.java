package com.galvalor.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** "Đăng xuất" and a dropped server both go back to the login tab, and login works again. */
public class LogoutTest {
	@Test
	public void logoutAndLostConnectionReturnToLogin() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			e.login("alice", "secret");
			e.loggedIn();
			e.choose("\u0110\u0103ng xu\u1ea5t");
			assertTrue(e.screen() instanceof LoginScreen);
			bob.await("record:alice:1515563606");

			e.login("alice", "secret");
			e.loggedIn();
			server.stop();
			// the client notices at a keepalive write (every 10 s)
			for (int i = 0; i < 200 && !(e.popup() instanceof LogoutCommand); i++) {
				e.paint();
				Thread.sleep(200);
			}
			assertTrue(e.popup() instanceof LogoutCommand);
			server = StubServer.start(server.port);
			e.key(Emulator.SOFT_LEFT); // "Có": logs in again from a new login tab
			e.loggedIn();
		} finally {
			server.stop();
		}
	}
}
