// Yes/no popup: the left soft key (yes) runs onAccept, the right one (no) runs onReject.
package com.galvalor.main;

public abstract class CountdownPopup extends BaseScreen {

    public CountdownPopup(int kind, AppScreen parent, String msg, String yes, String no) {
        super(kind, parent);
        setLabel(1, yes, false);
        setLabel(2, no, true);
        showTextBox(msg, GalvalorMidlet.getInstance().screens.getFont(), 0, 1);
    }

    public final void onKey(int id) {
        if (id == 1) {
            onAccept();
        } else if (id == 2) {
            onReject();
        }
    }

    public abstract void onAccept();

    public abstract void onReject();
}
