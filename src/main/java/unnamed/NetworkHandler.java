/*
 * Callbacks for received bytes, elapsed-time ticks and connect, failure and disconnect events.
 */
package unnamed;

interface NetworkHandler {
	void onData(byte[] data, int length);
	void tick(int elapsed);
	void onConnected();
	void onConnectFailed();
	void onDisconnected();
}
