/*
 * A ChatConnection reports to this listener while it logs in as a second user. Each callback the
 * tests check turns into a prefixed string in the events Vector. add and await both synchronize on
 * the Peer, so a callback on the connection's thread wakes a waiting test thread. login returns
 * only once the login callback reports code 0.
 */
package com.galvalor.main;

import java.util.Vector;

import unnamed.ChatConnection;
import unnamed.ChatListener;
import unnamed.Contact;
import unnamed.Session;
import unnamed.StringSet;

/** Test helper: a second user on the connection class itself, recording every event it gets as text. */
final class Peer implements ChatListener {
	final ChatConnection client = new ChatConnection(this);
	private final Vector events = new Vector();

	static Peer login(String user, boolean invisible) throws Exception {
		Peer p = new Peer();
		p.client.login(user, "secret", invisible);
		// A login answered with any other code never matches and fails here after 20 s.
		p.await("entry:0");
		return p;
	}

	private synchronized void add(String event) {
		events.addElement(event);
		notifyAll();
	}

	/** Waits up to 20 s for an event that starts with the prefix and returns it. */
	synchronized String await(String prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			for (int i = 0; i < events.size(); i++) {
				String e = (String) events.elementAt(i);
				// The first match in arrival order is removed, so a later call with the same
				// prefix waits for a new event.
				if (e.startsWith(prefix)) {
					events.removeElementAt(i);
					return e;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new AssertionError("no event " + prefix + " in " + events);
			}
			// wait releases the lock so add can run; any wakeup rescans the list and recomputes
			// the time left.
			wait(left);
		}
	}

	public void onLogin(Session session, int code) { add("entry:" + code); }
	public void onPresence(Contact c) { add("record:" + c.id + ":" + c.status); }
	public void onInstantMessage(String from, String text) { add("im:" + from + ":" + text); }
	public void onRoomInvite(String host, String room, String msg) { add("invite:" + room); }
	public void onRoomMessage(String room, String from, String text) { add("room:" + room + ":" + from + ":" + text); }
	public void onBuddyRequest(String who, String msg) { add("request:" + who); }
	public void onBuddyRejected(String who, String msg) { add("rejected:" + who); }
	public void onBuddyAdded(String id) { add("added:" + id); }
	public void onMessage(String text) { add("message:" + text); }
	public void onDisconnected() { add("stop"); }
	public void onLoggedInElsewhere() { add("reset"); }
	public void onRefresh() { add("refresh"); }
	public void onGroup(String name, StringSet set) { add("group:" + name); }
	public void onBuddyRemoved(String id) { add("removed:" + id); }
	/**
	 * Only the length of the first row is recorded.
	 */
	public void onTable(String[][] t) { add("nicks:" + t[0].length); }
	/**
	 * These callbacks record nothing.
	 */
	public void onSelect(String s) { }
	public void onLoginSent() { }
	public void onToggle(boolean b) { }
	public void onFlag(String who, boolean typing) { }
	public void onStatusChanged(int status) { }
}
