/*
 * Text engine under InputBox: a text buffer with a caret, phone-keypad multi-tap entry (the
 * character being cycled is pending until the timeout or another key), input modes 0 Abc, 1 abc,
 * 2 ABC, 3 123, clear/left/right editing and optional Vietnamese Telex typing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseField extends Panel {
    /** Letters of the phone keys '0'..'9'. */
    static final String[] KEY_CHARS = {" 0", ".,?!'\"1-()@/:_", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    /** Milliseconds a pending multi-tap character waits for the next press of its key. */
    static final int PENDING_TIME = 1000;

    protected StringBuffer text = new StringBuffer();
    protected int cursor;
    protected int innerWidth;
    protected int innerHeight;
    private int mode;
    private boolean telexMode;
    private int pendingKey;
    private int presses;
    char pendingChar;
    private int pendingTime;

    public BaseField(String name) {
        super(name, 5);
    }

    /** The character a phone key gives after presses+1 presses, cased for mode at pos of text. */
    static char keyChar(int keyCode, int presses, int mode, StringBuffer text, int pos) {
        String chars = KEY_CHARS[keyCode - '0'];
        char c = chars.charAt(presses % chars.length());
        if (mode == 2 || (mode == 0 && isSentenceStart(text, pos))) {
            c = Character.toUpperCase(c);
        }
        return c;
    }

    /** True at the start of the text or after ". ", "! " or "? ". */
    static boolean isSentenceStart(StringBuffer text, int pos) {
        int i = pos - 1;
        while (i >= 0 && text.charAt(i) == ' ') {
            --i;
        }
        return i < 0 || (i < pos - 1 && ".!?".indexOf(text.charAt(i)) >= 0);
    }

    /** The next mode in the order '#' cycles them: Abc, abc, 123, ABC. */
    static int nextMode(int mode) {
        return mode == 0 ? 1 : mode == 1 ? 3 : mode == 3 ? 2 : 0;
    }

    /** The field takes the keys whenever it is shown. */
    public final boolean isFocused() {
        return isVisible();
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /** Turns Vietnamese Telex typing on or off. */
    public final void setTelexMode(boolean on) {
        telexMode = on;
    }

    public final boolean isTelexMode() {
        return telexMode;
    }

    /** The committed text (without a pending multi-tap character). */
    public final String getText() {
        return text.toString();
    }

    public void setInputText(String value) {
        text.setLength(0);
        text.append(value);
        cursor = text.length();
        pendingChar = 0;
    }

    /** Empties the field and returns to mode Abc. */
    public final void init() {
        setInputText("");
        mode = 0;
    }

    /** Commits the pending character, e.g. before the text is sent. */
    public final void dismiss() {
        commitPending();
    }

    /** Inserts s at index; the caret is left where it is. */
    public final void insertAt(String s, int index) {
        text.insert(index, s);
    }

    /** Inserts c at the caret (through Telex when telexMode is on) and moves the caret past it. */
    protected void insertChar(char c) {
        if (telexMode && c < 0x7f) {
            if (!VietnameseTelex.applyTelex(text, cursor, c)) {
                ++cursor;
            }
            return;
        }
        text.insert(cursor, c);
        ++cursor;
    }

    private void commitPending() {
        if (pendingChar != 0) {
            char c = pendingChar;
            pendingChar = 0;
            insertChar(c);
        }
    }

    public void tick(long elapsed) {
        if (pendingChar != 0) {
            pendingTime -= elapsed;
            if (pendingTime <= 0) {
                commitPending();
            }
        }
    }

    /** Edits the text; Up, Down, Fire and a caret move that cannot happen return false. */
    public boolean handleKey(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9' && KeyConfig.keypadType == 0 && mode != 3) {
            if (pendingChar != 0 && keyCode == pendingKey) {
                ++presses;
            } else {
                commitPending();
                pendingKey = keyCode;
                presses = 0;
            }
            pendingChar = keyChar(keyCode, presses, mode, text, cursor);
            pendingTime = PENDING_TIME;
            return true;
        }
        if (keyCode == KeyCodes.keyClear || keyCode == KeyConfig.clearKey && KeyConfig.clearKey != '\uffff') {
            if (pendingChar != 0) {
                pendingChar = 0;
            } else if (cursor > 0) {
                text.deleteCharAt(cursor - 1);
                --cursor;
            }
            return true;
        }
        commitPending();
        if (keyCode == KeyCodes.keyLeft) {
            if (cursor > 0) {
                --cursor;
                return true;
            }
            return false;
        } else if (keyCode == KeyCodes.keyRight) {
            if (cursor < text.length()) {
                ++cursor;
                return true;
            }
            return false;
        } else if (keyCode >= 32) {
            insertChar((char) keyCode);
            return true;
        }
        return false;
    }

    public void paintContent(Graphics g) {
        innerWidth = width;
        innerHeight = height;
        paintField(g, x, y, pendingChar);
    }

    public final void paint(Graphics g) {
        paintContent(g);
    }

    /** Draws the field at (x, y); pendingChar (0 = none) is shown at the caret. */
    protected abstract void paintField(Graphics g, int x, int y, char pendingChar);
}
