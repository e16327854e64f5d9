/*
 * Pairs a name with a counter that starts at zero.
 */
package unnamed;

final class NamedEntry {
	public String name;
	public int count;

	public NamedEntry(ChatConnection chatclient, String nameStr) {
		count = 0;
		name = nameStr;
	}
}
