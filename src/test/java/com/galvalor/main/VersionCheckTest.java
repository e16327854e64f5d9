package com.galvalor.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** "Kiểm tra phiên bản" on the login tab offers the newer version; "Có" hands its page to the device. */
public class VersionCheckTest {
	@Test
	public void newerVersionOffersUpdateAndYesOpensItsPage() throws Exception {
		Vector requests = new Vector();
		// The platform request is only observable through the text handed to Message listeners,
		// which this collects.
		Message.addListener((level, title, text, error) -> requests.addElement(text));
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			e.choose("Ki\u1ec3m tra phi\u00ean b\u1ea3n");
			e.await("the update dialog", () -> e.popup() instanceof UpdateDialog);
			String text = Emulator.lines(((BaseScreen) e.popup()).textBox);
			assertTrue(text, text.indexOf("1.0.1") > 0);

			e.key(Emulator.SOFT_LEFT);
			e.await("the platform request", () -> requests.toString().indexOf("http://") > 0);
			assertNull(e.popup());
		} finally {
			server.stop();
		}
	}
}
