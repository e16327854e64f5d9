/*
 * MenuList subclass that only passes its title and change listener on to MenuList.
 */
package unnamed;

public final class FormScreen extends MenuList {
   public FormScreen(String title, ChangeListener listener) {
      super(title, listener);
   }
}
