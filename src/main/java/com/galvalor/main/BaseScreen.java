// Popup base: a Widget drawn over a screen as a text box with its own soft keys; soft-key ids go to the subclass's onKey.
package com.galvalor.main;

import javax.microedition.lcdui.Graphics;

import unnamed.CommandListener;
import unnamed.ImageUtil;
import unnamed.PopupMenu;
import unnamed.TextFont;
import unnamed.TextPanel;
import unnamed.Widget;

public abstract class BaseScreen extends Widget implements CommandListener {
    protected TextPanel textBox;
    private final PopupMenu softKeys;
    private final ImageUtil area;

    public BaseScreen(int kind, AppScreen parent) {
        super(kind);
        this.area = parent.getArea();
        this.softKeys = new PopupMenu(this);
    }

    public final void setLabel(int id, String label, boolean fixed) {
        softKeys.addItem(id, label, fixed);
    }

    public final void showTextBox(String text, TextFont font, int offset, int style) {
        if (textBox == null) {
            textBox = new TextPanel("popup.box");
            textBox.setStyle(area);
            textBox.setBounds(area.getScreenWidth() - area.getDialogWidth() >> 1,
                    area.getScreenHeight() - area.getDialogHeight() >> 1, area.getDialogWidth(), area.getDialogHeight());
            textBox.show();
        }
        textBox.wrapText(text, font, offset, style);
    }

    public final void onKeyPressed(int id) {
        onKey(id);
    }

    public final void handleKey(int keyCode) {
        if (!softKeys.handleKey(keyCode) && textBox != null) {
            textBox.handleKey(keyCode);
        }
    }

    public final void paint(Graphics g) {
        if (textBox != null) {
            textBox.paint(g);
        }
        AppScreen.paintStatusBar(g);
        softKeys.paint(g);
    }

    // No opening animation or timer unless a subclass has one (TimedDialog)
    public void update() {
    }

    public void tick(long dt) {
    }

    public abstract void onKey(int id);
}
