/*
 * The tests play matches by key presses on one shared game and run in name order. a_ finishes its
 * match, so nothing is kept, and b_ then leaves a 5-over quick match saved.
 * leaveRestartAndContinue acts out an exit and restart: it closes the store, clears the match,
 * teams and tournament held in memory, and reloads the record. It then checks that Continue brings
 * back the same score and teams.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J10-J15 a quick match played to its result, and J19 a match or tournament left, kept through Exit and continued.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest
{
    @Test
    public void a_quickMatchIsPlayedToItsResultAndBackToTheMenus()
    {
        // One over a side keeps the match short.
        Phone.startShortQuickMatch();
        assertEquals("the player's side bats first: the computer bowls", 0, Game.session.state);
        List<String> summaries = Phone.playToResult();
        GameView.InputState score = Game.session.umpire;
        assertTrue("the over summary shows at the end of the first innings: " + summaries, summaries.size() >= 1);
        // Splitting on space and slash turns a summary like "1.0 7/2 6" into [1.0, 7, 2, 6]:
        // overs.balls, runs, wickets, deliveries.
        String[] first = summaries.get(0).split("[ /]");
        assertTrue("an innings ends after its over or ten wickets: " + summaries, first[0].equals("1.0") || first[2].equals("10"));
        // The pitch map may hold more than six deliveries, so the check is at least 6.
        assertTrue("the pitch map has a line for each delivery of the over: " + summaries, Integer.parseInt(first[3]) >= 6);
        assertTrue("the second innings is the chase", score.secondInnings);
        assertEquals("the target is the first innings' total", Integer.parseInt(first[1]), score.targetScore);
        assertEquals("in the chase the player's side bowls", 1, Game.session.state);
        assertTrue("a result is declared", score.hasOutcome((short) 1) || score.hasOutcome((short) 2) || score.hasOutcome((short) 4));
        // Outcome 4 is declared exactly when the chase passes the target.
        assertEquals(score.totalRuns > score.targetScore, score.hasOutcome((short) 4));
        assertFalse("a finished match is not kept for Continue", SettingsStore.quickMatchSaved);

        Phone.press(Phone.FIRE);
        Phone.awaitScreen(1);
        assertEquals("back at the main menu", 0, CricketScreen.currentState);
    }

    @Test
    public void b_matchLeftThroughExitIsContinuedAndNewGameReplacesIt()
    {
        Phone.mainMenu();
        Phone.choose(14);
        // Because a_ left no saved match, these presses reach match setup (state 13) directly,
        // with no Continue prompt.
        Phone.press(Phone.RIGHT, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
        assertEquals(13, CricketScreen.currentState);
        Phone.press(Phone.RIGHT, Phone.FIRE); // 10 overs
        Phone.awaitScreen(2);
        leaveRestartAndContinue(14);
        GameView.InputState score = Game.session.umpire;
        assertEquals(10, score.overLimit);

        Phone.press(Phone.RSK);
        Phone.awaitScreen(1);
        Phone.choose(14);
        // A match is now saved, so the prompt appears. 39 starts a new game and LSK confirms it.
        Phone.choose(39);
        Phone.press(Phone.LSK);
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.FIRE);
        Phone.awaitScreen(2);
        score = Game.session.umpire;
        assertEquals("a new game starts from nothing", "0/0 0.0", score.getTotalRuns() + "/" + score.getWickets() + " " + score.getOvers() + "." + score.getBallsInOver());
        Phone.press(Phone.RSK);
        Phone.awaitScreen(1);
        // Slot 0 holds the quick match, so the new default of 5 overs replaces the 10 saved by
        // leaveRestartAndContinue.
        assertEquals("the new match (5 overs) replaced the saved one", 5, GameContext.saveData.state.slots[0].nextInningsOvers);
        assertEquals(0, GameContext.saveData.state.slots[0].ballsInOver);
    }

    // the match is left after two balls; Exit writes the record store and the next start (no tournament in
    // memory) reads it back: Continue resumes the mode's match at the score shown, with the same teams
    private static void leaveRestartAndContinue(int mode)
    {
        // Waits for two balls with the game in state 1, so the match is left between deliveries.
        Phone.await("two balls bowled", () -> Game.state == 1 && Game.session.umpire.getBallsInOver() == 2);
        Phone.press(Phone.RSK);
        Phone.awaitScreen(1);
        assertEquals("RSK leaves the match for the main menu", 0, CricketScreen.currentState);
        GameView.InputState score = Game.session.umpire;
        String left = score.getTotalRuns() + "/" + score.getWickets() + " " + score.getOvers() + "." + score.getBallsInOver();
        int home = GameContext.homeTeam, away = GameContext.awayTeam;

        // Exit writes the record store; the next start reads it back
        GameContext.saveData.close();
        // Clears the saved flags, the teams, the overs, the tournament and the session. Only
        // loadGameRecord can then bring them back.
        SettingsStore.quickMatchSaved = SettingsStore.tournamentSaved = false;
        GameContext.saveData.reset();
        GameContext.homeTeam = 0;
        GameContext.awayTeam = 1;
        GameContext.nextInningsOvers = 0;
        GameContext.tournament = new Board();
        Game.session = null;
        GameContext.saveData.loadGameRecord();

        // mode is 14 or 31. Both open prompt state 6, where 40 continues.
        Phone.choose(mode);
        Phone.awaitState(6);
        Phone.choose(40);
        Phone.awaitScreen(2);
        score = Game.session.umpire;
        assertEquals("Continue resumes at the same score", left, score.getTotalRuns() + "/" + score.getWickets() + " " + score.getOvers() + "." + score.getBallsInOver());
        assertEquals(home, GameContext.homeTeam);
        assertEquals(away, GameContext.awayTeam);
    }

    @Test
    public void c_tournamentLeftThroughExitIsContinuedAfterARestart()
    {
        Phone.mainMenu();
        Phone.choose(31);
        Phone.awaitState(7);
        Phone.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.FIRE);
        // The overs are set directly before the last FIRE, so the tournament match is one over a
        // side.
        GameContext.overs = 1;
        Phone.press(Phone.FIRE);
        Phone.awaitScreen(2);
        leaveRestartAndContinue(31);
        Phone.playToResult();
        Board board = GameContext.tournament;
        int home = GameContext.homeTeam;
        assertEquals("the table has the player's team's match", 1, TournamentTest.node(home).games);
        Board.Edge next = board.edges[board.edgeOrder[board.cursor]];
        // A matching sum, together with the next check, ties the next fixture to the player's team
        // and GameContext.awayTeam.
        assertEquals("the next fixture is the player's team's", home + GameContext.awayTeam, next.from + next.to);
        assertTrue(next.from == home || next.to == home);
    }
}
