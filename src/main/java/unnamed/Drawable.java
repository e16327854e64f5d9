/*
 * Marker for objects that draw with the theme (screens); ColorTheme keeps them as listeners.
 */
package unnamed;

public interface Drawable {
}
