package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

// The phone the game runs on: MicroEmulator started headless once per JVM (surefire forks a JVM per class),
// its keys, and waits on the game's own state instead of fixed sleeps.
final class Phone
{
    /**
     * Raw codes as the emulator sends them: negative for arrows and soft keys, digits as their
     * characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;
    static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Written by the handler on the game thread and read by the test thread, hence volatile.
     */
    static volatile Throwable crash;
    private static boolean started;

    static synchronized void start()
    {
        // Only the first call boots the emulator; every later test reaches the game through here.
        if (started)
            return;
        started = true;
        // a frame-loop exception kills the game thread: report it instead of timing out
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        Message.addListener((level, title, text, e) -> messages.add(title + " " + text));
        Headless.main(new String[] {"--usesystemclassloader", "--device", "cricket/device.xml",
                "--propertiesjad", "cricket.jad", "Default.CricketMidlet"});
        awaitScreen(0);
    }

    static CricketGame game()
    {
        return CricketGame.getInstance();
    }

    static int screenIndex()
    {
        CricketGame game = game();
        // -1 until the game and its screen manager exist, so waits keep polling instead of failing
        // on null.
        return game == null || game.manager == null ? -1 : game.manager.getCurrentIndex();
    }

    static void await(String what, BooleanSupplier condition)
    {
        // Each wait gets 20 s. A crash is checked first, so a dead game thread fails at once with
        // its cause.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (crash != null)
                throw new AssertionError("game thread died waiting for " + what, crash);
            if (System.currentTimeMillis() > deadline)
                fail("timed out waiting for " + what + " (screen " + screenIndex() + ", splash state "
                        + MainScreen.state + ", menu state " + CricketScreen.currentState + ")");
            sleep(5);
        }
    }

    // the switch is complete once the frame that made it has ended (keys are dropped while it is pending)
    static void awaitScreen(int index)
    {
        await("screen " + index, () -> screenIndex() == index);
        // A frame runs holding the game's monitor, so entering it waits until that frame has
        // ended.
        synchronized (game())
        {
        }
    }

    static void awaitState(int state)
    {
        await("menu state " + state, () -> CricketScreen.currentState == state);
    }

    static BaseScreen screen(int index)
    {
        return ((BaseScreen[]) field(game().manager, ScreenManager.class, "screens"))[index];
    }

    static Object field(Object owner, Class<?> type, String name)
    {
        try
        {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    // queues the key on the canvas, as the phone does, without waiting for the game
    static void tap(int keyCode)
    {
        game().keyPressed(keyCode);
        game().keyReleased(keyCode);
    }

    // each key reaches the current screen once on the next frame; returns when that frame has ended
    static void press(int... keyCodes)
    {
        for (int keyCode : keyCodes)
        {
            // The screen is taken before the tap, so the wait below watches the screen that
            // receives the key even if it then switches away.
            BaseScreen current = screen(screenIndex());
            tap(keyCode);
            // pressedCount returns to 0 once that screen has consumed the key.
            await("key " + keyCode + " to be handled", () -> (Integer) field(current, BaseScreen.class, "pressedCount") == 0);
            synchronized (game())
            {
            }
        }
    }

    // the main menu, from wherever the game is (start-up prompt answered NO)
    static CricketScreen mainMenu()
    {
        start();
        // State 3 or later on the splash screen, or the menus already showing.
        await("sound prompt", () -> MainScreen.state >= 3 || screenIndex() == 1);
        if (screenIndex() == 0)
        {
            if (MainScreen.state == 3)
            {
                // RSK answers NO to the sound prompt; FIRE then leaves the title.
                press(RSK);
                await("title screen", () -> MainScreen.state == 4);
            }
            press(FIRE);
        }
        awaitScreen(1);
        // At most eight backs; a page that RSK cannot leave fails the assertion below instead of
        // looping.
        for (int i = 0; i < 8 && CricketScreen.currentState != 0; i++)
            press(RSK);
        assertEquals("back to the main menu", 0, CricketScreen.currentState);
        return (CricketScreen) screen(1);
    }

    // moves down the current list to the item with string id itemId and selects it with FIRE
    static void choose(int itemId)
    {
        Menu.Page page = ((CricketScreen) screen(1)).menu.pages[CricketScreen.currentState];
        // Bounded by the page's count, so an id that is not on the page stops after one round and
        // the assertion reports it.
        for (int i = 0; i < page.count && page.ids[page.selected] != itemId; i++)
            press(DOWN);
        assertEquals("item to choose", itemId, page.ids[page.selected]);
        press(FIRE);
    }

    // a quick match of one over a side from the main menu (no saved match): default teams, batting first
    static void startShortQuickMatch()
    {
        mainMenu();
        choose(14);
        // Two FIREs accept the default home team and opponent.
        press(FIRE, FIRE);
        assertEquals(13, CricketScreen.currentState);
        GameContext.overs = 1;
        press(FIRE);
        awaitScreen(2);
        await("the first ball", () -> Game.state == 1 || Game.state == 2);
    }

    // plays on to the result: the computer bowls, the player's bowler lets the marker lock by itself, and
    // FIRE continues each over summary; returns the summaries seen as "overs.balls runs/wickets deliveries-on-the-pitch-map"
    static List<String> playToResult()
    {
        List<String> summaries = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 240000;
        while (Game.state != 10)
        {
            if (crash != null)
                throw new AssertionError("game thread died in the match", crash);
            if (System.currentTimeMillis() > deadline)
                fail("the match did not end (state " + Game.state + ")");
            // State 5 is the over summary. press waits for FIRE's frame to end, so each summary is
            // recorded once.
            if (Game.state == 5)
            {
                GameView.InputState score = Game.session.umpire;
                // Four entries per delivery: 24 entries are shown as 6.
                summaries.add(score.getOvers() + "." + score.getBallsInOver() + " " + score.getTotalRuns() + "/" + score.getWickets() + " " + ScoreOverlay.deliveries.size() / 4);
                press(FIRE);
            }
            sleep(20);
        }
        synchronized (game())
        {
        }
        return summaries;
    }

    static Menu.Page page(int state)
    {
        return ((CricketScreen) screen(1)).menu.pages[state];
    }

    static int[] pixels()
    {
        // A copy, so later frames cannot change the snapshot.
        return ((int[]) field(GameContext.graphics, PixelBuffer.class, "pixels")).clone();
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }
}
