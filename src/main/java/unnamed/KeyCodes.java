/*
 * Mutable key codes that Overlay's menu navigation compares incoming keys against.
 */
package unnamed;

public final class KeyCodes {
   public static int keyLeft = -3;
   public static int keyRight = -4;
   public static int keyUp = -1;
   public static int keyDown = -2;
   public static int keySoftLeft = -6;
   public static int keySoftRight = -7;
   public static int keyFire = -5;
   public static int keyClear = -8;
}
