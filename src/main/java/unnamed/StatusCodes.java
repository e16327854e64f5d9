/*
 * Device-dependent settings fixed at start-up by the splash screen: resource size (stateA 0 =
 * large resources, 2 = small), orientation (landscape 1), title-bar style, the key that opens
 * the special-character picker, and the soft-key code sets (standard or Motorola).
 */
package unnamed;

public final class StatusCodes {
    public static int stateA = 0;
    public static int landscape = 0;
    public static int titleStyle = 0;
    public static int symbolKey = 42;
    public static String defaultServerUrl = "primary-host.example/usrinf/mc/";

    /** Standard key codes for every key the splash probe did not find. */
    public static void useStandardSoftKeys() {
        if (KeyCodes.keySoftLeft == 0) KeyCodes.keySoftLeft = -6;
        if (KeyCodes.keySoftRight == 0) KeyCodes.keySoftRight = -7;
        if (KeyCodes.keyClear == 0) KeyCodes.keyClear = -8;
    }

    /** Motorola soft keys (-21/-22) unless the probe found other Motorola codes. */
    public static void useMotorolaSoftKeys() {
        if (KeyCodes.keySoftLeft == 0 || KeyCodes.keySoftLeft == -6) KeyCodes.keySoftLeft = -21;
        if (KeyCodes.keySoftRight == 0 || KeyCodes.keySoftRight == -7) KeyCodes.keySoftRight = -22;
    }
}
