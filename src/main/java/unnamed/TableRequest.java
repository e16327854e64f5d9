/*
 * Starts a background HTTP fetch of path, parsed and passed to listener.
 */
package unnamed;

public final class TableRequest {
   public TableRequest(ChatListener listener, String path) {
      new TableRequestTask(listener, path);
   }
}
