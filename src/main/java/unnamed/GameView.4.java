package unnamed;

/**
 * Main gameplay view: balls, paddles and their rendering.
 */
public class GameView {

    /** Reference point of the middle column (column 3) */
    public static Point boardCenter;
    public static Vector2 aimOrigin;
    public Vector2 aimTarget;
    /** Camera offset subtracted from every draw position */
    public static Point charge;
    public static BallPhysics playPiece;
    public BallAnimation gesture;
    public InputState touchAnchor;
    public Mover[] paces;
    public PointerAnimation[] directions;
    public SpriteSheet throttle;
    public int state;
    public boolean debounce = false;
    /** Stop positions of the paddles; [0][0] and [1][0] are the x stops */
    public int[][] terrain;
    public LineSegment ink;
    public static boolean foregroundLock = false;

    public void facePointer(Mover agent, float tick) {
        agent.elapsedTime += tick;
        float boundary = Math.abs(agent.sequenceIndex / Mover.VELOCITY);
        if (Mover.startDelay - agent.elapsedTime > boundary && !agent.isPaused) {
            return;
        }

        if (!agent.isPaused) {
            agent.walk();
            agent.isPaused = true;
        }

        if (!agent.isDone) {
            agent.moveTime += tick;
            float range = agent.moveTime * Mover.VELOCITY;
            agent.location.x = agent.origin.x + range * MathUtils.cosDegrees(agent.degrees);
            agent.location.y = agent.origin.y - range * MathUtils.sinDegrees(agent.degrees);
            agent.drawPoint.x = (int) agent.location.x;
            agent.drawPoint.y = (int) agent.location.y;
            if (overlaps((int) agent.destination.x, (int) agent.destination.y, 1, 1,
                    (int) (agent.location.x - agent.width / 2.0F),
                    (int) (agent.location.y - Mover.height / 2.0F),
                    (int) (agent.width - agent.width / 4.0F), (int) Mover.height)) {
                agent.isDone = true;
                agent.bounce(false);
            }
        }

        if (!Mover.locked && Mover.phase != 7) {
            if (overlaps((int) playPiece.getLocation().x, (int) playPiece.getLocation().y, 2, 2,
                    (int) (agent.location.x - agent.width / 2.0F),
                    (int) (agent.location.y - Mover.height / 2.0F), (int) agent.width,
                    (int) Mover.height)) {
                setMoverState(agent, 2);
            } else if (agent.state == 8) {
                agent.isDone = false;
                aimTarget = angleOfTravel(playPiece.getUpValue());
                agent.origin.copyFrom(agent.location);
                agent.degrees = BallPhysics.angleTo(agent.origin, aimTarget);
                setMoverState(agent, 1);
                agent.walk();
            }
        }

        if (!Mover.locked && agent.isDone && playPiece.isMoving() && !debounce) {
            agent.isDone = false;
            aimTarget = angleOfTravel(playPiece.getUpValue());
            agent.origin.copyFrom(agent.location);
            agent.degrees = BallPhysics.angleTo(agent.origin, aimTarget);
            setMoverState(agent, 1);
            agent.walk();
        }
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x2 + w2 >= x1 && y2 + h2 >= y1 && x1 + w1 >= x2 && y1 + h1 >= y2;
    }

    public void stepBall(Mover agent) {
        if (!agent.stopped) {
            agent.stopSequence();
        } else {
            agent.restartSequence();
        }
    }

    public void drawAimLine(Mover agent) {
        if (Mover.isStopped) {
            return;
        }
        Vector2 start = new Vector2();
        start.set(agent.drawPoint.x, agent.drawPoint.y);
        playPiece.setFrozen(false);
        playPiece.setGuided(true);
        playPiece.setActive(true);
        playPiece.aimAt(start, aimOrigin, 40f, 0);
    }

    public void initBoardPieces() {
        for (int i = 0; i < 11; i++) {
            Point result = new Point();
            result.copyFrom(paces[i].getPosition());
            paces[i].updatePlayback();
            result = null;
        }
    }

    public void updatePaddleFrames() {
        for (int i = 0; i < 2; i++) {
            directions[i].updatePlayback();
        }
    }

    /**
     * Draws the status icons.
     */
    public void drawStatusIcons() {
        Screen.buffer.drawImage(throttle, (int) (430 - charge.x), (int) (256 - charge.y), 6, 0, 6, (int) throttle.getHeight(),
                0, 1);

        int bX = 304;
        int bY = 240;
        int bXdelta = -1;
        int opt = 0;
        if (gesture.getMode() == 1) {
            bX = 304;
            bY = 282;
            bXdelta = 5;
            opt = 1;
        }

        Screen.buffer.drawImage(throttle, (int) (bX - charge.x), (int) (bY - charge.y), 0, 0, 6, (int) throttle.getHeight(),
                0, 1);
        if (touchAnchor.hasFlag(8)) {
            Screen.buffer.drawImage(throttle, (int) (bX + bXdelta - charge.x), (int) (bY - 2 - charge.y), 12, 0, 2, 7, opt, 1);
        } else if (touchAnchor.hasFlag(4)) {
            Screen.buffer.drawImage(throttle, (int) (430 - charge.x), (int) (255 - 2 - charge.y), 12, 0, 2, 7, 0, 1);
        }
    }

    /**
     * Draws both paddles relative to the camera and advances their animations.
     *
     * @param delta
     * @param tick
     */
    public void drawPaddles(float delta, long tick) {
        for (int i = 0; i < 2; i++) {
            int drawX = (int) (directions[i].location.x - directions[i].width / 2.0F - charge.x);
            int drawY = (int) (directions[i].location.y - directions[i].height / 2.0F - charge.y);
            directions[i].drawer.draw(directions[i].mode, drawX, drawY);
            directions[i].update(delta, tick);
        }
    }


    public void updatePaddles(float delta, long animationTime) {
        // Time a paddle needs to travel from one stop to the other
        float moveInterval = MathUtils
                .absValue(terrain[0][0] - terrain[1][0]) / ((PointerAnimation.VELOCITY * 2) * MathUtils.cosDegreesInt(0));

        switch (state) {
            case 0:
                for (int i = 0; i < directions.length; i++) {

                    if (directions[i].state != 0) {
                        directions[i].elapsedTime += delta;
                        float total = directions[i].elapsedTime * 2 * PointerAnimation.VELOCITY;
                        // Mode 3 moves right until it reaches the first stop
                        if (directions[i].mode == 3) {
                            if (directions[i].location.x < terrain[0][0]) {
                                directions[i].location.x = directions[i].origin.x + total
                                        * MathUtils.cosDegreesInt(0);
                                directions[i].location.y = directions[i].origin.y - total
                                        * MathUtils.sinDegreesInt(0);
                            } else {
                                directions[i].setup(terrain[0][0], directions[i].origin.y, 0, 0);
                                directions[i].snapTo(directions[i].state, directions[i].mode,
                                        (int) MathUtils.roundHalfAway(directions[i].location.x),
                                        (int) MathUtils.roundHalfAway(directions[i].location.y));
                                directions[i].elapsedTime = 0f;
                                if (PointerAnimation.frameCount != 6 && PointerAnimation.frameCount != 4) {
                                    if (!foregroundLock) {
                                        PointerAnimation.frameCount++;
                                    } else {
                                        foregroundLock = false;
                                    }
                                }
                            }
                        }
                        // Mode 2 moves left until it reaches the second stop
                        else if (directions[i].mode == 2) {
                            if (directions[i].location.x > terrain[1][0]) {
                                directions[i].location.x = directions[i].origin.x + total
                                        * MathUtils.cosDegreesInt(180);
                                directions[i].location.y = directions[i].origin.y - total
                                        * MathUtils.sinDegreesInt(180);
                            } else {
                                directions[i].setup(terrain[1][0], directions[i].origin.y, 0, 1);
                                directions[i].snapTo(directions[i].state, directions[i].mode,
                                        (int) MathUtils.roundHalfAway(directions[i].location.x),
                                        (int) MathUtils.roundHalfAway(directions[i].location.y));
                                directions[i].elapsedTime = 0f;
                            }
                        }
                    }
                }

                if (Mover.launched && playPiece.isMoving()) {
                    playPiece.setActive(false);
                    if (!touchAnchor.isBusy()) {

                        int debugDistance = 5;

                        if (directions[0].mode == 2 && directions[0].location.x - (terrain[1][0] - debugDistance) > 0.0F) {
                            PointerAnimation.passed = true;
                            touchAnchor.addFlag(8);
                        }
                        if (directions[0].mode == 3 && directions[0].location.x - (terrain[0][0] - debugDistance) < 0.0F) {
                            PointerAnimation.passed = true;
                            touchAnchor.addFlag(8);
                        }
                        touchAnchor.setStage(PointerAnimation.frameCount);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < directions.length; i++) {
                    if (directions[i].state != 0) {
                        directions[i].elapsedTime += delta;
                        float total = directions[i].elapsedTime * 2 * PointerAnimation.VELOCITY;

                        // Mode 3 moves right until it reaches the first stop
                        if (directions[i].mode == 3) {
                            if (directions[i].location.x < terrain[0][0]) {
                                directions[i].location.x = directions[i].origin.x + total
                                        * MathUtils.cosDegreesInt(0);
                                directions[i].location.y = directions[i].origin.y - total
                                        * MathUtils.sinDegreesInt(0);
                            } else {
                                directions[i].pauseTime += directions[i].elapsedTime;
                                if (PointerAnimation.sharedElapsed
                                        - directions[i].pauseTime >= moveInterval
                                        && !Mover.isStopped) {
                                    directions[i].snapTo(directions[i].state, directions[i].mode,
                                            (int) MathUtils.roundHalfAway(directions[i].location.x),
                                            (int) MathUtils.roundHalfAway(directions[i].location.y));
                                    directions[i].elapsedTime = 0f;
                                    if ((touchAnchor.flags & 0x200) == 512
                                            || (touchAnchor.flags & 0x100) == 256
                                            || PointerAnimation.passed) {
                                        directions[i].setup(terrain[0][0], directions[i].origin.y, 0, 0);
                                    } else {
                                        directions[i].setup(terrain[0][0], directions[i].origin.y, 1, 2);
                                        PointerAnimation.frameCount++;
                                    }
                                } else {
                                    directions[i].setup(terrain[0][0], directions[i].origin.y, 0, 0);
                                    directions[i].snapTo(directions[i].state, directions[i].mode,
                                            (int) MathUtils.roundHalfAway(directions[i].location.x),
                                            (int) MathUtils.roundHalfAway(directions[i].location.y));
                                    directions[i].elapsedTime = 0f;
                                    PointerAnimation.frameCount++;
                                }
                            }
                        }
                        // Mode 2 moves left until it reaches the second stop
                        else if (directions[i].mode == 2) {
                            if (directions[i].location.x > terrain[1][0]) {
                                directions[i].location.x = directions[i].origin.x + total
                                        * MathUtils.cosDegreesInt(180);
                                directions[i].location.y = directions[i].origin.y - total
                                        * MathUtils.sinDegreesInt(180);
                            } else {
                                directions[i].pauseTime += directions[i].elapsedTime;
                                if (PointerAnimation.sharedElapsed
                                        - directions[i].pauseTime >= moveInterval
                                        && !Mover.isStopped) {
                                    directions[i].snapTo(directions[i].state, directions[i].mode,
                                            (int) MathUtils.roundHalfAway(directions[i].location.x),
                                            (int) MathUtils.roundHalfAway(directions[i].location.y));
                                    directions[i].elapsedTime = 0f;

                                    if ((touchAnchor.flags & 0x200) == 512
                                            || (touchAnchor.flags & 0x100) == 256
                                            || PointerAnimation.passed) {
                                        directions[i].setup(terrain[1][0], directions[i].origin.y, 0, 1);
                                    } else {
                                        directions[i].setup(terrain[1][0], directions[i].origin.y, 1, 3);
                                    }
                                } else {
                                    directions[i].setup(terrain[1][0], directions[i].origin.y, 0, 1);
                                    directions[i].snapTo(directions[i].state, directions[i].mode,
                                            (int) MathUtils.roundHalfAway(directions[i].location.x),
                                            (int) MathUtils.roundHalfAway(directions[i].location.y));
                                    directions[i].elapsedTime = 0f;
                                }
                            }
                        }
                    }
                    else if (Mover.ready && !PointerAnimation.passed && !Mover.isStopped) {
                        if (!touchAnchor.isBusy()) {
                            if (PointerAnimation.frameCount != 6 && PointerAnimation.frameCount != 4) {
                                if (directions[i].mode == 0) {
                                    directions[i].startMove(1, 2);
                                } else if (directions[i].mode == 1) {
                                    directions[i].startMove(1, 3);
                                }
                            }
                        }
                    }

                    if (!touchAnchor.isBusy() && Mover.launched && playPiece.isMoving()) {

                        int debugDistance = 5;

                        playPiece.setActive(false);
                        if (directions[0].mode == 2 && directions[0].location.x - (terrain[1][0] - debugDistance) > 0.0F) {
                            PointerAnimation.passed = true;
                            touchAnchor.addFlag(8);
                        }
                        if (directions[0].mode == 3 && directions[0].location.x - (terrain[0][0] - debugDistance) < 0.0F) {
                            PointerAnimation.passed = true;
                            touchAnchor.addFlag(8);
                        }
                        touchAnchor.setStage(PointerAnimation.frameCount);
                    }
                }
                break;
            default:
                break;
        }

        drawPaddles(delta, animationTime);
    }

    /**
     * Sends both paddles back when the second paddle is near a stop and keeps
     * the frame count in range
     */
    public void resolvePaddleCollisions() {
        try {
            if (PointerAnimation.passed || Mover.isStopped || touchAnchor.isBusy()) {
                return;
            }

            if (directions[0].mode == 2
                    && MathUtils.absValue(directions[1].location.x - terrain[1][0]) < 40.0F) {
                directions[0].setup(directions[0].location.x, directions[0].location.y, 1, 3);
                directions[0].snapTo(directions[0].state, directions[0].mode,
                        (int) MathUtils.roundHalfAway(directions[0].location.x),
                        (int) MathUtils.roundHalfAway(directions[0].location.y));

                directions[1].setup(directions[1].location.x, directions[1].location.y, 1, 2);
                directions[1].snapTo(directions[1].state, directions[1].mode,
                        (int) MathUtils.roundHalfAway(directions[1].location.x),
                        (int) MathUtils.roundHalfAway(directions[1].location.y));

                if (!touchAnchor.hasFlag(512) && !touchAnchor.hasFlag(256)) {
                    foregroundLock = true;
                }

            }
            if (directions[0].mode == 3
                    && MathUtils.absValue(directions[1].location.x - terrain[0][0]) < 50.0F) {
                directions[0].setup(directions[0].location.x, directions[0].location.y, 1, 2);
                directions[0].snapTo(directions[0].state, directions[0].mode,
                        (int) MathUtils.roundHalfAway(directions[0].location.x),
                        (int) MathUtils.roundHalfAway(directions[0].location.y));

                directions[1].setup(directions[1].location.x, directions[1].location.y, 1, 3);
                directions[1].snapTo(directions[1].state, directions[1].mode,
                        (int) MathUtils.roundHalfAway(directions[1].location.x),
                        (int) MathUtils.roundHalfAway(directions[1].location.y));

                if (!touchAnchor.hasFlag(512) && !touchAnchor.hasFlag(256)) {
                    foregroundLock = true;
                }

            } else {
                if (!touchAnchor.hasFlag(512) && !touchAnchor.hasFlag(256)) {
                    for (byte i = 0; i < 2; i++) {
                        if (directions[i].mode == 0) {
                            directions[i].startMove(1, 2);
                        } else if (directions[i].mode == 1) {
                            directions[i].startMove(1, 3);
                        }
                    }
                }
            }

            if (PointerAnimation.frameCount < 0) {
                PointerAnimation.frameCount = 0;
            }
            if (PointerAnimation.frameCount >= 4) {
                touchAnchor.setStage(4);
            }
        } catch (Exception e) {
            if (!PointerAnimation.passed && !Mover.isStopped && !touchAnchor.isBusy()) {
                if (PointerAnimation.frameCount < 0) {
                    PointerAnimation.frameCount = 0;
                }
                touchAnchor.setStage(PointerAnimation.frameCount);
            }
        }
    }

    /**
     * This method will return the column (1 to 5) of the given position on the
     * board
     *
     * @param origin
     * @return
     */
    public int columnOf(Vector2 origin) {
        int xRows = 3;
        boolean target = false;

        Point panning = new Point();
        Point offsetToCenter = new Point();
        Rect2 midPoint;

        midPoint = gesture.drawer.frameBounds(10, 0, gesture.drawer.frameSize(10));
        panning.x = (int) origin.x;
        panning.y = (int) origin.y;

        offsetToCenter.copyFrom(boardCenter);
        // Step column by column towards the position
        while (!target) {
            if (MathUtils.absValue(panning.x - offsetToCenter.x) > midPoint.x >> 1) {
                if (panning.x < offsetToCenter.x) {
                    xRows--;
                    offsetToCenter.x -= midPoint.x;
                } else {
                    xRows++;
                    offsetToCenter.x += midPoint.x;
                }
            } else {
                target = true;
            }
        }

        midPoint = null;
        panning = null;
        offsetToCenter = null;

        if (xRows > 5) {
            xRows = 5;
        } else if (xRows < 1) {
            xRows = 1;
        }
        return xRows;
    }

    /**
     * This method will return the column (1 to 5) of the gesture's position
     *
     * @return
     */
    public int computeSpeedLevel() {
        int yColumns = 3;
        Point panning = new Point();

        Rect2 midPoint;

        midPoint = gesture.drawer.frameBounds(10, 0, gesture.drawer.frameSize(10));

        panning.copyFrom(gesture.getPosition());
        Rect2 bounds = gesture.drawer.frameBounds(gesture.getFrame(), 0, gesture.getFrameLength());

        if (gesture.getMode() == 0) {
            panning.x -= bounds.x;
        }

        panning.y -= bounds.y;

        int columns = (int) MathUtils.absValue(panning.x - boardCenter.x) / midPoint.x;

        if (columns < 1) {
            yColumns = 3;
        } else if (panning.x <= boardCenter.x) {
            yColumns = 3 - columns;
        } else {
            yColumns = 3 + columns;
        }

        midPoint = null;
        panning = null;

        if (yColumns > 5) {
            yColumns = 5;
        } else if (yColumns < 1) {
            yColumns = 1;
        }
        return yColumns;
    }

    /**
     * Returns whether the ball's position lies outside the given area
     *
     * @param boardArea
     * @return
     */
    public boolean isOutside(Rect2 boardArea) {
        boolean lost = false;
        if ((float) playPiece.position.x < boardArea.x
                || (float) playPiece.position.x > boardArea.x + boardArea.width) {
            lost = true;
        } else
        if ((float) playPiece.position.y < boardArea.y
                || (float) playPiece.position.y > boardArea.y + boardArea.height) {
            lost = true;
        }
        return lost;
    }

    /**
     * This method checks whether the ball's path crosses the barrier line and
     * records the hit if it does
     *
     * @return
     */
    public boolean checkHit() {
        LineSegment hitTester = new LineSegment();
        Vector2 tempSource = new Vector2();

        // v1 and v2 shift the tested path by up to one unit either way
        tempSource.set(playPiece.position.x, playPiece.position.y);
        hitTester.setEndpoints(aimOrigin, tempSource);

        for (int v1 = 0; v1 < 2; v1++) {
            for (int v2 = -1; v2 <= 1; v2 += 2) {
                hitTester.setEndpoints(new Vector2(aimOrigin.x - v1 * v2, aimOrigin.y - v1 * v2),
                        new Vector2(tempSource.x - v1 * v2, tempSource.y - v1 * v2));

                if (LineSegment.intersects(ink, hitTester) && LineSegment.clampedIntersection(ink, hitTester) != null) {
                    if (!Mover.locked) {
                        if (playPiece.getRemaining() == 0) {
                            touchAnchor.addFlag(512);
                        } else if ((touchAnchor.flags & 0x200) != 512) {
                            touchAnchor.addFlag(256);
                        }
                        return true;
                    }
                }
            }
        }

        if (debounce && playPiece.isMoving() && !Mover.locked) {
            if (playPiece.getRemaining() == 0) {
                touchAnchor.addFlag(512);
            } else if ((touchAnchor.flags & 0x200) != 512) {
                touchAnchor.addFlag(256);
            }
            return true;
        }

        tempSource = null;
        hitTester = null;
        return false;
    }
}
