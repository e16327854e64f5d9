/*
 * Shows a grid of 32 punctuation symbols, nine per row over four rows (9, 9, 9 and 5), centred on
 * the screen. The arrow keys move one selection index through SYMBOLS. Key code 42 closes the grid
 * without choosing. Fire, 10 or 13 closes it and hands the chosen char to the Listener given to
 * setListener, so that must be set before a choice is confirmed. The cell and grid sizes are
 * static, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.GalvalorMidlet;

public final class SymbolPicker extends Panel {
   private static final char[] SYMBOLS = new char[]{'_', '-', '+', '=', ',', '<', '.', '>', '/', '?', ';', ':', '@', '#', '$', '%', '^', '&', '*', '`', '~', '!', '(', ')', '\'', '"', '[', '{', ']', '}', '\\', '|'};
   /**
    * Defaults are 14x16 cells, giving 126 = 14*9 by 64 = 16*4. The constructor overwrites these
    * statics when stateA is 0, with 18x20 cells giving 162 by 80.
    */
   private static int gridWidth = 126;
   private static int gridHeight = 64;
   private static int cellWidth = 14;
   private static int cellHeight = 16;
   private Listener listener;
   /**
    * Index into SYMBOLS, kept within 0..31 by handleKey.
    */
   private int selected;

   public SymbolPicker() {
      super("Symbol", 300);
      GalvalorMidlet.getInstance().screens.getFont().charWidth('W');
      GalvalorMidlet.getInstance().screens.getFont().getLineHeight();
      if (StatusCodes.stateA == 0) {
         cellWidth = 18;
         cellHeight = 20;
         gridWidth = cellWidth * 9;
         gridHeight = cellHeight << 2;
      }

   }

   public final void setListener(Listener l) {
      this.listener = l;
   }

   /**
    * Returns true for each key it consumes, so the caller can pass other keys on.
    */
   public final boolean handleKey(int keyCode) {
      if (keyCode == KeyCodes.keyLeft) {
         --this.selected;
         // Left and right wrap round the whole list: left from 0 goes to 31.
         if (this.selected < 0) {
            this.selected = SYMBOLS.length - 1;
         }

         return true;
      } else if (keyCode == KeyCodes.keyRight) {
         ++this.selected;
         if (this.selected > SYMBOLS.length - 1) {
            this.selected = 0;
         }

         return true;
      } else if (keyCode == KeyCodes.keyUp) {
         // Up only moves when a row above exists, so 5 stays at 5.
         if (this.selected - 9 >= 0) {
            this.selected -= 9;
         }

         return true;
      } else if (keyCode == KeyCodes.keyDown) {
         this.selected += 9;
         // Down clamps to the last symbol when the cell below is empty: 20 becomes 29, but 25 + 9
         // = 34 becomes 31.
         if (this.selected >= SYMBOLS.length) {
            this.selected = SYMBOLS.length - 1;
         }

         return true;
      } else if (keyCode == 42) {
         this.hide();
         return true;
      } else if (keyCode == KeyCodes.keyFire || keyCode == 10 || keyCode == 13) {
         this.hide();
         this.listener.onSelect(this, SYMBOLS[this.selected], null);
         return true;
      } else {
         return false;
      }
   }



   public final void paint(Graphics g) {
      // Saves the caller's clip so the widened full-screen clip can be undone at the end.
      int savedClip = g.getClipX();
      int savedClip2 = g.getClipY();
      int foundReg = g.getClipWidth();
      int loop = g.getClipHeight();
      g.setClip(0, 0, GalvalorMidlet.getInstance().screens.getScreenWidth(), GalvalorMidlet.getInstance().screens.getScreenHeight());
      g.setColor(GalvalorMidlet.getInstance().screens.getBackgroundColor());
      // Centres the grid: for example a 176-pixel-wide screen and a 126-pixel grid give xp = (176
      // - 126) >> 1 = 25.
      int xp = (GalvalorMidlet.getInstance().screens.getScreenWidth() - gridWidth) >> 1;
      int yp = (GalvalorMidlet.getInstance().screens.getScreenHeight() - gridHeight) >> 1;
      g.fillRect(xp, yp, gridWidth, gridHeight);
      g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
      g.drawRect(xp, yp, gridWidth, gridHeight);
      int yn = yp;
      TextFont f = GalvalorMidlet.getInstance().screens.getFont();
      int i = 0;
      // Half-cell offsets place each char at the centre point of its cell.
      int xo = cellWidth >> 1;
      int yo = cellHeight >> 1;
      

      for(int row = 0; row < 4; ++row) {
         int xn = xp;

         for(int col = 0; col < 9; ++col) {
            // The highlight uses the border colour still set for drawRect above.
            if (i == this.selected) {
               g.fillRect(xn, yn, cellWidth, cellHeight);
            }

            f.drawChar(g, SYMBOLS[i++], xn + xo, yn + yo, 3);
            // Stops after the 32nd symbol, so the last row holds only 5 cells (32 = 3*9 + 5).
            if (i >= SYMBOLS.length) {
               break;
            }

            xn += cellWidth;
         }

         if (i >= SYMBOLS.length) {
            break;
         }

         yn += cellHeight;
      }

      g.setColor(GalvalorMidlet.getInstance().screens.getBorderColor());
      yn = yp;

      int xn;
      // Draws the top line of each of the four rows; drawRect already drew the bottom edge.
      for(xn = 0; xn < 4; ++xn) {
         g.drawLine(xp, yn, xp + gridWidth, yn);
         yn += cellHeight;
      }

      xn = xp;

      // Draws the left edge of each of the nine columns; the right edge also comes from drawRect.
      for(int col = 0; col < 9; ++col) {
         g.drawLine(xn, yp, xn, yp + gridHeight);
         xn += cellWidth;
      }

      g.setClip(savedClip, savedClip2, foundReg, loop);
   }

   public final void tick(long dt) {
   }
}
