package unnamed;

import java.util.Vector;

/** Test helper: the rows a buddy list shows now, as "group:" titles and buddy keys joined by '|'. */
public final class ListRows {
	public static String of(BuddyList list) throws Exception {
		Vector rows = rows(list);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rows.size(); i++) {
			Object r = rows.elementAt(i);
			sb.append(r instanceof ExpandableItem ? ((ExpandableItem) r).title + ":" : ((ListItem) r).key).append('|');
		}
		return sb.toString();
	}

	/** The pixel bottom of row n, counting the 1-pixel gap under each row as the list does. */
	public static int bottom(BuddyList list, int n) throws Exception {
		int y = 0;
		for (int i = 0; i <= n; i++) {
			y += ((ListRow) rows(list).elementAt(i)).getHeight() + 1;
		}
		return y;
	}

	private static Vector rows(BuddyList list) throws Exception {
		java.lang.reflect.Field f = BuddyList.class.getDeclaredField("visibleRows");
		f.setAccessible(true);
		return (Vector) f.get(list);
	}
}
