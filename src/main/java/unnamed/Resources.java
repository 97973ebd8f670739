/*
 * Static entry points to one shared ResourcePack: entries are read by integer id as bytes, a data
 * stream or a flag byte, and clearCache empties the pack. wrapStream reads a slice of an existing
 * array without copying it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class Resources {
    private static final ResourcePack store = new ResourcePack();

    private Resources() {
    }

    public static void prepare() {
    }

    public static byte[] loadBytes(int id) {
        return store.readEntry(id);
    }

    public static DataInputStream openStream(int id) {
        DataInputStream stream = store.openEntry(id);
        if (stream.markSupported()) {
            // Marks the stream's start so a caller can reset() back to it; skipped when marking
            // isn't supported.
            stream.mark(0);
        }
        return stream;
    }

    public static byte entryFlag(int id) {
        return store.entryFlag(id);
    }

    public static void clearCache() {
        store.clear();
    }

    public static DataInputStream wrapStream(byte[] src, int offset, int length) {
        return new DataInputStream(new ByteArrayInputStream(src, offset, length));
    }
}
