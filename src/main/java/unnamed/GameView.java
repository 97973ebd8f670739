package unnamed;

/**
 * Main match view: batsman, bowler, wicket-keeper, umpire, stumps, fielders, runners, the ball and their rendering.
 */
public class GameView {
  public static int layoutIndex = 0;
  public static int frameCounter;
  public GameContext gameContext;
  /** Reference point of the middle column (column 3) */
  public static Point cursor;
  public static Point animationOffset;
  public static Point loopOffset;
  public static Point anchorOffset;
  public static Vector2 anchor;
  public Vector2 target;
  /** Camera offset subtracted from every draw position */
  public static Point screenOffset;
  public static Rect2 sceneBounds;
  public static BallPhysics player;
  public static StateBuffer gameData;
  public String label;
  public IndexedImage bufferMain;

  // The batting view's ground: its scroll offset so far and the per-frame scroll of the scene
  public class PlayerHud {
    public Point origin;
    public Point offset;
    public Point delta;
    public Point aimOffset;
    public Animation animation;
    public int sequence;
    public PlayerHud() {
      origin = new Point();
      offset = new Point();
      delta = new Point();
      aimOffset = new Point();
      animation = new Animation(gameContext);
      reset();
    }
    public void reset()
    {
      sequence = 0;
      origin.set(0, -48);
      offset.reset();
      delta.reset();

      if (animation.isReady()) {
        animation.startSequence(sequence, 0, origin.x, origin.y);
        Rect2 frameBounds = animation.getOffsetBetween(sequence, animation.getLastFrame(sequence), 0);
        aimOffset.set(frameBounds.x, frameBounds.y);
        frameBounds = null;
      }
    }
    public void update(long time)
    {
      delta.reset();

      if (animation.advance(time, sequence)) {
        Rect2 frameBounds = animation.getOffsetBetween(sequence, animation.getCurrentFrame(sequence), animation.getPreviousFrame(sequence));
        delta.set(frameBounds.x, frameBounds.y);
        offset.x += frameBounds.x;
        offset.y += frameBounds.y;
        frameBounds = null;
      }
    }
    public void draw()
    {
      animation.play(sequence);
      GameContext.graphics.fillArea(0, GameContext.screenHeight - 2, GameContext.screenWidth, 2, 0xFF42801F, true);
    }
  }
  public PlayerHud animState;

  public class RoadLayer {
    public Quad[] shapes;
    public Vector2[] offsets;
    public float[] scales;
    public int[] delays;
    public int pieceCount;
    public int kind;
    public int frameCount;
    public RoadLayer()
    {
      delays = new int[4];
      shapes = new Quad[4];
      offsets = new Vector2[4];
      scales = new float[4];
      for (int i = 3; i >= 0; i--)
      {
        shapes[i] = new Quad();
        offsets[i] = new Vector2();
      }
      reset();
    }
    public void reset()
    {
      pieceCount = 0;
      kind = -1;
      frameCount = -1;
      for (int i = 3; i >= 0; i--)
      {
        shapes[i].reset();
        offsets[i].reset();
        scales[i] = -1.0F;
        delays[i] = -1;
      }
    }
  }
  public RoadLayer[] bodies;

  public class CarLayer {
    public Rect2[] outerBoxes;
    public Rect2[] innerBoxes;
    public int slotCount;
    public CarLayer()
    {
      outerBoxes = null;
      innerBoxes = null;
      slotCount = 0;
    }
    public Rect2 getOuter(int index, Point shift)
    {
      if (index >= 0 && index < slotCount)
      {
        Rect2 box = new Rect2();
        box.copyFrom(outerBoxes[index]);
        box.x += shift.x;
        box.y += shift.y;
        return box;
      }
      return null;
    }
    public Rect2 getInner(int index, Point shift)
    {
      if (index >= 0 && index < slotCount)
      {
        Rect2 box = new Rect2();
        box.copyFrom(innerBoxes[index]);
        box.x += shift.x;
        box.y += shift.y;
        return box;
      }
      return null;
    }
    public void allocate(int count)
    {
      if (count <= 0) return;
      destroy();
      this.slotCount = count;
      outerBoxes = new Rect2[this.slotCount];
      innerBoxes = new Rect2[this.slotCount];
      for (int i = this.slotCount - 1; i >= 0; i--)
      {
        outerBoxes[i] = new Rect2();
        outerBoxes[i].reset();
        innerBoxes[i] = new Rect2();
        innerBoxes[i].reset();
      }
    }
    public void setRects(int index, Rect2 outer, Rect2 inner)
    {
      if (index >= 0 && index < slotCount)
      {
        outerBoxes[index].copyFrom(outer);
        innerBoxes[index].copyFrom(inner);
        return;
      }
    }
    public void destroy()
    {
      if (outerBoxes != null)
      {
        for (int i = slotCount - 1; i >= 0; i--)
        {
          if (outerBoxes[i] != null) outerBoxes[i] = null;
        }
        outerBoxes = null;
      }
      if (innerBoxes != null)
      {
        for (int i = slotCount - 1; i >= 0; i--)
        {
          if (innerBoxes[i] != null) innerBoxes[i] = null;
        }
        innerBoxes = null;
      }
      slotCount = 0;
    }
  }
  public CarLayer[] laneTiles;

  public class Clock {
    public Quad[] shapes;
    public Vector2 vector;
    public Trajectory motion;
    public float speed;
    public int side;
    public int body;
    public int selectedSlot;
    public int target;
    public int lane;
    public int fullTarget;
    public int owner;
    public Clock()
    {
      shapes = new Quad[4];
      for (int i = 3; i >= 0; i--)
      {
        shapes[i] = new Quad();
      }
      vector = new Vector2();
      motion = new Trajectory();
      reset();
    }
    public void reset()
    {
      for (int i = 3; i >= 0; i--)
      {
        shapes[i].reset();
      }
      vector.reset();
      motion.reset();
      speed = -1.0F;
      side = -1;
      body = -1;
      selectedSlot = -1;
      target = -1;
      lane = -1;
      fullTarget = -1;
      owner = -1;
    }
    public void copyFrom(Clock other)
    {
      for (int i = 3; i >= 0; i--)
      {
        shapes[i].copyFrom(other.shapes[i]);
      }
      vector.copyFrom(other.vector);
      motion.copyFrom(other.motion);
      speed = other.speed;
      side = other.side;
      body = other.body;
      selectedSlot = other.selectedSlot;
      target = other.target;
      lane = other.lane;
      fullTarget = other.fullTarget;
      owner = other.owner;
    }
  }
  public Clock[] shotSlots;
  public Clock clock;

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

    public void setShot(float speed, float angle, float heading) {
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
  public Arc colorTint;
  public BallAnimation board;

  public class TrafficLight {
    public Point position;
    public Point destination;
    public int row;
    public int type;
    public TrafficLight()
    {
      position = new Point();
      destination = new Point();
      reset();
    }
    public void reset()
    {
      position.reset();
      destination.reset();
      row = -1;
      type = -1;
    }
  }
  public TrafficLight[] arrowSlots;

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
      target.copyFrom(other.target);
      arc.copyArc(other.arc);
      stroke.copyStroke(other.stroke);
      time = other.time;
      targetFrame = other.targetFrame;
      direction = other.direction;
    }
  }
  public ScoreBoard gaugeState;
  public LoopAnimation loopAnimation;
  public ActionAnimation actionAnimation;

  // Bowling aim marker that moves inside an area of the pitch in front of the striker's stumps
  public class PauseMenu {
    public Animation animation;
    public Point center;
    public Point aimPoint;
    public Point aimTarget;
    public Rect2 area;
    public Rect2 zone;
    public int zoneCode;
    public boolean locked;
    public PauseMenu()
    {
      animation = new Animation(gameContext);
      center = new Point();
      aimPoint = new Point();
      aimTarget = new Point();
      area = new Rect2();
      zone = new Rect2();
      reset();
    }
    public void update(float elapsed, long time)
    {
      if (!locked)
      {
        animation.advance(time, 0);
        Rect2 frameBounds = animation.getFrameBounds(0, animation.getCurrentFrame(0));
        animation.setPositionXY(0, animState.delta.x + aimPoint.x - (frameBounds.width >> 1), animState.delta.y + aimPoint.y - (frameBounds.height >> 1));
        frameBounds = null;
      }
      else
      {
        animation.advance(time, 1);
        Point p = animation.getPosition(1);
        p.add(animState.delta);
        animation.setPosition(1, p);
        p = null;
      }
      if (!locked && animation.isSequenceDone(0)) setLocked(true);
    }
    public void reset()
    {
      locked = false;
      layoutArea(loopAnimation.getLevel());
      zone.copyFrom(area);
      zoneCode = -1;
      center.set(area.x + (area.width >> 1), area.y + (area.height >> 1));
      moveCursor(center);
      aimTarget.copyFrom(center);
      if (animation.isReady())
      {
        Rect2 frameBounds = animation.getFrameBounds(0, 0);
        animation.startSequenceWithFlags(0, 0, animState.offset.x + center.x - (frameBounds.width >> 1), animState.offset.y + center.y - (frameBounds.height >> 1), (byte) 1);
        frameBounds = null;
      }
    }
    public void layoutArea(int level)
    {
      int baseWidth = 0;
      int baseHeight = 0;
      if (board.isReady())
      {
        Rect2 frameBounds = board.drawer.getFrameBounds(0, 0);
        baseWidth = cameraRig.mainBounds.width + frameBounds.width;
        baseHeight = (int) (baseWidth * 0.85F);
        frameBounds = null;
      }
      int width = baseWidth;
      int height = baseHeight;
      if (state == 0)
      {
        switch (level)
        {
          case 0:
            width = (int) (baseWidth * 0.7F);
            height = (int) (baseHeight * 0.95F);
            break;
          case 1:
            width = (int) (baseWidth * 0.75F);
            height = (int) (baseHeight * 0.98F);
            break;
          default:
            width = baseWidth;
            height = baseHeight;
            break;
        }
      }
      if (board.isReady())
      {
        Rect2 frameBounds = board.drawer.getFrameBounds(0, 0);
        area.setBounds(cameraRig.mainBounds.x + (cameraRig.mainBounds.width >> 1) - (width >> 1) + animState.offset.x,
                cursor.y + frameBounds.height + animState.offset.y, width, height);
        frameBounds = null;
      }
    }
    public void moveCursor(Point p)
    {
      if (!locked)
      {
        aimPoint.x = clamp(p.x, area.x, area.x + area.width);
        aimPoint.y = clamp(p.y, area.y, area.y + area.height);
      }
    }
    public Point getAimPoint()
    {
      Point p = new Point();
      p.copyFrom(aimPoint);
      return p;
    }
    // Builds a two-digit code: the first digit picks a quadrant of the area, the second a quadrant inside it
    public void computeZone()
    {
      if (zoneCode == -1)
      {
        Rect2 bounds = new Rect2();
        Rect2 probe = new Rect2();
        bounds.setBounds(area.x, area.y, area.width, area.height);
        probe.setBounds(getAimPoint().x - 2, getAimPoint().y - 2, 4, 4);
        zoneCode = 0;
        for (int pass = 0; pass < 2; pass++)
        {
          for (int quadrant = 1; quadrant <= 5; quadrant++)
          {
            switch (quadrant)
            {
              case 1:
                zone.x = bounds.x + (bounds.width >> 1);
                zone.y = bounds.y;
                zone.width = bounds.width >> 1;
                zone.height = bounds.height >> 1;
                break;
              case 2:
                zone.x = bounds.x;
                zone.y = bounds.y;
                zone.width = bounds.width >> 1;
                zone.height = bounds.height >> 1;
                break;
              case 3:
                zone.x = bounds.x;
                zone.y = bounds.y + (bounds.height >> 1);
                zone.width = bounds.width >> 1;
                zone.height = bounds.height >> 1;
                break;
              case 4:
                zone.x = bounds.x + (bounds.width >> 1);
                zone.y = bounds.y + (bounds.height >> 1);
                zone.width = bounds.width >> 1;
                zone.height = bounds.height >> 1;
                break;
              default:
                zone.x = bounds.x + (bounds.width >> 2);
                zone.y = bounds.y + (bounds.height >> 2);
                zone.width = bounds.width >> 1;
                zone.height = bounds.height >> 1;
                break;
            }
            if (GameContext.intersects(zone, probe))
            {
              zoneCode = zoneCode * 10 + quadrant;
              break;
            }
          }
          bounds.setBounds(zone.x, zone.y, zone.width, zone.height);
        }
        return;
      }
    }
    public void pickZone(int code)
    {
      reset();
      int pass = 0;
      Rect2 bounds = new Rect2();
      bounds.setBounds(area.x, area.y, area.width, area.height);
      if (code == -1)
      {
        int first = GameContext.random(79) % 8;
        if (first == 0) first = 1;
        else if (first == 6) first = 3;
        else if (first == 7) first = 4;
        int level = gameContext.levelFor(1, state);
        int kind = GameContext.levelData.levels[level].options[gameData.frames[gameData.tail].id].kind;
        if (kind == 0) first = 5;
        code = first * 10;
        if (kind == 1) code += 5;
        else code += GameContext.random(79) % 8;
      }
      zoneCode = code;
      while (pass < 2)
      {
        int quadrant = -1;
        if (pass == 0) quadrant = code / 10;
        if (pass == 1) quadrant = code % 10;
        switch (quadrant)
        {
          case 0:
          case 1:
            zone.x = bounds.x + (bounds.width >> 1);
            zone.y = bounds.y;
            zone.width = bounds.width >> 1;
            zone.height = bounds.height >> 1;
            break;
          case 2:
            zone.x = bounds.x;
            zone.y = bounds.y;
            zone.width = bounds.width >> 1;
            zone.height = bounds.height >> 1;
            break;
          case 3:
          case 6:
            zone.x = bounds.x;
            zone.y = bounds.y + (bounds.height >> 1);
            zone.width = bounds.width >> 1;
            zone.height = bounds.height >> 1;
            break;
          case 4:
          case 7:
            zone.x = bounds.x + (bounds.width >> 1);
            zone.y = bounds.y + (bounds.height >> 1);
            zone.width = bounds.width >> 1;
            zone.height = bounds.height >> 1;
            break;
          default:
            zone.x = bounds.x + (bounds.width >> 2);
            zone.y = bounds.y + (bounds.height >> 2);
            zone.width = bounds.width >> 1;
            zone.height = bounds.height >> 1;
            break;
        }
        pass++;
        bounds.setBounds(zone.x, zone.y, zone.width, zone.height);
      }
      if (!locked)
      {
        aimTarget.x = GameContext.randomRange(zone.x, zone.x + zone.width);
        aimTarget.y = GameContext.randomRange(zone.y, zone.y + zone.height);
        moveCursor(center);
      }
    }
    public int clamp(int value, int min, int max)
    {
      if (value > max) return max;
      if (value < min) return min;
      return value;
    }
    public void approachGoal()
    {
      if (!locked)
      {
        Point step = new Point();
        int shift = 2;
        Point current = getAimPoint();
        step.x = aimTarget.x - current.x;
        step.y = aimTarget.y - current.y;
        current.x += step.x >> shift;
        current.y += step.y >> shift;
        moveCursor(current);
        if ((int) MathUtils.absValue(step.x) <= shift << 1) current.x = aimTarget.x;
        if ((int) MathUtils.absValue(step.y) <= shift << 1) current.y = aimTarget.y;
        if (current.x == aimTarget.x && current.y == aimTarget.y)
        {
          current.copyFrom(aimTarget);
          step.x = 0;
          step.y = 0;
          moveCursor(current);
          setLocked(true);
        }
      }
    }
    public void handleKey(int key)
    {
      if (!locked)
      {
        Point next = new Point();
        int stepSize = 5;
        next.x = aimPoint.x;
        next.y = aimPoint.y;
        switch (key)
        {
          case 1:
          case 18:
            next.y -= stepSize;
            break;
          case 2:
          case 20:
            next.x -= stepSize;
            break;
          case 5:
          case 22:
            next.x += stepSize;
            break;
          case 6:
          case 24:
            next.y += stepSize;
            break;
          case 8:
          case 21:
          case 27:
            moveCursor(next);
            setLocked(true);
            break;
          default:
            break;
        }
        moveCursor(next);
      }
    }
    public void setLocked(boolean locked)
    {
      this.locked = locked;
      if (this.locked)
      {
        Rect2 frameBounds = animation.getFrameBounds(1, 0);
        animation.startSequence(1, 0, animState.offset.x + aimPoint.x - (frameBounds.width >> 1), animState.offset.y + aimPoint.y - (frameBounds.height >> 1));
        frameBounds = null;
        computeZone();
      }
      else reset();
    }
    public Rect2 getArea()
    {
      Rect2 copy = new Rect2();
      copy.copyFrom(area);
      return copy;
    }
    public boolean isLocked() { return locked; }
    public void draw()
    {
      if (!locked) animation.play(0);
      else animation.play(1);
    }
  }
  public PauseMenu pauseMenu;

  public class CameraRig {
    public Animation mainAnimation;
    public Animation sideAnimation;
    public Point mainPos;
    public Point sidePos;
    public Rect2 mainBounds;
    public Rect2 sideBounds;
    public int mainSequence;
    public int sideSequence;
    public boolean triggered;
    public boolean active;
    public CameraRig()
    {
      mainAnimation = new Animation(gameContext);
      sideAnimation = new Animation(gameContext);
      mainPos = new Point();
      sidePos = new Point();
      mainBounds = new Rect2();
      sideBounds = new Rect2();
      reset();
    }
    public void reset()
    {
      triggered = false;
      active = false;
      mainPos.set(85, 29);
      sidePos.set(83, 135);
      mainSequence = 0;
      sideSequence = 1;
      if (mainAnimation.isReady())
      {
        Rect2 frameBounds = mainAnimation.getFrameBounds(0, 0);
        mainBounds.setBounds(animState.aimOffset.x + mainPos.x, animState.aimOffset.y + mainPos.y, frameBounds.width, frameBounds.height);
        mainAnimation.startSequenceWithFlags(0, 0, animState.offset.x + mainPos.x, animState.offset.y + mainPos.y, (byte) 8);
      }
      if (sideAnimation.isReady())
      {
        Rect2 frameBounds = sideAnimation.getFrameBounds(1, 0);
        sideBounds.setBounds(animState.aimOffset.x + sidePos.x, animState.aimOffset.y + sidePos.y, frameBounds.width, frameBounds.height);
        sideAnimation.startSequenceWithFlags(1, 0, animState.offset.x + sidePos.x, animState.offset.y + sidePos.y, (byte) 8);
      }
    }
    public boolean checkHit(Rect2 box)
    {
      triggered = GameContext.intersects(mainBounds, box);
      return triggered;
    }
    public boolean isDone()
    {
      return mainAnimation.isSequenceDone(mainSequence);
    }
    public void update(int mode, long time)
    {
      switch (mode)
      {
        case 0:
          {
            mainAnimation.advance(time, mainSequence);
            sideAnimation.advance(time, sideSequence);
            Point mainPoint = mainAnimation.getPosition(mainSequence);
            mainPoint.add(animState.delta);
            mainAnimation.setPosition(mainSequence, mainPoint);
            mainPoint = null;
            Point sidePoint = sideAnimation.getPosition(sideSequence);
            sidePoint.add(animState.delta);
            sideAnimation.setPosition(sideSequence, sidePoint);
            sidePoint = null;
            break;
          }
        default:
          break;
      }
    }
    public void draw(int mode)
    {
      switch (mode)
      {
        case 0:
          mainAnimation.play(mainSequence);
          sideAnimation.play(sideSequence);
          break;
        default:
          break;
      }
    }
  }
  public CameraRig cameraRig;
  public Animation animation;
  public Animation overlayAnimation;

  // The umpire at the bowler's end: his signals, and the runs, overs, wickets and strike of the innings
  public class InputState {
    public Animation animation;
    public Point position;
    public String message;
    public String subMessage;
    public float power;
    public int powerMin;
    public int powerThreshold;
    public int sequence;
    public int shotsPerRound;
    public int rounds;
    public int shotsInRound;
    public int points;
    public int roundLimit;
    public int totalScore;
    public int fouls;
    public int playerType;
    public int opponentType;
    public int targetScore;
    public int extraScore;
    public int lastPlayer;
    public int currentPlayer;
    public int otherPlayer;
    public int turnIndex;
    public int previousShots;
    public int roundPoints;
    public int flags;
    public byte outcome;
    public boolean shotPending;
    public boolean shotResolved;
    public boolean turnChecked;
    public boolean extraTime;
    public boolean specialShot;
    public boolean missed;
    public boolean pendingSpecial;
    public boolean charged;
    public boolean specialActive;
    public boolean inFlight;
    public boolean frozen;
    public InputState() {
      animation = new Animation(gameContext);
      position = new Point();
      reset();
      clear();
      playerType = -1;
      opponentType = -1;
      shotsPerRound = 6;
    }
    public void clear()
    {
      if (message != null) message = null;
      if (subMessage != null) subMessage = null;
      message = "";
      subMessage = "";
      flags = 0;
      outcome = 0;
      points = rounds = roundLimit = shotsInRound = totalScore = fouls = targetScore = previousShots = roundPoints = 0;
      lastPlayer = currentPlayer = otherPlayer = turnIndex = -1;
      power = 0f;
      pendingSpecial = charged = specialActive = shotPending = extraTime = specialShot = missed = inFlight = turnChecked = frozen = false;
    }
    public void reset()
    {
      if (!frozen)
      {
        checkTurns();
        if (playerType == GameContext.awaySide) setState(1);
        else setState(0);
        if ((flags & 0x0800) == 0x0800)
        {
          int gotInt = totalScore;
          clear();
          targetScore = gotInt;
          currentPlayer = 0;
          otherPlayer = 1;
          turnIndex = 0;
          setRoundLimit(GameContext.defaultRoundLimit);
          setPlayerType(GameContext.defaultPlayerType);
          setOpponentType(GameContext.defaultOpponentType);
          if (playerType == GameContext.awaySide) setState(1);
          else setState(0);
          extraTime = true;
        }
        else if ((flags & 0x1000) == 0x1000) roundPoints = 0;
        if ((flags & 0x0400) == 0x0400) shotsInRound = previousShots = roundPoints = 0;
        if (message != null) message = null;
        message = "";
        flags = 0;
        if (specialActive)
        {
          if (specialShot || missed)
          {
            missed = specialShot = false;
            pendingSpecial = false;
            specialActive = true;
            flags |= 0x8000;
          }
          else specialActive = false;
        }
        else if (pendingSpecial)
        {
          pendingSpecial = false;
          specialActive = true;
          flags |= 0x8000;
        }
        missed = specialShot = charged = shotResolved = inFlight = turnChecked = false;
        points = 0;
        power = 0f;
        shotPending = false;
        sequence = 0;
        lastPlayer = -1;
      }
      placeFor(side);
    }
    public void playSequence(int id)
    {
      if ((!specialShot && !specialActive) || id != 3 || (hasFlag(8) && hasFlag(16)))
      {
        sequence = id;
        if ((side == 0) && (sequence == 5)) sequence = 1;
        animation.startSequence(sequence, 0, animState.offset.x + position.x, animState.offset.y + position.y);
      }
    }
    public void placeFor(int target)
    {
      if (animation.isReady() && (target != -1))
      {
        sequence = 0;
        Rect2 frameBounds = animation.getFrameBounds(sequence, 0);
        if (target == 1)
        {
          position.x = cameraRig.sidePos.x + (frameBounds.width >> 3);
        }
        else
        {
          position.x = cameraRig.sidePos.x + cameraRig.sideBounds.width - frameBounds.width - (frameBounds.width >> 2);
        }

        position.y = cameraRig.sidePos.y - (cameraRig.sideBounds.height >> 2);
        frameBounds = null;
        animation.startSequence(sequence, 0, animState.offset.x + position.x, animState.offset.y + position.y);
      }
    }
    public void setPlayerType(int s) { playerType = s; }
    public void setOpponentType(int p) { opponentType = p; }
    public void setCurrentPlayer(int a0) { currentPlayer = a0; }
    public void setOtherPlayer(int a1) { otherPlayer = a1; }
    public void setTurnIndex(int a2) { turnIndex = a2; }
    public void setPoints(int s) { shotPending = true; points = s; }
    public void addFlag(int flag)
    {
      if (specialShot)
      {
        switch (flag)
        {
          case 0x0002:
          case 0x0004:
          case 0x0020:
          case 0x0080:
          case 0x4000: return;
        }
      }
      else if (specialActive)
      {
        switch (flag)
        {
          case 0x0002:
          case 0x0004:
          case 0x0020:
          case 0x4000: return;
        }
      }

      flags |= flag;
    }
    public void clearFlag(int flag) { if ((flags & flag) == flag) flags ^= flag; }
    public void setRoundLimit(int s) { roundLimit = s; }
    public void update(long currentTime)
    {
      animation.advance(currentTime, sequence);
      Point p = animation.getPosition(sequence);
      p.add(animState.delta);
      animation.setPosition(sequence, p);
      p = null;

      if (specialShot && inFlight)
      {
        if ((flags & 0x40) != 0x40)
        {
          if (charged)
          {
            addFlag(0x40);
            playSequence(2);
          }
          else
          {
            addFlag(0x40);
            playSequence(1);
          }
        }
      }
      else if ((!specialShot) && (!shotPending) && inFlight && (!getFinished()) && canShoot)
      {
        if ((power >= powerThreshold) && (player.getPower() >= powerThreshold))
        {
          specialShot = true;
          inputState.charged = true;
          addFlag(0x40);
          playSequence(2);
        }
        else if (!missed && !collided)
        {
          Rect2 frameBounds = null;
          frameBounds = board.drawer.getFrameBounds(board.getAction(),
                  board.drawer.getCurrentFrame(board.getAction()));
          Point cardPosition = board.getPosition();
          Rect2 bb = ballRectAt(bottomBound);
          if (0 == board.getFacing())
          {
            if (((bb.x > (int) leftLine.end.x) &&
                    (bb.x > cardPosition.x + frameBounds.width)) ||
              ((bb.x + bb.width) < (int) leftLine.start.x))
            {
              flags |= 0x80;
              shotPending = true;
              playSequence(4);
              missed = true;
            }
          }
          else if ((bb.x > (int) leftLine.end.x) ||
            (((bb.x + bb.width) < (int) leftLine.start.x) && ((bb.x + bb.width) < cardPosition.x)))
          {
            flags |= 0x80;
            shotPending = true;
            playSequence(4);
            missed = true;
          }
          cardPosition = null;
          frameBounds = null;
          bb = null;
        }
      }

      if (shotPending && !shotResolved)
      {
        shotPending = false;
        previousShots = shotsInRound;
        if (((flags & 0x40) != 0x40) && ((flags & 0x80) != 0x80)) ++shotsInRound;
        else
        {
          ++points;
          if (specialShot)
          {
            clearFlag(0x8000);
            clearFlag(0x80);
            clearFlag(0x02);
            clearFlag(0x04);
            clearFlag(0x20);
          }
        }

        if ((flags & 0x8000) == 0x8000)
        {
          clearFlag(0x02);
          clearFlag(0x04);
          clearFlag(0x20);
        }
        totalScore += points;
        roundPoints += points;
        if (((flags & 0x0002) == 0x0002) || ((flags & 0x0008) == 0x0008) ||
                ((flags & 0x0004) == 0x0004) || ((flags & 0x0020) == 0x0020) ||
                ((flags & 0x0010) == 0x0010))
        {
          lastPlayer = currentPlayer;
          if ((flags & 0x0008) == 0x0008)
          {
            int gotInt = points;
            if ((flags & 0x40) == 0x40) --gotInt;
            lastPlayer = gotInt % 2 == 1 ? currentPlayer : otherPlayer;
          }
          ++fouls;
          if (fouls >= 10)
          {
            if (!extraTime) flags |= 0x0800;
            else flags |= 0x1000;
          }
        }

        if (shotsInRound >= shotsPerRound)
        {
          shotsInRound = 0;
          ++rounds;
          flags |= 0x0400;
          if (roundPoints == 0) flags |= 0x2000;
          roundPoints = 0;
          if (rounds >= roundLimit)
          {
            if (!extraTime) flags |= 0x0800;
            else flags |= 0x1000;
          }
        }

        if (extraTime && (totalScore > targetScore)) flags |= 0x1000;
        if ((flags & 0x1000) == 0x1000)
        {
          if (totalScore == targetScore) outcome |= 1;
          else if (totalScore < targetScore)
          {
            if (playerType == GameContext.homeSide) outcome |= 4;
            else outcome |= 2;
          }

          else if (totalScore > targetScore)
          {
            if (playerType == GameContext.homeSide) outcome |= 2;
            else outcome |= 4;
          }

        }


        shotResolved = true;
      }

    }
    public void checkTurns()
    {
      if (turnChecked) return;
      turnChecked = true;
      if (((rounds == 0) && (shotsInRound == 0) && (totalScore == 0)) || ((flags & 0x0800) == 0x0800))
      {
        currentPlayer = 0;
        otherPlayer = 1;
        turnIndex = 0;
        return;
      }

      int gotInt = points;
      if (((flags & 0x40) == 0x40) || ((flags & 0x80) == 0x80)) --gotInt;
      if (((flags & 0x0008) != 0x0008) && (gotInt % 2 == 1))
      {
        gotInt = currentPlayer;
        currentPlayer = otherPlayer;
        otherPlayer = gotInt;
        gotInt = 0;
      }

      if ((flags & 0x0400) == 0x0400)
      {
        gotInt = currentPlayer;
        currentPlayer = otherPlayer;
        otherPlayer = gotInt;
        gotInt = 0;
      }

    }
    public int getRounds() { return rounds; }
    public int getTotalScore() { return totalScore; }
    public int getFouls() { return fouls; }
    public int getShotsInRound() { return shotsInRound; }
    public int getLastPlayer() { return lastPlayer; }
    public boolean hasFlag(int flag)
    {
      if ((flags & flag) == flag) return true;
      return false;
    }
    public boolean hasOutcome(short mask)
    {
      if ((outcome & mask) == mask) return true;
      return false;
    }
    public boolean isDone() { return animation.isSequenceDone(sequence); }
    public boolean isLocked() { return shotResolved; }
    public boolean isInFlight() { return inFlight; }
    public boolean hasLastPlayer()
    {
      if (lastPlayer != -1) return true;
      return false;
    }
    public byte[] getFlagText(int flag)
    {
      if ((flags & flag) == flag)
      {
        int shift = 0;
        while (flag > 1)
        {
          flag = (short) (flag >> 1);
          ++shift;
        }

        int index = 108 + shift;
        return GameContext.strings[index].getBytes();
      }

      return null;
    }
    public void draw() { animation.play(sequence); }
  }
  public InputState inputState;
  public Mover[] balls;

  public class Controller
  {
    Controller()
    {
      super();
      GameView.this.reset();
    }
    public void chooseLayout(int type)
    {
      if ((inputState.playerType == GameContext.awaySide) && (layoutIndex == GameContext.currentLayout)) return;
      if (type == 4)
      {
        switch (GameContext.random(79) % 9)
        {
          case 0:
          case 3:
          case 6: applyLayout(0); layoutIndex = 0; break;
          case 1:
          case 4:
          case 7: applyLayout(1); layoutIndex = 1; break;
          case 2:
          case 5:
          case 8: applyLayout(2); layoutIndex = 2; break;
        }
      }
      else if ((type == 1) || (type == 2) || (type == 3))
      {
        switch (GameContext.random(79) % 9)
        {
          case 0:
          case 3:
          case 6: applyLayout(3); layoutIndex = 3; break;
          case 1:
          case 4:
          case 7: applyLayout(4); layoutIndex = 4; break;
          case 2:
          case 5:
          case 8: applyLayout(5); layoutIndex = 5; break;
        }
      }
    }
    public void applyLayout(int layout)
    {
      switch (layout)
      {
        case 0:
          {
            int[][] simplePatterns =
            {
              {273, 268, 80},
              {315, 315, 360},
              {444, 303, 80},
              {416, 267, 180},
              {341, 232, 80},
              {208, 290, 360},
              {140, 388, 360},
              {566, 389, 180},
              {609, 236, 360},
              {395, 186, 300},
              {109, 224, 360}
            };
            layoutPoints = simplePatterns;
            break;
          }
        case 1:
          {
            int[][] zigzagPatterns =
            {
              {273, 268, 80},
              {293, 321, 80},
              {454, 305, 80},
              {409, 267, 80},
              {373, 240, 180},
              {268, 246, 180},
              {140, 388, 270},
              {393, 420, 180},
              {649, 336, 180},
              {537, 208, 180},
              {141, 207, 180}
            };
            layoutPoints = zigzagPatterns;
            break;
          }
        case 2:
          {
            int[][] doublePatterns =
            {
              {273, 268, 80},
              {308, 314, 80},
              {473, 296, 80},
              {409, 267, 180},
              {317, 236, 80},
              {198, 277, 360},
              {206, 414, 80},
              {472, 413, 180},
              {612, 239, 360},
              {436, 187, 300},
              {70, 344, 360}
            };
            layoutPoints = doublePatterns;
            break;
          }
        case 3:
          {
            int[][] classicPatterns =
            {
              {273, 268, 80},
              {220, 253, 360},
              {222, 298, 80},
              {312, 319, 180},
              {351, 291, 80},
              {477, 299, 360},
              {413, 266, 80},
              {448, 242, 180},
              {327, 233, 360},
              {80, 354, 300},
              {527, 202, 180}
            };
            layoutPoints = classicPatterns;
            break;
          }
        case 4:
          {
            int[][] compactPatterns =
            {
              {273, 268, 80},
              {203, 284, 360},
              {265, 308, 360},
              {336, 318, 180},
              {408, 310, 80},
              {482, 292, 360},
              {413, 267, 80},
              {426, 239, 360},
              {311, 233, 180},
              {491, 414, 300},
              {147, 211, 360}
            };
            layoutPoints = compactPatterns;
            break;
          }
        case 5:
          {
            int[][] scatterPatterns =
            {
              {273, 268, 80},
              {220, 253, 360},
              {222, 298, 360},
              {312, 319, 180},
              {351, 291, 80},
              {477, 299, 360},
              {413, 266, 80},
              {448, 242, 180},
              {327, 233, 360},
              {446, 418, 300},
              {587, 227, 360}
            };
            layoutPoints = scatterPatterns;
            break;
          }
        case 6: break;
        case 7: break;
        case 8:
          {
            int[][] spiralPatterns =
            {
              {330, 193, 80},
              {337, 197, 360},
              {345, 199, 80},
              {356, 197, 180},
              {363, 193, 80},
              {366, 188, 360},
              {358, 182, 80},
              {350, 180, 180},
              {342, 180, 360},
              {333, 182, 80},
              {327, 187, 180}
            };
            layoutPoints = spiralPatterns;
            break;
          }
      }

      GameContext.currentLayout = layout;
    }
  }
  public Controller controller;
  public PointerAnimation[] directions;
  public IndexedImage throttle;
  public IndexedImage badgeImage;
  public Point ballPos;
  public static LineSegment groundLine;
  public static LineSegment guides;
  public static LineSegment matrixC;
  public static LineSegment leftLine;
  public static LineSegment matrixE;
  public static LineSegment bottomBound;
  public static LineSegment aimVector;
  public static Rect2 hitBox;
  public float elapsed;
  public int lastState;
  public int lastMode;
  public int state;
  public int mode;
  public int side;
  public int[] slotIds;
  public int[] slotCounts;
  public byte pendingAction;
  public boolean paused;
  public boolean touched;
  public boolean ballHit;
  public boolean passedTop;
  public boolean blocked;
  public boolean canShoot;
  public boolean passedAim;
  public static boolean collided;
  public boolean passedMiddle;
  public boolean passedBottom;
  public boolean crashed;
  public boolean assistMode;
  public boolean failed;
  public boolean active;
  public boolean touchActive = false;
  public int[][] layoutPoints;
  /** Positions (x, y, facing) of the two running batsmen at the creases; [0][0] and [1][0] are the x of the two creases */
  public int[][] terrain;
  public LineSegment tmpObstacle;
  public LineSegment tmpCandidate;
  public int stateInt;
  // boundary outline on the four sides of the field
  public Vector2[] tmpVectorsA;
  public Vector2[] tmpVectorsB;
  public Vector2[] tmpVectorsC;
  public Vector2[] tmpVectorsD;
  public FrameSelector timerA;
  public FrameSelector timerB;
  public FrameSelector timerC;
  public static boolean foregroundLock = false;

    public GameView(GameContext context)
    {
        super();
        terrain = new int[][] {{397, 264, 0}, {302, 272, 1}};
        tmpObstacle = new LineSegment();
        tmpCandidate = new LineSegment();
        gameContext = context;
        player = null;
        gameData = null;
        bufferMain = new IndexedImage();
        animState = new PlayerHud();

        if (cursor == null)
        {
          cursor = new Point();
          animationOffset = new Point();
          loopOffset = new Point();
          anchorOffset = new Point();
        }

        screenOffset = new Point();
        bodies = new RoadLayer[12];
        for (int i = 0; i < 12; ++i)
        {
          bodies[i] = new RoadLayer();
        }

        laneTiles = new CarLayer[12];
        for (int i = 0; i < 12; ++i)
        {
          laneTiles[i] = new CarLayer();
        }

        shotSlots = new Clock[12];
        for (int i = 0; i < 12; ++i)
        {
          shotSlots[i] = new Clock();
        }

        clock = new Clock();
        colorTint = new Arc();
        board = new BallAnimation(gameContext);
        arrowSlots = new TrafficLight[2];
        for (int i = 0; i < 2; ++i)
        {
          arrowSlots[i] = new TrafficLight();
        }

        gaugeState = new ScoreBoard();
        loopAnimation = new LoopAnimation(gameContext);
        pauseMenu = new PauseMenu();
        animation = new Animation(context);
        cameraRig = new CameraRig();
        overlayAnimation = new Animation(context);
        inputState = new InputState();
        actionAnimation = new ActionAnimation(gameContext);
        balls = new Mover[MatchData.PLAYERS];
        for (int i = 0; i < MatchData.PLAYERS; ++i)
        {
          balls[i] = new Mover(gameContext);
        }

        controller = new Controller();
        layoutPoints = new int[11][3];
        directions = new PointerAnimation[2];
        for (int i = 0; i < 2; ++i)
        {
          directions[i] = new PointerAnimation(gameContext);
        }

        slotIds = new int[11];
        slotCounts = new int[11];
        badgeImage = new IndexedImage();
        ballPos = new Point();
        throttle = new IndexedImage();
        state = -1;
        lastState = -1;
        lastMode = -1;
        anchor = new Vector2();
        target = new Vector2();
        sceneBounds = new Rect2();
        hitBox = new Rect2();
        groundLine = new LineSegment();
        leftLine = new LineSegment();
        guides = new LineSegment();
        matrixC = new LineSegment();
        matrixE = new LineSegment();
        bottomBound = new LineSegment();
        aimVector = new LineSegment();
        timerA = new FrameSelector(1);
        timerB = new FrameSelector(2);
        timerC = new FrameSelector(3);
        reset();
        screenOffset.set(250, 121);
    }


  public void reset() {
    this.elapsed = 0.0F;
    this.paused = false;
    if(this.badgeImage != null) {
      this.ballPos.set(GameContext.screenWidth - this.badgeImage.getWidth(), Game.screenSize.y - this.badgeImage.height - 2);
    }

    this.animState.reset();
    this.pauseMenu.reset();
    this.cameraRig.reset();
    this.inputState.reset();
    this.refreshLayer(2);
    this.refreshLayer(1);
    this.refreshLayer(0);
    this.refreshLayer(4);
    this.refreshLayer(3);
    if(this.board.isReady()) {
      this.updateHorizon();
      this.updateGuides();
      this.updateLabels();
      this.updateTether();
      this.drawBounds();
    }

  }

  public void clearFlags() {
    this.paused = false;
    this.failed = false;
    this.ballHit = false;
    this.passedTop = false;
    this.passedMiddle = false;
    this.passedAim = false;
    this.passedBottom = false;
    collided = false;
    this.crashed = false;
  }

  public void refreshLayer(int layer) {
    this.elapsed = 0.0F;
    this.paused = false;
    switch(layer) {
    case 0:
      this.actionAnimation.reset();
      this.actionAnimation.setActive(false);
      if(this.actionAnimation.isReady()) {
        Rect2 frame = this.actionAnimation.drawer.getFrameBounds(0, 0);
        anchorOffset.set(this.cameraRig.mainPos.x - (frame.width >> 1) - (frame.width >> 2) + 2, this.cameraRig.mainPos.y - (frame.height - (frame.height >> 4)));
        this.actionAnimation.startAt(0, 0, this.animState.offset.x + anchorOffset.x, this.animState.offset.y + anchorOffset.y);
      }
      break;
    case 1:
      if(!this.pauseMenu.locked) {
        this.gaugeState.reset();
      }

      this.loopAnimation.reset();
      if(this.loopAnimation.isReady()) {
        int hold = 0;
        int duration = 0;
        int lightIndex = 0;
        int typeId = this.gameContext.levelFor(1, this.state);
        if(typeId != -1 && gameData != null && gameData.entries != null) {
          duration = GameContext.catalog.groups[typeId].items[gameData.frames[gameData.tail].id].secondaryValue;
          if(GameContext.catalog.groups[typeId].items[gameData.frames[gameData.tail].id].hasFlag(16)) {
            hold = 0;
          } else {
            hold = 1;
          }

          if(GameContext.catalog.groups[typeId].items[gameData.frames[gameData.tail].id].hasFlag(64)) {
            lightIndex = 1;
          } else {
            lightIndex = 0;
          }
        }

        if(this.side == -1) {
          if(hold == 0) {
            this.side = 1;
          } else {
            this.side = 0;
          }
        }

        loopOffset.copyFrom(this.arrowSlots[lightIndex].position);
        if(this.side == 0) {
          int frameIndex;
          if(lightIndex == 0) {
            frameIndex = 0;
          } else {
            frameIndex = 1;
          }

          Rect2 frame = this.loopAnimation.drawer.getFrameBounds(frameIndex, 0);
          loopOffset.x = (frame.width >> 1) + this.cameraRig.sidePos.x + this.cameraRig.mainBounds.width;
        }

        if(this.animation.isReady()) {
          if(this.side == 1) {
            animationOffset.copyFrom(this.arrowSlots[lightIndex].position);
            Rect2 frame = this.animation.getFrameBounds(0, 0);
            animationOffset.x = this.cameraRig.sidePos.x - (animationOffset.x + frame.width) + this.cameraRig.sidePos.x + this.cameraRig.mainBounds.width;
            animationOffset.y = this.cameraRig.sidePos.y + this.cameraRig.mainBounds.height - frame.height;
          } else {
            animationOffset.copyFrom(this.arrowSlots[lightIndex].position);
            Rect2 frame = this.animation.getFrameBounds(0, 0);
            animationOffset.y = this.cameraRig.sidePos.y + this.cameraRig.mainBounds.height - frame.height;
          }

          this.animation.startSequenceWithFlags(0, 0, animationOffset.x, animationOffset.y, (byte)1);
          if(this.side == 0) {
            this.animation.setFrameFlags(0, (byte)2);
          }

          this.animation.setUpdatesEnabled(false);
        }

        this.loopAnimation.start(lightIndex, hold, loopOffset, 0, duration);
      }

      this.inputState.placeFor(this.side);
      break;
    case 2:
      if(this.label != null) {
        this.label = null;
      }

      this.label = "";
      this.pendingAction = 0;
      this.clock.reset();
      this.colorTint.reset();
      this.board.reset();

      for(int i = 11; i >= 0; --i) {
        this.shotSlots[i].reset();
      }

      if(this.board.isReady()) {
        int hold = 0;
        int duration = 0;
        int typeId = this.gameContext.levelFor(2, this.state);
        if(typeId != -1 && gameData != null && gameData.entries != null) {
          duration = GameContext.catalog.groups[typeId].items[gameData.entries[gameData.head].id].primaryValue;
          if(GameContext.catalog.groups[typeId].items[gameData.entries[gameData.head].id].hasFlag(16)) {
            hold = 0;
          } else {
            hold = 1;
          }
        }

        if(this.cameraRig.mainAnimation.isReady()) {
          Rect2 frame = this.board.drawer.getFrameBounds(0, 0);
          if(hold == 0) {
            cursor.set(this.cameraRig.mainPos.x + (this.cameraRig.mainBounds.width >> 2), 12);
          } else {
            cursor.set(this.cameraRig.mainPos.x + (this.cameraRig.mainBounds.width >> 1) - frame.width, 12);
          }
        }

        Point start = new Point();
        start.set(this.animState.offset.x + cursor.x, this.animState.offset.y + cursor.y);
        this.board.startDelivery(hold, start, start, 0, 0, duration);
      }
      break;
    case 4:
      foregroundLock = false;
      break;
    default:
      break;
    }

  }

  public void bind(boolean contextLost) {
    this.bufferMain.loadById(20480, null);
    this.badgeImage.loadById(29697, null);
    this.throttle.loadById(29698, null);
    if(contextLost) {
      this.animState.animation.loadShared(11265);
      this.board.drawer.loadShared(1026);
      this.animation.loadShared(1027);
      this.loopAnimation.drawer.loadShared(2049);
      this.actionAnimation.drawer.loadShared(8193);
      this.balls[0].drawer.loadShared(5121);
      this.directions[0].drawer.loadShared(12289);

      int i;
      for(i = 10; i >= 1; --i) {
        this.balls[i].drawer.copyFrames(this.balls[0].drawer);
      }

      for(i = 1; i >= 1; --i) {
        this.directions[i].drawer.copyFrames(this.directions[0].drawer);
      }

      this.pauseMenu.animation.loadShared(10242);
      this.cameraRig.mainAnimation.loadShared(15361);
      this.cameraRig.sideAnimation.copyFrames(this.cameraRig.mainAnimation);
      this.overlayAnimation.loadShared(13313);
      this.inputState.animation.loadShared(17409);
    } else {
      this.animState.animation.load(11264, 11265);
      this.board.load(1024, 1026);
      this.animation.load(1025, 1027);
      this.loopAnimation.load(2048, 2049);
      this.actionAnimation.load(8192, 8193);
      this.balls[0].load(5120, 5121);
      this.directions[0].load(12288, 12289);

      for(int i = 10; i >= 1; --i) {
        this.balls[i].drawer.copyFrom(this.balls[0].drawer);
      }

      for(int i = 1; i >= 1; --i) {
        this.directions[i].drawer.copyFrom(this.directions[0].drawer);
      }

      this.pauseMenu.animation.load(10240, 10242);
      this.cameraRig.mainAnimation.load(15360, 15361);
      this.cameraRig.sideAnimation.copyFrom(this.cameraRig.mainAnimation);
      this.overlayAnimation.load(13312, 13313);
      this.inputState.animation.load(17408, 17409);
    }

  }

  public void release(boolean contextLost) {
    this.bufferMain.destroy();
    this.badgeImage.destroy();
    this.throttle.destroy();
    if(contextLost) {
      this.board.release();
      this.animation.clearFrames();
      this.loopAnimation.release();
      this.actionAnimation.release();
      this.balls[0].release();
      this.directions[0].release();
      this.animState.animation.clearFrames();
      this.pauseMenu.animation.clearFrames();
      this.cameraRig.mainAnimation.clearFrames();
      this.cameraRig.sideAnimation.clearFrames();
      this.overlayAnimation.clearFrames();
      this.inputState.animation.clearFrames();
    } else {
      this.board.destroy();
      this.animation.release();
      this.loopAnimation.destroy();
      this.actionAnimation.destroy();
      this.balls[0].destroy();
      this.directions[0].destroy();
      this.animState.animation.release();
      this.pauseMenu.animation.release();
      this.cameraRig.mainAnimation.release();
      this.cameraRig.sideAnimation.release();
      this.overlayAnimation.release();
      this.inputState.animation.release();
    }

  }

  public void startLevel(BallPhysics ball, StateBuffer stateBuffer) {
    GameContext.matchSetup.setTeam(0, GameContext.homeTeam);
    GameContext.matchSetup.setTeam(1, GameContext.awayTeam);
    GameView.player = ball;
    GameView.gameData = stateBuffer;
    cursor.set(0, 0);
    animationOffset.set(0, 0);
    loopOffset.set(0, 0);
    anchorOffset.set(0, 0);
    anchor.x = 298.0F;
    anchor.y = 267.0F;
    sceneBounds.setBounds(14, 173, 670, 271);
    this.side = -1;
    this.reset();
    this.initBodies();
    this.initPanels();
    this.configureLanes();
    this.failed = false;
    this.board.startDelivery(0, cursor, cursor, 0, 0, 0);
    this.animation.startSequence(0, 0, animationOffset.x, animationOffset.y);
    this.loopAnimation.start(0, 0, loopOffset, 0, 0);
    this.actionAnimation.start(0, anchorOffset, 0, 0, 0);
    this.touched = false;
    this.updateHorizon();
    this.updateGuides();
    this.updateLabels();
    this.updateTether();
    this.drawBounds();
    frameCounter = 500;
    this.mode = 1;
    this.board.setActive(true);
    this.loopAnimation.setActive(true);
    this.actionAnimation.setActive(true);
    this.inputState.clear();
    this.inputState.setPlayerType(GameContext.currentLevel);
    this.inputState.setOpponentType(GameContext.currentGoal);
    this.inputState.setRoundLimit(GameContext.currentLimit);
    this.inputState.reset();
    this.placeBalls();
    this.placePaddles();

    for(int i = 1; i >= 0; --i) {
      this.directions[i].startAt(this.directions[i].state, this.directions[i].mode, (int)MathUtils.roundHalfAway(this.directions[i].location.x), (int)MathUtils.roundHalfAway(this.directions[i].location.y));
    }

    if(GameContext.gameMode == 2) {
      GameContext.notifier.notifyStart();
    }

  }

  public void setLayerActive(int layer, boolean active) {
    switch(layer) {
    case 0:
      this.actionAnimation.setActive(active);
      break;
    case 1:
      this.loopAnimation.setActive(active);
      break;
    case 2:
      this.board.setActive(active);
    default:
      break;
    }

  }

  public void setLayerVisible(int layer, boolean visible) {
    switch(layer) {
    case 0:
      this.actionAnimation.setVisible(visible);
      break;
    case 1:
      this.loopAnimation.setVisible(visible);
      break;
    case 2:
      this.board.setVisible(visible);
    default:
      break;
    }

  }

  public int getSelectedIndex() {
    return this.clock.body;
  }

  // Tests the ball position and then each corner of the hit box against the area
  public boolean hitTestArea(Quad quad) {
    Vector2 point = new Vector2();
    point.set(player.position.x, player.position.y);
    boolean hit = quad.containsPoint(point);
    if(!hit) {
      point.set(hitBox.x, hitBox.y);
      hit = quad.containsPoint(point);
    }

    if(!hit) {
      point.set(hitBox.x + hitBox.width, hitBox.y);
      hit = quad.containsPoint(point);
    }

    if(!hit) {
      point.set(hitBox.x + hitBox.width, hitBox.y + hitBox.height);
      hit = quad.containsPoint(point);
    }

    if(!hit) {
      point.set(hitBox.x, hitBox.y + hitBox.height);
      hit = quad.containsPoint(point);
    }

    point = null;
    return hit;
  }

  public void update(int stage, float dt, long now) {
    switch(stage) {
    case 0:
      if(!this.paused) {
        Point ballPosition = this.board.getPosition();
        this.drawBounds();
        if(this.loopAnimation.getState() == 1) {
          this.animState.update(now);
        }

        this.pauseMenu.update(dt, now);
        this.board.advance(dt, now, this.animState.delta);
        this.animation.advance(now, 0);
        Point animationPosition = this.animation.getPosition(0);
        animationPosition.add(this.animState.delta);
        this.animation.setPosition(0, animationPosition);
        this.actionAnimation.update(dt, now, this.animState.delta);
        this.cameraRig.update(0, now);
        // Records which field lines the ball has crossed
        if(player.isInFlight()) {
          if(!this.passedTop && player.groundPosition.y <= (int)groundLine.start.y) {
            this.passedTop = true;
          } else if(!this.passedMiddle && player.groundPosition.y <= (int)bottomBound.start.y) {
            this.passedMiddle = true;
          } else if(!this.passedAim && player.groundPosition.y <= (int)aimVector.start.y) {
            this.passedAim = true;
          } else if(!this.passedBottom && player.groundPosition.y <= (int)matrixE.start.y) {
            this.passedBottom = true;
          }
        }

        if(!this.inputState.specialShot && player.getPhase() == 1 && player.getSpeed() <= 0.05F) {
          float[] distance = new float[]{0.0F};
          Vector2 direction = LineSegment.clampedIntersection(bottomBound, matrixC);
          player.project(direction, distance);
          this.inputState.power = distance[0];
          if(distance[0] > this.inputState.powerThreshold) {
            this.inputState.specialShot = true;
            this.inputState.charged = true;
          }
        }

        if((this.inputState.sequence == 3 || this.inputState.sequence == 16 || this.inputState.sequence == 32) && this.cameraRig.isDone()) {
          this.inputState.animation.setUpdatesEnabled(true);
        }

        if(this.loopAnimation.getState() == 1) {
          this.loopAnimation.update(dt, now);
        }

        switch(this.board.getState()) {
        case 0:
          this.elapsed = 0.0F;
          if(this.state == 1 && this.clock.body != -1 && this.inputState.inFlight && this.isTimeUp(player.elapsed())) {
            this.board.setFrameAt(2, this.clock.body, ballPosition);
          }
          break;
        case 1:
          if(this.pauseMenu.locked) {
            this.elapsed += dt;
            if(this.state != 1 && !this.touched && !Game.autoPlay || !(this.elapsed < 3.0F)) {
              if(this.elapsed >= 3.0F) {
                boolean canReset = false;
                if(this.board.getAction() == 0) {
                  canReset = true;
                } else if(this.board.isFrameEnded()) {
                  canReset = true;
                }

                if(canReset) {
                  int idleAction = 0;
                  int action = this.board.getAction();
                  if(action != idleAction) {
                    this.elapsed = 0.0F;
                    Point resetPosition = this.board.getActionPosition(idleAction, action);
                    this.board.setFrameAt(0, 0, resetPosition);
                    resetPosition.add(this.animState.aimOffset);
                    this.placeShot(resetPosition);
                    break;
                  }

                  this.board.resetAction(0);
                }
              }
              break;
            }

            if(this.board.getAction() != 0 && !this.board.isFrameEnded()) {
              break;
            }

            Point target = new Point();
            target.x = (int)this.clock.vector.x;
            target.y = (int)this.clock.vector.y;
            Vector2 current = new Vector2();
            current.x = ballPosition.x;
            current.y = ballPosition.y;
            Rect2 frame = this.board.drawer.getOffsetBetween(10, 0, this.board.drawer.getLastFrame(10));
            if(MathUtils.absValue(target.x - current.x) > frame.x >> 1) {
              if(target.x < current.x) {
                if(this.board.getFacing() == 0) {
                  this.board.setFrameAt(1, 10, this.board.getActionPosition(10, 0));
                } else {
                  this.board.setFrameAt(1, 11, this.board.getActionPosition(11, 0));
                }
              } else if(this.board.getFacing() == 0) {
                this.board.setFrameAt(1, 11, this.board.getActionPosition(11, 0));
              } else {
                this.board.setFrameAt(1, 10, this.board.getActionPosition(10, 0));
              }
            } else {
              this.elapsed = 0.0F;
              Point idlePosition = this.board.getActionPosition(0, this.board.getAction());
              this.board.setFrameAt(0, 0, idlePosition);
              idlePosition.add(this.animState.aimOffset);
              this.placeShot(idlePosition);
            }
            break;
          }

          this.elapsed = 0.0F;
          break;
        case 2:
          if(!this.failed) {
            if(this.clock.body != -1) {
              int shot = this.board.getShot();
              int shotCount = this.bodies[this.clock.body].pieceCount;
              this.clock.selectedSlot = -1;
              this.clock.target = -1;

              for(int i = shotCount - 1; i >= 0; --i) {
                if(shot == this.bodies[this.clock.body].delays[i]) {
                  this.clock.selectedSlot = i;
                  this.clock.target = shot;
                  this.board.setTargetFrame(shot);
                }
              }
            }

            this.setSelectedIndex(-1);
            if(this.board.isFrameEnded()) {
              if(!this.failed) {
                this.failed = true;
                GameContext.timer.reset();
              }

              if(GameContext.timer.getTotalTime() >= 1.0F) {
                this.board.startAt(0, 0, cursor.x + this.animState.offset.x, cursor.y + this.animState.offset.y);
              }
              break;
            }

            if(!this.crashed && !collided && !this.ballHit && !this.cameraRig.triggered && !this.inputState.hasFlag(128) && (this.board.isComplete() || this.board.getAction() == 7)) {
              boolean hit = false;
              if(this.passedTop && this.clock.selectedSlot != -1) {
                hit = this.hitTestArea(this.clock.shapes[this.clock.selectedSlot]);
                if(Game.forceHit && Game.autoPlay && !this.passedBottom && this.clock.selectedSlot != 6) {
                  hit = true;
                }
              }

              if(hit) {
                player.setVisible(true);
                player.setActive(true);
                player.setBounce(3.0F);
                if(this.clock.body != 7 && this.clock.body != 6 && this.clock.body != 9) {
                  player.launch(this.colorTint.speed, this.colorTint.angle, this.colorTint.heading);
                } else {
                  player.deflect(this.colorTint.speed, this.colorTint.angle, this.colorTint.heading);
                  if(this.clock.body == 7) {
                    player.setRolling(false);
                  }
                }

                this.ballHit = true;
              }
            }
          }
          break;
        default:
          break;
        }

        if(this.passedMiddle && !this.passedAim && !this.inputState.isLocked() && (this.board.getState() == 0 || this.board.getState() == 2) && !this.ballHit && !this.cameraRig.triggered && !this.crashed && !collided) {
          boolean deflect = false;
          Rect2 hitRect = this.laneTiles[this.board.getAction()].getOuter(this.board.getShot(), ballPosition);
          Rect2 nearRect;
          if(hitRect != null && GameContext.intersects(hitBox, hitRect) && GameContext.intersects(this.cameraRig.mainBounds, hitRect)) {
            nearRect = null;
            deflect = true;
            if(this.assistMode) {
              this.crashed = true;
              this.inputState.addFlag(32);
              this.inputState.setPoints(0);
              this.inputState.playSequence(3);
              if(this.inputState.hasFlag(32)) {
                if(CricketGame.vibrationEnabled) {
                  CricketGame.getInstance().vibrate();
                } else {
                  if(this.getState() == 0 && SoundPlayer.muted) {
                    this.gameContext.sound.play((byte)2);
                  }

                  if(this.getState() == 1 && SoundPlayer.muted) {
                    this.gameContext.sound.play((byte)1);
                  }
                }
              }
            }

            collided = true;
          } else {
            boolean skipNear = false;
            if(this.assistMode) {
              switch(this.clock.body) {
              case 1:
              case 2:
              case 3:
              case 8:
                deflect = false;
                skipNear = true;
                break;
              default:
                break;
              }
            }

            nearRect = null;
            if(!skipNear) {
              nearRect = this.laneTiles[this.board.getAction()].getInner(this.board.getShot(), ballPosition);
              if(nearRect != null && GameContext.intersects(hitBox, nearRect)) {
                deflect = true;
                collided = true;
              }
            }
          }

          if(deflect) {
            player.setBounce(3.0F);
            player.deflect(80.0F, 15.0F, 300.0F);
            player.setRolling(false);
          }

          if(nearRect != null) {
            nearRect = null;
          }
        }

        switch(this.loopAnimation.getState()) {
        case 1:
          if(this.loopAnimation.isComplete()) {
            player.setActive(true);
            player.setVisible(true);
            this.actionAnimation.setActive(true);
            this.inputState.inFlight = true;
          }

          if(this.passedBottom && !this.ballHit && !this.crashed && !collided) {
            int selectionGroup = this.pauseMenu.zoneCode / 10;
            if(!this.cameraRig.triggered && selectionGroup != 3 && selectionGroup != 4 && (this.assistMode || this.cameraRig.checkHit(hitBox))) {
              this.cameraRig.triggered = true;
              this.inputState.addFlag(2);
              this.inputState.playSequence(3);
              this.cameraRig.mainSequence = GameContext.random(79) % 3 + 2;
              this.cameraRig.mainAnimation.startSequence(this.cameraRig.mainSequence, 0, this.cameraRig.mainPos.x + this.animState.offset.x, this.cameraRig.mainPos.y + this.animState.offset.y);
              if(this.inputState.hasFlag(2)) {
                if(CricketGame.vibrationEnabled) {
                  CricketGame.getInstance().vibrate();
                } else {
                  if(this.getState() == 0 && SoundPlayer.muted) {
                    this.gameContext.sound.play((byte)2);
                  }

                  if(this.getState() == 1 && SoundPlayer.muted) {
                    this.gameContext.sound.play((byte)1);
                  }
                }
              }
            }
          }

          this.loopAnimation.isFrameEnded();
          break;
        default:
          break;
        }

        switch(this.actionAnimation.getState()) {
        case 0:
          if(player.getPosition().y < matrixE.start.y && this.passedMiddle && this.actionAnimation.isDone() && !this.ballHit && !collided && !this.cameraRig.triggered && !this.inputState.frozen) {
            this.aimAtTarget();
          }
          break;
        case 1:
        case 2:
          if(this.passedBottom) {
            player.setVisible(false);
          }

          this.actionAnimation.isComplete();
          this.actionAnimation.isFrameEnded();
          break;
        default:
          break;
        }

        if(ballPosition != null) {
          ballPosition = null;
        }
      }
      break;
    case 1:
      if(!this.paused) {
        this.tick(dt, now);
        this.updatePaddles(dt, now);
      }
      break;
    default:
      break;
    }

    if(!this.paused) {
      this.inputState.update(now);
    }

  }

  // process an input command
  public void handleCommand(int command) {
    if (!(elapsed <= 3)) return;

    Vector2 leftBound = new Vector2();
    Point centerPoint = board.getPosition();
    leftBound.x = centerPoint.x;
    leftBound.y = centerPoint.y;
    Rect2 insets = board.drawer.getOffsetBetween(10, 0, board.drawer.getLastFrame(10));
    // figure out where we would have gone
    boolean shouldRotateLeft = false;
    boolean shouldRotateRight = false;
    switch (command) {
      case 2:
      case 20:
        if (board.getFacing() == 0)
          shouldRotateLeft = true;
        else
          shouldRotateRight = true;
        break;

      case 5:
      case 22:
        if (board.getFacing() == 0)
          shouldRotateRight = true;
        else
          shouldRotateLeft = true;
        break;
      case 8:
      case 21:
      case 27:
        int fireTargetPanel = 0;
        int currentPanelId = board.getAction();
        if (currentPanelId != fireTargetPanel) {
          elapsed = 0.f;
          centerPoint = board.getActionPosition(fireTargetPanel, currentPanelId);
          board.setFrameAt(0, 0, centerPoint);
          centerPoint.add(animState.aimOffset);
          placeShot(centerPoint);
        } else {
          board.resetAction(fireTargetPanel);
        }
        break;
    }

    if (shouldRotateLeft) {
      if (board.getAction() == 0 || board.isFrameEnded())
        if (board.getFacing() == 0) {
          if (leftBound.x - guides.start.x >= insets.x)
            board.setFrameAt(1, 10, board.getActionPosition(10, 0));
        } else {
          if (guides.end.x - leftBound.x >= insets.x)
            board.setFrameAt(1, 10, board.getActionPosition(10, 0));
        }
    }
    if (shouldRotateRight) {
      if (board.getAction() == 0 || board.isFrameEnded())
        if (board.getFacing() == 0) {
          if (guides.end.x - leftBound.x >= insets.x)
            board.setFrameAt(1, 11, board.getActionPosition(11, 0));
        } else {
          if (leftBound.x - guides.start.x >= insets.x)
            board.setFrameAt(1, 11, board.getActionPosition(11, 0));
        }
    }
  }

  // called each frame
  public void tick(float deltaTime, long currentTime) {
    if (!checkHit()) {

      if (active) {
        aimShot();

        applyPhase(balls[0], 1);
      } else {
        updateByState(deltaTime, currentTime);
      }
    } else {
      player.setAiming(false);
      if (player.isCharged()) {
        if (inputState.hasFlag(256)) {
          inputState.setPoints(4);
        } else if (inputState.hasFlag(512)) {
          inputState.setPoints(6);
        }
        player.setSpinLeft(false);
        player.setSpinRight(false);
      }
      restMovingBalls();
    }
    drawBalls(deltaTime, currentTime);
  }

  public void placeBalls() {
    Vector2 center = new Vector2();

    if (Mover.lastFrame == 7)
      center.set(345.0f, 191.0f);
    else
      center.copyFrom(anchor);


    for (int i = 10; i >= 0; i--) {
      balls[i].initAt(layoutPoints[i][0], layoutPoints[i][1]);
      balls[i].angle = BallPhysics.angleBetween(balls[i].target, center);
      balls[i].viewAngle = layoutPoints[i][2];
      // set initial phase based on fielder index
      balls[i].phase = i;
      balls[i].rest(true);
      balls[i].timer = 0.f;
      balls[i].halted = false;
      int speedLevel = (state == 1) ? GameContext.matchSetup.teams[0].players[GameContext.lineup[i]].speedLevel : GameContext.matchSetup.teams[1].players[i].speedLevel;

      balls[i].setSpeedLevel(speedLevel);
    }
    Mover.debugMode = false;
    Mover.jitter = 0.f;
    touchActive = false;
  }

  public void placePaddles() {
    for (int i = 1; i >= 0; i--) {
      directions[i].setup(terrain[i][0], terrain[i][1], 0, terrain[i][2]);
    }
    PointerAnimation.frameCount = 0;
    PointerAnimation.passed = false;
  }

  public void drawBalls(float deltaTime, long currentTime) {
    for (int i = 0; i < balls.length; i++) {
      int originX = (int) MathUtils.roundHalfAway(balls[i].position.x - (int) balls[i].moveSpeed / 2 - screenOffset.x);
      float offsetY = balls[i].position.y;
      int ry = (int) Mover.turnRate;
      int originY = (int) MathUtils.roundHalfAway(offsetY - ry / 2 - screenOffset.y);

      balls[i].drawer.drawFrame(balls[i].frame, originX, originY);

      balls[i].update(deltaTime, currentTime);
    }
  }

  public void drawPreview(int x, int y) {

    int scaleFactor = 6;

    int frameWidth = 666;
    int lineHeight = 260;
    int frameOffset = 16;
    int centerOffset = 179;

    int diameter = 3;

    Rect2 rect = new Rect2();

    x -= diameter;
    y -= diameter;
    GameContext.graphics.drawRegion(badgeImage, x, y, 0, 0, badgeImage.getWidth(), badgeImage.getHeight(), 0, 2);

    int halfWidth = frameWidth / 2;
    frameWidth = frameWidth * scaleFactor / 100;
    int lineTop = 165;
    int lineStart = lineHeight - lineTop;
    for (int i = 0; i < MatchData.PLAYERS; i++) {
      slotIds[i] = (int) balls[i].target.x - frameOffset;
      slotCounts[i] = (int) balls[i].target.y - centerOffset;
      slotIds[i] = slotIds[i] * scaleFactor / 100;
      if (slotCounts[i] + ((int) Mover.turnRate >> 1) < lineStart)
        slotCounts[i] = slotCounts[i] * (halfWidth / lineStart);
      else
        slotCounts[i] = halfWidth + (slotCounts[i] - lineStart) * (halfWidth / lineTop);

      slotCounts[i] = slotCounts[i] * scaleFactor / 100;

      rect.setBounds(frameWidth - slotCounts[i] + x, slotIds[i] + y, diameter - 1, diameter - 1);


      GameContext.graphics.fillRect(rect, 0xff000000, true);
    }
    rect = null;
  }

  public void buildLabel() {
    if (label != null) label = null;
    label = "";
    byte en = (byte) 0;
    for (int i = 0; i < 5; i++) {
      en = 1;
      for (int j = 0; j < i; j++)
        en *= 2;
      if ((pendingAction & en) == en) {
        if (label != "")
          label = label.concat("\n");
        label = label.concat(GameContext.strings[i + 144]);
      }
    }
  }

  public String getLabel() {
    return label;
  }


  public void updateByState(float deltaTime, long currentTime) {
    switch (Mover.lastFrame) {
      case 1:
        for (int i = 0; i < balls.length; i++) {

          if (balls[i].canExit) {
            if (!Mover.debugMode) {
              facePointer(balls[i], deltaTime);
            }
          }
          if (balls[i].isFrameEnded()) {
            if (balls[i].started) {
              int xa = 0;
              int xb = 0;

              xa = balls[i].frame;

              balls[i].startAt(balls[i].state, balls[i].frame, (int) balls[i].position.x, (int) balls[i].position.y);
              xb = balls[i].drawer.getOffsetY(balls[i].frame, xa);

              balls[i].position.y += xb;
              balls[i].startPoint.y += xb;
            }
          }
        }
        break;

      case 2:
        for (int i = 0; i < balls.length; i++) {
          balls[i].drawer.advance(currentTime, balls[i].frame);
          if (balls[i].isFrameEnded()) {
            if (balls[i].started) {
              if (!Mover.isDone) {
                if (!inputState.isLocked() && balls[i].wasMoving) {
                  if (!inputState.missed && !inputState.specialShot) {
                    inputState.addFlag(4);
                    Mover.isStopped = true;
                    inputState.setPoints(0);
                    applyPhase(balls[i], 4);
                  } else {
                    applyPhase(balls[i], 3);
                  }
                } else {
                  if (!Mover.isStopped) {
                    applyPhase(balls[i], 3);
                  }
                }
              } else {
                applyPhase(balls[i], 5);
              }
            }
          }
        }
        break;
      case 3:

        for (int i = 0; i < balls.length; i++) {
          if (balls[i].getShot() >= 2 && balls[i].started && !Mover.isFresh && Mover.debugMode
              &&
              balls[i].state == 3
              ) {
            int xa = 0;
            int xb = 0;

            xa = balls[i].frame;
            balls[i].rest(true);
            balls[i].drawer.drawFrame(balls[i].frame,
                (int) (balls[i].position.x - screenOffset.x), (int) (balls[i].position.y - screenOffset.y));

            xb = balls[i].drawer.getOffsetY(balls[i].frame, xa);
            balls[i].position.y += xb;
            balls[i].startPoint.y += xb;
            drawAimLine(balls[i]);
            Mover.isFresh = true;

            for (int j = 0; j < balls.length;j++) {
              if (balls[j].phase == 0) {
                balls[j].timer = 0.f;
                balls[j].velocity.set(
                    anchor.x - 5,
                    anchor.y - 10
                );
                balls[j].canExit = true;
                balls[j].rank = BallPhysics.distance(balls[j].position, balls[j].velocity);
                balls[j].heading = BallPhysics.angleBetween(balls[j].position, balls[j].velocity);

                Mover.jitter = (player.getPower() - player.getMinPower()) / player.getPowerRate() - 1.0f;

              }
            }
          }
          if (balls[i].phase == 0 && Mover.isFresh) {
            if (balls[i].canExit) {
              facePointer(balls[i], deltaTime);
              if (balls[i].isFrameEnded()) {
                if (balls[i].started) {

                  balls[i].startAt(balls[i].state, balls[i].frame, (int) balls[i].position.x, (int) balls[i].position.y);
                }
              }

            }
            if (balls[i].arrived) {
              balls[i].angle = BallPhysics.angleBetween(balls[i].position, player.getPosition());
              balls[i].rest(false);
            }
          }
        }
        break;

      case 7:
        for (int i = 0; i < balls.length; i++) {
          if (balls[i].canExit) {
            if (!Mover.debugMode) {
              facePointer(balls[i], deltaTime);
            }
          }
          if (balls[i].isFrameEnded()) {
            if (balls[i].started) {
              int xa = 0;
              int xb = 0;

              xa = balls[i].frame;
              balls[i].startAt(balls[i].state, balls[i].frame, (int) balls[i].position.x, (int) balls[i].position.y);

              xb = balls[i].drawer.getOffsetY(balls[i].frame, xa);
              balls[i].position.y += xb;
              balls[i].startPoint.y += xb;
            }
          }
          if (balls[i].arrived) {
            balls[i].angle = BallPhysics.angleBetween(balls[i].position, anchor);
            balls[i].rest(true);
          }
        }
        break;
    }
  }

  public void applyPhase(Mover actor, int newState) {
    switch (newState) {
      case 2:
        stepBall(actor);

        if (!Mover.isDone && !player.isCharged() && player.getLevel() <= 2) {
          int curX = actor.getLevel();
          byte rand = (byte) (GameContext.random(79));
          int modulus = 0;
          switch (curX) {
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
          switch ((rand % modulus)) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
              Mover.isDone = false;
              break;
            default:
              Mover.isDone = false;
              break;
          }
          if (!Mover.isDone) {
            Mover.debugMode = true;
            player.setSpinRight(false);
            player.setSpinLeft(false);
          } else {
            Mover.debugMode = false;
          }
        } else {

          Mover.isDone = false;
          Mover.debugMode = true;

          player.setSpinRight(false);
          player.setSpinLeft(false);
        }
        break;
      case 3:
        {
          int xa = actor.frame;
          actor.startRunning();


          int xb = actor.drawer.getOffsetY(actor.frame, xa);

          actor.position.y += xb;
          actor.startPoint.y += xb;
        }
        break;
      case 4:
      {
        int xa = 0;
        int xb = 0;

        xa = actor.frame;
        actor.rest(false);
        xb = actor.drawer.getOffsetY(actor.frame, xa);

        actor.position.y += xb;
        actor.startPoint.y += xb;
      }
      break;

      case 5: {
        active = true;
        Mover.debugMode = false;
        actor.setActive(false);
        actor.halted = false;
        actor.canExit = false;

        actor.arrived = false;
        actor.rest(true);
        actor.timer = 0.f;
        Mover.jitter = 0.f;
        actor.target.copyFrom(actor.position);

      }
      break;

      case 7:

        Mover.lastFrame = newState;
        dropPieces();

        active = false;
        break;
    }

    Mover.lastFrame = newState;
  }

  // picks the fielder that goes for the ball's aimed point and sets his destination and timing
  public void aimShot() {
    if (!Mover.debugMode) {
      if (active) {
        float[][] candidates = new float[10][3];
        player.fillCandidates(candidates);
        int found = 0;
        target = castTarget(player.getTarget());
        for (int i = 0; i < balls.length; i++) {
          balls[i].rank = BallPhysics.distance(balls[i].position, target);
          balls[i].heading = BallPhysics.angleBetween(balls[i].position, target);
        }
        Mover.sortByDistance(balls);
        Vector2 reach = new Vector2();
        reach.x = balls[0].target.x - (player.getPower() - player.getMinPower()) / player.getPowerRate() * Mover.ballSpeed * MathUtils.cos(balls[0].heading);
        reach.y = balls[0].target.y + (player.getPower() - player.getMinPower()) / player.getPowerRate() * Mover.ballSpeed * MathUtils.sin(balls[0].heading);
        float reachDistance = BallPhysics.distance(balls[0].position, reach);
        int i = 0;
        while (i < balls.length) {
          if (!(reachDistance > balls[i].rank) || !balls[i].isAvailable()) {
            i++;
            continue;
          }
          PointerAnimation.delay = (player.getPower() - player.getMinPower()) / player.getPowerRate();
          balls[i].canExit = true;
          if (active && Mover.lastFrame != 5) {
            balls[i].wasMoving = true;
          } else {
            balls[i].wasMoving = false;
          }
          balls[i].velocity.copyFrom(target);
          found++;
          break;
        }
        // try the alternative aim points in turn
        if (found < 1) {
          boolean placed = false;
          for (int k = 1; k < 10 && !placed; k++) {
            Vector2 candidate = new Vector2();
            candidate.set(candidates[k][0], candidates[k][1]);
            float power = candidates[k][2];
            target = castTarget(candidate);
            for (int j = 0; j < balls.length; j++) {
              if (!balls[j].canExit) {
                balls[j].rank = BallPhysics.distance(balls[j].position, target);
                balls[j].heading = BallPhysics.angleBetween(balls[j].position, target);
              }
            }
            Mover.sortByDistance(balls);
            for (int j = 0; j < balls.length; j++) {
              if (balls[j].isAvailable()) {
                if (balls[j].canExit) {
                  break;
                }
                if ((int) MathUtils.normalizeAngle(balls[j].angle - balls[j].heading) % 180 > 170) {
                  float time = (power - player.getMinPower()) / player.getPowerRate();
                  if (time > Math.abs(balls[j].rank / Mover.ballSpeed)) {
                    PointerAnimation.delay = time;
                    balls[j].canExit = true;
                    placed = true;
                    found++;
                    balls[j].velocity.copyFrom(castTarget(candidate));
                    balls[j].heading = BallPhysics.angleBetween(balls[j].position, balls[j].velocity);
                    balls[j].wasMoving = false;
                    break;
                  }
                } else {
                  float time = (power - player.getMinPower()) / player.getPowerRate();
                  if (time > Math.abs(balls[j].rank / Mover.ballSpeed)) {
                    PointerAnimation.delay = time;
                    balls[j].canExit = true;
                    placed = true;
                    found++;
                    balls[j].velocity.copyFrom(target);
                    balls[j].wasMoving = false;
                    break;
                  }
                }
              }
            }
          }
        }
        // no candidate worked: use the fallback point
        if (found < 1) {
          target = castTarget(player.getFallbackTarget());
          for (int j = 0; j < balls.length; j++) {
            if (!balls[j].canExit) {
              balls[j].rank = BallPhysics.distance(balls[j].position, target);
              balls[j].heading = BallPhysics.angleBetween(balls[j].position, target);
            }
          }
          Mover.sortByDistance(balls);
          BallPhysics.distance(anchor, target);
          for (int j = 0; j < balls.length; j++) {
            if (balls[j].isAvailable()) {
              if (balls[j].canExit) {
                break;
              }
              balls[j].canExit = true;
              if ((int) MathUtils.normalizeAngle(balls[j].angle - balls[j].heading) % 180 > 170) {
                float time = (player.getMaxPower() - player.getMinPower()) / player.getPowerRate();
                float travel = Math.abs(balls[j].rank / Mover.ballSpeed);
                if (time > travel) {
                  PointerAnimation.delay = time;
                } else {
                  PointerAnimation.delay = travel;
                }
                balls[j].velocity.copyFrom(castTarget(player.getTarget()));
                balls[j].heading = BallPhysics.angleBetween(balls[j].position, balls[j].velocity);
              } else {
                float time = (player.getMaxPower() - player.getMinPower()) / player.getPowerRate();
                float travel = Math.abs(balls[j].rank / Mover.ballSpeed);
                if (time > travel) {
                  PointerAnimation.delay = time;
                } else {
                  PointerAnimation.delay = travel;
                }
                balls[j].velocity.copyFrom(target);
              }
              balls[j].wasMoving = false;
              found++;
              break;
            }
            if (balls[j].rank < 60.0f && !balls[j].canExit) {
              balls[j].canExit = true;
              balls[j].wasMoving = false;
              if ((int) MathUtils.normalizeAngle(balls[j].angle - balls[j].heading) % 180 > 170) {
                float time = (player.getMaxPower() - player.getMinPower()) / player.getPowerRate();
                float travel = Math.abs(balls[j].rank / Mover.ballSpeed);
                if (time > travel) {
                  PointerAnimation.delay = time;
                } else {
                  PointerAnimation.delay = travel;
                }
                balls[j].velocity.copyFrom(castTarget(player.getTarget()));
                balls[j].heading = BallPhysics.angleBetween(balls[j].position, balls[j].velocity);
                break;
              }
              float time = (player.getMaxPower() - player.getMinPower()) / player.getPowerRate();
              float travel = Math.abs(balls[j].rank / Mover.ballSpeed);
              if (time > travel) {
                PointerAnimation.delay = time;
              } else {
                PointerAnimation.delay = travel;
              }
              balls[j].velocity.copyFrom(target);
              balls[j].heading = BallPhysics.angleBetween(balls[j].position, balls[j].velocity);
              break;
            }
          }
        }
        candidates = null;
      }
      for (int i = 0; i < balls.length; i++) {
        if (balls[i].canExit && !balls[i].started && active) {
          active = false;
          if (Mover.lastFrame != 5) {
            Mover.jitter = PointerAnimation.delay;
            if (state == 1) {
              BallPhysics flight = new BallPhysics();
              flight.launch(target, anchor, 40.0f, 0.0f);
              float power = flight.getPower();
              PointerAnimation.delay = PointerAnimation.delay + power / player.getPowerRate() + 0.4f;
              directions[0].startMove(1, 2);
              directions[1].startMove(1, 3);
            }
          } else if (state == 1) {
            BallPhysics flight = new BallPhysics();
            flight.launch(target, anchor, 40.0f, 0.0f);
            float power = flight.getPower();
            PointerAnimation.delay = PointerAnimation.delay + power / player.getPowerRate() + 1.5f;
          }
        }
      }
    }
  }

  // clips the aimed point against the boundary segment, trying paths shifted a little to each side
  public Vector2 castTarget(Vector2 point) {
    this.target.copyFrom(point);
    LineSegment path = new LineSegment();
    path.setEndpoints(anchor, this.target);
    for (int i = 0; i < 5; i++) {
      for (int side = -1; side <= 1; side += 2) {
        path.setEndpoints(new Vector2(anchor.x - i * side, anchor.y - i * side), new Vector2(this.target.x - i * side, this.target.y - i * side));
        if (LineSegment.intersects(tmpObstacle, path) && LineSegment.clampedIntersection(tmpObstacle, path) != null) {
          this.target = LineSegment.clampedIntersection(tmpObstacle, path);
          float angle = BallPhysics.angleBetween(anchor, this.target);
          this.target.y = this.target.y + MathUtils.sin(angle) * Mover.turnRate;
          this.target.x = this.target.x - MathUtils.cos(angle) * Mover.turnRate;
          touchActive = true;
          return this.target;
        }
      }
    }
    return this.target;
  }

  public void restMovingBalls() {
    for (int i = 0; i < balls.length; i++) {
      if (balls[i].started && !Mover.debugMode) {
        balls[i].rest(true);
      }
    }
  }

  public void facePointer(Mover agent, float tick) {
    agent.elapsed += tick;
    float boundary = Math.abs(agent.rank / Mover.ballSpeed);
    if (Mover.jitter - agent.elapsed > boundary && !agent.started) {
      return;
    }

    if (!agent.started) {
      agent.startWalking();
      agent.started = true;
    }

    if (!agent.arrived) {
      agent.timer += tick;
      float range = agent.timer * Mover.ballSpeed;
      agent.position.x = agent.target.x + range * MathUtils.cos(agent.heading);
      agent.position.y = agent.target.y - range * MathUtils.sin(agent.heading);
      agent.startPoint.x = (int) agent.position.x;
      agent.startPoint.y = (int) agent.position.y;
      if (overlaps((int) agent.velocity.x, (int) agent.velocity.y, 1, 1,
          (int) (agent.position.x - agent.moveSpeed / 2.0F),
          (int) (agent.position.y - Mover.turnRate / 2.0F),
          (int) (agent.moveSpeed - agent.moveSpeed / 4.0F), (int) Mover.turnRate)) {
        agent.arrived = true;
        agent.rest(false);
      }
    }

    if (!Mover.debugMode && Mover.lastFrame != 7) {
      if (overlaps((int) player.getPosition().x, (int) player.getPosition().y, 2, 2,
          (int) (agent.position.x - agent.moveSpeed / 2.0F),
          (int) (agent.position.y - Mover.turnRate / 2.0F), (int) agent.moveSpeed,
          (int) Mover.turnRate)) {
        applyPhase(agent, 2);
      } else if (agent.state == 8) {
        agent.arrived = false;
        target = castTarget(player.getTarget());
        agent.target.copyFrom(agent.position);
        agent.heading = BallPhysics.angleBetween(agent.target, target);
        applyPhase(agent, 1);
        agent.startWalking();
      }
    }

    if (!Mover.debugMode && agent.arrived && player.isMoving() && !touchActive) {
      agent.arrived = false;
      target = castTarget(player.getTarget());
      agent.target.copyFrom(agent.position);
      agent.heading = BallPhysics.angleBetween(agent.target, target);
      applyPhase(agent, 1);
      agent.startWalking();
    }
  }

  public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
    return x2 + w2 >= x1 && y2 + h2 >= y1 && x1 + w1 >= x2 && y1 + h1 >= y2;
  }

  public void stepBall(Mover agent) {
    if (!agent.halted) {
      agent.startStepping();
    } else {
      agent.startSliding();
    }
  }

  public void drawAimLine(Mover agent) {
    if (Mover.isStopped) {
      return;
    }
    Vector2 start = new Vector2();
    start.set(agent.startPoint.x, agent.startPoint.y);
    player.setFrozen(false);
    player.setGuided(true);
    player.setActive(true);
    player.launch(start, anchor, 40f, 0);
  }

  public void initBoardPieces() {
    for (int i = 0; i < MatchData.PLAYERS; i++) {
      balls[i].updatePlayback();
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
    GameContext.graphics.drawRegion(throttle, 430 - screenOffset.x, 256 - screenOffset.y, 6, 0, 6, throttle.getHeight(),
        0, 1);

    int bX = 304;
    int bY = 240;
    int bXdelta = -1;
    int opt = 0;
    if (board.getFacing() == 1) {
      bX = 304;
      bY = 282;
      bXdelta = 5;
      opt = 1;
    }

    GameContext.graphics.drawRegion(throttle, bX - screenOffset.x, bY - screenOffset.y, 0, 0, 6, throttle.getHeight(),
        0, 1);
    if (inputState.hasFlag(8)) {
      GameContext.graphics.drawRegion(throttle, bX + bXdelta - screenOffset.x, bY - 2 - screenOffset.y, 12, 0, 2, 7, opt, 1);
    } else if (inputState.hasFlag(4)) {
      GameContext.graphics.drawRegion(throttle, 430 - screenOffset.x, 255 - 2 - screenOffset.y, 12, 0, 2, 7, 0, 1);
    }
  }

  /**
   * Draws both runners relative to the camera and advances their animations.
   *
   * @param delta
   * @param tick
   */
  public void drawPaddles(float delta, long tick) {
    for (int i = 0; i < 2; i++) {
      int drawX = (int) (directions[i].location.x - directions[i].width / 2.0F - screenOffset.x);
      int drawY = (int) (directions[i].location.y - directions[i].height / 2.0F - screenOffset.y);
      directions[i].drawer.drawFrame(directions[i].mode, drawX, drawY);
      directions[i].update(delta, tick);
    }
  }


  public void updatePaddles(float delta, long animationTime) {
    // Time a runner needs to travel from one stop to the other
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
                directions[i].startAt(directions[i].state, directions[i].mode,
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
                directions[i].startAt(directions[i].state, directions[i].mode,
                    (int) MathUtils.roundHalfAway(directions[i].location.x),
                    (int) MathUtils.roundHalfAway(directions[i].location.y));
                directions[i].elapsedTime = 0f;
              }
            }
          }
        }

        if (Mover.isFresh && player.isMoving()) {
          player.setActive(false);
          if (!inputState.isLocked()) {

            int debugDistance = 5;

            if (directions[0].mode == 2 && directions[0].location.x - (terrain[1][0] - debugDistance) > 0.0F) {
              PointerAnimation.passed = true;
              inputState.addFlag(8);
            }
            if (directions[0].mode == 3 && directions[0].location.x - (terrain[0][0] - debugDistance) < 0.0F) {
              PointerAnimation.passed = true;
              inputState.addFlag(8);
            }
            inputState.setPoints(PointerAnimation.frameCount);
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
                if (PointerAnimation.delay
                    - directions[i].pauseTime >= moveInterval
                    && !Mover.isStopped) {
                  directions[i].startAt(directions[i].state, directions[i].mode,
                      (int) MathUtils.roundHalfAway(directions[i].location.x),
                      (int) MathUtils.roundHalfAway(directions[i].location.y));
                  directions[i].elapsedTime = 0f;
                  if ((inputState.flags & 0x200) == 512
                      || (inputState.flags & 0x100) == 256
                      || PointerAnimation.passed) {
                    directions[i].setup(terrain[0][0], directions[i].origin.y, 0, 0);
                  } else {
                    directions[i].setup(terrain[0][0], directions[i].origin.y, 1, 2);
                    PointerAnimation.frameCount++;
                  }
                } else {
                  directions[i].setup(terrain[0][0], directions[i].origin.y, 0, 0);
                  directions[i].startAt(directions[i].state, directions[i].mode,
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
                if (PointerAnimation.delay
                    - directions[i].pauseTime >= moveInterval
                    && !Mover.isStopped) {
                  directions[i].startAt(directions[i].state, directions[i].mode,
                      (int) MathUtils.roundHalfAway(directions[i].location.x),
                      (int) MathUtils.roundHalfAway(directions[i].location.y));
                  directions[i].elapsedTime = 0f;

                  if ((inputState.flags & 0x200) == 512
                      || (inputState.flags & 0x100) == 256
                      || PointerAnimation.passed) {
                    directions[i].setup(terrain[1][0], directions[i].origin.y, 0, 1);
                  } else {
                    directions[i].setup(terrain[1][0], directions[i].origin.y, 1, 3);
                  }
                } else {
                  directions[i].setup(terrain[1][0], directions[i].origin.y, 0, 1);
                  directions[i].startAt(directions[i].state, directions[i].mode,
                      (int) MathUtils.roundHalfAway(directions[i].location.x),
                      (int) MathUtils.roundHalfAway(directions[i].location.y));
                  directions[i].elapsedTime = 0f;
                }
              }
            }
          }
          else if (Mover.isDone && !PointerAnimation.passed && !Mover.isStopped) {
            if (!inputState.isLocked()) {
              if (PointerAnimation.frameCount != 6 && PointerAnimation.frameCount != 4) {
                if (directions[i].mode == 0) {
                  directions[i].startMove(1, 2);
                } else if (directions[i].mode == 1) {
                  directions[i].startMove(1, 3);
                }
              }
            }
          }

          if (!inputState.isLocked() && Mover.isFresh && player.isMoving()) {

            int debugDistance = 5;

            player.setActive(false);
            if (directions[0].mode == 2 && directions[0].location.x - (terrain[1][0] - debugDistance) > 0.0F) {
              PointerAnimation.passed = true;
              inputState.addFlag(8);
            }
            if (directions[0].mode == 3 && directions[0].location.x - (terrain[0][0] - debugDistance) < 0.0F) {
              PointerAnimation.passed = true;
              inputState.addFlag(8);
            }
            inputState.setPoints(PointerAnimation.frameCount);
          }
        }
        break;
      default:
        break;
    }

    drawPaddles(delta, animationTime);
  }

  /**
   * Turns both runners back when the second runner has only just left his stop,
   * otherwise starts standing runners running; keeps the run count in range
   */
  public void resolvePaddleCollisions() {
    try {
      if (PointerAnimation.passed || Mover.isStopped || inputState.isLocked()) {
        return;
      }

      if (directions[0].mode == 2
          && MathUtils.absValue(directions[1].location.x - terrain[1][0]) < 40.0F) {
        directions[0].setup(directions[0].location.x, directions[0].location.y, 1, 3);
        directions[0].startAt(directions[0].state, directions[0].mode,
            (int) MathUtils.roundHalfAway(directions[0].location.x),
            (int) MathUtils.roundHalfAway(directions[0].location.y));

        directions[1].setup(directions[1].location.x, directions[1].location.y, 1, 2);
        directions[1].startAt(directions[1].state, directions[1].mode,
            (int) MathUtils.roundHalfAway(directions[1].location.x),
            (int) MathUtils.roundHalfAway(directions[1].location.y));

        if (!inputState.hasFlag(512) && !inputState.hasFlag(256)) {
          foregroundLock = true;
        }

      }
      if (directions[0].mode == 3
          && MathUtils.absValue(directions[1].location.x - terrain[0][0]) < 50.0F) {
        directions[0].setup(directions[0].location.x, directions[0].location.y, 1, 2);
        directions[0].startAt(directions[0].state, directions[0].mode,
            (int) MathUtils.roundHalfAway(directions[0].location.x),
            (int) MathUtils.roundHalfAway(directions[0].location.y));

        directions[1].setup(directions[1].location.x, directions[1].location.y, 1, 3);
        directions[1].startAt(directions[1].state, directions[1].mode,
            (int) MathUtils.roundHalfAway(directions[1].location.x),
            (int) MathUtils.roundHalfAway(directions[1].location.y));

        if (!inputState.hasFlag(512) && !inputState.hasFlag(256)) {
          foregroundLock = true;
        }

      } else {
        if (!inputState.hasFlag(512) && !inputState.hasFlag(256)) {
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
        inputState.setPoints(4);
      }
    } catch (Exception e) {
      if (!PointerAnimation.passed && !Mover.isStopped && !inputState.isLocked()) {
        if (PointerAnimation.frameCount < 0) {
          PointerAnimation.frameCount = 0;
        }
        inputState.setPoints(PointerAnimation.frameCount);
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

    midPoint = board.drawer.getOffsetBetween(10, 0, board.drawer.getLastFrame(10));
    panning.x = (int) origin.x;
    panning.y = (int) origin.y;

    offsetToCenter.copyFrom(cursor);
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
   * This method will return the column (1 to 5) of the batsman's position
   *
   * @return
   */
  public int computeSpeedLevel() {
    int yColumns = 3;
    Point panning = new Point();

    Rect2 midPoint;

    midPoint = board.drawer.getOffsetBetween(10, 0, board.drawer.getLastFrame(10));

    panning.copyFrom(board.getPosition());
    Rect2 bounds = board.drawer.getOffsetBetween(board.getAction(), 0, board.getShot());

    if (board.getFacing() == 0) {
      panning.x -= bounds.x;
    }

    panning.y -= bounds.y;

    int columns = (int) MathUtils.absValue(panning.x - cursor.x) / midPoint.x;

    if (columns < 1) {
      yColumns = 3;
    } else if (panning.x <= cursor.x) {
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
    if ((float) player.position.x < boardArea.x
        || (float) player.position.x > boardArea.x + boardArea.width) {
      lost = true;
    } else
    if ((float) player.position.y < boardArea.y
        || (float) player.position.y > boardArea.y + boardArea.height) {
      lost = true;
    }
    return lost;
  }

  /**
   * This method checks whether the ball's path crosses the boundary and
   * records a four or a six if it does
   *
   * @return
   */
  public boolean checkHit() {
    LineSegment hitTester = new LineSegment();
    Vector2 tempSource = new Vector2();

    // shift and direction move the tested path by up to one unit either way
    tempSource.set(player.position.x, player.position.y);
    hitTester.setEndpoints(anchor, tempSource);

    for (int v1 = 0; v1 < 2; v1++) {
      for (int v2 = -1; v2 <= 1; v2 += 2) {
        hitTester.setEndpoints(new Vector2(anchor.x - v1 * v2, anchor.y - v1 * v2),
            new Vector2(tempSource.x - v1 * v2, tempSource.y - v1 * v2));

        if (LineSegment.intersects(tmpObstacle, hitTester) && LineSegment.clampedIntersection(tmpObstacle, hitTester) != null) {
          if (!Mover.debugMode) {
            if (player.getRemaining() == 0) {
              inputState.addFlag(512);
            } else if ((inputState.flags & 0x200) != 512) {
              inputState.addFlag(256);
            }
            return true;
          }
        }
      }
    }

    if (touchActive && player.isMoving() && !Mover.debugMode) {
      if (player.getRemaining() == 0) {
        inputState.addFlag(512);
      } else if ((inputState.flags & 0x200) != 512) {
        inputState.addFlag(256);
      }
      return true;
    }

    tempSource = null;
    hitTester = null;
    return false;
  }


  public void solveRoute()
  {
    LineSegment lineA = new LineSegment();
    LineSegment lineB = new LineSegment();
    LineSegment topLine = new LineSegment();
    LineSegment bottomLine = new LineSegment();

    lineA.setCoords(163, 416 - 215, 163, 418);
    lineB.setCoords(537, 416 - 215, 537, 418);
    topLine.setCoords(163,416-215, 537,416-215);
    bottomLine.setCoords(163,418, 537,418);

    tmpCandidate.setEndpoints(anchor,player.getPosition());

    tmpVectorsA = new Vector2[7];
    for (int i=0; i<tmpVectorsA.length; i++) { tmpVectorsA[i] = new Vector2(); }

    tmpVectorsA[0].set(163,416+3);
    tmpVectorsA[1].set(82,391);
    tmpVectorsA[2].set(46,366);
    tmpVectorsA[3].set(16,330);
    tmpVectorsA[4].set(19,285);
    tmpVectorsA[5].set(55,245);
    tmpVectorsA[6].set(163,201+0);

    tmpVectorsB = new Vector2[7];
    for (int i=0; i<tmpVectorsB.length; i++) { tmpVectorsB[i] = new Vector2(); }

    tmpVectorsB[0].set(537,202+0);
    tmpVectorsB[1].set(610,228+0);
    tmpVectorsB[2].set(667,266+0);
    tmpVectorsB[3].set(683,293+0);
    tmpVectorsB[4].set(682,336+0);
    tmpVectorsB[5].set(636,379+0);
    tmpVectorsB[6].set(537,418+0);

    tmpVectorsC = new Vector2[5];
    for (int i=0; i<tmpVectorsC.length; i++) { tmpVectorsC[i] = new Vector2(); }

    tmpVectorsC[0].set(163,416-215+0);
    tmpVectorsC[1].set(271,400-217);
    tmpVectorsC[2].set(379,397-217);
    tmpVectorsC[3].set(474,405-216);
    tmpVectorsC[4].set(537,202);

    tmpVectorsD = new Vector2[4];
    for (int i=0; i<tmpVectorsD.length; i++) { tmpVectorsD[i] = new Vector2(); }

    tmpVectorsD[0].set(163,419);
    tmpVectorsD[1].set(265,438);
    tmpVectorsD[2].set(413,439);
    tmpVectorsD[3].set(537,418);

    // try the segment and its diagonal offsets; stop at the first boundary crossing
    for (int u=0; u <= 1; u++) {
    for (int i=-1; i <= 1; i+=2) {

      tmpCandidate.setEndpoints(
        new Vector2(tmpCandidate.start.x-u*i,tmpCandidate.start.y-u*i),
        new Vector2(tmpCandidate.end.x-u*i,tmpCandidate.end.y-u*i) );
      if (LineSegment.intersects(tmpCandidate,lineA)) {
        for (int j=0; j<tmpVectorsA.length-1; j++) {
          stateInt=1;
          tmpObstacle.setEndpoints(tmpVectorsA[j],tmpVectorsA[j+1]);
          if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
            return;
          }
        }
      } else {
        if (LineSegment.intersects(tmpCandidate,lineB)) {
          for (int j=0; j<tmpVectorsB.length-1; j++) {
            stateInt=2;
            tmpObstacle.setEndpoints(tmpVectorsB[j],tmpVectorsB[j+1]);
            if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
              return;
            }
          }
        } else {
          if (LineSegment.intersects(tmpCandidate,topLine)) {
            for (int j=0; j<tmpVectorsC.length-1; j++) {
              stateInt=3;
              tmpObstacle.setEndpoints(tmpVectorsC[j],tmpVectorsC[j+1]);
              if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
                return;
              }
            }
          } else {
            if (LineSegment.intersects(tmpCandidate,bottomLine)) {
              for (int j=0; j<tmpVectorsD.length-1; j++) {
                stateInt=4;
                tmpObstacle.setEndpoints(tmpVectorsD[j],tmpVectorsD[j+1]);
                if (LineSegment.intersects(tmpCandidate,tmpObstacle)) {
                  return;
                }
              }
            }
          }
        }

      }
    }		
    }

    // no crossing found: park the boundary segment off screen
    tmpObstacle.setEndpoints(
      new Vector2(-99,-99),
      new Vector2(-100,-99) );

  }


  public void dropPieces()
  {
    controller.applyLayout(1);
    placeBalls();
    for (int i=0; i<MatchData.PLAYERS; i++) {
      balls[i].velocity.copyFrom(balls[i].target);
    }
    controller.applyLayout(8);
    placeBalls();
    for (int i=0; i<MatchData.PLAYERS; i++) {
      balls[i].heading = BallPhysics.angleBetween(
        balls[i].position,balls[i].velocity);
      balls[i].canExit = true;
    }
  }


  public boolean isTimeUp(float aTimeStarted)
  {
    float now = clock.speed;

    if (now - aTimeStarted <= 0.05f) {
      return true;
    } else {
      return false;
    }
  }

  public boolean getFinished()
  {
    return blocked;
  }

  public boolean getFailed()
  {
    return failed;
  }


  public void configureLanes()
  {
    Rect2 A = new Rect2();
    Rect2 B = new Rect2();

    for (int i=0; i<12; i++) {
      A.reset();
      B.reset();
      laneTiles[i].allocate(board.drawer.getFrameCount(i));
      switch (i) {
        case 1 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
                A.setBounds(26,8,1,0);
                B.setBounds(21,25,2,2);
              break;
              case 5 :
                A.setBounds(19,5,1,0);
                B.setBounds(19,16,1,0);
              break;
              case 6 :
              case 7 :
                A.setBounds(17,0,1,1);
                B.setBounds(16,21,2,1);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 2 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
                A.setBounds(13,5,0,1);
                B.setBounds(7,19,1,1);
              break; 
              case 3 :
                A.setBounds(19,-1,0,0);
                B.setBounds(15,18,0,0);
              break;
              case 4 :
                A.setBounds(40,-2,1,0);
                B.setBounds(40,21,1,0);
              break;
              case 5 :
                A.setBounds(28,3,0,0);
                B.setBounds(26,25,0,0);
              break;
              case 6 :
              case 7 :
                A.setBounds(13,20,0,0);
                B.setBounds(10,42,2,1);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 3 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                A.setBounds(23,16,0,0);
                B.setBounds(20,32,0,0);
              break; 
              case 2 :
              case 3 :
                A.setBounds(12,22,1,1);
                B.setBounds(11,41,1,0);
              break;
              case 4 :
                A.setBounds(25,0,2,0);
                B.setBounds(26,18,0,0);
              break;
              case 5 :
                A.setBounds(7,4,5,1);
                B.setBounds(12,23,0,0);
              break;
              case 6 :
                A.setBounds(11,18,8,0);
              break;
              case 7 :
                A.setBounds(17,17,1,0);
              break;
              case 8: case 9: case 10:
                A.setBounds(33,1,0,0);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 4 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                A.setBounds(10,10,1,0);
                B.setBounds(6,27,1,0);
              break; 
              case 2 :
                A.setBounds(0,7,2,0);
                B.setBounds(4,25,0,0);
              break;
              case 3 :
                A.setBounds(-2,8,3,0);
                B.setBounds(-7,30,5,1);
              break;
              case 4 :
                A.setBounds(7,18,2,0);
                B.setBounds(-2,36,4,0);
              break;
              case 5 :
              case 6 :
                A.setBounds(6,5,2,0);
                B.setBounds(-4,24,3,0);
              break;
              case 7 :
                A.setBounds(6,21,1,20);
                B.setBounds(-3,17,0,0);
              break;
              case 8 :
                A.setBounds(35,2,1,0);
                B.setBounds(28,19,1,0);
              break;
              case 9 :
                A.setBounds(38,2,2,0);
                B.setBounds(31,16,1,0);
              break;
              case 10 :
                A.setBounds(38,2,2,0);
                B.setBounds(31,16,1,0);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 5 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
              case 2 :
                A.setBounds(28,8,2,0);
                B.setBounds(20,27,1,1);
              break; 
              case 3 :
                A.setBounds(39,6,1,0);
                B.setBounds(34,22,10,3);
              break;
              case 4 :
                A.setBounds(17,6,2,0);
                B.setBounds(11,24,5,1);
              break;
              case 5 :
              case 6 :
              case 7 : 
                A.setBounds(10,3,2,0);
                B.setBounds(11,16,2,0);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 6 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
                A.setBounds(23,13,0,0);
                B.setBounds(16,31,1,0);
                break; 
              case 3 :
                A.setBounds(14,8,2,0);
                B.setBounds(16,25,1,0);
              break;
              case 4 :
              case 5 :
                A.setBounds(14,8,2,0);
                B.setBounds(16,25,1,0);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 7 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
              case 3 :
              case 4 :
                A.setBounds(13,1,0,0);
                B.setBounds(11,18,0,1);
              break; 
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 8 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                A.setBounds(29,-1,0,0);
                B.setBounds(23,13,3,0);
              break; 
              case 2 :
                A.setBounds(37,23,2,0);
                B.setBounds(33,44,8,0);
              break;
              case 3 :
                A.setBounds(34,8,1,1);
                B.setBounds(34,25,2,0);
              break;
              case 4 :
              case 5 :
                A.setBounds(8,4,0,0);
                B.setBounds(12,27,1,1);
              break;
              case 6 :
                A.setBounds(22,4,1,0);
              break;
              case 7 :
              case 8 :
                A.setBounds(19,21,3,0);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        case 9 : 
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                A.setBounds(17,23,1,0);
                B.setBounds(15,37,0,1);
              break; 
              case 2 :
                A.setBounds(29,-1,0,1);
                B.setBounds(31,11,2,1);
              break;
              case 3 :
                A.setBounds(12,25,2,1);
                B.setBounds(14,36,2,0);
              break;
              case 4 :
                A.setBounds(11,15,2,1);
                B.setBounds(13,26,2,0);
              break;
              default : 
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
        default :
          for (int j=laneTiles[i].slotCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
              case 3 :
              case 9 :
              case 11 :
                A.setBounds(20,10,0,0);
                B.setBounds(15,28,1,0);
              break; 
              default : 
                A.setBounds(15,9,1,0);
                B.setBounds(11,27,1,0);
              break;
            }
            laneTiles[i].setRects(j,A,B);
          }
        break;
      }
    }

    A = null;
    B = null;
  }


  // Sets up the pieces (offset, scale, delay and four-corner shape) of each body pose.
  public void initBodies() {
    Vector2 a = new Vector2();
    Vector2 b = new Vector2();
    Vector2 c = new Vector2();
    Vector2 d = new Vector2();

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
          arrowSlots[i].position.set(41,152);
          arrowSlots[i].destination.set(17,-1-11);
          arrowSlots[i].row = 14;
          arrowSlots[i].type = loopAnimation.drawer.getFrameBounds(1,arrowSlots[i].row-1).height;
          break;
        default:
          arrowSlots[i].position.set(41,142+20);
          arrowSlots[i].destination.set(13,-15-36);
          arrowSlots[i].row = 16;
          arrowSlots[i].type = loopAnimation.drawer.getFrameBounds(0,arrowSlots[i].row-1).height;
          break;
      }
    }
  }

  public void drawBounds() {
    hitBox.setBounds(
            player.bounds.x - (player.bounds.width >> 1),
            player.bounds.y - (player.bounds.height >> 1)
            , player.bounds.width , player.bounds.height);
  }

  public void updateLabels() {
    inputState.powerMin = board.drawer.getFrameBounds(2, bodies[2].frameCount).height;
    inputState.powerThreshold = board.drawer.getFrameBounds(0, 0).height;
  }

  public void updateGuides() {
    Rect2 r;

    r = cameraRig.mainAnimation.getFrameBounds(0,0);
    int yA = cameraRig.mainPos.y + animState.offset.y + r.height - (r.height >> 3);
    r = board.drawer.getFrameBounds(0,0);
    int yB = (int)guides.start.y - (r.height >> 4);
    int yM = yA + (yB - yA >> 1);

    if (board.getFacing() == 0) {
      leftLine.setCoords(
              cameraRig.mainBounds.x - r.width,
              guides.start.y - (r.height >> 4),
              cameraRig.mainBounds.x + cameraRig.mainBounds.width,
              guides.start.y - (r.height >> 4));
    }
    else {
      leftLine.setCoords(
              cameraRig.mainBounds.x,
              guides.start.y - (r.height >> 4),
              cameraRig.mainBounds.x + cameraRig.mainBounds.width + r.width,
              guides.start.y - (r.height >> 4)
      );
    }
    bottomBound.setCoords(0, yB, GameContext.screenWidth, yB);
    matrixE.setCoords(0, yA, GameContext.screenWidth, yA);
    aimVector.setCoords(0, yM, GameContext.screenWidth, yM);

    r = null;
  }

  public void updateHorizon() {
    Rect2 r;
    r = board.drawer.getOffsetBetween(10, 0, board.drawer.getLastFrame(10));
    guides.start.x = cursor.x + animState.offset.x - (r.x << 1);
    guides.end.x = cursor.x + animState.offset.x + (r.x << 1);
    r = board.drawer.getFrameBounds(0,0);
    guides.start.y = cursor.y + animState.offset.y + r.height;
    guides.end.y = guides.start.y;
    groundLine.setCoords(0, guides.start.y + (r.height >> 3), GameContext.screenWidth, guides.start.y + (r.height >> 3));
    r = null;
  }

  public void updateTether() {
    Vector2 a = player.getAnchorPoint();
    Vector2 b = player.getTargetPoint();
    b.subtract(a);
    a.subtract(b);
    matrixC.setEndpoints(a, player.getTargetPoint());
    b = null; a= null;
  }

  // collects every reachable shot candidate, then picks one of them
  public void pickShot() {
    this.clearFlags();
    int found = 0;
    LineSegment segment = new LineSegment();
    Vector2 vector1 = new Vector2();
    Vector2 vector3 = new Vector2();
    float[] tmpF = {0.0f};
    Quad quad = new Quad();

    if (this.state != 1 && !this.canShoot && !Flags.featureEnabled) {
      Point tmpPt = this.board.getPosition();
      this.board.setFrameAt(1, 0, tmpPt);
    } else {
      this.board.startAt(0, 0, GameView.cursor.x + this.animState.offset.x, GameView.cursor.y + this.animState.offset.y);
    }

    this.updateHorizon();
    this.updateTether();

    int body = 11;
    if (this.canShoot && this.lastState != -1) {
      body = this.lastState;
    }

    for (; body >= 0; body--) {
      for (int point = 0; point < this.bodies[body].pieceCount; point++) {
        if (this.bodies[body].delays[point] == -1) {
          continue;
        }

        vector3.reset();
        quad.reset();
        vector1.reset();
        vector3.x = GameView.cursor.x + this.animState.aimOffset.x;
        vector3.y = GameView.cursor.y + this.animState.aimOffset.y;
        vector3.add(this.bodies[body].offsets[point]);
        segment.setCoords(vector3.x - 100.0f, vector3.y, vector3.x + 100.0f, vector3.y);
        Vector2 vector2 = LineSegment.clampedIntersection(segment, GameView.matrixC);
        float distance = GameView.player.project(vector2, tmpF);
        Trajectory trajectory = BallPhysics.toTrajectory(vector2);
        trajectory.depth = tmpF[0];
        quad.copyFrom(this.bodies[body].shapes[point]);
        this.scaleQuad(quad);
        trajectory.update();

        switch (this.board.getFacing()) {
          case 0:
            vector1.set(vector2.x - this.bodies[body].offsets[point].x, vector2.y - this.bodies[body].offsets[point].y);
            vector1.snap();
            quad.translate(vector1);
            break;
          case 1: {
            // mirrored batsman: flip the quad around the frame width
            Rect2 rect = this.board.drawer.getFrameBounds(body, 0);
            vector1.set(vector2.x - (rect.width - this.bodies[body].offsets[point].x), vector2.y - this.bodies[body].offsets[point].y);
            vector1.snap();
            Vector2 tmpVec = new Vector2();
            tmpVec.x = vector1.x + rect.width;
            tmpVec.y = 0.0f;
            quad.setOrigin(tmpVec);
            tmpVec.x = 0.0f;
            tmpVec.y = vector1.y;
            quad.translate(tmpVec);
            tmpVec.set(-1.0f, 1.0f);
            quad.scale(tmpVec);
            break;
          }
          default:
            break;
        }

        if (distance >= this.bodies[body].scales[point] && found < 12 && quad.containsPoint(BallPhysics.toPoint(trajectory))
            && (int) vector1.x >= GameView.guides.start.x && (int) vector1.x <= GameView.guides.end.x) {
          this.shotSlots[found].shapes[point].copyFrom(quad);
          this.shotSlots[found].vector.copyFrom(vector1);
          this.shotSlots[found].motion.copyFrom(trajectory);
          float offset = GameView.player.depthScale() * this.bodies[body].scales[point];
          this.shotSlots[found].speed = distance - offset;
          this.shotSlots[found].side = this.board.getFacing();
          this.shotSlots[found].body = body;
          this.shotSlots[found].selectedSlot = point;
          this.shotSlots[found].target = this.bodies[body].delays[point];
          this.shotSlots[found].lane = this.columnOf(vector1);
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
        chosen = GameContext.randomRange(0, found - 1);
        if (this.shotSlots[chosen].body == 7) {
          chosen = GameContext.randomRange(0, found - 1);
          if (this.shotSlots[chosen].body == 7) {
            chosen = GameContext.randomRange(0, found - 1);
          }
        }
      }
    }

    this.clock.copyFrom(this.shotSlots[chosen]);
    byte roll = (byte) GameContext.random(79);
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
    tmpPt.x = (int) this.clock.vector.x - this.animState.aimOffset.x;
    tmpPt.y = (int) this.clock.vector.y - this.animState.aimOffset.y;
    this.board.setTargetFrame(this.clock.target);
    if (this.state == 1 || this.canShoot || Flags.featureEnabled) {
      this.board.setAnchor(GameView.cursor.x + this.animState.offset.x, GameView.cursor.y + this.animState.offset.y);
    }

    Point tmpPt2 = this.board.getPosition();
    this.board.setFrameAt(1, 0, tmpPt2);
    tmpPt.set(GameView.cursor.x + this.animState.aimOffset.x, GameView.cursor.y + this.animState.aimOffset.y);
    this.placeShot(tmpPt);
    this.lastState = this.clock.body;
  }

  // compute the screen rect for the ball at a given aim line
  public Rect2 ballRectAt(LineSegment line) {
    Rect2 fRect = new Rect2();
    fRect.reset();
    Vector2 fCenter = BallPhysics.toPoint(this.trajectoryAt(line));
    fRect.setBounds((int) fCenter.x - (GameView.player.ballRect.width >> 1), (int) fCenter.y - (GameView.player.ballRect.height >> 1),
        GameView.player.ballRect.width, GameView.player.ballRect.height);
    return fRect;
  }

  // compute the trajectory for a given aim line
  public Trajectory trajectoryAt(LineSegment line) {
    float[] tmpF = {0.0f};
    Vector2 fBall = LineSegment.clampedIntersection(line, GameView.matrixC);
    GameView.player.project(fBall, tmpF);
    Trajectory trajectory = BallPhysics.toTrajectory(fBall);
    trajectory.depth = tmpF[0];
    trajectory.update();
    return trajectory;
  }

  // trajectory aimed at the main zone of a shot, or null if there is none
  public Trajectory trajectoryForBody(int slotIdx) {
    Trajectory trajectory = null;
    if (slotIdx != -1 && this.bodies[slotIdx].kind != -1) {
      Vector2 vector = new Vector2();
      LineSegment segment = new LineSegment();
      vector.reset();
      vector.x = GameView.cursor.x + this.animState.aimOffset.x;
      vector.y = GameView.cursor.y + this.animState.aimOffset.y;
      vector.add(this.bodies[slotIdx].offsets[this.bodies[slotIdx].kind]);
      segment.setCoords(vector.x - 80.0f, vector.y, vector.x + 80.0f, vector.y);
      trajectory = this.trajectoryAt(segment);
    }

    return trajectory;
  }

  // picks the shot for a direction key
  // input = the direction key pressed
  public int chooseBodyForInput(int input) {
    this.clearFlags();
    // candidate shots, terminated by -1
    int[] ptus = {-1, -1, -1, -1};
    int chosen = -1;
    int speedLevel = this.computeSpeedLevel();
    int slot = -1;
    float baseDepth = GameView.player.baseDepth();

    // ── lateral move to candidate table, based on input and batsman facing ──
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

    // ── phase 1: earliest swing start test ──
    float v9 = 1.0f;
    for (int v14 = 0; ptus[v14] != -1; v14++) {
      int[] runners = {-1};
      float v8 = this.slotMargin(ptus[v14], runners);
      if (v8 != -1.0f) {
        float diff = v8 - baseDepth;
        if (diff < v9) {
          v9 = diff;
          chosen = ptus[v14];
          this.clock.selectedSlot = this.bodies[chosen].kind;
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
            depth[0] = this.board.drawer.getFrameBounds(ptus[v14], this.bodies[ptus[v14]].frameCount).height
                - this.bodies[ptus[v14]].shapes[this.bodies[ptus[v14]].kind].center.y
                - (int) MathUtils.roundHalfAway(depth[0]);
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
      int limit = (int) (this.board.drawer.getFrameBounds(0, 0).height * 0.65f);
      if ((int) MathUtils.roundHalfAway(this.trajectoryForBody(v4).depth) >= limit) {
        chosen = v4;
      }
    }

    // ── phase 4: near overlap test ──
    if (chosen == 1) {
      Vector2 tmpVec = BallPhysics.toPoint(this.trajectoryForBody(1));
      Point tmpPt = this.board.getPosition();
      Rect2 rect = this.board.drawer.getFrameBounds(0, 0);
      if (this.board.getFacing() == 0) {
        if ((int) tmpVec.x > tmpPt.x + (rect.width >> 1) + (rect.width >> 2)) {
          chosen = 5;
        }
      } else if ((int) tmpVec.x < tmpPt.x + (rect.width >> 1) - (rect.width >> 2)) {
        chosen = 5;
      }
    } else if (chosen == 4) {
      Vector2 tmpVec = BallPhysics.toPoint(this.trajectoryForBody(4));
      Point tmpPt = this.board.getPosition();
      Rect2 rect = this.board.drawer.getFrameBounds(0, 0);
      if (this.board.getFacing() == 0) {
        if ((int) tmpVec.x < tmpPt.x) {
          chosen = 9;
        }
      } else if ((int) tmpVec.x > tmpPt.x + rect.width) {
        chosen = 9;
      }
    } else if (chosen == 9) {
      Vector2 tmpVec = BallPhysics.toPoint(this.trajectoryForBody(9));
      Point tmpPt = this.board.getPosition();
      Rect2 rect = this.board.drawer.getFrameBounds(0, 0);
      if (this.board.getFacing() == 0) {
        if ((int) tmpVec.x > tmpPt.x) {
          chosen = 4;
        }
      } else if ((int) tmpVec.x < tmpPt.x + rect.width) {
        chosen = 4;
      }
    }

    if (slot != -1 && this.shotSlots[slot].lane != speedLevel) {
      this.pendingAction |= 2;
    }

    return chosen;
  }

  // swing start time of the shot candidate holding the given shot
  // found = receives the candidate index
  // @return swing start time or -1 if not found
  public float slotMargin(int body, int[] found) {
    if (body != -1) {
      for (int v1 = 11; v1 >= 0; v1--) {
        if (this.shotSlots[v1].body == body) {
          found[0] = v1;
          return this.shotSlots[v1].speed;
        }
      }
      return -1.0f;
    }
    return -1.0f;
  }

  // measures the main zone of a shot
  // margin : [out] time left before the swing must start
  // depth : [out] height of the ball at the zone
  public void measureBody(int body, float[] margin, float[] depth) {
    if (body != -1 && this.bodies[body].kind != -1.0f) {
      float[] tmpF = {0.0f};
      LineSegment tmpSegment = new LineSegment();
      Vector2 tmpVec = new Vector2();
      tmpVec.reset();
      tmpVec.x = GameView.cursor.x + this.animState.aimOffset.x;
      tmpVec.y = GameView.cursor.y + this.animState.aimOffset.y;
      tmpVec.add(this.bodies[body].offsets[this.bodies[body].kind]);
      tmpSegment.setCoords(tmpVec.x - 80.0f, tmpVec.y, tmpVec.x + 80.0f, tmpVec.y);
      Vector2 intersection = LineSegment.clampedIntersection(tmpSegment, GameView.matrixC);
      margin[0] = GameView.player.project(intersection, tmpF) - GameView.player.depthScale() * this.bodies[body].scales[this.bodies[body].kind];
      depth[0] = tmpF[0];
    }
  }

  // sets the shot feedback flags for a shot and rescales its frame timings
  public void applyTiming(int body) {
    float[] margin = {0.0f};
    float[] depth = {0.0f};
    this.measureBody(body, margin, depth);
    if (margin[0] > 0.0f) {
      float baseDepth = GameView.player.baseDepth();
      int offset = (int) MathUtils.roundHalfAway((margin[0] - baseDepth) * 1000.0f);
      if (MathUtils.absValue(offset) >= 150.0f) {
        if (offset > 0) {
          this.pendingAction |= 4;
        } else {
          this.pendingAction |= 8;
        }
      } else {
        this.pendingAction |= 0x10;
      }

      if (MathUtils.absValue(offset) <= GameView.frameCounter) {
        int[] hiter = this.board.drawer.getTimingArray(body);
        if (hiter != null) {
          int limit = (int) MathUtils.roundHalfAway(this.bodies[body].scales[this.bodies[body].kind] * 1000.0f);
          float ratio = (float) offset / limit;
          if (MathUtils.absValue(offset) < limit) {
            for (int v7 = 0; v7 < this.board.drawer.getFrameCount(body); v7++) {
              int duration = this.board.drawer.getFrameDuration(body, v7);
              if (v7 == 0) {
                hiter[v7] = (int) MathUtils.roundHalfAway(duration * ratio);
              } else {
                hiter[v7] = hiter[v7 - 1] + (int) MathUtils.roundHalfAway(duration * ratio);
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
    if (this.state == 1 || this.canShoot || Flags.featureEnabled) {
      this.refreshLayer(2);
    }
    this.pickShot();
  }

  public void scaleQuad(Quad quad) {
    float f = 0.0f;
    float factor = 0.15f;
    if (this.state != 1 && !this.canShoot) {
      if (Flags.featureEnabled) {
        f = 100.0f;
      } else if (!Flags.featureEnabled) {
        f = 90.0f;
      }
      if (this.clock.body == 6 || this.clock.body == 7) {
        float scaled = f * 0.3f;
      }
    } else {
      if (this.clock.body == 6 || this.clock.body == 7) {
        factor = 0.25f;
      }
    }

    float amount;
    if (this.state != 1 && !this.canShoot) {
      amount = (3 - this.board.getLevel()) * factor;
    } else {
      amount = 50.0f - 50.0f * (0.1f * this.board.getLevel());
    }
    quad.scale(amount);
  }

  // places the hit zones of the planned shot
  // origin = batsman position the shot is placed at
  public void placeShot(Point origin) {
    if (this.clock.body != -1) {
      for (int v3 = this.bodies[this.clock.body].pieceCount - 1; v3 >= 0; v3--) {
        this.clock.shapes[v3].copyFrom(this.bodies[this.clock.body].shapes[v3]);
        this.scaleQuad(this.clock.shapes[v3]);
        Vector2 vector1 = new Vector2();
        vector1.set(origin.x, origin.y);
        switch (this.clock.side) {
          case 0:
            this.clock.shapes[v3].translate(vector1);
            break;
          case 1: {
            Vector2 v5 = new Vector2();
            Rect2 v6 = this.board.drawer.getFrameBounds(this.clock.body, 0);
            v5.x = vector1.x + v6.width;
            v5.y = 0.0f;
            this.clock.shapes[v3].setOrigin(v5);
            v5.x = 0.0f;
            v5.y = vector1.y;
            this.clock.shapes[v3].translate(v5);
            v5.set(-1.0f, 1.0f);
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
    this.placeShot(this.board.getPosition());
  }

  public void beginAim(Stroke stroke) {
    this.refreshLayer(1);
    this.gaugeState.direction = this.loopAnimation.getFacing();
    this.gaugeState.stroke.copyStroke(stroke);
    this.updateAim(this.gaugeState.direction);
  }

  // builds the delivery arc from the given point to a release point
  public ScoreBoard buildAim(Point from, int index) {
    ScoreBoard aim = new ScoreBoard();
    float angle = 45.0f;
    Vector2 launch = new Vector2();
    Point start = new Point();
    start.copyFrom(this.arrowSlots[index].position);
    Point position = this.loopAnimation.getPosition();
    if (this.loopAnimation.getFacing() == 1) {
      start.x = this.loopAnimation.drawer.getFrameBounds(this.loopAnimation.getAction(), this.arrowSlots[index].row - 1).width - start.x;
    }

    launch.set(start.x, start.y);
    launch.x += (float) position.x;
    launch.y += (float) position.y;
    launch.y += (float) this.arrowSlots[index].type;
    Point delta = new Point();
    Vector2 shifted = new Vector2();
    Vector2 origin = new Vector2();
    origin.set(from.x, from.y);
    delta.x = (int) (launch.x - origin.x);
    delta.y = (int) (launch.y - origin.y);
    shifted.copyFrom(launch);
    shifted.x += (float) delta.x;
    shifted.y += (float) delta.y;
    float distance = BallPhysics.distance(BallPhysics.toTrajectory(shifted), BallPhysics.toTrajectory(origin));
    float heading = BallPhysics.heading(BallPhysics.toTrajectory(shifted), BallPhysics.toTrajectory(origin));

    // raise the angle until the arc clears the release height
    float speed = 0.0f;
    while (true) {
      speed = BallPhysics.launchSpeed(distance, angle);
      if (BallPhysics.apexHeight(speed, angle) >= this.arrowSlots[index].type) {
        break;
      }
      angle += 5.0f;
      if (angle >= 70.0f) {
        break;
      }
    }

    aim.arc.setShot(speed, angle, heading);
    Vector2 corner = new Vector2();
    corner.set(start.x, start.y);
    corner.x += (float) position.x;
    corner.y += (float) position.y;
    aim.targetFrame = this.arrowSlots[index].row;
    aim.target.copyFrom(shifted);
    aim.target.x += (float) this.animState.aimOffset.x;
    aim.target.y += (float) this.animState.aimOffset.y;
    aim.time = BallPhysics.flightTime(BallPhysics.distance(BallPhysics.toTrajectory(origin), BallPhysics.toTrajectory(launch)), aim.arc.speed, aim.arc.angle, aim.arc.heading);
    return aim;
  }

  public void updateAim(int direction) {
    if (this.pauseMenu.locked && this.gaugeState.direction != -1) {
      this.gaugeState.time += 1.0f;
      this.loopAnimation.setTargetFrame(this.gaugeState.targetFrame);
      this.assistMode = false;
      this.beginSwing();
      Rect2 rect = this.ballRectAt(GameView.matrixE);
      this.assistMode = GameContext.intersects(this.cameraRig.mainBounds, rect);
    }
  }

  public void configureShot(byte keyPressed)
  {
    colorTint.reset();
    float v      = 0.0f;
    float d      = 0.0f;
    float c      = 0.0f;
    int type = 16;

    float BONUS_V = 0.6f;
    float BONUS_C = 1.9f;

    // the feedback bits pick the variation of the shot: 4 too early, 8 too late or 16 perfect timing
    if( ( keyPressed | 4 ) == 4 ) type = 4;
    else
    if( ( keyPressed | 8 ) == 8 ) type = 8;
    else
    if( ( keyPressed | 0x10 ) == 16 ) type = 16;

    switch( clock.body )
    {
      case 1:
      {
        v      = 2300.0f;
        d      = 60.0f;
        c      = 340.0f;

        if( clock.side == 1  )
        {
          c = 360.0f - c + 180 + -10;
          v *= 1.3f;
        }

        switch( type )
        {
          case 4:
          {
            v -= GameContext.randomRange( 5, 10 ) * 100;
            c = GameContext.randomRange( (int)( c - 10 ), (int)c );
          }
          break;

          case 8:
          {
            v -= GameContext.randomRange( 5, 10 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
          }
        }


        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 1, 3 ) * 100;
        }

        v = BallPhysics.adjustSpeed( v, d );

        colorTint.setShot( v, d, c );

        break;
      }

      case 2:
      {
        v      = 2400.0f;
        d      = 60.0f;
        c      = 165.0f;

        if( clock.side == 1  )
        {
          c = 180.0f - c + -5;

          if( c < 0 )
            c += 360.0f;

          v *= BONUS_V;
        }

        switch( type )
        {
          case 4:
          {
            v -= GameContext.randomRange( 2, 7 ) * 100;
            c = GameContext.randomRange( (int)( c - 5 ), (int)c );
          }
          break;

          case 8:
          {
            v -= GameContext.randomRange( 2, 7 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 5 ) );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 3 ), (int)( c + 3 ) );
          }
        }


        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 1, 3 ) * 100;
        }

        v = BallPhysics.adjustSpeed( v, d );

        colorTint.setShot( v, d, c );
        break;
      }

      case 3:
      {
        v      =  1500.0f;
        d      = 55.0f; 
        c      = 320.0f;

        if( clock.side == 1  )
        {
          c = 360.0f - c + 180 + 5;
        }

        switch( type )
        {
          case 4:
          {
            v -= GameContext.randomRange( 2, 5 ) * 100;
            c = GameContext.randomRange( (int)( c - 5 ), (int)c );
          }
          break;

          case 8:
          {
            v -= GameContext.randomRange( 2, 5 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 5 ) );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 3 ), (int)( c + 3 ) );
          }
        }

        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 1, 2 ) * 100;
        }

        v = BallPhysics.adjustSpeed( v, d );

        colorTint.setShot( v, d, c );
        break;
      }

      case 4:
      {
        v      = 2200.0f;
        d      = 45.0f;
        c      = 165.0f;

        if( clock.side == 1  )
        {
          c = 180.0f - c + -5;

          if( c < 0 )
            c += 360.0f;

          v *= BONUS_V;
        }

        switch( type )
        {
          case 4:
          {
            v -= GameContext.randomRange( 2, 5 ) * 100;
            c = GameContext.randomRange( (int)( c + 10 ), (int)c );
          }
          break;

          case 8:
          {
            v -= GameContext.randomRange( 2, 5 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c - 5 ) );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
          }
        }

        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 1, 3 ) * 100;
        }

        v = BallPhysics.adjustSpeed( v, d );

        colorTint.setShot( v, d, c );
        break;
      }

      case 5:
      {
        v      = 1000.0f;
        d      = 35.0f;
        c      = 25.0f;


        if( clock.side == 1 )
        {
          c = 180.0f - c + 10;
          v *= BONUS_C;
        }

        switch( type )
        {
          case 8:
          {
            v -= GameContext.randomRange( 2, 5 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
          }
          break;

          case 4:
          {
            v -= GameContext.randomRange( 0, 2 ) * 100;
            c = GameContext.randomRange( (int)( c - 20 ), (int)c );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
          }
        }


        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 1, 2 ) * 100;
        }

        v = BallPhysics.adjustSpeed( v, d );

        colorTint.setShot( v, d, c );
        break;
      }

      case 6:
      {
        v      = 700.0f;
        d      = 15.0f;
        c      = 300.0f;

        switch( type )
        {
          case 8:
          {
            v -= GameContext.randomRange( 0, 2 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
          }
          break;

          case 4:
          {
            v -= GameContext.randomRange( 0, 2 ) * 100;
            c = GameContext.randomRange( (int)( c - 10 ), (int)c );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
            v += GameContext.randomRange( 0, 3 ) * 100;
          }
        }

        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 50, 150 );
        }

        colorTint.setShot( v, d, c );
        break;
      }

      case 7:
      {
        v      = 100.0f;
        d      = 15.0f;
        c      = 300.0f;

        switch( type )
        {
          case 8:
          {
            v -= GameContext.randomRange( 0, 50 );
            c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
          }
          break;

          case 4:
          {
            v += GameContext.randomRange( 0, 50 );
            c = GameContext.randomRange( (int)( c - 10 ), (int)c );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
            v -= GameContext.randomRange( 20, 50 );
          }
        }

        colorTint.setShot( v, d, c );
        break;
      }

      case 8:
      {
        v      = 1800.0f;
        d      = 75.0f;
        c      = 10.0f;

        if( clock.side == 1 )
        {
          c = 180.0f - c + -10;

          if( c < 0 )
            c = 360.0f - c;

          v *= BONUS_C;
        }

        switch( type )
        {
          case 8:
          {
            v -= GameContext.randomRange( 0, 5 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
          }
          break;

          case 4:
          {
            v -= GameContext.randomRange( 0, 2 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 15 ) );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
          }
        }


        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 50, 150 );
        }

        v = BallPhysics.adjustSpeed( v, d );

        colorTint.setShot( v, d, c );
        break;
      }

      case 9:
      {
        v      = 1200.0f;
        d      = 15.0f;
        c      = 200.0f;

        if( clock.side == 1 )
        {
          c = 360.0f - ( c - 180 );
          v *= BONUS_V;
        }

        switch( type )
        {
          case 8:
          {
            v -= GameContext.randomRange( 0, 2 ) * 100;
            c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
          }
          break;

          case 4:
          {
            v -= GameContext.randomRange( 0, 2 ) * 100;
            c = GameContext.randomRange( (int)( c - 10 ), (int)c );
          }
          break;

          case 16:
          default:
          {
            c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
            v += GameContext.randomRange( 0, 3 ) * 100;
          }
        }

        if( clock.target != clock.fullTarget )
        {
          v -= GameContext.randomRange( 50, 150 );
        }

        colorTint.setShot( v, d, c );
        break;
      }
    }
  }

  public void beginSwing()
  {
    player.reset();
    player.setActive( true );
    player.launch( gaugeState.target, gaugeState.arc.speed, gaugeState.arc.angle, gaugeState.arc.heading, gaugeState.stroke, gaugeState.time );
    updateTether();
  }

  public int findSelectedSlot()
  {
    if(lastState == -1 || shotSlots[0].body == -1) return -1;
    for( int i = 11; i >= 0; --i )
      if( shotSlots[i].body == lastState )
        return i;
    return -1;
  }

  public void aimAtTarget()
  {
    LineSegment ray             = new LineSegment();
    int         maxYPredicted   = (int) MathUtils.absValue( actionAnimation.drawer.getOffsetBetween( 2, 0, actionAnimation.drawer.getLastFrame( 2 ) ).x );

    Rect2       hudBoard        = actionAnimation.drawer.getFrameBounds( 0, 0 );

    ray.setCoords( 0.0f, anchorOffset.y + hudBoard.height, GameContext.screenWidth, anchorOffset.y + hudBoard.height );

    Trajectory aim = trajectoryAt( ray );
    Vector2 aimPositionHit = BallPhysics.landingPoint( aim );
    int aimSlot = -1;

    int aimVector = -1;
    if( aimPositionHit.x < anchorOffset.x )
    {
      // the ball passes on the keeper's left
      actionAnimation.setMode(0);

      if( ( anchorOffset.x - (int)aimPositionHit.x ) <= maxYPredicted )
      {
        aimVector = 1;
        aimSlot = 2;
      }
      else
      {
        aimVector = 2;
        aimSlot = 3;
      }
    }
    else
    if( aimPositionHit.x > anchorOffset.x + hudBoard.width )
    {
      // the ball passes on the keeper's right
      actionAnimation.setMode(1);

      if( ((int)aimPositionHit.x - (anchorOffset.x + hudBoard.width) ) <= maxYPredicted )
      {
        aimVector = 1;
        aimSlot = 2;
      }
      else
      {
        aimVector = 2;
        aimSlot = 3;
      }
    }
    else
    {
      aimVector = 1;
      aimSlot = 1;

      if( aimPositionHit.x <= anchorOffset.x + (hudBoard.width >> 1) )
        actionAnimation.setMode(0);
      else
        actionAnimation.setMode(1);
    }

    if( aimSlot != -1 ) actionAnimation.startAt( aimVector, aimSlot, animState.offset.x + anchorOffset.x, animState.offset.y + anchorOffset.y );


    ray = null;
  }

  public void setTimings(float secondsUntilHit, int slot)
  {
    if( slot != -1 && bodies[slot] != null ) 
    {
      float timeUntilHit = secondsUntilHit * 1000;
      int[] timeUntilHitForSlot = board.drawer.getTimingArray( slot );
      if( timeUntilHitForSlot != null ) 
      {
        float deltaTime = timeUntilHit / (bodies[slot].frameCount + 1);
        for( int i = 0; i < board.drawer.getFrameCount( slot ); i++ ) 
        {
          if( i == 0 ) 
          {
            timeUntilHitForSlot[i] = (int)MathUtils.roundHalfAway(deltaTime);
          } 
          else 
          {
            timeUntilHitForSlot[i] = timeUntilHitForSlot[i-1] + (int)MathUtils.roundHalfAway(deltaTime);
          }
        }
      }
    }
  }

  public void onKeyPressed(int keyCode)
  {
    if( !paused )
    switch( state )
    {

      case 0:

        switch( board.getState() )
        {
          case 0:
          {
            int index = -1;

            if( canShoot && player.isReady() && !failed && !inputState.isLocked() )
            {
              switch( keyCode ) 
              {
                case 8:
                case 0x15:
                {
                  // repeat the last shot, or fall back to the default one
                  int slot = 0;
                  if( lastState != -1 ) slot = lastState;
                   else
                  { 
                    pickShot();
                    if( clock.body != -1 )
                    {
                      slot = clock.body;
                    }
                  }

                  pendingAction = 0;

                  Point bumpPosition = board.getPosition();
                  board.setFrameAt( 2, slot, bumpPosition );

                  applyTiming(slot);
                  placeShotAtBoard();
                  configureShot( pendingAction );
                  break;
                }

                default:
                  break;
              }
              break;
            }

            if( player.isReady() && !failed && !inputState.isLocked() )
            {
              switch( mode )
              {

                case 0:
                  switch( keyCode )
                  {
                    case 1:
                    case 0x12: index = 7; break;

                    case 2:
                    case 0x14: index = 4; break;

                    case 5:
                    case 0x16: index = 5; break;

                    case 6:
                    case 0x18: index = 3; break;

                    case 8:
                    case 0x15: index = 6; break;

                    case 0x11: index = 2; break;

                    case 0x13: index = 8; break;

                    case 0x17: index = 9; break;

                    case 0x19: index = 1; break;

                    default: break;
                  }

                break;

                case 1:

                  switch( keyCode )
                  {
                    case 8:
                    case 0x15:
                      break;

                    default:
                      if( !Game.replayMode )
                      {
                        index = chooseBodyForInput( keyCode );
                        break;
                      }
                      return;
                  }

                break;

                default:
                break;
              }

              if( Game.replayMode && state == 0 )
              {
                index = clock.body;
                setTimings( clock.speed - player.elapsed(), index );
              }

              if( index != -1 && ( bodies[index].delays[0] != -1 ) )
              {
                clock.reset();

                Point p = board.getPosition();

                (clock.side) = board.getFacing();
                (clock.body) = index;
                (clock.target) = bodies[index].delays[bodies[index].kind];

                board.setTargetFrame( bodies[index].frameCount );
                pendingAction = 0;
                board.setFrameAt( 2, index, p );
                applyTiming(index);
                placeShotAtBoard();
                configureShot( pendingAction );
              }
            }
            break;
          }

          default:
            break;
        }
        break;

      default:
        break;
    }
  }

  public void onTick(int type)
  {
    GameContext.setTextColor( GameContext.textRenderer, 0 );

    GameContext.setTextColor( GameContext.textRenderer, GameContext.backgroundColor );

    switch( type )
    {

      case 0:
      {
        if( (player.getShotCount()) < 1 )
          loopAnimation.updatePlayback();
        else
        if( ((player.getShotCount()) >= 1 || blocked) )
          animation.setDrawingEnabled( true );

        boolean isCannonBelow = false;

        if( player.shadowRect.y <= (int) aimVector.start.y )
        {
          drawAim( 0, player, bufferMain );
          isCannonBelow = true;
        }

        actionAnimation.updatePlayback();
        cameraRig.draw( 0 );

        board.updatePlayback();


        if( Game.state < 5 && Game.state != 0 )
        {
          GameContext.strings[ GameContext.textTable.sections[ gameContext.levelFor( 2, state ) ].entries[ gameData.entries[ gameData.head ].id ].textId ].toLowerCase();
          GameContext.setFont( GameContext.textRenderer, Menu.bodyFont, -1 );
        }

        if( !isCannonBelow )
          drawAim( 0, player, bufferMain );

        pauseMenu.draw();

        animation.play( 0 );

        inputState.draw();

        if( !pauseMenu.isLocked() )
        {
          drawPreview(ballPos.x, ballPos.y);
          break;
        }

        if( ballPos.x < GameContext.screenWidth ) 
        { 
          if(!paused) ballPos.x += 4; 
          drawPreview(ballPos.x, ballPos.y);
        }
        break;
      }

      case 1:
        drawStatusIcons();

        initBoardPieces();
        updatePaddleFrames();

        drawAim( 1, player, bufferMain );
        break;

      default:
        break;
    }
  }

  public void drawAim(int drawPass, BallPhysics p, IndexedImage aimScreenBuffer)
  {
    if( p.isReady() )
    {
      if( aimScreenBuffer.getWidth() > 0 && drawPass == 0 )
      {
        GameContext.graphics.fillRect( p.shadowRect, 0xFF000000, true );

        aimScreenBuffer.setPaletteIndex( 0 );
        GameContext.graphics.drawRegion( aimScreenBuffer, (int) MathUtils.roundHalfAway( p.ballRect.x - (p.ballRect.width >> 1) ), (int) MathUtils.roundHalfAway( p.ballRect.y - (p.ballRect.height >> 1) ), 0, 0, aimScreenBuffer.getWidth(), aimScreenBuffer.getHeight(), 0, 1 );
      }
      else
      {
        Rect2 rLine = new Rect2();
        rLine.setBounds( p.shadowRect.x - screenOffset.x, p.shadowRect.y - screenOffset.y, 2, 1 );

        GameContext.graphics.fillRect( rLine, 0xFF000000, true );

        rLine.setBounds( p.ballRect.x - screenOffset.x, p.ballRect.y - screenOffset.y, 2, 1 );

        GameContext.graphics.fillRect( rLine, 0xFFFFFFFF, true );
      }
    }
  }

  public void setPaused(boolean paused)
  {
    this.paused = paused;
  }

  public void setState(int state)
  {
    this.state = state;
  }

  public void setSelectedIndex(int lastState)
  {
    this.lastState = lastState;
  }

  public int getState()
  {
    return state;
  }

}
