/*
 * Draws one contact row: a status icon chosen by status code, an optional avatar, the nickname
 * and, after a dash, the status text. The five status icons and the theme are loaded once into
 * static fields by the first row built. When the status text is wider than the space left on the
 * screen, each paint call advances an offset by one pixel and draws the text through a clip.
 * Repeated repaints therefore scroll the text sideways.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.galvalor.main.ColorTheme;
import com.galvalor.main.GalvalorMidlet;

final class ListItem extends ListRow {
   public String key;
   public String statusText;
   public int statusCode;
   public String nickname;
   public boolean unread;
   public ExpandableItem group;
   public boolean selected;
   /**
    * Shared by all rows; loaded lazily in the constructor and left null if the resource fails to
    * load.
    */
   private static Image offlineIcon;
   private static Image availableIcon;
   private static Image busyIcon;
   private static Image idleIcon;
   private static Image smsIcon;
   public Image avatar;
   /**
    * Taken from the midlet when the first row is built; getHeight and paint both read it.
    */
   private static ColorTheme theme;
   /**
    * Per-row scroll position for status text that does not fit, advanced by one on every paint.
    */
   private int scrollOffset;

   public ListItem(String key, String nickname, String statusText, int statusCode) {
      this.nickname = nickname;
      this.key = key;
      this.statusText = statusText;
      this.statusCode = statusCode;
      // The theme is fetched only inside this branch, so it is set only while the offline icon is
      // still unloaded.
      if(offlineIcon == null) {
         theme = GalvalorMidlet.getInstance().screens;

         try {
            offlineIcon = Image.createImage("/ym_status_offline.png");
         } catch (Exception e) {
            ;
         }
      }

      if(availableIcon == null) {
         try {
            availableIcon = Image.createImage("/ym_status_available.png");
         } catch (Exception e) {
            ;
         }
      }

      if(busyIcon == null) {
         try {
            busyIcon = Image.createImage("/ym_status_busy.png");
         } catch (Exception e) {
            ;
         }
      }

      if(idleIcon == null) {
         try {
            idleIcon = Image.createImage("/ym_status_idle.png");
         } catch (Exception e) {
            ;
         }
      }

      if(smsIcon == null) {
         try {
            smsIcon = Image.createImage("/ym_status_on_sms.png");
         } catch (Exception e) {
            ;
         }
      }

   }

   protected final int getHeight() {
      // A row with an avatar is the avatar size plus 2 tall; otherwise it is the font line height
      // plus 6.
      return this.avatar == null?theme.getFont().getLineHeight() + 6:DigitRenderer.avatarSize + 2;
   }

   protected final void paint(Graphics g, int x, int y, boolean highlighted, boolean checkable) {
      // The margin is 10 pixels when the global state flag is 0, otherwise 5; the icon is drawn at
      // twice this margin.
      int margin = StatusCodes.stateA == 0?10:5;
      if(checkable) {
         int boxX = StatusCodes.stateA == 0?22:5;
         int boxSize = this.getHeight() - 5;
         g.setColor(theme.getSelectedColor());
         g.drawRect(x + boxX, y + 2, boxSize, boxSize);
         if(this.selected) {
            g.setColor(theme.getLinkColor());
            g.fillRect(x + boxX + 3, y + 5, boxSize - 5, boxSize - 5);
         }

         // The checkbox pushes all later content right by its size plus 5.
         x += 5 + boxSize;
      }

      if(this.statusCode == 1515563606) {
         g.drawImage(offlineIcon, x + margin + margin, y + (this.getHeight() >> 1), 6);
      } else if(this.statusCode == 2) {
         g.drawImage(busyIcon, x + margin + margin, y + (this.getHeight() >> 1), 6);
      } else if(this.statusCode == 999) {
         g.drawImage(idleIcon, x + margin + margin, y + (this.getHeight() >> 1), 6);
      } else if(this.statusCode == 6) {
         g.drawImage(smsIcon, x + margin + margin, y + (this.getHeight() >> 1), 6);
      } else {
         g.drawImage(availableIcon, x + margin + margin, y + (this.getHeight() >> 1), 6);
      }

      // Always advances by the available icon's width, so the nickname starts at the same place
      // whichever icon was drawn.
      x += margin + margin + availableIcon.getWidth() + 5;
      if(this.avatar != null) {
         g.drawImage(this.avatar, x, y + (this.getHeight() >> 1), 6);
         x += DigitRenderer.avatarSize + 5;
      }

      TextFont metrics = theme.getFont();
      metrics.drawString(g, this.nickname, x, y + (this.getHeight() >> 1), 6);
      if(this.statusText.length() > 0) {
         x += metrics.stringWidth(this.nickname);
         metrics.drawString(g, " - ", x, y + (this.getHeight() >> 1), 6);
         x += metrics.stringWidth(" - ");
         // Space for the status text is the screen width minus the current x minus a 10-pixel
         // right margin.
         int available = theme.getScreenWidth() - x - 10;
         int textWidth = metrics.stringWidth(this.statusText);
         if(available < textWidth) {
            // status text does not fit: scroll it inside a clipped area
            ++this.scrollOffset;
            // The offset runs from -10 up to the overflow plus 10, then wraps. Example: text 150
            // wide with 100 available scrolls until the offset passes 60, then restarts with the
            // text 10 pixels right of its resting place.
            if(this.scrollOffset > textWidth - available + 10) {
               this.scrollOffset = -10;
            }

            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            int left = Math.max(clipX, x);
            int top = Math.max(clipY, y);
            // The clip is the existing clip intersected with the text area, and it is restored
            // right after drawing so later rows paint in full.
            g.setClip(left, top, Math.min(clipX + clipWidth, x + available) - left, Math.min(clipY + clipHeight, y + this.getHeight()) - top);
            metrics.drawString(g, this.statusText, x - this.scrollOffset, y + (this.getHeight() >> 1), 6);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
         } else {
            metrics.drawString(g, this.statusText, x, y + (this.getHeight() >> 1), 6);
         }

      }
   }

   public final String toString() {
      // The row's string form is its key, not its nickname.
      return this.key;
   }
}
