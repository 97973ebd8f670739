package unnamed;

import java.io.DataInputStream;

// Base of the resource readers: opens one resource entry and reads it byte by byte (little-endian).
public abstract class DataSource {
    public DataInputStream stream = null;
    public int length = 0;

    public abstract boolean load(Object arg);

    public boolean loadById(int id, Object arg) {
        stream = Resources.openStream(id);
        // The entry's full size, taken at open. seek uses it to work out the read position.
        length = available();
        return load(arg);
    }

    // whence 0 = from the start, 2 = relative to the current position
    public void seek(int whence, int offset) {
        // Position = length - available: with length 100 and 60 left, that is 40, so seek(2, 8)
        // lands on 48. Both modes reset to the stream's start and skip from there.
        if (whence == 2)
            offset += length - available();
        try {
            stream.reset();
            stream.skip(offset);
        } catch (Exception e) {
        }
    }

    // 0 at the end of the data
    public byte readByte() {
        try {
            return stream.readByte();
        } catch (Exception e) {
            // Past the end, every read gives 0, which cannot be told from real zeros.
            return 0;
        }
    }

    public short readShort() {
        // Low byte first and masked; the high byte carries the sign: 0x34, 0x12 gives 0x1234.
        return (short) ((readByte() & 0xFF) | (readByte() << 8));
    }

    public int readInt() {
        return (readShort() & 0xFFFF) | (readShort() << 16);
    }

    public void readBytes(byte[] buffer, int count) {
        try {
            stream.readFully(buffer, 0, count);
        } catch (Exception e) {
        }
    }

    public int available() {
        try {
            return stream.available();
        } catch (Exception e) {
            return 0;
        }
    }

    public int getLength() {
        return length;
    }

    public void close() {
        try {
            stream.close();
        } catch (Exception e) {
        }
    }
}
