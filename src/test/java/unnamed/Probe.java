package unnamed;

import java.util.Vector;

/** Test helper: reads package-private state of the list and text widgets. */
public final class Probe {
	/** "online", "offline" or null: which status group of the list holds the buddy. */
	public static String where(BuddyList list, String key) throws Exception {
		String[] groups = {"onlineGroup", "offlineGroup"};
		for (int g = 0; g < groups.length; g++) {
			java.lang.reflect.Field f = BuddyList.class.getDeclaredField(groups[g]);
			f.setAccessible(true);
			Vector children = ((ExpandableItem) f.get(list)).children;
			for (int i = 0; i < children.size(); i++) {
				if (((ListItem) children.elementAt(i)).key.equals(key)) {
					return g == 0 ? "online" : "offline";
				}
			}
		}
		return null;
	}

	/** The shown name of a buddy in the list. */
	public static String nickname(BuddyList list, String key) throws Exception {
		java.lang.reflect.Method find = BuddyList.class.getDeclaredMethod("findEntry", String.class);
		find.setAccessible(true);
		ListItem item = (ListItem) find.invoke(list, key);
		return item == null ? null : item.nickname;
	}
}
