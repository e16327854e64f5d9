/*
 * Plain holder for a text value, an integer limit and a byte mode.
 */
package unnamed;

public final class TextSetting {
    public String text;
    public int limit;
    public byte mode;
}
