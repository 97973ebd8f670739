package unnamed;

public class FrameSelector
{
    public int frameStart;
    public int frameCount;
    public boolean mirrored;
    public boolean animating;
    public int timer;
    public int mode;
    public static int currentMode;

    public static void setCurrentMode(final int currentMode) {
        FrameSelector.currentMode = currentMode;
    }

    public FrameSelector(final int mode) {
        this.mode = mode;
    }

    public void reset() {
        this.timer = 0;
        this.frameStart = 0;
        this.frameCount = 0;
        this.mirrored = false;
        this.animating = false;
    }

    public void selectFrames(final int n) {
        if (GameContext.gameMode == 1) {
            switch (n) {
                case 10: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 2;
                            break;
                        }
                        case 2: {
                            this.frameStart = 2;
                            this.frameCount = 2;
                            break;
                        }
                        case 3: {
                            this.frameStart = 4;
                            this.frameCount = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 20: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 6;
                            break;
                        }
                        case 2: {
                            this.frameStart = 6;
                            this.frameCount = 2;
                            break;
                        }
                        case 3: {
                            this.frameStart = 8;
                            this.frameCount = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 40: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 8;
                            break;
                        }
                        case 2: {
                            this.frameStart = 8;
                            this.frameCount = 4;
                            break;
                        }
                        case 3: {
                            this.frameStart = 12;
                            this.frameCount = 4;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 50: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 10;
                            break;
                        }
                        case 2: {
                            this.frameStart = 10;
                            this.frameCount = 5;
                            break;
                        }
                        case 3: {
                            this.frameStart = 15;
                            this.frameCount = 5;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
            }
        }
        else if (GameContext.gameMode == 0) {
            switch (n) {
                case 5: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 1;
                            break;
                        }
                        case 2: {
                            this.frameStart = 1;
                            this.frameCount = 1;
                            break;
                        }
                        case 3: {
                            this.frameStart = 2;
                            this.frameCount = 1;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 10: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 2;
                            break;
                        }
                        case 2: {
                            this.frameStart = 2;
                            this.frameCount = 2;
                            break;
                        }
                        case 3: {
                            this.frameStart = 4;
                            this.frameCount = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 15: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 3;
                            break;
                        }
                        case 2: {
                            this.frameStart = 3;
                            this.frameCount = 3;
                            break;
                        }
                        case 3: {
                            this.frameStart = 6;
                            this.frameCount = 3;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 20: {
                    switch (this.mode) {
                        case 1: {
                            this.frameStart = 0;
                            this.frameCount = 6;
                            break;
                        }
                        case 2: {
                            this.frameStart = 6;
                            this.frameCount = 2;
                            break;
                        }
                        case 3: {
                            this.frameStart = 8;
                            this.frameCount = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
