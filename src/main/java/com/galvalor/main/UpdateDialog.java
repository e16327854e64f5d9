/*
 * Yes/no prompt after a version check. Accepting opens the update address and exits the app if the
 * platform asks for that; either answer pops the login screen's dialog.
 */
package com.galvalor.main;

final class UpdateDialog extends CountdownPopup {
    private final LoginScreen owner;

    UpdateDialog(LoginScreen owner, int cmd, AppScreen parent, String message, String yes, String no) {
        super(1, parent, message, yes, no);
        this.owner = owner;
    }

    public final void onAccept() {
        try {
            if (owner.app.midlet.platformRequest("http://update.example/")) {
                owner.app.midlet.notifyDestroyed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.pollCommand();
    }

    public final void onReject() {
        owner.pollCommand();
    }
}
