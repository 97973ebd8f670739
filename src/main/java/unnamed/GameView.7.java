package unnamed;

public class GameView {
    // ── static fields ────────────────────────────────────────────────────

    public static int frameCounter;
    public static Point cursor;
    public static Physics player;

    // ── instance fields ──────────────────────────────────────────────────

    public PlayerHud animState;
    public RoadLayer[] bodies;
    public Clock[] shotSlots;
    public Clock clock;
    public Board board;
    public TrafficLight[] arrowSlots;
    public ScoreBoard gaugeState;
    public AimSprite aimSprite;
    public TouchState touchState;
    public HitZone hitZone;
    public static LineSegment guides;
    public static LineSegment matrixC;
    public static LineSegment matrixE;
    public int lastState;
    public int state;
    public byte pendingAction;
    public boolean canShoot;
    public boolean assistMode;

    // collects every reachable shot slot, then picks one of them
    public void pickShot() {
        this.clearFlags();
        int found = 0;
        LineSegment segment = new LineSegment();
        Vector2 vector1 = new Vector2();
        new Vector2();
        Vector2 vector3 = new Vector2();
        new Trajectory();
        float[] tmpF = {0.0f};
        Quad quad = new Quad();

        if (this.state != 1 && !this.canShoot && !Flags.enabled) {
            Point tmpPt = this.board.getOrigin();
            this.board.place(1, 0, tmpPt);
        } else {
            this.board.placeAt(0, 0, GameView.cursor.x + this.animState.boardOffset.x, GameView.cursor.y + this.animState.boardOffset.y);
        }

        this.updateHorizon();
        this.updateTether();

        int body = 11;
        if (this.canShoot && this.lastState != -1) {
            body = this.lastState;
        }

        for (; body >= 0; body--) {
            for (int point = 0; point < this.bodies[body].count; point++) {
                if (this.bodies[body].frameIds[point] == -1) {
                    continue;
                }

                vector3.reset();
                quad.reset();
                vector1.reset();
                vector3.x = GameView.cursor.x + this.animState.aimOffset.x;
                vector3.y = GameView.cursor.y + this.animState.aimOffset.y;
                vector3.add(this.bodies[body].offsets[point]);
                segment.setPoints(vector3.x - 100.0f, vector3.y, vector3.x + 100.0f, vector3.y);
                Vector2 vector2 = LineSegment.intersect(segment, GameView.matrixC);
                float distance = GameView.player.project(vector2, tmpF);
                Trajectory trajectory = Physics.toTrajectory(vector2);
                trajectory.depth = tmpF[0];
                quad.copyQuad(this.bodies[body].quads[point]);
                this.scaleQuad(quad);
                trajectory.update();

                switch (this.board.getFacing()) {
                    case 0:
                        vector1.setXY(vector2.x - this.bodies[body].offsets[point].x, vector2.y - this.bodies[body].offsets[point].y);
                        vector1.snap();
                        quad.translate(vector1);
                        break;
                    case 1: {
                        // mirrored board: flip the quad around the frame width
                        Rect2 rect = this.board.frames.frameRect(body, 0);
                        vector1.setXY(vector2.x - (rect.width - this.bodies[body].offsets[point].x), vector2.y - this.bodies[body].offsets[point].y);
                        vector1.snap();
                        Vector2 tmpVec = new Vector2();
                        tmpVec.x = vector1.x + rect.width;
                        tmpVec.y = 0.0f;
                        quad.setOrigin(tmpVec);
                        tmpVec.x = 0.0f;
                        tmpVec.y = vector1.y;
                        quad.translate(tmpVec);
                        tmpVec.setXY(-1.0f, 1.0f);
                        quad.scale(tmpVec);
                        break;
                    }
                    default:
                        break;
                }

                if (distance >= this.bodies[body].thresholds[point] && found < 12 && quad.contains(Physics.toPoint(trajectory))
                        && (int) vector1.x >= GameView.guides.start.x && (int) vector1.x <= GameView.guides.end.x) {
                    this.shotSlots[found].shapes[point].copyQuad(quad);
                    this.shotSlots[found].anchor.setTo(vector1);
                    this.shotSlots[found].path.assign(trajectory);
                    float offset = GameView.player.depthScale() * this.bodies[body].thresholds[point];
                    this.shotSlots[found].margin = distance - offset;
                    this.shotSlots[found].facing = this.board.getFacing();
                    this.shotSlots[found].body = body;
                    this.shotSlots[found].point = point;
                    this.shotSlots[found].frameId = this.bodies[body].frameIds[point];
                    this.shotSlots[found].column = this.columnOf(vector1);
                    found++;
                }
            }
        }

        if (found == 0) {
            return;
        }

        int chosen = 0;
        if (found > 1) {
            chosen = this.findSelectedSlot();
            if (chosen == -1) {
                chosen = Random.range(0, found - 1);
                if (this.shotSlots[chosen].body == 7) {
                    chosen = Random.range(0, found - 1);
                    if (this.shotSlots[chosen].body == 7) {
                        chosen = Random.range(0, found - 1);
                    }
                }
            }
        }

        this.clock.copySlot(this.shotSlots[chosen]);
        byte roll = (byte) Random.next(79);
        int modulus;
        switch (this.board.getLevel()) {
            case 0:
                modulus = 12;
                break;
            case 1:
                modulus = 8;
                break;
            default:
                modulus = 5;
                break;
        }

        int shotType;
        switch (roll % modulus) {
            case 2:
            case 3:
            case 9:
                shotType = 8;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
                shotType = 16;
                break;
            default:
                shotType = 4;
                break;
        }

        this.configureShot((byte) shotType);
        Point tmpPt = new Point();
        tmpPt.x = (int) this.clock.anchor.x - this.animState.aimOffset.x;
        tmpPt.y = (int) this.clock.anchor.y - this.animState.aimOffset.y;
        this.board.showFrame(this.clock.frameId);
        if (this.state == 1 || this.canShoot || Flags.enabled) {
            this.board.moveTo(GameView.cursor.x + this.animState.boardOffset.x, GameView.cursor.y + this.animState.boardOffset.y);
        }

        Point tmpPt2 = this.board.getOrigin();
        this.board.place(1, 0, tmpPt2);
        tmpPt.set(GameView.cursor.x + this.animState.aimOffset.x, GameView.cursor.y + this.animState.aimOffset.y);
        this.placeShot(tmpPt);
        this.lastState = this.clock.body;
    }

    // compute the screen rect for the ball at a given aim line
    public Rect2 ballRectAt(LineSegment line) {
        Rect2 fRect = new Rect2();
        fRect.reset();
        Vector2 fCenter = Physics.toPoint(this.trajectoryAt(line));
        fRect.setBounds((int) fCenter.x - (GameView.player.ballRect.width >> 1), (int) fCenter.y - (GameView.player.ballRect.height >> 1),
                GameView.player.ballRect.width, GameView.player.ballRect.height);
        return fRect;
    }

    // compute the trajectory for a given aim line
    public Trajectory trajectoryAt(LineSegment line) {
        float[] tmpF = {0.0f};
        Vector2 fBall = LineSegment.intersect(line, GameView.matrixC);
        GameView.player.project(fBall, tmpF);
        Trajectory trajectory = Physics.toTrajectory(fBall);
        trajectory.depth = tmpF[0];
        trajectory.update();
        return trajectory;
    }

    // trajectory aimed at the selected point of a body, or null if there is none
    public Trajectory trajectoryForBody(int slotIdx) {
        Trajectory trajectory = null;
        if (slotIdx != -1 && this.bodies[slotIdx].selected != -1) {
            Vector2 vector = new Vector2();
            LineSegment segment = new LineSegment();
            vector.reset();
            vector.x = GameView.cursor.x + this.animState.aimOffset.x;
            vector.y = GameView.cursor.y + this.animState.aimOffset.y;
            vector.add(this.bodies[slotIdx].offsets[this.bodies[slotIdx].selected]);
            segment.setPoints(vector.x - 80.0f, vector.y, vector.x + 80.0f, vector.y);
            trajectory = this.trajectoryAt(segment);
        }

        return trajectory;
    }

    // select shifting target
    // input = requested lateral motion
    public int chooseBodyForInput(int input) {
        this.clearFlags();
        // candidate bodies, terminated by -1
        int[] ptus = {-1, -1, -1, -1};
        int chosen = -1;
        int speedLevel = this.computeSpeedLevel();
        int slot = -1;
        float baseDepth = GameView.player.baseDepth();

        // ── lateral move to candidate table, based on input and board facing ──
        switch (input) {
            case 1:
            case 18: {
                int[] tmpTable = {7};
                for (int x = tmpTable.length - 1; x >= 0; x--) {
                    ptus[x] = tmpTable[x];
                }
                break;
            }
            case 2:
            case 20: {
                if (this.board.getFacing() == 0) {
                    int[] tmpTable1 = {2, 4, 9};
                    for (int x = tmpTable1.length - 1; x >= 0; x--) {
                        ptus[x] = tmpTable1[x];
                    }
                    break;
                }

                int[] tmpTable2 = {1, 5, 8};
                for (int x = tmpTable2.length - 1; x >= 0; x--) {
                    ptus[x] = tmpTable2[x];
                }
                break;
            }
            case 5:
            case 22: {
                if (this.board.getFacing() == 0) {
                    int[] tmpTable3 = {1, 5, 8};
                    for (int x = tmpTable3.length - 1; x >= 0; x--) {
                        ptus[x] = tmpTable3[x];
                    }
                    break;
                }

                int[] tmpTable4 = {2, 4, 9};
                for (int x = tmpTable4.length - 1; x >= 0; x--) {
                    ptus[x] = tmpTable4[x];
                }
                break;
            }
            case 6:
            case 24: {
                int[] tmpTable = {6, 3};
                for (int x = tmpTable.length - 1; x >= 0; x--) {
                    ptus[x] = tmpTable[x];
                }
                break;
            }
            default:
                break;
        }

        // ── phase 1: shortest distance test ──
        float v9 = 1.0f;
        for (int v14 = 0; ptus[v14] != -1; v14++) {
            int[] runners = {-1};
            float v8 = this.slotMargin(ptus[v14], runners);
            if (v8 != -1.0f) {
                float diff = v8 - baseDepth;
                if (diff < v9) {
                    v9 = diff;
                    chosen = ptus[v14];
                    this.clock.point = this.bodies[chosen].selected;
                    slot = runners[0];
                }
            }
        }

        // ── phase 2: shortest height test ──
        if (chosen == -1) {
            float lowest = 100.0f;
            float[] depth = {0.0f};
            float[] margin = {0.0f};
            this.pendingAction |= 1;
            if (chosen == -1) {
                for (int v14 = 0; ptus[v14] != -1; v14++) {
                    if (ptus[v14] != 8 && ptus[v14] != 2) {
                        this.measureBody(ptus[v14], margin, depth);
                        depth[0] = this.board.frames.frameRect(ptus[v14], this.bodies[ptus[v14]].currentFrame).height
                                - this.bodies[ptus[v14]].quads[this.bodies[ptus[v14]].selected].corner.y
                                - (int) MathUtils.round(depth[0]);
                        if (depth[0] < lowest) {
                            lowest = depth[0];
                            chosen = ptus[v14];
                        }
                    }
                }
            }
        }

        // ── phase 3: diagonal preference test ──
        int v4 = -1;
        switch (input) {
            case 2:
            case 20:
                if (this.board.getFacing() == 0) {
                    v4 = 2;
                    break;
                }
                v4 = 8;
                break;
            case 5:
            case 22:
                if (this.board.getFacing() == 0) {
                    v4 = 8;
                    break;
                }
                v4 = 2;
                break;
            default:
                break;
        }

        if (v4 != -1) {
            int limit = (int) (this.board.frames.frameRect(0, 0).height * 0.65f);
            if ((int) MathUtils.round(this.trajectoryForBody(v4).depth) >= limit) {
                chosen = v4;
            }
        }

        // ── phase 4: near overlap test ──
        if (chosen == 1) {
            Vector2 tmpVec = Physics.toPoint(this.trajectoryForBody(1));
            Point tmpPt = this.board.getOrigin();
            Rect2 rect = this.board.frames.frameRect(0, 0);
            if (this.board.getFacing() == 0) {
                if ((int) tmpVec.x > tmpPt.x + (rect.width >> 1) + (rect.width >> 2)) {
                    chosen = 5;
                }
            } else if ((int) tmpVec.x < tmpPt.x + (rect.width >> 1) - (rect.width >> 2)) {
                chosen = 5;
            }
        } else if (chosen == 4) {
            Vector2 tmpVec = Physics.toPoint(this.trajectoryForBody(4));
            Point tmpPt = this.board.getOrigin();
            Rect2 rect = this.board.frames.frameRect(0, 0);
            if (this.board.getFacing() == 0) {
                if ((int) tmpVec.x < tmpPt.x) {
                    chosen = 9;
                }
            } else if ((int) tmpVec.x > tmpPt.x + rect.width) {
                chosen = 9;
            }
        } else if (chosen == 9) {
            Vector2 tmpVec = Physics.toPoint(this.trajectoryForBody(9));
            Point tmpPt = this.board.getOrigin();
            Rect2 rect = this.board.frames.frameRect(0, 0);
            if (this.board.getFacing() == 0) {
                if ((int) tmpVec.x > tmpPt.x) {
                    chosen = 4;
                }
            } else if ((int) tmpVec.x < tmpPt.x + rect.width) {
                chosen = 4;
            }
        }

        if (slot != -1 && this.shotSlots[slot].column != speedLevel) {
            this.pendingAction |= 2;
        }

        return chosen;
    }

    // margin of the shot slot holding the given body
    // found = receives the slot index
    // @return margin or -1 if not found
    public float slotMargin(int body, int[] found) {
        if (body != -1) {
            for (int v1 = 11; v1 >= 0; v1--) {
                if (this.shotSlots[v1].body == body) {
                    found[0] = v1;
                    return this.shotSlots[v1].margin;
                }
            }
            return -1.0f;
        }
        return -1.0f;
    }

    // measures the selected point of a body
    // margin : [out] distance left before the body's threshold
    // depth : [out] depth of the aimed point
    public void measureBody(int body, float[] margin, float[] depth) {
        if (body != -1 && this.bodies[body].selected != -1.0f) {
            float[] tmpF = {0.0f};
            LineSegment tmpSegment = new LineSegment();
            Vector2 tmpVec = new Vector2();
            tmpVec.reset();
            tmpVec.x = GameView.cursor.x + this.animState.aimOffset.x;
            tmpVec.y = GameView.cursor.y + this.animState.aimOffset.y;
            tmpVec.add(this.bodies[body].offsets[this.bodies[body].selected]);
            tmpSegment.setPoints(tmpVec.x - 80.0f, tmpVec.y, tmpVec.x + 80.0f, tmpVec.y);
            Vector2 intersection = LineSegment.intersect(tmpSegment, GameView.matrixC);
            margin[0] = GameView.player.project(intersection, tmpF) - GameView.player.depthScale() * this.bodies[body].thresholds[this.bodies[body].selected];
            depth[0] = tmpF[0];
        }
    }

    // sets the timing flags for a body and rescales its frame timings
    public void applyTiming(int body) {
        float[] margin = {0.0f};
        float[] depth = {0.0f};
        this.measureBody(body, margin, depth);
        if (margin[0] > 0.0f) {
            float baseDepth = GameView.player.baseDepth();
            int offset = (int) MathUtils.round((margin[0] - baseDepth) * 1000.0f);
            if (MathUtils.abs(offset) >= 150.0f) {
                if (offset > 0) {
                    this.pendingAction |= 4;
                } else {
                    this.pendingAction |= 8;
                }
            } else {
                this.pendingAction |= 0x10;
            }

            if (MathUtils.abs(offset) <= GameView.frameCounter) {
                int[] hiter = this.board.frames.timings(body);
                if (hiter != null) {
                    int limit = (int) MathUtils.round(this.bodies[body].thresholds[this.bodies[body].selected] * 1000.0f);
                    float ratio = (float) offset / limit;
                    if (MathUtils.abs(offset) < limit) {
                        for (int v7 = 0; v7 < this.board.frames.frameCount(body); v7++) {
                            int duration = this.board.frames.duration(body, v7);
                            if (v7 == 0) {
                                hiter[v7] = (int) MathUtils.round(duration * ratio);
                            } else {
                                hiter[v7] = hiter[v7 - 1] + (int) MathUtils.round(duration * ratio);
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            this.pendingAction |= 8;
        }
    }

    public void refreshShot() {
        if (this.state == 1 || this.canShoot || Flags.enabled) {
            this.refreshLayer(2);
        }
        this.pickShot();
    }

    public void scaleQuad(Quad quad) {
        float f = 0.0f;
        float factor = 0.15f;
        if (this.state != 1 && !this.canShoot) {
            if (Flags.enabled) {
                f = 100.0f;
            } else if (!Flags.enabled) {
                f = 90.0f;
            }
            if (this.clock.body == 6 || this.clock.body == 7) {
                float scaled = f * 0.3f;
            }
        } else {
            if (this.clock.body == 6 || this.clock.body == 7) {
                factor = 0.25f;
            }
            float scaled = 50.0f - 50.0f * (factor * this.board.getLevel());
        }

        float amount;
        if (this.state != 1 && !this.canShoot) {
            amount = (3 - this.board.getLevel()) * factor;
        } else {
            amount = 50.0f - 50.0f * (0.1f * this.board.getLevel());
        }
        quad.expand(amount);
    }

    // updates shot
    // origin = board position the shot is placed at
    public void placeShot(Point origin) {
        if (this.clock.body != -1) {
            for (int v3 = this.bodies[this.clock.body].count - 1; v3 >= 0; v3--) {
                this.clock.shapes[v3].copyQuad(this.bodies[this.clock.body].quads[v3]);
                this.scaleQuad(this.clock.shapes[v3]);
                Vector2 vector1 = new Vector2();
                vector1.setXY(origin.x, origin.y);
                switch (this.clock.facing) {
                    case 0:
                        this.clock.shapes[v3].translate(vector1);
                        break;
                    case 1: {
                        Vector2 v5 = new Vector2();
                        Rect2 v6 = this.board.frames.frameRect(this.clock.body, 0);
                        v5.x = vector1.x + v6.width;
                        v5.y = 0.0f;
                        this.clock.shapes[v3].setOrigin(v5);
                        v5.x = 0.0f;
                        v5.y = vector1.y;
                        this.clock.shapes[v3].translate(v5);
                        v5.setXY(-1.0f, 1.0f);
                        this.clock.shapes[v3].scale(v5);
                        break;
                    }
                    default:
                        break;
                }
            }
            return;
        }
    }

    public void placeShotAtBoard() {
        this.placeShot(this.board.getOrigin());
    }

    public void beginAim(Stroke stroke) {
        this.refreshLayer(1);
        this.gaugeState.direction = this.aimSprite.getFlip();
        this.gaugeState.stroke.copyStroke(stroke);
        this.updateAim(this.gaugeState.direction);
    }

    // builds the arc from the given point to an arrow slot
    public ScoreBoard buildAim(Point from, int index) {
        ScoreBoard aim = new ScoreBoard();
        float angle = 45.0f;
        Vector2 launch = new Vector2();
        Point start = new Point();
        start.copyFrom(this.arrowSlots[index].start);
        Point position = this.aimSprite.getPosition();
        if (this.aimSprite.getFlip() == 1) {
            start.x = this.aimSprite.anim.frameRect(this.aimSprite.getAnimation(), this.arrowSlots[index].frame - 1).width - start.x;
        }

        launch.setXY(start.x, start.y);
        launch.x += (float) position.x;
        launch.y += (float) position.y;
        launch.y += (float) this.arrowSlots[index].lift;
        Point delta = new Point();
        Vector2 shifted = new Vector2();
        Vector2 origin = new Vector2();
        origin.setXY(from.x, from.y);
        delta.x = (int) (launch.x - origin.x);
        delta.y = (int) (launch.y - origin.y);
        shifted.setTo(launch);
        shifted.x += (float) delta.x;
        shifted.y += (float) delta.y;
        float distance = Physics.distance(Physics.toTrajectory(shifted), Physics.toTrajectory(origin));
        float heading = Physics.heading(Physics.toTrajectory(shifted), Physics.toTrajectory(origin));

        // raise the angle until the arc clears the slot's lift
        float speed = 0.0f;
        while (true) {
            speed = Physics.launchSpeed(distance, angle);
            if (Physics.apexHeight(speed, angle) >= this.arrowSlots[index].lift) {
                break;
            }
            angle += 5.0f;
            if (angle >= 70.0f) {
                break;
            }
        }

        aim.arc.setArc(speed, angle, heading);
        Vector2 corner = new Vector2();
        corner.setXY(start.x, start.y);
        corner.x += (float) position.x;
        corner.y += (float) position.y;
        aim.targetFrame = this.arrowSlots[index].frame;
        aim.target.setTo(shifted);
        aim.target.x += (float) this.animState.aimOffset.x;
        aim.target.y += (float) this.animState.aimOffset.y;
        aim.time = Physics.flightTime(Physics.distance(Physics.toTrajectory(origin), Physics.toTrajectory(launch)), aim.arc.speed, aim.arc.angle, aim.arc.heading);
        return aim;
    }

    public void updateAim(int direction) {
        if (this.touchState.active && this.gaugeState.direction != -1) {
            this.gaugeState.time += 1.0f;
            this.aimSprite.play(this.gaugeState.targetFrame);
            this.assistMode = false;
            this.prepareAim();
            Rect2 rect = this.ballRectAt(GameView.matrixE);
            this.assistMode = Random.overlaps(this.hitZone.bounds, rect);
        }
    }

    public class ScoreBoard {
        public Vector2 target;
        public Arc arc;
        public Stroke stroke;
        public float time;
        public int targetFrame;
        public int direction;

        public ScoreBoard() {
            target = new Vector2();
            arc = new Arc();
            stroke = new Stroke();
            reset();
        }

        public void reset() {
            target.reset();
            arc.reset();
            stroke.reset();
            time = -1.0f;
            targetFrame = -1;
            direction = -1;
        }

        public void copyAim(ScoreBoard other) {
            target.setTo(other.target);
            arc.copyArc(other.arc);
            stroke.copyStroke(other.stroke);
            time = other.time;
            targetFrame = other.targetFrame;
            direction = other.direction;
        }
    }

    public class Arc {
        public float speed;
        public float angle;
        public float heading;

        public Arc() {
            reset();
        }

        public void reset() {
            speed = -1.0f;
            angle = -1.0f;
            heading = -1.0f;
        }

        public void setArc(float speed, float angle, float heading) {
            this.speed = speed;
            this.angle = angle;
            this.heading = heading;
        }

        public void copyArc(Arc other) {
            speed = other.speed;
            angle = other.angle;
            heading = other.heading;
        }
    }
}
