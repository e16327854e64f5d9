/*
 * Base for a focusable entry owned by a MenuList. It stores a title, a focus flag and a fixed code,
 * and subclasses supply painting at a given width, their height, time updates and key handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuItem {
   protected String title;
   protected boolean focused;
   /**
    * Set only by the constructor and read through getCode.
    */
   private int code;
   protected MenuList parent;

   public MenuItem(int code, MenuList parent) {
      this.code = code;
      this.parent = parent;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final int getCode() {
      return this.code;
   }

   public final void setFocused(boolean focused) {
      this.focused = focused;
   }

   public final boolean isFocused() {
      return this.focused;
   }

   public abstract void paint(Graphics g, int x, int y, int width);

   public abstract int getHeight();

   public abstract void update(long elapsed);

   public abstract boolean handleKey(int key);
}
