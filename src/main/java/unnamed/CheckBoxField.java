/*
 * Check box entry of a form menu: a box (filled when on) and a label; Left, Right and Fire
 * toggle it (ToggleItem.handleKey).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.ColorTheme;
import com.galvalor.main.GalvalorMidlet;

public class CheckBoxField extends ToggleItem {

    public CheckBoxField(int id, MenuList parent, String title) {
        super(id, parent);
        setTitle(title);
    }

    public int getHeight() {
        return GalvalorMidlet.getInstance().screens.getBoldFont().getLineHeight() + 6;
    }

    /** Draws the item centred on (x, y), as wide as the menu. */
    public void paint(Graphics g, int x, int y, int anchor) {
        ColorTheme t = GalvalorMidlet.getInstance().screens;
        int w = parent.getWidth() - 12;
        int left = x - (w >> 1);
        int h = getHeight();
        if (focused) {
            g.setColor(t.getSelectedColor());
            g.drawRect(left, y - (h >> 1), w, h - 1);
        }
        int box = h - 8;
        int boxY = y - (box >> 1);
        g.setColor(t.getHighlightColor());
        g.fillRect(left + 2, boxY, box, box);
        g.setColor(t.getBorderColor());
        g.drawRect(left + 2, boxY, box, box);
        if (isEnabled()) {
            g.setColor(t.getSelectedColor());
            g.fillRect(left + 5, boxY + 3, box - 5, box - 5);
        }
        (focused ? t.getBoldFont() : t.getFont()).drawString(g, title, left + box + 7, y, 6);
    }

    public void update(long elapsed) {
    }
}
