package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// Rules that need no phone: the save record buffer (J19), the sound prompt's NO (J2), the no ball (J12),
// the figures' animations and a mirrored batsman's shot zones.
public class RulesTest
{
    @Test
    public void recordBufferRoundTripsBigEndianValues()
    {
        StringBuilder name = new StringBuilder();
        // 300 characters need a length prefix above 255: 300 = 0x012C, written as bytes 1 and 44.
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
        // An empty string round-trips as its bare two-byte prefix.
        GameCanvas.writeString("");
        // The int goes high byte first. 11 is the first string's two-byte length prefix.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 11, 'A'}, Arrays.copyOf(GameCanvas.writeBuffer, 7));
        // Offset 28 = 4 + 2 + 11 for the int and first string, then 4 + 4 + 1 + 1 + 1 for the
        // values after it.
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
        // Equal positions show the reader consumes exactly what was written.
        assertEquals(GameCanvas.writePos, GameCanvas.readPos);
    }

    // GameView judges a ball in phase 1 at the top of its arc for height: the delivery, never a ball off the bat
    @Test
    public void onlyTheDeliveryIsJudgedAtTheTopOfItsArc()
    {
        GameView.strikerPosition = new Vector2();
        BallPhysics ball = new BallPhysics();
        ball.launch(new Vector2(), 100.0F, 30.0F, 90.0F, new Stroke(), 0.0F);
        assertEquals("a delivery is let go at the top of its arc", 1, ball.getPhase());
        ball.launch(1500.0F, 60.0F, 270.0F);
        // Stepped until the upward speed is nearly gone, i.e. the top of the arc.
        while (ball.getVerticalSpeedRatio() > 0.05F)
            ball.step(0.01F);
        assertEquals("a lofted shot at the top of its arc", 2, ball.getPhase());
    }

    @Test
    public void soundPromptNoTurnsSoundOffAndFireIsIgnored()
    {
        MainScreen prompt = new MainScreen();
        // 8, 21 and 29 are the translated FIRE, digit 5 and RSK codes (see StartupTest); only 29
        // answers.
        MainScreen.state = 3;
        SoundPlayer.soundEnabled = true;
        prompt.handleKey(8);
        prompt.handleKey(21);
        assertFalse("only the soft keys answer", prompt.transitionPending);
        prompt.handleKey(29);
        assertFalse("soundEnabled false means sound off", SoundPlayer.soundEnabled);
        // 20 is the sound-off option, against 19 for YES.
        assertEquals(20, GameContext.soundOptionId);
        assertTrue(prompt.transitionPending);
    }

    // the bowler's run-up rewound to its first frame after a long frame skipped several; the fielders'
    // copies of the first fielder's animation released while it plays on
    @Test
    public void animationRewindsToItsFirstFrameAndACopyLeavesItsSourceWhole()
    {
        Animation bowler = new Animation(null);
        bowler.load(2048, 2049);
        bowler.startSequence(0, 0, 0, 0);
        // One 300 ms step jumps five frames, about 60 ms a frame; after the rewind, 60 ms reaches
        // only frame 1.
        bowler.advance(300L, 0);
        assertEquals(5, bowler.getCurrentFrame(0));
        bowler.rewindToFrame(0, 0);
        bowler.advance(60L, 0);
        assertEquals("it plays on from the first frame", 1, bowler.getCurrentFrame(0));

        Animation fielder = new Animation(null);
        fielder.load(5120, 5121);
        Animation copy = new Animation(null);
        copy.copyFrom(fielder);
        // Releasing the copy must leave the source's images and its four frames in place.
        copy.release();
        assertTrue(fielder.isReady());
        assertNotNull("its images", fielder.images[0]);
        assertEquals("its frames", 4, fielder.sequences[0].frameCount);
    }

    // a batsman facing the other way flips his shot zones with scale(-1, 1); the centre goes with them
    @Test
    public void aMirroredShotZoneGrowsAroundItsOwnCentre()
    {
        Quad zone = new Quad();
        // Corners 10..30 by 0..20 centre on (20, 10); mirroring x moves the centre to (-20, 10).
        zone.setCorners(new Vector2(10, 0), new Vector2(30, 0), new Vector2(30, 20), new Vector2(10, 20));
        zone.scale(new Vector2(-1, 1));
        assertEquals(-20.0F, zone.center.x, 0.01F);
        zone.scale(100.0F);
        // The mirrored zone spans -30..-10, so -38 is inside only if it grew around its own
        // centre.
        assertTrue("doubled around (-20, 10)", zone.containsPoint(new Vector2(-38, 10)));
    }
}
