package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

// The resource pack and its readers: string tables (TableReader) and images (IndexedImage), little-endian DataSource.
public class DataTest
{
    private static String text(Object cell)
    {
        byte[] bytes = (byte[]) cell;
        int length = 0;
        while (bytes[length] != 0)
            length++;
        return new String(bytes, 0, length);
    }

    private static int rows(int tableId)
    {
        TableReader table = new TableReader();
        assertTrue("table " + tableId + " loads", table.loadById(tableId, null));
        int rows = 0;
        while (table.getCell(0, rows) != null)
            rows++;
        return rows;
    }

    private static void feed(DataSource source, String data)
    {
        byte[] bytes = data.getBytes();
        source.stream = Resources.wrapStream(bytes, 0, bytes.length);
        source.length = bytes.length;
    }

    @Test
    public void shippedTablesHoldEveryTextTheGameShows()
    {
        TableReader strings = new TableReader();
        assertTrue(strings.loadById(39937, null));
        assertTrue("menus use string ids up to 237", rows(39937) >= 238);
        Set<String> teams = new HashSet<>();
        for (int team = 0; team < 14; team++)
            teams.add(text(strings.getCell(0, 152 + team)));
        assertEquals("14 different team names", 14, teams.size());
        assertFalse(teams.contains(""));
        assertTrue("help and tournament intro", rows(39939) >= 4);
        assertTrue("about text", rows(39936) >= 3);
    }

    @Test
    public void tableReaderSplitsTabsAndLinesAndUnquotes()
    {
        TableReader table = new TableReader();
        feed(table, "a\tb\r\n\"x\"\"y\"\t\r\nlast\tz\r\n");
        assertTrue(table.load(null));
        assertEquals("a", text(table.getCell(0, 0)));
        assertEquals("b", text(table.getCell(1, 0)));
        assertEquals("x\"y", text(table.getCell(0, 1)));
        assertNull("empty cell", table.getCell(1, 1));
        assertEquals("z", text(table.getCell(1, 2)));

        feed(table, "a\tb\r\nc\td");
        assertFalse("a row without its line end is rejected", table.load(null));
        assertNull(table.getCell(0, 0));
    }

    @Test
    public void dataSourceReadsLittleEndianAndSeeks()
    {
        DataSource source = new DataSource()
        {
            public boolean load(Object arg)
            {
                return true;
            }
        };
        feed(source, "\u0004\u0003\u0002\u0001\u007f\u0011");
        assertEquals(0x01020304, source.readInt());
        source.seek(2, -1);
        assertEquals(0x7f01, source.readShort());
        source.seek(0, 5);
        assertEquals(0x11, source.readByte());
        assertEquals("0 past the end", 0, source.readByte());
    }

    @Test
    public void shippedImagesLoadWithTheirSize()
    {
        IndexedImage logo = new IndexedImage();
        assertTrue(logo.loadById(9217, null));
        assertEquals("the full-screen splash", 240 * 1000 + 320, logo.width * 1000 + logo.height);
        assertEquals(320, logo.getPixels().length);
        assertEquals(240, logo.getPixels()[0].length);
        for (byte[] row : logo.getPixels())
            for (byte index : row)
                assertTrue("palette index " + index, (index & 0xFF) < logo.getPaletteSize());

        for (int strip : new int[] {30720, 30721, 30722})
        {
            IndexedImage image = GameContext.loadImage(strip);
            assertTrue("image " + strip + " holds 14 team pictures side by side", image.width > 0 && image.width % 14 == 0);
        }

        assertFalse("a string table is not an image", logo.loadById(39937, null));
        assertEquals(0, logo.width);
    }
}
