/*
 * The first showNotify starts one frame thread. That thread builds the GameContext and a
 * ScreenManager with three screens, then loops: update, repaint, and sleep out the rest of the
 * frame. onLifecycleEvent holds the same lock as manager.update, so a pause, resume or destroy
 * never lands in the middle of an update.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import Default.CricketMidlet;

// The game's canvas: builds the game once it is shown, runs the frame loop and follows the MIDlet's lifecycle.
public class CricketGame extends GameCanvas implements Runnable
{

    public static CricketGame instance;
    public static boolean settingsSaved;
    public static boolean loading;
    public static int loadStage;
    public static boolean vibrationSupported;
    public static boolean vibrationEnabled;
    private static boolean paused;
    private Thread thread;
    private boolean running;

    public CricketGame(CricketMidlet midlet)
    {
        super(midlet);
        instance = this;
    }

    public static CricketGame getInstance()
    {
        return instance;
    }

    public static boolean isPaused()
    {
        return paused;
    }

    public void showNotify()
    {
        // showNotify can come more than once; only the first call starts a thread.
        if (thread == null)
        {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public void run()
    {
        // The context is made before the screens because Game's constructor reads GameContext
        // fields.
        GameContext.instance = new GameContext(getWidth(), getHeight());
        vibrationSupported = Display.getDisplay(midlet).vibrate(0);
        manager = new ScreenManager();
        manager.init(3, GameContext.instance);
        manager.setScreen(0, new MainScreen(), null);
        manager.setScreen(1, new CricketScreen(), null);
        manager.setScreen(2, new Game(), null);
        manager.requestSwitch(0, true);
        while (running)
        {
            long start = System.currentTimeMillis();
            if (!paused && running)
            {
                synchronized (this)
                {
                    manager.update();
                }
                repaint();
                serviceRepaints();
            }
            // With frameDelay 50 and a frame that took 30 ms, the sleep is 20 ms. A frame that
            // overran, or frameDelay when fixedFrame is off, gives a 1 ms sleep.
            long wait = Timing.frameDelay - (System.currentTimeMillis() - start);
            if (!Timing.fixedFrame || wait < 1L)
                wait = 1L;
            try
            {
                Thread.sleep(wait);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public void vibrate()
    {
        Display.getDisplay(midlet).vibrate(200);
    }

    // 1 pause, 2 resume, 3 destroy
    public synchronized void onLifecycleEvent(int event)
    {
        switch (event)
        {
        case 1:
            // The screen is paused and the sound stopped only once, and only after run has built
            // the manager.
            if (!paused && manager != null)
            {
                manager.pauseScreen();
                GameContext.sound.stop();
            }
            paused = true;
            break;

        case 2:
            if (paused && manager != null)
            {
                paused = false;
                manager.resume();
            }
            paused = false;
            break;

        case 3:
            // The loop ends after its current sleep. sound is checked for null because destroy can
            // come before the context exists.
            running = false;
            settingsSaved = true;
            if (GameContext.sound != null)
                GameContext.sound.stop();
            midlet.notifyDestroyed();
            break;
        }
    }
}
