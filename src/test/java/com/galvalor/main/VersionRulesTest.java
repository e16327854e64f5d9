/*
 * Checks the version check at two levels: GalvalorMidlet's private isNewer, called by reflection
 * over a table of cases, and the running client. The client is first pointed at a ChatServer child
 * process whose data file holds only version 1.0.0, then at a bare ServerSocket that accepts the
 * request and closes without answering. The second test launches stubs/ChatServer.java from the
 * working directory and writes its log under target.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

/** Rules the version check rests on: the comparison, the "current" answer, a failing server. */
public class VersionRulesTest {
	@Test
	public void comparesDottedFieldsAsNumbers() throws Exception {
		Method isNewer = GalvalorMidlet.class.getDeclaredMethod("isNewer", String.class, String.class);
		isNewer.setAccessible(true);
		// Each row is candidate, current, expected; 1.10 against 1.9 compares 10 with 9 in the
		// second field, so it is newer though it sorts lower as text.
		String[][] cases = {
			{"1.0.1", "1.0.0", "true"}, {"1.10", "1.9", "true"}, {"2", "1.9.9", "true"},   // newer
			{"1.0.0", "1.0.0", "false"}, {"1.0", "1.0.0", "false"},                        // same (a missing field is 0)
			{"0.9.9", "1.0.0", "false"},                                                   // older
			{"v2", "1.0.0", "false"}, {"", "1.0.0", "false"},                              // malformed: a non-digit counts -1
		};
		for (int i = 0; i < cases.length; i++) {
			assertEquals(cases[i][0] + " vs " + cases[i][1], Boolean.valueOf(cases[i][2]), isNewer.invoke(null, cases[i][0], cases[i][1]));
		}
	}

	@Test
	public void sameVersionSaysCurrentAndAFailingServerEndsTheBusyPopup() throws Exception {
		// Binds port 0 only to learn a free port, then releases it for the stub process.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		File data = File.createTempFile("accounts", ".txt");
		Files.write(data.toPath(), "version 1.0.0\n".getBytes("UTF-8"));
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ChatServer.java", "" + port, data.getPath())
				.redirectErrorStream(true).redirectOutput(new File("target/stub-" + port + ".log")).start();
		try {
			Emulator e = Emulator.start();
			e.await("the stub", () -> connects(port));
			useAddress(e, "127.0.0.1:" + port + "/usrinf/mc/");
			e.choose("Ki\u1ec3m tra phi\u00ean b\u1ea3n");
			e.await("the answer", () -> e.popup() instanceof InfoDialog);
			assertTrue(Emulator.lines(((BaseScreen) e.popup()).textBox).indexOf("phi\u00ean b\u1ea3n m\u1edbi nh\u1ea5t.") > 0);
			e.key(Emulator.SOFT_LEFT);

			ServerSocket silent = new ServerSocket(0);
			// The accept below gives up after 20 seconds with a SocketTimeoutException if the
			// client never asks.
			silent.setSoTimeout(20000);
			useAddress(e, "127.0.0.1:" + silent.getLocalPort() + "/usrinf/mc/");
			e.choose("Ki\u1ec3m tra phi\u00ean b\u1ea3n");
			// Leaving the accepted request unanswered keeps the client in its busy popup, so that
			// popup can be checked now.
			Socket request = silent.accept();
			assertTrue(e.popup() instanceof CancelCommand);
			assertTrue(Emulator.lines(((BaseScreen) e.popup()).textBox).startsWith("\u0110ang ki\u1ec3m tra phi\u00ean b\u1ea3n m\u1edbi..."));
			// Closing both sockets fails the request; the busy popup must then end without any
			// update offer.
			silent.close();
			request.close();
			e.await("the busy popup to end", () -> !(e.popup() instanceof CancelCommand));
			assertFalse(e.popup() instanceof UpdateDialog);
		} finally {
			stub.destroy();
			data.delete();
		}
	}

	private static boolean connects(int port) {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (Exception notYet) {
			return false;
		}
	}

	/** "Cài đặt" on the login tab: enters the server's address and saves it with "Lưu". */
	private static void useAddress(Emulator e, String address) throws Exception {
		e.choose("C\u00e0i \u0111\u1eb7t");
		((unnamed.TextField) ((SettingsForm) e.screen()).menu.findById(2)).setText(address);
		e.choose("L\u01b0u");
	}
}
