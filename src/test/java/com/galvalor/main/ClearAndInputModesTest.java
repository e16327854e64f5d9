package com.galvalor.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.TextField;

/** "Xóa" deletes the character before the caret; '#' cycles abc, 123, ABC; form fields type plain text. */
public class ClearAndInputModesTest {
	@Test
	public void clearDeletesBeforeCaretAndHashCyclesModes() throws Exception {
		Emulator e = Emulator.start();
		e.choose("C\u00e0i \u0111\u1eb7t");
		TextField server = (TextField) ((SettingsForm) e.screen()).menu.findById(2);
		String url = server.getText();
		e.type("us");
		assertEquals(url + "us", server.getText());
		e.key(-3);
		e.key(Emulator.SOFT_RIGHT);
		assertEquals(url + "s", server.getText());

		e.key('#');
		e.key('7');
		e.key('#');
		e.type("d");
		assertEquals(url + "7Ds", server.getText());
	}
}
