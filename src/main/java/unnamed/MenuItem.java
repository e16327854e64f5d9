/*
 * Base for a focusable entry owned by a MenuList. It stores a title, a focus flag and a fixed id,
 * and subclasses supply painting at a given anchor, their height, time updates and key handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuItem {
   protected String title;
   protected boolean focused;
   /**
    * Set only by the constructor and read through getId.
    */
   private int id;
   protected MenuList parent;

   public MenuItem(int id, MenuList parent) {
      this.id = id;
      this.parent = parent;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final int getId() {
      return this.id;
   }

   public final void setFocused(boolean focused) {
      this.focused = focused;
   }

   public final boolean isFocused() {
      return this.focused;
   }

   public abstract void paint(Graphics g, int x, int y, int anchor);

   public abstract int getHeight();

   public abstract void update(long elapsed);

   public abstract boolean handleKey(int key);
}
