/*
 * Menu item with an on/off flag that the left, right and fire keys flip and that can also be set
 * from text.
 */
package unnamed;

public abstract class ToggleItem extends MenuItem {

    private boolean enabled;

    public ToggleItem(int type, MenuList list) {
        super(type, list);
    }

    public final void setEnabled(boolean b) {
        this.enabled = b;
    }

    public final void setEnabledFromText(String s) {
        // Only "true" in any letter case enables; any other text disables, and null text throws.
        if (s.toLowerCase().equals("true")) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean handleKey(int keyCode) {
        // Returns true only for the three toggle keys, each flipping the flag once; other keys
        // leave it alone.
        if (keyCode == KeyCodes.keyLeft || keyCode == KeyCodes.keyRight || keyCode == KeyCodes.keyFire) {
            this.setEnabled(!this.isEnabled());
            return true;
        } else {
            return false;
        }
    }
}
