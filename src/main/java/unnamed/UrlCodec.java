// URL encoding (UTF-8 bytes, %XX) and decoding of values put into HTTP query strings.
package unnamed;

import java.io.ByteArrayOutputStream;

final class UrlCodec {
   /**
    * Encodes every UTF-8 byte as upper-case %XX except letters, digits and - _ . ~. For example a
    * space gives %20 and "é" (bytes C3 A9) gives %C3%A9. A space never becomes '+'.
    */
   static String encode(String text) {
      byte[] bytes;
      try {
         bytes = text.getBytes("UTF-8");
      } catch (Exception e) {
         // If UTF-8 is unsupported, falls back to the platform default charset.
         bytes = text.getBytes();
      }

      // Three chars per byte is the worst case.
      StringBuffer sb = new StringBuffer(bytes.length * 3);
      for(int i = 0; i < bytes.length; ++i) {
         int c = bytes[i] & 255;
         if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.' || c == '~') {
            sb.append((char)c);
         } else {
            sb.append('%');
            sb.append("0123456789ABCDEF".charAt(c >> 4));
            sb.append("0123456789ABCDEF".charAt(c & 15));
         }
      }

      return sb.toString();
   }

   /**
    * '+' becomes a space, a valid %XX becomes one byte, other ASCII passes through and non-ASCII
    * chars are re-encoded as UTF-8. All the bytes are then read back as UTF-8. A '%' without two
    * hex digits after it stays literal.
    */
   static String decode(String text) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
         for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (ch == '+') {
               out.write(32);
            } else if (ch == '%' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
               out.write(Character.digit(text.charAt(i + 1), 16) << 4 | Character.digit(text.charAt(i + 2), 16));
               i += 2;
            } else if (ch < 128) {
               out.write(ch);
            } else {
               byte[] b = String.valueOf(ch).getBytes("UTF-8");
               out.write(b, 0, b.length);
            }
         }

         return new String(out.toByteArray(), "UTF-8");
      } catch (Exception e) {
         // On any failure the input is returned unchanged.
         return text;
      }
   }
}
