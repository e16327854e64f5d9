/*
 * Callback interface for a change between two menu items and for choice-field events.
 */
package unnamed;

public interface ChangeListener {

    public void onChange(MenuItem source, MenuItem target);

    public void onEvent(ChoiceField dest);
}
