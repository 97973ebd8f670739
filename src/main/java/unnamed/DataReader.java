/*
 * Reads bytes and little-endian shorts from a stream, turning any read error, end of stream
 * included, into 0; bytes 0x34 then 0x12 give 0x1234.
 */
package unnamed;

import java.io.DataInputStream;

public class DataReader {
    public byte readByte(DataInputStream stream) {
        try {
            return stream.readByte();
        } catch (Exception e) {
            return 0;
        }
    }

    public short readShort(DataInputStream stream) {
        try {
            byte first = stream.readByte();
            byte second = stream.readByte();
            return toShort(second, first);
        } catch (Exception e) {
            return 0;
        }
    }

    public static final short toShort(byte high, byte low) {
        return (short) ((high & 0xFF) << 8 | low & 0xFF);
    }
}
