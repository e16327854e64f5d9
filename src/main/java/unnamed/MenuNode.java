/*
 * Menu tree node with a text, an integer id and a Vector of child nodes; addChild builds the
 * children and hasChildren checks whether any exist.
 */
package unnamed;

import java.util.Vector;

public final class MenuNode {
   public String text;
   public int id;
   public Vector children;

   public MenuNode(String text, int id) {
      this.text = text;
      this.id = id;
      this.children = new Vector();
   }

   public final void addChild(String name, int kind) {
      this.children.addElement(new MenuNode(name, kind));
   }

   public final boolean hasChildren() {
      return this.children.size() > 0;
   }
}
