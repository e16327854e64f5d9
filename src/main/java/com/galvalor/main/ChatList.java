// The tab manager of the running client: the buddy-list tab, the chat and conference-room tabs, and the network event pump.
package com.galvalor.main;

import java.util.Vector;

public class ChatList extends ViewManager {
    /** Set once a login has succeeded; from then on LoginScreen does not offer the auto-login prompt. */
    public static boolean active;
    public MainScreen mainScreen;
    /** Ids of the open conference rooms (they contain a '-'). */
    public Vector conversations = new Vector();

    public ChatList() {
    }

    /** Closes every tab and forgets the rooms. */
    public final void reset() {
        clearScreens();
        conversations.removeAllElements();
        mainScreen = null;
    }

    /** Finds the chat tab with this id, or creates it (without making it current). */
    public final ChatScreen findChat(String id, String name) {
        ChatScreen chat = (ChatScreen) findScreen(id);
        if (chat == null) {
            chat = new ChatScreen(id, this);
            chat.setHeading(id, name);
            if (id.indexOf("-") < 0) {
                chat.setDetail(mainScreen.getContacts().getDetail(id));
            }
            addScreen(chat);
        }
        return chat;
    }

    /** Shows the chat tab with this id, creating it when needed. */
    public final void openChat(String id, String name) {
        setCurrentScreen(findChat(id, name));
    }

    public void update(long ms) {
        GalvalorMidlet.getInstance().dispatchEvents();
        super.update(ms);
    }
}
