/*
 * Text entry of a form menu: a title line over a box with the text. Edits like InputBox:
 * multi-tap phone keys, clear deletes before the caret, '#' cycles the input mode,
 * StatusCodes.symbolKey opens the special-character picker; Up/Down are left to the menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.ColorTheme;
import com.galvalor.main.GalvalorMidlet;
import com.galvalor.main.ViewManager;

public class TextField extends TextComponent implements Listener {
    /** The editing engine (multi-tap, caret, modes, Telex) on this item's buffer; the item draws itself. */
    private final BaseField editor = new BaseField("text.field") {
        protected void paintField(Graphics g, int x, int y, char pending) {
        }
    };
    private boolean masked;
    private int modeTimeout;
    private int blinkTimer;

    public TextField(int id, MenuList parent, String title) {
        super(id, parent);
        setTitle(title);
        editor.text = buffer;
    }

    public void setText(String newText) {
        super.setText(newText);
        editor.text = buffer;
        editor.setInputText(newText);
    }

    /** Vietnamese Telex typing on or off (the default: form fields type plain text). */
    public final void setTelexMode(boolean on) {
        editor.setTelexMode(on);
    }

    /** 0 Abc, 1 abc, 2 ABC, 3 123. */
    public final void setInputMode(int mode) {
        editor.setMode(mode);
    }

    /** Shows every committed character as '*'. */
    public final void setMasked(boolean masked) {
        this.masked = masked;
    }

    /** A character picked in ViewManager.topOverlay (passed as action) goes in at the caret. */
    public final void onSelect(Object source, int action, Object value) {
        editor.insertAt(String.valueOf((char) action), editor.cursor);
        ++editor.cursor;
    }

    public boolean handleKey(int key) {
        if (ViewManager.topOverlay.isVisible()) {
            return ViewManager.topOverlay.handleKey(key);
        }
        blinkTimer = 0;
        if (key == StatusCodes.symbolKey) {
            editor.dismiss();
            ViewManager.topOverlay.setListener(this);
            ViewManager.topOverlay.show();
            return true;
        } else if (key == '#' && KeyConfig.keypadType == 0 || key == -50) {
            editor.dismiss();
            editor.setMode(BaseField.nextMode(editor.getMode()));
            modeTimeout = 2000;
            return true;
        }
        return editor.handleKey(key);
    }

    public void update(long elapsed) {
        editor.tick(elapsed);
        if (modeTimeout > 0) {
            modeTimeout -= elapsed;
        }
        blinkTimer = (int) ((blinkTimer + elapsed) % 1000);
    }

    public int getHeight() {
        return ChoiceField.titledBoxHeight();
    }

    /** Draws the item centred on (x, y), as wide as the menu. */
    public void paint(Graphics g, int x, int y, int anchor) {
        ColorTheme t = GalvalorMidlet.getInstance().screens;
        TextFont font = t.getFont();
        int w = parent.getWidth() - 12;
        int left = x - (w >> 1);
        int boxTop = ChoiceField.paintTitledBox(this, g, x, y);
        if (focused && modeTimeout > 0) {
            int mode = editor.getMode();
            String label = mode == 0 ? "Abc" : mode == 1 ? "abc" : mode == 2 ? "ABC" : "123";
            font.drawString(g, label, left + w, y - (getHeight() >> 1) + 1, 24);
        }
        int boxHeight = font.getLineHeight() + 6;

        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < buffer.length(); i++) {
            shown.append(masked ? '*' : buffer.charAt(i));
        }
        int cursor = editor.cursor;
        char pendingChar = editor.pendingChar;
        int caret = cursor;
        if (pendingChar != 0) {
            shown.insert(cursor, pendingChar);
            ++caret;
        }
        String s = shown.toString();
        int caretX = font.substringWidth(s, 0, caret);
        int shift = caretX > w - 8 ? caretX - (w - 8) : 0;
        int textX = left + 4 - shift;
        int textY = boxTop + (boxHeight >> 1);
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(left + 2, boxTop + 1, w - 3, boxHeight - 1);
        if (pendingChar != 0) {
            int pendingX = font.substringWidth(s, 0, cursor);
            g.setColor(t.getSelectedColor());
            g.fillRect(textX + pendingX, textY - (font.getLineHeight() >> 1), font.charWidth(pendingChar), font.getLineHeight());
        }
        font.drawString(g, s, textX, textY, 6);
        if (focused && blinkTimer < 500) {
            g.setColor(0);
            g.fillRect(textX + caretX, textY - (font.getLineHeight() >> 1), 1, font.getLineHeight());
        }
        g.setClip(cx, cy, cw, ch);
    }
}
