package com.galvalor.main;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** With "Nhớ mật khẩu" and "Tự động đăng nhập" the next start has the id and password and offers auto login. */
public class RememberLoginTest {
	@Test
	public void rememberedLoginAndAutoLoginAfterRestart() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "home").toString());
		StubServer server = StubServer.start();
		try {
			Emulator e = Restart.start();
			e.useServer(server);
			for (int i = 0; i < 6; i++) {
				e.key(i % 3 < 2 ? Emulator.DOWN : Emulator.FIRE); // ticks items 8 and 10
			}
			e.login("alice", "secret");
			e.loggedIn();
			String out = Restart.run();
			assertTrue(out, out.contains(" user=alice password=secret prompt=true\n"));
			assertTrue(out, out.contains("logged in"));
		} finally {
			server.stop();
		}
	}
}
