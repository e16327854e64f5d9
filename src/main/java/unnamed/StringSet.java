/*
 * Keeps a named list of strings without duplicates, checked by linear equals scans. A static
 * helper hashes a string and encodes the digest in a URL-friendly base64-style alphabet.
 */
package unnamed;

import java.util.Vector;

public class StringSet {
	public Vector items; // ? extends String
	public String name;

	public StringSet() {
	}

	public static String encodeUrlSafe(String s) {
	    // Uses the platform's default charset. The shared Globals.md5 object is created on the
	    // first call and reset on each later call, so successive calls reuse it.
	    byte[] bytes = s.getBytes();
	    if (Globals.md5 == null)
	      Globals.md5 = new Md5(bytes); 
	    else
	      Globals.md5.reset(bytes); 
	    bytes = Globals.md5.digest();
	    // Each whole 3-byte group becomes four 6-bit characters, and leftover bytes are padded
	    // with '-': a 16-byte digest gives n = 15 and 20 characters, then two more plus '--', 24
	    // in all.
	    int n = bytes.length - bytes.length % 3;
	    StringBuffer sb = new StringBuffer(bytes.length);
	    int[] b = new int[bytes.length];
	    // Masks each byte to 0..255 so the shifts below see unsigned values.
	    for (int j = 0; j < bytes.length; j++) 
	      b[j] = bytes[j] & 0xFF; 
	    for (int i = 0; i < n; i += 3) {
	      sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[i] >> 2));
	      sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[i] << 4 & 0x30 | b[i + 1] >> 4));
	      sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[i + 1] << 2 & 0x3C | b[i + 2] >> 6));
	      sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[i + 2] & 0x3F));
	    } 
	    switch (b.length - n) {
	      case 1:
	        sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[n] >> 2));
	        sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[n] << 4 & 0x30));
	        sb.append("--");
	        break;
	      case 2:
	        sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[n] >> 2));
	        sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[n] << 4 & 0x30 | b[n + 1] >> 4));
	        sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._".charAt(b[n + 1] << 2 & 0x3C));
	        sb.append("-");
	        break;
	    } 
	    return sb.toString();
	  }

	public StringSet(String name) {
		this.name = name;
		this.items = new Vector();
	}

	public void addItem(String item) {
		// Skips strings already present, so addAll over a list with repeats keeps one copy of
		// each.
		if (!this.contains(item)) {
			this.items.addElement(item);
		}
	}

	public void addAll(Vector items) {
		for (int i = 0; i < items.size(); ++i) {
			String item = (String) items.elementAt(i);

			this.addItem(item);
		}
	}

	public boolean contains(String item) {
		for (int i = 0; i < items.size(); ++i) {
			if (items.elementAt(i).equals(item)) {
				return true;
			}
		}

		return false;
	}

	public void removeItem(String item) {
		// Removes only the first equal item; an absent item leaves the list unchanged.
		for (int i = 0; i < items.size(); ++i) {
			if (items.elementAt(i).equals(item)) {
				this.items.removeElementAt(i);
				break;
			}
		}
	}
}
