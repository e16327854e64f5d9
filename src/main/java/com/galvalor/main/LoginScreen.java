/*
 * Login view. It builds a menu with username and password fields and three check options, restores
 * them from the record store, and adds soft keys for login, settings, help, about, version check
 * and exit, which onKeyPressed dispatches. doLogin validates the fields and passes them to the app
 * connection, and saveLogin writes the options, plus the credentials when remembering is on, back
 * in the order the constructor reads them. Dialogs are stacked with pushCommand and removed with
 * pollCommand; onVersionResult acts only while the version-check dialog is on top. The
 * special-character key appears only while a text field has focus.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CheckBoxField;
import unnamed.KeyCodes;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.RecordStoreIO;
import unnamed.StatusCodes;
import unnamed.TextField;
import unnamed.ToggleItem;

public final class LoginScreen extends AppScreen {
    private Panel logoView;
    private Panel adView;
    private TextField usernameField;
    private TextField passwordField;
    private ToggleItem rememberCheck;
    private ToggleItem hiddenLoginCheck;
    private ToggleItem autoLoginCheck;
    /**
     * Set while the symbol overlay opened by command 18 is showing. It is cleared by the hide key
     * (12) or by update once the overlay is no longer visible.
     */
    private boolean exitPending = false;
    private Image logoImage;
    /**
     * Set only by the explicit version-check key. It decides whether an "already up to date"
     * result is reported to the user.
     */
    private boolean versionChecking;

    public LoginScreen(ViewManager vm) {
        super("Yahoo!", vm);
        adView = new BlankCanvas(this, "adv", 10002);
        adView.show();
        addWidget(adView);

        addSoftKey("\u0110\u0103ng nh\u1eadp", 7);
        addSoftKey("C\u00e0i \u0111\u1eb7t", 11);
        addSoftKey("H\u01b0\u1edbng d\u1eabn", 5);
        addSoftKey("Th\u00f4ng tin", 6);
        addSoftKey("Ki\u1ec3m tra phi\u00ean b\u1ea3n", 13);
        addSoftKey("Tho\u00e1t", 1);

        int menuX;
        int menuY;
        int menuW = 125;
        int menuH = 200;

        // Taller screens place a 125px-wide menu at a fixed y; small screens (under 160 high or
        // 150 wide) use 112px under the top bar. The >> binds after the minus, so the menu is
        // centered. Example: width 240 gives x = (240-125)>>1 = 57.
        if (area.getScreenHeight() > 240) {
            menuX = area.getScreenWidth() - menuW >> 1;
            menuY = 140;
            createMenu(menuX, menuY, menuW, menuH);
        } else if (area.getScreenHeight() > 220) {
            createMenu(GalvalorMidlet.getInstance().screens.getScreenWidth() - menuW >> 1, 70, menuW, menuH);
        } else if (area.getScreenHeight() < 160 || area.getScreenWidth() < 150) {
            menuW = 112;
            createMenu(area.getScreenWidth() - menuW >> 1, area.getTopBarHeight() + 5, menuW, area.getContentHeight() - 10);
        } else {
            menuW = 125;
            createMenu(area.getScreenWidth() - menuW >> 1, area.getTopBarHeight() + 5, menuW, area.getContentHeight() - 10);
        }

        usernameField = addMenuToggle("T\u00ean \u0111\u0103ng nh\u1eadp", 2);
        usernameField.setTelexMode(false);
        ((TextField)menu.findById(2)).setInputMode(1);

        passwordField = addMenuToggle("M\u1eadt kh\u1ea9u", 3);
        ((TextField)menu.findById(3)).setMasked(true);
        passwordField.setTelexMode(false);

        rememberCheck = addMenuItem("Nh\u1edb m\u1eadt kh\u1ea9u", 8);
        hiddenLoginCheck = addMenuItem("\u0110\u0103ng nh\u1eadp \u1ea9n", 9);
        autoLoginCheck = addMenuItem("T\u1ef1 \u0111\u1ed9ng \u0111\u0103ng nh\u1eadp", 10);

        // Record layout: three booleans (remember, hidden login, auto login), followed by the
        // username and password only when the first boolean is true. saveLogin writes the same
        // order.
        RecordStoreIO rs = new RecordStoreIO();
        if (rs.open("user_mnd", 0)) {
            boolean saved = rs.readBoolean();
            ((CheckBoxField)menu.findById(8)).setEnabled(saved);
            ((CheckBoxField)menu.findById(9)).setEnabled(rs.readBoolean());
            ((CheckBoxField)menu.findById(10)).setEnabled(rs.readBoolean());
            if (saved) {
                ((TextField)menu.findById(2)).setText(rs.readString());
                ((TextField)menu.findById(3)).setText(rs.readString());
            }
            rs.close();
        }

        logoView = new ContentCanvas(this, "yahoo.logo", 10001);

        if (logoImage == null) {
            try {
                // stateA 0 picks the large-resolution logo resource.
                if (StatusCodes.stateA == 0) {
                    logoImage = Image.createImage("/largeres/logo.png");
                } else {
                    logoImage = Image.createImage("/smallres/logo.png");
                }
            } catch (Exception e) {
            }
        }

        // The logo's y position depends on screen height, but the logo is added as a widget only
        // on screens taller than 300px.
        if (area.getScreenHeight() > 240) {
            logoView.setBounds(0, 60, GalvalorMidlet.getInstance().screens.getScreenWidth(), logoImage.getHeight());
        } else if (area.getScreenHeight() < 220) {
            logoView.setBounds(0, 0, area.getScreenWidth(), logoImage.getHeight());
        } else {
            logoView.setBounds(0, 30, GalvalorMidlet.getInstance().screens.getScreenWidth(), logoImage.getHeight());
        }

        logoView.show();
        if (area.getScreenHeight() > 300) {
            addWidget(logoView);
        }

        // When auto login is ticked and ChatList is not active, the user is asked to confirm
        // logging in automatically, through a command of kind 1011.
        if (canAutoLogin()) {
            pushCommand(new ExitCommand(this, 1011, this,
                    "B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u0103ng nh\u1eadp t\u1ef1 \u0111\u1ed9ng?", "C\u00f3", "Kh\u00f4ng"));
        }
    }

    private boolean canAutoLogin() {
        return !ChatList.active && autoLoginCheck.isEnabled();
    }

    public final void paintLogo(Graphics g) {
        // Anchor 17 is TOP|HCENTER, so the logo is centered on the middle of the screen.
        g.drawImage(logoImage, GalvalorMidlet.getInstance().screens.getScreenWidth() >> 1, logoView.getY(), 17);
    }

    public final void doLogin() {
        String username = ((TextField)menu.findById(2)).getText();
        String password = ((TextField)menu.findById(3)).getText();

        // Checks run in order (empty username, username containing a space, empty password), and
        // the first failure shows its error and stops.
        if (username.length() == 0) {
            pushCommand(new AboutCommand(this, 2, this, "L\u1ed7i: B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean \u0111\u0103ng nh\u1eadp."));
            return;
        }
        if (username.indexOf(" ") >= 0) {
            pushCommand(new HelpCommand(this, 2, this, "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng \u0111\u01b0\u1ee3c ch\u1ee9a d\u1ea5u c\u00e1ch tr\u1ed1ng!"));
            return;
        }
        if (password.length() == 0) {
            pushCommand(new BackCommand(this, 2, this, "L\u1ed7i: B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u."));
            return;
        }

        // The username is lowercased before connecting, so "Bob" is sent as "bob". The connecting
        // dialog is pushed afterwards.
        app.connect(username.toLowerCase(), password, hiddenLoginCheck.isEnabled(), canAutoLogin());
        pushCommand(new ReconnectCommand(this, 1, this, "\u0110ang k\u1ebft n\u1ed1i...", true));
    }

    public final void setUsername(String username) {
        ((TextField)menu.findById(2)).setText(username);
    }

    public final void setPassword(String password) {
        ((TextField)menu.findById(3)).setText(password);
    }

    public final void saveLogin() {
        // The top command is popped first, then the stored record is overwritten.
        pollCommand();
        RecordStoreIO rs = new RecordStoreIO();
        if (rs.open("user_mnd", 3)) {
            rs.writeBoolean(rememberCheck.isEnabled());
            rs.writeBoolean(hiddenLoginCheck.isEnabled());
            rs.writeBoolean(autoLoginCheck.isEnabled());
            if (rememberCheck.isEnabled()) {
                String u = usernameField.getText();
                String p = passwordField.getText();
                rs.writeString(u);
                rs.writeString(p);
            }
            rs.close();
        }
    }

    public final void onKeyPressed(int key) {
        switch (key) {
            case 2:
            case 3:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
            case 16:
            case 17: break;
            case 0:
                handleKey(KeyCodes.keyFire);
                break;
            case 1:
                // Exit ends the MIDlet immediately, without saving anything.
                app.midlet.notifyDestroyed();
                break;
            case 4:
                handleKey(KeyCodes.keyClear);
                break;
            case 5:
                HelpForm help = new HelpForm(listener);
                listener.addScreen(help);
                listener.setCurrentScreen(help);
                break;
            case 6:
                AboutForm about = new AboutForm(listener);
                listener.addScreen(about);
                listener.setCurrentScreen(about);
                break;
            case 7:
                doLogin();
                break;
            case 11:
                SettingsForm settings = new SettingsForm(listener);
                listener.addScreen(settings);
                listener.setCurrentScreen(settings);
                break;
            case 12:
                // The hide key ends symbol input: the clear key comes back and the overlay is
                // hidden.
                addFixedSoftKey("X\u00f3a", 4);
                ViewManager.topOverlay.hide();
                exitPending = false;
                break;
            case 13:
                // Pushes a cancelable dialog of kind 1012, which onVersionResult checks for before
                // acting.
                versionChecking = true;
                app.startVersionCheck();
                pushCommand(new CancelCommand(this, 1012, this, "\u0110ang ki\u1ec3m tra phi\u00ean b\u1ea3n m\u1edbi...", true));
                app.showTimestamps = true;
                break;
            case 18:
                // Forwards the symbol key to the menu and swaps the clear key for the hide key
                // (12) until the overlay closes.
                menu.handleKey(StatusCodes.symbolKey);
                addFixedSoftKey("\u1ea8n", 12);
                exitPending = true;
        }
    }

    public final void onShow() {
        // Clears the shared message list each time this screen is shown.
        listener.messages.removeAllElements();
    }

    public final void onVersionResult(boolean hasUpdate, String version) {
        // If the check dialog is no longer on top, for example because the user cancelled it, the
        // result is ignored.
        if (peekCommand() == null || peekCommand().getKind() != 1012) {
            return;
        }
        pollCommand();
        // An available update always prompts; "already up to date" is shown only after an explicit
        // check.
        if (hasUpdate) {
            pushCommand(new UpdateDialog(this, 1, this,
                    "Phi\u00ean b\u1ea3n m\u1edbi nh\u1ea5t hi\u1ec7n nay l\u00e0 " + version + ". B\u1ea1n c\u00f3 mu\u1ed1n c\u1eadp nh\u1eadt phi\u00ean b\u1ea3n m\u1edbi kh\u00f4ng?",
                    "C\u00f3", "Kh\u00f4ng"));
        } else if (versionChecking) {
            pushCommand(new InfoDialog(this, 1, this, "B\u1ea1n \u0111ang d\u00f9ng phi\u00ean b\u1ea3n m\u1edbi nh\u1ea5t."));
        }
    }

    public final void onChange(MenuItem from, MenuItem to) {
        // Moving focus into a text field from anything else adds the clear key and the
        // special-character key, and leaving a text field removes both. Moving between two text
        // fields, or to a null target from a non-field, changes nothing.
        if (to != null && (to instanceof TextField) && (from == null || !(from instanceof TextField))) {
            addFixedSoftKey("X\u00f3a", 4);
            addSoftKeyAt(0, "K\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", 18);
        } else if (!(to instanceof TextField) && (from instanceof TextField)) {
            removeSoftKey(4);
            removeSoftKey(18);
        }
    }

    public final void update(long dt) {
        // Restores the clear key once the symbol overlay has closed by itself.
        if (exitPending && !ViewManager.topOverlay.isVisible()) {
            ViewManager.topOverlay.hide();
            addFixedSoftKey("X\u00f3a", 4);
            exitPending = false;
        }
        super.update(dt);
    }
}
