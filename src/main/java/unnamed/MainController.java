/*
 * Routes key, tick and paint calls from GameCanvas to whichever Component is current, and drives
 * the canvas lifecycle. start shows the current screen, makes the canvas current on the MIDlet's
 * Display and starts it. stop and clearScreen both hide the screen and stop the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MainController {
   private Component screen;
   public MIDlet midlet;
   protected GameCanvas canvas;

   public MainController(MIDlet midlet) {
      this.midlet = midlet;
      this.canvas = new GameCanvas(this);
      // created only for its constructor's side effects
      new FontRenderer(Font.getDefaultFont());
   }

   public final void onKey(int keyCode) {
      if (this.screen != null) {
         this.screen.handleKey(keyCode);
      }

   }

   public final void onTick(long tick) {
      if (this.screen != null) {
         this.screen.update(tick);
      }

   }

   public final void clearScreen() {
      if (this.screen != null) {
         this.screen.hide();
      }

      this.canvas.stop();
   }

   public final void paintScreen(Graphics g) {
      if (this.screen != null) {
         this.screen.paint(g);
      }

   }

   /**
    * The fade flag is not read. Passing null hides the current screen but keeps the reference to
    * it, so later key, tick and paint calls still reach that screen.
    */
   public final void setScreen(Component screen, boolean fade) {
      if (this.screen != null) {
         this.screen.hide();
      }

      if (screen != null) {
         screen.show();
         this.screen = screen;
      }

   }

   public void start() {
      if (this.screen != null) {
         this.screen.show();
      }

      Display.getDisplay(this.midlet).setCurrent(this.canvas);
      this.canvas.start();
   }

   public final void stop() {
      if (this.screen != null) {
         this.screen.hide();
      }

      this.canvas.stop();
   }

   public MainController() {
   }
}
