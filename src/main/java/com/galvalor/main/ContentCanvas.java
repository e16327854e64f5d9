/*
 * Login-screen panel registered with id 10001 that paints by calling the owner's logo drawing and
 * ignores keys and ticks.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Graphics;

import unnamed.Panel;

final class ContentCanvas extends Panel {
	private final LoginScreen owner;

	ContentCanvas(LoginScreen owner, String name, int kind) {
		super(name, 10001);
		this.owner = owner;
	}

	public final void paint(Graphics g) {
		this.owner.paintLogo(g);
	}

	public final boolean handleKey(int key) {
		// Returning false reports every key as not handled by this panel.
		return false;
	}

	public final void tick(long time) {
	}
}
