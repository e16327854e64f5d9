package com.galvalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.MenuNode;
import unnamed.Overlay;
import unnamed.TextField;

/** "Ký tự đặc biệt" opens the picker, the chosen character lands at the caret, "Ẩn" closes it and "Xóa" returns. */
public class SpecialCharactersTest {
	private static final String SPECIAL = "K\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", CLEAR = "X\u00f3a";

	@Test
	public void pickerPutsCharacterAtCaretAndHideBringsBackClear() throws Exception {
		Emulator e = Emulator.start();
		TextField user = (TextField) ((LoginScreen) e.screen()).menu.findById(2);
		e.type("ab");
		e.key(-3);
		e.choose(SPECIAL);
		assertTrue(ViewManager.topOverlay.isVisible());
		assertEquals("\u1ea8n", rightKey(e));
		e.key(-4);
		e.key(Emulator.FIRE);
		assertEquals("a-b", user.getText());
		e.await("Xóa", () -> CLEAR.equals(rightKey(e)));

		e.choose(SPECIAL);
		e.key(Emulator.SOFT_RIGHT);
		assertFalse(ViewManager.topOverlay.isVisible());
		assertEquals(CLEAR, rightKey(e));
		assertEquals("a-b", user.getText());
	}

	/** The label of the right soft key. */
	private static String rightKey(Emulator e) throws Exception {
		Field f = Overlay.class.getDeclaredField("softKeyItem");
		f.setAccessible(true);
		return ((MenuNode) f.get(Emulator.softKeys(e.screen()))).text;
	}
}
