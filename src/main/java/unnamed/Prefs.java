package unnamed;

// Saved preferences and the challenge-level list state.
public class Prefs
{
    // the last challenge level unlocked (0-19), kept in the settings record
    public static byte level;
    // true while the level list does not have the focus (CricketScreen state 10)
    public static boolean levelListUnfocused;
    public static byte selectedLevel;
}
