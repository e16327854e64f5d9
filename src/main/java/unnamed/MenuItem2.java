/*
 * Menu tree node with a name, an integer kind and a Vector of child nodes; addChild builds the
 * children and hasChildren checks whether any exist.
 */
package unnamed;

import java.util.Vector;

public final class MenuItem2 {
   public String text;
   public int id;
   public Vector children;

   public MenuItem2(String name, int kind) {
      this.text = name;
      this.id = kind;
      this.children = new Vector();
   }

   public final void addChild(String name, int kind) {
      this.children.addElement(new MenuItem2(name, kind));
   }

   public final boolean hasChildren() {
      return this.children.size() > 0;
   }
}
