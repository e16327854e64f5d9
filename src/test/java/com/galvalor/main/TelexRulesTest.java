package com.galvalor.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.VietnameseTelex;

/** The Telex rules the chat box types through (VietnameseTelex.applyTelex), keys given one by one at the caret. */
public class TelexRulesTest {
	/** Types the keys into an empty text; '<' moves the caret one place left. */
	private static String telex(String keys) {
		StringBuffer s = new StringBuffer();
		int caret = 0;
		for (int i = 0; i < keys.length(); i++) {
			if (keys.charAt(i) == '<') {
				caret--;
			} else if (!VietnameseTelex.applyTelex(s, caret, keys.charAt(i))) {
				caret++;
			}
		}
		return s.toString();
	}

	@Test
	public void modifierKeysAndTheirUndo() {
		assertEquals("\u00e2 \u0103 \u00ea \u00f4 \u01a1 \u01b0 \u0111 \u00c2 \u0110", telex("aa aw ee oo ow uw dd AA Dd"));
		assertEquals("aa", telex("aaa"));
		assertEquals("d", telex("ddz"));
		assertEquals("\u01b0", telex("w"));
		assertEquals("w", telex("ww"));
		assertEquals("uw", telex("uww"));
	}

	@Test
	public void toneKeysMarkTheRightVowel() {
		assertEquals("\u00e1 \u00e0 \u1ea3 \u00e3 \u1ea1", telex("as af ar ax aj"));
		assertEquals("as", telex("ass"));
		assertEquals("\u00e0", telex("asf"));
		assertEquals("h\u00f2a qu\u00e1 gi\u00e1 ti\u1ebfng", telex("hoaf quas gias tieengs"));
		assertEquals("a s", telex("a s"));
	}

	@Test
	public void zRemovesToneOrModifierEvenInsideAWord() {
		assertEquals("a", telex("asz"));
		assertEquals("a", telex("aaz"));
		assertEquals("az", telex("az"));
		assertEquals("an", telex("ans<z"));
		assertEquals("azn", telex("an<z")); // the vowel starts the text: nothing before it to look at
	}
}
