/*
 * Callback that receives a source, an action number and a selected value.
 */
package unnamed;

public interface Listener {
   void onSelect(Object source, int action, Object value);
}
