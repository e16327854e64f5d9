/*
 * Divider of the chat screen (large resolution): a line under the top bar across the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.ColorTheme;
import com.galvalor.main.GalvalorMidlet;

public final class Divider extends Panel {

    public Divider() {
        super("divider", 200);
    }

    public final void paint(Graphics g) {
        ColorTheme t = GalvalorMidlet.getInstance().screens;
        g.setColor(t.getBorderColor());
        g.fillRect(0, t.getTopBarHeight() - 1, t.getScreenWidth(), 1);
    }

    public final boolean handleKey(int keyCode) {
        return false;
    }

    public final void tick(long l) {
    }
}
