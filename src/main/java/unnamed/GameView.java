package unnamed;

public class GameView {
  public static int layoutIndex = 0;
  public static int frameCounter;
  public GameContext gameContext;
  public static Point cursor;
  public static Point offsetB;
  public static Point cursorOffset;
  public static Point anchorOffset;
  public static Vector2 anchor;
  public Vector2 target;
  public static Point screenOffset;
  public static Rect2 sceneBounds;
  public static BallPhysics player;
  public static StateBuffer gameData;
  public String label;
  public IndexedImage bufferMain;

  // HUD origin and the per-frame scroll offset of the scene
  public class PlayerHud {
    public Point origin;
    public Point offset;
    public Point delta;
    public Point finalOffset;
    public Animation animation;
    public int sequence;
    public PlayerHud() {
      origin = new Point();
      offset = new Point();
      delta = new Point();
      finalOffset = new Point();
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
        Rect2 frameBounds = animation.getFrameDelta(sequence, animation.getLastFrame(sequence), 0);
        finalOffset.set(frameBounds.x, frameBounds.y);
        frameBounds = null;
      }
    }
    public void update(long time)
    {
      delta.reset();

      if (animation.advance(time, sequence)) {
        Rect2 frameBounds = animation.getFrameDelta(sequence, animation.getCurrentFrame(sequence), animation.getFrameTime(sequence));
        delta.set(frameBounds.x, frameBounds.y);
        offset.x += frameBounds.x;
        offset.y += frameBounds.y;
        frameBounds = null;
      }
    }
    public void draw()
    {
      animation.play(sequence);
      GameContext.graphics.fillRect(0, GameContext.screenHeight - 2, GameContext.screenWidth, 2, 0xFF42801F, true);
    }
  }
  public PlayerHud animState;

  public class RoadLayer {
    public Waypoint[] waypoints;
    public Vector2[] vectors;
    public float[] times;
    public int[] ids;
    public int count;
    public int current;
    public int previous;
    public RoadLayer()
    {
      ids = new int[4];
      waypoints = new Waypoint[4];
      vectors = new Vector2[4];
      times = new float[4];
      for (int i = 3; i >= 0; i--)
      {
        waypoints[i] = new Waypoint();
        vectors[i] = new Vector2();
      }
      reset();
    }
    public void reset()
    {
      count = 0;
      current = -1;
      previous = -1;
      for (int i = 3; i >= 0; i--)
      {
        waypoints[i].reset();
        vectors[i].reset();
        times[i] = -1.0F;
        ids[i] = -1;
      }
    }
  }
  public RoadLayer[] bodies;

  public class CarLayer {
    public Rect2[] outerBoxes;
    public Rect2[] innerBoxes;
    public int count;
    public CarLayer()
    {
      outerBoxes = null;
      innerBoxes = null;
      count = 0;
    }
    public Rect2 getOuter(int index, Point shift)
    {
      if (index >= 0 && index < count)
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
      if (index >= 0 && index < count)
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
      this.count = count;
      outerBoxes = new Rect2[this.count];
      innerBoxes = new Rect2[this.count];
      for (int i = this.count - 1; i >= 0; i--)
      {
        outerBoxes[i] = new Rect2();
        outerBoxes[i].reset();
        innerBoxes[i] = new Rect2();
        innerBoxes[i].reset();
      }
    }
    public void setBoxes(int index, Rect2 outer, Rect2 inner)
    {
      if (index >= 0 && index < count)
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
        for (int i = count - 1; i >= 0; i--)
        {
          if (outerBoxes[i] != null) outerBoxes[i] = null;
        }
        outerBoxes = null;
      }
      if (innerBoxes != null)
      {
        for (int i = count - 1; i >= 0; i--)
        {
          if (innerBoxes[i] != null) innerBoxes[i] = null;
        }
        innerBoxes = null;
      }
      count = 0;
    }
  }
  public CarLayer[] laneTiles;

  public class Clock {
    public Waypoint[] waypoints;
    public Vector2 vector;
    public Motion motion;
    public float speed;
    public int startFrame;
    public int endFrame;
    public int targetId;
    public int current;
    public int lane;
    public int phase;
    public int owner;
    public Clock()
    {
      waypoints = new Waypoint[4];
      for (int i = 3; i >= 0; i--)
      {
        waypoints[i] = new Waypoint();
      }
      vector = new Vector2();
      motion = new Motion();
      reset();
    }
    public void reset()
    {
      for (int i = 3; i >= 0; i--)
      {
        waypoints[i].reset();
      }
      vector.reset();
      motion.reset();
      speed = -1.0F;
      startFrame = -1;
      endFrame = -1;
      targetId = -1;
      current = -1;
      lane = -1;
      phase = -1;
      owner = -1;
    }
    public void copyFrom(Clock other)
    {
      for (int i = 3; i >= 0; i--)
      {
        waypoints[i].copyFrom(other.waypoints[i]);
      }
      vector.copyFrom(other.vector);
      motion.copyFrom(other.motion);
      speed = other.speed;
      startFrame = other.startFrame;
      endFrame = other.endFrame;
      targetId = other.targetId;
      current = other.current;
      lane = other.lane;
      phase = other.phase;
      owner = other.owner;
    }
  }
  public Clock[] shotSlots;
  public Clock clock;

  public class MiniMap {
    public float red;
    public float green;
    public float blue;
    public MiniMap()
    {
      reset();
    }
    public void reset()
    {
      red = -1.0F;
      green = -1.0F;
      blue = -1.0F;
    }
    public void set(float red, float green, float blue)
    {
      this.red = red;
      this.green = green;
      this.blue = blue;
    }
    public void copyFrom(MiniMap other)
    {
      red = other.red;
      green = other.green;
      blue = other.blue;
    }
  }
  public MiniMap colorTint;
  public BallAnimation cardPanel;

  public class TrafficLight {
    public Point position;
    public Point destination;
    public int index;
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
      index = -1;
      type = -1;
    }
  }
  public TrafficLight[] arrowSlots;

  public class ScoreBoard {
    public Vector2 vector;
    public MiniMap tint;
    public Counter counter;
    public float scale;
    public int type;
    public int value;
    public ScoreBoard()
    {
      vector = new Vector2();
      tint = new MiniMap();
      counter = new Counter();
      reset();
    }
    public void reset()
    {
      vector.reset();
      tint.reset();
      counter.reset();
      scale = -1.0F;
      type = -1;
      value = -1;
    }
    public void copyFrom(ScoreBoard other)
    {
      vector.copyFrom(other.vector);
      tint.copyFrom(other.tint);
      counter.copyFrom(other.counter);
      scale = other.scale;
      type = other.type;
      value = other.value;
    }
  }
  public ScoreBoard gaugeState;
  public LoopAnimation signalLayer;
  public ActionAnimation aimer;

  // Aiming cursor that moves inside an area above the main button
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
        animation.moveTo(0, animState.delta.x + aimPoint.x - (frameBounds.width >> 1), animState.delta.y + aimPoint.y - (frameBounds.height >> 1));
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
      layoutArea(signalLayer.getDifficulty());
      zone.copyFrom(area);
      zoneCode = -1;
      center.set(area.x + (area.width >> 1), area.y + (area.height >> 1));
      moveCursor(center);
      aimTarget.copyFrom(center);
      if (animation.isReady())
      {
        Rect2 frameBounds = animation.getFrameBounds(0, 0);
        animation.startAnchored(0, 0, animState.offset.x + center.x - (frameBounds.width >> 1), animState.offset.y + center.y - (frameBounds.height >> 1), (byte) 1);
        frameBounds = null;
      }
    }
    public void layoutArea(int level)
    {
      int baseWidth = 0;
      int baseHeight = 0;
      if (cardPanel.isReady())
      {
        Rect2 frameBounds = cardPanel.animation.getFrameBounds(0, 0);
        baseWidth = buttonPair.mainBounds.width + frameBounds.width;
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
      if (cardPanel.isReady())
      {
        Rect2 frameBounds = cardPanel.animation.getFrameBounds(0, 0);
        area.setBounds(buttonPair.mainBounds.x + (buttonPair.mainBounds.width >> 1) - (width >> 1) + animState.offset.x,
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
        int kind = GameContext.levelData.levels[level].options[gameData.records[gameData.currentRecord].slot].kind;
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
        aimTarget.x = GameContext.randomBetween(zone.x, zone.x + zone.width);
        aimTarget.y = GameContext.randomBetween(zone.y, zone.y + zone.height);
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
        new Point();
        Point step = new Point();
        int shift = 2;
        Point current = getAimPoint();
        step.x = aimTarget.x - current.x;
        step.y = aimTarget.y - current.y;
        current.x += step.x >> shift;
        current.y += step.y >> shift;
        moveCursor(current);
        if ((int) MathUtil.abs(step.x) <= shift << 1) current.x = aimTarget.x;
        if ((int) MathUtil.abs(step.y) <= shift << 1) current.y = aimTarget.y;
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
        new Rect2();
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
  public PauseMenu choiceCursor;

  public class CameraRig {
    public Animation mainAnimation;
    public Animation sideAnimation;
    public Point mainPos;
    public Point sidePos;
    public Rect2 mainBounds;
    public Rect2 sideBounds;
    public int mainSequence;
    public int sideSequence;
    public boolean hit;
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
      hit = false;
      active = false;
      mainPos.set(85, 29);
      sidePos.set(83, 135);
      mainSequence = 0;
      sideSequence = 1;
      if (mainAnimation.isReady())
      {
        Rect2 frameBounds = mainAnimation.getFrameBounds(0, 0);
        mainBounds.setBounds(animState.finalOffset.x + mainPos.x, animState.finalOffset.y + mainPos.y, frameBounds.width, frameBounds.height);
        mainAnimation.startAnchored(0, 0, animState.offset.x + mainPos.x, animState.offset.y + mainPos.y, (byte) 8);
      }
      if (sideAnimation.isReady())
      {
        Rect2 frameBounds = sideAnimation.getFrameBounds(1, 0);
        sideBounds.setBounds(animState.finalOffset.x + sidePos.x, animState.finalOffset.y + sidePos.y, frameBounds.width, frameBounds.height);
        sideAnimation.startAnchored(1, 0, animState.offset.x + sidePos.x, animState.offset.y + sidePos.y, (byte) 8);
      }
    }
    public boolean checkHit(Rect2 box)
    {
      hit = GameContext.intersects(mainBounds, box);
      return hit;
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
  public CameraRig buttonPair;
  public Animation audio;
  public Animation overlay;

  // Shot, score and turn bookkeeping of a match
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
      placeFor(difficulty);
    }
    public void playSequence(int id)
    {
      if ((!specialShot && !specialActive) || id != 3 || (hasFlag(8) && hasFlag(16)))
      {
        sequence = id;
        if ((difficulty == 0) && (sequence == 5)) sequence = 1;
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
          position.x = buttonPair.sidePos.x + (frameBounds.width >> 3);
        }
        else
        {
          position.x = buttonPair.sidePos.x + buttonPair.sideBounds.width - frameBounds.width - (frameBounds.width >> 2);
        }

        position.y = buttonPair.sidePos.y - (buttonPair.sideBounds.height >> 2);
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
          indicator.charged = true;
          addFlag(0x40);
          playSequence(2);
        }
        else if (!missed && !disableAim)
        {
          Rect2 frameBounds = null;
          frameBounds = cardPanel.animation.getFrameBounds(cardPanel.getSequence(),
                  cardPanel.animation.getCurrentFrame(cardPanel.getSequence()));
          Point cardPosition = cardPanel.getPosition();
          Rect2 bb = boundsOf(bottomBound);
          if (0 == cardPanel.getDirection())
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
    public boolean isResolved() { return shotResolved; }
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
        String gotString = "";
        return GameContext.texts[index].getBytes();
      }

      return null;
    }
    public void draw() { animation.play(sequence); }
  }
  public InputState indicator;
  public Marker[] markers;

  public class Controller
  {
    Controller()
    {
      super();
      GameView.this.reset();
    }
    public void chooseLayout(int type)
    {
      if ((indicator.playerType == GameContext.awaySide) && (layoutIndex == GameContext.currentLayout)) return;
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
  public PointerAnimation[] backLayers;
  public IndexedImage bufferB;
  public IndexedImage bufferC;
  public Point ballPos;
  public static LineSegment groundLine;
  public static LineSegment guides;
  public static LineSegment matrixC;
  public static LineSegment leftLine;
  public static LineSegment matrixE;
  public static LineSegment bottomBound;
  public static LineSegment aimVector;
  public static Rect2 areaRect;
  public float fadeAlpha;
  public int lastState;
  public int lastMode;
  public int state;
  public int mode;
  public int difficulty;
  public int[] slotIds;
  public int[] slotCounts;
  public byte pendingAction;
  public boolean paused;
  public boolean centerWarned;
  public boolean aiEnabled;
  public boolean edgeWarned;
  public boolean blocked;
  public boolean canShoot;
  public boolean hasFocus;
  public static boolean disableAim;
  public boolean crashed;
  public boolean assistMode;
  public boolean failed;
  public boolean active;
  public boolean suspended = false;
  public int[][] layoutPoints;
  public int[][] spawnPoints;
  public LineSegment primaryLine;
  public LineSegment secondaryLine;
  public int frameCount;
  public Vector2[] leftArc;
  public Vector2[] rightArc;
  public Vector2[] tmpVectorsC;
  public Vector2[] bottomArc;
  public FrameSelector timerA;
  public FrameSelector timerB;
  public FrameSelector timerC;
  public static boolean hudHidden = false;

    public GameView(GameContext context)
    {
        super();
        spawnPoints = new int[][] {{397, 264, 0}, {302, 272, 1}};
        primaryLine = new LineSegment();
        secondaryLine = new LineSegment();
        gameContext = context;
        player = null;
        gameData = null;
        bufferMain = new IndexedImage();
        animState = new PlayerHud();

        if (cursor == null)
        {
          cursor = new Point();
          offsetB = new Point();
          cursorOffset = new Point();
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
        colorTint = new MiniMap();
        cardPanel = new BallAnimation(gameContext);
        arrowSlots = new TrafficLight[2];
        for (int i = 0; i < 2; ++i)
        {
          arrowSlots[i] = new TrafficLight();
        }

        gaugeState = new ScoreBoard();
        signalLayer = new LoopAnimation(gameContext);
        choiceCursor = new PauseMenu();
        audio = new Animation(context);
        buttonPair = new CameraRig();
        overlay = new Animation(context);
        indicator = new InputState();
        aimer = new ActionAnimation(gameContext);
        markers = new Marker[11];
        for (int i = 0; i < 11; ++i)
        {
          markers[i] = new Marker(gameContext);
        }

        controller = new Controller();
        layoutPoints = new int[11][3];
        backLayers = new PointerAnimation[2];
        for (int i = 0; i < 2; ++i)
        {
          backLayers[i] = new PointerAnimation(gameContext);
        }

        slotIds = new int[11];
        slotCounts = new int[11];
        bufferC = new IndexedImage();
        ballPos = new Point();
        bufferB = new IndexedImage();
        state = -1;
        lastState = -1;
        lastMode = -1;
        anchor = new Vector2();
        target = new Vector2();
        sceneBounds = new Rect2();
        areaRect = new Rect2();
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

}
