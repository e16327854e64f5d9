/*
 * Declares the callbacks through which the chat connection reports server events: the login result,
 * groups and presence, messages, room invitations, buddy requests, status changes and tables. No
 * method has a body, so every implementer must supply all of them.
 */
package unnamed;

public interface ChatListener {
    void onSelect(String id);

    void onLogin(Session session, int code);

    void onPresence(Contact contact);

    void onLoginSent();

    void onToggle(boolean enabled);

    void onInstantMessage(String from, String text);

    void onRoomMessage(String room, String from, String text);

    void onRefresh();

    void onLoggedInElsewhere();

    void onBuddyAdded(String id);

    void onMessage(String text);

    void onRoomInvite(String host, String room, String message);

    void onDisconnected();

    void onFlag(String name, boolean value);

    void onBuddyRemoved(String id);

    void onGroup(String name, StringSet set);

    void onBuddyRequest(String who, String message);

    void onBuddyRejected(String who, String message);

    void onStatusChanged(int status);

    void onTable(String[][] table);
}
