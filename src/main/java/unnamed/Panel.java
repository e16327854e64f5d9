/*
 * Base for screen regions: keeps a visibility flag and a bounds rectangle that subclasses read
 * through the protected fields, and leaves paint, handleKey and tick to them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Panel {

    /**
     * The arguments are not stored.
     */
    public Panel(String name, int zindex){
    }

    private boolean visible = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public final boolean isVisible(){
        return visible;
    }
    public final void show() {
        visible = true;
    }
    public final void hide() {
        visible = false;
    }

    /**
     * Only stores the values; a BuddyList picks up a new height at its next clampScroll, e.g.
     * through refresh or setFilter.
     */
    public final void setBounds(int x, int y, int width, int height){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return x;
    }

    public final int getY(){
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public abstract void paint(Graphics g);
    public abstract boolean handleKey(int keyCode);
    public abstract void tick(long l);
}
