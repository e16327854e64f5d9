/*
 * Soft-key menu with one level of submenus, driven by handleKey and drawn by subclasses through
 * three abstract hooks. When closed, the left soft key opens the list if it has several items or
 * fires the only item directly. The right soft key fires the separate soft-key item. When open, up
 * and down move a wrapping selection, and fire either opens an item's children or closes the menu.
 * Every choice reaches the CommandListener as a MenuNode id, and subclasses read selectedIndex and
 * subIndex for highlighting.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Overlay extends Panel {
   private Vector items = new Vector();
   private boolean open = false;
   protected int selectedIndex;
   protected int subIndex;
   private MenuNode softKeyItem;
   private CommandListener listener;
   private boolean subMenuOpen;

   public Overlay(CommandListener listener) {
      super("SOFTKEY", 1);
      this.listener = listener;
   }

   public final MenuNode addItem(int id, String text, boolean isSoftKey) {
      MenuNode item = new MenuNode(text, id);
      if (!isSoftKey) {
         this.items.addElement(item);
      } else {
         this.softKeyItem = item;
      }

      return item;
   }

   /**
    * The item always goes into the main list at index and softKeyItem is left as it is;
    * insertElementAt throws if index is beyond the current size.
    */
   public final MenuNode insertItem(int index, int id, String text, boolean isSoftKey) {
      MenuNode item = new MenuNode(text, id);
      this.items.insertElementAt(item, index);
      return item;
   }

   /**
    * The soft-key item is checked first. Otherwise only the first list item with that id is
    * removed, and the selection returns to the first row.
    */
   public final void removeItem(int id) {
      if (this.softKeyItem != null && this.softKeyItem.id == id) {
         this.softKeyItem = null;
      } else {
         for(int i = 0; i < this.items.size(); ++i) {
            MenuNode m = (MenuNode)this.items.elementAt(i);
            if (m.id == id) {
               this.items.removeElement(m);
               this.selectedIndex = 0;
               break;
            }
         }

      }
   }

   /**
    * Opening always starts at the first row with no submenu shown; closing keeps both indices.
    */
   public void setActive(boolean active) {
      this.open = active;
      if (this.open) {
         this.selectedIndex = 0;
         this.subMenuOpen = false;
      }

   }

   private int getItemId(int index) {
      return ((MenuNode)this.items.elementAt(index)).id;
   }

   public final boolean handleKey(int keyCode) {
      if (!this.open) {
         if (keyCode == KeyCodes.keySoftLeft) {
            // With exactly one item there is no list to open, so the left soft key fires that item
            // at once; with no items the key is still consumed.
            if (this.items.size() > 1) {
               this.setActive(true);
            } else if (this.items.size() > 0) {
               this.listener.onKeyPressed(this.getItemId(0));
            }

            return true;
         } else if (keyCode == KeyCodes.keySoftRight) {
            if (this.softKeyItem != null) {
               this.listener.onKeyPressed(this.softKeyItem.id);
            }

            return true;
         } else {
            return false;
         }
      } else if (this.subMenuOpen) {
         // In submenu mode, up and down wrap within the children: up from 0 with three children
         // goes to 2. Fire or the left soft key picks the child and closes both levels, while the
         // right soft key or the left arrow goes back to the main list.
         MenuNode item = (MenuNode)this.items.elementAt(this.selectedIndex);
         if (keyCode == KeyCodes.keyUp) {
            --this.subIndex;
            if (this.subIndex < 0) {
               this.subIndex = item.children.size() - 1;
            }

            return true;
         } else if (keyCode == KeyCodes.keyDown) {
            ++this.subIndex;
            if (this.subIndex == item.children.size()) {
               this.subIndex = 0;
            }

            return true;
         } else if (keyCode != KeyCodes.keyFire && keyCode != KeyCodes.keySoftLeft) {
            if (keyCode == KeyCodes.keySoftRight || keyCode == KeyCodes.keyLeft) {
               this.subMenuOpen = false;
               return true;
            } else {
               return false;
            }
         } else {
            this.subMenuOpen = false;
            this.setActive(false);
            MenuNode child = (MenuNode)item.children.elementAt(this.subIndex);
            this.listener.onKeyPressed(child.id);
            return true;
         }
      } else {
         if (keyCode == KeyCodes.keyUp) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - 1;
            }

            return true;
         } else if (keyCode == KeyCodes.keyDown) {
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
               this.selectedIndex = 0;
            }

            return true;
         } else if (keyCode != KeyCodes.keyFire && keyCode != KeyCodes.keyRight) {
            if (keyCode == KeyCodes.keySoftRight) {
               this.setActive(false);
               return true;
            } else {
               return false;
            }
         } else {
            // An item with children opens its submenu instead of closing the menu. The listener
            // gets the parent's id in both cases, before any child is picked.
            if (((MenuNode)this.items.elementAt(this.selectedIndex)).hasChildren()) {
               this.subMenuOpen = true;
               this.subIndex = 0;
               this.onSubmenuOpen();
            } else {
               this.setActive(false);
            }

            this.listener.onKeyPressed(this.getItemId(this.selectedIndex));
            return true;
         }
      }
   }

   protected void onSubmenuOpen() {
   }



   /**
    * When closed, the left label is "Menu" for several items, the only item's text for one item,
    * and empty for none. The right label is the soft-key item's text if it is set.
    */
   public final void paint(Graphics g) {
      if (this.open) {
         this.drawSoftKeys(g, "Chọn", "Ẩn");
         this.drawMenu(g, this.items);
         if (this.subMenuOpen) {
            this.drawPopup(g, ((MenuNode)this.items.elementAt(this.selectedIndex)).children);
         }

      } else if (this.items.size() > 1) {
         this.drawSoftKeys(g, "Menu", this.softKeyItem != null ? this.softKeyItem.text : "");
      } else if (this.items.size() > 0) {
         this.drawSoftKeys(g, ((MenuNode)this.items.elementAt(0)).text, this.softKeyItem != null ? this.softKeyItem.text : "");
      } else {
         this.drawSoftKeys(g, "", this.softKeyItem != null ? this.softKeyItem.text : "");
      }
   }

   protected abstract void drawSoftKeys(Graphics g, String leftLabel, String rightLabel);

   protected abstract void drawMenu(Graphics g, Vector items);

   protected abstract void drawPopup(Graphics g, Vector items);
}
