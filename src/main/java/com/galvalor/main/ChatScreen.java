/*
 * A chat view for one contact or a group room. The constructor sizes a message list, a text input
 * and, on the large layout, an avatar panel from the screen metrics, and registers soft keys whose
 * command numbers onKeyPressed dispatches on. Incoming text arrives through receiveMessage and
 * outgoing text through the send key, and both pass through appendMessage, which switches color
 * when the sender changes. Ids containing a dash are treated as group rooms: they are added to the
 * messenger's conversation list on creation, and removed and left when the screen is closed.
 * Opening a picker sets a flag, and update polls that flag to restore the clear key once the
 * overlay is no longer visible. The invite forms report back through onResult.
 */
package com.galvalor.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ChatBox;
import unnamed.DigitRenderer;
import unnamed.Divider;
import unnamed.ImageUtil;
import unnamed.InputBox;
import unnamed.KeyCodes;
import unnamed.MenuNode;
import unnamed.Panel;
import unnamed.ResultListener;
import unnamed.StatusCodes;

public final class ChatScreen extends AppScreen implements ResultListener {
    private ChatBox chatBox;
    private InputBox inputBox;
    private Panel avatarView;
    private Panel divider;
    private Panel statusLabel;
    private String peerId;
    private String detail;
    private String lastSender;
    private int messageColor;
    private Image avatarImage;
    public String heading;
    /**
     * Stays -1 until the first chat screen is built, then holds 0 or 1. Because it is static, a
     * toggle made in one chat carries over to chats opened later; it indexes telexLabels and sets
     * the input box's telex mode.
     */
    private static int telexOn = -1;
    /**
     * Set when the symbol picker opens (command 4). update clears it and restores the clear key
     * once the top overlay stops being visible.
     */
    private boolean clearAfterBack;
    /**
     * Set when the emoticon picker opens (command 3). update clears it once the hint overlay stops
     * being visible.
     */
    private boolean clearAfterSound;
    private MenuNode telexKey;
    private static final String[] telexLabels = {
        "Ti\u1ebfng Vi\u1ec7t: T\u1eaft", "Ti\u1ebfng Vi\u1ec7t: B\u1eadt",
    };
    /**
     * Suffix for generated room names, so that each room created during one run gets a distinct
     * name; it starts at 0 and is not stored anywhere.
     */
    private static int roomCounter;
    private NickSelectForm groupMenu;
    private NickSelectForm inviteMenu;

    public ChatScreen(String id, ViewManager vm) {
        super(id, vm);
        peerId = id;
        clearAfterBack = false;
        clearAfterSound = false;

        // The shared setting is chosen only once: a compact device starts with telex on (1), any
        // other device with it off (0).
        if (telexOn < 0) {
            telexOn = GalvalorMidlet.getInstance().compact ? 1 : 0;
        }

        addSoftKey("G\u1eedi", 1);
        addSoftKey("H\u00ecnh bi\u1ec3u c\u1ea3m", 3);
        addSoftKey("K\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", 4);
        addSoftKey("Buzz", 6);
        addSoftKey("M\u1eddi chat nh\u00f3m", 10);

        if (telexKey == null) {
            // The node is kept so that command 11 can rewrite its label in place when telex mode
            // is toggled.
            telexKey = addSoftKey(telexLabels[telexOn], 11);
        }

        // The leave-group key appears only for group ids.
        if (id.indexOf("-") > 0) {
            addSoftKey("R\u1eddi chat nh\u00f3m", 12);
        }
        addSoftKey("\u0110\u00f3ng", 2);
        addFixedSoftKey("X\u00f3a", 9);

        chatBox = new ChatBox("chatbox");
        avatarImage = GalvalorMidlet.getInstance().messenger.mainScreen
            .getContacts().getImage(id);
        // stateA 0 selects the large layout, with 4px margins, a 30px band for the avatar when one
        // exists, and 30+10px kept at the bottom for the input. Example: content height 280 with
        // an avatar gives 280-8-30-30-10 = 202.
        if (StatusCodes.stateA == 0) {
            int avatarH = avatarImage != null ? 30 : 0;
            chatBox.setBounds(4, GalvalorMidlet.getInstance().screens.getTopBarHeight() + 4 + avatarH + 4,
                    GalvalorMidlet.getInstance().screens.getContentWidth() - 8,
                    GalvalorMidlet.getInstance().screens.getContentHeight() - 8 - 30 - avatarH - 10);
        } else {
            // The small layout uses 2px margins and a 22px avatar band, and keeps 30px for the
            // input.
            int avatarH = avatarImage != null ? 22 : 0;
            chatBox.setBounds(2, area.getTopBarHeight() + 2 + avatarH, area.getContentWidth() - 4,
                    area.getContentHeight() - 30 - 2 - avatarH);
        }
        chatBox.show();
        chatBox.scrollToEnd();

        // The input box is a SoftKeyList bound to this screen, and its telex mode starts from the
        // shared setting.
        inputBox = new SoftKeyList(this, "txtBox");
        inputBox.setTelexMode(telexOn == 1);
        inputBox.setInputText("");
        inputBox.show();
        inputBox.setTheme(GalvalorMidlet.getInstance().screens);
        // The input box sits 30px above the bottom of the list area, is 26px tall, and spans the
        // screen width minus 2px on each side.
        inputBox.setBounds(2, GalvalorMidlet.getInstance().screens.getListHeight() - 30,
                GalvalorMidlet.getInstance().screens.getScreenWidth() - 4, 26);

        addWidget(inputBox);
        addWidget(chatBox);

        divider = new Divider();
        avatarView = new PaintItem(this, "avatar", 200);
        detail = "";
        statusLabel = new ContactItem(this, "status", 2001);

        // The avatar panel and the divider exist only on the large layout, anchored at the top
        // right.
        if (StatusCodes.stateA == 0) {
            addWidget(avatarView);
            avatarView.setBounds(GalvalorMidlet.getInstance().screens.getScreenWidth() - DigitRenderer.avatarSize - 3,
                    2, DigitRenderer.avatarSize, DigitRenderer.avatarSize);
            avatarView.show();
            addWidget(divider);
        }

        String name = app.messenger.mainScreen.getContacts().translate(id);
        detail = name;

        // When the chat peer is the user's own id, the own-message color is used; otherwise the
        // content color lightened by 80 is used.
        if (id.equals(app.connection.getSession().userId)) {
            messageColor = GalvalorMidlet.getInstance().screens.getOwnColor();
        } else {
            messageColor = ImageUtil.lighten(GalvalorMidlet.getInstance().screens.getContentColor(), 80);
        }

        // An empty string here means the first message with a named sender always counts as a
        // change of sender.
        lastSender = "";
        // Group conversations carry a dash in their id
        if (id.indexOf("-") > 0) {
            app.messenger.conversations.addElement(peerId);
        }
    }

    /**
     * When the same string is passed as id and name and it contains a dash, only the part before
     * the dash is kept after the group prefix. Example: "an-room_0" becomes the prefix followed by
     * "an". An empty heading leaves the layout untouched.
     */
    public final void setHeading(String id, String name) {
        int dash;
        if (id == name && (dash = name.indexOf("-")) >= 0) {
            name = "Nh\u00f3m: " + name.substring(0, dash);
        }

        heading = name;

        if (heading.length() > 0) {
            int lineH;
            // Large layout: the status label sits at y=52, 30px tall with an avatar or 18px
            // without. The chat box is then moved below it, either by setAvatarImage or by the
            // 18px branch below.
            if (StatusCodes.stateA == 0) {
                int h = avatarImage != null ? 30 : 18;
                statusLabel.setBounds(5, 52, area.getContentWidth() - 10, h);
            } else {
                // Small layout: the label spans the full width under the top bar, and the chat box
                // starts 2px below it.
                lineH = avatarImage != null ? DigitRenderer.avatarSize + 2 : 16;
                statusLabel.setBounds(0, GalvalorMidlet.getInstance().screens.getTopBarHeight(),
                        GalvalorMidlet.getInstance().screens.getScreenWidth(), lineH);
                statusLabel.show();
                addWidget(statusLabel);
                chatBox.setBounds(2, area.getTopBarHeight() + 2 + lineH + 2, area.getContentWidth() - 4,
                        area.getContentHeight() - 4 - 30 - lineH - 2);
            }

            statusLabel.show();
            addWidget(statusLabel);
            if (avatarImage != null) {
                setAvatarImage(avatarImage);
            } else {
                chatBox.setBounds(4, GalvalorMidlet.getInstance().screens.getTopBarHeight() + 4 + 18 + 4,
                        GalvalorMidlet.getInstance().screens.getContentWidth() - 8,
                        GalvalorMidlet.getInstance().screens.getContentHeight() - 8 - 30 - 18 - 10);
            }
        }
    }

    /**
     * The chat box is always laid out with the large-layout margins, under a band of avatarSize+2
     * pixels.
     */
    public final void setAvatarImage(Image img) {
        avatarImage = img;
        int h = DigitRenderer.avatarSize + 2;
        chatBox.setBounds(4, GalvalorMidlet.getInstance().screens.getTopBarHeight() + 4 + h + 4,
                GalvalorMidlet.getInstance().screens.getContentWidth() - 8,
                GalvalorMidlet.getInstance().screens.getContentHeight() - 8 - 30 - h - 10);
    }

    public final void setDetail(String text) {
        detail = text;
    }

    static String getDetail(ChatScreen screen) {
        return screen.detail;
    }

    static Image getAvatarImage(ChatScreen screen) {
        return screen.avatarImage;
    }

    /**
     * Draws the signed-in user's own avatar, status icon, full name and user id into the avatar
     * panel area. The clip keeps the text left of the avatar and is then reset to the whole screen
     * so that later painting is not cut off.
     */
    public final void paintProfile(Graphics g) {
        if (app.avatar != null) {
            g.drawImage(app.avatar, avatarView.getX(), avatarView.getY(), 0);
        }
        g.setColor(0xffffff);
        g.drawRect(avatarView.getX(), avatarView.getY(), avatarView.getWidth(), avatarView.getHeight());
        Image statusIcon = app.availableIcon;
        // Status 2 selects the busy icon, 12 selects the invisible icon, and any other value keeps
        // the available icon.
        if (app.connection.getStatus() == 2) {
            statusIcon = app.busyIcon;
        } else if (app.connection.getStatus() == 12) {
            statusIcon = app.invisibleIcon;
        }
        g.drawImage(statusIcon, 5, avatarView.getY() + 5, 6);
        g.setClip(3, 3, GalvalorMidlet.getInstance().screens.getScreenWidth() - DigitRenderer.avatarSize - 5,
                DigitRenderer.avatarSize + 5);
        app.screens.getBoldFont().drawString(g,
                app.connection.getSession().firstName + " " + app.connection.getSession().lastName,
                5 + app.availableIcon.getWidth() + 5, avatarView.getY() + 7, 6);
        app.screens.getFont().drawString(g, app.currentUser,
                5 + app.availableIcon.getWidth() + 5,
                avatarView.getY() + 7 + app.screens.getBoldFont().getLineHeight() + 2, 6);
        g.setClip(0, 0, GalvalorMidlet.getInstance().screens.getScreenWidth(),
                GalvalorMidlet.getInstance().screens.getScreenHeight());
    }

    /**
     * Each change to a different non-empty sender flips the color between grey 0xaeaeae and the
     * content color lightened by 30, so runs of messages from different senders alternate colors.
     * Messages with an empty sender are always grey and leave lastSender unchanged.
     */
    private void appendMessage(String sender, String text) {
        if (sender.length() > 0) {
            if (!sender.equals(lastSender)) {
                if (messageColor == 0xaeaeae) {
                    messageColor = ImageUtil.lighten(GalvalorMidlet.getInstance().screens.getContentColor(), 30);
                } else {
                    messageColor = 0xaeaeae;
                }
                lastSender = sender;
            }
            chatBox.addItem(sender, text, messageColor);
        } else {
            chatBox.addItem(sender, text, 0xaeaeae);
        }
    }

    public final void receiveMessage(String sender, String text) {
        // Only the exact token "<ding>", in any letter case, becomes a buzz. The cheap length
        // check runs before the lowercase copy is made.
        if (text.length() == 6 && text.toLowerCase().equals("<ding>")) {
            app.playBuzz();
            text = "BUZZ!!";
        }
        appendMessage(sender, text);
        chatBox.scrollToEnd();
    }

    /**
     * Command numbers match those given to addSoftKey in the constructor. The listed no-op cases
     * are swallowed here.
     */
    public final void onKeyPressed(int key) {
        switch (key) {
            case 0:
            case 5:
            case 7:
            case 8:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                break;
            case 1:
                // Empty input is neither sent nor echoed.
                if (inputBox.getText().length() <= 0) {
                    return;
                }
                // The text is sent, echoed locally under the user's own id, and then the input is
                // cleared. The echo must read the text before setInputText empties it.
                app.sendMessage(peerId, inputBox.getText());
                appendMessage(app.connection.getSession().userId, inputBox.getText());
                inputBox.setInputText("");
                chatBox.scrollToEnd();
                break;
            case 2:
                // Returns to the screen whose id the login screen passes to its superclass, then
                // removes this screen by title. Group titles also drop out of the conversation
                // list and leave the room.
                listener.setCurrentScreen(listener.findScreen("Yahoo!"));
                listener.removeScreen(getTitle());
                if (title.indexOf("-") >= 0) {
                    app.messenger.conversations.removeElement(peerId);
                    app.connection.leaveRoom(peerId);
                }
                break;
            case 3:
                inputBox.showEmoticonPicker();
                // While a picker is open, the clear key is replaced by a hide key (13). The flag
                // lets update put the clear key back if the overlay closes another way.
                addFixedSoftKey("\u1ea8n", 13);
                clearAfterSound = true;
                break;
            case 4:
                inputBox.showSymbolPicker();
                addFixedSoftKey("\u1ea8n", 13);
                clearAfterBack = true;
                break;
            case 6:
                // Sends the same token that receiveMessage recognises on the other side, and
                // echoes "BUZZ!!!" in the own color.
                app.sendMessage(peerId, "<ding>");
                app.playBuzz();
                chatBox.addItem(app.connection.getSession().userId, "BUZZ!!!",
                        GalvalorMidlet.getInstance().screens.getOwnColor());
                chatBox.scrollToEnd();
                break;
            case 9:
                inputBox.handleKey(KeyCodes.keyClear);
                break;
            case 10:
                // In a group, the form picks nicks to invite into this room. In a one-to-one chat,
                // the form starts with the peer already listed, and its result creates a new room.
                // Both results come back through onResult.
                boolean isGroup = peerId.indexOf("-") > 0;
                if (isGroup) {
                    groupMenu = new NickSelectForm(listener, this);
                    listener.addScreen(groupMenu);
                    listener.setCurrentScreen(groupMenu);
                } else {
                    inviteMenu = new NickSelectForm(listener, this);
                    Vector nick = new Vector();
                    nick.addElement(peerId);
                    inviteMenu.setNicks(nick);
                    listener.addScreen(inviteMenu);
                    listener.setCurrentScreen(inviteMenu);
                }
                break;
            case 11:
                // Flips the shared setting, relabels the key from telexLabels, and applies the new
                // mode to this input box.
                if (inputBox.isTelexMode()) {
                    telexOn = 0;
                    telexKey.text = telexLabels[telexOn];
                    inputBox.setTelexMode(false);
                } else {
                    telexOn = 1;
                    telexKey.text = telexLabels[telexOn];
                    inputBox.setTelexMode(true);
                }
                break;
            case 12:
                app.connection.leaveChat(peerId);
                break;
            case 13:
                // The hide key restores the clear key, hides both overlays and resets both picker
                // flags.
                addFixedSoftKey("X\u00f3a", 9);
                ViewManager.topOverlay.hide();
                ViewManager.hintOverlay.hide();
                clearAfterBack = false;
                clearAfterSound = false;
        }
    }

    public final boolean onResult(Object source) {
        if (source == groupMenu) {
            // Each selected nick is invited to this room. An exception silently ends the loop.
            Vector nicks = ((NickSelectForm)source).getSelectedNicks();
            try {
                for (int i = 0; i < nicks.size(); i++) {
                    app.connection.inviteUser((String) nicks.elementAt(i), "", peerId);
                }
            } catch (Exception e) {
            }
        } else if (source == inviteMenu) {
            // Builds the room name from the user id and the counter. Example: user "an" with
            // counter 0 gives "an-room_0". The dash is what makes the new chat count as a group.
            String roomName = app.connection.getSession().userId + "-room_" + roomCounter;
            roomCounter++;
            app.connection.createRoom(
                    app.connection.getSession().userId,
                    app.connection.getSession().userId,
                    "M\u1eddi b\u1ea1n tham gia chat nh\u00f3m",
                    ((NickSelectForm)source).getSelectedNicks(), roomName);
            // This one-to-one screen is removed before the room chat opens.
            listener.removeScreen(title);
            app.messenger.openChat(roomName, roomName);
        }
        return true;
    }

    public final String getLabel() {
        // Group titles show the heading built by setHeading; other titles use the default label.
        if (title.indexOf("-") >= 0) {
            return heading;
        }
        return super.getLabel();
    }

    public final void update(long dt) {
        // Once the overlay a picker opened is no longer visible, the clear key is restored, so the
        // hide key does not stay behind.
        if (clearAfterBack && !ViewManager.topOverlay.isVisible()) {
            ViewManager.topOverlay.hide();
            addFixedSoftKey("X\u00f3a", 9);
            clearAfterBack = false;
        }
        if (clearAfterSound && !ViewManager.hintOverlay.isVisible()) {
            ViewManager.hintOverlay.hide();
            addFixedSoftKey("X\u00f3a", 9);
            clearAfterSound = false;
        }
        super.update(dt);
    }
}
