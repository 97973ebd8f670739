/*
 * Maps a selector's number (1, 2 or 3) and a match length onto a window that starts at firstOver
 * and spans overCount. It also carries per-instance animation state (timer, mirrored, animating),
 * which reset clears. selectOvers picks its table from GameContext.gameMode, not from the static
 * currentMode, which setCurrentMode writes for all instances at once. Callers construct with a
 * number, reset, then call selectOvers. Any combination the tables do not list leaves firstOver
 * and overCount unchanged, so reset first if zero is wanted.
 */
package unnamed;

public class FrameSelector
{
    /**
     * Start index of this selector's window; set by selectOvers and zeroed by reset.
     */
    public int firstOver;
    /**
     * Length of the window, so firstOver + overCount is the index just past it.
     */
    public int overCount;
    public boolean mirrored;
    public boolean animating;
    public int timer;
    /**
     * Chooses which of the three windows this instance takes. It is set by the constructor and not
     * cleared by reset.
     */
    public int number;
    /**
     * Static, so one value is shared by every FrameSelector; selectOvers does not read it.
     */
    public static int currentMode;

    public static void setCurrentMode(final int currentMode) {
        FrameSelector.currentMode = currentMode;
    }

    public FrameSelector(final int number) {
        this.number = number;
    }

    /**
     * Clears everything except number, so the same instance can run another selection for its
     * window slot.
     */
    public void reset() {
        this.timer = 0;
        this.firstOver = 0;
        this.overCount = 0;
        this.mirrored = false;
        this.animating = false;
    }

    /**
     * Nothing is written for a gameMode other than 0 or 1, a matchOvers value missing from that
     * mode's table, or a number outside 1 to 3. In those cases the previous firstOver and
     * overCount remain.
     */
    public void selectOvers(final int matchOvers) {
        // In every listed case the three windows sit back to back: each firstOver equals the
        // previous firstOver plus its overCount. For 40 they cover 0 to 7, 8 to 11 and 12 to 15,
        // which is 16 of the 40.
        if (GameContext.gameMode == 1) {
            switch (matchOvers) {
                // Three equal windows of 2 cover indices 0 to 5; the mode 0 entry for 10 is
                // identical.
                case 10: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 2;
                            break;
                        }
                        case 2: {
                            this.firstOver = 2;
                            this.overCount = 2;
                            break;
                        }
                        case 3: {
                            this.firstOver = 4;
                            this.overCount = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                // The first window takes 6 and the other two take 2 each, covering indices 0 to 9;
                // the mode 0 entry for 20 is identical.
                case 20: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 6;
                            break;
                        }
                        case 2: {
                            this.firstOver = 6;
                            this.overCount = 2;
                            break;
                        }
                        case 3: {
                            this.firstOver = 8;
                            this.overCount = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 40: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 8;
                            break;
                        }
                        case 2: {
                            this.firstOver = 8;
                            this.overCount = 4;
                            break;
                        }
                        case 3: {
                            this.firstOver = 12;
                            this.overCount = 4;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                // Windows of 10, 5 and 5 cover indices 0 to 19, which is 20 of the 50.
                case 50: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 10;
                            break;
                        }
                        case 2: {
                            this.firstOver = 10;
                            this.overCount = 5;
                            break;
                        }
                        case 3: {
                            this.firstOver = 15;
                            this.overCount = 5;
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
            // Mode 0 lists only 5, 10, 15 and 20, so a matchOvers of 40 or 50 leaves the fields
            // unchanged here.
            switch (matchOvers) {
                // One each: the windows start at 0, 1 and 2.
                case 5: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 1;
                            break;
                        }
                        case 2: {
                            this.firstOver = 1;
                            this.overCount = 1;
                            break;
                        }
                        case 3: {
                            this.firstOver = 2;
                            this.overCount = 1;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 10: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 2;
                            break;
                        }
                        case 2: {
                            this.firstOver = 2;
                            this.overCount = 2;
                            break;
                        }
                        case 3: {
                            this.firstOver = 4;
                            this.overCount = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                // Three windows of 3 cover indices 0 to 8.
                case 15: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 3;
                            break;
                        }
                        case 2: {
                            this.firstOver = 3;
                            this.overCount = 3;
                            break;
                        }
                        case 3: {
                            this.firstOver = 6;
                            this.overCount = 3;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case 20: {
                    switch (this.number) {
                        case 1: {
                            this.firstOver = 0;
                            this.overCount = 6;
                            break;
                        }
                        case 2: {
                            this.firstOver = 6;
                            this.overCount = 2;
                            break;
                        }
                        case 3: {
                            this.firstOver = 8;
                            this.overCount = 2;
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
