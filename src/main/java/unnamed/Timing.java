package unnamed;

// Frame timing asked for by CricketScreen: frame period in ms, and whether it is fixed.
public class Timing
{
    public static long frameDelay;
    public static boolean fixedFrame;
}
