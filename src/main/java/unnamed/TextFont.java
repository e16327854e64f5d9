package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Implements methods required to format and draw text.
 */
public abstract class TextFont
{
    /**
     * Get the number of pixels required to draw a character.
     *
     * @param c the character.
     * @return The width required.
     */
    public abstract int charWidth(char c);

    /**
     * The the width required to draw a String.
     *
     * @param s the String to test render.
     * @return The width required.
     */
    public abstract int stringWidth(String s);

    /**
     * Get the width required to draw a String.
     *
     * @param s the String.
     * @param offset the offset to start drawing at.
     * @param len the length of the desired string.
     * @return The width of the Substring
     */
    public abstract int substringWidth(String s, int offset, int len);

    /**
     * Get the maximum character height of this font.
     *
     * @return The height of a character.
     */
    public abstract int getHeight();

    /**
     * Get the line skip required for this font.
     *
     * @return The line adjust relative to the font default.
     */
    public abstract int getLineHeight();

    /**
     * Sets a caption to draw with; does nothing by default.
     *
     * @param caption the caption to draw with.
     */
    public void setCaption(String caption)
    {
    }

    /**
     * Draw a string to a Graphics context.
     *
     * @param g the graphics object to draw to.
     * @param s the String to render.
     * @param x the x position to draw at
     * @param y the y position to draw at.
     * @param anchor the anchor to draw with.
     */
    public abstract void drawString(Graphics g, String s, int x, int y, int anchor);

    /**
     * Draw a character to a Graphics context.
     *
     * @param g the graphics object to draw to.
     * @param ch the character to render.
     * @param x the x position to draw at
     * @param y the y position to draw at.
     * @param anchor the anchor to draw with.
     */
    public abstract void drawChar(Graphics g, char ch, int x, int y, int anchor);

    /**
     * Draw a String within the specified range, wrapping and clipping text if required.
     *
     * @param g the graphics object to draw to.
     * @param s the String to render.
     * @param x the x position to start drawing at.
     * @param y the y position to start drawing at.
     * @param clipw the width of the area to draw in.
     * @param cliph the height of the area to draw in.
     * @param anchor the anchor to draw with.
     */
    public abstract void drawWrappedString(Graphics g, String s, int x, int y, int clipw, int cliph, int anchor);
}
