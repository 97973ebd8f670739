package unnamed;

import Default.CricketMidlet;

public class MainScreen extends BaseScreen {

    public GameContext view;
    public IndexedImage backgroundImage = null;
    public IndexedImage overlayImage = null;
    public long elapsedTime = 0L;
    /**
     * 0-2 = splash images, each shown for 3 seconds
     * 3 = sound on/off choice
     * 4 = blinking text prompt
     */
    public static int state = 0;
    public boolean transitionPending = false;

    public MainScreen() {
        view = (GameContext) getGameContext();
        if (CricketMidlet.logoEnabled)
            state = 2;
        else
            state = 0;
    }

    public static int getState() {
        return state;
    }

    public void handleKey(int key) {
        switch (state) {
            case 4:
                switch (key) {
                    case 8:
                    case 21:
                        view.savedState = 0;
                        view.savedSelection = 0;
                        transitionPending = true;
                        break;
                }
                break;
            case 3:
                switch (key) {
                    case 29:
                        view.soundOptionId = 20;
                        SoundPlayer.muted = false;
                        transitionPending = true;
                        break;
                    case 27:
                        view.soundOptionId = 19;
                        SoundPlayer.muted = true;
                        view.sound.play((byte) 0);
                        transitionPending = true;
                        break;
                }
                break;
        }
    }

    public void render() {

        int offsetX = 0;
        int offsetY = 0;

        view.timer.tick();
        elapsedTime += view.timer.getDeltaMs();
        if (backgroundImage != null) {
            offsetX = (view.screenWidth - backgroundImage.width) >> 1;
            offsetY = (view.screenHeight - backgroundImage.height) >> 1;
        }
        view.graphics.fill(0xFF000000);

        switch (state) {
            case 0: case 1: case 2:
                view.graphics.fill(0xFF000000);
                view.graphics.drawRegion(backgroundImage, offsetX, offsetY, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0, 1);
                if (elapsedTime >= 3000L) {
                    transitionPending = true;
                }
                break;
            case 3:
                offsetX = (view.screenWidth - view.topBanner.width) >> 1;
                view.graphics.drawRegion(view.topBanner, offsetX, 0, 0, 0, view.topBanner.width, view.topBanner.height, 0, 1);
                view.setTextColor(view.textRenderer, -1);
                view.textRenderer.drawText(view.graphics, 0, 0, view.strings[95].getBytes(), 0, 34);
                view.drawSoftKeys(3, 4, false, view.graphics);
                break;
            case 4:
                view.prepareDraw();
                offsetX = (view.screenWidth - backgroundImage.width) >> 1;
                view.graphics.drawRegion(backgroundImage, offsetX, 0, 0, 0, backgroundImage.width, backgroundImage.height, 0, 1);
                offsetX = (view.screenWidth - overlayImage.width) >> 1;
                offsetY = view.screenHeight - view.overlayHeight;
                view.graphics.fillArea(0, view.screenHeight - view.overlayHeight, view.screenWidth, view.overlayHeight, 0xFF000000, true);
                view.graphics.drawRegion(overlayImage, offsetX, offsetY, 0, 0, overlayImage.width, overlayImage.height, 0, 1);
                if (elapsedTime <= 500L) {
                    view.setTextColor(view.textRenderer, -1);
                    view.textRenderer.drawText(view.graphics, (view.screenWidth - view.textRenderer.getStringWidth(view.strings[97].getBytes(), Menu.bodyFont)) >> 1, 135, view.strings[97].getBytes(), 0, 8);
                }
                else if (elapsedTime >= 1000L) {
                    elapsedTime = 0L;
                }
                break;
        }
    }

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

    public void destroy() {
        if (backgroundImage != null) {
            backgroundImage.destroy();
            backgroundImage = null;
        }
        if (overlayImage != null) {
            overlayImage.destroy();
            overlayImage = null;
        }
        view = null;
    }

    public void releaseImages(boolean ignoreCanvas) {
        if (CricketGame.isPaused() && !ignoreCanvas) {
            view.timer.reset();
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

    public void loadStateImages(boolean ignoreCanvas) {
        if (CricketGame.isPaused() && !ignoreCanvas) {
            view.timer.reset();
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
                view.overlayHeight = overlayImage.height;
                break;
        }
        transitionPending = false;
        view.timer.reset();
        CricketGame.getInstance().refresh();
    }
}
