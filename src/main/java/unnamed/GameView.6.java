package unnamed;

public class GameView {
    public static Cursor cursor;
    public static Player player;
    public AnimState animState;
    public Body[] bodies;
    public CardPanel cardPanel;
    public ArrowSlot[] arrowSlots;
    public SlotPanel slotPanel;
    public ButtonPair buttonPair;
    public Indicator indicator;
    public static GuideLine groundLine;
    public static GuideLine guides;
    public static GuideLine matrixC;
    public static GuideLine leftLine;
    public static GuideLine matrixE;
    public static GuideLine bottomBound;
    public static GuideLine aimVector;
    public static Bounds areaRect;

    // Sets up the pieces (offset, scale, delay and four-corner shape) of each body pose.
    public void initBodies() {
        Vec2 a = new Vec2();
        Vec2 b = new Vec2();
        Vec2 c = new Vec2();
        Vec2 d = new Vec2();

        for (int i=0; i < 12; i++) {
            switch(i) {
                case 1:
                    bodies[i].pieceCount = 2;
                    bodies[i].frameCount = 5;
                    bodies[i].kind = 0;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(3,55);
                                bodies[i].scales[j] = 0.45f;
                                bodies[i].delays[j] = 5;

                                a.set(8, 45-9);
                                b.set(5, 45+7);
                                c.set(-1, 45+6);
                                d.set(1, 45-9);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(16,55);
                                bodies[i].scales[j] = 0.55f;
                                bodies[i].delays[j] = 6;

                                a.set(16, 45-23);
                                b.set(21, 45-12);
                                c.set(14, 45-9);
                                d.set(10, 45-21);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 2:
                    bodies[i].pieceCount = 3;
                    bodies[i].frameCount = 4;
                    bodies[i].kind = 1;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(3-22,55-6);
                                bodies[i].scales[j] = 0.3f;
                                bodies[i].delays[j] = 3;

                                a.set(-9, 17);
                                b.set(-28, 17);
                                c.set(-28, 10);
                                d.set(-9, 10);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(22-42,55-6);
                                bodies[i].scales[j] = 0.4f;
                                bodies[i].delays[j] = 4;

                                a.set(-11, 9);
                                b.set(-29, 13);
                                c.set(-29, 6);
                                d.set(-14, 3);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 2:
                                bodies[i].offsets[j].set(-18, 52);
                                bodies[i].scales[j] = 0.5f;
                                bodies[i].delays[j] = 5;

                                a.set(-15, 13);
                                b.set(-28, 6);
                                c.set(-24, 1);
                                d.set(-10, 7);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 3:
                    bodies[i].pieceCount = 3;
                    bodies[i].frameCount = 4;
                    bodies[i].kind = 1;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(-7,50);
                                bodies[i].scales[j] = 0.3f;
                                bodies[i].delays[j] = 3;

                                a.set(-6, 28);
                                b.set(-16, 16);
                                c.set(-10, 12);
                                d.set(-2, 20);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(-2,50);
                                bodies[i].scales[j] = 0.4f;
                                bodies[i].delays[j] = 4;

                                a.set(4, 32);
                                b.set(-6, 47);
                                c.set(-11, 45);
                                d.set(-1, 29);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 2:
                                bodies[i].offsets[j].set(6,77);
                                bodies[i].scales[j] = 0.5f;
                                bodies[i].delays[j] = 5;

                                a.set(9, 16);
                                b.set(8, 30);
                                c.set(0, 30);
                                d.set(1, 16);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 4:
                    bodies[i].pieceCount = 4;
                    bodies[i].frameCount = 7;
                    bodies[i].kind = 1;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(25-9,55);
                                bodies[i].scales[j] = 0.37f;
                                bodies[i].delays[j] = 6;

                                a.set(25-16, 55-33);
                                b.set(25-2,  55-34);
                                c.set(25-2,  55-28);
                                d.set(25-16, 55-27);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(25-23,55);
                                bodies[i].scales[j] = 0.44f;
                                bodies[i].delays[j] = 7;

                                a.set(25-20, 55-21);
                                b.set(25-20, 55-8);
                                c.set(25-26, 55-8);
                                d.set(25-26, 55-21);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 2:
                                bodies[i].offsets[j].set(25-44,55+1);
                                bodies[i].scales[j] = 0.51f;
                                bodies[i].delays[j] = 8;

                                a.set(-7, 36);
                                b.set(-29, 43);
                                c.set(-30, 35);
                                d.set(-10, 28);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 3:
                                bodies[i].offsets[j].set(25-46,55);
                                bodies[i].scales[j] = 0.58f;
                                bodies[i].delays[j] = 9;

                                a.set(-13, 31);
                                b.set(-30, 31);
                                c.set(-30, 24);
                                d.set(-13, 24);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 5:
                    bodies[i].pieceCount = 4;
                    bodies[i].frameCount = 4;
                    bodies[i].kind = 1;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(34-57,55-5);
                                bodies[i].scales[j] = 0.3f;
                                bodies[i].delays[j] = 3;

                                a.set(-11, 36);
                                b.set(-32, 31);
                                c.set(-32, 23);
                                d.set(-12, 27);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(34-48,55-2);
                                bodies[i].scales[j] = 0.4f;
                                bodies[i].delays[j] = 4;

                                a.set(-5, 35);
                                b.set(-16, 43);
                                c.set(-20, 38);
                                d.set(-11, 31);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 2:
                                bodies[i].offsets[j].set(34-23,51);
                                bodies[i].scales[j] = 0.5f;
                                bodies[i].delays[j] = 5;

                                a.set(5, 29);
                                b.set(21, 38);
                                c.set(19, 43);
                                d.set(0, 34);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 3:
                                bodies[i].offsets[j].set(34-22,51);
                                bodies[i].scales[j] = 0.6f;
                                bodies[i].delays[j] = 6;

                                a.set(2, 24);
                                b.set(21, 22);
                                c.set(21, 28);
                                d.set(2, 32);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 6:
                    bodies[i].pieceCount = 2;
                    bodies[i].frameCount = 3;
                    bodies[i].kind = 0;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(5,53);
                                bodies[i].scales[j] = 0.35f;
                                bodies[i].delays[j] = 3;

                                a.set(9,34);
                                b.set(8,49);
                                c.set(2,49);
                                d.set(2,34);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(5,53);
                                bodies[i].scales[j] = 0.5f;
                                bodies[i].delays[j] = 4;

                                a.set(9,34);
                                b.set(8,49);
                                c.set(2,49);
                                d.set(2,34);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 7:
                    bodies[i].pieceCount = 3;
                    bodies[i].frameCount = 3;
                    bodies[i].kind = 1;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(6,50);
                                bodies[i].scales[j] = 0.25f;
                                bodies[i].delays[j] = 2;

                                a.set(10,31);
                                b.set(20,47);
                                c.set(3,47);
                                d.set(3,31);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(6,50);
                                bodies[i].scales[j] = 0.35f;
                                bodies[i].delays[j] = 3;

                                a.set(10,31);
                                b.set(20,47);
                                c.set(3,47);
                                d.set(3,31);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 2:
                                bodies[i].offsets[j].set(6,50);
                                bodies[i].scales[j] = 0.5f;
                                bodies[i].delays[j] = 4;

                                a.set(10,31);
                                b.set(20,47);
                                c.set(3,47);
                                d.set(3,31);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 8:
                    bodies[i].pieceCount = 2;
                    bodies[i].frameCount = 3;
                    bodies[i].kind = 0;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(1,48);
                                bodies[i].scales[j] = 0.45f;
                                bodies[i].delays[j] = 3;

                                a.set(-9, 2);
                                b.set(13, 1);
                                c.set(13, 6);
                                d.set(-9, 5);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                            case 1:
                                bodies[i].offsets[j].set(26,43);
                                bodies[i].scales[j] = 0.55f;
                                bodies[i].delays[j] = 4;

                                a.set(14, -2);
                                b.set(36, -1);
                                c.set(37, 6);
                                d.set(15, 7);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                case 9:
                    bodies[i].pieceCount = 1;
                    bodies[i].frameCount = 2;
                    bodies[i].kind = 0;

                    for (int j=bodies[i].pieceCount-1; j >= 0; j--) {
                        switch(j) {
                            case 0:
                                bodies[i].offsets[j].set(-4,49);
                                bodies[i].scales[j] = 0.35f;
                                bodies[i].delays[j] = 2;

                                a.set(3, 31);
                                b.set(-9, 43);
                                c.set(-11, 37);
                                d.set(-2, 26);
                                bodies[i].shapes[j].setCorners(a,b,c,d);
                                break;
                        }
                    }
                    break;
                default:
                    bodies[i].reset();
                    break;
            }
        }

        a = null; b = null; c = null; d = null;
    }

    public void initPanels() {
        for (int i=0; i < 2; i++) {
            switch(i) {
                case 1:
                    arrowSlots[i].cursorOffset.set(41,152);
                    arrowSlots[i].labelOffset.set(17,-1-11);
                    arrowSlots[i].row = 14;
                    arrowSlots[i].labelHeight = slotPanel.grid.getFrame(1,arrowSlots[i].row-1).height;
                    break;
                default:
                    arrowSlots[i].cursorOffset.set(41,142+20);
                    arrowSlots[i].labelOffset.set(13,-15-36);
                    arrowSlots[i].row = 16;
                    arrowSlots[i].labelHeight = slotPanel.grid.getFrame(0,arrowSlots[i].row-1).height;
                    break;
            }
        }
    }

    public void drawBounds() {
        areaRect.setBounds(
                        player.bounds.x - (player.bounds.width >> 1),
                        player.bounds.y - (player.bounds.height >> 1)
                        , player.bounds.width , player.bounds.height);
    }

    public void updateLabels() {
        indicator.highlightHeight = cardPanel.grid.getFrame(2, bodies[2].frameCount).height;
        indicator.baseHeight = cardPanel.grid.getFrame(0, 0).height;
    }

    public void updateGuides() {
        Bounds r;

        r = buttonPair.sheet.getFrame(0,0);
        int yA = buttonPair.origin.y + animState.offset.y + r.height - (r.height >> 3);
        r = cardPanel.grid.getFrame(0,0);
        int yB = (int)guides.start.y - (r.height >> 4);
        int yM = yA + (yB - yA >> 1);

        if (cardPanel.getMode() == 0) {
            leftLine.setCoords(
                            buttonPair.bounds.x - r.width,
                            guides.start.y - (r.height >> 4),
                            buttonPair.bounds.x + buttonPair.bounds.width,
                            guides.start.y - (r.height >> 4));
        }
        else {
            leftLine.setCoords(
                            buttonPair.bounds.x,
                            guides.start.y - (r.height >> 4),
                            buttonPair.bounds.x + buttonPair.bounds.width + r.width,
                            guides.start.y - (r.height >> 4)
            );
        }
        bottomBound.setCoords(0, yB, Screen.width, yB);
        matrixE.setCoords(0, yA, Screen.width, yA);
        aimVector.setCoords(0, yM, Screen.width, yM);

        r = null;
    }

    public void updateHorizon() {
        Bounds r;
        r = cardPanel.grid.getSpan(10, 0, cardPanel.grid.getFrameCount(10));
        guides.start.x = cursor.x + animState.offset.x - (r.x << 1);
        guides.end.x = cursor.x + animState.offset.x + (r.x << 1);
        r = cardPanel.grid.getFrame(0,0);
        guides.start.y = cursor.y + animState.offset.y + r.height;
        guides.end.y = guides.start.y;
        groundLine.setCoords(0, guides.start.y + (r.height >> 3), Screen.width, guides.start.y + (r.height >> 3));
        r = null;
    }

    public void updateTether() {
        Vec2 a = player.getAnchorPoint();
        Vec2 b = player.getTargetPoint();
        b.subtract(a);
        a.subtract(b);
        matrixC.setEndpoints(a, player.getTargetPoint());
        b = null; a= null;
    }
}
