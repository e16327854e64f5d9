/*
 * An entry of a ScrollableTextPanel; getWidth() + getHeight2() is the vertical space it takes.
 */
package unnamed;

public interface Sized {
    int getWidth();

    int getHeight2();
}
