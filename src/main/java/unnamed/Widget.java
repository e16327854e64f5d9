/*
 * Abstract base for screen components with an integer kind, each supplying update, key handling,
 * painting and a tick taking an elapsed time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {

    private int kind;

    public Widget(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return this.kind;
    }

    public abstract void update();

    public abstract void handleKey(int keyCode);

    public abstract void paint(Graphics g);

    public abstract void tick(long delta);
}
