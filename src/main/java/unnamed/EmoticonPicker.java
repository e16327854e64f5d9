/*
 * Emoticon picker panel that shows the Emoticons images in a grid of 16-pixel cells, 8 wide,
 * centered on the screen. Arrow keys move a selection index over the image array. One key closes
 * the panel without choosing. Fire or either of two other codes closes it and passes the matching
 * entry of Emoticons.emoticonCodes to the listener. The index is the only state that key handling
 * and painting share.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.galvalor.main.GalvalorMidlet;

public final class EmoticonPicker extends Panel {
   private Listener listener;
   private int selectedIndex;

   public EmoticonPicker() {
      super("Emoticons", 301);
   }

   public final void setListener(Listener listener) {
      this.listener = listener;
   }

   public final boolean handleKey(int key) {
      // Left and right wrap around the whole image array; up and down move by one grid row of 8
      // and do not wrap.
      if(key == KeyCodes.keyLeft) {
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = Emoticons.emoticonImages.length - 1;
         }

         return true;
      } else if(key == KeyCodes.keyRight) {
         ++this.selectedIndex;
         if(this.selectedIndex > Emoticons.emoticonImages.length - 1) {
            this.selectedIndex = 0;
         }

         return true;
      } else if(key == KeyCodes.keyUp) {
         // Up is ignored when it would go below zero, so the selection stays in the first row.
         if(this.selectedIndex - 8 >= 0) {
            this.selectedIndex -= 8;
         }

         return true;
      } else if(key == KeyCodes.keyDown) {
         // Moving down past the end clamps to the last image and does not keep the column.
         // Example: with 60 images, index 55 plus 8 gives 63, clamped to 59.
         this.selectedIndex += 8;
         if(this.selectedIndex >= Emoticons.emoticonImages.length) {
            this.selectedIndex = Emoticons.emoticonImages.length - 1;
         }

         return true;
      } else if(key == 42) {
         this.hide();
         return true;
      } else if(key != KeyCodes.keyFire && key != 10 && key != 13) {
         return false;
      } else {
         this.hide();
         // The listener must already be set; the action argument is always 0 and the value is the
         // code paired with the selected image.
         this.listener.onSelect(this, 0, Emoticons.emoticonCodes[this.selectedIndex]);
         return true;
      }
   }

   public final void paint(Graphics g) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      // The clip is widened to the whole screen for the background and grid, then the caller's
      // clip is restored before the images are drawn.
      g.setClip(0, 0, GalvalorMidlet.getInstance().screens.getScreenWidth(), GalvalorMidlet.getInstance().screens.getScreenHeight());
      g.setColor(GalvalorMidlet.getInstance().screens.getHighlightColor());
      byte columns = 8;
      byte rows = 8;
      int left = GalvalorMidlet.getInstance().screens.getScreenWidth() - columns * 16 >> 1;
      int top = GalvalorMidlet.getInstance().screens.getScreenHeight() - rows * 16 >> 1;
      g.fillRect(left, top, columns * 16, rows * 16);
      g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
      g.drawRect(left, top, columns * 16, rows * 16);
      g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());

      int lineY = top;
      // Draws separators at top plus 0, 16 and so on up to 112; the bottom and right edges come
      // from the drawRect above.
      for(int row = 0; row < rows; ++row) {
         g.drawLine(left, lineY, left + columns * 16, lineY);
         lineY += 16;
      }

      int lineX = left;
      for(int column = 0; column < columns; ++column) {
         g.drawLine(lineX, top, lineX, top + rows * 16);
         lineX += 16;
      }

      g.setClip(clipX, clipY, clipWidth, clipHeight);
      int cellY = top;
      int index = 0;
      Image[] images = Emoticons.emoticonImages;

      for(int row = 0; row < rows; ++row) {
         int cellX = left;

         for(int column = 0; column < columns; ++column) {
            // Each image but the last fills one cell, centered 8 pixels in; the last is centered
            // across two cells and highlighted as a box 32 wide.
            if(index != images.length - 1) {
               if(index == this.selectedIndex) {
                  g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                  g.fillRect(cellX, cellY, 16, 16);
                  g.setColor(10485760);
                  g.drawRect(cellX, cellY, 16, 16);
               }

               g.drawImage(images[index++], cellX + 8, cellY + 8, 3);
            } else {
               // the last emoticon takes two cells
               if(index == this.selectedIndex) {
                  g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
                  g.fillRect(cellX, cellY, 32, 16);
                  g.setColor(10485760);
                  g.drawRect(cellX, cellY, 32, 16);
               }

               g.drawImage(images[index++], cellX + 16, cellY + 8, 3);
            }

            // Both loops stop once every image is drawn, so the remaining cells stay empty.
            if(index >= images.length) {
               break;
            }

            cellX += 16;
         }

         if(index >= images.length) {
            return;
         }

         cellY += 16;
      }
   }

   public final void tick(long elapsed) {
   }
}
