/*
 * Turns device key codes into the game's key codes and passes them, plus 48, to the screen
 * manager. Painting hands the Graphics to the shared pixel buffer held in GameContext. Each save
 * slot is stored as one record of a record store named "cricket". Saves are written and read
 * through static buffers, each with its own cursor. A caller sets writeBuffer and writePos, or
 * readBuffer and readPos, before calling the helpers, which advance the cursor without bounds
 * checks. Integers take four big-endian bytes; strings take a two-byte big-endian length followed
 * by the default-charset bytes.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The phone canvas: key translation, the record buffer the saves go through, and the screen blit.
public abstract class GameCanvas extends Canvas
{

    /**
     * Every read helper advances readPos by the bytes it consumes, so fields must be read back in
     * the order they were written.
     */
    public static int readPos;
    public static int writePos;
    public static byte[] readBuffer;
    public static byte[] writeBuffer;
    public MIDlet midlet;
    public ScreenManager manager;

    public GameCanvas(MIDlet midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public abstract void onLifecycleEvent(int event);

    public void showNotify()
    {
    }

    public void hideNotify()
    {
    }

    public void paint(Graphics g)
    {
        if (GameContext.graphics != null)
            GameContext.graphics.paint(g);
    }

    public void refresh()
    {
        repaint();
    }

    // After a screen has loaded its images: the frame time starts again from here
    public void resumeAfterLoad()
    {
        GameContext.timer.reset();
        repaint();
    }

    // The game's key codes: 1 up, 2 left, 5 right, 6 down, 8 fire, 16 + digit, 27 left soft key, 29 right soft key
    public int translateKey(int keyCode)
    {
        // Digits map to 16..25, so KEY_NUM5 gives 21 and then reaches the manager as 69.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
            return 16 + keyCode - KEY_NUM0;
        if (keyCode == -6)
            return 27;
        if (keyCode == -7)
            return 29;
        int action = 0;
        try
        {
            // An invalid code can make getGameAction throw; action then stays 0, matches no case
            // and yields -1.
            action = getGameAction(keyCode);
        }
        catch (Exception e)
        {
        }
        switch (action)
        {
        case UP:
        case LEFT:
        case RIGHT:
        case DOWN:
        case FIRE:
            // The MIDP action constant itself is the game's code, so FIRE passes through as 8 and
            // reaches the manager as 56.
            return action;
        }
        return -1;
    }

    protected void keyPressed(int keyCode)
    {
        int key = translateKey(keyCode);
        // Keys that translate to -1 are dropped, as is any key arriving before a manager is
        // attached.
        if (key >= 0 && manager != null)
            manager.keyPressed(key + 48);
    }

    protected void keyRepeated(int keyCode)
    {
        int key = translateKey(keyCode);
        if (key >= 0 && manager != null)
            manager.keyRepeated(key + 48);
    }

    protected void keyReleased(int keyCode)
    {
        int key = translateKey(keyCode);
        if (key >= 0 && manager != null)
            manager.keyReleased(key + 48);
    }

    public void platformRequest(String url) throws Exception
    {
        midlet.platformRequest(url);
    }

    public static void drawPixels(Graphics g, int[] rgb, int offset, int scanLength, int x, int y, int width, int height, boolean alpha)
    {
        g.drawRGB(rgb, offset, scanLength, x, y, width, height, alpha);
    }

    public static void appendNumber(StringBuffer buffer, int number)
    {
        buffer.append(number);
    }

    // Record slot n is record n + 1 of the game's record store; null when it was never written
    public byte[] readSlot(int slot)
    {
        RecordStore store = null;
        try
        {
            // The store is opened, created if absent, and closed on every call; any exception
            // leaves the method returning null.
            store = RecordStore.openRecordStore("cricket", true);
            // Record ids start at 1, so slot n needs more than n records: with two records slot 1
            // reads id 2, and slot 2 returns null.
            if (store.getNumRecords() > slot)
                return store.getRecord(slot + 1);
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeStore(store);
        }
        return null;
    }

    public void writeSlot(int slot, byte[] data)
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore("cricket", true);
            // Pads the store with empty records; writing slot 2 into an empty store adds three, so
            // that setRecord can address id 3.
            while (store.getNumRecords() <= slot)
                store.addRecord(null, 0, 0);
            // Failures here are swallowed, so a failed save is silent to the caller.
            store.setRecord(slot + 1, data, 0, data.length);
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeStore(store);
        }
    }

    private static void closeStore(RecordStore store)
    {
        try
        {
            // Close errors are ignored so that the finally blocks above never throw.
            if (store != null)
                store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }

    public static int readInt()
    {
        int value = 0;
        for (int i = 0; i < 4; i++)
            value = value << 8 | readBuffer[readPos++] & 0xFF;
        return value;
    }

    public static byte readByte()
    {
        return readBuffer[readPos++];
    }

    public static boolean readBoolean()
    {
        return readBuffer[readPos++] != 0;
    }

    public static String readString()
    {
        // The length is read as unsigned, giving 0..65535, and the bytes are decoded with the same
        // default charset that writeString encodes with.
        int length = (readBuffer[readPos] & 0xFF) << 8 | readBuffer[readPos + 1] & 0xFF;
        readPos += 2;
        String text = new String(readBuffer, readPos, length);
        readPos += length;
        return text;
    }

    public static void writeInt(int value)
    {
        // Shifts 24, 16, 8 and 0 each keep one byte, so 511 is written as 00 00 01 FF, the form
        // readInt expects.
        for (int shift = 24; shift >= 0; shift -= 8)
            writeBuffer[writePos++] = (byte) (value >> shift);
    }

    public static void writeByte(byte value)
    {
        writeBuffer[writePos++] = value;
    }

    public static void writeBoolean(boolean value)
    {
        writeBuffer[writePos++] = (byte) (value ? 1 : 0);
    }

    public static void writeString(String text)
    {
        byte[] bytes = text.getBytes();
        // High length byte first, then the low one, matching readString.
        writeBuffer[writePos++] = (byte) (bytes.length >> 8);
        writeBuffer[writePos++] = (byte) bytes.length;
        System.arraycopy(bytes, 0, writeBuffer, writePos, bytes.length);
        writePos += bytes.length;
    }
}
