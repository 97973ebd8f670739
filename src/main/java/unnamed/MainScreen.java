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
                        view.menuIndex = 0;
                        view.menuOffset = 0;
                        transitionPending = true;
                        break;
                }
                break;
            case 3:
                switch (key) {
                    case 29:
                        view.soundCommand = 20;
                        SoundPlayer.muted = false;
                        transitionPending = true;
                        break;
                    case 27:
                        view.soundCommand = 19;
                        SoundPlayer.muted = true;
                        view.soundPlayer.playTone((byte) 0);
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
        elapsedTime += view.timer.deltaTime();
        if (backgroundImage != null) {
            offsetX = (view.screenWidth - backgroundImage.width) >> 1;
            offsetY = (view.screenHeight - backgroundImage.height) >> 1;
        }
        view.pixelBuffer.fill(0xFF000000);

        switch (state) {
            case 0: case 1: case 2:
                view.pixelBuffer.fill(0xFF000000);
                view.pixelBuffer.drawImage(backgroundImage, offsetX, offsetY, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0, 1);
                if (elapsedTime >= 3000L) {
                    transitionPending = true;
                }
                break;
            case 3:
                offsetX = (view.screenWidth - view.titleImage.width) >> 1;
                view.pixelBuffer.drawImage(view.titleImage, offsetX, 0, 0, 0, view.titleImage.width, view.titleImage.height, 0, 1);
                view.setFont(view.textFont, -1);
                view.textFont.drawString(view.pixelBuffer, 0, 0, view.messages[95].getBytes(), 0, 34);
                view.drawOverlay(3, 4, false, view.pixelBuffer);
                break;
            case 4:
                view.prepareFrame();
                offsetX = (view.screenWidth - backgroundImage.width) >> 1;
                view.pixelBuffer.drawImage(backgroundImage, offsetX, 0, 0, 0, backgroundImage.width, backgroundImage.height, 0, 1);
                offsetX = (view.screenWidth - overlayImage.width) >> 1;
                offsetY = view.screenHeight - view.overlayHeight;
                view.pixelBuffer.fillRect(0, view.screenHeight - view.overlayHeight, view.screenWidth, view.overlayHeight, 0xFF000000, true);
                view.pixelBuffer.drawImage(overlayImage, offsetX, offsetY, 0, 0, overlayImage.width, overlayImage.height, 0, 1);
                if (elapsedTime <= 500L) {
                    view.setFont(view.textFont, -1);
                    view.textFont.drawString(view.pixelBuffer, (view.screenWidth - view.textFont.stringWidth(view.messages[97].getBytes(), Fonts.defaultFont)) >> 1, 135, view.messages[97].getBytes(), 0, 8);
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
        if (CricketGame.hasCanvas() && !ignoreCanvas) {
            view.timer.reset();
            ((GameCanvas) CricketGame.getCanvas()).refresh();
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
        if (CricketGame.hasCanvas() && !ignoreCanvas) {
            view.timer.reset();
            ((GameCanvas) CricketGame.getCanvas()).refresh();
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
        ((GameCanvas) CricketGame.getCanvas()).refresh();
    }
}
