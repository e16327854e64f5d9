// Opens the client's TCP socket for Network ("socket://host:port") through the Generic Connection Framework.
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class NetworkConnector {
   static SocketConnection openSocket(String url) throws IOException {
      return (SocketConnection)Connector.open(url, Connector.READ_WRITE, true);
   }
}
