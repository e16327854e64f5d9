/*
 * Types part of a user id, pauses and restarts the MIDlet through MicroEmulator's bridge, and
 * checks that the same login tab and its text survive. Choosing "Thoát" then ends it, so the
 * bridge no longer reports it as current.
 */
package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.TextField;

/** Pause and resume keep the login tab; "Thoát" ends the MIDlet. */
public class LifecycleTest {
	@Test
	public void pauseResumeKeepsLoginTabAndExitEnds() throws Exception {
		Emulator e = Emulator.start();
		LoginScreen login = (LoginScreen) e.screen();
		e.type("bob");

		MIDletBridge.getMIDletAccess(e.midlet).pauseApp();
		// The sleeps give each lifecycle call time to take effect.
		Thread.sleep(300);
		MIDletBridge.getMIDletAccess(e.midlet).startApp();
		Thread.sleep(300);
		assertTrue(e.screen() == login);
		assertTrue(e.display().getCurrent() instanceof unnamed.GameCanvas);
		e.type("by");
		assertEquals("bobby", ((TextField) login.menu.findById(2)).getText());

		e.choose("Tho\u00e1t");
		Thread.sleep(500);
		assertTrue(MIDletBridge.getCurrentMIDlet() != e.midlet);
	}
}
