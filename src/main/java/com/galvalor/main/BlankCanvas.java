/*
 * Login-screen panel registered with id 10002 that draws nothing and does nothing on each tick.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Graphics;

import unnamed.Panel;

final class BlankCanvas extends Panel {
	private final LoginScreen owner;

	BlankCanvas(LoginScreen owner, String name, int kind) {
		super(name, 10002);
		this.owner = owner;
	}

	public final void paint(Graphics g) {
	}

	public final boolean handleKey(int key) {
		// Returning false reports every key as not handled by this panel.
		return false;
	}

	public final void tick(long time) {
	}
}
