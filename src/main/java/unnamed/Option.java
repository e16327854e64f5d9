/*
 * Holds a key, a value and a selected flag, with no behavior.
 */
package unnamed;

public final class Option {
	public String key;
	public String value;
	public boolean selected;
	
}
