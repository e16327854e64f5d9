package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import unnamed.InputBox;

/** With "Tiếng Việt: Bật" the chat box turns Telex keys into Vietnamese letters; "Tắt" types them as they are. */
public class VietnameseInputTest {
	private static final String OFF = "Ti\u1ebfng Vi\u1ec7t: T\u1eaft", ON = "Ti\u1ebfng Vi\u1ec7t: B\u1eadt";

	@Test
	public void telexFollowsTheToggle() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			e.login("alice", "secret");
			InputBox box = chatWithBob(e);
			e.choose(OFF);
			assertTrue(e.menuLabels(), e.menuLabels().indexOf(ON) >= 0);
			e.type("aa as");
			assertEquals("\u00c2 \u00e1", box.getText());
			e.choose(ON);
			assertTrue(e.menuLabels(), e.menuLabels().indexOf(OFF) >= 0);
			e.type(" aa");
			assertEquals("\u00c2 \u00e1 aa", box.getText());
			bob.client.disconnect();
		} finally {
			server.stop();
		}
	}

	/** Picks bob in the buddy list and returns the chat tab's input box. */
	private static InputBox chatWithBob(Emulator e) throws Exception {
		MainScreen main = e.loggedIn();
		e.await("bob online", () -> "online".equals(unnamed.Probe.where(main.getContacts(), "bob")));
		return Emulator.inputBox(e.pick("bob"));
	}
}
