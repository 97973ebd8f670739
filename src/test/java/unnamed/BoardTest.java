/*
 * Each test drives a fresh Board through its stages and reads the results straight from its nodes,
 * edges and edgeOrder arrays. The helpers turn those arrays into a lookup by team, the table in
 * its current order, and a set of unordered fixture pairs. Every test calls setStage before
 * reading counts or fixtures, and the knock-out test records each stage's results before moving
 * on, since the next stage's pairings come from them. GameContext is static and shared across
 * tests, so it is reset before each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

// The World Cup tournament (J5): group fixtures, points, the table order and the knock-out stages.
public class BoardTest
{
    /**
     * JUnit builds a new test instance for each test method, so no test sees another's results.
     */
    private final Board board = new Board();

    /**
     * Runs before every test. With homeTeam -1 and noPlayerBias true, the table order favours
     * nobody; tests that want a player's team set these again themselves.
     */
    @Before
    public void noPlayer()
    {
        GameContext.homeTeam = -1;
        GameContext.noPlayerBias = true;
    }

    /**
     * Nodes are reordered as the table sorts, so a team's index is not its number. A team missing
     * from the current stage, for example one knocked out, fails the test.
     */
    private Board.Node node(int team)
    {
        for (int i = 0; i < board.getNodeCount(); i++)
            if (board.nodes[i].team == team)
                return board.nodes[i];
        throw new AssertionError("team " + team + " not on the board");
    }

    /**
     * The team numbers in the board's current node order, which is the table as last sorted.
     */
    private List<Integer> table()
    {
        List<Integer> labels = new ArrayList<>();
        for (int i = 0; i < board.getNodeCount(); i++)
            labels.add(board.nodes[i].team);
        return labels;
    }

    /**
     * Writes each fixture as "low-high", so an edge from 7 to 3 gives "3-7". Direction is lost and
     * repeats collapse, so the set's size counts distinct pairings.
     */
    private Set<String> fixtures()
    {
        Set<String> pairs = new HashSet<>();
        for (int i = 0; i < board.getEdgeCount(); i++)
        {
            Board.Edge e = board.edges[board.edgeOrder[i]];
            pairs.add(Math.min(e.from, e.to) + "-" + Math.max(e.from, e.to));
        }
        return pairs;
    }

    @Test
    public void groupStageIsARoundRobinInEachGroupOfSeven()
    {
        // Stage 0 has two groups of 7, and each has 7*6/2 = 21 pairs, giving 42 fixtures.
        board.setStage(0);
        assertEquals(14, board.getNodeCount());
        assertEquals(42, board.getEdgeCount());
        for (int i = 0; i < 14; i++)
            assertEquals("group of team " + board.nodes[i].team, board.nodes[i].team / 7, board.nodes[i].group);
        for (int i = 0; i < 42; i++)
        {
            Board.Edge e = board.edges[board.edgeOrder[i]];
            // team/7 is the group: teams 0-6 give 0 and teams 7-13 give 1.
            assertEquals("fixture " + i + " stays in its group", e.from / 7, e.to / 7);
            assertNotEquals(e.from, e.to);
        }
        assertEquals("every pair of a group meets once", 42, fixtures().size());
    }

    @Test
    public void aWinIsTwoPointsATieOneEach()
    {
        board.setStage(0);
        // The rows below show how the result argument reads: 2 is a win for the first team, 1 a
        // tie, and 0 a win for the second. Each row is team, points, wins, losses, ties.
        board.recordMatch(1, 2, 2);
        board.recordMatch(3, 4, 1);
        board.recordMatch(5, 6, 0);
        int[][] expected = {{1, 2, 1, 0, 0}, {2, 0, 0, 1, 0}, {3, 1, 0, 0, 1}, {4, 1, 0, 0, 1}, {5, 0, 0, 1, 0}, {6, 2, 1, 0, 0}};
        for (int[] row : expected)
        {
            Board.Node n = node(row[0]);
            assertEquals("team " + row[0], Arrays.toString(Arrays.copyOfRange(row, 1, 5)),
                    Arrays.toString(new int[] {n.points, n.wins, n.losses, n.ties}));
            assertEquals(1, n.games);
        }
        // A team playing itself, a negative team and a team above 13 are each refused, so team 1
        // keeps one game and 2 points.
        board.recordMatch(1, 1, 2);
        board.recordMatch(-1, 2, 2);
        board.recordMatch(1, 42, 2);
        assertEquals("invalid matches are ignored", 1, node(1).games);
        assertEquals(2, node(1).points);
        // With result -1 the board picks the outcome. However the 20 matches split, each gives 2
        // points, so the total is 40.
        for (int i = 0; i < 20; i++)
            board.recordMatch(7, 8, -1);
        assertEquals("a simulated match also hands out two points", 40, node(7).points + node(8).points);
        assertEquals(20, node(7).games);
    }

    @Test
    public void tableSortsByPointsInEachGroupAndFavoursThePlayerOnEqualPoints()
    {
        board.setStage(0);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13), table());
        board.recordMatch(3, 4, 2);
        board.recordMatch(5, 6, 1);
        board.recordMatch(12, 13, 0);
        // Groups are listed in order and sorted by points. Equal points keep team order: 0, 1, 2,
        // 4 on zero, and 7-12 behind 13.
        assertEquals(Arrays.asList(3, 5, 6, 0, 1, 2, 4, 13, 7, 8, 9, 10, 11, 12), table());

        // After 2 ties 0, teams 2, 5, 6 and 0 are all on 1 point. Team 2 goes first, and 0 stays
        // behind 5 and 6, where it already stood.
        GameContext.homeTeam = 2;
        GameContext.noPlayerBias = false;
        board.recordMatch(2, 0, 1);
        assertEquals("the player's team goes first among teams on 1 point",
                Arrays.asList(3, 2, 5, 6, 0, 1, 4), table().subList(0, 7));
    }

    @Test
    public void topFourOfEachGroupPlayQuarterFinalsThenWinnersGoThrough()
    {
        board.setStage(0);
        for (int i = 0; i < 42; i++)
        {
            Board.Edge e = board.edges[i];
            // Goes through edges in array order, not edgeOrder. This leaves each group's table in
            // team order: 0..6 and 7..13.
            board.recordMatch(e.from, e.to, e.from < e.to ? 2 : 0); // the lower team number always wins
        }
        // The top four of each group are 0-3 and 7-10. Pairing 1st v 4th across groups gives 0-10,
        // 1-9, 2-8 and 3-7.
        board.setStage(1);
        assertEquals(8, board.getNodeCount());
        assertEquals("group A 1st v group B 4th, 2nd v 3rd, ...",
                new HashSet<>(Arrays.asList("0-10", "1-9", "2-8", "3-7")), fixtures());

        for (int i = 0; i < 4; i++)
            board.recordMatch(board.edges[i].from, board.edges[i].to, 0); // group B teams win
        board.setStage(2);
        assertEquals(4, board.getNodeCount());
        assertEquals(new HashSet<>(Arrays.asList(7, 8, 9, 10)), new HashSet<>(table()));
        Set<Integer> semi = new HashSet<>();
        for (int i = 0; i < 2; i++)
        {
            semi.add(board.edges[i].from);
            semi.add(board.edges[i].to);
        }
        assertEquals("each semi-finalist plays once", 4, semi.size());

        // The first semi goes to its from team and the second to its to team, so those two make
        // the final.
        board.recordMatch(board.edges[0].from, board.edges[0].to, 2);
        board.recordMatch(board.edges[1].from, board.edges[1].to, 0);
        Set<String> finalists = new HashSet<>(Arrays.asList(
                Math.min(board.edges[0].from, board.edges[1].to) + "-" + Math.max(board.edges[0].from, board.edges[1].to)));
        board.setStage(3);
        assertEquals(1, board.getEdgeCount());
        assertEquals(finalists, fixtures());

        board.setStage(4);
        // -1 marks no further opponent once the stages are done. The copyFrom below only has to
        // run without throwing on a finished board.
        assertEquals("the tournament is over", -1, board.nextOpponent());
        new Board().copyFrom(board);
    }

    @Test
    public void nextMoveSimulatesOtherMatchesUpToEachOfThePlayersFixtures()
    {
        // Each nextOpponent call simulates other fixtures up to the player's next one and returns
        // that opponent. The player's own fixtures are left unplayed.
        GameContext.homeTeam = 0;
        board.setStage(0);
        List<Integer> opponents = new ArrayList<>();
        for (int opponent = board.nextOpponent(); opponent != -1; opponent = board.nextOpponent())
        {
            opponents.add(opponent);
            assertFalse(board.isFinished());
        }
        assertEquals("the player's fixtures in order", Arrays.asList(4, 2, 3, 6, 5, 1), opponents);
        assertTrue(board.isFinished());
        int games = 0, points = 0;
        for (int i = 0; i < 14; i++)
        {
            games += board.nodes[i].games;
            points += board.nodes[i].points;
        }
        // 42 fixtures less team 0's 6 leaves 36. Each adds a game to two teams, 72 in all, and
        // hands out 2 points, also 72.
        assertEquals("the 36 other fixtures were played", 72, games);
        assertEquals(72, points);
        assertEquals("the player's own results come from the match", 0, node(0).games);
    }

    @Test
    public void aSnapshotRestoresTheTableAndFixtures()
    {
        // A recorded result and an advanced cursor make this board differ from a fresh one, so the
        // round trip is tested on real data.
        board.setStage(0);
        board.recordMatch(9, 10, 2);
        board.nextOpponent();
        Board saved = new Board();
        saved.copyFrom(board);
        Board restored = new Board();
        saved.copyTo(restored);
        assertEquals(board.getStage(), restored.getStage());
        assertEquals(board.cursor, restored.cursor);
        for (int i = 0; i < 14; i++)
        {
            assertEquals(board.nodes[i].team, restored.nodes[i].team);
            assertEquals(board.nodes[i].points, restored.nodes[i].points);
            assertEquals(board.nodes[i].games, restored.nodes[i].games);
        }
        for (int i = 0; i < 42; i++)
            assertEquals(board.edges[i].from * 100 + board.edges[i].to, restored.edges[i].from * 100 + restored.edges[i].to);
    }
}
