package unnamed;

// The match screen: plays the match of the GameView ball by ball, shows the over summary
// and the result, then goes back to the menus.
public class Game extends BaseScreen
{

    public static GameView session;
    public static Point screenSize = new Point();
    // 0 loading, 1 the bowler aims, 2 the ball is in play, 3 the ball is dead and its outcome shows,
    // 5 over summary, 10 result
    public static int state;
    public static boolean autoPlay;
    public static boolean forceHit;
    public static boolean replayMode;
    public static Triggers triggers = new Triggers();
    public static int resetTrigger = 1;
    public GameContext context;
    public ScoreOverlay overlay;
    public BallPhysics ball;
    public StateBuffer buffer;
    public boolean fieldView;
    public boolean tournamentOver;
    public boolean champions;
    public String caption;
    public float shownTime;

    public static class Triggers
    {
        public int bits;

        public boolean isTriggered(int trigger)
        {
            // True only when every bit of trigger is set.
            return (bits & trigger) == trigger;
        }
    }

    public Game()
    {
        context = (GameContext) getGameContext();
        screenSize.set(GameContext.screenWidth, GameContext.screenHeight);
        overlay = new ScoreOverlay(this);
    }

    public void loadStateImages(boolean keepState)
    {
        // A resume keeps the match as it stands: no new match starts and the overlay images stay
        // loaded.
        if (keepState)
        {
            session.bind(true);
            GameContext.timer.reset();
            return;
        }
        // One GameView is kept for all matches.
        if (session == null)
            session = new GameView(context);
        session.bind(false);
        overlay.createImages();
        startMatch();
        ((GameCanvas) CricketGame.getInstance()).resumeAfterLoad();
    }

    public void releaseImages(boolean keepState)
    {
        session.release(keepState);
        if (!keepState)
            overlay.releaseImages();
    }

    // The player's team is the home side; Flags.batOrBowlFirst 0 bats first, 1 bowls first. A tournament's first
    // match is the player's first fixture; a challenge is batted. Continue resumes the mode's saved match.
    public void startMatch()
    {
        GameContext.homeSide = 0;
        GameContext.awaySide = 1;
        // A continued match restores its own opponent, so a fixture is drawn only for a fresh
        // tournament with none chosen.
        if (GameContext.gameMode == 1 && GameContext.tournament.cursor < 0 && !context.continueSaved)
        {
            nextFixture();
        }
        int first = Flags.batOrBowlFirst == 0 || GameContext.gameMode == 2 ? GameContext.homeSide : GameContext.awaySide;
        int second = first == GameContext.homeSide ? GameContext.awaySide : GameContext.homeSide;
        GameContext.firstBattingSide = first;
        GameContext.firstBowlingSide = second;
        // challenge level n: 6 + 3n runs to score in 1 + n/5 overs
        GameContext.firstInningsOvers = GameContext.gameMode == 2 ? 1 + Prefs.selectedLevel / 5 : GameContext.overs;
        GameContext.nextInningsBattingSide = second;
        GameContext.nextInningsBowlingSide = first;
        GameContext.nextInningsOvers = GameContext.firstInningsOvers;
        ball = new BallPhysics();
        buffer = new StateBuffer();
        buffer.allocate(MatchData.PLAYERS, MatchData.PLAYERS);
        for (int i = 0; i < MatchData.PLAYERS; i++)
        {
            buffer.battingOrder[i].id = i;
            // Bowlers take ids from 10 down, the batting order's reverse.
            buffer.bowlingOrder[i].id = 10 - i;
        }
        session.fieldPlacer.applyLayout(0);
        session.startLevel(ball, buffer);
        ScoreOverlay.markerPoints.removeAllElements();
        ScoreOverlay.deliveries.removeAllElements();
        triggers.bits = resetTrigger;
        if (GameContext.gameMode == 2)
        {
            session.umpire.secondInnings = true;
            session.umpire.targetScore = 5 + 3 * Prefs.selectedLevel;
        }
        // Restored after startLevel and the challenge setup, so the saved score wins.
        if (context.continueSaved)
        {
            context.continueSaved = false;
            restoreMatch();
            // a tournament kept between two matches goes on with the next one
            if (session.umpire.outcome != 0)
            {
                // continueSaved is already false, so this second call starts a fresh match and
                // does not loop.
                startMatch();
                return;
            }
        }
        newBall();
    }

    public void restoreMatch()
    {
        GameView.InputState score = session.umpire;
        GameContext.savedGameMode = GameContext.gameMode;
        if (GameContext.gameMode == 0)
            GameContext.saveData.restoreQuickMatch(buffer, score);
        else
            GameContext.saveData.restoreTournamentMatch(buffer, score, GameContext.tournament);
        GameContext.matchSetup.setTeam(0, GameContext.homeTeam);
        GameContext.matchSetup.setTeam(1, GameContext.awayTeam);
        // The saved innings' sides swap for the next innings.
        GameContext.nextInningsBattingSide = score.bowlingSide;
        GameContext.nextInningsBowlingSide = score.battingSide;
    }

    // The match as it stands goes to its mode's slot (written to the record store on Exit)
    public void saveMatch()
    {
        GameContext.savedGameMode = GameContext.gameMode;
        if (GameContext.gameMode == 0)
        {
            GameContext.saveData.storeQuickMatch(buffer, session.umpire);
            SettingsStore.quickMatchSaved = true;
        }
        else if (GameContext.gameMode == 1)
        {
            GameContext.saveData.storeTournamentMatch(buffer, session.umpire, GameContext.tournament);
            SettingsStore.tournamentSaved = true;
        }
    }

    // The player's next tournament match: Board plays the other fixtures up to it, and a finished stage
    // makes way for the next one; -1 when the player has no match left
    public static int nextFixture()
    {
        Board board = GameContext.tournament;
        int next = board.nextOpponent();
        // Stages run up to 3. An empty stage 3 ends with -1.
        while (next == -1 && board.getStage() < 3)
        {
            board.setStage(board.getStage() + 1);
            next = board.nextOpponent();
        }
        if (next != -1)
            GameContext.awayTeam = next;
        return next;
    }

    // The result: a quick match's slot is freed; the tournament records it and draws the next fixture
    // (none left: the run is over, champions after a won final); a won challenge unlocks the next level
    public void endMatch()
    {
        GameView.InputState score = session.umpire;
        // Outcome 2 is recorded as 2, outcome 1 as 1, anything else as 0.
        boolean won = score.hasOutcome((short) 2);
        if (GameContext.gameMode == 0)
            SettingsStore.quickMatchSaved = false;
        else if (GameContext.gameMode == 1)
        {
            // Read before nextFixture, which may move the board on to the next stage.
            int stage = GameContext.tournament.getStage();
            GameContext.tournament.recordMatch(GameContext.homeTeam, GameContext.awayTeam, won ? 2 : score.hasOutcome((short) 1) ? 1 : 0);
            tournamentOver = nextFixture() == -1;
            champions = tournamentOver && won && stage == 3;
            if (tournamentOver)
                SettingsStore.tournamentSaved = false;
            else
                saveMatch();
        }
        else if (GameContext.gameMode == 2 && won && Prefs.selectedLevel == Prefs.level && Prefs.level < 19)
        {
            Prefs.level++;
            GameContext.saveData.saveSettings();
        }
    }

    // Striker and bowler for the next ball (a new innings starts with the openers and the first bowler),
    // the players back in their places, then the bowler aims
    public void newBall()
    {
        GameView.InputState score = session.umpire;
        score.updateStrike();
        // A new innings (0x0800) starts from the opener. Otherwise the striker is wickets plus
        // strikerSlot, at most 10: 3 down with slot 1 gives 4.
        buffer.batsmanIndex = score.hasFlag(0x0800) ? 0 : Math.min(10, score.wickets + (score.strikerSlot > 0 ? score.strikerSlot : 0));
        // Five bowlers take overs in turn: over 7 goes to bowler 2.
        buffer.bowlerIndex = score.hasFlag(0x0800) ? 0 : score.overs % 5;
        session.reset();
        session.clearFlags();
        session.placeFielders();
        session.placeRunners();
        fieldView = false;
        state = 1;
        if (session.state == 0)
            session.aimMarker.pickZone(-1);
        // Saved at the start of every ball, so Continue replays from here.
        saveMatch();
    }

    public void handleKey(int key)
    {
        // RSK leaves the match for the main menu; a ball already counted is done with first, so that
        // Continue starts from the score shown (a ball still in play is bowled again)
        if (key == 29 && state != 0 && state != 10)
        {
            // endBall may reach the result (state 10). The player then stays for it instead of
            // leaving.
            if (state == 3)
                endBall();
            // Key 8 clears the summary and sets up the next ball before leaving.
            if (state == 5)
                handleKey(8);
            if (state != 10)
            {
                GameContext.returnMenuState = 0;
                GameContext.returnMenuSelection = 0;
                switchScreen(1, true);
            }
            return;
        }
        switch (state)
        {
        case 1:
        case 2:
            // Aim keys count only while the bowler aims, and only before the ball is bowled.
            if (session.state == 1 && state == 1)
                session.aimMarker.handleKey(key);
            // the player's batsmen run (or turn back) on FIRE once the ball is in the field
            if (session.state == 0 && fieldView && (key == 8 || key == 21))
                session.runOrTurnBack();
            else if (session.state == 0)
            {
                if (!session.umpire.isInFlight())
                    session.handleCommand(key);
                session.onKeyPressed(key);
                session.buildShotFeedbackText();
            }
            break;

        case 5:
            if (key == 8 || key == 21 || key == 27)
            {
                ScoreOverlay.clearPitchMap();
                newBall();
            }
            break;

        case 10:
            if (key == 8 || key == 21 || key == 27)
            {
                // the tournament goes on at the groups table, a challenge at the level list
                GameContext.returnMenuState = GameContext.gameMode == 1 && !tournamentOver ? 8 : GameContext.gameMode == 2 ? 10 : 0;
                GameContext.returnMenuSelection = GameContext.gameMode == 2 ? Prefs.level : 0;
                switchScreen(1, true);
            }
            break;
        }
    }

    public void update()
    {
        GameContext.timer.tick();
        float dt = GameContext.timer.getDeltaSec();
        long ms = GameContext.timer.getDeltaMs();
        // The timer still ticks on the summary and result screens, so the first frame back gets a
        // normal step.
        if (state == 5 || state == 10)
            return;
        if (state == 1)
        {
            if (session.state == 0)
                session.aimMarker.approachAimTarget();
            if (session.aimMarker.isLocked())
                deliver();
        }
        if (fieldView)
        {
            // the fielders and runners draw themselves as they move, over the grass; the view follows the ball
            GameContext.graphics.fill(0xFF288C32);
            // The view scrolls between 0 and 683 minus the screen width. On a 240-wide screen,
            // ball x 100 gives 0 and ball x 600 gives 443.
            GameView.screenOffset.x = Math.max(0, Math.min(683 - GameContext.screenWidth, (int) GameView.ball.x - (GameContext.screenWidth >> 1)));
            session.findBoundarySegment();
            session.update(1, dt, ms);
        }
        else
        {
            // the player's batsman, done with his step across, is back in his stance, ready for the ball
            if (session.state == 0 && session.batsman.getState() == 1 && session.batsman.getAction() == 0)
                session.batsman.resetAction(0);
            session.update(0, dt, ms);
            // the ball is off the bat: the fielders go for it
            if (session.ballHit)
            {
                fieldView = true;
                session.chasePending = true;
            }
        }
        // the ball stays in the hands of the fielder who has it until he throws it in
        GameView.ball.setFrozen(Mover.ballFielded && !Mover.ballThrown);
        if (session.umpire.isInFlight())
            GameView.ball.step(dt);
        // A ball not hit that has died scores 0.
        if (state == 2 && !fieldView && !session.umpire.isBallCounted() && ballDead())
            session.umpire.setBallRuns(0);
        if (state == 2 && session.umpire.isBallCounted())
        {
            caption = outcomeText();
            shownTime = 0.0F;
            state = 3;
        }
        else if (state == 3 && (shownTime += dt) >= 1.5F)
            endBall();
    }

    // What the ball brought: a wicket, a boundary, an extra or a dot ball (runs show in the score)
    public String outcomeText()
    {
        GameView.InputState score = session.umpire;
        // Checked in priority order, and the first flag set wins. Runs with no flag give null and
        // no caption.
        int[] order = {0x0002, 0x0004, 0x0008, 0x0010, 0x0020, 0x4000, 0x0200, 0x0100, 0x0040, 0x0080};
        for (int i = 0; i < order.length; i++)
        {
            if (score.hasFlag(order[i]))
                return new String(score.getFlagText(order[i]));
        }
        return score.ballRuns == 0 ? GameContext.strings[108] : null;
    }

    // The run-up starts with the aim the bowler locked; the bowler's run-up (over or round the wicket)
    // picks the release point
    public void deliver()
    {
        session.delivery.copyDelivery(session.buildDelivery(session.aimMarker.getAimPoint(), session.bowler.getAction()));
        session.beginDelivery(new Stroke());
        // the delivery's line on the over's pitch map, coloured by its outcome in endBall
        Point aim = session.aimMarker.getAimPoint();
        Vector2 pitch = new Vector2();
        pitch.set(aim.x, aim.y);
        Vector2 release = new Vector2();
        release.copyFrom(session.delivery.arcStart);
        overlay.addDelivery(release, pitch, session.delivery.arc.angle);
        session.bowler.setState(1);
        session.refreshShot();
        state = 2;
    }

    // A ball the batsman does not hit is dead once the keeper has it, the stumps are down or it stops
    public boolean ballDead()
    {
        // && binds first: the stumps count only once broken and done.
        return session.wicketKeeper.finished || session.stumps.broken && session.stumps.isDone() || GameView.ball.hasStopped();
    }

    public void endBall()
    {
        GameView.InputState score = session.umpire;
        overlay.setDeliveryOutcome(score.ballRuns);
        // The match's end skips the over summary.
        if (score.hasFlag(0x1000))
        {
            state = 10;
            endMatch();
            return;
        }
        if (score.hasFlag(0x0400) || score.hasFlag(0x0800))
        {
            // A new innings starts with the triggers set to resetTrigger again.
            if (score.hasFlag(0x0800))
                triggers.bits = resetTrigger;
            state = 5;
            return;
        }
        newBall();
    }

    public void render()
    {
        if (state == 5 || state == 10)
        {
            overlay.drawPitchMap();
            // The triggers hold only for the first summary frame drawn.
            triggers.bits = 0;
            if (state == 10)
                drawResult();
            GameContext.drawSoftKeys(2, -1, true, GameContext.graphics);
            return;
        }
        if (fieldView)
            session.render(1);
        else
        {
            GameContext.graphics.fill(GameContext.backgroundColor);
            session.ground.draw();
            session.render(0);
        }
        drawScore();
        if (state == 3 && caption != null)
        {
            GameContext.setFont(GameContext.textRenderer, Menu.titleFont, -1);
            GameContext.textRenderer.drawText(GameContext.graphics, 0, GameContext.screenHeight >> 1, caption.getBytes(), 0, 32);
        }
        GameContext.drawSoftKeys(-1, 6, false, GameContext.graphics);
    }

    // Runs/wickets and overs of the batting side, and the target in the chase
    public void drawScore()
    {
        GameView.InputState score = session.umpire;
        StringBuffer line = new StringBuffer();
        line.append(score.getTotalRuns()).append('/').append(score.getWickets());
        line.append("  ").append(score.getOvers()).append('.').append(score.getBallsInOver());
        if (score.secondInnings)
            line.append("  TARGET ").append(score.targetScore + 1);
        GameContext.resetRenderer(GameContext.textRenderer);
        GameContext.setFont(GameContext.textRenderer, Menu.bodyFont, -1);
        GameContext.textRenderer.drawText(GameContext.graphics, 4, 2, line.toString().getBytes(), 0, 8);
        String label = session.getShotFeedbackText();
        if (label != null && label.length() > 0)
            GameContext.textRenderer.drawText(GameContext.graphics, 0, 20, label.getBytes(), 0, 32);
    }

    public void drawResult()
    {
        GameView.InputState score = session.umpire;
        // 28 for outcome 2, 29 for outcome 4, 30 otherwise.
        int id = 30;
        if (score.hasOutcome((short) 2))
            id = 28;
        else if (score.hasOutcome((short) 4))
            id = 29;
        GameContext.setFont(GameContext.textRenderer, Menu.titleFont, -1);
        GameContext.textRenderer.drawText(GameContext.graphics, 0, GameContext.screenHeight - 60, GameContext.strings[id].getBytes(), 0, 32);
        if (GameContext.gameMode == 1 && tournamentOver)
            GameContext.textRenderer.drawText(GameContext.graphics, 0, GameContext.screenHeight - 40, GameContext.strings[champions ? 238 : 239].getBytes(), 0, 32);
    }
}
