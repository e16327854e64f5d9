/*
 * Draws a header row for a chat screen. The owner's heading is drawn in bold at the left, followed
 * by a separator and the owner's detail text when that text is non-empty, and the avatar image is
 * drawn in the top-right corner. Detail text wider than the remaining space is clipped and shifted
 * one pixel on each paint, so it scrolls only as often as the row is repainted.
 */
package com.galvalor.main;

import javax.microedition.lcdui.Graphics;
import unnamed.Panel;

final class ContactItem extends Panel
{
  /**
   * Pixel shift for overflowing detail text; it counts up from -10 to the overflow plus 10 and
   * then wraps back.
   */
  private int scrollOffset;
  private final ChatScreen owner;

  ContactItem(ChatScreen widget, String text, int id)
  {
    super(text, 2001);

    this.owner = widget; } 
  public final void paint(Graphics g) {
    int tX = g.getClipX();
    int tY = g.getClipY();
    int tW = g.getClipWidth();
    int tH = g.getClipHeight();
    g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
    g.fillRect(getX(), getY(), getWidth(), getHeight());
    g.setClip(getX(), getY(), getWidth(), getHeight());
    GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, this.owner.heading, getX() + 10, getY() + (getHeight() >> 1), 6);
    g.setClip(tX, tY, tW, tH);

    if ((ChatScreen.getDetail(this.owner) != null) && (ChatScreen.getDetail(this.owner).length() > 0)) {
      int left = getX() + 10 + GalvalorMidlet.getInstance().screens.getBoldFont().stringWidth(this.owner.heading);
      GalvalorMidlet.getInstance().screens.getFont().drawString(g, " - ", left, getY() + (getHeight() >> 1), 6);
      left += GalvalorMidlet.getInstance().screens.getFont().stringWidth(" - ");
      // Space left for the detail text is measured up to 10 pixels short of the screen's right
      // edge.
      int max = GalvalorMidlet.getInstance().screens.getScreenWidth() - left - 10;
      int size = GalvalorMidlet.getInstance().screens.getFont().stringWidth(ChatScreen.getDetail(this.owner));
      if (max < size) {
        // scroll a name that is too wide for the remaining space
        this.scrollOffset += 1;
        // Example: with 50 pixels of overflow, the offset climbs past 60, resets to -10, and the
        // text is drawn 10 pixels to the right before it scrolls again.
        if (this.scrollOffset > size - max + 10) {
          this.scrollOffset = -10;
        }
        int tX2 = g.getClipX();
        int tY2 = g.getClipY();
        int tW2 = g.getClipWidth();
        int tH2 = g.getClipHeight();
        // The clip limits drawing to the space left, so the shifted text cannot spill over the
        // heading.
        g.setClip(left, getY(), max, getHeight());
        GalvalorMidlet.getInstance().screens.getFont().drawString(g, ChatScreen.getDetail(this.owner), left - this.scrollOffset, getY() + (getHeight() >> 1), 6);
        g.setClip(tX2, tY2, tW2, tH2);
      } else {
        GalvalorMidlet.getInstance().screens.getFont().drawString(g, ChatScreen.getDetail(this.owner), left, getY() + (getHeight() >> 1), 6);
      }
    }

    // The drawImage anchor 24 is TOP|RIGHT, so the image's top-right corner sits one pixel inside
    // the row.
    if (ChatScreen.getAvatarImage(this.owner) != null)
      g.drawImage(ChatScreen.getAvatarImage(this.owner), getX() + getWidth() - 1, getY() + 1, 24);
  }

  public final boolean handleKey(int code)
  {
    return false;
  }

  public final void tick(long tickTime) { 
  }
}
