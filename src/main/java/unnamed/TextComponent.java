/*
 * A menu item that keeps its text in a StringBuffer starting empty. getText returns a String
 * snapshot, and setText replaces the whole buffer object.
 */
package unnamed;

public abstract class TextComponent extends MenuItem {

    protected StringBuffer buffer;

    public TextComponent(final int id, final MenuList parent) {
        super(id, parent);
        buffer = new StringBuffer("");
    }

    public final String getText() {
        return buffer.toString();
    }

    public void setText(final String newText) {
        buffer = new StringBuffer(newText);
    }
}
