/*
 * Edits one line of text inside a themed box and draws only the part that fits, using a scroll
 * index that follows the cursor. Two overlays shared through ViewManager, a character picker and a
 * word picker, are cycled by the mode key and report choices through onSelect, which inserts them
 * at the cursor. A second key shows a mode indicator for two seconds, and pressing it again while
 * the indicator shows cycles the input mode. tick drives the caret blink and the indicator
 * countdown. paintField draws the frame, the text, any pending character and the caret, and key
 * edits, inserts and painting all lock on the text buffer.
 */
package unnamed;

import com.galvalor.main.GalvalorMidlet;
import com.galvalor.main.ViewManager;
import javax.microedition.lcdui.Graphics;

// Single-line text field with an on-screen character picker and a word picker.
public class InputBox extends BaseField implements Listener {
    /**
     * Source of font, colours and screen size; setInputText, insertChar, handleKey and paintField
     * dereference it, so setTheme must be called before the box is edited or drawn.
     */
    private ImageUtil theme;
    /**
     * Caret blink clock in milliseconds, wrapped to 0 at 700 by tick; the caret is drawn while it
     * is 350 or more, so it shows for the second half of each cycle.
     */
    private int blinkTimer = 0;
    /**
     * Index of the first visible character; text is drawn from here, and the text between it and
     * the cursor is kept within the inner width.
     */
    private int scrollOffset;
    /**
     * Shared overlay rather than a per-box instance, so each box that has focus rebinds its
     * listener in tick.
     */
    private SymbolPicker alphaInput = ViewManager.topOverlay;
    private EmoticonPicker wordInput;
    /**
     * Milliseconds left for the mode indicator; while positive, the mode key cycles the mode
     * instead of only showing it.
     */
    private long modeTimeout;
    /**
     * Gradient rows shared by all boxes, one colour per pixel row, rebuilt when a box of a
     * different height is painted.
     */
    private static int[] gradientColors;

    static {
        String[] symbolGroups = {"_$()", "\\~\"'", "/&*@", ".?!#", "-,:;", "%=+<", ">[]^", "`{|}"};
    }

    public final void setTheme(ImageUtil theme) {
        this.theme = theme;
    }

    public InputBox(String label) {
        super(label);
        // The character picker starts hidden, so the first mode-key press opens it.
        this.alphaInput.hide();
        this.wordInput = ViewManager.hintOverlay;
    }

    /**
     * Resets scrolling to the start and, if the text up to the cursor is wider than the box less
     * 20 pixels, advances the scroll index by at most one character.
     */
    public final void setInputText(String value) {
        super.setInputText(value);
        this.scrollOffset = 0;
        if (value.length() != 0) {
            int textWidth;
            if ((textWidth = this.theme.getFont().substringWidth(this.text.toString(), this.scrollOffset, this.cursor)) > this.getWidth() - 20 && this.scrollOffset < this.cursor) {
                ++this.scrollOffset;
            }

        }
    }

    /**
     * Called with the elapsed milliseconds; while focused it claims both shared pickers so their
     * picks reach this box, then advances the timers. With 50 ms per tick the blink clock goes 0,
     * 50, ... 650, then reaches 700 and wraps to 0.
     */
    public final void tick(long elapsed) {
        if (this.isFocused()) {
            this.alphaInput.setListener(this);
            this.wordInput.setListener(this);
        }

        super.tick(elapsed);
        this.blinkTimer = (int)((long)this.blinkTimer + elapsed);
        if (this.blinkTimer >= 700) {
            this.blinkTimer = 0;
        }

        if (this.modeTimeout > 0L) {
            this.modeTimeout -= elapsed;
        }

    }

    /**
     * Returns true when the key is consumed. The mode key (or 42 on keypad type 0) cycles pickers
     * from none to characters to words and back to none; key -50 (or 35 on keypad type 0) handles
     * the input mode; other keys go to a visible picker, or else to the base field followed by a
     * scroll correction.
     */
    public boolean handleKey(int keyCode) {
        if (keyCode == KeyConfig.modeKey || keyCode == 42 && KeyConfig.keypadType == 0) {
            if (this.alphaInput.isVisible()) {
                this.alphaInput.hide();
                this.wordInput.show();
            } else if (this.wordInput.isVisible()) {
                this.alphaInput.hide();
                this.wordInput.hide();
            } else {
                this.alphaInput.show();
                this.wordInput.hide();
            }

            return true;
        } else if (keyCode != -50 && (keyCode != 35 || KeyConfig.keypadType != 0)) {
            // A visible picker takes every other key, and its result is passed on so keys it
            // ignores are reported as unhandled.
            if (this.alphaInput.isVisible()) {
                if (this.alphaInput.handleKey(keyCode)) {
                    return true;
                } else {
                    return false;
                }
            } else if (this.wordInput.isVisible()) {
                if (this.wordInput.handleKey(keyCode)) {
                    return true;
                } else {
                    return false;
                }
            } else if (this.alphaInput.isVisible()) {
                return this.alphaInput.handleKey(keyCode);
            } else {
                // Holding the text lock keeps painting from reading the buffer while the cursor
                // and scroll index change.
                synchronized(this.text) {
                    boolean handled = super.handleKey(keyCode);
                    if (keyCode == KeyCodes.keyRight) {
                        // Moving right scrolls one character once the text to the cursor passes
                        // the box width less 15; for a 100-pixel box that is 85 pixels.
                        if (this.theme.getFont().substringWidth(this.text.toString(), this.scrollOffset, this.cursor) > this.getWidth() - 15) {
                            ++this.scrollOffset;
                        }

                        this.blinkTimer = 350;
                    } else if (keyCode == KeyCodes.keyLeft) {
                        // Moving left past the first visible character scrolls back one so the
                        // cursor stays in view.
                        if (this.cursor < this.scrollOffset) {
                            --this.scrollOffset;
                        }

                        this.blinkTimer = 350;
                    } else if ((keyCode == KeyCodes.keyClear || keyCode == KeyConfig.clearKey && KeyConfig.clearKey != '\uffff') && this.cursor <= this.scrollOffset && this.scrollOffset > 0) {
                        --this.scrollOffset;
                    }

                    // Setting the blink clock to 350 shows the caret at once after any key.
                    this.blinkTimer = 350;
                    return handled;
                }
            }
        } else if (this.modeTimeout > 0L) {
            // cycle the letter case / digit mode while the indicator is shown
            if (this.getMode() == 0) {
                // The order is 0, 1, 3, 2 and back to 0, which paintField labels Abc, abc, 123,
                // ABC.
                this.setMode(1);
            } else if (this.getMode() == 1) {
                this.setMode(3);
            } else if (this.getMode() == 3) {
                this.setMode(2);
            } else if (this.getMode() == 2) {
                this.setMode(0);
            }

            return true;
        } else {
            // A first press only shows the indicator for 2000 ms; presses inside that window cycle
            // the mode.
            this.modeTimeout = 2000L;
            return true;
        }
    }

    public final void showSymbolPicker() {
        this.wordInput.hide();
        this.alphaInput.show();
    }

    public final void showEmoticonPicker() {
        this.alphaInput.hide();
        this.wordInput.show();
    }

    /**
     * After the base insert, scrolls forward one character at a time until the text from the
     * scroll index to the cursor fits the box width less 15, but never past the cursor.
     */
    protected final void insertChar(char c) {
        synchronized(this.text) {
            super.insertChar(c);

            while(this.theme.getFont().substringWidth(this.text.toString(), this.scrollOffset, this.cursor) > this.getWidth() - 15 && this.scrollOffset < this.cursor) {
                ++this.scrollOffset;
            }

        }

        this.blinkTimer = 350;
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);
    }

    protected final void paintField(Graphics g, int x, int y, char pendingChar) {
        try {
            String content = this.getText();
            if (gradientColors == null || gradientColors.length != this.getHeight()) {
                gradientColors = ImageUtil.createGradient(15857919, 13887487, this.getHeight());
            }

            ImageUtil.fillGradient(g, this.getX(), this.getY(), this.getWidth(), this.getHeight(), gradientColors);
            g.setColor(this.theme.getBorderColor());
            // Outer and inner borders 4 pixels apart, then the fill and two darker top rows that
            // give the field an inset edge.
            DigitRenderer.drawBorderBox(g, this.getX(), this.getY(), this.getWidth(), this.getHeight());
            DigitRenderer.drawBorderBox(g, this.getX() + 4, this.getY() + 4, this.getWidth() - 8, this.getHeight() - 8);
            g.setColor(this.theme.getBackgroundColor());
            g.fillRect(this.getX() + 5, this.getY() + 4, this.getWidth() - 10, this.getHeight() - 10);
            g.setColor(ImageUtil.darken(this.theme.getBackgroundColor(), 60));
            g.fillRect(this.getX() + 5, this.getY() + 4, this.getWidth() - 10, 1);
            g.setColor(ImageUtil.darken(this.theme.getBackgroundColor(), 30));
            g.fillRect(this.getX() + 5, this.getY() + 5, this.getWidth() - 10, 1);
            // The indicator uses the screen theme's font at the top-right while the countdown
            // runs; mode 1 keeps the default lowercase label.
            if (this.modeTimeout > 0L) {
                String modeLabel = "abc";
                if (this.getMode() == 0) {
                    modeLabel = "Abc";
                } else if (this.getMode() == 2) {
                    modeLabel = "ABC";
                } else if (this.getMode() == 3) {
                    modeLabel = "123";
                }

                int labelWidth = GalvalorMidlet.getInstance().screens.getFont().stringWidth(modeLabel);
                g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
                int lineHeight = GalvalorMidlet.getInstance().screens.getFont().getLineHeight();
                g.fillRect(this.getX() + this.getWidth() - labelWidth - 2, this.getY(), labelWidth + 2, lineHeight);
                g.setColor(GalvalorMidlet.getInstance().screens.getFrameColor());
                g.drawRect(this.getX() + this.getWidth() - labelWidth - 2, this.getY(), labelWidth + 2, lineHeight);
                GalvalorMidlet.getInstance().screens.getFont().drawString(g, modeLabel, this.getX() + this.getWidth() - (labelWidth >> 1) - 1, this.getY() + (lineHeight >> 1), 3);
            }

            synchronized(this.text) {
                // Text starts 7 pixels in and is clipped to the inner area less 14, so characters
                // scrolled past either edge are cut off.
                x += 7;
                g.setClip(x, y, this.innerWidth - 14, this.innerHeight);
                // A pendingChar of 0 means nothing is being composed, so the visible text is drawn
                // in one run from the scroll index.
                if (pendingChar == 0) {
                    this.theme.getFont().drawWrappedString(g, content, this.scrollOffset, content.length() - this.scrollOffset, x, y + (this.getHeight() >> 1), 6);
                } else {
                    // Otherwise the text is split at the cursor: left part, the pending character
                    // on a highlight in the selected colour, then the rest shifted right by that
                    // character's width.
                    this.theme.getFont().drawWrappedString(g, content, this.scrollOffset, this.cursor - this.scrollOffset, x, y + (this.getHeight() >> 1), 6);
                    int caretX = this.theme.getFont().substringWidth(content, this.scrollOffset, this.cursor);
                    int charWidth = this.theme.getFont().charWidth(pendingChar);
                    int savedColor = g.getColor();
                    g.setColor(this.theme.getSelectedColor());
                    g.fillRect(x + caretX, y + (this.getHeight() - this.theme.getFont().getLineHeight() >> 1), charWidth, this.theme.getFont().getLineHeight());
                    this.theme.getFont().drawChar(g, pendingChar, x + caretX, y + (this.getHeight() >> 1), 6);
                    g.setColor(savedColor);
                    this.theme.getFont().drawWrappedString(g, content, this.cursor, content.length() - this.cursor, x + (caretX + charWidth), y + (this.getHeight() >> 1), 6);
                }

                // The caret is a 1-pixel bar at the cursor's offset from the scroll index, moved
                // down one pixel when caretShift is nonzero.
                if (this.blinkTimer >= 350) {
                    g.setColor(0);
                    if (KeyConfig.caretShift != 0) {
                        ++y;
                    }

                    g.fillRect(x + this.theme.getFont().substringWidth(content, this.scrollOffset, this.cursor), y + (this.getHeight() - this.theme.getFont().getLineHeight() >> 1), 1, this.theme.getFont().getLineHeight());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The clip is restored to the full screen even after an exception, so later drawing is
            // not confined to this box.
            g.setClip(0, 0, this.theme.getScreenWidth(), this.theme.getScreenHeight());
        }
    }

    /**
     * The character picker supplies a char code in value; the word picker supplies a String in
     * data.
     */
    public final void onSelect(Object source, int value, Object data) {
        if (source == this.alphaInput) {
            char picked = (char) value;
            // Appending "" turns the char into a String; the cursor then moves past it and the
            // picker closes.
            this.insertAt((new StringBuffer()).append(picked).append("").toString(), this.cursor);
            ++this.cursor;
            this.alphaInput.hide();
        } else {
            if (source == this.wordInput) {
                String word = (String) data;
                if (this.cursor > 0) {
                    // A word gets a leading space only when not at the start, and a trailing space
                    // in both cases.
                    this.insertAt((new StringBuffer()).append(" ").append(word).append(" ").toString(), this.cursor);
                } else {
                    this.insertAt((new StringBuffer()).append(word).append(" ").toString(), this.cursor);
                }

                // The cursor moves over the word plus the added spaces; with cursor 5 and word
                // "hi", " hi " is inserted and the cursor ends at 9.
                this.cursor += word.length() + (this.cursor > 0 ? 2 : 1);
                this.alphaInput.hide();
            }

        }
    }
}
