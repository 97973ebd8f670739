/*
 * Key presses arrive on another thread and wait in a 16-slot queue until processKeys hands each to
 * handleKey. pause and resume turn into releaseImages and loadStateImages, and each timer tick
 * runs update and then render.
 */
package unnamed;

// The base of the game's screens: ScreenManager sets its fields and calls its hooks.
public abstract class BaseScreen
{

    public static ScreenManager manager;
    public static Object owner;
    public int index;
    public int previousIndex;
    public int keyStates;
    public boolean keysEnabled;
    public Config config = new Config();
    private int[] pressedKeys = new int[16];
    private int pressedCount;

    public class Config
    {
        public boolean resetKeys = true;
        public boolean timerOnResume = true;
        public boolean notifyVisibility = true;
        public boolean destroyOnExit = false;
        public boolean repeat = true;
        public long interval = 0L;
        public ScreenListener listener;

        public void setListener(ScreenListener listener)
        {
            this.listener = listener;
        }
    }

    public Object getGameContext()
    {
        return owner;
    }

    public void switchScreen(int screenIndex, boolean startTimer)
    {
        manager.requestSwitch(screenIndex, startTimer);
    }

    // Presses are queued here and reach handleKey once each, on the frame thread
    public synchronized void keyPressed(int keyCode)
    {
        // At most 16 presses wait between drains, and any more are dropped. Each code is stored
        // minus 48, so code 53 reaches handleKey as 5.
        if (pressedCount < pressedKeys.length)
            pressedKeys[pressedCount++] = keyCode - 48;
    }

    public void keyRepeated(int keyCode)
    {
    }

    public void keyReleased(int keyCode)
    {
    }

    public void processKeys()
    {
        int[] keys;
        int count;
        // The queue is copied and emptied under the lock, and the handlers run after it is
        // released, so keyPressed never waits on a slow handleKey.
        synchronized (this)
        {
            count = pressedCount;
            keys = new int[count];
            System.arraycopy(pressedKeys, 0, keys, 0, count);
            pressedCount = 0;
        }
        for (int i = 0; i < count; i++)
            handleKey(keys[i]);
    }

    public void pause(boolean appPaused)
    {
        releaseImages(appPaused);
    }

    public void resume(boolean appResumed)
    {
        synchronized (this)
        {
            // Presses queued before the screen came back are thrown away, so they never reach
            // handleKey.
            pressedCount = 0;
        }
        loadStateImages(appResumed);
    }

    public void onTimerStart()
    {
    }

    public void onTimer()
    {
        update();
        render();
    }

    public void handleKey(int key)
    {
    }

    public void update()
    {
    }

    public void render()
    {
    }

    public void releaseImages(boolean keepState)
    {
    }

    public void loadStateImages(boolean keepState)
    {
    }

    public void destroy()
    {
    }
}
