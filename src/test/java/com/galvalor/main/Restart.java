package com.galvalor.main;

import java.lang.reflect.Constructor;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Config;
import unnamed.TextField;

/** Test helper: a phone restart = the MIDlet in a new JVM on the same file record stores (under user.home). */
final class Restart {
	/** Emulator.start on MicroEmulator's file record stores. */
	static Emulator start() throws Exception {
		Headless.main(new String[] {"--propertiesjad", "mchat.jad", "--appclassloader", "system", "--rms", "file", "com.galvalor.main.mChatMIDlet"});
		for (int i = 0; i < 100 && (GalvalorMidlet.getInstance() == null || GalvalorMidlet.getInstance().messenger == null
				|| GalvalorMidlet.getInstance().messenger.getCurrentScreen() == null); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		Constructor<Emulator> c = Emulator.class.getDeclaredConstructor(MIDlet.class, GalvalorMidlet.class);
		c.setAccessible(true);
		return c.newInstance(MIDletBridge.getCurrentMIDlet(), GalvalorMidlet.getInstance());
	}

	/** Runs main in a new JVM with this class path and user.home; returns what it printed. */
	static String run() throws Exception {
		return new String(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + System.getProperty("user.home"), Restart.class.getName()).redirectErrorStream(true).start().getInputStream().readAllBytes(), "UTF-8");
	}

	/** Prints the server address, the login fields and whether the auto-login prompt is up, then logs in (by the prompt if up). */
	public static void main(String[] args) throws Exception {
		try {
			Emulator e = start();
			LoginScreen login = (LoginScreen) e.screen();
			System.out.println("url=" + Config.serverUrl + " user=" + ((TextField) login.menu.findById(2)).getText() + " password="
					+ ((TextField) login.menu.findById(3)).getText() + " prompt=" + (e.popup() instanceof ExitCommand));
			if (e.popup() instanceof ExitCommand) {
				e.key(Emulator.SOFT_LEFT);
			} else {
				e.login("bob", "secret");
			}
			e.loggedIn();
			System.out.println("logged in");
		} finally {
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}
	}
}
