/*
 * Walks start-up through one running app in test-name order, and each test relies on the state the
 * one before it left. The tests check the MainScreen.state sequence, the sound prompt's YES, the
 * title and main menu, the key translation table, and pause/resume on both the menu and a ball in
 * flight.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Default.CricketMidlet;

// J1-J3 start-up in the order a player meets it, then key translation and J24 pause/resume.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupTest
{
    @Test
    public void a1_logoAndTwoSplashesLeadToTheSoundPrompt()
    {
        Phone.start();
        long start = System.currentTimeMillis();
        List<Integer> seen = new ArrayList<>();
        // These keys fall during the splashes; the recorded sequence and the elapsed time show
        // they skipped nothing.
        Phone.press(Phone.FIRE, Phone.LSK); // the splashes cannot be skipped
        // Records each state only when it differs from the last one seen, so the list holds the
        // screens in the order they appeared.
        Phone.await("sound prompt", () -> {
            int state = MainScreen.state;
            if (seen.isEmpty() || seen.get(seen.size() - 1) != state)
                seen.add(state);
            return state == 3;
        });
        // Glu-Logo-Enabled is true in cricket.jad: logo, splash A, splash B, each shown 3 s
        assertEquals(Arrays.asList(2, 0, 1, 3), seen);
        // Three 3 s screens take 9000 ms; the 8000 ms bound leaves 1 s for timing slack.
        assertTrue("splashes shown for " + (System.currentTimeMillis() - start) + " ms", System.currentTimeMillis() - start >= 8000);
    }

    @Test
    public void a2_yesTurnsSoundOnAndShowsTheTitle()
    {
        // Depends on a1 leaving the sound prompt on screen; LSK answers YES.
        Phone.await("sound prompt", () -> MainScreen.state == 3);
        Phone.press(Phone.LSK);
        Phone.await("title screen", () -> MainScreen.state == 4);
        assertTrue("SoundPlayer.soundEnabled is true when sound is on", SoundPlayer.soundEnabled);
        assertEquals(19, GameContext.soundOptionId);
        assertEquals(0, Phone.screenIndex());
    }

    @Test
    public void a3_key5OnTheTitleOpensTheMainMenu()
    {
        // On the title (state 4), '5' opens screen 1 at the main menu with no game mode chosen yet
        // (-1).
        Phone.press('5');
        Phone.awaitScreen(1);
        assertEquals(0, CricketScreen.currentState);
        assertEquals(54, Phone.page(0).titleId);
        assertEquals(-1, GameContext.gameMode);
    }

    @Test
    public void b_keysTranslateToTheGameCodes()
    {
        GameCanvas canvas = Phone.game();
        for (int digit = 0; digit <= 9; digit++)
            assertEquals(16 + digit, canvas.translateKey('0' + digit));
        assertEquals(27, canvas.translateKey(Phone.LSK));
        assertEquals(29, canvas.translateKey(Phone.RSK));
        int[][] arrows = {{Phone.UP, 1}, {Phone.LEFT, 2}, {Phone.RIGHT, 5}, {Phone.DOWN, 6}, {Phone.FIRE, 8}};
        for (int[] arrow : arrows)
            assertEquals("key " + arrow[0], arrow[1], canvas.translateKey(arrow[0]));
        assertEquals("keys without a meaning are dropped", -1, canvas.translateKey('#'));
    }

    @Test
    public void c_pauseFreezesTheGameAndResumeGoesOn()
    {
        CricketScreen menu = Phone.mainMenu();
        Menu.Page page = Phone.page(0);
        int selected = page.selected;
        // pauseApp is called directly; a DOWN tapped then and 200 ms of sleep leave the selection
        // where it was.
        CricketMidlet.instance.pauseApp();
        assertTrue(CricketGame.isPaused());
        Phone.tap(Phone.DOWN);
        Phone.sleep(200);
        assertEquals("no frame runs while paused", selected, page.selected);

        // After startApp, one press moves one row with wraparound, e.g. the last row goes to row
        // 0.
        CricketMidlet.instance.startApp();
        assertFalse(CricketGame.isPaused());
        assertTrue("menu images reloaded", menu.logoImage.width > 0);
        Phone.press(Phone.DOWN);
        assertEquals("the key pressed while paused is dropped, the next one moves", (selected + 1) % page.count, page.selected);
        assertEquals(0, CricketScreen.currentState);
    }

    @Test
    public void d_aBallInFlightGoesOnFromWhereItWasAfterAPause()
    {
        Phone.startShortQuickMatch();
        BallPhysics ball = GameView.ball;
        Phone.await("the ball on its way", () -> Game.state == 2 && ball.isInFlight());
        CricketMidlet.instance.pauseApp();
        // The empty block waits for the lock on the canvas, so any frame that holds that lock
        // finishes before ball.y is read.
        synchronized (Phone.game())
        {
        }
        float y = ball.y;
        // After a 3 s pause, a first-frame move under 30 units shows the pause time was not fed
        // into the ball's step.
        Phone.sleep(3000);
        CricketMidlet.instance.startApp();
        Phone.await("the next frame", () -> ball.y != y);
        assertTrue("moved " + (ball.y - y) + " in the first frame", ball.isInFlight() && Math.abs(ball.y - y) < 30);
    }
}
