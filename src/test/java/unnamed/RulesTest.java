package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// Rules that need no phone: the save record buffer (J19), the sound prompt's NO (J2) and the no ball (J12).
public class RulesTest
{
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

    // GameView judges a ball in phase 1 at the top of its arc for height: the delivery, never a ball off the bat
    @Test
    public void onlyTheDeliveryIsJudgedAtTheTopOfItsArc()
    {
        GameView.anchor = new Vector2();
        BallPhysics ball = new BallPhysics();
        ball.launch(new Vector2(), 100.0F, 30.0F, 90.0F, new Stroke(), 0.0F);
        assertEquals("a delivery is let go at the top of its arc", 1, ball.getPhase());
        ball.launch(1500.0F, 60.0F, 270.0F);
        while (ball.getSpeed() > 0.05F)
            ball.step(0.01F);
        assertEquals("a lofted shot at the top of its arc", 2, ball.getPhase());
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
