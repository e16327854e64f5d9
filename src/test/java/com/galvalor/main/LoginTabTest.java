package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.TextField;
import unnamed.ToggleItem;

/** Splash, then the login tab with its form and soft keys; typing with the phone keys; the tab goes at login. */
public class LoginTabTest {
	@Test
	public void loginTabShowsFormAndTakesPhoneKeys() throws Exception {
		Emulator e = Emulator.start();
		LoginScreen login = (LoginScreen) e.screen();
		assertEquals("Yahoo!", login.getTitle());
		assertTrue(login.menu.findById(8) instanceof ToggleItem);
		assertTrue(login.menu.findById(9) instanceof ToggleItem);
		assertTrue(login.menu.findById(10) instanceof ToggleItem);
		String keys = e.menuLabels();
		assertTrue(keys, keys.indexOf("\u0110\u0103ng nh\u1eadp|C\u00e0i \u0111\u1eb7t|H\u01b0\u1edbng d\u1eabn|Th\u00f4ng tin|") >= 0);
		assertTrue(keys, keys.endsWith("Tho\u00e1t|"));

		e.type("bob");
		e.key(Emulator.DOWN);
		e.type("pw");
		e.paint();
		assertEquals("bob", ((TextField) login.menu.findById(2)).getText());
		assertEquals("pw", ((TextField) login.menu.findById(3)).getText().toLowerCase());

		e.key(Emulator.DOWN);
		ToggleItem remember = (ToggleItem) login.menu.findById(8);
		e.key(Emulator.FIRE);
		assertTrue(remember.isEnabled());

		e.app.messenger.removeScreen("Yahoo!"); // as a login does before it adds the buddy-list tab
		assertNull(e.screen());
		e.app.messenger.paint(Image.createImage(176, 220).getGraphics());
	}
}
