/*
 * Draws the Overlay menu as a bordered panel rising from the bottom bar, with its submenu beside
 * it, and animates both. setActive and onSubmenuOpen start 120-unit countdowns, and tick lowers
 * them by the elapsed time and stops at 0. While a countdown is above 0, the matching panel is
 * clipped and offset in proportion to it. drawMenu stores the menu width and the selected row's y,
 * and drawPopup reads them to place the submenu, so drawMenu must run first; Overlay.paint calls
 * them in that order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.GalvalorMidlet;

public final class PopupMenu extends Overlay {
   private int openCountdown = 0;
   private int closeCountdown = 0;
   /**
    * Mirrors the last setActive argument; it decides whether animation progress uses the countdown
    * itself or 120 minus it.
    */
   private boolean type;
   private int widthValue;
   private int collapsedHeight;

   public PopupMenu(CommandListener listener) {
      super(listener);
   }

   public final void tick(long elapsed) {
      if (this.openCountdown > 0) {
         this.openCountdown = (int)((long)this.openCountdown - elapsed);
         if (this.openCountdown < 0) {
            this.openCountdown = 0;
         }
      }

      if (this.closeCountdown > 0) {
         this.closeCountdown = (int)((long)this.closeCountdown - elapsed);
         if (this.closeCountdown < 0) {
            this.closeCountdown = 0;
         }
      }

   }

   public final void setActive(boolean active) {
      super.setActive(active);
      this.type = active;
      if (active) {
         this.openCountdown = 120;
      }

   }

   protected final void drawSoftKeys(Graphics g, String leftLabel, String rightLabel) {
      int col1 = 10;
      // Labels get a 10-pixel side margin, or none when StatusCodes.stateA is not 0.
      if (StatusCodes.stateA != 0) {
         col1 = 0;
      }

      // Shifts the origin to the top of the bottom bar so labels sit at half the bar height. The
      // shift is undone at the end because drawMenu works in untranslated coordinates.
      g.translate(0, GalvalorMidlet.getInstance().screens.getListHeight());
      if (leftLabel != null && leftLabel.length() > 0) {
         GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, leftLabel, col1 + 0, GalvalorMidlet.getInstance().screens.getBottomBarHeight() >> 1, 6);
      }

      if (rightLabel != null && rightLabel.length() > 0) {
         GalvalorMidlet.getInstance().screens.getBoldFont().drawString(g, rightLabel, GalvalorMidlet.getInstance().screens.getFooterWidth() - col1, GalvalorMidlet.getInstance().screens.getBottomBarHeight() >> 1, 10);
      }

      g.translate(0, -GalvalorMidlet.getInstance().screens.getListHeight());
   }

   protected final void drawMenu(Graphics g, Vector items) {
      int widest = 0;

      for(int i = 0; i < items.size(); ++i) {
         int len = GalvalorMidlet.getInstance().screens.getFont().stringWidth(((MenuNode)items.elementAt(i)).text);
         if (((MenuNode)items.elementAt(i)).hasChildren()) {
            len += 5;
         }

         if (widest < len) {
            widest = len;
         }
      }

      // Width is the widest label, plus 5 for the arrow if the item has children, plus 8, with a
      // floor of 100. A 70-pixel label with children gives 83, which is raised to 100.
      widest += 8;
      if (widest < 100) {
         widest = 100;
      }

      int height = GalvalorMidlet.getInstance().screens.getFont().getLineHeight() + 6;
      int width = widest;
      int totalHeight = height * items.size();
      int x = 0;
      int y = GalvalorMidlet.getInstance().screens.getListHeight() - totalHeight - 1;
      int savedClip_x = g.getClipX();
      int savedClip_y = g.getClipY();
      int savedClip_width = g.getClipWidth();
      int savedClip_height = g.getClipHeight();
      if (this.openCountdown > 0) {
         // While opening, the panel is pushed down by countdown·total/120 and clipped to what is
         // left. For example, a 60-pixel panel with 60 units left drops 30 pixels and shows 30,
         // and it slides up as the countdown falls.
         int progress = (this.type ? this.openCountdown : 120 - this.openCountdown) * totalHeight / 120;
         y += progress;
         g.clipRect(x, y, width, totalHeight - progress);
      }

      g.setColor(ImageUtil.darken(GalvalorMidlet.getInstance().screens.getMenuColor(), 30));
      g.fillRect(x, y, width, totalHeight);
      g.setColor(ImageUtil.lighten(GalvalorMidlet.getInstance().screens.getMenuColor(), 50));
      g.fillRect(x, y, width, 1);
      g.fillRect(x, y, 1, totalHeight);
      g.fillRect(x + width - 1, y, 1, totalHeight);
      g.fillRect(x, y + totalHeight - 1, width, 1);

      for(int i = 0; i < items.size(); ++i) {
         MenuNode item = (MenuNode)items.elementAt(i);
         if (this.selectedIndex == i) {
            g.setColor(GalvalorMidlet.getInstance().screens.getHighlightColor());
            g.fillRect(x + 1, y + 1, widest - 2, height - 2);
            // drawPopup aligns the submenu's top with this row.
            this.collapsedHeight = y;
         }

         GalvalorMidlet.getInstance().screens.getFont().drawString(g, item.text, x + 4, y + (height >> 1), 6);
         if (item.hasChildren()) {
            ImageUtil.drawRightArrow(g, x + widest - 4, y + (height >> 1), 0);
         }

         y += height;
      }

      this.widthValue = widest;
      g.setClip(savedClip_x, savedClip_y, savedClip_width, savedClip_height);
   }

   protected final void onSubmenuOpen() {
      this.closeCountdown = 120;
   }

   protected final void drawPopup(Graphics g, Vector items) {
      int widest = 0;

      for(int i = 0; i < items.size(); ++i) {
         int len = GalvalorMidlet.getInstance().screens.getFont().stringWidth(((MenuNode)items.elementAt(i)).text);
         if (widest < len) {
            widest = len;
         }
      }

      widest += 8;
      if (widest < 100) {
         widest = 100;
      }

      int height = GalvalorMidlet.getInstance().screens.getFont().getLineHeight() + 6;
      int width = widest;
      int totalHeight = height * items.size();
      // The submenu sits one pixel past the main menu unless it would run off the screen, in which
      // case it is pulled left. On a 176-pixel screen with both widths at 100, 200 > 176 gives x =
      // 77.
      int clamp = this.widthValue + widest > GalvalorMidlet.getInstance().screens.getScreenWidth() ? GalvalorMidlet.getInstance().screens.getScreenWidth() - widest + 1 : this.widthValue + 1;
      // The submenu keeps the selected row's top if it still ends above the bar; otherwise its
      // bottom is pinned one pixel above the bar.
      int clampy = this.collapsedHeight + totalHeight < GalvalorMidlet.getInstance().screens.getListHeight() - 1 ? this.collapsedHeight : GalvalorMidlet.getInstance().screens.getListHeight() - totalHeight - 1;
      int savedClip_x = g.getClipX();
      int savedClip_y = g.getClipY();
      int savedClip_width = g.getClipWidth();
      int savedClip_height = g.getClipHeight();
      if (this.closeCountdown > 0) {
         // Clips to the slot's first width − progress pixels and draws the panel shifted left by
         // progress, so it slides out from the menu's edge. With width 100 and 60 units left, 50
         // pixels show.
         int progress = (this.type ? this.closeCountdown : 120 - this.closeCountdown) * width / 120;
         g.clipRect(clamp, clampy, width - progress, totalHeight);
         clamp -= progress;
      }

      g.setColor(ImageUtil.darken(GalvalorMidlet.getInstance().screens.getMenuColor(), 30));
      g.fillRect(clamp, clampy, width, totalHeight);
      g.setColor(ImageUtil.lighten(GalvalorMidlet.getInstance().screens.getMenuColor(), 50));
      g.fillRect(clamp, clampy, width, 1);
      g.fillRect(clamp, clampy, 1, totalHeight);
      g.fillRect(clamp + width - 1, clampy, 1, totalHeight);
      g.fillRect(clamp, clampy + totalHeight - 1, width, 1);

      for(int i = 0; i < items.size(); ++i) {
         MenuNode item = (MenuNode)items.elementAt(i);
         if (this.subIndex == i) {
            g.setColor(GalvalorMidlet.getInstance().screens.getHighlightColor());
            g.fillRect(clamp + 1, clampy + 1, widest - 2, height - 2);
            // drawMenu runs before this on every open paint and resets collapsedHeight, so this
            // value never places the next frame's submenu.
            this.collapsedHeight = clampy;
         }

         GalvalorMidlet.getInstance().screens.getFont().drawString(g, item.text, clamp + 4, clampy + (height >> 1), 6);
         clampy += height;
      }

      g.setClip(savedClip_x, savedClip_y, savedClip_width, savedClip_height);
   }
}
