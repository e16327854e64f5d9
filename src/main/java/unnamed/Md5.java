/*
 * Computes an MD5 digest. The constructor or reset loads the starting chaining words and feeds a
 * whole byte array through update, which keeps partial 64-byte blocks in the context buffer and
 * passes each full block to processBlock. digest copies the live context into the reusable
 * workState, appends padding and the bit length, and caches that finished context in finalState
 * until the next update clears it. blockWords and workState are shared mutable scratch with no
 * locking, so one instance serves one thread at a time.
 */
package unnamed;

public final class Md5
{
	private Md5Context state; // retains state across updates to the input
	private Md5Context finalState; // the finished context of the last digest, until the next update
	private Md5Context workState = new Md5Context();

	// scratch words used on each block
	private int[] blockWords = new int[16];

	// padding added at end of last input block during digest calculation
	private final static byte[] padding = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	// hexadecimal digit characters
	private static final char[] VALID_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	
	
	/**
	 * Runs the 64 MD5 steps over the 64 bytes of roc starting at dp, so roc must hold at least dp
	 * + 64 bytes. The four chaining words are copied into locals, transformed, then added back
	 * into ctx.state. blockWords is caller-supplied scratch and is fully overwritten here.
	 */
	private final void processBlock(Md5Context ctx, byte[] roc, int dp,
			int[] blockWords) {

		// Holds each step's sum before rotation; Java int addition wraps modulo 2^32, which is the
		// arithmetic the steps rely on.
		int temp;
		int a = ctx.state[0];
		int b = ctx.state[1];
		int c = ctx.state[2];
		int d = ctx.state[3];

		// decode the 64-byte block into 16 little-endian words
		blockWords[0] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);
		// Each word takes four bytes, least significant first. The low three bytes are masked with
		// 0xff to stop sign extension; the top byte needs no mask because shifting it left 24
		// discards the extended bits. Bytes 01 02 03 80 give 0x80030201.
		blockWords[1] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[2] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[3] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[4] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[5] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[6] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[7] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[8] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[9] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[10] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[11] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[12] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[13] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[14] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		blockWords[15] = ((int) roc[dp++] & 0xff)
				| (((int) roc[dp++] & 0xff) << 8)
				| (((int) roc[dp++] & 0xff) << 16) | ((int) roc[dp++] << 24);

		// round 1
		// 0
		temp = a + ((b & c | ~b & d) + blockWords[0] - 0x28955b88);

		// Each step adds the round function, a message word and a constant to one chaining word,
		// rotates left using the shift pair, then adds the neighbouring word; the updated word
		// cycles a, d, c, b. Subtracting a hex constant adds the matching 32-bit value, since int
		// arithmetic wraps.
		a = ((temp << 7) | (temp >>> 25)) + b;
		// 1
		temp = d + ((a & b | ~a & c) + blockWords[1] + 0xe8c7b756);
		d = ((temp << 12) | (temp >>> 20)) + a;
		// 2
		temp = c + ((d & a | ~d & b) + blockWords[2] + 0x242070db);
		c = ((temp << 17) | (temp >>> 15)) + d;
		// 3
		temp = b + ((c & d | ~c & a) + blockWords[3] + 0xc1bdceee);
		b = ((temp << 22) | (temp >>> 10)) + c;
		// 4
		temp = a + ((b & c | ~b & d) + blockWords[4] + 0xf57c0faf);
		a = ((temp << 7) | (temp >>> 25)) + b;
		// 5
		temp = d + ((a & b | ~a & c) + blockWords[5] + 0x4787c62a);
		d = ((temp << 12) | (temp >>> 20)) + a;
		// 6
		temp = c + ((d & a | ~d & b) + blockWords[6] + 0xa8304613);
		c = ((temp << 17) | (temp >>> 15)) + d;
		// 7
		temp = b + ((c & d | ~c & a) + blockWords[7] + 0xfd469501);
		b = ((temp << 22) | (temp >>> 10)) + c;
		// 8
		temp = a + ((b & c | ~b & d) + blockWords[8] + 0x698098d8);
		a = ((temp << 7) | (temp >>> 25)) + b;
		// 9
		temp = d + ((a & b | ~a & c) + blockWords[9] + 0x8b44f7af);
		d = ((temp << 12) | (temp >>> 20)) + a;
		// 10
		temp = c + ((d & a | ~d & b) + blockWords[10] + 0xffff5bb1);
		c = ((temp << 17) | (temp >>> 15)) + d;
		// 11
		temp = b + ((c & d | ~c & a) + blockWords[11] + 0x895cd7be);
		b = ((temp << 22) | (temp >>> 10)) + c;
		// 12
		temp = a + ((b & c | ~b & d) + blockWords[12] + 0x6b901122);
		a = ((temp << 7) | (temp >>> 25)) + b;
		// 13
		temp = d + ((a & b | ~a & c) + blockWords[13] + 0xfd987193);
		d = ((temp << 12) | (temp >>> 20)) + a;
		// 14
		temp = c + ((d & a | ~d & b) + blockWords[14] + 0xa679438e);
		c = ((temp << 17) | (temp >>> 15)) + d;
		// 15
		temp = b + ((c & d | ~c & a) + blockWords[15] + 0x49b40821);
		b = ((temp << 22) | (temp >>> 10)) + c;

		// round 2
		// 1
		temp = a + ((b & d | c & ~d) + blockWords[1] - 0x09e1da9e);
		// Round 2 selects with d, as (b & d) | (c & ~d), visits message words stepping 5 modulo 16
		// from 1, and rotates by 5, 9, 14, 20.
		a = ((temp << 5) | (temp >>> 27)) + b;
		// 6
		temp = d + ((a & c | b & ~c) + blockWords[6] + 0xc040b340);
		d = ((temp << 9) | ((temp) >>> 23)) + a;
		// 11
		temp = c + ((d & b | a & ~b) + blockWords[11] + 0x265e5a51);
		c = ((temp << 14) | (temp >>> 18)) + d;
		// 0
		temp = b + ((c & a | d & ~a) + blockWords[0] - 0x16493856);
		b = ((temp << 20) | (temp >>> 12)) + c;
		// 5
		temp = a + ((b & d | c & ~d) + blockWords[5] - 0x29d0efa3);
		a = ((temp << 5) | (temp >>> 27)) + b;
		// 10
		temp = d + ((a & c | b & ~c) + blockWords[10] + 0x02441453);
		d = ((temp << 9) | (temp >>> 23)) + a;
		// 15
		temp = c + ((d & b | a & ~b) + blockWords[15] - 0x275e197f);
		c = ((temp << 14) | (temp >>> 18)) + d;
		// 4
		temp = b + ((c & a | d & ~a) + blockWords[4] - 0x182c0438);
		b = ((temp << 20) | (temp >>> 12)) + c;
		// 9
		temp = a + ((b & d | c & ~d) + blockWords[9] + 0x21e1cde6);
		a = ((temp << 5) | (temp >>> 27)) + b;
		// 14
		temp = d + ((a & c | b & ~c) + blockWords[14] - 0x3cc8f82a);
		d = ((temp << 9) | (temp >>> 23)) + a;
		// 3
		temp = c + ((d & b | a & ~b) + blockWords[3] - 0x0b2af279);
		c = ((temp << 14) | (temp >>> 18)) + d;
		// 8
		temp = b + ((c & a | d & ~a) + blockWords[8] + 0x455a14ed);
		b = ((temp << 20) | (temp >>> 12)) + c;
		// 13
		temp = a + ((b & d | c & ~d) + blockWords[13] - 0x561c16fb);
		a = ((temp << 5) | (temp >>> 27)) + b;
		// 2
		temp = d + ((a & c | b & ~c) + blockWords[2] - 0x03105c08);
		d = ((temp << 9) | (temp >>> 23)) + a;
		// 7
		temp = c + ((d & b | a & ~b) + blockWords[7] + 0x676f02d9);
		c = ((temp << 14) | (temp >>> 18)) + d;
		// 12
		temp = b + ((c & a | d & ~a) + blockWords[12] - 0x72d5b376);
		b = ((temp << 20) | (temp >>> 12)) + c;

		// round 3
		// 5
		temp = a + ((b ^ c ^ d) + blockWords[5] - 0x0005c6be);
		// Round 3 XORs all three words, steps the message index by 3 from 5, and rotates by 4, 11,
		// 16, 23.
		a = ((temp << 4) | (temp >>> 28)) + b;
		// 8
		temp = d + ((a ^ b ^ c) + blockWords[8] - 0x788e097f);
		d = ((temp << 11) | (temp >>> 21)) + a;
		// 11
		temp = c + ((d ^ a ^ b) + blockWords[11] + 0x6d9d6122);
		c = ((temp << 16) | (temp >>> 16)) + d;
		// 14
		temp = b + ((c ^ d ^ a) + blockWords[14] - 0x021ac7f4);
		b = ((temp << 23) | (temp >>> 9)) + c;
		// 1
		temp = a + ((b ^ c ^ d) + blockWords[1] - 0x5b4115bc);
		a = ((temp << 4) | (temp >>> 28)) + b;
		// 4
		temp = d + ((a ^ b ^ c) + blockWords[4] + 0x4bdecfa9);
		d = ((temp << 11) | (temp >>> 21)) + a;
		// 7
		temp = c + ((d ^ a ^ b) + blockWords[7] - 0x0944b4a0);
		c = ((temp << 16) | (temp >>> 16)) + d;
		// 10
		temp = b + ((c ^ d ^ a) + blockWords[10] - 0x41404390);
		b = ((temp << 23) | (temp >>> 9)) + c;
		// 13
		temp = a + ((b ^ c ^ d) + blockWords[13] + 0x289b7ec6);
		a = ((temp << 4) | (temp >>> 28)) + b;
		// 0
		temp = d + ((a ^ b ^ c) + blockWords[0] - 0x155ed806);
		d = ((temp << 11) | (temp >>> 21)) + a;
		// 3
		temp = c + ((d ^ a ^ b) + blockWords[3] - 0x2b10cf7b);
		c = ((temp << 16) | (temp >>> 16)) + d;
		// 6
		temp = b + ((c ^ d ^ a) + blockWords[6] + 0x04881d05);
		b = ((temp << 23) | (temp >>> 9)) + c;
		// 9
		temp = a + ((b ^ c ^ d) + blockWords[9] - 0x262b2fc7);
		a = ((temp << 4) | (temp >>> 28)) + b;
		// 12
		temp = d + ((a ^ b ^ c) + blockWords[12] - 0x1924661b);
		d = ((temp << 11) | (temp >>> 21)) + a;
		// 15
		temp = c + ((d ^ a ^ b) + blockWords[15] + 0x1fa27cf8);
		c = ((temp << 16) | (temp >>> 16)) + d;
		// 2
		temp = b + ((c ^ d ^ a) + blockWords[2] - 0x3b53a99b);
		b = ((temp << 23) | (temp >>> 9)) + c;

		// round 4
		// 0
		temp = a + ((c ^ (b | ~d)) + blockWords[0] - 0x0bd6ddbc);
		// Round 4 uses c ^ (b | ~d), steps the index by 7 from 0, and rotates by 6, 10, 15, 21.
		a = ((temp << 6) | (temp >>> 26)) + b;
		// 7
		temp = d + ((b ^ (a | ~c)) + blockWords[7] + 0x432aff97);
		d = ((temp << 10) | (temp >>> 22)) + a;
		// 14
		temp = c + ((a ^ (d | ~b)) + blockWords[14] - 0x546bdc59);
		c = ((temp << 15) | (temp >>> 17)) + d;
		// 5
		temp = b + ((d ^ (c | ~a)) + blockWords[5] - 0x036c5fc7);
		b = ((temp << 21) | (temp >>> 11)) + c;
		// 12
		temp = a + ((c ^ (b | ~d)) + blockWords[12] + 0x655b59c3);
		a = ((temp << 6) | (temp >>> 26)) + b;
		// 3
		temp = d + ((b ^ (a | ~c)) + blockWords[3] - 0x70f3336e);
		d = ((temp << 10) | (temp >>> 22)) + a;
		// 10
		temp = c + ((a ^ (d | ~b)) + blockWords[10] - 0x00100b83);
		c = ((temp << 15) | (temp >>> 17)) + d;
		// 1
		temp = b + ((d ^ (c | ~a)) + blockWords[1] - 0x7a7ba22f);
		b = ((temp << 21) | (temp >>> 11)) + c;
		// 8
		temp = a + ((c ^ (b | ~d)) + blockWords[8] + 0x6fa87e4f);
		a = ((temp << 6) | (temp >>> 26)) + b;
		// 15
		temp = d + ((b ^ (a | ~c)) + blockWords[15] - 0x01d31920);
		d = ((temp << 10) | (temp >>> 22)) + a;
		// 6
		temp = c + ((a ^ (d | ~b)) + blockWords[6] - 0x5cfebcec);
		c = ((temp << 15) | (temp >>> 17)) + d;
		// 13
		temp = b + ((d ^ (c | ~a)) + blockWords[13] + 0x4e0811a1);
		b = ((temp << 21) | (temp >>> 11)) + c;
		// 4
		temp = a + ((c ^ (b | ~d)) + blockWords[4] - 0x08ac817e);
		a = ((temp << 6) | (temp >>> 26)) + b;
		// 11
		temp = d + ((b ^ (a | ~c)) + blockWords[11] - 0x42c50dcb);
		d = ((temp << 10) | (temp >>> 22)) + a;
		// 2
		temp = c + ((a ^ (d | ~b)) + blockWords[2] + 0x2ad7d2bb);
		c = ((temp << 15) | (temp >>> 17)) + d;
		// 9
		temp = b + ((d ^ (c | ~a)) + blockWords[9] - 0x14792c6f);
		b = ((temp << 21) | (temp >>> 11)) + c;

		// Adding to the saved words, rather than replacing them, chains this block's result onto
		// all earlier blocks.
		ctx.state[0] += a;
		ctx.state[1] += b;
		ctx.state[2] += c;
		ctx.state[3] += d;
	}

	/**
	 * Adds input bytes to the context, processing every completed 64-byte
	 * block and buffering the rest. The offset is not used.
	 */
	private final void update(Md5Context ctx, byte[] input, int offset,
			int length) {
		// Length till the next input block boundary
		int available;

		// Any cached final digest becomes invalid.
		finalState = null;

		// Caps length at the array size so the copies below cannot read past its end.
		if (length > input.length) {
			length = input.length;
		}

		// Number of bytes already in the buffer
		int index = (int) (ctx.count & 63);

		// Update number of bytes
		ctx.count += length;

		// Length left in the buffer
		available = 64 - index;

		// Ends as the index of the first input byte not consumed by a processed block.
		int c;
		// If input has at least as many bytes to complete a block
		if (length >= available) {
			// With index 0 the buffer is empty, so no partial block needs completing and whole
			// blocks are read straight from input starting at byte 0.
			if (available == 64) {
				available = 0;
			} else {
				// fills buffer to process block
				for (int i = 0; i < available; i++)
					ctx.buffer[i + index] = input[i];
				// The buffer is now full and is processed as one block. Example: with count 60 and
				// length 10, 4 bytes fill buffer[60..63] here.
				processBlock(ctx, ctx.buffer, 0, blockWords);
			}
			// rest of input processed directly in 64-byte chunks
			for (c = available; c + 63 < length; c += 64) {
				// c + 63 < length means 64 bytes remain from c; in the example c is 4 and length
				// 10, so no further block runs.
				processBlock(ctx, input, c, blockWords);
			}

			// remaining input goes to the start of the buffer
			index = 0;
		} else {
			// Too little input to finish a block, so all of it is appended after the bytes already
			// buffered.
			c = 0;
		}

		// Buffers remaining input
		if (c < length) {
			// Copies the tail to the buffer starting at index. In the example, input[4..9] land in
			// buffer[0..5], which matches the new count 70 & 63 = 6.
			int idxStart = c;
			for (; c < length; c++)
				ctx.buffer[index + c - idxStart] = input[c];
		}
	}

	// Packs words into byte segments, little endian style, least significant
	// byte first.
	private static final byte[] wordsToBytes(int[] words, int bytes) {
		// bytes should be a multiple of 4 and words must hold bytes / 4 entries; otherwise the
		// writes below go past an array end.
		byte[] digest = new byte[bytes];

		// Only moves full words
		int j = 0;
		int i;
		// The byte cast keeps the low 8 bits, so each shift selects one byte: 0x80030201 becomes
		// 01 02 03 80.
		for (i = 0; i < bytes; i += 4) {
			digest[i] = (byte) words[j];
			digest[i + 1] = (byte) (words[j] >>> 8);
			digest[i + 2] = (byte) (words[j] >>> 16);
			digest[i + 3] = (byte) (words[j] >>> 24);
			j++;
		}

		return digest;
	}

	/**
	 * finalState starts null, so the first digest call computes the result rather than returning a
	 * cached one.
	 */
	public Md5(byte[] input) {
		super();
		state = new Md5Context();
		finalState = null;
		reset(input);
	}

	/**
	 * Resets the digest and hashes the given input buffer. Does nothing when
	 * the input is null.
	 * 
	 * @param input
	 *            data to initialize digest
	 */
	public final void reset(byte[] input) {
		if (input == null) {
			return;
		}

		// Only the live state is reinitialised here; the update call below clears finalState, and
		// the next digest overwrites workState.
		Md5Context ctx = state;

		for (int x = 0; x < 64; /* bytesPerBlock */
		x++) {
			ctx.buffer[x] = 0;
		}
		// reset internal state
		ctx.count = 0;

		// Load magic initialization constants.
		ctx.state[0] = 0x67452301;
		ctx.state[1] = 0xefcdab89;
		ctx.state[2] = 0x98badcfe;
		ctx.state[3] = 0x10325476;
		// initial portion of digest input
		update(state, input, 0, input.length);
	}

	/**
	 * Returns the 16-byte digest of the input so far; the result is cached
	 * until the next update.
	 */
	public final byte[] digest() {

		// update sets finalState to null on every call, so repeated digest calls with no new input
		// reuse this result.
		if (finalState == null) {

			// copy the current state into the work context
			Md5Context tempStorage = this.workState;

			// Working on a copy leaves state's buffer, words and count untouched by the padding
			// steps.
			System
					.arraycopy(state.buffer, 0, tempStorage.buffer, 0,
							state.buffer.length);

			System.arraycopy(state.state, 0, tempStorage.state, 0,
					state.state.length);

			tempStorage.count = state.count;

			int index;
			int padLen;

			// Save number of bits as two words, low word first.
			int[] words = new int[] { (int) (tempStorage.count << 3),
					(int) (tempStorage.count >> 29) };

			// The length is encoded before padding because the padding updates raise
			// tempStorage.count. The bit count is count << 3, and count >> 29 is its high word,
			// holding the bits shifted out of the low word.
			byte[] tempByte = wordsToBytes(words, 8);
			// Example: with 3 bytes buffered, padLen is 53, which reaches 56, and the 8 length
			// bytes end the block at 64. With 60 buffered, padLen is 60, reaching 120, and the
			// length ends a second block at 128.
			index = (int) tempStorage.count & 0x3f;

			// Pad out to 56 mod 64. (56 bytes left in digest block)
			padLen = (index < 56) ? (56 - index) : (120 - index);

			// padLen is at most 64 (index 56 gives 64), the size of padding; its leading 0x80 byte
			// follows the message directly.
			update(tempStorage, padding, 0, padLen);
			// The length bytes end exactly on a block boundary, so tempStorage.state is final.
			// Because update resets finalState to null, the cache is assigned only after this
			// call.
			update(tempStorage, tempByte, 0, 8);

			// Remember final context for subsequent use
			finalState = tempStorage;
		}

		// Store final state as a byte array (little endian order)
		return wordsToBytes(finalState.state, 16);
	}
}
