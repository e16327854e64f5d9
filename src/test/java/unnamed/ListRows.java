package unnamed;

import java.util.Vector;

/** Test helper: the rows a buddy list shows now, as "group:" titles and buddy keys joined by '|'. */
public final class ListRows {
	public static String of(BuddyList list) throws Exception {
		java.lang.reflect.Field f = BuddyList.class.getDeclaredField("visibleRows");
		f.setAccessible(true);
		Vector rows = (Vector) f.get(list);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rows.size(); i++) {
			Object r = rows.elementAt(i);
			sb.append(r instanceof ExpandableItem ? ((ExpandableItem) r).title + ":" : ((ListItem) r).key).append('|');
		}
		return sb.toString();
	}
}
