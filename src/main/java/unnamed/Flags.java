package unnamed;

// Match option switches set by the menus and saved with a match.
public class Flags
{
    public static boolean battingAidOn = true;
    public static int batOrBowlFirst;
    public static boolean allUnlocked;
    public static boolean soundFlag = true;
    public static int stateFlag;

    // a new game drops the saved match's flags; soundFlag is the match's copy of SettingsStore.flags[mode],
    // which CricketScreen clears just before, so it is cleared too (a slot write copies it back). A new
    // tournament is drawn afresh, as when none was saved.
    public static void resetMatch()
    {
        soundFlag = false;
        stateFlag = 0;
        // Only a tournament has a board. Stage 0 restarts its draw.
        if (GameContext.gameMode == 1)
            GameContext.tournament.setStage(0);
    }
}
