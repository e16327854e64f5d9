/*
 * Declares callbacks through which events are reported, such as selections, entries, records,
 * key-value pairs, flags, pair requests, index changes and tables. No method has a body, so every
 * implementer must supply all of them.
 */
package unnamed;

public interface ChatListener {
    void onSelect(String gameId);

    void onEntry(Session session, int index);

    void onRecord(Contact contact);

    void onStart();

    void onToggle(boolean enabled);

    void onKeyValue(String key, String text);

    void onTripleRecord(String groupName, String key, String sessionId);

    void onRefresh();

    void onReset();

    void onOpen(String worldId);

    void onMessage(String text);

    void onTriplet(String playerId, String g, String h);

    void onStop();

    void onFlag(String name, boolean value);

    void onClose(String worldId);

    void onBinding(String name, StringSet set);

    void onPair(String playerId, String requestId);

    void onPairCancel(String playerId, String requestId);

    void onIndex(int newIndex);

    void onTable(String[][] entries);
}
