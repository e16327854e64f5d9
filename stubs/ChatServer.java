/*
 * ChatServer: a small stand-in for the lost chat server, for local runs and tests of the MIDlet.
 * It is not the original server; it only speaks what the client in src/main/java/unnamed needs.
 *
 *   java stubs/ChatServer.java [port] [accounts-file]     (Java 17 source launcher, no build)
 *
 * Defaults: port 5050, accounts.txt next to this file (its format is in its first comment lines).
 * Listens on 127.0.0.1 only. One port serves both: the first 4 bytes "YMSG" = chat socket, anything
 * else = HTTP/1.0. Every packet both ways is logged to stdout, one line each. SIGTERM stops it cleanly.
 * Buddies added and requests pending at run time live in memory only (the data file is never written).
 *
 * ---- PROTOCOL TABLE (the one written copy; client side: unnamed/ChatConnection) ----
 * Framing (fixed by u/PacketCodec, u/Network): 20-byte header "YMSG", 0, version 16, 0 0, payload length
 * u16 BE (bytes 8-9), service u16 BE (10-11; the client can only send < 256), status 4 bytes (12-15),
 * session id 4 bytes (16-19); payload = `key C0 80 value C0 80`..., keys decimal ASCII, values UTF-8.
 * Client writes status BE from {0, 1, 12, 22, 0x5A55AA55, 0x5A55AA56} only (others become 0); the server
 * sends status 0 (ok) or 0xFFFFFFFF (error) only, all else in keys. Server payloads are
 * empty or 20..32767 bytes with no 0x00 (short ones padded with `1000=............`, key 1000 is ignored
 * by the client). The client moves ~1 packet per 450 ms each way: the server batches (whole list in one
 * packet, all presences in one packet) and queues per connection. EOF from the client = logout.
 *
 * exchange       | C -> S                                      | S -> C
 * login          | 0x54 AUTHRESP, hdr status 0 (12 = login     | fail: 0x54 hdr 0xFFFFFFFF 66=3 no user / 13 bad pw. ok: 0x55 LIST
 *                |  invisible): 0=user 1=user                  |  1=user 216=first 254=last 10=own status (0/12), per group 65=group
 *                |  6=StringSet.encodeUrlSafe(password)        |  then 7=buddy...; then ONE 0x01 with 7,10,19 per online visible
 *                |  (= y64(MD5(password)))                     |  buddy (omitted if none); then queued 0xD6 requests/answers
 * presence       | 0xC6: 10=code 19=msg (12 = go invisible)    | watchers: 0x01 7=id 10=code 19=msg; 0x02 LOGOFF 7=id when a
 *                |                                             |  buddy goes offline/invisible/drops
 * IM / buzz      | 0x06 hdr 0x5A55AA56: 1=from 5=to 14=text    | recipient: 0x06 4=from 5=to 14=text 97=1; offline or unknown
 *                |  97=1 (text "<ding>" = buzz)                |  recipient: 0x14 SYSMESSAGE 14=text to the sender
 * group IM       | one 0x06 with repeated 5=to                 | n x 0x06 (server fans out)
 * conf create    | 0x18: 1=me 50=host 52=invitee... 57=room    | each online invitee (auto-joined): 0x18 50=host 52=invitee...
 *                |  58=msg                                     |  53=member... 57=room 58=msg; other members: 0x1D 3="" 57=room
 *                |                                             |  14="<id> joined"
 *                |  (a room name sent again resets that room)  |  (53 = members before the invitee; offline invitees are skipped)
 * conf add       | 0x1C: 1=me 51=invitee 57=room 58=msg        | invitee: 0x18 as above
 * room message   | 0x1D: 1=me 57=room 14=text 97=1             | every other member: 0x1D 3=from 57=room 14=text 97=1
 * leave room     | 0x1B: 1=me 57=room                          | remaining members: 0x1D 3="" 57=room 14="<id> left"
 * add buddy      | 0x83: 1=me 7=buddy 65=group 14=msg          | requester: 0x83 7 65 66=0 sent / 66=3 no such user;
 *                |                                             |  target (now or at next login): 0xD6 4=requester 5=target 14=msg
 * answer request | 0xD6: 1=me 5=requester 13=1 accept/2 reject | requester: 0xD6 4=target 13=1/2 14=msg; on accept also 0x83
 *                |  14=msg                                     |  7=target 65=group 66=1 and target's 0x01 if online; target's
 *                |                                             |  list gets requester (group "Friends") and its 0x01 if online
 * keepalive      | 0x12 PING every 10 s                        | ignored
 * logout         | 0x02: 1=me (or socket closed)               | watchers: 0x02 7=id; a second login of the same id kicks the
 *                |                                             |  first: 0x02 hdr 0xFFFFFFFF 66=99, then close
 * Status codes (key 10): 0 available, 2 busy, 12 invisible (others get LOGOFF instead), 999 idle,
 * 1515563606 (0x5A55AA56) offline. Ids lower case, no '-' ('-' marks a room id, e.g. "alice-room_0").
 * HTTP under /usrinf/mc/: GET avatar?id=<id>&s=<size> -> image/png (404 unknown id / no avatar);
 * GET nick?id=<me> -> text/plain UTF-8 "id U+000E nick U+000E ..." for my buddies with a nickname;
 * GET version -> text/plain current version string.
 */

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import javax.imageio.ImageIO;

public class ChatServer {
    static final int INVISIBLE = 12, ERROR = 0xFFFFFFFF;
    static final String BASE = "/usrinf/mc/";
    static final byte[] CLOSE = new byte[0];        // writer-queue sentinel: flush, then close the socket
    static final Map<Integer, String> NAMES = Map.ofEntries(Map.entry(0x01, "ONLINE"), Map.entry(0x02, "LOGOFF"),
            Map.entry(0x06, "MESSAGE"), Map.entry(0x12, "PING"), Map.entry(0x14, "SYSMESSAGE"),
            Map.entry(0x18, "CONFINVITE"), Map.entry(0x1B, "CONFLEAVE"), Map.entry(0x1C, "CONFADDINVITE"),
            Map.entry(0x1D, "CONFMSG"), Map.entry(0x54, "AUTHRESP"), Map.entry(0x55, "LIST"),
            Map.entry(0x83, "ADDBUDDY"), Map.entry(0xC6, "STATUS"), Map.entry(0xD6, "BUDDYREQ"));

    /** One account of the data file; groups (name -> buddy ids) also change at run time on accepted requests. */
    static final class Account {
        String id, password, first, last, nick;
        boolean avatar;
        final LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();

        boolean lists(String other) {
            for (List<String> g : groups.values()) if (g.contains(other)) return true;
            return false;
        }

        Set<String> buddies() {
            Set<String> all = new LinkedHashSet<>();
            for (List<String> g : groups.values()) all.addAll(g);
            return all;
        }
    }

    /** A packet: service, header status and the ordered key/value pairs (repeated keys kept). */
    static final class Packet {
        final int service, status;
        final List<String[]> pairs = new ArrayList<>();

        Packet(int service, int status) { this.service = service; this.status = status; }

        Packet put(String key, Object value) { pairs.add(new String[] {key, String.valueOf(value)}); return this; }

        String get(String key) {
            for (String[] p : pairs) if (p[0].equals(key)) return p[1];
            return "";
        }

        List<String> all(String key) {
            List<String> out = new ArrayList<>();
            for (String[] p : pairs) if (p[0].equals(key)) out.add(p[1]);
            return out;
        }

        @Override public String toString() {
            StringBuilder sb = new StringBuilder(String.format("0x%02X %-13s st=%s {", service,
                    NAMES.getOrDefault(service, "?"), status == ERROR ? "0xFFFFFFFF" : Integer.toString(status)));
            for (int i = 0; i < pairs.size(); i++)
                sb.append(i > 0 ? ", " : "").append(pairs.get(i)[0]).append('=').append(pairs.get(i)[1]);
            return sb.append('}').toString();
        }
    }

    /** One accepted socket; user is set once logged in. Outgoing packets go through a queue and a writer thread. */
    static final class Conn {
        final Socket socket;
        final int session;
        final LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
        String user;
        int status;
        String msg = "";

        Conn(Socket socket, int session) { this.socket = socket; this.session = session; }

        boolean visible() { return status != INVISIBLE; }

        String who() { return user != null ? user : "#" + session; }
    }

    /** A conference room, keyed by the name the client chose. */
    static final class Room {
        final String name, host;
        final LinkedHashSet<String> members = new LinkedHashSet<>();

        Room(String name, String host) { this.name = name; this.host = host; }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    String version = "";
    final Map<String, Conn> online = new HashMap<>();             // user id -> its current connection
    final Map<String, Room> rooms = new HashMap<>();
    final Map<String, List<Packet>> mailbox = new HashMap<>();    // packets kept for offline users
    final Map<String, String> requestGroup = new HashMap<>();     // "requester>target" -> group asked for
    final Set<Conn> conns = Collections.synchronizedSet(new HashSet<>());
    int sessions;

    // ---------------------------------------------------------------- start-up

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5050;
        Path data;
        if (args.length > 1) {
            data = Paths.get(args[1]);
        } else {
            String src = System.getProperty("jdk.launcher.sourcefile");
            data = src != null ? Paths.get(src).toAbsolutePath().resolveSibling("accounts.txt") : Paths.get("stubs", "accounts.txt");
        }
        ChatServer server = new ChatServer();
        server.load(data);
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            log("stopping");
            try { listener.close(); } catch (IOException ignored) { }
            synchronized (server.conns) { for (Conn c : server.conns) closeQuietly(c.socket); }
        }));
        log("listening on 127.0.0.1:" + listener.getLocalPort() + ", " + server.accounts.size() + " accounts from " + data
                + ", version " + server.version);
        while (!listener.isClosed()) {
            Socket s;
            try { s = listener.accept(); } catch (IOException e) { break; }
            Thread t = new Thread(() -> server.serve(s));
            t.setDaemon(true);
            t.start();
        }
    }

    /** Reads the data file (format: see the comment lines at the top of accounts.txt). */
    void load(Path file) throws IOException {
        int n = 0;
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int sp = line.indexOf(' ');
            String kind = sp < 0 ? line : line.substring(0, sp);
            String[] f = sp < 0 ? new String[0] : line.substring(sp + 1).split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            if (kind.equals("version") && f.length == 1) {
                version = f[0];
            } else if (kind.equals("user") && f.length == 6) {
                Account a = new Account();
                a.id = f[0]; a.password = f[1]; a.first = f[2]; a.last = f[3]; a.nick = f[4];
                a.avatar = f[5].equals("avatar");
                if (!a.id.equals(a.id.toLowerCase()) || a.id.contains("-") || a.id.isEmpty())
                    throw new IOException(file + ":" + n + ": ids must be lower case, non-empty, without '-'");
                accounts.put(a.id, a);
            } else if (kind.equals("group") && f.length == 3 && accounts.containsKey(f[0])) {
                List<String> ids = accounts.get(f[0]).groups.computeIfAbsent(f[1], k -> new ArrayList<>());
                for (String b : f[2].split("\\s+")) if (!b.isEmpty() && !ids.contains(b)) ids.add(b);
            } else {
                throw new IOException(file + ":" + n + ": cannot read line: " + raw);
            }
        }
        for (Account a : accounts.values())
            for (String b : a.buddies()) if (!accounts.containsKey(b)) log("warning: " + a.id + " lists unknown id " + b);
    }

    // ---------------------------------------------------------------- connections

    void serve(Socket s) {
        Conn c;
        synchronized (this) { c = new Conn(s, ++sessions); }
        conns.add(c);
        try {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            byte[] head = new byte[20];
            in.readFully(head, 0, 4);
            if (head[0] != 'Y' || head[1] != 'M' || head[2] != 'S' || head[3] != 'G') {
                http(s, in, new String(head, 0, 4, StandardCharsets.ISO_8859_1));
                return;
            }
            log("#" + c.session + " chat connection from " + s.getRemoteSocketAddress());
            Thread writer = new Thread(() -> writeLoop(c));
            writer.setDaemon(true);
            writer.start();
            boolean first = true;
            while (true) {
                if (!first) in.readFully(head, 0, 4);
                first = false;
                in.readFully(head, 4, 16);
                if (head[0] != 'Y' || head[1] != 'M' || head[2] != 'S' || head[3] != 'G') throw new IOException("bad magic");
                byte[] payload = new byte[(head[8] & 255) << 8 | head[9] & 255];
                in.readFully(payload);
                Packet p = new Packet((head[10] & 255) << 8 | head[11] & 255,
                        (head[12] & 255) << 24 | (head[13] & 255) << 16 | (head[14] & 255) << 8 | head[15] & 255);
                parsePairs(payload, p);
                synchronized (this) {
                    log("<- " + pad(c.who()) + p);
                    handle(c, p);
                }
            }
        } catch (EOFException | SocketException e) {
            // peer closed or reset: handled as logout below
        } catch (Exception e) {
            log("#" + c.session + " error: " + e);
        } finally {
            synchronized (this) {
                if (c.user != null) log("#" + c.session + " " + c.user + " connection closed");
                drop(c);
            }
            c.out.add(CLOSE);
            conns.remove(c);
        }
    }

    void writeLoop(Conn c) {
        try {
            OutputStream os = c.socket.getOutputStream();
            for (byte[] b = c.out.take(); b != CLOSE; b = c.out.take()) {
                os.write(b);
                os.flush();
            }
        } catch (Exception ignored) {
            // socket gone; the reader side does the cleanup
        } finally {
            closeQuietly(c.socket);
        }
    }

    static void parsePairs(byte[] b, Packet p) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        for (int i = 0; i + 1 < b.length; i++) {
            if (b[i] == (byte) 0xC0 && b[i + 1] == (byte) 0x80) {
                tokens.add(new String(b, start, i - start, StandardCharsets.UTF_8));
                start = ++i + 1;
            }
        }
        if (start < b.length) tokens.add(new String(b, start, b.length - start, StandardCharsets.UTF_8));
        for (int i = 0; i < tokens.size(); i += 2) p.put(tokens.get(i).trim(), i + 1 < tokens.size() ? tokens.get(i + 1) : "");
    }

    /** Frames a packet the way the client's decoder can read it (see the table header). */
    static byte[] encode(Packet p, int session) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] kv : p.pairs) { field(body, kv[0]); field(body, kv[1]); }
        if (body.size() > 0 && body.size() < 20) { field(body, "1000"); field(body, "............"); }
        if (body.size() > 32767) throw new IOException("payload too large for the client: " + body.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeBytes("YMSG");
        d.writeByte(0); d.writeByte(16); d.writeShort(0);
        d.writeShort(body.size()); d.writeShort(p.service);
        d.writeInt(p.status); d.writeInt(session);
        body.writeTo(d);
        return out.toByteArray();
    }

    static void field(ByteArrayOutputStream b, String s) {
        b.writeBytes(s.replace('\0', ' ').getBytes(StandardCharsets.UTF_8));   // no NUL may reach the client
        b.write(0xC0); b.write(0x80);
    }

    void send(Conn c, Packet p) {
        log("-> " + pad(c.who()) + p);
        try { c.out.add(encode(p, c.session)); } catch (IOException e) { log("   NOT SENT: " + e.getMessage()); }
    }

    /** Sends now if the user is online, else keeps the packet for its next login. */
    void deliver(String id, Packet p) {
        Conn t = online.get(id);
        if (t != null) send(t, p);
        else { log("   queued for " + id + ": " + p); mailbox.computeIfAbsent(id, k -> new ArrayList<>()).add(p); }
    }

    // ---------------------------------------------------------------- chat protocol

    void handle(Conn c, Packet p) {
        if (p.service == 0x54) { login(c, p); return; }
        if (p.service == 0x12) return;
        if (c.user == null) { log("   ignored: not logged in"); return; }
        switch (p.service) {
            case 0xC6 -> setStatus(c, parseInt(p.get("10")), p.get("19"));
            case 0x06 -> message(c, p);
            case 0x18 -> createRoom(c, p);
            case 0x1C -> {
                Room r = rooms.get(p.get("57"));
                if (r != null && r.members.contains(c.user)) invite(r, List.of(p.get("51").toLowerCase()), p.get("58"));
                else log("   ignored: no such room or not a member");
            }
            case 0x1D -> roomMessage(c, p);
            case 0x1B -> leave(c.user, rooms.get(p.get("57")));
            case 0x83 -> addBuddy(c, p);
            case 0xD6 -> answer(c, p);
            case 0x02 -> { drop(c); c.out.add(CLOSE); }
            default -> log("   ignored: unknown service");
        }
    }

    void login(Conn c, Packet p) {
        String id = (p.get("0").isEmpty() ? p.get("1") : p.get("0")).trim().toLowerCase();
        Account a = accounts.get(id);
        int code = a == null ? 3 : y64md5(a.password).equals(p.get("6")) ? 0 : 13;
        if (code != 0) { send(c, new Packet(0x54, ERROR).put("66", code)); return; }
        if (c.user != null) drop(c);                        // a second login on the same socket
        Conn old = online.get(id);
        if (old != null) {                                  // dup login: kick the first one
            send(old, new Packet(0x02, ERROR).put("66", 99));
            drop(old);
            old.out.add(CLOSE);
        }
        c.user = id;
        c.status = p.status == INVISIBLE ? INVISIBLE : 0;
        c.msg = "";
        online.put(id, c);
        Packet list = new Packet(0x55, 0).put("1", id).put("216", a.first).put("254", a.last).put("10", c.status);
        a.groups.forEach((g, ids) -> { list.put("65", g); ids.forEach(b -> list.put("7", b)); });
        send(c, list);
        Packet pres = new Packet(0x01, 0);
        int size = 0;
        for (String b : a.buddies()) {
            Conn bc = online.get(b);
            if (bc == null || !bc.visible()) continue;
            int add = 30 + (b + bc.msg).getBytes(StandardCharsets.UTF_8).length;
            if (size + add > 32000) { send(c, pres); pres = new Packet(0x01, 0); size = 0; }   // payload stays < 32 KB
            size += add;
            pres.put("7", b).put("10", bc.status).put("19", bc.msg);
        }
        if (!pres.pairs.isEmpty()) send(c, pres);
        List<Packet> kept = mailbox.remove(id);
        if (kept != null) kept.forEach(k -> send(c, k));
        if (c.visible()) watchers(id, presence(c));
    }

    /** Logout, socket loss or kick: the user leaves its rooms and its watchers see it go offline. */
    void drop(Conn c) {
        if (c.user == null || online.get(c.user) != c) return;
        online.remove(c.user);
        for (Room r : new ArrayList<>(rooms.values())) if (r.members.contains(c.user)) leave(c.user, r);
        if (c.visible()) watchers(c.user, new Packet(0x02, 0).put("7", c.user));
    }

    static Packet presence(Conn c) {
        return new Packet(0x01, 0).put("7", c.user).put("10", c.status).put("19", c.msg);
    }

    /** Sends p to every online user that has id in one of its groups. */
    void watchers(String id, Packet p) {
        for (Conn w : new ArrayList<>(online.values()))
            if (!w.user.equals(id) && accounts.get(w.user).lists(id)) send(w, p);
    }

    void setStatus(Conn c, int code, String msg) {
        boolean wasVisible = c.visible();
        c.status = code;
        c.msg = msg;
        if (c.visible()) watchers(c.user, presence(c));
        else if (wasVisible) watchers(c.user, new Packet(0x02, 0).put("7", c.user));
    }

    void message(Conn c, Packet p) {
        String text = p.get("14");
        for (String to : p.all("5")) {
            Conn t = online.get(to.toLowerCase());
            if (t != null) send(t, new Packet(0x06, 0).put("4", c.user).put("5", t.user).put("14", text).put("97", 1));
            else send(c, new Packet(0x14, 0).put("14", to + " is offline, the message was not delivered"));
        }
    }

    void createRoom(Conn c, Packet p) {
        String name = p.get("57");
        if (name.isEmpty()) { log("   ignored: no room name"); return; }
        Room r = new Room(name, c.user);                   // a room of the same name is reset
        rooms.put(name, r);
        r.members.add(c.user);
        List<String> who = new ArrayList<>();
        for (String w : p.all("52")) who.add(w.toLowerCase());
        invite(r, who, p.get("58"));
    }

    /** Invites and auto-joins each online id of who; offline or present ids are skipped. */
    void invite(Room r, List<String> who, String msg) {
        for (String id : who) {
            Conn t = online.get(id);
            if (t == null || r.members.contains(id)) { log("   invite skipped: " + id + (t == null ? " offline" : " already in")); continue; }
            Packet inv = new Packet(0x18, 0).put("50", r.host);
            who.forEach(w -> inv.put("52", w));
            r.members.forEach(m -> inv.put("53", m));
            inv.put("57", r.name).put("58", msg);
            send(t, inv);
            roomLine(r, id, id + " joined");
            r.members.add(id);
        }
    }

    /** A system line (3="") to every online member except `except`. */
    void roomLine(Room r, String except, String text) {
        for (String m : r.members) {
            Conn mc = online.get(m);
            if (mc != null && !m.equals(except)) send(mc, new Packet(0x1D, 0).put("3", "").put("57", r.name).put("14", text));
        }
    }

    void roomMessage(Conn c, Packet p) {
        Room r = rooms.get(p.get("57"));
        if (r == null || !r.members.contains(c.user)) { log("   ignored: no such room or not a member"); return; }
        for (String m : r.members) {
            Conn mc = online.get(m);
            if (mc != null && mc != c)
                send(mc, new Packet(0x1D, 0).put("3", c.user).put("57", r.name).put("14", p.get("14")).put("97", 1));
        }
    }

    void leave(String id, Room r) {
        if (r == null || !r.members.remove(id)) { log("   ignored: no such room or not a member"); return; }
        roomLine(r, id, id + " left");
        if (r.members.isEmpty() && rooms.get(r.name) == r) rooms.remove(r.name);
    }

    void addBuddy(Conn c, Packet p) {
        String id = p.get("7").trim().toLowerCase(), group = p.get("65").isEmpty() ? "Friends" : p.get("65");
        boolean known = accounts.containsKey(id) && !id.equals(c.user);
        send(c, new Packet(0x83, 0).put("7", id).put("65", group).put("66", known ? 0 : 3));
        if (!known) return;
        requestGroup.put(c.user + ">" + id, group);
        deliver(id, new Packet(0xD6, 0).put("4", c.user).put("5", id).put("14", p.get("14")));
    }

    void answer(Conn c, Packet p) {
        String req = p.get("5").trim().toLowerCase();
        int yes = parseInt(p.get("13"));
        String group = requestGroup.remove(req + ">" + c.user);
        Account ra = accounts.get(req);
        if (ra == null) { log("   ignored: unknown requester"); return; }
        if (group == null) log("   note: no pending request from " + req + ", answering anyway");
        deliver(req, new Packet(0xD6, 0).put("4", c.user).put("13", yes).put("14", p.get("14")));
        if (yes != 1) return;
        group = group == null ? "Friends" : group;
        addTo(ra, group, c.user);
        Account me = accounts.get(c.user);
        if (!me.lists(req)) addTo(me, "Friends", req);
        Conn rc = online.get(req);
        if (rc == null) return;
        send(rc, new Packet(0x83, 0).put("7", c.user).put("65", group).put("66", 1));
        if (c.visible()) send(rc, presence(c));
        if (rc.visible()) send(c, presence(rc));           // the target now watches the requester too
    }

    static void addTo(Account a, String group, String id) {
        List<String> g = a.groups.computeIfAbsent(group, k -> new ArrayList<>());
        if (!g.contains(id)) g.add(id);
    }

    /** y64(MD5(s)): what StringSet.encodeUrlSafe sends as key 6 (base64 with "._" and '-' padding). */
    static String y64md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            String enc = Base64.getEncoder().encodeToString(d);
            return enc.replace('+', '.').replace('/', '_').replace('=', '-');
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP/1.0

    void http(Socket s, InputStream in, String first4) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        line.writeBytes(first4.getBytes(StandardCharsets.ISO_8859_1));
        for (int ch; (ch = in.read()) != -1 && ch != '\n' && line.size() < 8192; ) line.write(ch);
        String request = line.toString(StandardCharsets.ISO_8859_1).trim();
        for (int prev = '\n', ch; (ch = in.read()) != -1; prev = ch == '\r' ? prev : ch)   // skip headers up to the blank line
            if (ch == '\n' && prev == '\n') break;
        String[] parts = request.split(" ");
        String target = parts.length > 1 ? parts[1] : "";
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> q = new HashMap<>();
        if (target.contains("?"))
            for (String kv : target.substring(target.indexOf('?') + 1).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        int code = 404;
        String type = "text/plain; charset=utf-8";
        byte[] body = "not found\n".getBytes(StandardCharsets.UTF_8);
        String what = path.startsWith(BASE) ? path.substring(BASE.length()) : null;
        Account a;
        synchronized (this) { a = accounts.get(q.getOrDefault("id", "").toLowerCase()); }
        if (!parts[0].equals("GET")) {
            code = 405;
            body = "GET only\n".getBytes(StandardCharsets.UTF_8);
        } else if ("version".equals(what)) {
            code = 200;
            body = version.getBytes(StandardCharsets.UTF_8);
        } else if ("nick".equals(what) && a != null) {
            StringBuilder sb = new StringBuilder();
            synchronized (this) {
                for (String b : a.buddies()) {
                    Account ba = accounts.get(b);
                    if (ba != null && !ba.nick.isEmpty()) sb.append(b).append('\u000e').append(ba.nick).append('\u000e');
                }
            }
            code = 200;
            body = sb.toString().getBytes(StandardCharsets.UTF_8);
        } else if ("avatar".equals(what) && a != null && a.avatar) {
            code = 200;
            type = "image/png";
            int size = parseInt(q.getOrDefault("s", ""));
            body = avatar(a.id, size <= 0 ? 28 : Math.max(8, Math.min(512, size)));
        }
        OutputStream os = s.getOutputStream();
        os.write(("HTTP/1.0 " + code + (code == 200 ? " OK" : code == 405 ? " Method Not Allowed" : " Not Found")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        os.write(body);
        os.flush();
        log("HTTP " + request + " -> " + code + " " + type + " " + body.length + " bytes");
        closeQuietly(s);
    }

    /** A square of size n in a colour taken from the id, with the id's initial in white. */
    static byte[] avatar(String id, int n) throws IOException {
        BufferedImage img = new BufferedImage(n, n, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.8f));
        g.fillRect(0, 0, n, n);
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(6, n * 2 / 3)));
            FontMetrics fm = g.getFontMetrics();
            String letter = id.substring(0, 1).toUpperCase();
            g.setColor(Color.WHITE);
            g.drawString(letter, (n - fm.stringWidth(letter)) / 2, (n - fm.getHeight()) / 2 + fm.getAscent());
        } catch (Throwable noFonts) {
            // a host without fonts still gets the plain square
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    static int parseInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String pad(String who) { return String.format("%-8s ", who); }

    static void closeQuietly(Socket s) {
        try { s.close(); } catch (IOException ignored) { }
    }

    static synchronized void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
        System.out.flush();
    }
}
