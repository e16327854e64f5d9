// Worker behind TableRequest: fetches a text resource over HTTP on its own thread and hands the UTF-8 body to PairParser (-> ChatListener.onTable).
package unnamed;

final class TableRequestTask implements Runnable {
   private final ChatListener listener;
   private final String path;

   // path is relative to the HTTP base ("http://" + Config.serverUrl), e.g. "nick?id=alice".
   TableRequestTask(ChatListener listener, String path) {
      this.listener = listener;
      this.path = path;
      new Thread(this).start();
   }

   public final void run() {
      byte[] body = HttpLoader.httpGet("http://" + Config.serverUrl + this.path);
      if (body != null) {
         try {
            new PairParser(this.listener, new String(body, "UTF-8"));
         } catch (Exception e) {
         }
      }
   }
}
