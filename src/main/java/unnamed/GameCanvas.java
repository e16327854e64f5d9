/*
 * Full-screen canvas that drives a MainController. start launches a thread that, every 100 ms,
 * calls onTick with elapsed milliseconds, passes the latest pressed key to onKey and requests a
 * repaint. paint hands the whole screen to paintScreen. Key events only record the code, so
 * several presses between passes overwrite each other and only the last one is delivered.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
   private MainController game;
   private boolean running;
   /**
    * Integer.MIN_VALUE here means no key is waiting.
    */
   private int pendingKey = Integer.MIN_VALUE;
   private int pendingKeyRelease = Integer.MIN_VALUE;
   private boolean motorolaKeysSet = false;
   private long lastTime;

   public GameCanvas(MainController game) {
      this.game = game;
      this.setFullScreenMode(true);
      this.running = false;
   }

   public final void start() {
      this.running = true;
      new Thread(this).start();
   }

   public final void stop() {
      this.running = false;
   }

   public final void paint(Graphics g) {
      g.setClip(0, 0, this.getWidth(), this.getHeight());
      this.game.paintScreen(g);
   }

   public final void keyPressed(int keyCode) {
      if(!this.motorolaKeysSet) {
         switch(keyCode) {
         // Either of these codes calls StatusCodes.useMotorolaSoftKeys once, and motorolaKeysSet blocks any later
         // call.
         case -22:
         case -21:
            StatusCodes.useMotorolaSoftKeys();
            this.motorolaKeysSet = true;
            break;
         default:
            break;
         }
      }

      this.pendingKey = keyCode;
   }

   public final void keyReleased(int keyCode) {
      this.pendingKeyRelease = keyCode;
   }

   public final void run() {
      // Starting 10 ms in the past gives the first tick a nonzero elapsed time.
      this.lastTime = System.currentTimeMillis() - 10L;
      long lastGc = this.lastTime;

      while(this.running) {
         try {
            long now;
            // Garbage collection is requested at most once every 2 seconds.
            if((now = System.currentTimeMillis()) - lastGc > 2000L) {
               System.gc();
               lastGc = now;
            }

            long elapsed = now - this.lastTime;
            this.lastTime = now;
            this.game.onTick(elapsed);
            // Taken off before onKey runs, so a key pressed meanwhile waits for the next pass.
            int key = this.pendingKey;
            this.pendingKey = Integer.MIN_VALUE;
            if(key != Integer.MIN_VALUE) {
               this.game.onKey(key);
            }

            if(this.pendingKeyRelease != Integer.MIN_VALUE) {
               this.pendingKeyRelease = Integer.MIN_VALUE;
            }

            this.repaint();
            Thread.sleep(100L);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
