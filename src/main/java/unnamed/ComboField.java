/*
 * The concrete option entry that screens add to their menu (see ChoiceField).
 */
package unnamed;

public final class ComboField extends ChoiceField {
    public ComboField(int id, MenuList parent, String title, String[] options) {
        super(id, parent, title, options);
    }
}
