/*
 * Holds connection settings shared across the program, plus a Base64 encoder. The static
 * initializer loads two URLs and a mode from the "svrurl" record store, in the same order
 * saveConfig writes them. It then fills the 64-entry alphabet that base64Encode indexes. URL
 * coding is handed to UrlCodec, and getServerUrl and getMode return StatusCodes fields.
 */
package unnamed;

public final class Config {
   public static int mode = 0;
   public static String serverUrl = "primary-host.example/usrinf/mc/";
   public static String fallbackUrl = "backup-host.example/usrinf/mc/";
   public static String sessionToken = "";
   /**
    * Built once in the static initializer: A–Z at 0–25, a–z at 26–51, 0–9 at 52–61, then + and /.
    */
   private static char[] base64Alphabet;

   public static String getServerUrl() {
      return StatusCodes.defaultServerUrl;
   }

   public static int getFlags() {
      return 0;
   }

   public static int getMode() {
      return StatusCodes.stateA;
   }

   static {
      RecordStoreIO store = new RecordStoreIO();
      // The store is opened with mode 0 here and mode 3 in saveConfig; if it cannot be opened, the
      // defaults above stay. Reads must follow the write order: two strings, then an int.
      if (store.open("svrurl", 0)) {
         serverUrl = store.readString();
         fallbackUrl = store.readString();
         mode = store.readInt();
         store.close();
      }

      base64Alphabet = new char[64];
      int index = 0;

      char ch;
      for(ch = 'A'; ch <= 'Z'; ++index) {
         base64Alphabet[index] = ch;
         ++ch;
      }

      for(ch = 'a'; ch <= 'z'; ++index) {
         base64Alphabet[index] = ch;
         ++ch;
      }

      for(ch = '0'; ch <= '9'; ++index) {
         base64Alphabet[index] = ch;
         ++ch;
      }

      base64Alphabet[index++] = '+';
      base64Alphabet[index] = '/';
   }

   public static void saveConfig() {
      RecordStoreIO store = new RecordStoreIO();
      if (store.open("svrurl", 3)) {
         store.writeString(serverUrl);
         store.writeString(fallbackUrl);
         store.writeInt(mode);
         store.close();
      }

   }

   public static String urlEncode(String text) {
      return UrlCodec.encode(text);
   }

   public static String urlDecode(String text) {
      return UrlCodec.decode(text);
   }

   public static String base64Encode(byte[] data) {
      int dataLen = data.length;
      // This is the count of real characters, ceil(4n/3): n = 1 gives 2, n = 2 gives 3, n = 5
      // gives 7.
      int outLen = ((dataLen << 2) + 2) / 3;
      // This is the padded length, 4·ceil(n/3): n = 1 or 2 gives 4, n = 5 gives 8, and an empty
      // array gives an empty string.
      int outLen2 = (dataLen + 2) / 3 << 2;
      char[] out = new char[outLen2];
      int index = 0;
      int o = 0;

      while (index < dataLen) {
         int byte0 = data[index++] & 255;
         // Missing trailing bytes read as 0 so the last group still yields four sextets; those
         // extra positions become '='.
         int byte1 = index < dataLen ? data[index++] & 255 : 0;
         int byte2 = index < dataLen ? data[index++] & 255 : 0;
         int sextet0 = byte0 >>> 2;
         int sextet1 = (byte0 & 3) << 4 | byte1 >>> 4;
         int sextet2 = (byte1 & 15) << 2 | byte2 >>> 6;
         int sextet3 = byte2 & 63;
         out[o++] = base64Alphabet[sextet0];
         out[o++] = base64Alphabet[sextet1];
         // positions past the encoded length are padding
         out[o] = o < outLen ? base64Alphabet[sextet2] : '=';
         o++;
         out[o] = o < outLen ? base64Alphabet[sextet3] : '=';
         o++;
      }

      return (new String(out));
   }
}
