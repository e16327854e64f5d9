/*
 * Declares abstract theme accessors (int colours and sizes, TextFont fonts) for
 * subclasses, plus static drawing helpers. darken and lighten scale RGB channels; createGradient
 * interpolates two ARGB colours into an array, which fillGradient draws one pixel row per entry;
 * two helpers plot tiny triangle glyphs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ImageUtil {

    public abstract int getBackgroundColor();
    public abstract int getTextColor();
    public abstract int getBorderColor();
    public abstract int getHighlightColor();
    public abstract int getShadowColor();
    public abstract int getAccentColor();
    public abstract int getSelectedColor();
    public abstract int getDisabledColor();
    public abstract int getMenuColor();
    public abstract int getNoticeColor();
    public abstract int getWarningColor();
    public abstract int getLinkColor();
    public abstract int getInnerBorderColor();
    public abstract int getActiveTabColor();
    public abstract int getBusyTabColor();
    public abstract int getTitleTopColor();
    public abstract int getTitleBottomColor();
    public abstract int getBarColor();
    public abstract int getBarHighlightColor();
    public abstract int getBarBorderColor();
    public abstract int getContentColor();
    public abstract int getOwnColor();
    public abstract int getFrameColor();

    public abstract TextFont getFont();

    public abstract int getScreenWidth();
    public abstract int getScreenHeight();
    public abstract int getContentWidth();
    public abstract int getContentHeight();
    public abstract int getTopBarHeight();
    public abstract int getListHeight();
    public abstract int getBottomBarHeight();
    public abstract int getFooterWidth();
    public abstract int getDialogWidth();
    public abstract int getDialogHeight();

    public abstract TextFont getBoldFont();

    public abstract TextFont getLeftCommand();
    public abstract TextFont getRightCommand();
    public abstract TextFont getCenterCommand();
    public abstract TextFont getBackCommand();

    /**
     * Uses the low 24 bits and drops alpha. Each channel loses percent of itself, so 0x808080
     * darkened by 25 becomes 0x606060 (128-32 = 96); percent is expected within 0..100.
     */
    public static final int darken(int color, int percent) {
        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;
        return ((r - ((r * percent) / 100)) << 16) | ((g - ((g * percent) / 100)) << 8) | (b - ((b * percent) / 100));
    }

    /**
     * Each channel moves percent of the way to 255, so black lightened by 50 becomes 0x7F7F7F
     * (255*50/100 = 127).
     */
    public static final int lighten(int color, int percent) {
        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;
        return ((r + (((255 - r) * percent) / 100)) << 16) | ((g + (((255 - g) * percent) / 100)) << 8) | (b + (((255 - b) * percent) / 100));
    }

    /**
     * Creates a gradient of the given length between two ARGB colors.
     */
    public static int[] createGradient(int argb1, int argb2, int length) {
        if (length <= 2) throw new IllegalArgumentException("Length of the gradient must be greater than two.");

        final int colorArray[] = new int[length];

        // shift 24bit to the right to obtain alpha value
        final int a1 = (argb1 >>> 24);
        final int r1 = (argb1 >>> 16) & 0xff;
        final int g1 = (argb1 >>>  8) & 0xff;
        final int b1 = (argb1       ) & 0xff;

        final int a2 = (argb2 >>> 24);
        final int r2 = (argb2 >>> 16) & 0xff;
        final int g2 = (argb2 >>>  8) & 0xff;
        final int b2 = (argb2       ) & 0xff;

        colorArray[0] = argb1;

        // Channels are kept in 8.8 fixed point so the per-row steps keep a fraction; red 0 to 255
        // over length 5 steps by (255<<8)/4 = 16320, i.e. 63.75 per row.
        int ai = a1 << 8;
        int ri = r1 << 8;
        int gi = g1 << 8;
        int bi = b1 << 8;

        final int ai2 = ((a2 - a1) << 8) / (length - 1);
        final int ri2 = ((r2 - r1) << 8) / (length - 1);
        final int gi2 = ((g2 - g1) << 8) / (length - 1);
        final int bi2 = ((b2 - b1) << 8) / (length - 1);

        for (int i = 0; i < length - 1; i++) {
            ai += ai2;
            ri += ri2;
            gi += gi2;
            bi += bi2;
            // The shifts and masks drop the 8 fraction bits and put each channel back in place.
            // Because the steps truncate, the last entry can fall short of argb2: red 0 to 255
            // over length 8 ends at 254.
            colorArray[i + 1] =
                    (ai << 16) & 0xff000000 |
                            (ri <<  8) & 0x00ff0000 |
                            (gi      ) & 0x0000ff00 |
                            (bi >>> 8);
        }
        return colorArray;
    }

    /**
     * Draws one 1-pixel row per colour, so colors needs at least height entries; createGradient
     * with length height provides exactly that.
     */
    public static final void fillGradient(Graphics g, int x, int y, int width, int height, int[] colors) {
        for (int i = 0; i < height; i++) {
            g.setColor(colors[i]);
            g.fillRect(x, y + i, width, 1);
        }
    }

    /**
     * Columns of 5, 3 and 1 pixels centred on row y, from x-1 to x+1, so the point is at (x+1, y).
     */
    public static final void drawRightArrow(Graphics g, int x, int y, int color) {
        g.setColor(color);
        g.fillRect(x - 1, y - 2, 1, 5);
        g.fillRect(x, y - 1, 1, 3);
        g.fillRect(x + 1, y, 1, 1);
    }

    /**
     * Columns of 1, 3 and 5 pixels from x-1 to x+1, so the point is at (x-1, y).
     */
    public static final void drawLeftArrow(Graphics g, int x, int y, int color) {
        g.setColor(color);
        g.fillRect(x - 1, y, 1, 1);
        g.fillRect(x, y - 1, 1, 3);
        g.fillRect(x + 1, y - 2, 1, 5);
    }
}
