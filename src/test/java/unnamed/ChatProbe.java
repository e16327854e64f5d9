/*
 * Reads a chat tab's private chatBox by reflection, then the ChatBox's items Vector of
 * MessageBubble, and joins each bubble's sender and private message field as "sender:text|".
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

/** Test helper: reads what a chat tab's transcript holds. */
public final class ChatProbe {
	/** The chat tab's messages as "sender:text|" ... */
	public static String transcript(Object chat) throws Exception {
		Field box = chat.getClass().getDeclaredField("chatBox");
		box.setAccessible(true);
		Field items = ChatBox.class.getDeclaredField("items");
		items.setAccessible(true);
		Field text = MessageBubble.class.getDeclaredField("message");
		text.setAccessible(true);
		// No items give an empty string; an item that is not a MessageBubble fails the cast.
		Vector v = (Vector) items.get(box.get(chat));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			MessageBubble b = (MessageBubble) v.elementAt(i);
			sb.append(b.getSender()).append(':').append(text.get(b)).append('|');
		}
		return sb.toString();
	}
}
