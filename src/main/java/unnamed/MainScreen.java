/*
 * Runs the opening screens as a five-state machine: splash images, a sound choice, then a blinking
 * prompt before switching to screen 1. render draws the current state each frame and flags a
 * transition after three seconds on a splash, while handleKey flags transitions in the two
 * interactive states. update carries out a flagged transition by releasing the old images, moving
 * the state on and loading the new state's images. loadStateImages then clears the flag, and both
 * image steps skip their work while the game is paused.
 */
package unnamed;

import Default.CricketMidlet;

public class MainScreen extends BaseScreen {

    public GameContext context;
    public IndexedImage backgroundImage = null;
    public IndexedImage overlayImage = null;
    /**
     * Milliseconds since the last transition, summed from the context timer; in state 4 it cycles
     * from 0 to 1000.
     */
    public long elapsedTime = 0L;
    /**
     * 0-2 = splash images, each shown for 3 seconds
     * 3 = sound on/off choice
     * 4 = blinking text prompt
     */
    public static int state = 0;
    /**
     * Set by render or handleKey and acted on by update; cleared only when loadStateImages runs to
     * completion.
     */
    public boolean transitionPending = false;

    /**
     * With logoEnabled the splashes start at state 2, which update then leads to 0 and 1;
     * otherwise only states 0 and 1 are shown.
     */
    public MainScreen() {
        context = (GameContext) getGameContext();
        if (CricketMidlet.logoEnabled)
            state = 2;
        else
            state = 0;
    }

    public static int getState() {
        return state;
    }

    /**
     * Only states 3 and 4 react to keys; splash states advance by time alone. In state 4 either of
     * two codes resets the menu return state and selection to 0. In state 3 one code turns sound
     * off and stores option id 20, another turns it on, plays sound 0 and stores 19.
     */
    public void handleKey(int key) {
        switch (state) {
            case 4:
                switch (key) {
                    case 8:
                    case 21:
                        context.returnMenuState = 0;
                        context.returnMenuSelection = 0;
                        transitionPending = true;
                        break;
                }
                break;
            case 3:
                switch (key) {
                    case 29:
                        context.soundOptionId = 20;
                        SoundPlayer.soundEnabled = false;
                        transitionPending = true;
                        break;
                    case 27:
                        context.soundOptionId = 19;
                        SoundPlayer.soundEnabled = true;
                        context.sound.play((byte) 0);
                        transitionPending = true;
                        break;
                }
                break;
        }
    }

    /**
     * Advances the timer, adds its delta to elapsedTime and draws the current state; state changes
     * only through transitionPending.
     */
    public void render() {

        int offsetX = 0;
        int offsetY = 0;

        context.timer.tick();
        elapsedTime += context.timer.getDeltaMs();
        if (backgroundImage != null) {
            // Centres the background: a 240-wide screen and a 200-wide image give (240 - 200) >> 1
            // = 20.
            offsetX = (context.screenWidth - backgroundImage.width) >> 1;
            offsetY = (context.screenHeight - backgroundImage.height) >> 1;
        }
        context.graphics.fill(0xFF000000);

        switch (state) {
            case 0: case 1: case 2:
                context.graphics.fill(0xFF000000);
                context.graphics.drawRegion(backgroundImage, offsetX, offsetY, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0, 1);
                if (elapsedTime >= 3000L) {
                    transitionPending = true;
                }
                break;
            case 3:
                offsetX = (context.screenWidth - context.topBanner.width) >> 1;
                context.graphics.drawRegion(context.topBanner, offsetX, 0, 0, 0, context.topBanner.width, context.topBanner.height, 0, 1);
                context.setTextColor(context.textRenderer, -1);
                context.textRenderer.drawText(context.graphics, 0, 0, context.strings[95].getBytes(), 0, 34);
                context.drawSoftKeys(3, 4, false, context.graphics);
                break;
            case 4:
                context.prepareDraw();
                offsetX = (context.screenWidth - backgroundImage.width) >> 1;
                context.graphics.drawRegion(backgroundImage, offsetX, 0, 0, 0, backgroundImage.width, backgroundImage.height, 0, 1);
                offsetX = (context.screenWidth - overlayImage.width) >> 1;
                // The overlay sits at the bottom, using the height stored by loadStateImages, and
                // its strip is cleared before drawing.
                offsetY = context.screenHeight - context.overlayHeight;
                context.graphics.fillArea(0, context.screenHeight - context.overlayHeight, context.screenWidth, context.overlayHeight, 0xFF000000, true);
                context.graphics.drawRegion(overlayImage, offsetX, offsetY, 0, 0, overlayImage.width, overlayImage.height, 0, 1);
                // The prompt shows while elapsedTime is at most 500 and stays hidden until 1000,
                // when the counter restarts, giving a one-second blink cycle.
                if (elapsedTime <= 500L) {
                    context.setTextColor(context.textRenderer, -1);
                    context.textRenderer.drawText(context.graphics, (context.screenWidth - context.textRenderer.getStringWidth(context.strings[97].getBytes(), Menu.bodyFont)) >> 1, 135, context.strings[97].getBytes(), 0, 8);
                }
                else if (elapsedTime >= 1000L) {
                    elapsedTime = 0L;
                }
                break;
        }
    }

    /**
     * Screens run in the order 2, 0, 1, 3, 4; each step resets elapsedTime, frees the old images,
     * then loads the next state's, and state 4 hands over to screen 1.
     */
    public void update() {
        if (transitionPending) {
            switch (state) {
                case 0:
                    elapsedTime = 0L;
                    releaseImages(false);
                    state = 1;
                    loadStateImages(false);
                    break;
                case 2:
                    elapsedTime = 0L;
                    releaseImages(false);
                    state = 0;
                    loadStateImages(false);
                    break;
                case 1:
                    elapsedTime = 0L;
                    releaseImages(false);
                    state = 3;
                    loadStateImages(false);
                    break;
                case 3:
                    elapsedTime = 0L;
                    releaseImages(false);
                    state = 4;
                    loadStateImages(false);
                    break;
                case 4:
                    switchScreen(1, true);
                    break;
            }
        }
    }

    /**
     * Destroys both images and drops the context, so the screen cannot render afterwards.
     */
    public void destroy() {
        if (backgroundImage != null) {
            backgroundImage.destroy();
            backgroundImage = null;
        }
        if (overlayImage != null) {
            overlayImage.destroy();
            overlayImage = null;
        }
        context = null;
    }

    /**
     * While the game is paused and keepState is false, this resets the timer and refreshes
     * instead, keeping the images.
     */
    public void releaseImages(boolean keepState) {
        if (CricketGame.isPaused() && !keepState) {
            context.timer.reset();
            CricketGame.getInstance().refresh();
            return;
        }
        if (backgroundImage != null) {
            backgroundImage.destroy();
            backgroundImage = null;
        }
        if (overlayImage != null) {
            overlayImage.destroy();
            overlayImage = null;
        }
    }

    /**
     * The same pause rule applies here; when it triggers, transitionPending stays set and no image
     * is loaded.
     */
    public void loadStateImages(boolean keepState) {
        if (CricketGame.isPaused() && !keepState) {
            context.timer.reset();
            CricketGame.getInstance().refresh();
            return;
        }
        switch (state) {
            case 0:
                if (backgroundImage == null)
                    backgroundImage = new IndexedImage();
                if (overlayImage != null)
                    overlayImage = null;
                backgroundImage.loadById(28672, null);
                break;
            case 1:
                if (backgroundImage == null)
                    backgroundImage = new IndexedImage();
                if (overlayImage != null)
                    overlayImage = null;
                backgroundImage.loadById(22528, null);
                break;
            case 2:
                if (backgroundImage == null)
                    backgroundImage = new IndexedImage();
                if (overlayImage != null)
                    overlayImage = null;
                backgroundImage.loadById(9217, null);
                break;
            case 3:
                if (backgroundImage != null)
                    backgroundImage = null;
                if (overlayImage != null)
                    overlayImage = null;
                break;
            case 4:
                if (backgroundImage == null)
                    backgroundImage = new IndexedImage();
                if (overlayImage == null)
                    overlayImage = new IndexedImage();
                backgroundImage.loadById(25601, null);
                overlayImage.loadById(25600,null);
                // render uses this height to place and clear the overlay strip at the bottom.
                context.overlayHeight = overlayImage.height;
                break;
        }
        // Reached only when not skipped for a pause, so the flag is cleared only once the state's
        // images are in place.
        transitionPending = false;
        context.timer.reset();
        CricketGame.getInstance().refresh();
    }
}
