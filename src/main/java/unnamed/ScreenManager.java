/*
 * Holds a fixed array of screens and runs the current one. Switches are deferred: requestSwitch
 * only records a target, and the next update pauses or destroys the old screen, activates the new
 * one and optionally starts its timer. While a switch is pending, key, pause and resume calls are
 * ignored. Otherwise update fires the screen's timer when the deadline passes and then lets it
 * process keys. Key presses also keep a per-screen bitmask of codes 48–79.
 */
package unnamed;

public class ScreenManager
{

    private BaseScreen[] screens = null;
    private int currentIndex = -1;
    private int pendingIndex = -1;
    private boolean pendingStartTimer;
    /**
     * Holds -1 when no timer runs; every switch cancels it before the new screen may restart it.
     */
    private long timerDeadline;

    public void init(int maxScreenCount, Object owner)
    {
        // Only the first call takes effect, and it also sets the static manager and owner on
        // BaseScreen.
        if (screens == null)
        {
            BaseScreen.manager = this;
            BaseScreen.owner = owner;
            screens = new BaseScreen[maxScreenCount];
        }
    }

    public void setScreen(int screenIndex, BaseScreen screen, ScreenListener listener)
    {
        if (screens == null || screen == null)
            return;
        // Out-of-range slots and a screen equal to the one already stored are ignored; a different
        // screen in the slot is destroyed first.
        if (screenIndex >= 0 && screenIndex < screens.length && !screen.equals(screens[screenIndex]))
        {
            screen.index = screenIndex;
            if (screens[screenIndex] != null)
            {
                screens[screenIndex].destroy();
                screens[screenIndex] = null;
            }
            screens[screenIndex] = screen;
            if (listener != null)
                screen.config.setListener(listener);
        }
    }

    public void requestSwitch(int screenIndex, boolean startTimer)
    {
        // Nothing changes until update; a later request before then overrides this one.
        pendingIndex = screenIndex;
        pendingStartTimer = startTimer;
    }


    public int getCurrentIndex()
    {
        if(screens != null && currentIndex >= 0)
            return currentIndex;
        else
            return -1;
    }

    public void requestSwitchImmediate(int screenIndex, boolean startTimer)
    {
        // Behaves the same as requestSwitch; the switch still waits for the next update.
        pendingIndex = screenIndex;
        pendingStartTimer = startTimer;
    }

    public void keyPressed(int keyCode)
    {
        // Input is dropped while a switch is pending or when no current screen exists.
        if(screens == null || pendingIndex >= 0 || currentIndex < 0 || screens[currentIndex] == null)
            return;
        BaseScreen currentScreen = screens[currentIndex];
        // One bit per key, counted from key code 48
        if (keyCode >= 48 && keyCode < 80)
            currentScreen.keyStates |= (1 << (keyCode - 48));
        currentScreen.keyPressed(keyCode);
    }

    public void keyRepeated(int keyCode)
    {
        if (screens == null || pendingIndex >= 0 || currentIndex < 0 || screens[currentIndex] == null)
            return;
        screens[currentIndex].keyRepeated(keyCode);
    }

    public void keyReleased(int keyCode)
    {
        if (screens == null || pendingIndex >= 0 || currentIndex < 0 || screens[currentIndex] == null)
            return;
        BaseScreen scr = screens[currentIndex];
        // Clears the bit keyPressed set: key 53 clears bit 5 (value 32).
        if (keyCode >= 48 && keyCode < 80)
            scr.keyStates &= ~(1 << (keyCode - 48));
        scr.keyReleased(keyCode);
    }

    public void pauseScreen()
    {
        if (screens == null || pendingIndex >= 0 || currentIndex < 0 || screens[currentIndex] == null)
            return;
        // The timer stops on pause and restarts on resume only if timerOnResume is set.
        cancelTimer();
        screens[currentIndex].pause(true);
    }

    public void resume()
    {
        if(screens == null || pendingIndex >= 0 || currentIndex < 0 || screens[currentIndex] == null)
            return;
        screens[currentIndex].resume(true);
        if(screens[currentIndex].config.resetKeys)
        {
            screens[currentIndex].keyStates = 0;
            screens[currentIndex].keysEnabled = true;
        }
        if(screens[currentIndex].config.timerOnResume)
        {
            screens[currentIndex].onTimerStart();
            startTimer();
        }
    }

    public void update()
    {
        if(screens == null)
            return;
        if(pendingIndex >= 0)
        {
            // Switch to the requested screen
            cancelTimer();
            // The outgoing screen is paused and destroyed only as its config asks.
            if(currentIndex >= 0 && screens[currentIndex] != null)
            {
                BaseScreen current = screens[currentIndex];
                if(current.config.notifyVisibility)
                    current.pause(false);
                if(current.config.destroyOnExit)
                {
                    current.destroy();
                    screens[currentIndex] = null;
                }
            }
            // If the target is out of range or its slot is empty, currentIndex stays unchanged,
            // possibly on a slot just emptied by destroyOnExit, and the request is still dropped.
            if(pendingIndex < screens.length)
                if(screens[pendingIndex] != null)
                {
                    BaseScreen active = screens[pendingIndex];
                    // previousIndex records the screen we came from, or -1 for the first switch.
                    active.previousIndex = currentIndex;
                    currentIndex = pendingIndex;
                    if(active.config.resetKeys)
                    {
                        active.keyStates = 0;
                        active.keysEnabled = true;
                    }
                    if(active.config.notifyVisibility)
                        active.resume(false);
                    if(pendingStartTimer)
                    {
                        active.onTimerStart();
                        startTimer();
                    }
                }
            pendingIndex = -1;
            // A switch uses the whole tick, so the timer is not checked until the next update.
            return;
        }
        if(currentIndex < 0 || timerDeadline < 0L)
            return;
        long now = System.currentTimeMillis();
        // Fires only once the deadline has strictly passed.
        if(timerDeadline - now < 0L)
        {
            BaseScreen cur = screens[currentIndex];
            cur.onTimer();
            if(cur.config.repeat)
            {
                cur.onTimerStart();
                startTimer();
            } else
            {
                cancelTimer();
            }
            // Key processing runs only on timer ticks, after onTimer.
            if(cur.keysEnabled)
                cur.processKeys();
            return;
        }
    }

    private void startTimer()
    {
        // For example, an interval of 100 puts the deadline 100 ms after now.
        timerDeadline = System.currentTimeMillis() + screens[currentIndex].config.interval;
    }

    private void cancelTimer()
    {
        timerDeadline = -1L;
    }

}
