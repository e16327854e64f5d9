/*
 * Holds a record's header fields, a four-byte session id and an ordered list of string pairs that
 * are looked up by key.
 */
package unnamed;

import java.util.Vector;

public final class KeyValueRecord {
	public byte version;
	public int payloadLength;
	public int service;
	public int status;
	public byte[] sessionId;
	public Vector pairs; // <StringPair>

	public KeyValueRecord() {
		sessionId = new byte[4];
		pairs = new Vector();
	}

	public final void addPair(String key, String value) {
		StringPair pair = new StringPair(key, value);
		pairs.addElement(pair);
	}

	/**
	 * Returns the value of the first exact key match, or an empty string when no key matches.
	 */
	public final String getValue(String key) {
		for (int i = 0; i < pairs.size(); i++) {
			StringPair pair = (StringPair) pairs.elementAt(i);
			if (pair.first.compareTo(key) == 0) {
				return pair.second;
			}
		}
		return "";
	}
}
