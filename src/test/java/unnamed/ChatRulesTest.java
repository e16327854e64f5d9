/*
 * Checks the client's chat layer without a server: a KeyValueRecord round trip through
 * PacketCodec, the password hash against MD5 with a base64 alphabet swap, BuddyList's online and
 * offline groups read through Probe, and MessageBubble pixels at two left edges. The last two
 * first start a headless emulator and wait for GalvalorMidlet's messenger, because fonts come from
 * the running client.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.Headless;

import com.galvalor.main.GalvalorMidlet;

/** Rules under login, chat and presence: the packet codec, the login hash, the list's Online/Offline moves, chat bubbles. */
public class ChatRulesTest {
	@Test
	public void packetRoundTripAndErrorStatus() throws Exception {
		KeyValueRecord r = new KeyValueRecord();
		r.version = 16;
		r.service = 6;
		r.status = 0x5A55AA56;
		r.addPair("1", "alice");
		r.addPair("14", "Ch\u00e0o b\u1ea1n!");
		byte[] bytes = PacketCodec.encodePacket(r);
		KeyValueRecord back = PacketCodec.decodePacket(bytes);
		// Status 0x5A55AA56 reads back as 1515563606, and payloadLength is the frame size less the
		// 20-byte header.
		assertEquals("6 1515563606 " + (bytes.length - 20) + " 2 alice Ch\u00e0o b\u1ea1n!", back.service + " " + back.status + " "
				+ back.payloadLength + " " + back.pairs.size() + " " + back.getValue("1") + " " + back.getValue("14"));
		// Header bytes 12 to 15 hold the status; all 0xFF decodes as -1.
		bytes[12] = bytes[13] = bytes[14] = bytes[15] = (byte) 0xFF; // the server's "error" header status
		assertEquals(-1, PacketCodec.decodePacket(bytes).status);
	}

	@Test
	public void loginHashIsY64OfMd5() throws Exception {
		String[] passwords = {"secret", "pass13"}; // the second one's base64 holds both '+' and '/'
		for (int i = 0; i < passwords.length; i++) {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(passwords[i].getBytes("UTF-8"));
			// Standard base64 with '+' to '.', '/' to '_' and '=' to '-', the same form
			// ChatServer's y64md5 compares with key 6.
			String y64 = Base64.getEncoder().encodeToString(md5).replace('+', '.').replace('/', '_').replace('=', '-');
			assertEquals(y64, StringSet.encodeUrlSafe(passwords[i]));
		}
	}

	/** The list and the chat bubbles take their fonts from the running client. */
	private static void startClient() throws Exception {
		if (GalvalorMidlet.getInstance() == null) {
			Headless.main(new String[] {"--propertiesjad", "mchat.jad", "--appclassloader", "system", "com.galvalor.main.mChatMIDlet"});
		}
		// Polls at most 100 times, 100 ms apart, about 10 seconds, and goes on even if the client
		// never comes up.
		for (int i = 0; i < 100 && (GalvalorMidlet.getInstance() == null || GalvalorMidlet.getInstance().messenger == null); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void onlyEnteringOrLeavingOfflineMovesABuddy() throws Exception {
		startClient();
		BuddyList list = new BuddyList("contacts") {
			public void onSelect(String key, String nick) {
			}
		};
		list.addEntry("bob", "bob", "", 0x5A55AA56, "Friends");
		// Codes 0 and 2 keep bob under online, while 0x5A55AA56 moves him back to offline.
		int[] codes = {0, 2, 0x5A55AA56};
		String[] where = {"online", "online", "offline"};
		for (int i = 0; i < codes.length; i++) {
			list.setStatus("bob", "", codes[i]);
			assertEquals(where[i], Probe.where(list, "bob"));
		}
		list.setStatus("carol", "", 0);
		assertEquals("online", Probe.where(list, "carol"));
	}

	/** A chat bubble wraps and draws its words the same wherever the chat box starts on the screen. */
	@Test
	public void bubbleLooksTheSameAtAnyLeftEdge() throws Exception {
		startClient();
		String text = "hi :) there, this message is long enough to wrap";
		int[][] pixels = new int[2][];
		for (int k = 0; k < 2; k++) {
			ChatBox box = new ChatBox("chatbox");
			// The two boxes start at x 0 and 40, and the pixels are read from each box's own left
			// edge, so equal arrays mean the drawing follows the box.
			box.setBounds(k * 40, 0, 120, 200);
			MessageBubble bubble = new MessageBubble(box, "bob", text, 0xffffff);
			Image img = Image.createImage(176, 100);
			bubble.paint(img.getGraphics(), 0, true);
			pixels[k] = new int[120 * 100];
			img.getRGB(pixels[k], 0, 120, k * 40, 0, 120, 100);
		}
		assertTrue(Arrays.equals(pixels[0], pixels[1]));
	}
}
