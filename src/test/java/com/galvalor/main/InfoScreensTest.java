package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** "Hướng dẫn" and "Thông tin" open and "Đóng" returns to the login tab; "Cài đặt" opens the settings form. */
public class InfoScreensTest {
	@Test
	public void helpAboutAndSettingsOpenFromTheLoginTab() throws Exception {
		Emulator e = Emulator.start();
		LoginScreen login = (LoginScreen) e.screen();

		e.choose("H\u01b0\u1edbng d\u1eabn");
		assertTrue(e.screen() instanceof HelpForm);
		e.paint();
		e.key(Emulator.SOFT_RIGHT);
		assertTrue(e.screen() == login);

		e.choose("Th\u00f4ng tin");
		AboutForm about = (AboutForm) e.screen();
		assertTrue(Emulator.lines(about.textBox).indexOf("v1.0.0 ") >= 0);
		e.paint();
		e.key(Emulator.SOFT_RIGHT);
		assertTrue(e.screen() == login);

		e.choose("C\u00e0i \u0111\u1eb7t");
		assertTrue(e.screen() instanceof SettingsForm);
		assertEquals("C\u00e0i \u0111\u1eb7t", e.screen().getTitle());
		e.paint();
	}
}
