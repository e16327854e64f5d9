/*
 * Option entry of a form menu: a title line over the chosen option between arrows. Left and
 * Right cycle the options and fire the menu's change event; selectItem does not fire.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.ColorTheme;
import com.galvalor.main.GalvalorMidlet;

public abstract class ChoiceField extends MenuItem {
    private String[] options;
    private int index;

    public ChoiceField(int id, MenuList parent, String title, String[] options) {
        super(id, parent);
        setTitle(title);
        this.options = options;
    }

    /** Chooses the option equal to option, if there is one, without firing. */
    public final void selectItem(String option) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(option)) {
                index = i;
                return;
            }
        }
    }

    public final String getSelected() {
        return options[index];
    }

    public boolean handleKey(int key) {
        if (key == KeyCodes.keyLeft) {
            index = (index + options.length - 1) % options.length;
        } else if (key == KeyCodes.keyRight) {
            index = (index + 1) % options.length;
        } else {
            return false;
        }
        parent.fireEvent(this);
        return true;
    }

    public void update(long elapsed) {
    }

    public int getHeight() {
        return titledBoxHeight();
    }

    /** Height of a titled entry (this and TextField): a title line over a one-line box. */
    static int titledBoxHeight() {
        ColorTheme t = GalvalorMidlet.getInstance().screens;
        return t.getBoldFont().getLineHeight() + t.getFont().getLineHeight() + 10;
    }

    /** Draws item's title and empty box centred on (x, y), as wide as the menu; returns the box's top. */
    static int paintTitledBox(MenuItem item, Graphics g, int x, int y) {
        ColorTheme t = GalvalorMidlet.getInstance().screens;
        TextFont titleFont = item.focused ? t.getBoldFont() : t.getFont();
        int w = item.parent.getWidth() - 12;
        int left = x - (w >> 1);
        int top = y - (titledBoxHeight() >> 1);
        titleFont.drawString(g, item.title, left, top + 1, 20);
        int boxTop = top + titleFont.getLineHeight() + 3;
        int boxHeight = t.getFont().getLineHeight() + 6;
        g.setColor(t.getHighlightColor());
        g.fillRect(left, boxTop, w, boxHeight);
        g.setColor(item.focused ? t.getSelectedColor() : t.getBorderColor());
        g.drawRect(left, boxTop, w, boxHeight);
        return boxTop;
    }

    /** Draws the item centred on (x, y), as wide as the menu. */
    public void paint(Graphics g, int x, int y, int anchor) {
        ColorTheme t = GalvalorMidlet.getInstance().screens;
        TextFont font = t.getFont();
        int w = parent.getWidth() - 12;
        int left = x - (w >> 1);
        int boxTop = paintTitledBox(this, g, x, y);
        int boxHeight = font.getLineHeight() + 6;
        int midY = boxTop + (boxHeight >> 1);
        ImageUtil.drawLeftArrow(g, left + 5, midY, t.getBorderColor());
        ImageUtil.drawRightArrow(g, left + w - 5, midY, t.getBorderColor());
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(left + 9, boxTop, w - 18, boxHeight);
        font.drawString(g, getSelected(), x, midY, 3);
        g.setClip(cx, cy, cw, ch);
    }
}
