/*
 * Scrollable chat transcript panel. addItem wraps each message in a MessageBubble and adds its
 * measured height to a running total, which drives both scrolling and the scroll bar. Up and down
 * keys move the offset by the current screen's scroll step, kept between 0 and total height minus
 * panel height. Painting shifts the origin up by the offset, draws only bubbles that overlap the
 * visible area, and tells each one whether its sender differs from the bubble drawn before it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.GalvalorMidlet;

public final class ChatBox extends Panel {
   /**
    * Sum of bubble heights measured when each was added; it is never recomputed.
    */
   private int totalHeight = 0;
   private Vector items = new Vector();
   private int scrollOffset;

   public ChatBox(String title) {
      super(title, 3);
   }

   public final void addItem(String sender, String text, int type) {
      MessageBubble bubble = new MessageBubble(this, sender, text, type);
      this.totalHeight += bubble.measureHeight();
      this.items.addElement(bubble);
   }

   public final void scrollToEnd() {
      // Content that fits inside the panel leaves the offset unchanged.
      if(this.totalHeight <= this.getHeight()) {
         return;
      }

      this.scrollOffset = this.totalHeight - this.getHeight();
   }

   public final boolean handleKey(int key) {
      if(key == KeyCodes.keyUp) {
         if(this.totalHeight <= this.getHeight()) {
            return true;
         } else {
            this.scrollOffset -= GalvalorMidlet.getInstance().screens.getFont().getLineHeight();
            if(this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            return true;
         }
      } else if(key == KeyCodes.keyDown) {
         if(this.totalHeight <= this.getHeight()) {
            return true;
         } else {
            this.scrollOffset += GalvalorMidlet.getInstance().screens.getFont().getLineHeight();
            if(this.scrollOffset > this.totalHeight - this.getHeight()) {
               this.scrollOffset = this.totalHeight - this.getHeight();
            }

            return true;
         }
      } else {
         return false;
      }
   }

   public final void paint(Graphics g) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      int itemY = this.getY();
      int left = this.getX();
      g.setClip(this.x, this.y, this.width, this.height);
      g.translate(0, -this.scrollOffset);
      // Only bubbles that are actually drawn update this, so each drawn bubble is compared with
      // the previous visible one.
      String lastSender = "";

      for(int i = 0; i < this.items.size(); ++i) {
         MessageBubble bubble = (MessageBubble)this.items.elementAt(i);
         // The visible area is shifted down by the offset to match the translated origin, so
         // overlap is tested in content coordinates.
         if(DigitRenderer.rectsOverlap(left + 1, itemY + 1, this.getWidth() - 2, bubble.measureHeight(), this.getX(), this.getY() + this.scrollOffset, this.getWidth(), this.getHeight())) {
            bubble.paint(g, itemY, !bubble.getSender().equals(lastSender));
            lastSender = bubble.getSender();
         }

         itemY += bubble.measureHeight();
      }

      g.translate(0, this.scrollOffset);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
      if(this.totalHeight > this.getHeight()) {
         // Bar size and position are percentages of the total height. Example: panel 100, total
         // 400 and offset 300 give 25 percent visible at 75 percent, so the thumb spans the bottom
         // quarter of the track.
         int visiblePercent = this.getHeight() * 100 / this.totalHeight;
         int offsetPercent = this.scrollOffset * 100 / this.totalHeight;
         // At the bottom the position is forced to 100 minus visible, so integer rounding cannot
         // leave a gap below the thumb.
         if(this.scrollOffset == this.totalHeight - this.getHeight()) {
            offsetPercent = 100 - visiblePercent;
         }

         int barX = this.getX();
         int barY = this.getY();
         if(visiblePercent < 100) {
            g.setColor(GalvalorMidlet.getInstance().screens.getWarningColor());
            // Track and thumb are 3 pixels wide and sit just right of the panel's width.
            g.fillRect(barX + this.width, barY, 3, this.height);
            g.setColor(GalvalorMidlet.getInstance().screens.getNoticeColor());
            g.fillRect(barX + this.width, barY + offsetPercent * this.height / 100, 3, visiblePercent * this.height / 100);
         }
      }

   }

   public final void tick(long elapsed) {
   }
}
