/*
 * Runs one background thread that opens a TCP socket to the host and port given to connect. Every
 * 450 ms it then reports elapsed time to the handler, writes at most one queued outgoing packet
 * and reads at most one incoming framed packet. Callers queue bytes through send, and the loop
 * drains the shared outgoing Vector under that Vector's lock. Each packet read is a 20-byte header
 * followed by a payload. When the loop ends, the streams and socket are closed and the handler
 * learns whether the open failed or the connection dropped.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

final class Network implements Runnable {
   /**
    * Set by stop and checked once per pass, so the thread finishes its current pass, then leaves
    * the loop and closes the socket.
    */
   private boolean stopped;
   private boolean connected;
   /**
    * Set by connect; the run loop clears it on its next pass and opens the socket on its own
    * thread.
    */
   private boolean pendingOpen;
   private String host;
   private int port;
   private SocketConnection socket;
   private DataOutputStream output;
   private DataInputStream input;
   /**
    * Receives tick, connection and data callbacks; it must be assigned before connect starts the
    * thread, because run calls tick on its first pass.
    */
   NetworkHandler handler;
   /**
    * Holds whole packets; send appends and run removes from the head, so packets go out in the
    * order they were sent.
    */
   private final Vector outgoing;
   private Thread thread;
   /**
    * Reused for every read; it grows to header plus payload for a larger packet and never shrinks,
    * so the array passed to onData can be longer than the length passed with it.
    */
   private byte[] buffer = new byte[40960];
   /**
    * Counters shared by all instances, summed by getTotalBytes.
    */
   private static int bytesSent = 0;
   private static int bytesReceived = 0;

   Network() {
      this.outgoing = new Vector();
      this.pendingOpen = false;
      this.stopped = false;
      this.thread = new Thread(this);
   }

   final boolean isConnected() {
      return this.connected;
   }

   public final void run() {
      // 1: opening the socket failed, 2: I/O error on an open connection
      int exitReason = 0;
      long lastTime = System.currentTimeMillis();

      while(!this.stopped) {
         try {
            Thread.sleep(450L);
         } catch (Exception e) {
            e.printStackTrace();
         }

         long now = System.currentTimeMillis();
         // Real time since the previous pass, normally a little over 450 ms, passed to the
         // handler's tick.
         int elapsed = (int)(now - lastTime);
         lastTime = now;

         try {
            this.handler.tick(elapsed);
            if (this.pendingOpen) {
               this.pendingOpen = false;
               System.out.println(">>>>>>>>>>>>>onpen network");

               try {
                  this.socket = NetworkConnector.openSocket("socket://" + this.host + ":" + this.port);
                  if (this.socket != null) {
                     this.socket.setSocketOption(SocketConnection.DELAY, 0);
                     this.socket.setSocketOption(SocketConnection.SNDBUF, 1024);
                     this.socket.setSocketOption(SocketConnection.RCVBUF, 1024);
                     this.socket.setSocketOption(SocketConnection.KEEPALIVE, 1);
                     this.socket.setSocketOption(SocketConnection.LINGER, 5);
                     this.output = this.socket.openDataOutputStream();
                     this.input = this.socket.openDataInputStream();
                     this.connected = true;
                     this.handler.onConnected();
                  } else {
                     this.handler.onConnectFailed();
                  }
               } catch (Exception e) {
                  exitReason = 1;
                  break;
               }
            }

            byte[] packet = null;
            synchronized(this.outgoing) {
               // Nothing leaves the queue until the output stream exists, so packets queued before
               // the open finishes wait here.
               if (this.outgoing.size() > 0 && this.output != null) {
                  packet = (byte[])this.outgoing.elementAt(0);
                  this.outgoing.removeElementAt(0);
               }
            }

            if (packet != null) {
               this.output.write(packet);
               this.output.flush();
               bytesSent += packet.length;
            }

            if (this.input != null && this.input.available() > 0) {
               // 20-byte header; the payload length is stored big-endian at offset 8
               this.input.readFully(this.buffer, 0, 20);
               // Example: header bytes 8 and 9 holding 0x01 and 0x2C give a 300-byte payload, so
               // 320 bytes are read in total; the largest payload is 65535.
               int length = (this.buffer[8] & 255) << 8 | this.buffer[9] & 255;
               if (this.buffer.length < 20 + length) {
                  this.buffer = new byte[20 + length];
               }

               this.input.readFully(this.buffer, 20, length);
               if (this.handler != null) {
                  this.handler.onData(this.buffer, 20 + length);
               }

               bytesReceived += 20 + length;
            } else {
               Thread.yield();
            }
         } catch (Exception e) {
            // Any exception here, including one thrown from tick or a callback, ends the loop as a
            // disconnect.
            this.connected = false;
            e.printStackTrace();
            exitReason = 2;
            break;
         }
      }

      // Streams close before the socket; if one close throws, the rest are skipped, but the socket
      // reference is still cleared below.
      try {
         if (this.output != null) {
            this.output.close();
         }

         this.output = null;
         if (this.input != null) {
            this.input.close();
         }

         this.input = null;
         if (this.socket != null) {
            this.socket.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.socket = null;
      this.connected = false;
      // A failed open reports onConnectFailed, a dropped connection reports onDisconnected, and a
      // loop ended by stop reports nothing.
      if (exitReason == 1) {
         this.handler.onConnectFailed();
         return;
      }

      if (exitReason == 2) {
         this.handler.onDisconnected();
      }
   }

   public static int getTotalBytes() {
      return bytesReceived + bytesSent;
   }

   /**
    * Always returns true; the open happens later on the worker thread, and its result arrives
    * through onConnected or onConnectFailed.
    */
   final boolean connect(String host, int port) {
      this.host = host;
      this.port = port;
      this.pendingOpen = true;
      this.connected = false;
      this.thread.start();
      return true;
   }

   final void stop() {
      this.stopped = true;
   }

   /**
    * Queues only while a socket exists; otherwise the packet is dropped and the handler gets
    * onDisconnected. After stop, calls do nothing.
    */
   final synchronized void send(byte[] packet) {
      if (!this.stopped) {
         if (this.socket != null) {
            synchronized(this.outgoing) {
               this.outgoing.addElement(packet);
            }
         } else {
            this.handler.onDisconnected();
         }
      }
   }
}
