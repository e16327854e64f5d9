/*
 * A mutable entry with an index, a label, an enabled flag and text fields that start empty rather
 * than null.
 */
package unnamed;

public final class Contact {
    public int index;
    public String label;

    public boolean enabled;
    public String value;
    public String hint;
    public String tooltip;

    public Contact() {
        label = "";
        value = "";
        hint = "";
        tooltip = "";
    }
}
