package unnamed;

// Saved preferences and the challenge-level list state.
public class Prefs
{
    public static byte level;
    public static boolean muted;
    // true while the level list does not have the focus (CricketScreen state 10)
    public static boolean levelLocked;
    public static int unlockedLevels;
    public static byte selectedLevel;
}
