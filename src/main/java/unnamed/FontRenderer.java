/*
 * Adapts a MIDP Font to the TextFont interface: measurement calls forward to the wrapped font, and
 * each draw method first selects that font and black. Anchor flags are turned into manual x/y
 * offsets, and the platform call then gets anchor 0, which MIDP treats as top-left.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontRenderer extends TextFont {

    private Font font;

    public FontRenderer(Font font) {
        this.font = font;
    }

    public final int getLineHeight() {
        return font.getHeight();
    }

    public final int getHeight() {
        // A quarter of the line height, truncated: a 14-pixel line gives 14*25/100 = 3.
        return this.getLineHeight()*25/100;
    }

    public final int substringWidth(String text, int beginIndex, int endIndex) {
        return stringWidth(text.substring(beginIndex, endIndex));
    }

    public final int charWidth(char ch) {
        return font.charWidth(ch);
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(0x00000000);

        // Each flag is tested on its own, so HCENTER shifts left by half the text width and BOTTOM
        // moves up a full line height; VCENTER raises the text by half a line, e.g. 7 pixels for a
        // 14-pixel line.
        if ((anchor & Graphics.HCENTER) > 0) {
            x -= stringWidth(text) >> 1;
        }
        if ((anchor & Graphics.RIGHT) > 0) {
            x -= stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) > 0) {
            y -= getLineHeight() >> 1;
        }
        if ((anchor & Graphics.BOTTOM) > 0) {
            y -= getLineHeight();
        }

        g.drawString(text, x, y, 0);
    }

    public final void drawWrappedString(Graphics g, String text, int start, int stop, int x, int y, int width) {
        // stop is passed to drawSubstring as a length, so this rejects ranges that run past the
        // end of the text; the text is drawn raised by half a line height.
        if ((start + stop) > text.length()) {
            return;
        }
        g.setFont(font);
        g.setColor(0x00000000);
        g.drawSubstring(text, start, stop, x, y - (getLineHeight() >> 1), 0);
    }

    /**
     * Same offset rules as drawString, measured with this one character's width.
     */
    public final void drawChar(Graphics g, char text, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(0x00000000);

        if ((anchor & Graphics.HCENTER) > 0) {
            x -= charWidth(text) >> 1;
        }
        if ((anchor & Graphics.RIGHT) > 0) {
            x -= charWidth(text);
        }
        if ((anchor & Graphics.VCENTER) > 0) {
            y -= getLineHeight() >> 1;
        }
        if ((anchor & Graphics.BOTTOM) > 0) {
            y -= getLineHeight();
        }

        g.drawChar(text, x, y, 0);
    }
}
