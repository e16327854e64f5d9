/*
 * Device key settings read by InputBox: the key that toggles the symbol/emoticon pickers, the
 * keypad type (0 = phone keypad, where '*' and '#' are control keys), a second clear key given as
 * a character ('\uffff' = none) and a one-pixel caret shift for devices that need it.
 */
package unnamed;

public final class KeyConfig {
    public static int modeKey = 42;
    public static int keypadType = 0;
    public static int clearKey = 8;
    public static int caretShift = 0;
}
