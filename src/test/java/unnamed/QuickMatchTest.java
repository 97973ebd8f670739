/*
 * Drives the menus through the Phone helper and checks the shared static state the screens leave
 * behind in GameContext, Flags, Prefs and CricketScreen.currentState. The tests cover the
 * quick-match team pickers, the match setup rows, the tournament path up to its setup page, and
 * the challenge level list. They run in name order. Each test starts with Phone.mainMenu and backs
 * out with RSK to state 0, so the next test starts from the same place.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J6-J9 and J5's tournament set-up through the menus (the match itself: MatchTest).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuickMatchTest
{
    @Test
    public void a_teamPickersNeverOfferTheHomeTeamAsOpponent()
    {
        Phone.mainMenu();
        // The item with id 14 leads to the quick match: the asserts below see gameMode 0 and the
        // team picker in state 9.
        Phone.choose(14);
        Phone.awaitState(9); // no saved quick match: straight to the team picker
        assertEquals(0, GameContext.gameMode);
        assertEquals(0, GameContext.homeTeam);
        Phone.press(Phone.RIGHT);
        assertEquals(1, GameContext.homeTeam);
        // With 14 teams (0-13), two LEFTs go from 1 to 0 and then wrap to 13; '6' then acts like
        // RIGHT, and 13 wraps forward to 0.
        Phone.press(Phone.LEFT, Phone.LEFT);
        assertEquals("LEFT wraps to the last team", 13, GameContext.homeTeam);
        Phone.press('6');
        assertEquals(0, GameContext.homeTeam);

        // FIRE keeps the home team and opens the opponent picker, which starts at the first team
        // that is not the home team.
        Phone.press(Phone.FIRE);
        assertEquals(12, CricketScreen.currentState);
        assertEquals("the first opponent skips the home team", 1, GameContext.awayTeam);
        Set<Integer> opponents = new HashSet<>();
        // There are 13 possible opponents, so 13 LEFT presses make one full lap back to 1; a set
        // of size 13 proves each one was offered and the home team never was.
        for (int i = 0; i < 13; i++)
        {
            Phone.press(Phone.LEFT);
            assertNotEquals(GameContext.homeTeam, GameContext.awayTeam);
            opponents.add(GameContext.awayTeam);
        }
        assertEquals("every other team once round", 13, opponents.size());
        // From 1, LEFT would reach 0, the home team, so it wraps to 13; RIGHT from 13 then passes
        // over 0 to land on 1.
        Phone.press(Phone.LEFT, Phone.RIGHT);
        assertEquals("RIGHT skips the home team too", 1, GameContext.awayTeam);
        // RSK steps back one page at a time and keeps the chosen home team.
        Phone.press(Phone.RSK);
        assertEquals(9, CricketScreen.currentState);
        assertEquals(0, GameContext.homeTeam);
        Phone.press(Phone.RSK);
        assertEquals(0, CricketScreen.currentState);
    }

    @Test
    public void b_matchSetupCyclesOversAndOptions()
    {
        Phone.mainMenu();
        Phone.choose(14);
        // The two FIREs take home team 0 and away team 1 and open the setup page.
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(13, CricketScreen.currentState);
        assertArrayEquals(new int[] {41, 47, 227}, Phone.page(13).ids);
        assertEquals(5, GameContext.overs);
        int[] overs = new int[5];
        // Quick-match overs cycle 5, 10, 15, 20 with RIGHT and wrap; LEFT from 5 wraps back to 20.
        for (int i = 0; i < 4; i++)
        {
            Phone.press(Phone.RIGHT);
            overs[i] = GameContext.overs;
        }
        Phone.press(Phone.LEFT);
        overs[4] = GameContext.overs;
        assertArrayEquals(new int[] {10, 15, 20, 5, 20}, overs);

        // DOWN reaches row 1, the Batting Aid row; it is on when the page opens, so RIGHT turns it
        // off.
        Phone.press(Phone.DOWN, Phone.RIGHT);
        assertFalse(Flags.battingAidOn);
        assertEquals("Batting Aid Off", aidRow());
        // Leaving and reopening the page sets the Aid back on, and the row label follows the flag.
        Phone.press(Phone.RSK, Phone.FIRE);
        assertTrue("a new setup page plays with the Aid on", Flags.battingAidOn);
        assertEquals("and its row says so", "Batting Aid On", aidRow());
        // Either arrow flips the Aid, so each press toggles it.
        Phone.press(Phone.DOWN, Phone.LEFT);
        assertFalse(Flags.battingAidOn);
        assertEquals("Batting Aid Off", aidRow());
        Phone.press(Phone.LEFT);
        assertTrue(Flags.battingAidOn);
        assertEquals("Batting Aid On", aidRow());
        // Row 2 holds batOrBowlFirst, a value of 0 or 1 that either arrow flips.
        Phone.press(Phone.DOWN, Phone.RIGHT);
        assertEquals(1, Flags.batOrBowlFirst);
        Phone.press(Phone.RIGHT);
        assertEquals(0, Flags.batOrBowlFirst);
        Phone.press(Phone.LEFT);
        assertEquals(1, Flags.batOrBowlFirst);

        Phone.press(Phone.RSK);
        assertEquals(12, CricketScreen.currentState);
        Phone.press(Phone.RSK, Phone.RSK);
        assertEquals(0, CricketScreen.currentState);
    }

    /**
     * Reads the label as the menu builds it for page 13, row 1, so the asserts check the drawn
     * text and not only the flag.
     */
    private static String aidRow()
    {
        return ((CricketScreen) Phone.screen(1)).menu.rowLabel(13, 1);
    }

    @Test
    public void d_tournamentGoesThroughIntroAndGroupsWithLongerOvers()
    {
        Phone.mainMenu();
        // The item with id 31 starts a tournament (gameMode 1) at the intro, state 7, with a
        // freshly drawn board.
        Phone.choose(31);
        Phone.awaitState(7);
        assertEquals(1, GameContext.gameMode);
        assertEquals("a new tournament is drawn", 42, GameContext.tournament.getEdgeCount());
        Phone.press(Phone.FIRE);
        assertEquals(9, CricketScreen.currentState);
        // In a tournament, FIRE on the team picker skips the opponent picker and goes to the
        // groups table.
        Phone.press(Phone.FIRE);
        assertEquals("no opponent pick: the groups table", 8, CricketScreen.currentState);
        Phone.press(Phone.FIRE);
        assertEquals(13, CricketScreen.currentState);
        int[] overs = new int[6];
        overs[0] = GameContext.overs;
        // Tournament overs start at 10 and cycle 10, 20, 40, 50 with RIGHT; LEFT from 10 wraps to
        // 50.
        for (int i = 1; i < 5; i++)
        {
            Phone.press(Phone.RIGHT);
            overs[i] = GameContext.overs;
        }
        Phone.press(Phone.LEFT);
        overs[5] = GameContext.overs;
        assertArrayEquals(new int[] {10, 20, 40, 50, 10, 50}, overs);
        int[] back = new int[4];
        // Each RSK goes back one page: setup, then groups, then team picker, then intro, then main
        // menu.
        for (int i = 0; i < 4; i++)
        {
            Phone.press(Phone.RSK);
            back[i] = CricketScreen.currentState;
        }
        assertEquals("[8, 9, 7, 0]", Arrays.toString(back));
    }

    @Test
    public void e_challengeListReachesOnlyUnlockedLevels()
    {
        Phone.mainMenu();
        // The item with id 50 opens challenge mode (gameMode 2): a list of 20 levels that opens
        // without focus.
        Phone.choose(50);
        Phone.awaitState(10);
        assertEquals(2, GameContext.gameMode);
        assertEquals(20, Phone.page(10).count);
        assertTrue(Prefs.levelListUnfocused);
        Menu.Page page = Phone.page(10);
        // Without focus, DOWN leaves the selection alone and RIGHT toggles the Batting Aid
        // instead.
        Phone.press(Phone.DOWN);
        assertEquals("the list has no focus yet", 0, page.selected);
        boolean aid = Flags.battingAidOn;
        Phone.press(Phone.RIGHT);
        assertEquals(!aid, Flags.battingAidOn);
        // LEFT flips the Aid back before FIRE focuses the list; FIRE stays on state 10 and starts
        // no level.
        Phone.press(Phone.LEFT, Phone.FIRE);
        assertFalse("FIRE gives the list the focus", Prefs.levelListUnfocused);
        assertEquals(10, CricketScreen.currentState);
        Phone.press(Phone.DOWN);
        assertEquals("only level 1 is unlocked", 0, page.selected);

        // Prefs.level is zero-based, so 2 unlocks rows 0-2; DOWN wraps from 2 to 0 and UP wraps
        // from 0 to 2.
        Prefs.level = (byte) 2;
        int[] seen = new int[4];
        for (int i = 0; i < 3; i++)
        {
            Phone.press(Phone.DOWN);
            seen[i] = page.selected;
        }
        Phone.press(Phone.UP);
        seen[3] = page.selected;
        assertArrayEquals(new int[] {1, 2, 0, 2}, seen);
        // The first RSK only takes the focus away; the second one leaves the list.
        Phone.press(Phone.RSK);
        assertTrue(Prefs.levelListUnfocused);
        assertEquals(10, CricketScreen.currentState);
        Phone.press(Phone.RSK);
        assertEquals(0, CricketScreen.currentState);
    }
}
