/*
 * Declares show, hide, timing and painting operations for an element drawn on LCDUI Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Component {
    void show();

    void hide();

    void setDelay(int delay);

    void setTimestamp(long time);

    void paint(Graphics g);
}
