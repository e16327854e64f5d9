package unnamed;

public final class NoticeScreen {
   public NoticeScreen(ChatListener listener, String path) {
      new RequestTracker_A(listener, path);
   }
}
