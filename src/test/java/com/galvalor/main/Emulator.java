package com.galvalor.main;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.MenuNode;
import unnamed.Overlay;
import unnamed.Screen;
import unnamed.Widget;

/** Test helper: runs the real MIDlet in MicroEmulator's headless device and presses its keys. */
final class Emulator {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, FIRE = -5;

	final MIDlet midlet;
	final GalvalorMidlet app;

	private Emulator(MIDlet midlet, GalvalorMidlet app) {
		this.midlet = midlet;
		this.app = app;
	}

	/** Starts mChatMIDlet (splash, then the controller) and waits for its first tab. */
	static Emulator start() throws Exception {
		Headless.main(new String[] {"--propertiesjad", "mchat.jad", "--appclassloader", "system", "com.galvalor.main.mChatMIDlet"});
		for (int i = 0; i < 100; i++) {
			GalvalorMidlet app = GalvalorMidlet.getInstance();
			if (app != null && app.messenger != null && app.messenger.getCurrentScreen() != null) {
				Thread.sleep(500);
				return new Emulator(MIDletBridge.getCurrentMIDlet(), app);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the MIDlet did not show its first tab");
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** One device key press; the canvas loop takes one key every 100 ms. */
	void key(int code) throws Exception {
		display().keyPressed(code);
		display().keyReleased(code);
		Thread.sleep(180);
	}

	/** Types text with the phone keypad's multi-tap letters (a-z, space as 0, digits in 123 mode). */
	void type(String text) throws Exception {
		String[] pads = {" 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
		for (int i = 0; i < text.length(); i++) {
			char c = Character.toLowerCase(text.charAt(i));
			for (int k = 0; k < pads.length; k++) {
				int n = pads[k].indexOf(c);
				if (n >= 0) {
					for (int t = 0; t <= n; t++) {
						key('0' + k);
					}
					Thread.sleep(1200);
					break;
				}
			}
		}
	}

	Screen screen() {
		return app.messenger.getCurrentScreen();
	}

	Widget popup() {
		return screen().peekCommand();
	}

	/** Labels of the current screen's soft-key menu (left soft key). */
	Vector menuItems() throws Exception {
		Overlay bar = softKeys(screen());
		Field f = Overlay.class.getDeclaredField("items");
		f.setAccessible(true);
		return (Vector) f.get(bar);
	}

	String menuLabels() throws Exception {
		StringBuffer sb = new StringBuffer();
		Vector items = menuItems();
		for (int i = 0; i < items.size(); i++) {
			sb.append(((MenuNode) items.elementAt(i)).text).append('|');
		}
		return sb.toString();
	}

	/** Opens the left soft-key menu and picks the entry with this label. */
	void choose(String label) throws Exception {
		indexOf(label);
		Vector items = menuItems();
		key(SOFT_LEFT);
		if (items.size() > 1) {
			// looked up again with the menu open: a tab may add soft keys on its first tick
			int index = indexOf(label);
			for (int i = 0; i < index; i++) {
				key(DOWN);
			}
			key(FIRE);
		}
	}

	private int indexOf(String label) throws Exception {
		Vector items = menuItems();
		for (int i = 0; i < items.size(); i++) {
			if (((MenuNode) items.elementAt(i)).text.equals(label)) {
				return i;
			}
		}
		throw new AssertionError("no soft key " + label + " in " + menuLabels());
	}

	static Overlay softKeys(Screen screen) throws Exception {
		Field f = Screen.class.getDeclaredField("widgets");
		f.setAccessible(true);
		Vector widgets = (Vector) f.get(screen);
		for (int i = 0; i < widgets.size(); i++) {
			if (widgets.elementAt(i) instanceof Overlay) {
				return (Overlay) widgets.elementAt(i);
			}
		}
		throw new AssertionError("no soft-key bar on " + screen.getTitle());
	}

	/** Waits up to 20 s for the condition, painting the display meanwhile as the device does. */
	void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call().booleanValue()) {
				return;
			}
			paint();
			Thread.sleep(200);
		}
		throw new AssertionError("timed out waiting for " + what + " on " + screen().getTitle());
	}

	/** "Cài đặt" on the login tab: enters the server's address and saves it with "Lưu". */
	void useServer(StubServer server) throws Exception {
		choose("C\u00e0i \u0111\u1eb7t");
		((unnamed.TextField) ((SettingsForm) screen()).menu.findById(2)).setText(server.address());
		choose("L\u01b0u");
	}

	/** Fills the login form and picks "Đăng nhập". */
	void login(String user, String password) throws Exception {
		LoginScreen login = (LoginScreen) screen();
		login.setUsername(user);
		login.setPassword(password);
		choose("\u0110\u0103ng nh\u1eadp");
	}

	/** The buddy-list tab once its groups are in: they come as their own events, after the login one. */
	MainScreen loggedIn() throws Exception {
		await("the buddy list", () -> screen() instanceof MainScreen && popup() == null
				&& ((MainScreen) screen()).getContacts().getGroupNames().length > 0);
		return (MainScreen) screen();
	}

	/** Walks the buddy list of the current (buddy-list) tab down to the buddy and picks it with Fire: its chat tab. */
	ChatScreen pick(String buddy) throws Exception {
		unnamed.BuddyList list = ((MainScreen) screen()).getContacts();
		while (!buddy.equals(list.getSelectedName())) {
			key(DOWN);
		}
		key(FIRE);
		return (ChatScreen) screen();
	}

	/** A chat tab's input box. */
	static unnamed.InputBox inputBox(ChatScreen chat) throws Exception {
		Field f = ChatScreen.class.getDeclaredField("inputBox");
		f.setAccessible(true);
		return (unnamed.InputBox) f.get(chat);
	}

	/** The lines a text box (a ScrollableTextPanel) holds, joined together (each line ends in a space). */
	static String lines(Object textBox) throws Exception {
		Field f = unnamed.ScrollableTextPanel.class.getDeclaredField("entries");
		f.setAccessible(true);
		Vector entries = (Vector) f.get(textBox);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			java.lang.reflect.Method label = entries.elementAt(i).getClass().getDeclaredMethod("getLabel");
			label.setAccessible(true);
			sb.append(label.invoke(entries.elementAt(i)));
		}
		return sb.toString();
	}

	/** Paints the current display into an image, as the device does, and returns it. */
	Image paint() {
		Image img = Image.createImage(176, 220);
		display().paint(img.getGraphics());
		return img;
	}
}
