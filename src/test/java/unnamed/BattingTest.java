package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// J11 batting and J13 running through the keys: Batting Aid, then the player's batsman plays LEFT or RIGHT
// when the game's own measure says the swing meets the ball, and FIRE runs once the ball is in the field
public class BattingTest
{
    // a quick match with Batting Aid (the match setup's second row) on or off; the batsman steps across before
    // the bowler runs in: returns how far from his stance he stands once the ball is on its way
    private static int startAndStepAcross(boolean aid)
    {
        Phone.mainMenu();
        Phone.choose(14);
        if (CricketScreen.currentState == 6)
        {
            Phone.choose(39);
            Phone.press(Phone.LSK);
        }
        // FIRE twice, then DOWN, lands on Batting Aid. RIGHT turns it off; leaving it alone keeps
        // it on.
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.DOWN);
        if (!aid)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.awaitScreen(2);
        // the step is taken while the bowler's marker is more than one frame's move short of its aim, so
        // that the key is handled before the ball is bowled
        Phone.await("the marker short of its aim", () -> {
            synchronized (Phone.game())
            {
                Point at = Game.session.aimMarker.getAimPoint(), aim = Game.session.aimMarker.aimTarget;
                boolean early = Game.state == 1 && Math.max(Math.abs(aim.x - at.x), Math.abs(aim.y - at.y)) > 4;
                if (early)
                    Phone.tap(Phone.LEFT);
                return early;
            }
        });
        Phone.await("the run-up", () -> Game.state == 2);
        // The 800 ms gives Batting Aid time to move him before his offset is read.
        Phone.sleep(800);
        return Game.session.batsman.getPosition().x - GameView.stancePosition.x;
    }

    @Test
    public void battingAidAndShotsTimedToTheBallThatMeetItAndAreRun()
    {
        // The first match is left with RSK, and screen 1 is awaited before the second match starts
        // with the aid on.
        assertNotEquals("without Batting Aid the batsman stays where he stepped", 0, startAndStepAcross(false));
        Phone.press(Phone.RSK);
        Phone.awaitScreen(1);
        assertEquals("Batting Aid sets him back in his stance as the bowler runs in", 0, startAndStepAcross(true));
        Game game = (Game) Phone.screen(2);
        GameView view = Game.session;
        int perfectHits = 0, runs = 0;
        // The loop stops after 30 balls, once a perfect hit and a run have both been seen, or when
        // the view's state leaves 0.
        for (int ball = 0; ball < 30 && (perfectHits == 0 || runs == 0) && view.state == 0; ball++)
        {
            Phone.await("the ball on its way", () -> Game.state == 2 && GameView.ball.isInFlight());
            // LEFT and RIGHT alternate so both shots are tried.
            int key = ball % 2 == 0 ? Phone.LEFT : Phone.RIGHT;
            Phone.await("the swing's moment", () -> {
                synchronized (Phone.game())
                {
                    // The one-element arrays take measureShot's outputs. soonest starts at 1.0, so
                    // only margins below it count. The key goes in when the ball's last step is
                    // within 0.06 of the earliest margin, or once the ball is dead.
                    float[] margin = {0.0F}, depth = {0.0F};
                    float soonest = 1.0F;
                    for (int body = 1; body <= 9; body++)
                    {
                        view.measureShot(body, margin, depth);
                        if (margin[0] > 0.0F && margin[0] < soonest)
                            soonest = margin[0];
                    }
                    return Game.state != 2 || soonest - GameView.ball.getLastStep() < 0.06F;
                }
            });
            Phone.press(key);
            // The timing rating is read at once after the key. Whether the ball was hit is known
            // only when it reaches the field or dies.
            boolean perfect = (view.shotFeedbackFlags & 0x10) != 0;
            Phone.await("the ball in the field or dead", () -> game.fieldView || Game.state != 2);
            boolean hit = view.ballHit;
            if (game.fieldView)
                Phone.press(Phone.FIRE);
            Phone.await("the ball's outcome", () -> Game.state == 3 || Game.state == 10);
            GameView.InputState score = view.umpire;
            assertFalse("no ball called on a hit ball", hit && score.hasFlag(0x40));
            if (perfect && hit)
                perfectHits++;
            // A run counts only off a hit ball that scores, with none of flags 0x100, 0x200 or 8
            // set.
            if (hit && score.ballRuns > 0 && !score.hasFlag(0x100) && !score.hasFlag(0x200) && !score.hasFlag(8))
                runs++;
            Phone.await("the next ball", () -> Game.state != 3);
            // State 5 waits for FIRE before the next ball.
            if (Game.state == 5)
                Phone.press(Phone.FIRE);
        }
        assertTrue("a shot rated Perfect timing meets the ball", perfectHits > 0);
        assertTrue("the batsmen complete a run", runs > 0);
    }
}
