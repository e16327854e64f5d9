/*
 * Checks a buzz in both directions. MicroEmulator's current Device is swapped for a reflection
 * proxy that counts vibrate calls and forwards every call to the real device. A <ding> from bob
 * must show as "bob:BUZZ!!" in his tab and vibrate exactly once. Alice's "Buzz" must then send
 * <ding> back and add "alice:BUZZ!!!".
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import unnamed.ChatProbe;

/** "Buzz" sends <ding>; both sides show BUZZ and the receiver's playBuzz vibrates the phone. */
public class BuzzTest {
	@Test
	public void buzzBothWays() throws Exception {
		StubServer server = StubServer.start();
		try {
			Emulator e = Emulator.start();
			e.useServer(server);
			Peer bob = Peer.login("bob", false);
			e.login("alice", "secret");
			e.loggedIn();
			int[] vibrations = {0};
			Device device = DeviceFactory.getDevice();
			// Replaces the static "device" field so that code asking DeviceFactory gets the
			// counting proxy.
			Field current = DeviceFactory.class.getDeclaredField("device");
			current.setAccessible(true);
			current.set(null, Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] {Device.class}, (proxy, m, args) -> {
				vibrations[0] += m.getName().equals("vibrate") ? 1 : 0;
				// Passes each call on with its original arguments, so device behaviour is
				// otherwise unchanged.
				return m.invoke(device, args);
			}));

			bob.client.sendMessage("alice", "<ding>");
			e.await("bob's buzz", () -> e.app.messenger.findScreen("bob") != null
					&& ChatProbe.transcript(e.app.messenger.findScreen("bob")).equals("bob:BUZZ!!|"));
			assertEquals(1, vibrations[0]);
			e.key(-4); // right, to bob's tab
			e.choose("Buzz");
			assertEquals("im:alice:<ding>", bob.await("im:"));
			assertEquals("bob:BUZZ!!|alice:BUZZ!!!|", ChatProbe.transcript(e.screen()));
		} finally {
			server.stop();
		}
	}
}
