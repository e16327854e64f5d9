/*
 * The chat connection: one Network per login to the host and port of Config.serverUrl ("host[:port]/path",
 * port 5050 when none), packets built and read with PacketCodec/KeyValueRecord, the logged-in Session and
 * own status kept here, and every server event reported to the ChatListener (on the Network thread).
 * Services and keys follow the protocol table in the header comment of the stub server under stubs/.
 */
package unnamed;

import java.util.Vector;

/**
 * Implements NetworkHandler, so the Network calls back onConnected, onConnectFailed,
 * onDisconnected and onData; the keep-alive ping and the refresh fallback only advance when the
 * owner calls tick with elapsed milliseconds.
 */
public final class ChatConnection implements NetworkHandler {
   private final ChatListener listener;
   /**
    * Null whenever no connection is wanted; the callbacks and send check it, so clearing it first
    * makes later events from a stopped Network do nothing.
    */
   private Network network;
   private Session session;
   /**
    * Own status code: 12 when logging in invisible, otherwise 0, later replaced by the "10" value
    * of the list packet.
    */
   private int status;
   /**
    * True from the list packet until disconnect or loss; it gates the keep-alive ping and the
    * logout packet in disconnect.
    */
   private boolean loggedIn;
   private int pingTimer;
   // Set when the buddy list arrived; onRefresh follows the presence packet, or 2 s later when none comes.
   private boolean refreshPending;
   private int refreshTimer;

   public ChatConnection(ChatListener listener) {
      this.listener = listener;
      // A fresh Session here means getSession returns an empty session, not null, before the first
      // login.
      this.session = new Session();
   }

   public final void login(String user, String pass, boolean invisible) {
      // Any earlier connection is closed first, with a logout packet if it was logged in, so at
      // most one Network is held at a time.
      this.disconnect();
      this.session = new Session();
      this.session.username = user;
      this.session.password = pass;
      this.session.invisible = invisible;
      // Starts as the typed name; a "1" pair in the list packet replaces it.
      this.session.userId = user;
      this.session.firstName = "";
      this.session.lastName = "";
      this.status = invisible ? 12 : 0;
      // Example: "h:6000/p" is cut at the slash to "h:6000", then split into host "h" and port
      // 6000; "h/p" keeps 5050, and an unparsable port such as "h:x" also falls back to 5050.
      String url = Config.serverUrl;
      int slash = url.indexOf('/');
      String host = slash < 0 ? url : url.substring(0, slash);
      int port = 5050;
      int colon = host.indexOf(':');
      if (colon >= 0) {
         port = toInt(host.substring(colon + 1), 5050);
         host = host.substring(0, colon);
      }

      this.network = new Network();
      this.network.handler = this;
      this.network.connect(host, port);
   }

   public final Session getSession() {
      return this.session;
   }

   public final int getStatus() {
      return this.status;
   }

   // Closes the connection without any callback; the server takes the closed socket as a logout.
   public final void disconnect() {
      Network net = this.network;
      if (net != null) {
         this.network = null;
         if (this.loggedIn) {
            // Sent straight through the local net because the field is already null and send would
            // drop it.
            KeyValueRecord r = packet(2, 0);
            put(r, "1", this.session.userId);
            net.send(PacketCodec.encodePacket(r));
         }

         net.stop();
      }

      // Reset even when no network was held, so a repeated disconnect is harmless.
      this.loggedIn = false;
      this.refreshPending = false;
   }

   // An id containing '-' is a conference room.
   public final void sendMessage(String to, String text) {
      KeyValueRecord r;
      // Rooms use service 29 with the room under "57"; a direct message uses service 6 with the
      // recipient under "5"; both then carry the text under "14" and "97"="1".
      if (to.indexOf('-') >= 0) {
         r = packet(29, 0);
         put(r, "1", this.session.userId);
         put(r, "57", to);
      } else {
         r = packet(6, 1515563606);
         put(r, "1", this.session.userId);
         put(r, "5", to);
      }

      put(r, "14", text);
      put(r, "97", "1");
      this.send(r);
   }

   public final void leaveRoom(String room) {
      KeyValueRecord r = packet(27, 0);
      put(r, "1", this.session.userId);
      put(r, "57", room);
      this.send(r);
   }

   // A one-to-one chat has no server side; only a room is left.
   public final void leaveChat(String peer) {
      if (peer.indexOf('-') >= 0) {
         this.leaveRoom(peer);
      }
   }

   public final void inviteUser(String who, String msg, String room) {
      KeyValueRecord r = packet(28, 0);
      put(r, "1", this.session.userId);
      put(r, "51", who);
      put(r, "57", room);
      put(r, "58", msg);
      this.send(r);
   }

   public final void createRoom(String me, String host, String msg, Vector who, String room) {
      KeyValueRecord r = packet(24, 0);
      put(r, "1", me);
      put(r, "50", host);
      // One "52" pair per invitee in vector order; an empty vector sends only host, room and
      // message.
      for(int i = 0; i < who.size(); ++i) {
         put(r, "52", (String)who.elementAt(i));
      }

      put(r, "57", room);
      put(r, "58", msg);
      this.send(r);
   }

   // Accepts requester's add-buddy request; the server also puts requester into our group "Friends".
   public final void acceptBuddy(String requester, String msg) {
      this.answerRequest(requester, "1", msg);
      // addLocal returns false when requester is already in "Friends", so onBuddyAdded fires only
      // for a new membership.
      if (this.addLocal(requester, "Friends")) {
         this.listener.onBuddyAdded(requester);
      }
   }

   public final void rejectBuddy(String requester, String msg) {
      this.answerRequest(requester, "2", msg);
   }

   public final void addBuddy(String id, String group, String msg) {
      KeyValueRecord r = packet(131, 0);
      put(r, "1", this.session.userId);
      put(r, "7", id);
      put(r, "65", group);
      put(r, "14", msg);
      this.send(r);
   }

   public final void sendToGroup(String group, String text) {
      Vector to = new Vector();
      // Every group with that name is merged without duplicates; no match leaves the list empty
      // and sendToMany then sends nothing.
      for(int i = 0; i < this.session.entries.size(); ++i) {
         StringSet set = (StringSet)this.session.entries.elementAt(i);
         if (set.name.equals(group)) {
            addAllNew(to, set.items);
         }
      }

      this.sendToMany(to, text);
   }

   public final void sendToAllGroups(String text) {
      Vector to = new Vector();
      for(int i = 0; i < this.session.entries.size(); ++i) {
         // A buddy in several groups is collected once, so it gets a single copy of the message.
         addAllNew(to, ((StringSet)this.session.entries.elementAt(i)).items);
      }

      this.sendToMany(to, text);
   }

   public final void tick(int elapsed) {
      if (this.refreshPending) {
         this.refreshTimer += elapsed;
         // The fallback fires once 2000 ms have passed since the list packet; fireRefresh clears
         // the flag, so it fires only once.
         if (this.refreshTimer >= 2000) {
            this.fireRefresh();
         }
      }

      if (this.loggedIn) {
         this.pingTimer += elapsed;
         if (this.pingTimer >= 10000) {
            // Reset to 0 rather than reduced by 10000, so time past the threshold is dropped.
            this.pingTimer = 0;
            this.send(packet(18, 0));
         }
      }
   }

   // The socket is open: the login packet can only be queued now.
   public final void onConnected() {
      // The connection may have been dropped or replaced before this callback runs.
      if (this.network == null || !this.network.isConnected()) {
         return;
      }

      // Status 12 or 0 matches the one set in login; the name goes under both "0" and "1", and the
      // password is URL-safe encoded.
      KeyValueRecord r = packet(84, this.session.invisible ? 12 : 0);
      put(r, "0", this.session.username);
      put(r, "1", this.session.username);
      put(r, "6", StringSet.encodeUrlSafe(this.session.password));
      this.send(r);
      this.listener.onLoginSent();
   }

   public final void onConnectFailed() {
      // A failed connect is handled like a loss of the connection.
      this.onDisconnected();
   }

   public final void onDisconnected() {
      // Does nothing once the field is null, so after disconnect or a handled server logout the
      // listener is not told again.
      if (this.network != null) {
         this.network.stop();
         this.network = null;
         this.loggedIn = false;
         this.refreshPending = false;
         this.listener.onDisconnected();
      }
   }

   public final void onData(byte[] data, int length) {
      KeyValueRecord r = PacketCodec.decodePacket(data);
      // Packets that do not decode, or arrive after the connection was dropped, are ignored.
      if (r == null || this.network == null) {
         return;
      }

      switch(r.service) {
         case 1:
            this.readPresence(r);
            // A presence packet after the list ends the 2 s wait early.
            if (this.refreshPending) {
               this.fireRefresh();
            }
            break;
         case 2:
            // Status -1 drops the connection without onDisconnected; any other logoff lists ids
            // under "7", each given the status code addLocal uses for new contacts and reported
            // one by one.
            if (r.status == -1) {
               this.network.stop();
               this.network = null;
               this.loggedIn = false;
               this.listener.onLoggedInElsewhere();
            } else {
               for(int i = 0; i < r.pairs.size(); ++i) {
                  StringPair p = (StringPair)r.pairs.elementAt(i);
                  if (p.first.equals("7")) {
                     Contact c = new Contact();
                     c.id = p.second;
                     c.status = 1515563606;
                     this.session.updateItem(c);
                     this.listener.onPresence(c);
                  }
               }
            }
            break;
         case 6:
            this.listener.onInstantMessage(r.getValue("4"), r.getValue("14"));
            break;
         case 20:
            this.listener.onMessage(r.getValue("14"));
            break;
         case 24:
            this.listener.onRoomInvite(r.getValue("50"), r.getValue("57"), r.getValue("58"));
            break;
         case 29:
            this.listener.onRoomMessage(r.getValue("57"), r.getValue("3"), r.getValue("14"));
            break;
         case 84:
            // Only a failed login (status -1) is handled here: the connection is dropped and
            // onLogin gets the "66" code, or -1 when it is missing or not a number; success is
            // reported from readList with 0.
            if (r.status == -1) {
               this.network.stop();
               this.network = null;
               this.listener.onLogin(this.session, toInt(r.getValue("66"), -1));
            }
            break;
         case 85:
            this.readList(r);
            break;
         case 131:
            String id = r.getValue("7");
            String code = r.getValue("66");
            // "1" adds the id to the group named by "65", "3" is reported as a refusal, and other
            // codes are ignored.
            if (code.equals("1")) {
               if (this.addLocal(id, r.getValue("65"))) {
                  this.listener.onBuddyAdded(id);
               }
            } else if (code.equals("3")) {
               // no such user: reported as a refused request
               this.listener.onBuddyRejected(id, "");
            }
            break;
         case 214:
            String answer = r.getValue("13");
            // "2" is a refusal, an empty value is an incoming request, and any other answer is
            // ignored.
            if (answer.equals("2")) {
               this.listener.onBuddyRejected(r.getValue("4"), r.getValue("14"));
            } else if (answer.length() == 0) {
               this.listener.onBuddyRequest(r.getValue("4"), r.getValue("14"));
            }
      }
   }

   // LIST: own profile and status, then "65=group" each followed by its "7=buddy" pairs.
   private void readList(KeyValueRecord r) {
      // Stays null until the first "65", so "7" pairs before any group are skipped.
      StringSet group = null;
      for(int i = 0; i < r.pairs.size(); ++i) {
         StringPair p = (StringPair)r.pairs.elementAt(i);
         if (p.first.equals("1")) {
            this.session.userId = p.second;
         } else if (p.first.equals("216")) {
            this.session.firstName = p.second;
         } else if (p.first.equals("254")) {
            this.session.lastName = p.second;
         } else if (p.first.equals("65")) {
            // findGroup creates missing groups, so a group with no buddies is still reported
            // through onGroup.
            group = this.findGroup(p.second);
         } else if (p.first.equals("7") && group != null) {
            this.addLocal(p.second, group.name);
         }
      }

      // A missing or invalid "10" keeps the current status, so onStatusChanged is not called.
      int own = toInt(r.getValue("10"), this.status);
      this.loggedIn = true;
      this.pingTimer = 0;
      // Arms the refresh fallback that tick or the next presence packet completes.
      this.refreshPending = true;
      this.refreshTimer = 0;
      // Order of callbacks: onLogin with 0, then onGroup for each session group in stored order,
      // then a status change if any.
      this.listener.onLogin(this.session, 0);
      for(int i = 0; i < this.session.entries.size(); ++i) {
         StringSet set = (StringSet)this.session.entries.elementAt(i);
         this.listener.onGroup(set.name, set);
      }

      if (own != this.status) {
         this.status = own;
         this.listener.onStatusChanged(own);
      }
   }

   // Repeated "7=id, 10=code, 19=msg" records.
   private void readPresence(KeyValueRecord r) {
      Contact c = null;
      // Runs one step past the end with p null so the last contact is flushed; a new "7" flushes
      // the one before it. Example: 7=a, 10=0, 7=b flushes a at i=2 and b at i=3.
      for(int i = 0; i <= r.pairs.size(); ++i) {
         StringPair p = i < r.pairs.size() ? (StringPair)r.pairs.elementAt(i) : null;
         if (c != null && (p == null || p.first.equals("7"))) {
            // Presence is false only when the status equals the code addLocal gives new contacts.
            c.presence = c.status != 1515563606;
            this.session.updateItem(c);
            this.listener.onPresence(c);
            c = null;
         }

         if (p == null) {
            break;
         }

         if (p.first.equals("7")) {
            c = new Contact();
            c.id = p.second;
            c.name = p.second;
         } else if (c != null && p.first.equals("10")) {
            // A status that does not parse becomes 0.
            c.status = toInt(p.second, 0);
         } else if (c != null && p.first.equals("19")) {
            c.message = p.second;
         }
      }
   }

   private void fireRefresh() {
      // Cleared before the callback so a later presence packet or tick does not fire it again.
      this.refreshPending = false;
      this.listener.onRefresh();
   }

   private StringSet findGroup(String name) {
      for(int i = 0; i < this.session.entries.size(); ++i) {
         StringSet set = (StringSet)this.session.entries.elementAt(i);
         if (set.name.equals(name)) {
            return set;
         }
      }

      // An unknown name creates and appends a group, so callers never get null.
      StringSet set = new StringSet(name);
      this.session.entries.addElement(set);
      return set;
   }

   // Puts id into the group and, if new, an offline Contact into the session; false when already there.
   private boolean addLocal(String id, String group) {
      StringSet set = this.findGroup(group);
      // Membership is checked per group, so one id can sit in several groups while its Contact is
      // created only once.
      if (set.contains(id)) {
         return false;
      }

      set.addItem(id);
      for(int i = 0; i < this.session.items.size(); ++i) {
         if (((Contact)this.session.items.elementAt(i)).id.equals(id)) {
            return true;
         }
      }

      Contact c = new Contact();
      c.id = id;
      c.name = id;
      c.status = 1515563606;
      this.session.addItem(c);
      return true;
   }

   private void answerRequest(String requester, String answer, String msg) {
      KeyValueRecord r = packet(214, 0);
      put(r, "1", this.session.userId);
      put(r, "5", requester);
      put(r, "13", answer);
      put(r, "14", msg);
      this.send(r);
   }

   // One IM with a "5=to" per recipient; the server fans it out.
   private void sendToMany(Vector to, String text) {
      if (to.size() == 0) {
         return;
      }

      // One packet with a repeated "5" pair carries all recipients.
      KeyValueRecord r = packet(6, 1515563606);
      put(r, "1", this.session.userId);
      for(int i = 0; i < to.size(); ++i) {
         put(r, "5", (String)to.elementAt(i));
      }

      put(r, "14", text);
      put(r, "97", "1");
      this.send(r);
   }

   private void send(KeyValueRecord r) {
      byte[] bytes = PacketCodec.encodePacket(r);
      Network net = this.network;
      // A packet that fails to encode, or with no connection, is dropped without notice.
      if (net != null && bytes != null) {
         net.send(bytes);
      }
   }

   private static KeyValueRecord packet(int service, int status) {
      KeyValueRecord r = new KeyValueRecord();
      r.version = 16;
      r.service = service;
      r.status = status;
      return r;
   }

   private static void put(KeyValueRecord r, String key, String value) {
      // Null values become empty strings, so every pair built in this class carries a string.
      r.addPair(key, value == null ? "" : value);
   }

   private static void addAllNew(Vector to, Vector ids) {
      for(int i = 0; i < ids.size(); ++i) {
         // Vector.contains compares with equals, so ids equal as strings are skipped.
         if (!to.contains(ids.elementAt(i))) {
            to.addElement(ids.elementAt(i));
         }
      }
   }

   private static int toInt(String s, int fallback) {
      try {
         // A null s throws on trim and is caught like a format error, so it also returns fallback.
         return Integer.parseInt(s.trim());
      } catch (Exception e) {
         return fallback;
      }
   }
}
