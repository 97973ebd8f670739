/*
 * Reads numbered entries from paged resource packs on the classpath. An entry id holds a page
 * number in its upper bits and a slot (0–1023) in its low 10 bits. ensurePage loads a page's
 * header (entry sizes, one flag byte per entry and, when enabled, the whole payload) before any
 * lookup. Entries are then either copied out of the in-memory payload at the running sum of
 * earlier sizes, or read from a separate per-entry file. The loaded page number is static, so it
 * is shared by all instances.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public class ResourcePack
{
    public byte[] readEntry(int entryId) {
        // Ensure correct page is loaded
        ensurePage(entryId);
        // For example, id 2051 is page 2 (2051 >> 10) and slot 3 (2051 & 0x3FF).
        int localId = entryId & 0x3FF;
        
        Resources.prepare();
        
        // Allocate buffer for entry data
        byte[] entryData = new byte[entrySizes[localId]];
        
        if (inMemory) {
            // Read from preloaded payload inside ResourcePack
            int offset = entryOffset(localId);
            // The payload holds entries back to back, so the slot's bytes start at the sum of all
            // earlier sizes.
            System.arraycopy(payload, offset, entryData, 0, entryData.length);
        } else {
            // Read from resource pack file
            readEntryInto(localId, entryData);
        }
        
        return entryData;
    }

    /**
     * Here entryId is the local slot; the file name combines the loaded page and that slot, and
     * the buffer length decides how many bytes must be read.
     */
    public void readEntryInto(int entryId, byte[] buffer) {
        String fileName = pageName(currentPage, entryId);
        DataInputStream in = openStream(fileName);
        
        try {
            in.readFully(buffer, 0, buffer.length);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public DataInputStream openEntry(int entryId)
    {
        ensurePage(entryId);
        int id = entryId & 0x3FF;
        // When the page is not in memory, entryBuffer returns a fresh copy and entryOffset returns
        // 0, so the stream starts at the copy's first byte.
        return Resources.wrapStream(entryBuffer(id), entryOffset(id), entrySizes[id]);
    }

    public int entryOffset(int entryId)
    {
        ensurePage(entryId);
        int id = entryId & 0x3FF;
        int offset = 0;
        if(!inMemory)
            return 0;
        // Sums sizes of all slots before this one; with sizes {10, 20, 5}, slot 2 starts at 30.
        for(id--; id >= 0; id--)
            offset += entrySizes[id];
        return offset;
    }

    public byte entryFlag(int entryId)
    {
        ensurePage(entryId);
        return entryFlags[entryId & 0x3FF];
    }

    public byte[] entryBuffer(int entryId)
    {
        ensurePage(entryId);
        // Callers must add entryOffset when the whole payload is returned.
        return inMemory ? payload : readEntry(entryId);
    }

    public void ensurePage(int entryId)
    {
        int pageId = entryId >> 10;
        // Page 0 never triggers a load, so ids below 1024 use whatever page is already loaded.
        if(pageId == 0 || pageId == currentPage) {
            return;
        }
        // The old page is dropped before loading, so a failed load leaves no tables at all.
        clear();
        if(pageId > 0)
        {
            try
            {
                Resources.prepare();
                DataInputStream din = openPageStream(pageId);
                if(din != null)
                {
                    readHeader(din);
                    din.close();
                }
                din = null;
                Resources.prepare();
                Resources.prepare();
            }
            catch(Exception e) { }
            // Errors are swallowed and the page is still marked as loaded, so a failed page is not
            // retried on the next call.
            currentPage = pageId;
        }
    }

    public void onClear() {

    }

    public boolean readHeader(DataInputStream din) {
        boolean loaded;
        clear();
        currentPage = 0;
        try
        {
            int index = 0;
            // The low bit of the first byte picks the size field width: bit 0 gives (1+0)<<1 = 2
            // bytes, bit 1 gives 4 bytes.
            int sizeFieldBytes = 1 + (din.read() & 1);
            sizeFieldBytes <<= 1;
            // The entry count is an unsigned 16-bit value.
            int entryCount = din.readChar();
            byte header[] = new byte[sizeFieldBytes * entryCount];
            din.readFully(header);
            entrySizes = new int[entryCount];
            int payloadSize = 0;
            for(int i = 0; i < entryCount; i++)
            {
                for(int b = sizeFieldBytes - 1; b >= 0; b--)
                    entrySizes[i] |= (0xff & header[index++]) << (b << 3);
                payloadSize += entrySizes[i];
            }

            entryFlags = new byte[entryCount];
            din.readFully(entryFlags);
            // When present, the payload is length-prefixed by a 4-byte int and follows the flags.
            if(hasPayload)
            {
                payload = new byte[din.readInt()];
                din.readFully(payload);
            }
            loaded = true;
        }
        catch(Exception e)
        {
            // On any read error the half-built tables are discarded and false is returned.
            clear();
            loaded = false;
        }
        return loaded;
    }

    public void clear() {
        entrySizes = null;
        entryFlags = null;
        payload = null;
        // -1 means no page is loaded, so the next ensurePage for any page other than 0 reloads it.
        currentPage = -1;
        onClear();
        Resources.prepare();
    }

    public DataInputStream openStream(String path) {
        InputStream resource = getClass().getResourceAsStream(path);
        return resource != null? new DataInputStream(resource): null;
    }

    public DataInputStream openPageStream(int pageId)
    {
        // Opening a page always switches to in-memory mode with a payload, which decides how
        // readHeader and readEntry behave afterwards.
        inMemory = true;
        hasPayload = true;
        return openStream(pageName(pageId, -1));
    }

    public String pageName(int pageId, int entryId)
    {
        return buildName(pageId, entryId, null);
    }

    public String buildName(int pageId, int entryId, String ext)
    {
        // The static buffer is reused by every call; only the returned String keeps the result.
        nameBuffer.setLength(0);
        nameBuffer.append('/');
        nameBuffer.append("RP");
        GameCanvas.appendNumber(nameBuffer, pageId);
        // Gives "/RP", the page number, "part" plus the entry number unless entryId is -1, then
        // '.' and the extension ("rp" by default).
        if(entryId != -1) {
            nameBuffer.append("part");
            GameCanvas.appendNumber(nameBuffer, entryId);
        }
        nameBuffer.append('.');
        if(ext == null)
            ext = "rp";
        nameBuffer.append(ext);
        return nameBuffer.toString();
    }

    public static int currentPage = -1;

    public boolean hasPayload;

    public boolean inMemory;

    public int[] entrySizes;

    public byte[] payload;

    public byte entryFlags[];

    private static StringBuffer nameBuffer = new StringBuffer(8);
}
