// "Please wait" popup: shows its text; when cancellable, a right soft key "Hủy" runs onDone.
package com.galvalor.main;

public abstract class BusyPopup extends BaseScreen {

    public BusyPopup(int kind, AppScreen parent, String msg, boolean cancellable) {
        super(kind, parent);
        if (cancellable) {
            setLabel(1, "H\u1ee7y", true);
        }
        showTextBox(msg, GalvalorMidlet.getInstance().screens.getFont(), 0, 1);
    }

    public final void onKey(int id) {
        if (id == 1) {
            onDone();
        }
    }

    public abstract void onDone();
}
