package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J10-J15 a quick match played to its result, and J19 a match left, kept through Exit and continued.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest
{
    @Test
    public void a_quickMatchIsPlayedToItsResultAndBackToTheMenus()
    {
        Phone.startShortQuickMatch();
        assertEquals("the player's side bats first: the computer bowls", 0, Game.session.state);
        List<String> summaries = Phone.playToResult();
        GameView.InputState score = Game.session.inputState;
        assertTrue("the over summary shows at the end of the first innings: " + summaries, summaries.size() >= 1);
        String[] first = summaries.get(0).split("[ /]");
        assertTrue("an innings ends after its over or ten wickets: " + summaries, first[0].equals("1.0") || first[2].equals("10"));
        assertTrue("the pitch map has a line for each delivery of the over: " + summaries, Integer.parseInt(first[3]) >= 6);
        assertTrue("the second innings is the chase", score.extraTime);
        assertEquals("the target is the first innings' total", Integer.parseInt(first[1]), score.targetScore);
        assertEquals("in the chase the player's side bowls", 1, Game.session.state);
        assertTrue("a result is declared", score.hasOutcome((short) 1) || score.hasOutcome((short) 2) || score.hasOutcome((short) 4));
        assertEquals(score.totalScore > score.targetScore, score.hasOutcome((short) 4));
        assertFalse("a finished match is not kept for Continue", SettingsStore.soundOn);

        Phone.press(Phone.FIRE);
        Phone.awaitScreen(1);
        assertEquals("back at the main menu", 0, CricketScreen.currentState);
    }

    @Test
    public void b_matchLeftThroughExitIsContinuedAndNewGameReplacesIt()
    {
        Phone.mainMenu();
        Phone.choose(14);
        Phone.press(Phone.RIGHT, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
        assertEquals(13, CricketScreen.currentState);
        Phone.press(Phone.RIGHT, Phone.FIRE); // 10 overs
        Phone.awaitScreen(2);
        Phone.await("two balls bowled", () -> Game.state == 1 && Game.session.inputState.getShotsInRound() == 2);
        Phone.press(Phone.RSK);
        Phone.awaitScreen(1);
        assertEquals("RSK leaves the match for the main menu", 0, CricketScreen.currentState);
        GameView.InputState score = Game.session.inputState;
        String left = score.getTotalScore() + "/" + score.getFouls() + " " + score.getRounds() + "." + score.getShotsInRound();
        int home = GameContext.homeTeam, away = GameContext.awayTeam;

        // Exit writes the record store; the next start reads it back
        GameContext.saveData.close();
        SettingsStore.soundOn = false;
        GameContext.saveData.reset();
        GameContext.homeTeam = 0;
        GameContext.awayTeam = 1;
        GameContext.defaultRoundLimit = 0;
        GameContext.saveData.loadSettings();

        Phone.choose(14);
        Phone.awaitState(6);
        Phone.choose(40);
        Phone.awaitScreen(2);
        score = Game.session.inputState;
        assertEquals("Continue resumes at the same score", left, score.getTotalScore() + "/" + score.getFouls() + " " + score.getRounds() + "." + score.getShotsInRound());
        assertEquals(home, GameContext.homeTeam);
        assertEquals(away, GameContext.awayTeam);
        assertEquals(10, score.roundLimit);

        Phone.press(Phone.RSK);
        Phone.awaitScreen(1);
        Phone.choose(14);
        Phone.choose(39);
        Phone.press(Phone.LSK);
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.FIRE);
        Phone.awaitScreen(2);
        score = Game.session.inputState;
        assertEquals("a new game starts from nothing", "0/0 0.0", score.getTotalScore() + "/" + score.getFouls() + " " + score.getRounds() + "." + score.getShotsInRound());
        Phone.press(Phone.RSK);
        Phone.awaitScreen(1);
        assertEquals("the new match (5 overs) replaced the saved one", 5, GameContext.saveData.state.slots[0].scoreA);
        assertEquals(0, GameContext.saveData.state.slots[0].offsetY);
    }
}
