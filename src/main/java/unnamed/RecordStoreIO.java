/*
 * Serializes primitive values and strings into one record of a MIDP record store and reads them
 * back in the same order. A caller opens the store in a mode, then makes write calls that fill an
 * in-memory buffer or read calls that consume the bytes loaded at open. close commits the buffer
 * in the writing modes and then closes the store. The data lives in a single record, the one whose
 * ID is one below the store's next record ID. I/O errors are printed and turned into default
 * return values instead of being thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreIO {

    private RecordStore store;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;
    private DataInputStream input;
    /**
     * Advanced by writeBytes, writeInt, writeCount and the read methods; reset to 0 by open.
     */
    private int position;
    private int mode;

    // Mode 0 only reads, modes 1 and 3 only write, mode 2 reads and writes.
    public final boolean open(String recordStoreName, int accessMode) {
        try {
            this.mode = accessMode;
            // Only the writing modes 1, 2 and 3 create a missing store, so mode 0 on an absent
            // store throws and open returns false.
            this.store = RecordStore.openRecordStore(recordStoreName,
                    accessMode == 1
                    || accessMode == 2
                    || accessMode == 3);
            // The whole record is loaded at once; in mode 0 an empty store has no record at the
            // computed ID, so getRecord throws and open returns false.
            if (accessMode == 0
                    || accessMode == 2) {

                // read-write on a store with no record yet starts from empty data
                this.input = new DataInputStream(new ByteArrayInputStream(accessMode == 2 && store.getNumRecords() == 0
                        ? new byte[0] : store.getRecord(store.getNextRecordID() - 1)));
                input.available();
            }

            if (accessMode == 3
                    || accessMode == 2
                    || accessMode == 1) {

                // Writes go only to memory until commit copies the buffer into the record.
                buffer = new ByteArrayOutputStream();
                out = new DataOutputStream(buffer);
            }
            this.position = 0;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final void writeBytes(byte[] data) {
        try {
            out.write(data);
            this.position += data.length;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void writeInt(int value) {
        try {
            out.writeInt(value);
            this.position += 4;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Encodes exactly like writeInt, four big-endian bytes, so readInt reads it back.
     */
    public final void writeCount(int count) {
        try {
            out.writeInt(count);
            this.position += 4;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void writeByte(byte value) {
        try {
            out.writeByte(value);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void writeSmallByte(byte value) {
        try {
            out.writeByte(value);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void writeBoolean(boolean value) {
        try {
            out.writeBoolean(value);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void writeFlag(boolean value) {
        try {
            out.writeBoolean(value);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes a four-byte length and then the UTF-8 bytes, the layout readString expects; "hé"
     * gives length 3, since é takes two bytes in UTF-8.
     */
    public final void writeString(String text) {
        try {
            byte[] textBytes;
            textBytes = text.getBytes("UTF-8");
            out.writeInt(textBytes.length);
            out.write(textBytes);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The whole buffer is written every time and is never reset, so a second commit stores
     * everything written since open, not just the newer values.
     */
    public final void commit() {
        try {
            out.flush();
            // An empty store gets its first record added; otherwise the record with ID one below
            // getNextRecordID is overwritten.
            if(store.getNumRecords() == 0) {
                store.addRecord(buffer.toByteArray(), 0, buffer.size());
            } else {
                store.setRecord(store.getNextRecordID() - 1, buffer.toByteArray(), 0, buffer.size());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final int readInt() {
        try {
            // position grows before the read, so it advances even when the read fails;
            // IOException, such as reading past the loaded bytes, yields -1, the same as a stored
            // -1.
            this.position += 4;
            return input.readInt();
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public final byte readByte() {
        try {
            this.position += 1;
            return input.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public final boolean readBoolean() {
        try {
            this.position += 1;
            return input.readBoolean();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final String readString() {
        try {
            byte[] stringBytes;
            // Reads the four-byte length first, then that many bytes; returns null on IOException.
            stringBytes = new byte[input.readInt()];
            input.read(stringBytes);
            this.position += stringBytes.length + 4;
            return new String(stringBytes, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing reaches the record store before commit, so all writes must come before close; mode 0
     * and unknown modes skip commit.
     */
    public final void close() {
        if (this.mode == 3
                || this.mode == 2
                || this.mode == 1) {
            commit();
        }
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
