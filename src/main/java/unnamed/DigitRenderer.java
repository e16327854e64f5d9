/*
 * Draws tiny segmented digits and readouts with line and pixel calls, and loads an avatar image
 * once when the class initializes. drawGlyph turns a glyph index into one-pixel strokes using two
 * byte tables. drawSizeReadout and drawTimeReadout place glyphs six pixels apart on row 20.
 * drawBorderBox and rectsOverlap are standalone helpers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitRenderer {
    /**
     * Becomes the loaded image's width; it stays 28 if loading throws, and avatarImage is then
     * left null.
     */
    public static int avatarSize;

    public static Image avatarImage;

    static {
    	avatarSize = 28;
        try {
        if (StatusCodes.stateA == 0) {
            avatarImage = Image.createImage("/largeres/avatar.png");
        } else {
            avatarImage = Image.createImage("/smallres/avatar.png");
        }
            avatarSize = avatarImage.getWidth();
        } catch (Exception exception) {
        }
    }

    /**
     * Seven on/off flags per glyph, read at glyph * 7 + segment; the 84 entries cover glyphs 0
     * through 11.
     */
    private static byte[] glyphMask = { 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 1, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1,
            1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1 };

    /**
     * Seven segments of three bytes each: a shape code from 0 to 5, then a column and a row in
     * 4-pixel cells.
     */
    private static byte[] segmentCodes = { 0, 0, 0, 1, 1, 0, 1, 1, 1, 2, 0, 2, 3, 0, 1, 3, 0, 0, 4, 0, 1 };

    /**
     * Eight segments in the same layout, all of which are drawn for glyph 77.
     */
    private static byte[] segmentCodesWide = { 3, 0, 1, 3, 0, 0, 0, 0, 0, 0, 1, 0, 1, 2, 0, 1, 2, 1, 5, 1, 0, 5, 1, 1 };

    /**
     * Trims a pixel from the top and bottom, then insets each column i by i at both ends; with
     * width 1, y 20 and height 4 it draws one line from y 21 to y 23.
     */
    private static void drawVerticalStripe(Graphics graphics, int x, int y, int width, int height) {
        y++;
        height -= 2;
        for (int i = 0; i < width; i++) {
            graphics.drawLine(x + i, y + i, x + i, y + height - i);
        }
    }

    private static void drawGlyph(Graphics graphics, int x, int y, int width, int height, int glyph, int foreground, int background) {
        int j = glyph * 7;
        byte[] arr = segmentCodes;
        int range = 7;
        if (glyph == 58) {
            graphics.setColor(foreground);
            graphics.fillRect(x, y + 1, 1, 1);
            graphics.fillRect(x, y + 8 - 1 - 1, 1, 1);
            return;
        }
        if (glyph == 77) {
            arr = segmentCodesWide;
            range = 8;
        }
        int f1;
        // Both thicknesses are 1, so every stroke loop below runs exactly once.
        int f = f1 = Math.min(1, 1);
        for (int i = 0; i < range; i++) {
            // each segment takes three bytes: shape, column, row
            int segmentIndex = i * 3;
            // Cells are 4 pixels, so column 1, row 2 starts the stroke at (x + 4, y + 8).
            int drawX = x + (arr[segmentIndex + 1] << 2);
            int drawY = y + (arr[segmentIndex + 2] << 2);
            // Testing for 77 first matters: 77 * 7 lies past the end of glyphMask, and the
            // short-circuit stops that index from being read.
            boolean active = glyph == 77 || glyphMask[j + i] == 1;
            if (!active) {
                continue;
            }
            graphics.setColor(foreground);
            // Shapes 0, 2 and 4 give a horizontal stroke from drawX + 1 to drawX + 3, and shapes
            // 1, 3 and 5 give a vertical stroke from drawY + 1 to drawY + 3.
            if (arr[segmentIndex] == 0) {

                for (int k = 0; k < f; k++) {
                    graphics.drawLine(drawX + 1 + k, drawY + k, drawX + 1 + (4 - 2) - k, drawY + k);
                }

            } else if (arr[segmentIndex] == 1) {

                for (int k = 0; k < f1; k++) {
                    graphics.drawLine(drawX - k, drawY + 1 + k, drawX - k, drawY + 1 + (4 - 2) - k);
                }

            } else if (arr[segmentIndex] == 2) {

                for (int k = 0; k < f; k++) {
                    graphics.drawLine(drawX + 1 + k, drawY - k, drawX + 1 + (4 - 2) - k, drawY - k);
                }

            } else if (arr[segmentIndex] == 3) {

                drawVerticalStripe(graphics, drawX, drawY, f1, 4);

            } else if (arr[segmentIndex] == 4) {

                for (int k = 0; k < f; k++) {
                    graphics.drawLine(drawX + 1 + k, drawY + k, drawX + 1 + (4 - 2) - k, drawY + k);
                    graphics.drawLine(drawX + 1 + k, drawY - k, drawX + 1 + (4 - 2) - k, drawY - k);
                }

            } else if (arr[segmentIndex] == 5) {

                for (int k = 0; k < f1; k++) {
                    graphics.drawLine(drawX + k, drawY + 1 + k, drawX + k, drawY + 1 + (4 - 2) - k);
                    graphics.drawLine(drawX - k, drawY + 1 + k, drawX - k, drawY + 1 + (4 - 2) - k);
                }

            }
        }
    }

    public static void drawSizeReadout(Graphics graphics, int x, int y, int size) {
        boolean useKB = true;
        // Divides by 1024, and divides again when the result is 10000 or more, which also swaps
        // the drawn mark for glyph 77: 20,000,000 gives 19531, then 19.
        int remaining = size / 1024;
        if (remaining >= 10000) {
            remaining /= 1024;
            useKB = false;
        }
        int calc = remaining;
        // A digit whose higher-order value is zero is drawn black on black, so 19 shows blank
        // thousands and hundreds cells.
        drawGlyph(graphics, 71, 20, 4 + 0, 8, calc / 1000 % 10, calc / 1000 == 0 ? 0xff000000 : 0xffcecece, 0xff000000);
        // Uses whatever colour the previous glyph left set, so this dot hides along with a blank
        // thousands digit.
        graphics.fillRect(77, 20 + 8, 1, 1);
        drawGlyph(graphics, 79, 20, 4 + 0, 8, calc / 100 % 10, calc / 100 == 0 ? 0xff000000 : 0xffcecece, 0xff000000);

        drawGlyph(graphics, 85, 20, 4 + 0, 8, calc / 10 % 10, calc / 10 == 0 ? 0xff000000 : 0xffcecece, 0xff000000);
        drawGlyph(graphics, 91, 20, 4 + 0, 8, calc % 10, calc == 0 ? 0xff000000 : 0xffcecece, 0xff000000);
        if (useKB) {
            int y0 = 20;
            int iconX = 91 + 6;
            graphics.setColor(0xffcecece);
            drawVerticalStripe(graphics, iconX, y0, 1, 4);
            drawVerticalStripe(graphics, iconX, y0 + 4, 1, 4);
            graphics.drawLine(iconX + 1, y0 + 4, iconX + 4, y0 + 1);
            graphics.drawLine(iconX + 1, y0 + 4, iconX + 4, y0 + (8 - 1));
        } else {
            drawGlyph(graphics, 97, 20, 4 + 0, 8, 77, 0xffcecece, 0xff000000);
            
        }
    }

    public static void drawTimeReadout(Graphics graphics, int x, int y, int hour, int minute, boolean pm) {
        // Only the tens-of-hours digit hides when zero; pm selects glyph 10, otherwise glyph 11.
        drawGlyph(graphics, 21, 20, 4 + 0, 8, hour / 10, hour / 10 == 0 ? 0xff000000 : 0xffcecece, 0xff000000);
        drawGlyph(graphics, 27, 20, 4 + 0, 8, hour % 10, 0xffcecece, 0xff000000);
        drawGlyph(graphics, 33 + 0, 20, 4 + 0, 8, 58, 0xffcecece, 0xff000000);
        drawGlyph(graphics, 35, 20, 4 + 0, 8, minute / 10, 0xffcecece, 0xff000000);
        drawGlyph(graphics, 41, 20, 4 + 0, 8, minute % 10, 0xffcecece, 0xff000000);
        drawGlyph(graphics, 47 + 0, 20, 4 + 0, 8, pm ? 10 : 11, 0xffcecece, 0xff000000);
        drawGlyph(graphics, 53, 20, 4 + 0, 8, 77, 0xffcecece, 0xff000000);
    }

    public static final boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        // The comparisons are strict, so rectangles that only share an edge, such as x 0 width 10
        // and x 10, do not overlap.
        return ax + aw > bx && bx + bw > ax && ay + ah > by && by + bh > ay;
    }

    public static final void drawBorderBox(Graphics graphics, int x, int y, int width, int height) {
        // Covers x to x + width inclusive; the edges stop short of the corners, and a pixel set
        // just inside each corner rounds it.
        graphics.drawLine(x + 1, y, x + width - 1, y);
        graphics.drawLine(x + 1, y + height, x + width - 1, y + height);
        graphics.drawLine(x, y + 1, x, y + height - 1);
        graphics.drawLine(x + width, y + 1, x + width, y + height - 1);
        graphics.fillRect(x + 1, y + 1, 1, 1);
        graphics.fillRect(x + width - 1, y + 1, 1, 1);
        graphics.fillRect(x + 1, y + height - 1, 1, 1);
        graphics.fillRect(x + width - 1, y + height - 1, 1, 1);
    }
}
