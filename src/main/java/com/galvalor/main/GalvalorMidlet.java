// The running client: owns the theme, the tab manager (ChatList) and the connection, and turns network callbacks into UI changes on the tick thread.
package com.galvalor.main;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.BuddyList;
import unnamed.ChatConnection;
import unnamed.ChatListener;
import unnamed.Config;
import unnamed.Contact;
import unnamed.DigitRenderer;
import unnamed.FontRenderer;
import unnamed.HttpLoader;
import unnamed.MainController;
import unnamed.RecordStoreIO;
import unnamed.Screen;
import unnamed.Session;
import unnamed.StatusCodes;
import unnamed.StringSet;
import unnamed.TableRequest;
import unnamed.TextFont;

public final class GalvalorMidlet extends MainController implements ChatListener {
    /**
     * Set by the constructor, so getInstance returns null until a client has been built.
     */
    private static GalvalorMidlet instance;
    /**
     * Chosen in the constructor from StatusCodes.stateA: 0 selects "/largeres", and any other
     * value selects "/smallres".
     */
    public static String bundlePath;

    /**
     * Status given to buddies added from group lists or add-buddy events before any presence for
     * them arrives.
     */
    private static final int OFFLINE = 0x5A55AA56;
    /**
     * Type codes stored as the first element of each queued Object[]. handle switches on them.
     */
    private static final int EV_LOGIN = 0, EV_GROUP = 1, EV_PRESENCE = 2, EV_REFRESH = 3, EV_IM = 4, EV_INVITE = 5,
            EV_ROOM = 6, EV_BUDDY_ADDED = 7, EV_BUDDY_REMOVED = 8, EV_BUDDY_REQUEST = 9, EV_BUDDY_REJECTED = 10,
            EV_MESSAGE = 11, EV_TABLE = 12, EV_DISCONNECTED = 13, EV_LOGGED_IN_ELSEWHERE = 14, EV_VERSION = 15;

    public ColorTheme screens;
    public ChatList messenger;
    public ChatConnection connection;
    public TextFont boldFont;
    public TextFont normalFont;
    public boolean compact;
    public Image avatar;
    public Image availableIcon;
    public Image busyIcon;
    public Image invisibleIcon;
    public String currentUser;
    public boolean autoLogin;
    public boolean showTimestamps;
    /**
     * These defaults stay when the settings record cannot be opened. saveSettings writes sortMode
     * and then showOffline, and the constructor reads them back in that same order.
     */
    public boolean showOffline = true;
    public int sortMode;

    private LoginScreen loginScreen;
    /** A login is under way (cleared by its result). */
    private boolean connecting;
    /** Logged in and the session has not been reported lost yet. */
    private boolean online;
    private int reconnectTimer = -1;
    /** Network callbacks waiting for the tick thread: Object[] {Integer type, arg, arg, arg}. */
    private final Vector events = new Vector();

    public GalvalorMidlet(MIDlet midlet) {
        super(midlet);
        // The instance is published first so that everything built afterwards can reach the client
        // through getInstance.
        instance = this;
        boldFont = new FontRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        normalFont = new FontRenderer(Font.getDefaultFont());
        bundlePath = StatusCodes.stateA == 0 ? "/largeres" : "/smallres";
        screens = new LayoutMetrics(this);
        screens.setTheme(0);
        // A failed load is ignored. The icon that failed, and any after it, stays null.
        try {
            availableIcon = Image.createImage("/ym_status_available.png");
            busyIcon = Image.createImage("/ym_status_busy.png");
            invisibleIcon = Image.createImage("/ym_status_offline.png");
        } catch (Exception e) {
        }
        RecordStoreIO rs = new RecordStoreIO();
        if (rs.open("settings", 0)) {
            sortMode = rs.readInt();
            showOffline = rs.readBoolean();
            rs.close();
        }
        messenger = new ChatList();
        setScreen(messenger, false);
    }

    public static GalvalorMidlet getInstance() {
        return instance;
    }

    public static Canvas getCanvas(GalvalorMidlet o) {
        return o.canvas;
    }

    /**
     * Static bridges for other classes. MainScreen's log-out key calls returnToLoginFor with
     * false, so no automatic login follows.
     */
    static void returnToLoginFor(GalvalorMidlet o, boolean relogin) {
        o.returnToLogin(relogin);
    }

    static int resetReconnectTimer(GalvalorMidlet o, int value) {
        return o.reconnectTimer = value;
    }

    /** First call puts the login tab up and starts the loop; later calls (MIDlet resume) show it again. */
    public final void showLoginScreen() {
        // The null check stops a resume from adding a second login tab.
        if (loginScreen == null) {
            loginScreen = new LoginScreen(messenger);
            messenger.addScreen(loginScreen);
        }
        start();
    }

    public final void pause() {
        stop();
    }

    public final void shutdown() {
        clearScreen();
        // connection stays null until the first connect, hence the check before disconnecting.
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Each call makes a new ChatConnection with this client as its listener. connecting stays true
     * until an EV_LOGIN or a disconnect event is handled.
     */
    public final void connect(String user, String pass, boolean invisible, boolean autoLogin) {
        this.autoLogin = autoLogin;
        connecting = true;
        connection = new ChatConnection(this);
        connection.login(user, pass, invisible);
    }

    public final void sendMessage(String to, String text) {
        connection.sendMessage(to, text);
    }

    public final void playBuzz() {
        Display display = Display.getDisplay(midlet);
        display.vibrate(500);
        AlertType.ALARM.playSound(display);
    }

    public final void saveSettings() {
        RecordStoreIO rs = new RecordStoreIO();
        if (rs.open("settings", 3)) {
            rs.writeInt(sortMode);
            rs.writeBoolean(showOffline);
            rs.close();
        }
    }

    /** Asks the server for the newest version; the answer reaches LoginScreen.onVersionResult on the tick thread. */
    public final void startVersionCheck() {
        new Thread(new Runnable() {
            public void run() {
                checkVersion();
            }
        }).start();
    }

    /**
     * Runs on the worker thread started by startVersionCheck. A failed fetch or decode, or an
     * empty body, posts false with the installed version. Otherwise it posts whether the served
     * version is newer, together with that version.
     */
    private void checkVersion() {
        String current = midlet.getAppProperty("MIDlet-Version");
        String latest = null;
        byte[] body = HttpLoader.httpGet("http://" + Config.serverUrl + "version");
        try {
            if (body != null) {
                latest = new String(body, "UTF-8").trim();
            }
        } catch (Exception e) {
        }
        if (latest == null || latest.length() == 0) {
            post(EV_VERSION, new Boolean(false), current, null);
        } else {
            post(EV_VERSION, new Boolean(isNewer(latest, current)), latest, null);
        }
    }

    /** Compares dotted version numbers field by field, e.g. "1.2.0" is newer than "1.0.0". */
    private static boolean isNewer(String latest, String current) {
        // Worked example, "1.10" against "1.9": the first fields 1 and 1 match, both indexes step
        // past the dot, then 10 beats 9, so the result is true. A shorter string reads as zeros,
        // so "1.0" against "1" compares 0 with 0 and ends false. Equal strings also give false.
        int i = 0;
        int j = 0;
        while (i < latest.length() || j < current.length()) {
            int a = 0;
            int b = 0;
            for (; i < latest.length() && latest.charAt(i) != '.'; i++) {
                a = a * 10 + Character.digit(latest.charAt(i), 10);
            }
            for (; j < current.length() && current.charAt(j) != '.'; j++) {
                b = b * 10 + Character.digit(current.charAt(j), 10);
            }
            if (a != b) {
                return a > b;
            }
            i++;
            j++;
        }
        return false;
    }

    private void returnToLogin(boolean relogin) {
        // When the home tab is already the login tab, nothing is torn down, so a retry keeps the
        // typed fields. Otherwise all tabs are reset and a fresh login tab is built, pre-filled
        // from the session on relogin.
        if (messenger.findScreen("Yahoo!") != loginScreen) {
            online = false;
            messenger.reset();
            loginScreen = new LoginScreen(messenger);
            messenger.addScreen(loginScreen);
            if (relogin) {
                Session s = connection.getSession();
                loginScreen.setUsername(s.username);
                loginScreen.setPassword(s.password);
            }
        }
        messenger.setCurrentScreen(loginScreen);
        if (relogin) {
            loginScreen.doLogin();
        }
    }

    // ---- ChatListener: called on the network thread, queued for the tick thread ----

    private void post(int type, Object a, Object b, Object c) {
        events.addElement(new Object[] {new Integer(type), a, b, c});
    }

    /**
     * Callbacks the client ignores.
     */
    public void onSelect(String id) {
    }

    public void onToggle(boolean enabled) {
    }

    public void onLoginSent() {
    }

    public void onStatusChanged(int status) {
    }

    public void onFlag(String who, boolean typing) {
    }

    public void onLogin(Session session, int code) {
        post(EV_LOGIN, session, new Integer(code), null);
    }

    public void onGroup(String group, StringSet members) {
        post(EV_GROUP, group, members, null);
    }

    public void onPresence(Contact contact) {
        post(EV_PRESENCE, contact, null, null);
    }

    public void onRefresh() {
        post(EV_REFRESH, null, null, null);
    }

    public void onInstantMessage(String from, String text) {
        post(EV_IM, from, text, null);
    }

    public void onRoomInvite(String host, String room, String msg) {
        post(EV_INVITE, host, room, msg);
    }

    public void onRoomMessage(String room, String from, String text) {
        // The sender goes into the first slot and the room into the second, the same slots
        // EV_INVITE uses for host and room, so handle reads the room from b for both.
        post(EV_ROOM, from, room, text);
    }

    public void onBuddyAdded(String id) {
        post(EV_BUDDY_ADDED, id, null, null);
    }

    public void onBuddyRemoved(String id) {
        post(EV_BUDDY_REMOVED, id, null, null);
    }

    public void onBuddyRequest(String who, String msg) {
        post(EV_BUDDY_REQUEST, who, msg, null);
    }

    public void onBuddyRejected(String who, String msg) {
        post(EV_BUDDY_REJECTED, who, msg, null);
    }

    public void onMessage(String text) {
        post(EV_MESSAGE, text, null, null);
    }

    public void onTable(String[][] table) {
        post(EV_TABLE, table, null, null);
    }

    public void onDisconnected() {
        post(EV_DISCONNECTED, null, null, null);
    }

    public void onLoggedInElsewhere() {
        post(EV_LOGGED_IN_ELSEWHERE, null, null, null);
    }

    /** Runs the queued network callbacks; called by ChatList.update on the tick thread. */
    final void dispatchEvents() {
        // Taking from the front keeps arrival order. size is re-read on each pass, so events
        // posted while a handler runs are handled in the same call.
        while (events.size() > 0) {
            Object[] e = (Object[]) events.elementAt(0);
            events.removeElementAt(0);
            handle(((Integer) e[0]).intValue(), e[1], e[2], e[3]);
        }
    }

    private void handle(int type, Object a, Object b, Object c) {
        // Login, connection-loss, version and server-message events are handled before this check
        // because they can come while no buddy-list tab exists. The other events are dropped while
        // mainScreen is null.
        switch (type) {
            case EV_LOGIN:
                connecting = false;
                // 0 is taken as success. Codes 3 and 13 pick their own message and any other code
                // picks the generic one, and each is followed by a retry question.
                if (((Integer) b).intValue() == 0) {
                    loggedIn((Session) a);
                } else {
                    dismissConnecting();
                    int code = ((Integer) b).intValue();
                    ask(false, (code == 3 ? "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng t\u1ed3n t\u1ea1i."
                            : code == 13 ? "Sai m\u1eadt kh\u1ea9u." : "\u0110\u0103ng nh\u1eadp kh\u00f4ng th\u00e0nh c\u00f4ng.")
                            + " B\u1ea1n c\u00f3 mu\u1ed1n th\u1eed l\u1ea1i?");
                }
                return;
            case EV_DISCONNECTED:
            case EV_LOGGED_IN_ELSEWHERE:
                // A loss while online asks about logging in again (LogoutCommand). A loss during a
                // login attempt asks about retrying. Otherwise the event is dropped, so repeated
                // loss reports after the first are ignored.
                if (online) {
                    online = false;
                    ask(true, (type == EV_LOGGED_IN_ELSEWHERE ? "T\u00e0i kho\u1ea3n \u0111\u00e3 \u0111\u01b0\u1ee3c \u0111\u0103ng nh\u1eadp \u1edf n\u01a1i kh\u00e1c."
                            : "M\u1ea5t k\u1ebft n\u1ed1i.") + " B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u0103ng nh\u1eadp l\u1ea1i?");
                } else if (connecting) {
                    connecting = false;
                    dismissConnecting();
                    ask(false, "Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7. B\u1ea1n c\u00f3 mu\u1ed1n th\u1eed l\u1ea1i?");
                }
                return;
            case EV_VERSION:
                loginScreen.onVersionResult(((Boolean) a).booleanValue(), (String) b);
                return;
            case EV_MESSAGE:
                messenger.showMessage((String) a);
                return;
        }
        // Cases below that break share the single list.refresh() at the end. The chat, request and
        // rejection cases return without it.
        if (messenger.mainScreen == null) {
            return;
        }
        BuddyList list = messenger.mainScreen.getContacts();
        ChatScreen chat;
        switch (type) {
            case EV_GROUP:
                addGroup((String) a, (StringSet) b);
                break;
            case EV_PRESENCE:
                applyRecord((Contact) a);
                break;
            case EV_REFRESH:
                list.reload();
                list.loadImagesAsync();
                // After a refresh the list reloads, starts loading images, and a table request
                // goes out for the current user's id, URL-encoded.
                new TableRequest(this, "nick?id=" + Config.urlEncode(currentUser));
                break;
            case EV_IM:
                // A direct message finds or creates the chat keyed by the sender, titled with the
                // list's translation of that id. A chat other than the current tab is marked busy
                // instead of being shown.
                chat = messenger.findChat((String) a, list.translate((String) a));
                chat.receiveMessage((String) a, (String) b);
                if (chat != messenger.getCurrentScreen()) {
                    chat.setBusy(true);
                }
                return;
            case EV_INVITE:
            case EV_ROOM:
                // Both room events key the chat by the room, and findChat skips the buddy-detail
                // lookup for ids containing '-'. An invite is shown with an empty sender and
                // "host: message" as its text.
                chat = messenger.findChat((String) b, (String) b);
                if (type == EV_INVITE) {
                    chat.receiveMessage("", a + ": " + c);
                } else {
                    chat.receiveMessage((String) a, (String) c);
                }
                if (chat != messenger.getCurrentScreen()) {
                    chat.setBusy(true);
                }
                return;
            case EV_BUDDY_ADDED:
                // The contains check keeps an existing buddy, with its group and status, from
                // being added twice.
                if (!list.contains((String) a)) {
                    list.addEntry((String) a, (String) a, "", OFFLINE, "Friends");
                }
                break;
            case EV_BUDDY_REMOVED:
                list.removeEntry((String) a);
                break;
            case EV_BUDDY_REQUEST:
                messenger.mainScreen.onBuddyRequest((String) a, (String) b);
                return;
            case EV_BUDDY_REJECTED:
                // The rejection is shown as a two-choice popup on the buddy-list tab.
                messenger.mainScreen.pushCommand(new SendCommand(this, 1, messenger.mainScreen,
                        a + " \u0111\u00e3 t\u1eeb ch\u1ed1i l\u1eddi m\u1eddi k\u1ebft b\u1ea1n.", "\u0110\u1ed3ng \u00fd", "\u0110\u00f3ng"));
                return;
            case EV_TABLE:
                list.applyTranslations((String[][]) a);
                break;
        }
        list.refresh();
    }

    private void loggedIn(Session s) {
        // Saving the login and setting the active flag comes first. After that, the buddy-list tab
        // replaces the login tab. Removing by title before adding matters because both tabs are
        // titled the same.
        loginScreen.saveLogin();
        ChatList.active = true;
        online = true;
        currentUser = s.userId;
        MainScreen main = new MainScreen(messenger);
        messenger.mainScreen = main;
        messenger.removeScreen("Yahoo!");
        messenger.addScreen(main);
        messenger.setCurrentScreen(main);
        // the groups and presences follow as their own events (onGroup, onPresence)
        final String id = s.userId;
        // The avatar loads on its own thread and lands in the avatar field whenever the load
        // finishes.
        new Thread(new Runnable() {
            public void run() {
                avatar = HttpLoader.loadImage(id, DigitRenderer.avatarSize, DigitRenderer.avatarSize);
            }
        }).start();
    }

    private void addGroup(String group, StringSet members) {
        BuddyList list = messenger.mainScreen.getContacts();
        // Each id not yet listed is added as offline under this group, with the id as its name and
        // an empty message. Ids already listed keep their current group.
        for (int i = 0; i < members.items.size(); i++) {
            String id = (String) members.items.elementAt(i);
            if (!list.contains(id)) {
                list.addEntry(id, id, "", OFFLINE, group);
            }
        }
    }

    private void applyRecord(Contact c) {
        // A null status message becomes empty. An open chat tab for the contact shows the same
        // text as its detail.
        String msg = c.message == null ? "" : c.message;
        messenger.mainScreen.getContacts().setStatus(c.id, msg, c.status);
        Screen chat = messenger.findScreen(c.id);
        if (chat instanceof ChatScreen) {
            ((ChatScreen) chat).setDetail(msg);
        }
    }

    /** Takes the "connecting..." popup off the login tab. */
    private void dismissConnecting() {
        // Only a ReconnectCommand on top is removed, so any other popup stays.
        if (loginScreen.peekCommand() instanceof ReconnectCommand) {
            loginScreen.pollCommand();
        }
    }

    /** Shows a retry (LoginCommand) or log-in-again (LogoutCommand) question on the "Yahoo!" tab. */
    private void ask(boolean logout, String msg) {
        Screen home = messenger.findScreen("Yahoo!");
        // Without a home tab the question is dropped. Otherwise that tab is made current before
        // the question is pushed onto it.
        if (home == null) {
            return;
        }
        messenger.setCurrentScreen(home);
        AppScreen parent = (AppScreen) home;
        if (logout) {
            parent.pushCommand(new LogoutCommand(this, 1, parent, msg, "C\u00f3", "Kh\u00f4ng"));
        } else {
            parent.pushCommand(new LoginCommand(this, 1, parent, msg, "C\u00f3", "Kh\u00f4ng"));
        }
    }
}
