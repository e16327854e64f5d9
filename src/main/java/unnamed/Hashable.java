package unnamed;

interface Hashable {
	void update(byte[] data, int length);
	void updateByte(int value);
	void reset();
	void finish();
	void clear();
}
