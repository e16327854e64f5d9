// Static HTTP helpers: buddy avatars from the server's avatar service ("http://" + Config.serverUrl + "avatar?id=..&s=..").
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class HttpLoader {
   // The server scales the picture to s x s pixels; null when the id has no avatar or the request fails.
   public static Image loadImage(String id, int w, int h) {
      byte[] data = httpGet("http://" + Config.serverUrl + "avatar?id=" + UrlCodec.encode(id) + "&s=" + w);
      if (data == null) {
         return null;
      }

      try {
         return Image.createImage(data, 0, data.length);
      } catch (Exception e) {
         return null;
      }
   }

   // One request per id; the result matches ids by position (the shared default avatar for an id without one), and is null when no avatar at all was loaded.
   public static Image[] loadImages(String[] ids, int size) {
      Image[] images = new Image[ids.length];
      boolean any = false;

      for(int i = 0; i < ids.length; ++i) {
         images[i] = loadImage(ids[i], size, size);
         if (images[i] != null) {
            any = true;
         } else {
            images[i] = DigitRenderer.avatarImage;
         }
      }

      return any ? images : null;
   }

   // Body of a GET answered with 200, else null.
   public static byte[] httpGet(String url) {
      HttpConnection conn = null;
      InputStream in = null;

      try {
         conn = (HttpConnection)Connector.open(url);
         conn.setRequestMethod(HttpConnection.GET);
         if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
            return null;
         }

         in = conn.openInputStream();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buf = new byte[1024];

         int n;
         while((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
         }

         return out.toByteArray();
      } catch (Exception e) {
         return null;
      } finally {
         try {
            if (in != null) {
               in.close();
            }

            if (conn != null) {
               conn.close();
            }
         } catch (Exception e) {
         }
      }
   }
}
