package unnamed;

// The listener a screen may be given when ScreenManager registers it; nothing is called on it.
public interface ScreenListener
{
}
