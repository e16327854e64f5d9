/*
 * Wraps a label, an integer index and a TextFont for Sized callers: height is the font's line
 * height and spacing is whatever the font's getHeight returns.
 */
package unnamed;

final class FontEntry implements Sized {

    private String label;
    private int index;
    private TextFont font;

    public FontEntry(int id, String label, int index, TextFont font) {
        this.label = label;
        this.index = index;
        this.font = font;
    }

    public final int getHeight() {
        return font.getLineHeight();
    }

    public final int getSpacing() {
        return font.getHeight();
    }

    public final int getIndex() {
        return index;
    }

    public final String getLabel() {
        return label;
    }
    
    public final TextFont getFont() {
        return font;
    }
}
