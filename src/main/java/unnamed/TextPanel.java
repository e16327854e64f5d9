/*
 * The concrete text box of the screens (about, help, dialogs): a framed panel in the theme
 * colours with a scroll bar when its wrapped lines do not fit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends ScrollableTextPanel {
    private ImageUtil style;

    public TextPanel(String name) {
        super(name);
    }

    public final void setStyle(ImageUtil style) {
        this.style = style;
    }

    protected final void drawFrame(Graphics g, int x, int y, int colorCode) {
        g.setColor(style.getHighlightColor());
        g.fillRect(x, y, width, height);
        g.setColor(style.getBorderColor());
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** h is the visible share and colorCode the thumb position, both in percent of the track. */
    protected final void drawScrollBar(Graphics g, int x, int y, int w, int h, int colorCode) {
        if (h < 100) {
            int trackX = x + width - 5;
            int trackY = y + 4;
            int trackHeight = height - 8;
            g.setColor(ImageUtil.lighten(style.getAccentColor(), 30));
            g.fillRect(trackX, trackY, 3, trackHeight);
            g.setColor(ImageUtil.darken(style.getAccentColor(), 30));
            g.fillRect(trackX, trackY + colorCode * trackHeight / 100, 3, h * trackHeight / 100);
        }
    }
}
