/*
 * Theme subclass that only passes its title and change listener on to Theme.
 */
package unnamed;

public final class FormScreen extends Theme {
   public FormScreen(String title, ChangeListener listener) {
      super(title, listener);
   }
}
