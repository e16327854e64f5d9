/*
 * MIDlet entry point: the first start shows a splash canvas, and later starts with a context
 * reopen the login screen. Pause and destroy are forwarded to the context, and destroy also drops
 * it, so a start after that shows the splash again.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class mChatMIDlet extends MIDlet {
	public GalvalorMidlet mContext;

	public void startApp() {
		// mContext is not assigned in this class; while it is null, pause and destroy do nothing.
		if (this.mContext == null) {
			SplashCanvas splash = new SplashCanvas(this, this);
			Display.getDisplay(this).setCurrent(splash);
		} else {
			this.mContext.showLoginScreen();
		}
	}

	public void pauseApp() {
		if (this.mContext != null) {
			this.mContext.pause();
		}
	}

	public void destroyApp(boolean unconditional) {
		if (this.mContext != null) {
			this.mContext.shutdown();
			this.mContext = null;
			System.gc();
		}
	}
}
