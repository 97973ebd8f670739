/*
 * Plays tournament and challenge matches through the Phone helper, then drives Game.endMatch
 * directly to check the knockout rules. The tests run in name order. c relies on the tournament
 * saved by b, and d uses the Game screen and board that the earlier tests left behind. Changes to
 * shared state are made inside synchronized (Phone.game()), so they land between the game thread's
 * frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J5 the tournament played match by match, its knockout rules, and J9 a challenge won unlocking the next level.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest
{
    /**
     * Searches the first getNodeCount() nodes of the current board; a missing team throws
     * AssertionError, so the test fails with the team named.
     */
    static Board.Node node(int team)
    {
        Board board = GameContext.tournament;
        for (int i = 0; i < board.getNodeCount(); i++)
        {
            if (board.nodes[i].team == team)
                return board.nodes[i];
        }
        throw new AssertionError("team " + team + " is not in the stage");
    }

    @Test
    public void a_challengeWonUnlocksTheNextLevel()
    {
        Phone.mainMenu();
        Phone.choose(50);
        Phone.awaitState(10);
        // The first FIRE only focuses the list; the second plays the selected level 1.
        Phone.press(Phone.FIRE, Phone.FIRE); // the list takes the focus, then level 1 is played
        Phone.awaitScreen(2);
        GameView.InputState score = Game.session.umpire;
        assertTrue("a challenge is a chase", score.secondInnings);
        // targetScore 5 with "6 runs to make" means the chase is won by passing the target, and
        // the 6 runs set below do that.
        assertEquals("level 1: 6 runs to make", 5, score.targetScore);
        assertEquals("in one over", 1, score.overLimit);
        assertEquals("the player bats", 0, Game.session.state);

        // the runs the player's shots would make are put on the board while the first ball is played
        Phone.await("the first ball", () -> Game.state == 2);
        // Sets the runs inside the lock that frames hold, so the game thread never sees a
        // half-applied change.
        synchronized (Phone.game())
        {
            score.totalRuns = 6;
        }
        Phone.playToResult();
        assertTrue("the goal is met", score.hasOutcome((short) 2));
        // Prefs.level is zero-based: 1 means level 2 is open.
        assertEquals("level 2 is unlocked", 1, Prefs.level);
        Phone.press(Phone.FIRE);
        Phone.awaitScreen(1);
        assertEquals("back at the level list", 10, CricketScreen.currentState);
        assertEquals("on level 2", 1, Phone.page(10).selected);
        Phone.press(Phone.RSK);
    }

    @Test
    public void b_tournamentMatchUpdatesTheTableAndDrawsTheNextFixture()
    {
        Phone.mainMenu();
        Phone.choose(31);
        Phone.awaitState(7);
        // Intro, team picker, groups table, then setup; overs is set to 1 after that so the match
        // ends fast.
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertEquals(13, CricketScreen.currentState);
        GameContext.overs = 1;
        Phone.press(Phone.FIRE);
        Phone.awaitScreen(2);
        Board board = GameContext.tournament;
        int home = GameContext.homeTeam, opponent = GameContext.awayTeam;
        // The current fixture is the edge at edgeOrder[cursor]; one end is home and the ends sum
        // to home + opponent, so it pairs exactly those two teams.
        Board.Edge fixture = board.edges[board.edgeOrder[board.cursor]];
        assertEquals("the player's first group fixture", home + opponent, fixture.from + fixture.to);
        assertTrue(fixture.from == home || fixture.to == home);

        Phone.playToResult();
        GameView.InputState score = Game.session.umpire;
        // Outcome 2 gives 2 points, outcome 1 gives 1 and otherwise 0; the opponent gets 2 -
        // points, e.g. a tie gives 1 each.
        int points = score.hasOutcome((short) 2) ? 2 : score.hasOutcome((short) 1) ? 1 : 0;
        assertEquals(1, node(home).games);
        assertEquals("2 points a win, 1 a tie", points, node(home).points);
        assertEquals(2 - points, node(opponent).points);
        assertTrue("the tournament is kept for Continue", SettingsStore.tournamentSaved);
        assertNotEquals("the next fixture is drawn", opponent, GameContext.awayTeam);
        Phone.press(Phone.FIRE);
        Phone.awaitScreen(1);
        assertEquals("the tournament goes on at the groups table", 8, CricketScreen.currentState);
    }

    @Test
    public void c_newTournamentOverASavedOneIsDrawnAfresh()
    {
        Phone.mainMenu();
        Phone.choose(31);
        // With b's tournament saved, item 31 shows state 6 first; choosing item 39 and pressing
        // LSK leads to a new draw at the intro.
        Phone.awaitState(6);
        Phone.choose(39);
        Phone.press(Phone.LSK);
        assertEquals(7, CricketScreen.currentState);
        Board board = GameContext.tournament;
        assertEquals(0, board.getStage());
        assertEquals("no fixture played yet", -1, board.cursor);
        for (int i = 0; i < board.getNodeCount(); i++)
            assertEquals(0, board.nodes[i].games);
    }

    @Test
    public void d_knockoutsEndWithALossOrTheTitle()
    {
        Game game = (Game) Phone.screen(2);
        Board board = GameContext.tournament;
        GameView.InputState score = Game.session.umpire;
        synchronized (Phone.game())
        {
            GameContext.gameMode = 1;
            // Going to stage 1 from stage 0 starts the knockouts, and nextFixture must find a
            // fixture there.
            board.setStage(0);
            board.setStage(1); // on equal points the player's team goes through
            assertNotEquals(-1, Game.nextFixture());
            // Outcome 2 is a win: each endMatch moves the stage up, 1 to 2 to 3, and a win at
            // stage 3 ends the tournament with the title and clears the saved flag.
            score.outcome = 2;
            game.endMatch();
            assertEquals("a won quarter-final leads to the semi-finals", 2, board.getStage());
            game.endMatch();
            assertEquals(3, board.getStage());
            assertFalse(game.tournamentOver);
            game.endMatch();
            assertTrue("the final won: champions", game.tournamentOver && game.champions);
            assertFalse(SettingsStore.tournamentSaved);

            board.setStage(0);
            board.setStage(1);
            Game.nextFixture();
            // Outcome 4 is a loss, and at stage 1 it ends the run without the title.
            score.outcome = 4;
            game.endMatch();
            assertTrue("a lost quarter-final ends the run", game.tournamentOver);
            assertFalse(game.champions);
        }
    }
}
