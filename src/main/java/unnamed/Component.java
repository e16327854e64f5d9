/*
 * Declares show, hide, key, timing and painting operations for an element drawn on LCDUI Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Component {
    void show();

    void hide();

    void handleKey(int key);

    void update(long time);

    void paint(Graphics g);
}
