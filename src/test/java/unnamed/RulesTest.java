package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// Rules that need no phone: powerplays (J16), the save record buffer (J19) and the sound prompt's NO (J2).
public class RulesTest
{
    // {overs, start and length of powerplay 1, 2, 3}
    private static void assertPowerplays(int mode, int[]... rows)
    {
        GameContext.gameMode = mode;
        for (int[] row : rows)
        {
            int[] windows = new int[6];
            for (int powerplay = 1; powerplay <= 3; powerplay++)
            {
                FrameSelector selector = new FrameSelector(powerplay);
                selector.selectFrames(row[0]);
                windows[2 * powerplay - 2] = selector.frameStart;
                windows[2 * powerplay - 1] = selector.frameCount;
            }
            assertEquals("mode " + mode + ", " + row[0] + " overs", Arrays.toString(Arrays.copyOfRange(row, 1, 7)), Arrays.toString(windows));
        }
    }

    @Test
    public void powerplayWindowsFollowTheOversChosen()
    {
        assertPowerplays(0, new int[] {5, 0, 1, 1, 1, 2, 1}, new int[] {10, 0, 2, 2, 2, 4, 2},
                new int[] {15, 0, 3, 3, 3, 6, 3}, new int[] {20, 0, 6, 6, 2, 8, 2}, new int[] {50, 0, 0, 0, 0, 0, 0});
        assertPowerplays(1, new int[] {10, 0, 2, 2, 2, 4, 2}, new int[] {20, 0, 6, 6, 2, 8, 2},
                new int[] {40, 0, 8, 8, 4, 12, 4}, new int[] {50, 0, 10, 10, 5, 15, 5}, new int[] {5, 0, 0, 0, 0, 0, 0});
        assertPowerplays(2, new int[] {20, 0, 0, 0, 0, 0, 0});
    }

    @Test
    public void recordBufferRoundTripsBigEndianValues()
    {
        StringBuilder name = new StringBuilder();
        while (name.length() < 300)
            name.append("Sachin ");
        name.setLength(300);
        GameCanvas.writeBuffer = new byte[400];
        GameCanvas.writePos = 0;
        GameCanvas.writeInt(0x01020304);
        GameCanvas.writeString("ACME STUDIO");
        GameCanvas.writeInt(-2);
        GameCanvas.writeInt(Integer.MIN_VALUE);
        GameCanvas.writeByte((byte) -7);
        GameCanvas.writeBoolean(true);
        GameCanvas.writeBoolean(false);
        GameCanvas.writeString(name.toString());
        GameCanvas.writeString("");
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 11, 'A'}, Arrays.copyOf(GameCanvas.writeBuffer, 7));
        assertArrayEquals("length prefix is two bytes, high first", new byte[] {1, (byte) 44},
                Arrays.copyOfRange(GameCanvas.writeBuffer, 28, 30));

        GameCanvas.readBuffer = GameCanvas.writeBuffer;
        GameCanvas.readPos = 0;
        assertEquals(0x01020304, GameCanvas.readInt());
        assertEquals("ACME STUDIO", GameCanvas.readString());
        assertEquals(-2, GameCanvas.readInt());
        assertEquals(Integer.MIN_VALUE, GameCanvas.readInt());
        assertEquals(-7, GameCanvas.readByte());
        assertTrue(GameCanvas.readBoolean());
        assertFalse(GameCanvas.readBoolean());
        assertEquals(name.toString(), GameCanvas.readString());
        assertEquals("", GameCanvas.readString());
        assertEquals(GameCanvas.writePos, GameCanvas.readPos);
    }

    @Test
    public void soundPromptNoTurnsSoundOffAndFireIsIgnored()
    {
        MainScreen prompt = new MainScreen();
        MainScreen.state = 3;
        SoundPlayer.muted = true;
        prompt.handleKey(8);
        prompt.handleKey(21);
        assertFalse("only the soft keys answer", prompt.transitionPending);
        prompt.handleKey(29);
        assertFalse("muted false means sound off", SoundPlayer.muted);
        assertEquals(20, GameContext.soundOptionId);
        assertTrue(prompt.transitionPending);
    }
}
