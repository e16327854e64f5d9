/*
 * Holds a 64-byte block buffer, a running count starting at zero, and four state words set to
 * fixed starting values.
 */
package unnamed;

final class Md5Context {
	int[] state;
	long count;
	byte[] buffer;

	public Md5Context() {
		this.buffer = new byte[64];
		this.count = 0L;
		this.state = new int[4];
		this.state[0] = 1732584193;
		this.state[1] = -271733879;
		this.state[2] = -1732584194;
		this.state[3] = 271733878;
	}
}
