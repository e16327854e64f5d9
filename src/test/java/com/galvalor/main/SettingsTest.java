package com.galvalor.main;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The server address saved in "Cài đặt" is there after a restart, and the login there uses it. */
public class SettingsTest {
	@Test
	public void serverAddressSurvivesRestartAndIsUsed() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "home").toString());
		StubServer server = StubServer.start();
		try {
			Restart.start().useServer(server);
			String out = Restart.run();
			assertTrue(out, out.contains("url=" + server.address() + " user= password= prompt=false\n"));
			assertTrue(out, out.contains("logged in"));
		} finally {
			server.stop();
		}
	}
}
