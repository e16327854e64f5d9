/*
 * Abstract list row that reports its height and paints itself at a position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

abstract class ListRow {
   protected abstract int getHeight();

   protected abstract void paint(Graphics g, int x, int y, boolean highlighted, boolean checkable);
}
