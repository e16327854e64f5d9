/*
 * A timed message dialog for the login screen; its close action pops the login screen's top
 * command.
 */
package com.galvalor.main;

final class InfoDialog extends TimedDialog {
    private final LoginScreen owner;

    InfoDialog(LoginScreen owner, int cmd, AppScreen parent, String message) {
        super(1, parent, message);
        this.owner = owner;
    }

    public final void onAction() {
        owner.pollCommand();
    }
}
