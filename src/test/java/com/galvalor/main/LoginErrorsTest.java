package com.galvalor.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** "Đăng nhập" with an empty id, an id with a space or an empty password shows its error popup; "Đóng" closes it. */
public class LoginErrorsTest {
	@Test
	public void eachBadLoginShowsItsPopupAndCloseDismissesIt() throws Exception {
		Emulator e = Emulator.start();
		LoginScreen login = (LoginScreen) e.screen();
		String loginKey = "\u0110\u0103ng nh\u1eadp";

		e.choose(loginKey);
		assertTrue(e.popup() instanceof AboutCommand);
		assertTrue(Emulator.lines(((BaseScreen) e.popup()).textBox).indexOf("ch\u01b0a nh\u1eadp t\u00ean") > 0);
		e.paint();
		e.key(Emulator.SOFT_LEFT);
		assertNull(e.popup());

		e.type("a b");
		e.choose(loginKey);
		assertTrue(e.popup() instanceof HelpCommand);
		e.key(Emulator.SOFT_LEFT);
		assertNull(e.popup());

		login.setUsername("bob");
		e.choose(loginKey);
		assertTrue(e.popup() instanceof BackCommand);
		e.key(Emulator.SOFT_LEFT);
		assertNull(e.popup());
		assertTrue(e.screen() == login);
	}
}
