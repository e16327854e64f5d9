/*
 * An entry of a ScrollableTextPanel; getHeight() + getSpacing() is the vertical space it takes.
 */
package unnamed;

public interface Sized {
    int getHeight();

    int getSpacing();
}
