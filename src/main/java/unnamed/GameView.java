/*
 * Plays one match scene: it places the batsman, bowler, keeper, umpire, stumps, fielders and
 * runners on a scrolling ground, turns key presses into a planned and timed batting stroke, and
 * each frame tests the ball against hit zones, body boxes and stumps before handing over to
 * fielding, running and scoring. Much of the shared state is static (the ball, the lines across
 * the pitch, the stance and keeper points, the camera offset), and the inner classes read it and
 * the outer fields directly. The ball and the state buffer stay null until startLevel stores them;
 * only after that can reset, pickShot and the umpire read them. update(0, ...) runs the delivery
 * and the stroke, update(1, ...) the fielding and running, and unless paused every update ends
 * with the umpire's scoring step; render(0) and render(1) draw the same two views.
 */
package unnamed;

/**
 * Main match view: batsman, bowler, wicket-keeper, umpire, stumps, fielders, runners, the ball and their rendering.
 */
public class GameView {
  /**
   * Which of the six random field layouts chooseLayout applied last: 0 to 2 for type 4, 3 to 5 for
   * types 1 to 3. When the away side bats and this equals GameContext.currentLayout, chooseLayout
   * leaves the field as it is.
   */
  public static int layoutIndex = 0;
  /**
   * Largest timing error that applyTiming still folds into the stroke's frame offsets. applyTiming
   * measures the error in thousandths of the ball's time (margin minus last step, times 1000), and
   * startLevel sets this limit to 500.
   */
  public static int maxTimingCorrection;
  public GameContext gameContext;
  /** Reference point of the middle column (column 3) */
  public static Point stancePosition;
  /**
   * Where the non-striker stands, written by resetRole(1) on the far side of the bowler. Static,
   * so every GameView shares the same point.
   */
  public static Point nonStrikerPosition;
  public static Point bowlerPosition;
  /**
   * Keeper stance point, set by resetRole(0) beside the striker's stumps; startKeeperCatch
   * measures where the ball passes against it.
   */
  public static Point wicketKeeperPosition;
  /**
   * Ground point the fielding code treats as the striker's end: fielders face it, throws and the
   * returning fielder head for it, and boundary and chase paths start from it. startLevel sets it
   * to (298, 267).
   */
  public static Vector2 strikerPosition;
  /**
   * Where the chasing fielder is sent. clipToBoundary writes into this field and returns the
   * object the field holds, so a caller that stores the result shares it with later clips.
   */
  public Vector2 chaseTarget;
  /** Camera offset subtracted from every draw position */
  public static Point screenOffset;
  public static Rect2 sceneBounds;
  /**
   * The one ball every view tests and draws. It is null until startLevel stores it, and update,
   * pickShot, the umpire and the boundary tests all read it through this field.
   */
  public static BallPhysics ball;
  /**
   * Batting and bowling orders with the current batsman and bowler indices. It is null until
   * startLevel, and resetRole falls back to default skills while it is missing.
   */
  public static StateBuffer gameData;
  /**
   * Feedback for the last stroke, rebuilt by buildShotFeedbackText from shotFeedbackFlags with one
   * string per set bit and newlines between them.
   */
  public String shotFeedbackText;
  public IndexedImage ballSprite;

  // The batting view's ground: its scroll offset so far and the per-frame scroll of the scene
  public class PlayerHud {
    /**
     * Start point of the ground sequence, set to (0, -48) by reset.
     */
    public Point origin;
    /**
     * Sum of every per-frame scroll step so far; actors are started at their ground position plus
     * this offset.
     */
    public Point offset;
    /**
     * Scroll of the current frame only. Every moving actor adds it to its position each frame, so
     * it stays fixed on the ground while the ground moves.
     */
    public Point delta;
    /**
     * Total offset from the first to the last frame of the ground sequence, that is, where the
     * ground rests once scrolling ends. Stump boxes, shot zones and the stroke's hit areas are
     * laid out with it, so they match the final picture.
     */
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

      // The sequence is only started once its frames are loaded. finalOffset is read here because
      // the offset from frame 0 to the last frame does not change while the ground plays.
      if (animation.isReady()) {
        animation.startSequence(sequence, 0, origin.x, origin.y);
        Rect2 frameBounds = animation.getOffsetBetween(sequence, animation.getLastFrame(sequence), 0);
        finalOffset.set(frameBounds.x, frameBounds.y);
        frameBounds = null;
      }
    }
    public void update(long time)
    {
      // Cleared first so that a frame in which the animation does not move reports zero, and every
      // actor that adds delta then stays where it is.
      delta.reset();

      // When advance returns true, the step between the previous and the current frame becomes
      // this frame's delta and is added to the running offset. Example: steps of (0, 4) on three
      // frames leave offset at (0, 12).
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
      animation.draw(sequence);
      // After the ground sequence, a two-pixel strip is filled across the bottom of the screen in
      // one fixed colour.
      GameContext.graphics.fillArea(0, GameContext.screenHeight - 2, GameContext.screenWidth, 2, 0xFF42801F, true);
    }
  }
  public PlayerHud ground;

  /**
   * Template hit zones of one batting action, filled by initShotProfiles and indexed by action in
   * shotZones. Per zone it holds a four-corner area relative to the batsman's frame, the offset
   * from the stance point where the ball must be met, the swing time needed and the animation
   * frame of contact. There are at most four zones; mainZone and mainContactFrame name the one
   * used for measuring and timing.
   */
  public class RoadLayer {
    public Quad[] hitZones;
    public Vector2[] zoneOffsets;
    public float[] swingTimes;
    public int[] contactFrames;
    public int zoneCount;
    public int mainZone;
    public int mainContactFrame;
    public RoadLayer()
    {
      contactFrames = new int[4];
      hitZones = new Quad[4];
      zoneOffsets = new Vector2[4];
      swingTimes = new float[4];
      for (int i = 3; i >= 0; i--)
      {
        hitZones[i] = new Quad();
        zoneOffsets[i] = new Vector2();
      }
      reset();
    }
    public void reset()
    {
      // Every slot goes back to -1, and an action left this way counts as having no stroke:
      // pickShot skips zones whose contact frame is -1, and onKeyPressed refuses an action whose
      // first contact frame is -1.
      zoneCount = 0;
      mainZone = -1;
      mainContactFrame = -1;
      for (int i = 3; i >= 0; i--)
      {
        hitZones[i].reset();
        zoneOffsets[i].reset();
        swingTimes[i] = -1.0F;
        contactFrames[i] = -1;
      }
    }
  }
  public RoadLayer[] shotZones;

  /**
   * Per-frame collision boxes of one batsman action, indexed by action in batsmanBoxes. update
   * tests the outer box against both the ball and the striker's stumps (leg-before) and the inner
   * box against the ball alone (a body deflection). Boxes are stored relative to the batsman and
   * shifted on request.
   */
  public class CarLayer {
    public Rect2[] outerBoxes;
    public Rect2[] innerBoxes;
    public int frameCount;
    public CarLayer()
    {
      outerBoxes = null;
      innerBoxes = null;
      frameCount = 0;
    }
    /**
     * Returns a new rectangle moved by the given point (the batsman's position), so the stored box
     * stays untouched. A frame index outside 0 to frameCount-1 gives null, which update checks
     * before testing.
     */
    public Rect2 getOuter(int index, Point shift)
    {
      if (index >= 0 && index < frameCount)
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
      if (index >= 0 && index < frameCount)
      {
        Rect2 box = new Rect2();
        box.copyFrom(innerBoxes[index]);
        box.x += shift.x;
        box.y += shift.y;
        return box;
      }
      return null;
    }
    /**
     * A count of zero or less keeps the existing arrays. Otherwise the old arrays are dropped and
     * every slot gets its own reset rectangle, because setRects copies into existing slots instead
     * of storing the rectangles it is given.
     */
    public void allocate(int count)
    {
      if (count <= 0) return;
      destroy();
      this.frameCount = count;
      outerBoxes = new Rect2[this.frameCount];
      innerBoxes = new Rect2[this.frameCount];
      for (int i = this.frameCount - 1; i >= 0; i--)
      {
        outerBoxes[i] = new Rect2();
        outerBoxes[i].reset();
        innerBoxes[i] = new Rect2();
        innerBoxes[i].reset();
      }
    }
    /**
     * Copies the given rectangles into the slot, so configureBatsmanBoxes can reuse one outer and
     * one inner rectangle for every frame. An index out of range is ignored.
     */
    public void setRects(int index, Rect2 outer, Rect2 inner)
    {
      if (index >= 0 && index < frameCount)
      {
        outerBoxes[index].copyFrom(outer);
        innerBoxes[index].copyFrom(inner);
        return;
      }
    }
    /**
     * Drops both arrays and sets frameCount to 0, after which getOuter, getInner and setRects
     * reject every index until allocate runs again.
     */
    public void destroy()
    {
      if (outerBoxes != null)
      {
        for (int i = frameCount - 1; i >= 0; i--)
        {
          if (outerBoxes[i] != null) outerBoxes[i] = null;
        }
        outerBoxes = null;
      }
      if (innerBoxes != null)
      {
        for (int i = frameCount - 1; i >= 0; i--)
        {
          if (innerBoxes[i] != null) innerBoxes[i] = null;
        }
        innerBoxes = null;
      }
      frameCount = 0;
    }
  }
  public CarLayer[] batsmanBoxes;

  /**
   * One planned stroke: action, facing, contact zone and frame, the batsman position and ball
   * trajectory at contact, the hit areas already placed on screen, and the ball time at which the
   * swing must start. pickShot fills up to twelve of these in shotOptions and copies the one it
   * picks into chosenShot.
   */
  public class Clock {
    public Quad[] hitZones;
    public Vector2 batsmanPosition;
    public Trajectory contactPoint;
    /**
     * Ball time at which the swing must begin: the ball's arrival time at the zone minus the swing
     * time scaled by the ball's time scale. isShotDue compares the ball's elapsed time with it.
     */
    public float swingStartTime;
    public int facing;
    public int action;
    public int activeZone;
    public int contactFrame;
    /**
     * Stance column of the stroke, 1 to 5, from columnOf; chooseShotForInput sets feedback bit 2
     * when it differs from the column the batsman stands in.
     */
    public int column;
    /**
     * configureShot compares this with contactFrame; when they differ, the stroke loses some
     * power.
     */
    public int fullTarget;
    public int owner;
    public Clock()
    {
      hitZones = new Quad[4];
      for (int i = 3; i >= 0; i--)
      {
        hitZones[i] = new Quad();
      }
      batsmanPosition = new Vector2();
      contactPoint = new Trajectory();
      reset();
    }
    public void reset()
    {
      for (int i = 3; i >= 0; i--)
      {
        hitZones[i].reset();
      }
      batsmanPosition.reset();
      contactPoint.reset();
      swingStartTime = -1.0F;
      facing = -1;
      action = -1;
      activeZone = -1;
      contactFrame = -1;
      column = -1;
      fullTarget = -1;
      owner = -1;
    }
    /**
     * Fills this option's own objects field by field through their copyFrom methods instead of
     * swapping references, so chosenShot keeps its own quads and vectors apart from the candidate
     * it came from.
     */
    public void copyFrom(Clock other)
    {
      for (int i = 3; i >= 0; i--)
      {
        hitZones[i].copyFrom(other.hitZones[i]);
      }
      batsmanPosition.copyFrom(other.batsmanPosition);
      contactPoint.copyFrom(other.contactPoint);
      swingStartTime = other.swingStartTime;
      facing = other.facing;
      action = other.action;
      activeZone = other.activeZone;
      contactFrame = other.contactFrame;
      column = other.column;
      fullTarget = other.fullTarget;
      owner = other.owner;
    }
  }
  public Clock[] shotOptions;
  public Clock chosenShot;

  /**
   * Launch settings of a struck ball: speed, elevation angle and heading, passed in that order to
   * the ball's launch or deflect. configureShot fills shotArc; -1 in all three means unset.
   */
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
  public Arc shotArc;
  public BallAnimation batsman;

  /**
   * Release data for one of the two bowling actions: where the hand is inside the bowler's frame,
   * a destination point, the frame on which the ball leaves the hand and the height of the frame
   * before it. initReleasePoints fills both entries once the bowler's frames are loaded.
   */
  public class TrafficLight {
    public Point position;
    public Point destination;
    public int releaseFrame;
    public int releaseHeight;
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
      releaseFrame = -1;
      releaseHeight = -1;
    }
  }
  public TrafficLight[] releasePoints;

  /**
   * A prepared delivery: the start point of the ball's arc, its launch Arc, the Stroke handed to
   * the ball, the flight time, the bowler frame at which the ball leaves the hand and the bowler's
   * facing. buildDelivery returns a new one; releaseBall and launchDelivery work from the delivery
   * field.
   */
  public class ScoreBoard {
    public Vector2 arcStart;
    public Arc arc;
    public Stroke stroke;
    public float flightTime;
    public int releaseFrame;
    public int facing;

    public ScoreBoard() {
      arcStart = new Vector2();
      arc = new Arc();
      stroke = new Stroke();
      reset();
    }

    public void reset() {
      arcStart.reset();
      arc.reset();
      stroke.reset();
      flightTime = -1.0f;
      releaseFrame = -1;
      facing = -1;
    }

    public void copyDelivery(ScoreBoard other) {
      arcStart.copyFrom(other.arcStart);
      arc.copyArc(other.arc);
      stroke.copyStroke(other.stroke);
      flightTime = other.flightTime;
      releaseFrame = other.releaseFrame;
      facing = other.facing;
    }
  }
  public ScoreBoard delivery;
  public LoopAnimation bowler;
  public ActionAnimation wicketKeeper;

  // Bowling aim marker that moves inside an area of the pitch in front of the striker's stumps
  public class PauseMenu {
    public Animation animation;
    /**
     * Middle of area. Every reset puts the aim back here, and pickZone starts the aim from it.
     */
    public Point center;
    /**
     * Current aim, kept inside area by moveAimPoint.
     */
    public Point aimPoint;
    /**
     * Point the aim slides toward in approachAimTarget; pickZone draws it at random inside the
     * chosen zone.
     */
    public Point aimTarget;
    /**
     * Rectangle the aim may move in, laid out by layoutArea just below the striker's stance.
     */
    public Rect2 area;
    /**
     * Sub-rectangle of area found by computeZone or set by pickZone; each of their two passes
     * halves its size.
     */
    public Rect2 zone;
    /**
     * Two-digit zone code, first digit for a part of area, second digit for a part of that part,
     * -1 until known. update reads the first digit: with 3 or 4, the lower half of the area, the
     * stumps cannot be broken.
     */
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
    /**
     * While unlocked, sequence 0 is kept centred on the aim point and moved by this frame's
     * scroll; once locked, sequence 1 keeps its place and only follows the scroll. If sequence 0
     * plays to its end before any lock, the marker locks itself, so the aim cannot stay open
     * forever.
     */
    public void update(float elapsed, long time)
    {
      if (!locked)
      {
        animation.advance(time, 0);
        Rect2 frameBounds = animation.getFrameBounds(0, animation.getCurrentFrame(0));
        animation.setPositionXY(0, ground.delta.x + aimPoint.x - (frameBounds.width >> 1), ground.delta.y + aimPoint.y - (frameBounds.height >> 1));
        frameBounds = null;
      }
      else
      {
        animation.advance(time, 1);
        Point p = animation.getPosition(1);
        p.add(ground.delta);
        animation.setPosition(1, p);
        p = null;
      }
      if (!locked && animation.isSequenceDone(0)) setLocked(true);
    }
    public void reset()
    {
      // Unlocked first because moveAimPoint ignores moves while locked; the area is laid out
      // before its centre is taken, since the centre comes from it.
      locked = false;
      layoutArea(bowler.getSpeedLevel());
      zone.copyFrom(area);
      zoneCode = -1;
      center.set(area.x + (area.width >> 1), area.y + (area.height >> 1));
      moveAimPoint(center);
      aimTarget.copyFrom(center);
      // Sequence 0 starts centred on the area's centre in current ground coordinates, once its
      // frames are loaded.
      if (animation.isReady())
      {
        Rect2 frameBounds = animation.getFrameBounds(0, 0);
        animation.startSequenceWithFlags(0, 0, ground.offset.x + center.x - (frameBounds.width >> 1), ground.offset.y + center.y - (frameBounds.height >> 1), (byte) 1);
        frameBounds = null;
      }
    }
    /**
     * Base size is the stumps' width plus the batsman's stance frame width, and 85% of that high.
     * For the state 0 side the bowler's speed level shrinks it: level 0 to 70% wide and 95% high,
     * level 1 to 75% and 98%, higher levels keep the base. Example: a base width of 60 gives
     * height 51, and at level 0 the area is 42 by 48. The area is centred on the striker's stumps
     * and starts just below the stance frame.
     */
    public void layoutArea(int speedLevel)
    {
      int baseWidth = 0;
      int baseHeight = 0;
      if (batsman.isReady())
      {
        Rect2 frameBounds = batsman.drawer.getFrameBounds(0, 0);
        baseWidth = stumps.strikerEndBounds.width + frameBounds.width;
        baseHeight = (int) (baseWidth * 0.85F);
        frameBounds = null;
      }
      int width = baseWidth;
      int height = baseHeight;
      if (state == 0)
      {
        switch (speedLevel)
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
      if (batsman.isReady())
      {
        Rect2 frameBounds = batsman.drawer.getFrameBounds(0, 0);
        area.setBounds(stumps.strikerEndBounds.x + (stumps.strikerEndBounds.width >> 1) - (width >> 1) + ground.offset.x,
                stancePosition.y + frameBounds.height + ground.offset.y, width, height);
        frameBounds = null;
      }
    }
    /**
     * Each axis is clamped to the area's edges, both edges included; while locked the aim does not
     * move at all.
     */
    public void moveAimPoint(Point p)
    {
      if (!locked)
      {
        aimPoint.x = clamp(p.x, area.x, area.x + area.width);
        aimPoint.y = clamp(p.y, area.y, area.y + area.height);
      }
    }
    /**
     * Returns a copy, so approachAimTarget and computeZone can change the result without moving
     * the aim.
     */
    public Point getAimPoint()
    {
      Point p = new Point();
      p.copyFrom(aimPoint);
      return p;
    }
    // Builds a two-digit code: the first digit picks a quadrant of the area, the second a quadrant inside it
    public void computeZone()
    {
      // Works out the code only once per lock; a later call keeps the code found first until reset
      // sets it back to -1.
      if (zoneCode == -1)
      {
        Rect2 bounds = new Rect2();
        Rect2 probe = new Rect2();
        bounds.setBounds(area.x, area.y, area.width, area.height);
        probe.setBounds(getAimPoint().x - 2, getAimPoint().y - 2, 4, 4);
        zoneCode = 0;
        // Each pass tries the four quarters of bounds in the order top-right (1), top-left (2),
        // bottom-left (3), bottom-right (4), then a centred half-size box (5), and appends the
        // number of the first box that touches a 4-by-4 probe around the aim; the second pass
        // searches inside the box found. Example: area (0, 0, 100, 80) with the aim at (70, 10)
        // finds 1, then inside (50, 0, 50, 40) finds 2, giving code 12.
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
          // bounds shrinks to the box last tested; if no box touched the probe, that is the
          // centred box 5 and no digit was appended.
          bounds.setBounds(zone.x, zone.y, zone.width, zone.height);
        }
        return;
      }
    }
    /**
     * Unlocks and re-centres the aim through reset, then fixes zone from a two-digit code,
     * choosing the code at random when it is -1. Digits 0, 6 and 7 select the same boxes as 1, 3
     * and 4, which is how a random remainder from 0 to 7 maps onto five boxes.
     */
    public void pickZone(int code)
    {
      reset();
      int pass = 0;
      Rect2 bounds = new Rect2();
      bounds.setBounds(area.x, area.y, area.width, area.height);
      if (code == -1)
      {
        // First digit from a remainder of 0 to 7, where 0 counts as 1, 6 as 3 and 7 as 4; boxes 1,
        // 3 and 4 each take two of the eight remainders and boxes 2 and 5 one each.
        int firstQuadrant = GameContext.random(79) % 8;
        if (firstQuadrant == 0) firstQuadrant = 1;
        else if (firstQuadrant == 6) firstQuadrant = 3;
        else if (firstQuadrant == 7) firstQuadrant = 4;
        // The bowler's style overrides part of the random pick: style 0 always takes the centred
        // box as the first digit, style 1 always takes the centred box inside it as the second;
        // other styles draw the second digit at random.
        int team = gameContext.teamForRole(1, state);
        int bowlingStyle = GameContext.bowlingStyles.levels[team].options[gameData.bowlingOrder[gameData.bowlerIndex].id].bowlingStyle;
        if (bowlingStyle == 0) firstQuadrant = 5;
        code = firstQuadrant * 10;
        if (bowlingStyle == 1) code += 5;
        else code += GameContext.random(79) % 8;
      }
      zoneCode = code;
      // Two passes: the first digit picks a box inside area, the second a box inside that one,
      // with the same box numbering as computeZone. Example: code 35 is the bottom-left quarter of
      // area, then the centred half-size box within it.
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
      // The aim target is drawn at random inside the final zone while the aim starts at the
      // centre, so approachAimTarget can then slide it across.
      if (!locked)
      {
        aimTarget.x = GameContext.randomRange(zone.x, zone.x + zone.width);
        aimTarget.y = GameContext.randomRange(zone.y, zone.y + zone.height);
        moveAimPoint(center);
      }
    }
    public int clamp(int value, int min, int max)
    {
      if (value > max) return max;
      if (value < min) return min;
      return value;
    }
    /**
     * Each call moves the aim a quarter of the remaining distance on each axis (an arithmetic
     * shift by 2); an axis whose gap at the start of the call is 4 or less is set to the target,
     * and once both axes match, the aim locks. Example: from x 100 toward 140 the aim goes to 110,
     * 117, 122, 126 and so on, shrinking the gap until it is 4 or less.
     */
    public void approachAimTarget()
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
        moveAimPoint(current);
        if ((int) MathUtils.absValue(step.x) <= shift << 1) current.x = aimTarget.x;
        if ((int) MathUtils.absValue(step.y) <= shift << 1) current.y = aimTarget.y;
        if (current.x == aimTarget.x && current.y == aimTarget.y)
        {
          current.copyFrom(aimTarget);
          step.x = 0;
          step.y = 0;
          moveAimPoint(current);
          setLocked(true);
        }
      }
    }
    /**
     * Keys 1/18 and 6/24 move the aim up and down, 2/20 and 5/22 left and right, by 5 pixels; 8,
     * 21 and 27 lock it. The lock keys apply the move before locking, since moveAimPoint is
     * ignored afterwards, so the move after the switch has no effect for them.
     */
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
            moveAimPoint(next);
            setLocked(true);
            break;
          default:
            break;
        }
        moveAimPoint(next);
      }
    }
    /**
     * Locking starts the locked sequence 1 centred on the aim in ground coordinates and records
     * the zone code; unlocking runs the full reset, which also lays out a fresh area and
     * re-centres the aim.
     */
    public void setLocked(boolean locked)
    {
      this.locked = locked;
      if (this.locked)
      {
        Rect2 frameBounds = animation.getFrameBounds(1, 0);
        animation.startSequence(1, 0, ground.offset.x + aimPoint.x - (frameBounds.width >> 1), ground.offset.y + aimPoint.y - (frameBounds.height >> 1));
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
      if (!locked) animation.draw(0);
      else animation.draw(1);
    }
  }
  public PauseMenu aimMarker;

  /**
   * The stumps at both ends: two animations sharing one image set (bind copies the striker end's
   * images to the bowler end), their fixed positions on the ground, their collision boxes and
   * whether the striker's stumps are broken. Sequence 0 plays at the striker's end and 1 at the
   * bowler's; update switches the striker end to a random sequence 2 to 4 when the stumps are hit.
   */
  public class CameraRig {
    public Animation strikerEndAnimation;
    public Animation bowlerEndAnimation;
    public Point strikerEndPosition;
    public Point bowlerEndPosition;
    public Rect2 strikerEndBounds;
    public Rect2 bowlerEndBounds;
    public int strikerEndSequence;
    public int bowlerEndSequence;
    public boolean broken;
    public boolean active;
    public CameraRig()
    {
      strikerEndAnimation = new Animation(gameContext);
      bowlerEndAnimation = new Animation(gameContext);
      strikerEndPosition = new Point();
      bowlerEndPosition = new Point();
      strikerEndBounds = new Rect2();
      bowlerEndBounds = new Rect2();
      reset();
    }
    public void reset()
    {
      broken = false;
      active = false;
      // Fixed ground positions of the two sets of stumps, before any scroll offset is added.
      strikerEndPosition.set(85, 29);
      bowlerEndPosition.set(83, 135);
      strikerEndSequence = 0;
      bowlerEndSequence = 1;
      // Collision boxes use finalOffset, where the stumps will rest once the ground stops
      // scrolling, while the sprites start at the current offset and then follow each frame's
      // scroll.
      if (strikerEndAnimation.isReady())
      {
        Rect2 frameBounds = strikerEndAnimation.getFrameBounds(0, 0);
        strikerEndBounds.setBounds(ground.finalOffset.x + strikerEndPosition.x, ground.finalOffset.y + strikerEndPosition.y, frameBounds.width, frameBounds.height);
        strikerEndAnimation.startSequenceWithFlags(0, 0, ground.offset.x + strikerEndPosition.x, ground.offset.y + strikerEndPosition.y, (byte) 8);
      }
      if (bowlerEndAnimation.isReady())
      {
        Rect2 frameBounds = bowlerEndAnimation.getFrameBounds(1, 0);
        bowlerEndBounds.setBounds(ground.finalOffset.x + bowlerEndPosition.x, ground.finalOffset.y + bowlerEndPosition.y, frameBounds.width, frameBounds.height);
        bowlerEndAnimation.startSequenceWithFlags(1, 0, ground.offset.x + bowlerEndPosition.x, ground.offset.y + bowlerEndPosition.y, (byte) 8);
      }
    }
    /**
     * Overwrites broken with the overlap result, so a miss also clears an earlier true.
     */
    public boolean checkBroken(Rect2 box)
    {
      broken = GameContext.intersects(strikerEndBounds, box);
      return broken;
    }
    public boolean isDone()
    {
      return strikerEndAnimation.isSequenceDone(strikerEndSequence);
    }
    /**
     * Only mode 0 does anything: both sprites advance and are moved by this frame's scroll.
     */
    public void update(int mode, long time)
    {
      switch (mode)
      {
        case 0:
          {
            strikerEndAnimation.advance(time, strikerEndSequence);
            bowlerEndAnimation.advance(time, bowlerEndSequence);
            Point strikerEndPoint = strikerEndAnimation.getPosition(strikerEndSequence);
            strikerEndPoint.add(ground.delta);
            strikerEndAnimation.setPosition(strikerEndSequence, strikerEndPoint);
            strikerEndPoint = null;
            Point bowlerEndPoint = bowlerEndAnimation.getPosition(bowlerEndSequence);
            bowlerEndPoint.add(ground.delta);
            bowlerEndAnimation.setPosition(bowlerEndSequence, bowlerEndPoint);
            bowlerEndPoint = null;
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
          strikerEndAnimation.draw(strikerEndSequence);
          bowlerEndAnimation.draw(bowlerEndSequence);
          break;
        default:
          break;
      }
    }
  }
  public CameraRig stumps;
  public Animation nonStriker;
  public Animation overlayAnimation;

  // The umpire at the bowler's end: his signals, and the runs, overs, wickets and strike of the innings
  public class InputState {
    public Animation animation;
    public Point position;
    public String message;
    public String subMessage;
    /**
     * Ball height where the delivery crosses the crease, written by GameView.update; the no-ball
     * tests compare it with noBallHeight.
     */
    public float ballHeightAtCrease;
    /**
     * Height of action 2's frame at its main contact frame, set by updateHeightLimits.
     */
    public int powerMin;
    /**
     * Height of the batsman's stance frame, set by updateHeightLimits; a delivery above it at the
     * crease is a no-ball.
     */
    public int noBallHeight;
    /**
     * Umpire sequence now playing. playSequence changes it, and GameView.update switches the
     * animation's updates back on after sequences 3, 16 and 32 once the stumps animation has
     * ended.
     */
    public int sequence;
    /**
     * Legal balls per over, 6 from the constructor; clear leaves it alone.
     */
    public int ballsPerOver;
    public int overs;
    /**
     * Legal balls bowled in the current over; wides and no-balls do not count.
     */
    public int ballsInOver;
    /**
     * Runs for the current ball, including the one extra that update adds for a wide or no-ball.
     */
    public int ballRuns;
    public int overLimit;
    public int totalRuns;
    public int wickets;
    public int battingSide;
    public int bowlingSide;
    /**
     * Total to beat in the second innings: the first innings' total, copied by reset when flag
     * 0x0800 ends the first innings.
     */
    public int targetScore;
    public int extraScore;
    /**
     * Slot of the batsman out on this ball, -1 if none.
     */
    public int dismissedSlot;
    public int strikerSlot;
    public int nonStrikerSlot;
    public int turnIndex;
    /**
     * ballsInOver as it was before the latest ball was counted.
     */
    public int previousBallsInOver;
    public int runsThisOver;
    /**
     * Bit mask of what happened on the ball: 0x02 stumps broken, 0x04 catch, 0x08 run out, 0x20
     * leg-before, 0x40 no-ball signalled, 0x80 wide, 0x100 four, 0x200 six, 0x0400 over ended,
     * 0x0800 first innings ended, 0x1000 second innings ended, 0x2000 over without runs, 0x8000
     * free hit. reset clears it unless frozen.
     */
    public int flags;
    /**
     * Result bits once the second innings ends: 1 for equal totals, 2 when the home side finishes
     * ahead, 4 when the away side does.
     */
    public byte outcome;
    /**
     * Set when the ball's result is known, through setBallRuns or a wide; the next update turns it
     * into score and clears it.
     */
    public boolean resultPending;
    /**
     * Lets the scoring step count each ball only once, until reset clears it.
     */
    public boolean ballCounted;
    /**
     * Keeps updateStrike to one run per ball; reset clears it after calling updateStrike.
     */
    public boolean strikeUpdated;
    public boolean secondInnings;
    public boolean noBall;
    public boolean wide;
    /**
     * A free hit waiting for the next ball; reset turns it into freeHit and flag 0x8000.
     */
    public boolean freeHitNext;
    /**
     * Set together with noBall when the height test fails; the no-ball signal then plays sequence
     * 2 instead of 1.
     */
    public boolean charged;
    public boolean freeHit;
    /**
     * True from the bowler's release frame; the no-ball and wide tests in update only run while it
     * is set.
     */
    public boolean inFlight;
    /**
     * While set, reset skips all per-ball bookkeeping and only re-places the umpire, and the
     * keeper does not start a take.
     */
    public boolean frozen;
    /**
     * reset runs here on default field values, before clear; battingSide and bowlingSide are then
     * set to -1 until startLevel supplies them, and ballsPerOver is set last because clear does
     * not touch it.
     */
    public InputState() {
      animation = new Animation(gameContext);
      position = new Point();
      reset();
      clear();
      battingSide = -1;
      bowlingSide = -1;
      ballsPerOver = 6;
    }
    /**
     * Starts a fresh match record: every counter to 0, slots and turn to -1 and every per-ball
     * mark off. Batting and bowling sides and balls per over are kept.
     */
    public void clear()
    {
      if (message != null) message = null;
      if (subMessage != null) subMessage = null;
      message = "";
      subMessage = "";
      flags = 0;
      outcome = 0;
      ballRuns = overs = overLimit = ballsInOver = totalRuns = wickets = targetScore = previousBallsInOver = runsThisOver = 0;
      dismissedSlot = strikerSlot = nonStrikerSlot = turnIndex = -1;
      ballHeightAtCrease = 0f;
      freeHitNext = charged = freeHit = resultPending = secondInnings = noBall = wide = inFlight = strikeUpdated = frozen = false;
    }
    /**
     * Prepares the next ball from the result of the last one. updateStrike runs first, while flags
     * still describe the last ball; then the outer state follows which side bats, 1 when it is the
     * away side.
     */
    public void reset()
    {
      if (!frozen)
      {
        updateStrike();
        if (battingSide == GameContext.awaySide) setState(1);
        else setState(0);
        // First innings over: its total becomes the target, everything else is cleared and the
        // second innings starts with slots 0 and 1, turn 0 and the next innings' overs and sides,
        // with the state chosen again for the new batting side.
        if ((flags & 0x0800) == 0x0800)
        {
          int firstInningsRuns = totalRuns;
          clear();
          targetScore = firstInningsRuns;
          strikerSlot = 0;
          nonStrikerSlot = 1;
          turnIndex = 0;
          setOverLimit(GameContext.nextInningsOvers);
          setBattingSide(GameContext.nextInningsBattingSide);
          setBowlingSide(GameContext.nextInningsBowlingSide);
          if (battingSide == GameContext.awaySide) setState(1);
          else setState(0);
          secondInnings = true;
        }
        else if ((flags & 0x1000) == 0x1000) runsThisOver = 0;
        // Flag 0x0400 means the last ball ended an over, so the over counters start again.
        if ((flags & 0x0400) == 0x0400) ballsInOver = previousBallsInOver = runsThisOver = 0;
        if (message != null) message = null;
        message = "";
        flags = 0;
        // Free-hit carry-over: a free hit that was itself a wide or no-ball stays a free hit for
        // the next ball, while a legal free hit ends it. A free hit waiting from the last ball
        // starts now. Either way flag 0x8000 marks this ball.
        if (freeHit)
        {
          if (noBall || wide)
          {
            wide = noBall = false;
            freeHitNext = false;
            freeHit = true;
            flags |= 0x8000;
          }
          else freeHit = false;
        }
        else if (freeHitNext)
        {
          freeHitNext = false;
          freeHit = true;
          flags |= 0x8000;
        }
        wide = noBall = charged = ballCounted = inFlight = strikeUpdated = false;
        ballRuns = 0;
        ballHeightAtCrease = 0f;
        resultPending = false;
        sequence = 0;
        dismissedSlot = -1;
      }
      // Runs even when frozen, so the umpire always stands where the current bowling side needs
      // him.
      placeFor(side);
    }
    /**
     * Sequence 3, which the bowled and leg-before calls use, is held back on a no-ball or a free
     * hit unless flags 8 and 16 are both set; any other id always plays. With side 0, sequence 5
     * is played as 1.
     */
    public void playSequence(int id)
    {
      if ((!noBall && !freeHit) || id != 3 || (hasFlag(8) && hasFlag(16)))
      {
        sequence = id;
        if ((side == 0) && (sequence == 5)) sequence = 1;
        animation.startSequence(sequence, 0, ground.offset.x + position.x, ground.offset.y + position.y);
      }
    }
    /**
     * Places the umpire at the bowler's stumps: for side 1 just inside their left edge, an eighth
     * of his frame width in; otherwise right-aligned with them and a quarter of his width further
     * left. y is a quarter of the stumps' height above their top. A side of -1 or unloaded frames
     * leave him where he is.
     */
    public void placeFor(int standingSide)
    {
      if (animation.isReady() && (standingSide != -1))
      {
        sequence = 0;
        Rect2 frameBounds = animation.getFrameBounds(sequence, 0);
        if (standingSide == 1)
        {
          position.x = stumps.bowlerEndPosition.x + (frameBounds.width >> 3);
        }
        else
        {
          position.x = stumps.bowlerEndPosition.x + stumps.bowlerEndBounds.width - frameBounds.width - (frameBounds.width >> 2);
        }

        position.y = stumps.bowlerEndPosition.y - (stumps.bowlerEndBounds.height >> 2);
        frameBounds = null;
        animation.startSequence(sequence, 0, ground.offset.x + position.x, ground.offset.y + position.y);
      }
    }
    public void setBattingSide(int s) { battingSide = s; }
    public void setBowlingSide(int p) { bowlingSide = p; }
    public void setStrikerSlot(int slot) { strikerSlot = slot; }
    public void setNonStrikerSlot(int slot) { nonStrikerSlot = slot; }
    public void setTurnIndex(int index) { turnIndex = index; }
    /**
     * Also marks the result pending, so the next update counts the ball with these runs.
     */
    public void setBallRuns(int runs) { resultPending = true; ballRuns = runs; }
    /**
     * On a no-ball the dismissal bits 0x02, 0x04 and 0x20, the wide bit 0x80 and 0x4000 are
     * dropped; on a free hit the same bits except the wide one. Every other bit, run out 0x08
     * included, is always added.
     */
    public void addFlag(int flag)
    {
      if (noBall)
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
      else if (freeHit)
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
    /**
     * Clears the bits only when all of them are set, since the XOR would otherwise set the missing
     * ones. Example: flags 0x40 with mask 0xC0 stay 0x40.
     */
    public void clearFlag(int flag) { if ((flags & flag) == flag) flags ^= flag; }
    public void setOverLimit(int limit) { overLimit = limit; }
    /**
     * Per-frame umpire step in three parts: keep the sprite on the scrolling ground, detect a
     * no-ball or wide while the ball is in flight, then count a ball whose result is pending,
     * once.
     */
    public void update(long currentTime)
    {
      animation.advance(currentTime, sequence);
      Point p = animation.getPosition(sequence);
      p.add(ground.delta);
      animation.setPosition(sequence, p);
      p = null;

      // A no-ball is signalled once: bit 0x40 stops a repeat, and charged chooses sequence 2 over
      // 1.
      if (noBall && inFlight)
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
      else if ((!noBall) && (!resultPending) && inFlight && (!getFinished()) && canShoot)
      {
        // A delivery not yet called becomes a no-ball when both its height at the crease and the
        // ball's ground speed reach noBallHeight.
        if ((ballHeightAtCrease >= noBallHeight) && (ball.getGroundSpeed() >= noBallHeight))
        {
          noBall = true;
          umpire.charged = true;
          addFlag(0x40);
          playSequence(2);
        }
        else if (!wide && !collided)
        {
          // Wide test where the delivery crosses creaseLine, only before any bat or body contact.
          // Facing 0: wide when the ball is right of wideLimits' end and also right of the
          // batsman's frame, or wholly left of wideLimits' start. Facing 1 mirrors this: wide
          // right of the end, or wholly left of the start and also left of the batsman.
          Rect2 frameBounds = null;
          frameBounds = batsman.drawer.getFrameBounds(batsman.getAction(),
                  batsman.drawer.getCurrentFrame(batsman.getAction()));
          Point batsmanPosition = batsman.getPosition();
          Rect2 ballAtCrease = ballRectAt(creaseLine);
          if (0 == batsman.getFacing())
          {
            if (((ballAtCrease.x > (int) wideLimits.end.x) &&
                    (ballAtCrease.x > batsmanPosition.x + frameBounds.width)) ||
              ((ballAtCrease.x + ballAtCrease.width) < (int) wideLimits.start.x))
            {
              flags |= 0x80;
              resultPending = true;
              playSequence(4);
              wide = true;
            }
          }
          else if ((ballAtCrease.x > (int) wideLimits.end.x) ||
            (((ballAtCrease.x + ballAtCrease.width) < (int) wideLimits.start.x) && ((ballAtCrease.x + ballAtCrease.width) < batsmanPosition.x)))
          {
            flags |= 0x80;
            resultPending = true;
            playSequence(4);
            wide = true;
          }
          batsmanPosition = null;
          frameBounds = null;
          ballAtCrease = null;
        }
      }

      if (resultPending && !ballCounted)
      {
        resultPending = false;
        previousBallsInOver = ballsInOver;
        if (((flags & 0x40) != 0x40) && ((flags & 0x80) != 0x80)) ++ballsInOver;
        else
        {
          ++ballRuns;
          if (noBall)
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
        totalRuns += ballRuns;
        runsThisOver += ballRuns;
        if (((flags & 0x0002) == 0x0002) || ((flags & 0x0008) == 0x0008) ||
                ((flags & 0x0004) == 0x0004) || ((flags & 0x0020) == 0x0020) ||
                ((flags & 0x0010) == 0x0010))
        {
          dismissedSlot = strikerSlot;
          if ((flags & 0x0008) == 0x0008)
          {
            int completedRuns = ballRuns;
            if ((flags & 0x40) == 0x40) --completedRuns;
            dismissedSlot = completedRuns % 2 == 1 ? strikerSlot : nonStrikerSlot;
          }
          ++wickets;
          if (wickets >= 10)
          {
            if (!secondInnings) flags |= 0x0800;
            else flags |= 0x1000;
          }
        }

        if (ballsInOver >= ballsPerOver)
        {
          ballsInOver = 0;
          ++overs;
          flags |= 0x0400;
          if (runsThisOver == 0) flags |= 0x2000;
          runsThisOver = 0;
          if (overs >= overLimit)
          {
            if (!secondInnings) flags |= 0x0800;
            else flags |= 0x1000;
          }
        }

        if (secondInnings && (totalRuns > targetScore)) flags |= 0x1000;
        if ((flags & 0x1000) == 0x1000)
        {
          if (totalRuns == targetScore) outcome |= 1;
          else if (totalRuns < targetScore)
          {
            if (battingSide == GameContext.homeSide) outcome |= 4;
            else outcome |= 2;
          }

          else if (totalRuns > targetScore)
          {
            if (battingSide == GameContext.homeSide) outcome |= 2;
            else outcome |= 4;
          }

        }


        ballCounted = true;
      }

    }
    public void updateStrike()
    {
      if (strikeUpdated) return;
      strikeUpdated = true;
      if (((overs == 0) && (ballsInOver == 0) && (totalRuns == 0)) || ((flags & 0x0800) == 0x0800))
      {
        strikerSlot = 0;
        nonStrikerSlot = 1;
        turnIndex = 0;
        return;
      }

      int gotInt = ballRuns;
      if (((flags & 0x40) == 0x40) || ((flags & 0x80) == 0x80)) --gotInt;
      if (((flags & 0x0008) != 0x0008) && (gotInt % 2 == 1))
      {
        gotInt = strikerSlot;
        strikerSlot = nonStrikerSlot;
        nonStrikerSlot = gotInt;
        gotInt = 0;
      }

      if ((flags & 0x0400) == 0x0400)
      {
        gotInt = strikerSlot;
        strikerSlot = nonStrikerSlot;
        nonStrikerSlot = gotInt;
        gotInt = 0;
      }

    }
    public int getOvers() { return overs; }
    public int getTotalRuns() { return totalRuns; }
    public int getWickets() { return wickets; }
    public int getBallsInOver() { return ballsInOver; }
    public int getDismissedSlot() { return dismissedSlot; }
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
    public boolean isBallCounted() { return ballCounted; }
    public boolean isInFlight() { return inFlight; }
    public boolean hasDismissedSlot()
    {
      if (dismissedSlot != -1) return true;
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
    public void draw() { animation.draw(sequence); }
  }
  public InputState umpire;
  public Mover[] fielders;

  public class Controller
  {
    Controller()
    {
      super();
      GameView.this.reset();
    }
    public void chooseLayout(int type)
    {
      if ((umpire.battingSide == GameContext.awaySide) && (layoutIndex == GameContext.currentLayout)) return;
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
  public Controller fieldPlacer;
  public PointerAnimation[] runners;
  public IndexedImage statusIconsImage;
  public IndexedImage miniMapImage;
  public Point miniMapPosition;
  public static LineSegment reachLine;
  public static LineSegment stanceRange;
  public static LineSegment deliveryLine;
  public static LineSegment wideLimits;
  public static LineSegment stumpsLine;
  public static LineSegment creaseLine;
  public static LineSegment midwayLine;
  public static Rect2 ballBox;
  public float elapsed;
  public int lastShotAction;
  public int lastMode;
  public int state;
  public int mode;
  public int side;
  public int[] fielderMapY;
  public int[] fielderMapX;
  public byte shotFeedbackFlags;
  public boolean paused;
  public boolean touched;
  public boolean ballHit;
  public boolean passedReachLine;
  public boolean blocked;
  public boolean canShoot;
  public boolean passedMidway;
  public static boolean collided;
  public boolean passedCrease;
  public boolean passedStumps;
  public boolean legBeforeWicket;
  public boolean ballHittingStumps;
  public boolean shotFinished;
  public boolean chasePending;
  public boolean targetAtBoundary = false;
  public int[][] layoutPoints;
  /** Positions (x, y, facing) of the two running batsmen at the creases; [0][0] and [1][0] are the x of the two creases */
  public int[][] creasePositions;
  public LineSegment boundarySegment;
  public LineSegment shotLine;
  public int boundarySide;
  // boundary outline on the four sides of the field
  public Vector2[] leftBoundary;
  public Vector2[] rightBoundary;
  public Vector2[] topBoundary;
  public Vector2[] bottomBoundary;
  public FrameSelector timerA;
  public FrameSelector timerB;
  public FrameSelector timerC;
  public static boolean runTurnedBack = false;

    public GameView(GameContext context)
    {
        super();
        creasePositions = new int[][] {{397, 264, 0}, {302, 272, 1}};
        boundarySegment = new LineSegment();
        shotLine = new LineSegment();
        gameContext = context;
        ball = null;
        gameData = null;
        ballSprite = new IndexedImage();
        ground = new PlayerHud();

        if (stancePosition == null)
        {
          stancePosition = new Point();
          nonStrikerPosition = new Point();
          bowlerPosition = new Point();
          wicketKeeperPosition = new Point();
        }

        screenOffset = new Point();
        shotZones = new RoadLayer[12];
        for (int i = 0; i < 12; ++i)
        {
          shotZones[i] = new RoadLayer();
        }

        batsmanBoxes = new CarLayer[12];
        for (int i = 0; i < 12; ++i)
        {
          batsmanBoxes[i] = new CarLayer();
        }

        shotOptions = new Clock[12];
        for (int i = 0; i < 12; ++i)
        {
          shotOptions[i] = new Clock();
        }

        chosenShot = new Clock();
        shotArc = new Arc();
        batsman = new BallAnimation(gameContext);
        releasePoints = new TrafficLight[2];
        for (int i = 0; i < 2; ++i)
        {
          releasePoints[i] = new TrafficLight();
        }

        delivery = new ScoreBoard();
        bowler = new LoopAnimation(gameContext);
        aimMarker = new PauseMenu();
        nonStriker = new Animation(context);
        stumps = new CameraRig();
        overlayAnimation = new Animation(context);
        umpire = new InputState();
        wicketKeeper = new ActionAnimation(gameContext);
        fielders = new Mover[MatchData.PLAYERS];
        for (int i = 0; i < MatchData.PLAYERS; ++i)
        {
          fielders[i] = new Mover(gameContext);
        }

        fieldPlacer = new Controller();
        layoutPoints = new int[11][3];
        runners = new PointerAnimation[2];
        for (int i = 0; i < 2; ++i)
        {
          runners[i] = new PointerAnimation(gameContext);
        }

        fielderMapY = new int[11];
        fielderMapX = new int[11];
        miniMapImage = new IndexedImage();
        miniMapPosition = new Point();
        statusIconsImage = new IndexedImage();
        state = -1;
        lastShotAction = -1;
        lastMode = -1;
        strikerPosition = new Vector2();
        chaseTarget = new Vector2();
        sceneBounds = new Rect2();
        ballBox = new Rect2();
        reachLine = new LineSegment();
        wideLimits = new LineSegment();
        stanceRange = new LineSegment();
        deliveryLine = new LineSegment();
        stumpsLine = new LineSegment();
        creaseLine = new LineSegment();
        midwayLine = new LineSegment();
        timerA = new FrameSelector(1);
        timerB = new FrameSelector(2);
        timerC = new FrameSelector(3);
        reset();
        screenOffset.set(250, 121);
    }


  public void reset() {
    this.elapsed = 0.0F;
    this.paused = false;
    if(this.miniMapImage != null) {
      this.miniMapPosition.set(GameContext.screenWidth - this.miniMapImage.getWidth(), Game.screenSize.y - this.miniMapImage.height - 2);
    }

    this.ground.reset();
    this.aimMarker.reset();
    this.stumps.reset();
    this.umpire.reset();
    this.resetRole(2);
    this.resetRole(1);
    this.resetRole(0);
    this.resetRole(4);
    this.resetRole(3);
    if(this.batsman.isReady()) {
      this.updateBatsmanReach();
      this.updateWicketLines();
      this.updateHeightLimits();
      this.updateBallLine();
      this.updateHitBox();
    }

  }

  public void clearFlags() {
    this.paused = false;
    this.shotFinished = false;
    this.ballHit = false;
    this.passedReachLine = false;
    this.passedCrease = false;
    this.passedMidway = false;
    this.passedStumps = false;
    collided = false;
    this.legBeforeWicket = false;
  }

  public void resetRole(int role) {
    this.elapsed = 0.0F;
    this.paused = false;
    switch(role) {
    case 0:
      this.wicketKeeper.reset();
      this.wicketKeeper.setActive(false);
      if(this.wicketKeeper.isReady()) {
        Rect2 frame = this.wicketKeeper.drawer.getFrameBounds(0, 0);
        wicketKeeperPosition.set(this.stumps.strikerEndPosition.x - (frame.width >> 1) - (frame.width >> 2) + 2, this.stumps.strikerEndPosition.y - (frame.height - (frame.height >> 4)));
        this.wicketKeeper.startAt(0, 0, this.ground.offset.x + wicketKeeperPosition.x, this.ground.offset.y + wicketKeeperPosition.y);
      }
      break;
    case 1:
      if(!this.aimMarker.locked) {
        this.delivery.reset();
      }

      this.bowler.reset();
      if(this.bowler.isReady()) {
        int facing = 0;
        int speedLevel = 0;
        int releasePointIndex = 0;
        int team = this.gameContext.teamForRole(1, this.state);
        if(team != -1 && gameData != null && gameData.battingOrder != null) {
          speedLevel = GameContext.playerSkills.groups[team].items[gameData.bowlingOrder[gameData.bowlerIndex].id].bowlingLevel;
          if(GameContext.playerSkills.groups[team].items[gameData.bowlingOrder[gameData.bowlerIndex].id].hasFlag(16)) {
            facing = 0;
          } else {
            facing = 1;
          }

          if(GameContext.playerSkills.groups[team].items[gameData.bowlingOrder[gameData.bowlerIndex].id].hasFlag(64)) {
            releasePointIndex = 1;
          } else {
            releasePointIndex = 0;
          }
        }

        if(this.side == -1) {
          if(facing == 0) {
            this.side = 1;
          } else {
            this.side = 0;
          }
        }

        bowlerPosition.copyFrom(this.releasePoints[releasePointIndex].position);
        if(this.side == 0) {
          int frameIndex;
          if(releasePointIndex == 0) {
            frameIndex = 0;
          } else {
            frameIndex = 1;
          }

          Rect2 frame = this.bowler.drawer.getFrameBounds(frameIndex, 0);
          bowlerPosition.x = (frame.width >> 1) + this.stumps.bowlerEndPosition.x + this.stumps.strikerEndBounds.width;
        }

        if(this.nonStriker.isReady()) {
          if(this.side == 1) {
            nonStrikerPosition.copyFrom(this.releasePoints[releasePointIndex].position);
            Rect2 frame = this.nonStriker.getFrameBounds(0, 0);
            nonStrikerPosition.x = this.stumps.bowlerEndPosition.x - (nonStrikerPosition.x + frame.width) + this.stumps.bowlerEndPosition.x + this.stumps.strikerEndBounds.width;
            nonStrikerPosition.y = this.stumps.bowlerEndPosition.y + this.stumps.strikerEndBounds.height - frame.height;
          } else {
            nonStrikerPosition.copyFrom(this.releasePoints[releasePointIndex].position);
            Rect2 frame = this.nonStriker.getFrameBounds(0, 0);
            nonStrikerPosition.y = this.stumps.bowlerEndPosition.y + this.stumps.strikerEndBounds.height - frame.height;
          }

          this.nonStriker.startSequenceWithFlags(0, 0, nonStrikerPosition.x, nonStrikerPosition.y, (byte)1);
          if(this.side == 0) {
            this.nonStriker.setFrameFlags(0, (byte)2);
          }

          this.nonStriker.setUpdatesEnabled(false);
        }

        this.bowler.start(releasePointIndex, facing, bowlerPosition, 0, speedLevel);
      }

      this.umpire.placeFor(this.side);
      break;
    case 2:
      if(this.shotFeedbackText != null) {
        this.shotFeedbackText = null;
      }

      this.shotFeedbackText = "";
      this.shotFeedbackFlags = 0;
      this.chosenShot.reset();
      this.shotArc.reset();
      this.batsman.reset();

      for(int i = 11; i >= 0; --i) {
        this.shotOptions[i].reset();
      }

      if(this.batsman.isReady()) {
        int facing = 0;
        int speedLevel = 0;
        int team = this.gameContext.teamForRole(2, this.state);
        if(team != -1 && gameData != null && gameData.battingOrder != null) {
          speedLevel = GameContext.playerSkills.groups[team].items[gameData.battingOrder[gameData.batsmanIndex].id].battingLevel;
          if(GameContext.playerSkills.groups[team].items[gameData.battingOrder[gameData.batsmanIndex].id].hasFlag(16)) {
            facing = 0;
          } else {
            facing = 1;
          }
        }

        if(this.stumps.strikerEndAnimation.isReady()) {
          Rect2 frame = this.batsman.drawer.getFrameBounds(0, 0);
          if(facing == 0) {
            stancePosition.set(this.stumps.strikerEndPosition.x + (this.stumps.strikerEndBounds.width >> 2), 12);
          } else {
            stancePosition.set(this.stumps.strikerEndPosition.x + (this.stumps.strikerEndBounds.width >> 1) - frame.width, 12);
          }
        }

        Point start = new Point();
        start.set(this.ground.offset.x + stancePosition.x, this.ground.offset.y + stancePosition.y);
        this.batsman.startDelivery(facing, start, start, 0, 0, speedLevel);
      }
      break;
    case 4:
      runTurnedBack = false;
      break;
    default:
      break;
    }

  }

  public void bind(boolean contextLost) {
    this.ballSprite.loadById(20480, null);
    this.miniMapImage.loadById(29697, null);
    this.statusIconsImage.loadById(29698, null);
    if(contextLost) {
      this.ground.animation.loadImage(11265);
      this.batsman.drawer.loadImage(1026);
      this.nonStriker.loadImage(1027);
      this.bowler.drawer.loadImage(2049);
      this.wicketKeeper.drawer.loadImage(8193);
      this.fielders[0].drawer.loadImage(5121);
      this.runners[0].drawer.loadImage(12289);

      int i;
      for(i = 10; i >= 1; --i) {
        this.fielders[i].drawer.copyImages(this.fielders[0].drawer);
      }

      for(i = 1; i >= 1; --i) {
        this.runners[i].drawer.copyImages(this.runners[0].drawer);
      }

      this.aimMarker.animation.loadImage(10242);
      this.stumps.strikerEndAnimation.loadImage(15361);
      this.stumps.bowlerEndAnimation.copyImages(this.stumps.strikerEndAnimation);
      this.overlayAnimation.loadImage(13313);
      this.umpire.animation.loadImage(17409);
    } else {
      this.ground.animation.load(11264, 11265);
      this.batsman.load(1024, 1026);
      this.nonStriker.load(1025, 1027);
      this.bowler.load(2048, 2049);
      this.wicketKeeper.load(8192, 8193);
      this.fielders[0].load(5120, 5121);
      this.runners[0].load(12288, 12289);

      for(int i = 10; i >= 1; --i) {
        this.fielders[i].drawer.copyFrom(this.fielders[0].drawer);
      }

      for(int i = 1; i >= 1; --i) {
        this.runners[i].drawer.copyFrom(this.runners[0].drawer);
      }

      this.aimMarker.animation.load(10240, 10242);
      this.stumps.strikerEndAnimation.load(15360, 15361);
      this.stumps.bowlerEndAnimation.copyFrom(this.stumps.strikerEndAnimation);
      this.overlayAnimation.load(13312, 13313);
      this.umpire.animation.load(17408, 17409);
    }

  }

  public void release(boolean contextLost) {
    this.ballSprite.destroy();
    this.miniMapImage.destroy();
    this.statusIconsImage.destroy();
    if(contextLost) {
      this.batsman.release();
      this.nonStriker.clearImages();
      this.bowler.release();
      this.wicketKeeper.release();
      this.fielders[0].release();
      this.runners[0].release();
      this.ground.animation.clearImages();
      this.aimMarker.animation.clearImages();
      this.stumps.strikerEndAnimation.clearImages();
      this.stumps.bowlerEndAnimation.clearImages();
      this.overlayAnimation.clearImages();
      this.umpire.animation.clearImages();
    } else {
      this.batsman.destroy();
      this.nonStriker.release();
      this.bowler.destroy();
      this.wicketKeeper.destroy();
      this.fielders[0].destroy();
      this.runners[0].destroy();
      this.ground.animation.release();
      this.aimMarker.animation.release();
      this.stumps.strikerEndAnimation.release();
      this.stumps.bowlerEndAnimation.release();
      this.overlayAnimation.release();
      this.umpire.animation.release();
    }

  }

  public void startLevel(BallPhysics ball, StateBuffer stateBuffer) {
    GameContext.matchSetup.setTeam(0, GameContext.homeTeam);
    GameContext.matchSetup.setTeam(1, GameContext.awayTeam);
    GameView.ball = ball;
    GameView.gameData = stateBuffer;
    stancePosition.set(0, 0);
    nonStrikerPosition.set(0, 0);
    bowlerPosition.set(0, 0);
    wicketKeeperPosition.set(0, 0);
    strikerPosition.x = 298.0F;
    strikerPosition.y = 267.0F;
    sceneBounds.setBounds(14, 173, 670, 271);
    this.side = -1;
    this.reset();
    this.initShotProfiles();
    this.initReleasePoints();
    this.configureBatsmanBoxes();
    this.shotFinished = false;
    this.batsman.startDelivery(0, stancePosition, stancePosition, 0, 0, 0);
    this.nonStriker.startSequence(0, 0, nonStrikerPosition.x, nonStrikerPosition.y);
    this.bowler.start(0, 0, bowlerPosition, 0, 0);
    this.wicketKeeper.start(0, wicketKeeperPosition, 0, 0, 0);
    this.touched = false;
    this.updateBatsmanReach();
    this.updateWicketLines();
    this.updateHeightLimits();
    this.updateBallLine();
    this.updateHitBox();
    maxTimingCorrection = 500;
    this.mode = 1;
    this.batsman.setActive(true);
    this.bowler.setActive(true);
    this.wicketKeeper.setActive(true);
    this.umpire.clear();
    this.umpire.setBattingSide(GameContext.firstBattingSide);
    this.umpire.setBowlingSide(GameContext.firstBowlingSide);
    this.umpire.setOverLimit(GameContext.firstInningsOvers);
    this.umpire.reset();
    this.placeFielders();
    this.placeRunners();

    for(int i = 1; i >= 0; --i) {
      this.runners[i].startAt(this.runners[i].state, this.runners[i].mode, (int)MathUtils.roundHalfAway(this.runners[i].location.x), (int)MathUtils.roundHalfAway(this.runners[i].location.y));
    }

    if(GameContext.gameMode == 2) {
      GameContext.notifier.notifyStart();
    }

  }

  public void setRoleActive(int role, boolean active) {
    switch(role) {
    case 0:
      this.wicketKeeper.setActive(active);
      break;
    case 1:
      this.bowler.setActive(active);
      break;
    case 2:
      this.batsman.setActive(active);
    default:
      break;
    }

  }

  public void setRoleUpdatesEnabled(int role, boolean enabled) {
    switch(role) {
    case 0:
      this.wicketKeeper.setUpdatesEnabled(enabled);
      break;
    case 1:
      this.bowler.setUpdatesEnabled(enabled);
      break;
    case 2:
      this.batsman.setUpdatesEnabled(enabled);
    default:
      break;
    }

  }

  public int getChosenShotAction() {
    return this.chosenShot.action;
  }

  // Tests the ball position and then each corner of the hit box against the area
  public boolean hitTestArea(Quad quad) {
    Vector2 point = new Vector2();
    point.set(ball.position.x, ball.position.y);
    boolean hit = quad.containsPoint(point);
    if(!hit) {
      point.set(ballBox.x, ballBox.y);
      hit = quad.containsPoint(point);
    }

    if(!hit) {
      point.set(ballBox.x + ballBox.width, ballBox.y);
      hit = quad.containsPoint(point);
    }

    if(!hit) {
      point.set(ballBox.x + ballBox.width, ballBox.y + ballBox.height);
      hit = quad.containsPoint(point);
    }

    if(!hit) {
      point.set(ballBox.x, ballBox.y + ballBox.height);
      hit = quad.containsPoint(point);
    }

    point = null;
    return hit;
  }

  public void update(int stage, float dt, long now) {
    switch(stage) {
    case 0:
      if(!this.paused) {
        Point batsmanPosition = this.batsman.getPosition();
        this.updateHitBox();
        if(this.bowler.getState() == 1) {
          this.ground.update(now);
        }

        this.aimMarker.update(dt, now);
        this.batsman.advance(dt, now, this.ground.delta);
        this.nonStriker.advance(now, 0);
        Point animationPosition = this.nonStriker.getPosition(0);
        animationPosition.add(this.ground.delta);
        this.nonStriker.setPosition(0, animationPosition);
        this.wicketKeeper.update(dt, now, this.ground.delta);
        this.stumps.update(0, now);
        // Records which field lines the ball has crossed
        if(ball.isInFlight()) {
          if(!this.passedReachLine && ball.groundPosition.y <= (int)reachLine.start.y) {
            this.passedReachLine = true;
          } else if(!this.passedCrease && ball.groundPosition.y <= (int)creaseLine.start.y) {
            this.passedCrease = true;
          } else if(!this.passedMidway && ball.groundPosition.y <= (int)midwayLine.start.y) {
            this.passedMidway = true;
          } else if(!this.passedStumps && ball.groundPosition.y <= (int)stumpsLine.start.y) {
            this.passedStumps = true;
          }
        }

        if(!this.umpire.noBall && ball.getPhase() == 1 && ball.getVerticalSpeedRatio() <= 0.05F) {
          float[] ballHeight = new float[]{0.0F};
          Vector2 creasePoint = LineSegment.clampedIntersection(creaseLine, deliveryLine);
          ball.project(creasePoint, ballHeight);
          this.umpire.ballHeightAtCrease = ballHeight[0];
          if(ballHeight[0] > this.umpire.noBallHeight) {
            this.umpire.noBall = true;
            this.umpire.charged = true;
          }
        }

        if((this.umpire.sequence == 3 || this.umpire.sequence == 16 || this.umpire.sequence == 32) && this.stumps.isDone()) {
          this.umpire.animation.setUpdatesEnabled(true);
        }

        if(this.bowler.getState() == 1) {
          this.bowler.update(dt, now);
        }

        switch(this.batsman.getState()) {
        case 0:
          this.elapsed = 0.0F;
          if(this.state == 1 && this.chosenShot.action != -1 && this.umpire.inFlight && this.isShotDue(ball.elapsed())) {
            this.batsman.startSequence(2, this.chosenShot.action, batsmanPosition);
          }
          break;
        case 1:
          if(this.aimMarker.locked) {
            this.elapsed += dt;
            if(this.state != 1 && !this.touched && !Game.autoPlay || !(this.elapsed < 3.0F)) {
              if(this.elapsed >= 3.0F) {
                boolean canReset = false;
                if(this.batsman.getAction() == 0) {
                  canReset = true;
                } else if(this.batsman.isSequenceDone()) {
                  canReset = true;
                }

                if(canReset) {
                  int idleAction = 0;
                  int action = this.batsman.getAction();
                  if(action != idleAction) {
                    this.elapsed = 0.0F;
                    Point resetPosition = this.batsman.getActionPosition(idleAction, action);
                    this.batsman.startSequence(0, 0, resetPosition);
                    resetPosition.add(this.ground.finalOffset);
                    this.placeShot(resetPosition);
                    break;
                  }

                  this.batsman.resetAction(0);
                }
              }
              break;
            }

            if(this.batsman.getAction() != 0 && !this.batsman.isSequenceDone()) {
              break;
            }

            Point shotPosition = new Point();
            shotPosition.x = (int)this.chosenShot.batsmanPosition.x;
            shotPosition.y = (int)this.chosenShot.batsmanPosition.y;
            Vector2 current = new Vector2();
            current.x = batsmanPosition.x;
            current.y = batsmanPosition.y;
            Rect2 stepOffset = this.batsman.drawer.getOffsetBetween(10, 0, this.batsman.drawer.getLastFrame(10));
            if(MathUtils.absValue(shotPosition.x - current.x) > stepOffset.x >> 1) {
              if(shotPosition.x < current.x) {
                if(this.batsman.getFacing() == 0) {
                  this.batsman.startSequence(1, 10, this.batsman.getActionPosition(10, 0));
                } else {
                  this.batsman.startSequence(1, 11, this.batsman.getActionPosition(11, 0));
                }
              } else if(this.batsman.getFacing() == 0) {
                this.batsman.startSequence(1, 11, this.batsman.getActionPosition(11, 0));
              } else {
                this.batsman.startSequence(1, 10, this.batsman.getActionPosition(10, 0));
              }
            } else {
              this.elapsed = 0.0F;
              Point idlePosition = this.batsman.getActionPosition(0, this.batsman.getAction());
              this.batsman.startSequence(0, 0, idlePosition);
              idlePosition.add(this.ground.finalOffset);
              this.placeShot(idlePosition);
            }
            break;
          }

          this.elapsed = 0.0F;
          break;
        case 2:
          if(!this.shotFinished) {
            if(this.chosenShot.action != -1) {
              int currentFrame = this.batsman.getCurrentFrame();
              int zoneCount = this.shotZones[this.chosenShot.action].zoneCount;
              this.chosenShot.activeZone = -1;
              this.chosenShot.contactFrame = -1;

              for(int i = zoneCount - 1; i >= 0; --i) {
                if(currentFrame == this.shotZones[this.chosenShot.action].contactFrames[i]) {
                  this.chosenShot.activeZone = i;
                  this.chosenShot.contactFrame = currentFrame;
                  this.batsman.setTargetFrame(currentFrame);
                }
              }
            }

            this.setLastShot(-1);
            if(this.batsman.isSequenceDone()) {
              if(!this.shotFinished) {
                this.shotFinished = true;
                GameContext.timer.reset();
              }

              if(GameContext.timer.getTotalTime() >= 1.0F) {
                this.batsman.startAt(0, 0, stancePosition.x + this.ground.offset.x, stancePosition.y + this.ground.offset.y);
              }
              break;
            }

            if(!this.legBeforeWicket && !collided && !this.ballHit && !this.stumps.broken && !this.umpire.hasFlag(128) && (this.batsman.isAtTargetFrame() || this.batsman.getAction() == 7)) {
              boolean hit = false;
              if(this.passedReachLine && this.chosenShot.activeZone != -1) {
                hit = this.hitTestArea(this.chosenShot.hitZones[this.chosenShot.activeZone]);
                if(Game.forceHit && Game.autoPlay && !this.passedStumps && this.chosenShot.activeZone != 6) {
                  hit = true;
                }
              }

              if(hit) {
                ball.setVisible(true);
                ball.setActive(true);
                ball.setBounce(3.0F);
                if(this.chosenShot.action != 7 && this.chosenShot.action != 6 && this.chosenShot.action != 9) {
                  ball.launch(this.shotArc.speed, this.shotArc.angle, this.shotArc.heading);
                } else {
                  ball.deflect(this.shotArc.speed, this.shotArc.angle, this.shotArc.heading);
                  if(this.chosenShot.action == 7) {
                    ball.setRolling(false);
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

        if(this.passedCrease && !this.passedMidway && !this.umpire.isBallCounted() && (this.batsman.getState() == 0 || this.batsman.getState() == 2) && !this.ballHit && !this.stumps.broken && !this.legBeforeWicket && !collided) {
          boolean deflect = false;
          Rect2 outerBox = this.batsmanBoxes[this.batsman.getAction()].getOuter(this.batsman.getCurrentFrame(), batsmanPosition);
          Rect2 innerBox;
          if(outerBox != null && GameContext.intersects(ballBox, outerBox) && GameContext.intersects(this.stumps.strikerEndBounds, outerBox)) {
            innerBox = null;
            deflect = true;
            if(this.ballHittingStumps) {
              this.legBeforeWicket = true;
              this.umpire.addFlag(32);
              this.umpire.setBallRuns(0);
              this.umpire.playSequence(3);
              if(this.umpire.hasFlag(32)) {
                if(CricketGame.vibrationEnabled) {
                  CricketGame.getInstance().vibrate();
                } else {
                  if(this.getState() == 0 && SoundPlayer.soundEnabled) {
                    this.gameContext.sound.play((byte)2);
                  }

                  if(this.getState() == 1 && SoundPlayer.soundEnabled) {
                    this.gameContext.sound.play((byte)1);
                  }
                }
              }
            }

            collided = true;
          } else {
            boolean skipInnerBox = false;
            if(this.ballHittingStumps) {
              switch(this.chosenShot.action) {
              case 1:
              case 2:
              case 3:
              case 8:
                deflect = false;
                skipInnerBox = true;
                break;
              default:
                break;
              }
            }

            innerBox = null;
            if(!skipInnerBox) {
              innerBox = this.batsmanBoxes[this.batsman.getAction()].getInner(this.batsman.getCurrentFrame(), batsmanPosition);
              if(innerBox != null && GameContext.intersects(ballBox, innerBox)) {
                deflect = true;
                collided = true;
              }
            }
          }

          if(deflect) {
            ball.setBounce(3.0F);
            ball.deflect(80.0F, 15.0F, 300.0F);
            ball.setRolling(false);
          }

          if(innerBox != null) {
            innerBox = null;
          }
        }

        switch(this.bowler.getState()) {
        case 1:
          if(this.bowler.isAtTargetFrame()) {
            ball.setActive(true);
            ball.setVisible(true);
            this.wicketKeeper.setActive(true);
            this.umpire.inFlight = true;
          }

          if(this.passedStumps && !this.ballHit && !this.legBeforeWicket && !collided) {
            int aimQuadrant = this.aimMarker.zoneCode / 10;
            if(!this.stumps.broken && aimQuadrant != 3 && aimQuadrant != 4 && (this.ballHittingStumps || this.stumps.checkBroken(ballBox))) {
              this.stumps.broken = true;
              this.umpire.addFlag(2);
              this.umpire.playSequence(3);
              this.stumps.strikerEndSequence = GameContext.random(79) % 3 + 2;
              this.stumps.strikerEndAnimation.startSequence(this.stumps.strikerEndSequence, 0, this.stumps.strikerEndPosition.x + this.ground.offset.x, this.stumps.strikerEndPosition.y + this.ground.offset.y);
              if(this.umpire.hasFlag(2)) {
                if(CricketGame.vibrationEnabled) {
                  CricketGame.getInstance().vibrate();
                } else {
                  if(this.getState() == 0 && SoundPlayer.soundEnabled) {
                    this.gameContext.sound.play((byte)2);
                  }

                  if(this.getState() == 1 && SoundPlayer.soundEnabled) {
                    this.gameContext.sound.play((byte)1);
                  }
                }
              }
            }
          }

          this.bowler.isSequenceDone();
          break;
        default:
          break;
        }

        switch(this.wicketKeeper.getState()) {
        case 0:
          if(ball.getPosition().y < stumpsLine.start.y && this.passedCrease && this.wicketKeeper.isDone() && !this.ballHit && !collided && !this.stumps.broken && !this.umpire.frozen) {
            this.startKeeperCatch();
          }
          break;
        case 1:
        case 2:
          if(this.passedStumps) {
            ball.setVisible(false);
          }

          this.wicketKeeper.isAtTargetFrame();
          this.wicketKeeper.isSequenceDone();
          break;
        default:
          break;
        }

        if(batsmanPosition != null) {
          batsmanPosition = null;
        }
      }
      break;
    case 1:
      if(!this.paused) {
        this.updateFielding(dt, now);
        this.updateRunners(dt, now);
      }
      break;
    default:
      break;
    }

    if(!this.paused) {
      this.umpire.update(now);
    }

  }

  // process an input command
  public void handleCommand(int command) {
    if (!(elapsed <= 3)) return;

    Vector2 batsmanPosition = new Vector2();
    Point centerPoint = batsman.getPosition();
    batsmanPosition.x = centerPoint.x;
    batsmanPosition.y = centerPoint.y;
    Rect2 stepOffset = batsman.drawer.getOffsetBetween(10, 0, batsman.drawer.getLastFrame(10));
    // figure out where we would have gone
    boolean shouldStepLeft = false;
    boolean shouldStepRight = false;
    switch (command) {
      case 2:
      case 20:
        if (batsman.getFacing() == 0)
          shouldStepLeft = true;
        else
          shouldStepRight = true;
        break;

      case 5:
      case 22:
        if (batsman.getFacing() == 0)
          shouldStepRight = true;
        else
          shouldStepLeft = true;
        break;
      case 8:
      case 21:
      case 27:
        int idleAction = 0;
        int action = batsman.getAction();
        if (action != idleAction) {
          elapsed = 0.f;
          centerPoint = batsman.getActionPosition(idleAction, action);
          batsman.startSequence(0, 0, centerPoint);
          centerPoint.add(ground.finalOffset);
          placeShot(centerPoint);
        } else {
          batsman.resetAction(idleAction);
        }
        break;
    }

    if (shouldStepLeft) {
      if (batsman.getAction() == 0 || batsman.isSequenceDone())
        if (batsman.getFacing() == 0) {
          if (batsmanPosition.x - stanceRange.start.x >= stepOffset.x)
            batsman.startSequence(1, 10, batsman.getActionPosition(10, 0));
        } else {
          if (stanceRange.end.x - batsmanPosition.x >= stepOffset.x)
            batsman.startSequence(1, 10, batsman.getActionPosition(10, 0));
        }
    }
    if (shouldStepRight) {
      if (batsman.getAction() == 0 || batsman.isSequenceDone())
        if (batsman.getFacing() == 0) {
          if (stanceRange.end.x - batsmanPosition.x >= stepOffset.x)
            batsman.startSequence(1, 11, batsman.getActionPosition(11, 0));
        } else {
          if (batsmanPosition.x - stanceRange.start.x >= stepOffset.x)
            batsman.startSequence(1, 11, batsman.getActionPosition(11, 0));
        }
    }
  }

  // called each frame
  public void updateFielding(float deltaTime, long currentTime) {
    if (!checkBoundary()) {

      if (chasePending) {
        sendFielderForBall();

        applyPhase(fielders[0], 1);
      } else {
        updateFielders(deltaTime, currentTime);
      }
    } else {
      ball.setInsideBoundary(false);
      if (ball.isStruck()) {
        if (umpire.hasFlag(256)) {
          umpire.setBallRuns(4);
        } else if (umpire.hasFlag(512)) {
          umpire.setBallRuns(6);
        }
        ball.setSpinLeft(false);
        ball.setSpinRight(false);
      }
      stopChasingFielders();
    }
    drawFielders(deltaTime, currentTime);
  }

  public void placeFielders() {
    Vector2 facingPoint = new Vector2();

    if (Mover.fieldingPhase == 7)
      facingPoint.set(345.0f, 191.0f);
    else
      facingPoint.copyFrom(strikerPosition);


    for (int i = 10; i >= 0; i--) {
      fielders[i].initAt(layoutPoints[i][0], layoutPoints[i][1]);
      fielders[i].angle = BallPhysics.angleBetween(fielders[i].runStart, facingPoint);
      fielders[i].viewAngle = layoutPoints[i][2];
      // keep the fielder's layout slot: the array is sorted by distance later
      fielders[i].fielderIndex = i;
      fielders[i].rest(true);
      fielders[i].runTime = 0.f;
      fielders[i].halted = false;
      int speedLevel = (state == 1) ? GameContext.matchSetup.teams[0].players[GameContext.lineup[i]].speedLevel : GameContext.matchSetup.teams[1].players[i].speedLevel;

      fielders[i].setSpeedLevel(speedLevel);
    }
    Mover.ballFielded = false;
    Mover.ballArrivalTime = 0.f;
    targetAtBoundary = false;
  }

  public void placeRunners() {
    for (int i = 1; i >= 0; i--) {
      runners[i].setup(creasePositions[i][0], creasePositions[i][1], 0, creasePositions[i][2]);
    }
    PointerAnimation.runsTaken = 0;
    PointerAnimation.runOut = false;
  }

  public void drawFielders(float deltaTime, long currentTime) {
    for (int i = 0; i < fielders.length; i++) {
      int originX = (int) MathUtils.roundHalfAway(fielders[i].position.x - (int) fielders[i].width / 2 - screenOffset.x);
      float fielderY = fielders[i].position.y;
      int fielderHeight = (int) Mover.height;
      int originY = (int) MathUtils.roundHalfAway(fielderY - fielderHeight / 2 - screenOffset.y);

      fielders[i].drawer.drawFrame(fielders[i].sequence, originX, originY);

      fielders[i].update(deltaTime, currentTime);
    }
  }

  public void drawFieldMap(int x, int y) {

    int scaleFactor = 6;

    int mapWidth = 666;
    int fieldDepth = 260;
    int fieldLeft = 16;
    int fieldTop = 179;

    int diameter = 3;

    Rect2 dot = new Rect2();

    x -= diameter;
    y -= diameter;
    GameContext.graphics.drawRegion(miniMapImage, x, y, 0, 0, miniMapImage.getWidth(), miniMapImage.getHeight(), 0, 2);

    int halfMapWidth = mapWidth / 2;
    mapWidth = mapWidth * scaleFactor / 100;
    int lowerDepth = 165;
    int upperDepth = fieldDepth - lowerDepth;
    for (int i = 0; i < MatchData.PLAYERS; i++) {
      fielderMapY[i] = (int) fielders[i].runStart.x - fieldLeft;
      fielderMapX[i] = (int) fielders[i].runStart.y - fieldTop;
      fielderMapY[i] = fielderMapY[i] * scaleFactor / 100;
      if (fielderMapX[i] + ((int) Mover.height >> 1) < upperDepth)
        fielderMapX[i] = fielderMapX[i] * (halfMapWidth / upperDepth);
      else
        fielderMapX[i] = halfMapWidth + (fielderMapX[i] - upperDepth) * (halfMapWidth / lowerDepth);

      fielderMapX[i] = fielderMapX[i] * scaleFactor / 100;

      dot.setBounds(mapWidth - fielderMapX[i] + x, fielderMapY[i] + y, diameter - 1, diameter - 1);


      GameContext.graphics.fillRect(dot, 0xff000000, true);
    }
    dot = null;
  }

  public void buildShotFeedbackText() {
    if (shotFeedbackText != null) shotFeedbackText = null;
    shotFeedbackText = "";
    byte bit = (byte) 0;
    for (int i = 0; i < 5; i++) {
      bit = 1;
      for (int j = 0; j < i; j++)
        bit *= 2;
      if ((shotFeedbackFlags & bit) == bit) {
        if (shotFeedbackText != "")
          shotFeedbackText = shotFeedbackText.concat("\n");
        shotFeedbackText = shotFeedbackText.concat(GameContext.strings[i + 144]);
      }
    }
  }

  public String getShotFeedbackText() {
    return shotFeedbackText;
  }


  public void updateFielders(float deltaTime, long currentTime) {
    switch (Mover.fieldingPhase) {
      case 1:
        for (int i = 0; i < fielders.length; i++) {

          if (fielders[i].assigned) {
            if (!Mover.ballFielded) {
              moveFielder(fielders[i], deltaTime);
            }
          }
          if (fielders[i].isSequenceDone()) {
            if (fielders[i].started) {
              int previousSequence = 0;
              int heightChange = 0;

              previousSequence = fielders[i].sequence;

              fielders[i].startAt(fielders[i].state, fielders[i].sequence, (int) fielders[i].position.x, (int) fielders[i].position.y);
              heightChange = fielders[i].drawer.getOffsetY(fielders[i].sequence, previousSequence);

              fielders[i].position.y += heightChange;
              fielders[i].startPoint.y += heightChange;
            }
          }
        }
        break;

      case 2:
        for (int i = 0; i < fielders.length; i++) {
          fielders[i].drawer.advance(currentTime, fielders[i].sequence);
          if (fielders[i].isSequenceDone()) {
            if (fielders[i].started) {
              if (!Mover.fumbled) {
                if (!umpire.isBallCounted() && fielders[i].catching) {
                  if (!umpire.wide && !umpire.noBall) {
                    umpire.addFlag(4);
                    Mover.catchTaken = true;
                    umpire.setBallRuns(0);
                    applyPhase(fielders[i], 4);
                  } else {
                    applyPhase(fielders[i], 3);
                  }
                } else {
                  if (!Mover.catchTaken) {
                    applyPhase(fielders[i], 3);
                  }
                }
              } else {
                applyPhase(fielders[i], 5);
              }
            }
          }
        }
        break;
      case 3:

        for (int i = 0; i < fielders.length; i++) {
          if (fielders[i].getCurrentFrame() >= 2 && fielders[i].started && !Mover.ballThrown && Mover.ballFielded
              &&
              fielders[i].state == 3
              ) {
            int previousSequence = 0;
            int heightChange = 0;

            previousSequence = fielders[i].sequence;
            fielders[i].rest(true);
            fielders[i].drawer.drawFrame(fielders[i].sequence,
                (int) (fielders[i].position.x - screenOffset.x), (int) (fielders[i].position.y - screenOffset.y));

            heightChange = fielders[i].drawer.getOffsetY(fielders[i].sequence, previousSequence);
            fielders[i].position.y += heightChange;
            fielders[i].startPoint.y += heightChange;
            throwBallIn(fielders[i]);
            Mover.ballThrown = true;

            for (int j = 0; j < fielders.length;j++) {
              if (fielders[j].fielderIndex == 0) {
                fielders[j].runTime = 0.f;
                fielders[j].destination.set(
                    strikerPosition.x - 5,
                    strikerPosition.y - 10
                );
                fielders[j].assigned = true;
                fielders[j].runDistance = BallPhysics.distance(fielders[j].position, fielders[j].destination);
                fielders[j].heading = BallPhysics.angleBetween(fielders[j].position, fielders[j].destination);

                Mover.ballArrivalTime = (ball.getGroundSpeed() - ball.getMinSpeed()) / ball.getRollDrag() - 1.0f;

              }
            }
          }
          if (fielders[i].fielderIndex == 0 && Mover.ballThrown) {
            if (fielders[i].assigned) {
              moveFielder(fielders[i], deltaTime);
              if (fielders[i].isSequenceDone()) {
                if (fielders[i].started) {

                  fielders[i].startAt(fielders[i].state, fielders[i].sequence, (int) fielders[i].position.x, (int) fielders[i].position.y);
                }
              }

            }
            if (fielders[i].arrived) {
              fielders[i].angle = BallPhysics.angleBetween(fielders[i].position, ball.getPosition());
              fielders[i].rest(false);
            }
          }
        }
        break;

      case 7:
        for (int i = 0; i < fielders.length; i++) {
          if (fielders[i].assigned) {
            if (!Mover.ballFielded) {
              moveFielder(fielders[i], deltaTime);
            }
          }
          if (fielders[i].isSequenceDone()) {
            if (fielders[i].started) {
              int previousSequence = 0;
              int heightChange = 0;

              previousSequence = fielders[i].sequence;
              fielders[i].startAt(fielders[i].state, fielders[i].sequence, (int) fielders[i].position.x, (int) fielders[i].position.y);

              heightChange = fielders[i].drawer.getOffsetY(fielders[i].sequence, previousSequence);
              fielders[i].position.y += heightChange;
              fielders[i].startPoint.y += heightChange;
            }
          }
          if (fielders[i].arrived) {
            fielders[i].angle = BallPhysics.angleBetween(fielders[i].position, strikerPosition);
            fielders[i].rest(true);
          }
        }
        break;
    }
  }

  public void applyPhase(Mover fielder, int newPhase) {
    switch (newPhase) {
      case 2:
        fieldBall(fielder);

        if (!Mover.fumbled && !ball.isStruck() && ball.getHeightBand() <= 2) {
          int speedLevel = fielder.getSpeedLevel();
          byte roll = (byte) (GameContext.random(79));
          int modulus = 0;
          switch (speedLevel) {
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
          switch ((roll % modulus)) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
              Mover.fumbled = false;
              break;
            default:
              Mover.fumbled = false;
              break;
          }
          if (!Mover.fumbled) {
            Mover.ballFielded = true;
            ball.setSpinRight(false);
            ball.setSpinLeft(false);
          } else {
            Mover.ballFielded = false;
          }
        } else {

          Mover.fumbled = false;
          Mover.ballFielded = true;

          ball.setSpinRight(false);
          ball.setSpinLeft(false);
        }
        break;
      case 3:
        {
          int previousSequence = fielder.sequence;
          fielder.startThrowing();


          int heightChange = fielder.drawer.getOffsetY(fielder.sequence, previousSequence);

          fielder.position.y += heightChange;
          fielder.startPoint.y += heightChange;
        }
        break;
      case 4:
      {
        int previousSequence = 0;
        int heightChange = 0;

        previousSequence = fielder.sequence;
        fielder.rest(false);
        heightChange = fielder.drawer.getOffsetY(fielder.sequence, previousSequence);

        fielder.position.y += heightChange;
        fielder.startPoint.y += heightChange;
      }
      break;

      case 5: {
        chasePending = true;
        Mover.ballFielded = false;
        fielder.setActive(false);
        fielder.halted = false;
        fielder.assigned = false;

        fielder.arrived = false;
        fielder.rest(true);
        fielder.runTime = 0.f;
        Mover.ballArrivalTime = 0.f;
        fielder.runStart.copyFrom(fielder.position);

      }
      break;

      case 7:

        Mover.fieldingPhase = newPhase;
        sendFieldersToPositions();

        chasePending = false;
        break;
    }

    Mover.fieldingPhase = newPhase;
  }

  // picks the fielder that goes for the chase target and sets his destination and timing
  public void sendFielderForBall() {
    if (!Mover.ballFielded) {
      if (chasePending) {
        float[][] candidates = new float[10][3];
        ball.fillCandidates(candidates);
        int found = 0;
        chaseTarget = clipToBoundary(ball.getRestPoint());
        for (int i = 0; i < fielders.length; i++) {
          fielders[i].runDistance = BallPhysics.distance(fielders[i].position, chaseTarget);
          fielders[i].heading = BallPhysics.angleBetween(fielders[i].position, chaseTarget);
        }
        Mover.sortByDistance(fielders);
        Vector2 reach = new Vector2();
        reach.x = fielders[0].runStart.x - (ball.getGroundSpeed() - ball.getMinSpeed()) / ball.getRollDrag() * Mover.runSpeed * MathUtils.cos(fielders[0].heading);
        reach.y = fielders[0].runStart.y + (ball.getGroundSpeed() - ball.getMinSpeed()) / ball.getRollDrag() * Mover.runSpeed * MathUtils.sin(fielders[0].heading);
        float reachDistance = BallPhysics.distance(fielders[0].position, reach);
        int i = 0;
        while (i < fielders.length) {
          if (!(reachDistance > fielders[i].runDistance) || !fielders[i].isAvailable()) {
            i++;
            continue;
          }
          PointerAnimation.fieldingTime = (ball.getGroundSpeed() - ball.getMinSpeed()) / ball.getRollDrag();
          fielders[i].assigned = true;
          if (chasePending && Mover.fieldingPhase != 5) {
            fielders[i].catching = true;
          } else {
            fielders[i].catching = false;
          }
          fielders[i].destination.copyFrom(chaseTarget);
          found++;
          break;
        }
        // try the alternative aim points in turn
        if (found < 1) {
          boolean placed = false;
          for (int k = 1; k < 10 && !placed; k++) {
            Vector2 candidate = new Vector2();
            candidate.set(candidates[k][0], candidates[k][1]);
            float groundSpeed = candidates[k][2];
            chaseTarget = clipToBoundary(candidate);
            for (int j = 0; j < fielders.length; j++) {
              if (!fielders[j].assigned) {
                fielders[j].runDistance = BallPhysics.distance(fielders[j].position, chaseTarget);
                fielders[j].heading = BallPhysics.angleBetween(fielders[j].position, chaseTarget);
              }
            }
            Mover.sortByDistance(fielders);
            for (int j = 0; j < fielders.length; j++) {
              if (fielders[j].isAvailable()) {
                if (fielders[j].assigned) {
                  break;
                }
                if ((int) MathUtils.normalizeAngle(fielders[j].angle - fielders[j].heading) % 180 > 170) {
                  float time = (groundSpeed - ball.getMinSpeed()) / ball.getRollDrag();
                  if (time > Math.abs(fielders[j].runDistance / Mover.runSpeed)) {
                    PointerAnimation.fieldingTime = time;
                    fielders[j].assigned = true;
                    placed = true;
                    found++;
                    fielders[j].destination.copyFrom(clipToBoundary(candidate));
                    fielders[j].heading = BallPhysics.angleBetween(fielders[j].position, fielders[j].destination);
                    fielders[j].catching = false;
                    break;
                  }
                } else {
                  float time = (groundSpeed - ball.getMinSpeed()) / ball.getRollDrag();
                  if (time > Math.abs(fielders[j].runDistance / Mover.runSpeed)) {
                    PointerAnimation.fieldingTime = time;
                    fielders[j].assigned = true;
                    placed = true;
                    found++;
                    fielders[j].destination.copyFrom(chaseTarget);
                    fielders[j].catching = false;
                    break;
                  }
                }
              }
            }
          }
        }
        // no candidate worked: use the next landing point
        if (found < 1) {
          chaseTarget = clipToBoundary(ball.getNextLandingPoint());
          for (int j = 0; j < fielders.length; j++) {
            if (!fielders[j].assigned) {
              fielders[j].runDistance = BallPhysics.distance(fielders[j].position, chaseTarget);
              fielders[j].heading = BallPhysics.angleBetween(fielders[j].position, chaseTarget);
            }
          }
          Mover.sortByDistance(fielders);
          BallPhysics.distance(strikerPosition, chaseTarget);
          for (int j = 0; j < fielders.length; j++) {
            if (fielders[j].isAvailable()) {
              if (fielders[j].assigned) {
                break;
              }
              fielders[j].assigned = true;
              if ((int) MathUtils.normalizeAngle(fielders[j].angle - fielders[j].heading) % 180 > 170) {
                float time = (ball.getLaunchSpeed() - ball.getMinSpeed()) / ball.getRollDrag();
                float travel = Math.abs(fielders[j].runDistance / Mover.runSpeed);
                if (time > travel) {
                  PointerAnimation.fieldingTime = time;
                } else {
                  PointerAnimation.fieldingTime = travel;
                }
                fielders[j].destination.copyFrom(clipToBoundary(ball.getRestPoint()));
                fielders[j].heading = BallPhysics.angleBetween(fielders[j].position, fielders[j].destination);
              } else {
                float time = (ball.getLaunchSpeed() - ball.getMinSpeed()) / ball.getRollDrag();
                float travel = Math.abs(fielders[j].runDistance / Mover.runSpeed);
                if (time > travel) {
                  PointerAnimation.fieldingTime = time;
                } else {
                  PointerAnimation.fieldingTime = travel;
                }
                fielders[j].destination.copyFrom(chaseTarget);
              }
              fielders[j].catching = false;
              found++;
              break;
            }
            if (fielders[j].runDistance < 60.0f && !fielders[j].assigned) {
              fielders[j].assigned = true;
              fielders[j].catching = false;
              if ((int) MathUtils.normalizeAngle(fielders[j].angle - fielders[j].heading) % 180 > 170) {
                float time = (ball.getLaunchSpeed() - ball.getMinSpeed()) / ball.getRollDrag();
                float travel = Math.abs(fielders[j].runDistance / Mover.runSpeed);
                if (time > travel) {
                  PointerAnimation.fieldingTime = time;
                } else {
                  PointerAnimation.fieldingTime = travel;
                }
                fielders[j].destination.copyFrom(clipToBoundary(ball.getRestPoint()));
                fielders[j].heading = BallPhysics.angleBetween(fielders[j].position, fielders[j].destination);
                break;
              }
              float time = (ball.getLaunchSpeed() - ball.getMinSpeed()) / ball.getRollDrag();
              float travel = Math.abs(fielders[j].runDistance / Mover.runSpeed);
              if (time > travel) {
                PointerAnimation.fieldingTime = time;
              } else {
                PointerAnimation.fieldingTime = travel;
              }
              fielders[j].destination.copyFrom(chaseTarget);
              fielders[j].heading = BallPhysics.angleBetween(fielders[j].position, fielders[j].destination);
              break;
            }
          }
        }
        candidates = null;
      }
      for (int i = 0; i < fielders.length; i++) {
        if (fielders[i].assigned && !fielders[i].started && chasePending) {
          chasePending = false;
          if (Mover.fieldingPhase != 5) {
            Mover.ballArrivalTime = PointerAnimation.fieldingTime;
            if (state == 1) {
              BallPhysics flight = new BallPhysics();
              flight.launch(chaseTarget, strikerPosition, 40.0f, 0.0f);
              float groundSpeed = flight.getGroundSpeed();
              PointerAnimation.fieldingTime = PointerAnimation.fieldingTime + groundSpeed / ball.getRollDrag() + 0.4f;
              runners[0].startMove(1, 2);
              runners[1].startMove(1, 3);
            }
          } else if (state == 1) {
            BallPhysics flight = new BallPhysics();
            flight.launch(chaseTarget, strikerPosition, 40.0f, 0.0f);
            float groundSpeed = flight.getGroundSpeed();
            PointerAnimation.fieldingTime = PointerAnimation.fieldingTime + groundSpeed / ball.getRollDrag() + 1.5f;
          }
        }
      }
    }
  }

  // clips the chase target against the boundary segment, trying paths shifted a little to each side
  public Vector2 clipToBoundary(Vector2 point) {
    this.chaseTarget.copyFrom(point);
    LineSegment path = new LineSegment();
    path.setEndpoints(strikerPosition, this.chaseTarget);
    for (int i = 0; i < 5; i++) {
      for (int direction = -1; direction <= 1; direction += 2) {
        path.setEndpoints(new Vector2(strikerPosition.x - i * direction, strikerPosition.y - i * direction), new Vector2(this.chaseTarget.x - i * direction, this.chaseTarget.y - i * direction));
        if (LineSegment.intersects(boundarySegment, path) && LineSegment.clampedIntersection(boundarySegment, path) != null) {
          this.chaseTarget = LineSegment.clampedIntersection(boundarySegment, path);
          float angle = BallPhysics.angleBetween(strikerPosition, this.chaseTarget);
          this.chaseTarget.y = this.chaseTarget.y + MathUtils.sin(angle) * Mover.height;
          this.chaseTarget.x = this.chaseTarget.x - MathUtils.cos(angle) * Mover.height;
          targetAtBoundary = true;
          return this.chaseTarget;
        }
      }
    }
    return this.chaseTarget;
  }

  public void stopChasingFielders() {
    for (int i = 0; i < fielders.length; i++) {
      if (fielders[i].started && !Mover.ballFielded) {
        fielders[i].rest(true);
      }
    }
  }

  public void moveFielder(Mover fielder, float deltaTime) {
    fielder.elapsed += deltaTime;
    float travelTime = Math.abs(fielder.runDistance / Mover.runSpeed);
    if (Mover.ballArrivalTime - fielder.elapsed > travelTime && !fielder.started) {
      return;
    }

    if (!fielder.started) {
      fielder.startWalking();
      fielder.started = true;
    }

    if (!fielder.arrived) {
      fielder.runTime += deltaTime;
      float distanceRun = fielder.runTime * Mover.runSpeed;
      fielder.position.x = fielder.runStart.x + distanceRun * MathUtils.cos(fielder.heading);
      fielder.position.y = fielder.runStart.y - distanceRun * MathUtils.sin(fielder.heading);
      fielder.startPoint.x = (int) fielder.position.x;
      fielder.startPoint.y = (int) fielder.position.y;
      if (overlaps((int) fielder.destination.x, (int) fielder.destination.y, 1, 1,
          (int) (fielder.position.x - fielder.width / 2.0F),
          (int) (fielder.position.y - Mover.height / 2.0F),
          (int) (fielder.width - fielder.width / 4.0F), (int) Mover.height)) {
        fielder.arrived = true;
        fielder.rest(false);
      }
    }

    if (!Mover.ballFielded && Mover.fieldingPhase != 7) {
      if (overlaps((int) ball.getPosition().x, (int) ball.getPosition().y, 2, 2,
          (int) (fielder.position.x - fielder.width / 2.0F),
          (int) (fielder.position.y - Mover.height / 2.0F), (int) fielder.width,
          (int) Mover.height)) {
        applyPhase(fielder, 2);
      } else if (fielder.state == 8) {
        fielder.arrived = false;
        chaseTarget = clipToBoundary(ball.getRestPoint());
        fielder.runStart.copyFrom(fielder.position);
        fielder.heading = BallPhysics.angleBetween(fielder.runStart, chaseTarget);
        applyPhase(fielder, 1);
        fielder.startWalking();
      }
    }

    if (!Mover.ballFielded && fielder.arrived && ball.isMoving() && !targetAtBoundary) {
      fielder.arrived = false;
      chaseTarget = clipToBoundary(ball.getRestPoint());
      fielder.runStart.copyFrom(fielder.position);
      fielder.heading = BallPhysics.angleBetween(fielder.runStart, chaseTarget);
      applyPhase(fielder, 1);
      fielder.startWalking();
    }
  }

  public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
    return x2 + w2 >= x1 && y2 + h2 >= y1 && x1 + w1 >= x2 && y1 + h1 >= y2;
  }

  public void fieldBall(Mover fielder) {
    if (!fielder.halted) {
      fielder.startTakingBall();
    } else {
      fielder.startSliding();
    }
  }

  public void throwBallIn(Mover fielder) {
    if (Mover.catchTaken) {
      return;
    }
    Vector2 start = new Vector2();
    start.set(fielder.startPoint.x, fielder.startPoint.y);
    ball.setFrozen(false);
    ball.setGuided(true);
    ball.setActive(true);
    ball.launch(start, strikerPosition, 40f, 0);
  }

  public void redrawFielders() {
    for (int i = 0; i < MatchData.PLAYERS; i++) {
      fielders[i].draw();
    }
  }

  public void redrawRunners() {
    for (int i = 0; i < 2; i++) {
      runners[i].draw();
    }
  }

  /**
   * Draws the status icons.
   */
  public void drawStatusIcons() {
    GameContext.graphics.drawRegion(statusIconsImage, 430 - screenOffset.x, 256 - screenOffset.y, 6, 0, 6, statusIconsImage.getHeight(),
        0, 1);

    int wicketX = 304;
    int wicketY = 240;
    int bailOffsetX = -1;
    int bailFlip = 0;
    if (batsman.getFacing() == 1) {
      wicketX = 304;
      wicketY = 282;
      bailOffsetX = 5;
      bailFlip = 1;
    }

    GameContext.graphics.drawRegion(statusIconsImage, wicketX - screenOffset.x, wicketY - screenOffset.y, 0, 0, 6, statusIconsImage.getHeight(),
        0, 1);
    if (umpire.hasFlag(8)) {
      GameContext.graphics.drawRegion(statusIconsImage, wicketX + bailOffsetX - screenOffset.x, wicketY - 2 - screenOffset.y, 12, 0, 2, 7, bailFlip, 1);
    } else if (umpire.hasFlag(4)) {
      GameContext.graphics.drawRegion(statusIconsImage, 430 - screenOffset.x, 255 - 2 - screenOffset.y, 12, 0, 2, 7, 0, 1);
    }
  }

  /**
   * Draws both runners relative to the camera and advances their animations.
   *
   * @param delta
   * @param tick
   */
  public void drawRunners(float delta, long tick) {
    for (int i = 0; i < 2; i++) {
      int drawX = (int) (runners[i].location.x - runners[i].width / 2.0F - screenOffset.x);
      int drawY = (int) (runners[i].location.y - runners[i].height / 2.0F - screenOffset.y);
      runners[i].drawer.drawFrame(runners[i].mode, drawX, drawY);
      runners[i].update(delta, tick);
    }
  }


  public void updateRunners(float delta, long animationTime) {
    // Time a runner needs to travel from one stop to the other
    float moveInterval = MathUtils
        .absValue(creasePositions[0][0] - creasePositions[1][0]) / ((PointerAnimation.VELOCITY * 2) * MathUtils.cosDegreesInt(0));

    switch (state) {
      case 0:
        for (int i = 0; i < runners.length; i++) {

          if (runners[i].state != 0) {
            runners[i].elapsedTime += delta;
            float distanceRun = runners[i].elapsedTime * 2 * PointerAnimation.VELOCITY;
            // Mode 3 moves right until it reaches the first stop
            if (runners[i].mode == 3) {
              if (runners[i].location.x < creasePositions[0][0]) {
                runners[i].location.x = runners[i].origin.x + distanceRun
                    * MathUtils.cosDegreesInt(0);
                runners[i].location.y = runners[i].origin.y - distanceRun
                    * MathUtils.sinDegreesInt(0);
              } else {
                runners[i].setup(creasePositions[0][0], runners[i].origin.y, 0, 0);
                runners[i].startAt(runners[i].state, runners[i].mode,
                    (int) MathUtils.roundHalfAway(runners[i].location.x),
                    (int) MathUtils.roundHalfAway(runners[i].location.y));
                runners[i].elapsedTime = 0f;
                if (PointerAnimation.runsTaken != 6 && PointerAnimation.runsTaken != 4) {
                  if (!runTurnedBack) {
                    PointerAnimation.runsTaken++;
                  } else {
                    runTurnedBack = false;
                  }
                }
              }
            }
            // Mode 2 moves left until it reaches the second stop
            else if (runners[i].mode == 2) {
              if (runners[i].location.x > creasePositions[1][0]) {
                runners[i].location.x = runners[i].origin.x + distanceRun
                    * MathUtils.cosDegreesInt(180);
                runners[i].location.y = runners[i].origin.y - distanceRun
                    * MathUtils.sinDegreesInt(180);
              } else {
                runners[i].setup(creasePositions[1][0], runners[i].origin.y, 0, 1);
                runners[i].startAt(runners[i].state, runners[i].mode,
                    (int) MathUtils.roundHalfAway(runners[i].location.x),
                    (int) MathUtils.roundHalfAway(runners[i].location.y));
                runners[i].elapsedTime = 0f;
              }
            }
          }
        }

        if (Mover.ballThrown && ball.isMoving()) {
          ball.setActive(false);
          if (!umpire.isBallCounted()) {

            int creaseMargin = 5;

            if (runners[0].mode == 2 && runners[0].location.x - (creasePositions[1][0] - creaseMargin) > 0.0F) {
              PointerAnimation.runOut = true;
              umpire.addFlag(8);
            }
            if (runners[0].mode == 3 && runners[0].location.x - (creasePositions[0][0] - creaseMargin) < 0.0F) {
              PointerAnimation.runOut = true;
              umpire.addFlag(8);
            }
            umpire.setBallRuns(PointerAnimation.runsTaken);
          }
        }
        break;
      case 1:
        for (int i = 0; i < runners.length; i++) {
          if (runners[i].state != 0) {
            runners[i].elapsedTime += delta;
            float distanceRun = runners[i].elapsedTime * 2 * PointerAnimation.VELOCITY;

            // Mode 3 moves right until it reaches the first stop
            if (runners[i].mode == 3) {
              if (runners[i].location.x < creasePositions[0][0]) {
                runners[i].location.x = runners[i].origin.x + distanceRun
                    * MathUtils.cosDegreesInt(0);
                runners[i].location.y = runners[i].origin.y - distanceRun
                    * MathUtils.sinDegreesInt(0);
              } else {
                runners[i].runningTime += runners[i].elapsedTime;
                if (PointerAnimation.fieldingTime
                    - runners[i].runningTime >= moveInterval
                    && !Mover.catchTaken) {
                  runners[i].startAt(runners[i].state, runners[i].mode,
                      (int) MathUtils.roundHalfAway(runners[i].location.x),
                      (int) MathUtils.roundHalfAway(runners[i].location.y));
                  runners[i].elapsedTime = 0f;
                  if ((umpire.flags & 0x200) == 512
                      || (umpire.flags & 0x100) == 256
                      || PointerAnimation.runOut) {
                    runners[i].setup(creasePositions[0][0], runners[i].origin.y, 0, 0);
                  } else {
                    runners[i].setup(creasePositions[0][0], runners[i].origin.y, 1, 2);
                    PointerAnimation.runsTaken++;
                  }
                } else {
                  runners[i].setup(creasePositions[0][0], runners[i].origin.y, 0, 0);
                  runners[i].startAt(runners[i].state, runners[i].mode,
                      (int) MathUtils.roundHalfAway(runners[i].location.x),
                      (int) MathUtils.roundHalfAway(runners[i].location.y));
                  runners[i].elapsedTime = 0f;
                  PointerAnimation.runsTaken++;
                }
              }
            }
            // Mode 2 moves left until it reaches the second stop
            else if (runners[i].mode == 2) {
              if (runners[i].location.x > creasePositions[1][0]) {
                runners[i].location.x = runners[i].origin.x + distanceRun
                    * MathUtils.cosDegreesInt(180);
                runners[i].location.y = runners[i].origin.y - distanceRun
                    * MathUtils.sinDegreesInt(180);
              } else {
                runners[i].runningTime += runners[i].elapsedTime;
                if (PointerAnimation.fieldingTime
                    - runners[i].runningTime >= moveInterval
                    && !Mover.catchTaken) {
                  runners[i].startAt(runners[i].state, runners[i].mode,
                      (int) MathUtils.roundHalfAway(runners[i].location.x),
                      (int) MathUtils.roundHalfAway(runners[i].location.y));
                  runners[i].elapsedTime = 0f;

                  if ((umpire.flags & 0x200) == 512
                      || (umpire.flags & 0x100) == 256
                      || PointerAnimation.runOut) {
                    runners[i].setup(creasePositions[1][0], runners[i].origin.y, 0, 1);
                  } else {
                    runners[i].setup(creasePositions[1][0], runners[i].origin.y, 1, 3);
                  }
                } else {
                  runners[i].setup(creasePositions[1][0], runners[i].origin.y, 0, 1);
                  runners[i].startAt(runners[i].state, runners[i].mode,
                      (int) MathUtils.roundHalfAway(runners[i].location.x),
                      (int) MathUtils.roundHalfAway(runners[i].location.y));
                  runners[i].elapsedTime = 0f;
                }
              }
            }
          }
          else if (Mover.fumbled && !PointerAnimation.runOut && !Mover.catchTaken) {
            if (!umpire.isBallCounted()) {
              if (PointerAnimation.runsTaken != 6 && PointerAnimation.runsTaken != 4) {
                if (runners[i].mode == 0) {
                  runners[i].startMove(1, 2);
                } else if (runners[i].mode == 1) {
                  runners[i].startMove(1, 3);
                }
              }
            }
          }

          if (!umpire.isBallCounted() && Mover.ballThrown && ball.isMoving()) {

            int creaseMargin = 5;

            ball.setActive(false);
            if (runners[0].mode == 2 && runners[0].location.x - (creasePositions[1][0] - creaseMargin) > 0.0F) {
              PointerAnimation.runOut = true;
              umpire.addFlag(8);
            }
            if (runners[0].mode == 3 && runners[0].location.x - (creasePositions[0][0] - creaseMargin) < 0.0F) {
              PointerAnimation.runOut = true;
              umpire.addFlag(8);
            }
            umpire.setBallRuns(PointerAnimation.runsTaken);
          }
        }
        break;
      default:
        break;
    }

    drawRunners(delta, animationTime);
  }

  /**
   * Turns both runners back when the second runner has only just left his stop,
   * otherwise starts standing runners running; keeps the run count in range
   */
  public void runOrTurnBack() {
    try {
      if (PointerAnimation.runOut || Mover.catchTaken || umpire.isBallCounted()) {
        return;
      }

      if (runners[0].mode == 2
          && MathUtils.absValue(runners[1].location.x - creasePositions[1][0]) < 40.0F) {
        runners[0].setup(runners[0].location.x, runners[0].location.y, 1, 3);
        runners[0].startAt(runners[0].state, runners[0].mode,
            (int) MathUtils.roundHalfAway(runners[0].location.x),
            (int) MathUtils.roundHalfAway(runners[0].location.y));

        runners[1].setup(runners[1].location.x, runners[1].location.y, 1, 2);
        runners[1].startAt(runners[1].state, runners[1].mode,
            (int) MathUtils.roundHalfAway(runners[1].location.x),
            (int) MathUtils.roundHalfAway(runners[1].location.y));

        if (!umpire.hasFlag(512) && !umpire.hasFlag(256)) {
          runTurnedBack = true;
        }

      }
      if (runners[0].mode == 3
          && MathUtils.absValue(runners[1].location.x - creasePositions[0][0]) < 50.0F) {
        runners[0].setup(runners[0].location.x, runners[0].location.y, 1, 2);
        runners[0].startAt(runners[0].state, runners[0].mode,
            (int) MathUtils.roundHalfAway(runners[0].location.x),
            (int) MathUtils.roundHalfAway(runners[0].location.y));

        runners[1].setup(runners[1].location.x, runners[1].location.y, 1, 3);
        runners[1].startAt(runners[1].state, runners[1].mode,
            (int) MathUtils.roundHalfAway(runners[1].location.x),
            (int) MathUtils.roundHalfAway(runners[1].location.y));

        if (!umpire.hasFlag(512) && !umpire.hasFlag(256)) {
          runTurnedBack = true;
        }

      } else {
        if (!umpire.hasFlag(512) && !umpire.hasFlag(256)) {
          for (byte i = 0; i < 2; i++) {
            if (runners[i].mode == 0) {
              runners[i].startMove(1, 2);
            } else if (runners[i].mode == 1) {
              runners[i].startMove(1, 3);
            }
          }
        }
      }

      if (PointerAnimation.runsTaken < 0) {
        PointerAnimation.runsTaken = 0;
      }
      if (PointerAnimation.runsTaken >= 4) {
        umpire.setBallRuns(4);
      }
    } catch (Exception e) {
      if (!PointerAnimation.runOut && !Mover.catchTaken && !umpire.isBallCounted()) {
        if (PointerAnimation.runsTaken < 0) {
          PointerAnimation.runsTaken = 0;
        }
        umpire.setBallRuns(PointerAnimation.runsTaken);
      }
    }
  }

  /**
   * This method will return the column (1 to 5) of the given position on the
   * crease
   *
   * @param origin
   * @return
   */
  public int columnOf(Vector2 origin) {
    int column = 3;
    boolean reached = false;

    Point point = new Point();
    Point columnCenter = new Point();
    Rect2 stepOffset;

    stepOffset = batsman.drawer.getOffsetBetween(10, 0, batsman.drawer.getLastFrame(10));
    point.x = (int) origin.x;
    point.y = (int) origin.y;

    columnCenter.copyFrom(stancePosition);
    // Step column by column towards the position
    while (!reached) {
      if (MathUtils.absValue(point.x - columnCenter.x) > stepOffset.x >> 1) {
        if (point.x < columnCenter.x) {
          column--;
          columnCenter.x -= stepOffset.x;
        } else {
          column++;
          columnCenter.x += stepOffset.x;
        }
      } else {
        reached = true;
      }
    }

    stepOffset = null;
    point = null;
    columnCenter = null;

    if (column > 5) {
      column = 5;
    } else if (column < 1) {
      column = 1;
    }
    return column;
  }

  /**
   * This method will return the column (1 to 5) of the batsman's position
   *
   * @return
   */
  public int columnOfBatsman() {
    int column = 3;
    Point position = new Point();

    Rect2 stepOffset;

    stepOffset = batsman.drawer.getOffsetBetween(10, 0, batsman.drawer.getLastFrame(10));

    position.copyFrom(batsman.getPosition());
    Rect2 actionOffset = batsman.drawer.getOffsetBetween(batsman.getAction(), 0, batsman.getCurrentFrame());

    if (batsman.getFacing() == 0) {
      position.x -= actionOffset.x;
    }

    position.y -= actionOffset.y;

    int steps = (int) MathUtils.absValue(position.x - stancePosition.x) / stepOffset.x;

    if (steps < 1) {
      column = 3;
    } else if (position.x <= stancePosition.x) {
      column = 3 - steps;
    } else {
      column = 3 + steps;
    }

    stepOffset = null;
    position = null;

    if (column > 5) {
      column = 5;
    } else if (column < 1) {
      column = 1;
    }
    return column;
  }

  /**
   * Returns whether the ball's position lies outside the given area
   *
   * @param area
   * @return
   */
  public boolean isOutside(Rect2 area) {
    boolean outside = false;
    if ((float) ball.position.x < area.x
        || (float) ball.position.x > area.x + area.width) {
      outside = true;
    } else
    if ((float) ball.position.y < area.y
        || (float) ball.position.y > area.y + area.height) {
      outside = true;
    }
    return outside;
  }

  /**
   * This method checks whether the ball's path crosses the boundary and
   * records a four or a six if it does
   *
   * @return
   */
  public boolean checkBoundary() {
    LineSegment path = new LineSegment();
    Vector2 ballPosition = new Vector2();

    // shift and direction move the tested path by up to one unit either way
    ballPosition.set(ball.position.x, ball.position.y);
    path.setEndpoints(strikerPosition, ballPosition);

    for (int shift = 0; shift < 2; shift++) {
      for (int direction = -1; direction <= 1; direction += 2) {
        path.setEndpoints(new Vector2(strikerPosition.x - shift * direction, strikerPosition.y - shift * direction),
            new Vector2(ballPosition.x - shift * direction, ballPosition.y - shift * direction));

        if (LineSegment.intersects(boundarySegment, path) && LineSegment.clampedIntersection(boundarySegment, path) != null) {
          if (!Mover.ballFielded) {
            if (ball.getBounceCount() == 0) {
              umpire.addFlag(512);
            } else if ((umpire.flags & 0x200) != 512) {
              umpire.addFlag(256);
            }
            return true;
          }
        }
      }
    }

    if (targetAtBoundary && ball.isMoving() && !Mover.ballFielded) {
      if (ball.getBounceCount() == 0) {
        umpire.addFlag(512);
      } else if ((umpire.flags & 0x200) != 512) {
        umpire.addFlag(256);
      }
      return true;
    }

    ballPosition = null;
    path = null;
    return false;
  }


  public void findBoundarySegment()
  {
    LineSegment leftEdge = new LineSegment();
    LineSegment rightEdge = new LineSegment();
    LineSegment topLine = new LineSegment();
    LineSegment bottomLine = new LineSegment();

    leftEdge.setCoords(163, 416 - 215, 163, 418);
    rightEdge.setCoords(537, 416 - 215, 537, 418);
    topLine.setCoords(163,416-215, 537,416-215);
    bottomLine.setCoords(163,418, 537,418);

    shotLine.setEndpoints(strikerPosition,ball.getPosition());

    leftBoundary = new Vector2[7];
    for (int i=0; i<leftBoundary.length; i++) { leftBoundary[i] = new Vector2(); }

    leftBoundary[0].set(163,416+3);
    leftBoundary[1].set(82,391);
    leftBoundary[2].set(46,366);
    leftBoundary[3].set(16,330);
    leftBoundary[4].set(19,285);
    leftBoundary[5].set(55,245);
    leftBoundary[6].set(163,201+0);

    rightBoundary = new Vector2[7];
    for (int i=0; i<rightBoundary.length; i++) { rightBoundary[i] = new Vector2(); }

    rightBoundary[0].set(537,202+0);
    rightBoundary[1].set(610,228+0);
    rightBoundary[2].set(667,266+0);
    rightBoundary[3].set(683,293+0);
    rightBoundary[4].set(682,336+0);
    rightBoundary[5].set(636,379+0);
    rightBoundary[6].set(537,418+0);

    topBoundary = new Vector2[5];
    for (int i=0; i<topBoundary.length; i++) { topBoundary[i] = new Vector2(); }

    topBoundary[0].set(163,416-215+0);
    topBoundary[1].set(271,400-217);
    topBoundary[2].set(379,397-217);
    topBoundary[3].set(474,405-216);
    topBoundary[4].set(537,202);

    bottomBoundary = new Vector2[4];
    for (int i=0; i<bottomBoundary.length; i++) { bottomBoundary[i] = new Vector2(); }

    bottomBoundary[0].set(163,419);
    bottomBoundary[1].set(265,438);
    bottomBoundary[2].set(413,439);
    bottomBoundary[3].set(537,418);

    // try the segment and its diagonal offsets; stop at the first boundary crossing
    for (int u=0; u <= 1; u++) {
    for (int i=-1; i <= 1; i+=2) {

      shotLine.setEndpoints(
        new Vector2(shotLine.start.x-u*i,shotLine.start.y-u*i),
        new Vector2(shotLine.end.x-u*i,shotLine.end.y-u*i) );
      if (LineSegment.intersects(shotLine,leftEdge)) {
        for (int j=0; j<leftBoundary.length-1; j++) {
          boundarySide=1;
          boundarySegment.setEndpoints(leftBoundary[j],leftBoundary[j+1]);
          if (LineSegment.intersects(shotLine,boundarySegment)) {
            return;
          }
        }
      } else {
        if (LineSegment.intersects(shotLine,rightEdge)) {
          for (int j=0; j<rightBoundary.length-1; j++) {
            boundarySide=2;
            boundarySegment.setEndpoints(rightBoundary[j],rightBoundary[j+1]);
            if (LineSegment.intersects(shotLine,boundarySegment)) {
              return;
            }
          }
        } else {
          if (LineSegment.intersects(shotLine,topLine)) {
            for (int j=0; j<topBoundary.length-1; j++) {
              boundarySide=3;
              boundarySegment.setEndpoints(topBoundary[j],topBoundary[j+1]);
              if (LineSegment.intersects(shotLine,boundarySegment)) {
                return;
              }
            }
          } else {
            if (LineSegment.intersects(shotLine,bottomLine)) {
              for (int j=0; j<bottomBoundary.length-1; j++) {
                boundarySide=4;
                boundarySegment.setEndpoints(bottomBoundary[j],bottomBoundary[j+1]);
                if (LineSegment.intersects(shotLine,boundarySegment)) {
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
    boundarySegment.setEndpoints(
      new Vector2(-99,-99),
      new Vector2(-100,-99) );

  }


  public void sendFieldersToPositions()
  {
    fieldPlacer.applyLayout(1);
    placeFielders();
    for (int i=0; i<MatchData.PLAYERS; i++) {
      fielders[i].destination.copyFrom(fielders[i].runStart);
    }
    fieldPlacer.applyLayout(8);
    placeFielders();
    for (int i=0; i<MatchData.PLAYERS; i++) {
      fielders[i].heading = BallPhysics.angleBetween(
        fielders[i].position,fielders[i].destination);
      fielders[i].assigned = true;
    }
  }


  public boolean isShotDue(float ballTime)
  {
    float shotTime = chosenShot.swingStartTime;

    if (shotTime - ballTime <= 0.05f) {
      return true;
    } else {
      return false;
    }
  }

  public boolean getFinished()
  {
    return blocked;
  }

  public boolean isShotFinished()
  {
    return shotFinished;
  }


  public void configureBatsmanBoxes()
  {
    Rect2 outerBox = new Rect2();
    Rect2 innerBox = new Rect2();

    for (int i=0; i<12; i++) {
      outerBox.reset();
      innerBox.reset();
      batsmanBoxes[i].allocate(batsman.drawer.getFrameCount(i));
      switch (i) {
        case 1 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
                outerBox.setBounds(26,8,1,0);
                innerBox.setBounds(21,25,2,2);
              break;
              case 5 :
                outerBox.setBounds(19,5,1,0);
                innerBox.setBounds(19,16,1,0);
              break;
              case 6 :
              case 7 :
                outerBox.setBounds(17,0,1,1);
                innerBox.setBounds(16,21,2,1);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 2 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
                outerBox.setBounds(13,5,0,1);
                innerBox.setBounds(7,19,1,1);
              break; 
              case 3 :
                outerBox.setBounds(19,-1,0,0);
                innerBox.setBounds(15,18,0,0);
              break;
              case 4 :
                outerBox.setBounds(40,-2,1,0);
                innerBox.setBounds(40,21,1,0);
              break;
              case 5 :
                outerBox.setBounds(28,3,0,0);
                innerBox.setBounds(26,25,0,0);
              break;
              case 6 :
              case 7 :
                outerBox.setBounds(13,20,0,0);
                innerBox.setBounds(10,42,2,1);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 3 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                outerBox.setBounds(23,16,0,0);
                innerBox.setBounds(20,32,0,0);
              break; 
              case 2 :
              case 3 :
                outerBox.setBounds(12,22,1,1);
                innerBox.setBounds(11,41,1,0);
              break;
              case 4 :
                outerBox.setBounds(25,0,2,0);
                innerBox.setBounds(26,18,0,0);
              break;
              case 5 :
                outerBox.setBounds(7,4,5,1);
                innerBox.setBounds(12,23,0,0);
              break;
              case 6 :
                outerBox.setBounds(11,18,8,0);
              break;
              case 7 :
                outerBox.setBounds(17,17,1,0);
              break;
              case 8: case 9: case 10:
                outerBox.setBounds(33,1,0,0);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 4 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                outerBox.setBounds(10,10,1,0);
                innerBox.setBounds(6,27,1,0);
              break; 
              case 2 :
                outerBox.setBounds(0,7,2,0);
                innerBox.setBounds(4,25,0,0);
              break;
              case 3 :
                outerBox.setBounds(-2,8,3,0);
                innerBox.setBounds(-7,30,5,1);
              break;
              case 4 :
                outerBox.setBounds(7,18,2,0);
                innerBox.setBounds(-2,36,4,0);
              break;
              case 5 :
              case 6 :
                outerBox.setBounds(6,5,2,0);
                innerBox.setBounds(-4,24,3,0);
              break;
              case 7 :
                outerBox.setBounds(6,21,1,20);
                innerBox.setBounds(-3,17,0,0);
              break;
              case 8 :
                outerBox.setBounds(35,2,1,0);
                innerBox.setBounds(28,19,1,0);
              break;
              case 9 :
                outerBox.setBounds(38,2,2,0);
                innerBox.setBounds(31,16,1,0);
              break;
              case 10 :
                outerBox.setBounds(38,2,2,0);
                innerBox.setBounds(31,16,1,0);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 5 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
              case 2 :
                outerBox.setBounds(28,8,2,0);
                innerBox.setBounds(20,27,1,1);
              break; 
              case 3 :
                outerBox.setBounds(39,6,1,0);
                innerBox.setBounds(34,22,10,3);
              break;
              case 4 :
                outerBox.setBounds(17,6,2,0);
                innerBox.setBounds(11,24,5,1);
              break;
              case 5 :
              case 6 :
              case 7 : 
                outerBox.setBounds(10,3,2,0);
                innerBox.setBounds(11,16,2,0);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 6 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
                outerBox.setBounds(23,13,0,0);
                innerBox.setBounds(16,31,1,0);
                break; 
              case 3 :
                outerBox.setBounds(14,8,2,0);
                innerBox.setBounds(16,25,1,0);
              break;
              case 4 :
              case 5 :
                outerBox.setBounds(14,8,2,0);
                innerBox.setBounds(16,25,1,0);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 7 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 2 :
              case 3 :
              case 4 :
                outerBox.setBounds(13,1,0,0);
                innerBox.setBounds(11,18,0,1);
              break; 
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 8 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                outerBox.setBounds(29,-1,0,0);
                innerBox.setBounds(23,13,3,0);
              break; 
              case 2 :
                outerBox.setBounds(37,23,2,0);
                innerBox.setBounds(33,44,8,0);
              break;
              case 3 :
                outerBox.setBounds(34,8,1,1);
                innerBox.setBounds(34,25,2,0);
              break;
              case 4 :
              case 5 :
                outerBox.setBounds(8,4,0,0);
                innerBox.setBounds(12,27,1,1);
              break;
              case 6 :
                outerBox.setBounds(22,4,1,0);
              break;
              case 7 :
              case 8 :
                outerBox.setBounds(19,21,3,0);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        case 9 : 
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
                outerBox.setBounds(17,23,1,0);
                innerBox.setBounds(15,37,0,1);
              break; 
              case 2 :
                outerBox.setBounds(29,-1,0,1);
                innerBox.setBounds(31,11,2,1);
              break;
              case 3 :
                outerBox.setBounds(12,25,2,1);
                innerBox.setBounds(14,36,2,0);
              break;
              case 4 :
                outerBox.setBounds(11,15,2,1);
                innerBox.setBounds(13,26,2,0);
              break;
              default : 
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
        default :
          for (int j=batsmanBoxes[i].frameCount-1;j >= 0;j--) {
            switch (j) {
              case 1 :
              case 3 :
              case 9 :
              case 11 :
                outerBox.setBounds(20,10,0,0);
                innerBox.setBounds(15,28,1,0);
              break; 
              default : 
                outerBox.setBounds(15,9,1,0);
                innerBox.setBounds(11,27,1,0);
              break;
            }
            batsmanBoxes[i].setRects(j,outerBox,innerBox);
          }
        break;
      }
    }

    outerBox = null;
    innerBox = null;
  }


  // Sets up the hit zones (offset, swing time, contact frame and four-corner shape) of each shot.
  public void initShotProfiles() {
    Vector2 a = new Vector2();
    Vector2 b = new Vector2();
    Vector2 c = new Vector2();
    Vector2 d = new Vector2();

    for (int i=0; i < 12; i++) {
      switch(i) {
        case 1:
          shotZones[i].zoneCount = 2;
          shotZones[i].mainContactFrame = 5;
          shotZones[i].mainZone = 0;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(3,55);
                shotZones[i].swingTimes[j] = 0.45f;
                shotZones[i].contactFrames[j] = 5;

                a.set(8, 45-9);
                b.set(5, 45+7);
                c.set(-1, 45+6);
                d.set(1, 45-9);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(16,55);
                shotZones[i].swingTimes[j] = 0.55f;
                shotZones[i].contactFrames[j] = 6;

                a.set(16, 45-23);
                b.set(21, 45-12);
                c.set(14, 45-9);
                d.set(10, 45-21);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 2:
          shotZones[i].zoneCount = 3;
          shotZones[i].mainContactFrame = 4;
          shotZones[i].mainZone = 1;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(3-22,55-6);
                shotZones[i].swingTimes[j] = 0.3f;
                shotZones[i].contactFrames[j] = 3;

                a.set(-9, 17);
                b.set(-28, 17);
                c.set(-28, 10);
                d.set(-9, 10);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(22-42,55-6);
                shotZones[i].swingTimes[j] = 0.4f;
                shotZones[i].contactFrames[j] = 4;

                a.set(-11, 9);
                b.set(-29, 13);
                c.set(-29, 6);
                d.set(-14, 3);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 2:
                shotZones[i].zoneOffsets[j].set(-18, 52);
                shotZones[i].swingTimes[j] = 0.5f;
                shotZones[i].contactFrames[j] = 5;

                a.set(-15, 13);
                b.set(-28, 6);
                c.set(-24, 1);
                d.set(-10, 7);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 3:
          shotZones[i].zoneCount = 3;
          shotZones[i].mainContactFrame = 4;
          shotZones[i].mainZone = 1;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(-7,50);
                shotZones[i].swingTimes[j] = 0.3f;
                shotZones[i].contactFrames[j] = 3;

                a.set(-6, 28);
                b.set(-16, 16);
                c.set(-10, 12);
                d.set(-2, 20);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(-2,50);
                shotZones[i].swingTimes[j] = 0.4f;
                shotZones[i].contactFrames[j] = 4;

                a.set(4, 32);
                b.set(-6, 47);
                c.set(-11, 45);
                d.set(-1, 29);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 2:
                shotZones[i].zoneOffsets[j].set(6,77);
                shotZones[i].swingTimes[j] = 0.5f;
                shotZones[i].contactFrames[j] = 5;

                a.set(9, 16);
                b.set(8, 30);
                c.set(0, 30);
                d.set(1, 16);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 4:
          shotZones[i].zoneCount = 4;
          shotZones[i].mainContactFrame = 7;
          shotZones[i].mainZone = 1;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(25-9,55);
                shotZones[i].swingTimes[j] = 0.37f;
                shotZones[i].contactFrames[j] = 6;

                a.set(25-16, 55-33);
                b.set(25-2,  55-34);
                c.set(25-2,  55-28);
                d.set(25-16, 55-27);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(25-23,55);
                shotZones[i].swingTimes[j] = 0.44f;
                shotZones[i].contactFrames[j] = 7;

                a.set(25-20, 55-21);
                b.set(25-20, 55-8);
                c.set(25-26, 55-8);
                d.set(25-26, 55-21);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 2:
                shotZones[i].zoneOffsets[j].set(25-44,55+1);
                shotZones[i].swingTimes[j] = 0.51f;
                shotZones[i].contactFrames[j] = 8;

                a.set(-7, 36);
                b.set(-29, 43);
                c.set(-30, 35);
                d.set(-10, 28);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 3:
                shotZones[i].zoneOffsets[j].set(25-46,55);
                shotZones[i].swingTimes[j] = 0.58f;
                shotZones[i].contactFrames[j] = 9;

                a.set(-13, 31);
                b.set(-30, 31);
                c.set(-30, 24);
                d.set(-13, 24);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 5:
          shotZones[i].zoneCount = 4;
          shotZones[i].mainContactFrame = 4;
          shotZones[i].mainZone = 1;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(34-57,55-5);
                shotZones[i].swingTimes[j] = 0.3f;
                shotZones[i].contactFrames[j] = 3;

                a.set(-11, 36);
                b.set(-32, 31);
                c.set(-32, 23);
                d.set(-12, 27);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(34-48,55-2);
                shotZones[i].swingTimes[j] = 0.4f;
                shotZones[i].contactFrames[j] = 4;

                a.set(-5, 35);
                b.set(-16, 43);
                c.set(-20, 38);
                d.set(-11, 31);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 2:
                shotZones[i].zoneOffsets[j].set(34-23,51);
                shotZones[i].swingTimes[j] = 0.5f;
                shotZones[i].contactFrames[j] = 5;

                a.set(5, 29);
                b.set(21, 38);
                c.set(19, 43);
                d.set(0, 34);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 3:
                shotZones[i].zoneOffsets[j].set(34-22,51);
                shotZones[i].swingTimes[j] = 0.6f;
                shotZones[i].contactFrames[j] = 6;

                a.set(2, 24);
                b.set(21, 22);
                c.set(21, 28);
                d.set(2, 32);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 6:
          shotZones[i].zoneCount = 2;
          shotZones[i].mainContactFrame = 3;
          shotZones[i].mainZone = 0;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(5,53);
                shotZones[i].swingTimes[j] = 0.35f;
                shotZones[i].contactFrames[j] = 3;

                a.set(9,34);
                b.set(8,49);
                c.set(2,49);
                d.set(2,34);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(5,53);
                shotZones[i].swingTimes[j] = 0.5f;
                shotZones[i].contactFrames[j] = 4;

                a.set(9,34);
                b.set(8,49);
                c.set(2,49);
                d.set(2,34);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 7:
          shotZones[i].zoneCount = 3;
          shotZones[i].mainContactFrame = 3;
          shotZones[i].mainZone = 1;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(6,50);
                shotZones[i].swingTimes[j] = 0.25f;
                shotZones[i].contactFrames[j] = 2;

                a.set(10,31);
                b.set(20,47);
                c.set(3,47);
                d.set(3,31);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(6,50);
                shotZones[i].swingTimes[j] = 0.35f;
                shotZones[i].contactFrames[j] = 3;

                a.set(10,31);
                b.set(20,47);
                c.set(3,47);
                d.set(3,31);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 2:
                shotZones[i].zoneOffsets[j].set(6,50);
                shotZones[i].swingTimes[j] = 0.5f;
                shotZones[i].contactFrames[j] = 4;

                a.set(10,31);
                b.set(20,47);
                c.set(3,47);
                d.set(3,31);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 8:
          shotZones[i].zoneCount = 2;
          shotZones[i].mainContactFrame = 3;
          shotZones[i].mainZone = 0;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(1,48);
                shotZones[i].swingTimes[j] = 0.45f;
                shotZones[i].contactFrames[j] = 3;

                a.set(-9, 2);
                b.set(13, 1);
                c.set(13, 6);
                d.set(-9, 5);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
              case 1:
                shotZones[i].zoneOffsets[j].set(26,43);
                shotZones[i].swingTimes[j] = 0.55f;
                shotZones[i].contactFrames[j] = 4;

                a.set(14, -2);
                b.set(36, -1);
                c.set(37, 6);
                d.set(15, 7);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        case 9:
          shotZones[i].zoneCount = 1;
          shotZones[i].mainContactFrame = 2;
          shotZones[i].mainZone = 0;

          for (int j=shotZones[i].zoneCount-1; j >= 0; j--) {
            switch(j) {
              case 0:
                shotZones[i].zoneOffsets[j].set(-4,49);
                shotZones[i].swingTimes[j] = 0.35f;
                shotZones[i].contactFrames[j] = 2;

                a.set(3, 31);
                b.set(-9, 43);
                c.set(-11, 37);
                d.set(-2, 26);
                shotZones[i].hitZones[j].setCorners(a,b,c,d);
                break;
            }
          }
          break;
        default:
          shotZones[i].reset();
          break;
      }
    }

    a = null; b = null; c = null; d = null;
  }

  public void initReleasePoints() {
    for (int i=0; i < 2; i++) {
      switch(i) {
        case 1:
          releasePoints[i].position.set(41,152);
          releasePoints[i].destination.set(17,-1-11);
          releasePoints[i].releaseFrame = 14;
          releasePoints[i].releaseHeight = bowler.drawer.getFrameBounds(1,releasePoints[i].releaseFrame-1).height;
          break;
        default:
          releasePoints[i].position.set(41,142+20);
          releasePoints[i].destination.set(13,-15-36);
          releasePoints[i].releaseFrame = 16;
          releasePoints[i].releaseHeight = bowler.drawer.getFrameBounds(0,releasePoints[i].releaseFrame-1).height;
          break;
      }
    }
  }

  public void updateHitBox() {
    ballBox.setBounds(
            ball.bounds.x - (ball.bounds.width >> 1),
            ball.bounds.y - (ball.bounds.height >> 1)
            , ball.bounds.width , ball.bounds.height);
  }

  public void updateHeightLimits() {
    umpire.powerMin = batsman.drawer.getFrameBounds(2, shotZones[2].mainContactFrame).height;
    umpire.noBallHeight = batsman.drawer.getFrameBounds(0, 0).height;
  }

  public void updateWicketLines() {
    Rect2 frameBounds;

    frameBounds = stumps.strikerEndAnimation.getFrameBounds(0,0);
    int stumpsY = stumps.strikerEndPosition.y + ground.offset.y + frameBounds.height - (frameBounds.height >> 3);
    frameBounds = batsman.drawer.getFrameBounds(0,0);
    int creaseY = (int)stanceRange.start.y - (frameBounds.height >> 4);
    int midwayY = stumpsY + (creaseY - stumpsY >> 1);

    if (batsman.getFacing() == 0) {
      wideLimits.setCoords(
              stumps.strikerEndBounds.x - frameBounds.width,
              stanceRange.start.y - (frameBounds.height >> 4),
              stumps.strikerEndBounds.x + stumps.strikerEndBounds.width,
              stanceRange.start.y - (frameBounds.height >> 4));
    }
    else {
      wideLimits.setCoords(
              stumps.strikerEndBounds.x,
              stanceRange.start.y - (frameBounds.height >> 4),
              stumps.strikerEndBounds.x + stumps.strikerEndBounds.width + frameBounds.width,
              stanceRange.start.y - (frameBounds.height >> 4)
      );
    }
    creaseLine.setCoords(0, creaseY, GameContext.screenWidth, creaseY);
    stumpsLine.setCoords(0, stumpsY, GameContext.screenWidth, stumpsY);
    midwayLine.setCoords(0, midwayY, GameContext.screenWidth, midwayY);

    frameBounds = null;
  }

  public void updateBatsmanReach() {
    Rect2 r;
    r = batsman.drawer.getOffsetBetween(10, 0, batsman.drawer.getLastFrame(10));
    stanceRange.start.x = stancePosition.x + ground.offset.x - (r.x << 1);
    stanceRange.end.x = stancePosition.x + ground.offset.x + (r.x << 1);
    r = batsman.drawer.getFrameBounds(0,0);
    stanceRange.start.y = stancePosition.y + ground.offset.y + r.height;
    stanceRange.end.y = stanceRange.start.y;
    reachLine.setCoords(0, stanceRange.start.y + (r.height >> 3), GameContext.screenWidth, stanceRange.start.y + (r.height >> 3));
    r = null;
  }

  public void updateBallLine() {
    Vector2 a = ball.getFirstLandingPoint();
    Vector2 b = ball.getReleasePoint();
    b.subtract(a);
    a.subtract(b);
    deliveryLine.setEndpoints(a, ball.getReleasePoint());
    b = null; a= null;
  }

  // collects every reachable shot candidate, then picks one of them
  public void pickShot() {
    this.clearFlags();
    int candidateCount = 0;
    LineSegment zoneLine = new LineSegment();
    Vector2 batsmanPosition = new Vector2();
    Vector2 zonePoint = new Vector2();
    float[] ballHeight = {0.0f};
    Quad hitZone = new Quad();

    if (this.state != 1 && !this.canShoot && !Flags.battingAidOn) {
      Point tmpPt = this.batsman.getPosition();
      this.batsman.startSequence(1, 0, tmpPt);
    } else {
      this.batsman.startAt(0, 0, GameView.stancePosition.x + this.ground.offset.x, GameView.stancePosition.y + this.ground.offset.y);
    }

    this.updateBatsmanReach();
    this.updateBallLine();

    int shot = 11;
    if (this.canShoot && this.lastShotAction != -1) {
      shot = this.lastShotAction;
    }

    for (; shot >= 0; shot--) {
      for (int zone = 0; zone < this.shotZones[shot].zoneCount; zone++) {
        if (this.shotZones[shot].contactFrames[zone] == -1) {
          continue;
        }

        zonePoint.reset();
        hitZone.reset();
        batsmanPosition.reset();
        zonePoint.x = GameView.stancePosition.x + this.ground.finalOffset.x;
        zonePoint.y = GameView.stancePosition.y + this.ground.finalOffset.y;
        zonePoint.add(this.shotZones[shot].zoneOffsets[zone]);
        zoneLine.setCoords(zonePoint.x - 100.0f, zonePoint.y, zonePoint.x + 100.0f, zonePoint.y);
        Vector2 ballPoint = LineSegment.clampedIntersection(zoneLine, GameView.deliveryLine);
        float arrivalTime = GameView.ball.project(ballPoint, ballHeight);
        Trajectory trajectory = BallPhysics.toTrajectory(ballPoint);
        trajectory.height = ballHeight[0];
        hitZone.copyFrom(this.shotZones[shot].hitZones[zone]);
        this.scaleQuad(hitZone);
        trajectory.update();

        switch (this.batsman.getFacing()) {
          case 0:
            batsmanPosition.set(ballPoint.x - this.shotZones[shot].zoneOffsets[zone].x, ballPoint.y - this.shotZones[shot].zoneOffsets[zone].y);
            batsmanPosition.snap();
            hitZone.translate(batsmanPosition);
            break;
          case 1: {
            // mirrored batsman: flip the quad around the frame width
            Rect2 frameBounds = this.batsman.drawer.getFrameBounds(shot, 0);
            batsmanPosition.set(ballPoint.x - (frameBounds.width - this.shotZones[shot].zoneOffsets[zone].x), ballPoint.y - this.shotZones[shot].zoneOffsets[zone].y);
            batsmanPosition.snap();
            Vector2 mirror = new Vector2();
            mirror.x = batsmanPosition.x + frameBounds.width;
            mirror.y = 0.0f;
            hitZone.setOrigin(mirror);
            mirror.x = 0.0f;
            mirror.y = batsmanPosition.y;
            hitZone.translate(mirror);
            mirror.set(-1.0f, 1.0f);
            hitZone.scale(mirror);
            break;
          }
          default:
            break;
        }

        if (arrivalTime >= this.shotZones[shot].swingTimes[zone] && candidateCount < 12 && hitZone.containsPoint(BallPhysics.toPoint(trajectory))
            && (int) batsmanPosition.x >= GameView.stanceRange.start.x && (int) batsmanPosition.x <= GameView.stanceRange.end.x) {
          this.shotOptions[candidateCount].hitZones[zone].copyFrom(hitZone);
          this.shotOptions[candidateCount].batsmanPosition.copyFrom(batsmanPosition);
          this.shotOptions[candidateCount].contactPoint.copyFrom(trajectory);
          float swingTime = GameView.ball.getTimeScale() * this.shotZones[shot].swingTimes[zone];
          this.shotOptions[candidateCount].swingStartTime = arrivalTime - swingTime;
          this.shotOptions[candidateCount].facing = this.batsman.getFacing();
          this.shotOptions[candidateCount].action = shot;
          this.shotOptions[candidateCount].activeZone = zone;
          this.shotOptions[candidateCount].contactFrame = this.shotZones[shot].contactFrames[zone];
          this.shotOptions[candidateCount].column = this.columnOf(batsmanPosition);
          candidateCount++;
        }
      }
    }

    if (candidateCount == 0) {
      return;
    }

    int chosen = 0;
    if (candidateCount > 1) {
      chosen = this.findLastShotCandidate();
      if (chosen == -1) {
        chosen = GameContext.randomRange(0, candidateCount - 1);
        if (this.shotOptions[chosen].action == 7) {
          chosen = GameContext.randomRange(0, candidateCount - 1);
          if (this.shotOptions[chosen].action == 7) {
            chosen = GameContext.randomRange(0, candidateCount - 1);
          }
        }
      }
    }

    this.chosenShot.copyFrom(this.shotOptions[chosen]);
    byte roll = (byte) GameContext.random(79);
    int modulus;
    switch (this.batsman.getSpeedLevel()) {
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

    int timing;
    switch (roll % modulus) {
      case 2:
      case 3:
      case 9:
        timing = 8;
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 10:
      case 11:
        timing = 16;
        break;
      default:
        timing = 4;
        break;
    }

    this.configureShot((byte) timing);
    Point tmpPt = new Point();
    this.batsman.setTargetFrame(this.chosenShot.contactFrame);
    if (this.state == 1 || this.canShoot || Flags.battingAidOn) {
      this.batsman.setPosition(GameView.stancePosition.x + this.ground.offset.x, GameView.stancePosition.y + this.ground.offset.y);
    }

    Point currentPosition = this.batsman.getPosition();
    this.batsman.startSequence(1, 0, currentPosition);
    tmpPt.set(GameView.stancePosition.x + this.ground.finalOffset.x, GameView.stancePosition.y + this.ground.finalOffset.y);
    this.placeShot(tmpPt);
    this.lastShotAction = this.chosenShot.action;
  }

  // compute the screen rect of the ball where it crosses the given line
  public Rect2 ballRectAt(LineSegment line) {
    Rect2 bounds = new Rect2();
    bounds.reset();
    Vector2 ballCenter = BallPhysics.toPoint(this.trajectoryAt(line));
    bounds.setBounds((int) ballCenter.x - (GameView.ball.ballRect.width >> 1), (int) ballCenter.y - (GameView.ball.ballRect.height >> 1),
        GameView.ball.ballRect.width, GameView.ball.ballRect.height);
    return bounds;
  }

  // compute the ball's trajectory point where it crosses the given line
  public Trajectory trajectoryAt(LineSegment line) {
    float[] ballHeight = {0.0f};
    Vector2 ballPoint = LineSegment.clampedIntersection(line, GameView.deliveryLine);
    GameView.ball.project(ballPoint, ballHeight);
    Trajectory trajectory = BallPhysics.toTrajectory(ballPoint);
    trajectory.height = ballHeight[0];
    trajectory.update();
    return trajectory;
  }

  // trajectory aimed at the main zone of a shot, or null if there is none
  public Trajectory trajectoryForShot(int shot) {
    Trajectory trajectory = null;
    if (shot != -1 && this.shotZones[shot].mainZone != -1) {
      Vector2 zonePoint = new Vector2();
      LineSegment zoneLine = new LineSegment();
      zonePoint.reset();
      zonePoint.x = GameView.stancePosition.x + this.ground.finalOffset.x;
      zonePoint.y = GameView.stancePosition.y + this.ground.finalOffset.y;
      zonePoint.add(this.shotZones[shot].zoneOffsets[this.shotZones[shot].mainZone]);
      zoneLine.setCoords(zonePoint.x - 80.0f, zonePoint.y, zonePoint.x + 80.0f, zonePoint.y);
      trajectory = this.trajectoryAt(zoneLine);
    }

    return trajectory;
  }

  // picks the shot for a direction key
  // input = the direction key pressed
  public int chooseShotForInput(int input) {
    this.clearFlags();
    // candidate shots, terminated by -1
    int[] candidates = {-1, -1, -1, -1};
    int chosen = -1;
    int batsmanColumn = this.columnOfBatsman();
    int candidateSlot = -1;
    float lastStep = GameView.ball.getLastStep();

    // ── lateral move to candidate table, based on input and batsman facing ──
    switch (input) {
      case 1:
      case 18: {
        int[] shots = {7};
        for (int x = shots.length - 1; x >= 0; x--) {
          candidates[x] = shots[x];
        }
        break;
      }
      case 2:
      case 20: {
        if (this.batsman.getFacing() == 0) {
          int[] shots = {2, 4, 9};
          for (int x = shots.length - 1; x >= 0; x--) {
            candidates[x] = shots[x];
          }
          break;
        }

        int[] shots = {1, 5, 8};
        for (int x = shots.length - 1; x >= 0; x--) {
          candidates[x] = shots[x];
        }
        break;
      }
      case 5:
      case 22: {
        if (this.batsman.getFacing() == 0) {
          int[] shots = {1, 5, 8};
          for (int x = shots.length - 1; x >= 0; x--) {
            candidates[x] = shots[x];
          }
          break;
        }

        int[] shots = {2, 4, 9};
        for (int x = shots.length - 1; x >= 0; x--) {
          candidates[x] = shots[x];
        }
        break;
      }
      case 6:
      case 24: {
        int[] shots = {6, 3};
        for (int x = shots.length - 1; x >= 0; x--) {
          candidates[x] = shots[x];
        }
        break;
      }
      default:
        break;
    }

    // ── phase 1: earliest swing start test ──
    float soonest = 1.0f;
    for (int i = 0; candidates[i] != -1; i++) {
      int[] slotFound = {-1};
      float swingStart = this.candidateSwingStart(candidates[i], slotFound);
      if (swingStart != -1.0f) {
        float diff = swingStart - lastStep;
        if (diff < soonest) {
          soonest = diff;
          chosen = candidates[i];
          this.chosenShot.activeZone = this.shotZones[chosen].mainZone;
          candidateSlot = slotFound[0];
        }
      }
    }

    // ── phase 2: shortest height test ──
    if (chosen == -1) {
      float lowest = 100.0f;
      float[] depth = {0.0f};
      float[] margin = {0.0f};
      this.shotFeedbackFlags |= 1;
      if (chosen == -1) {
        for (int i = 0; candidates[i] != -1; i++) {
          if (candidates[i] != 8 && candidates[i] != 2) {
            this.measureShot(candidates[i], margin, depth);
            depth[0] = this.batsman.drawer.getFrameBounds(candidates[i], this.shotZones[candidates[i]].mainContactFrame).height
                - this.shotZones[candidates[i]].hitZones[this.shotZones[candidates[i]].mainZone].center.y
                - (int) MathUtils.roundHalfAway(depth[0]);
            if (depth[0] < lowest) {
              lowest = depth[0];
              chosen = candidates[i];
            }
          }
        }
      }
    }

    // ── phase 3: diagonal preference test ──
    int diagonalShot = -1;
    switch (input) {
      case 2:
      case 20:
        if (this.batsman.getFacing() == 0) {
          diagonalShot = 2;
          break;
        }
        diagonalShot = 8;
        break;
      case 5:
      case 22:
        if (this.batsman.getFacing() == 0) {
          diagonalShot = 8;
          break;
        }
        diagonalShot = 2;
        break;
      default:
        break;
    }

    if (diagonalShot != -1) {
      int limit = (int) (this.batsman.drawer.getFrameBounds(0, 0).height * 0.65f);
      if ((int) MathUtils.roundHalfAway(this.trajectoryForShot(diagonalShot).height) >= limit) {
        chosen = diagonalShot;
      }
    }

    // ── phase 4: near overlap test ──
    if (chosen == 1) {
      Vector2 ballPoint = BallPhysics.toPoint(this.trajectoryForShot(1));
      Point batsmanPosition = this.batsman.getPosition();
      Rect2 frameBounds = this.batsman.drawer.getFrameBounds(0, 0);
      if (this.batsman.getFacing() == 0) {
        if ((int) ballPoint.x > batsmanPosition.x + (frameBounds.width >> 1) + (frameBounds.width >> 2)) {
          chosen = 5;
        }
      } else if ((int) ballPoint.x < batsmanPosition.x + (frameBounds.width >> 1) - (frameBounds.width >> 2)) {
        chosen = 5;
      }
    } else if (chosen == 4) {
      Vector2 ballPoint = BallPhysics.toPoint(this.trajectoryForShot(4));
      Point batsmanPosition = this.batsman.getPosition();
      Rect2 frameBounds = this.batsman.drawer.getFrameBounds(0, 0);
      if (this.batsman.getFacing() == 0) {
        if ((int) ballPoint.x < batsmanPosition.x) {
          chosen = 9;
        }
      } else if ((int) ballPoint.x > batsmanPosition.x + frameBounds.width) {
        chosen = 9;
      }
    } else if (chosen == 9) {
      Vector2 ballPoint = BallPhysics.toPoint(this.trajectoryForShot(9));
      Point batsmanPosition = this.batsman.getPosition();
      Rect2 frameBounds = this.batsman.drawer.getFrameBounds(0, 0);
      if (this.batsman.getFacing() == 0) {
        if ((int) ballPoint.x > batsmanPosition.x) {
          chosen = 4;
        }
      } else if ((int) ballPoint.x < batsmanPosition.x + frameBounds.width) {
        chosen = 4;
      }
    }

    if (candidateSlot != -1 && this.shotOptions[candidateSlot].column != batsmanColumn) {
      this.shotFeedbackFlags |= 2;
    }

    return chosen;
  }

  // swing start time of the shot candidate holding the given shot
  // found = receives the candidate index
  // @return swing start time or -1 if not found
  public float candidateSwingStart(int shot, int[] found) {
    if (shot != -1) {
      for (int slot = 11; slot >= 0; slot--) {
        if (this.shotOptions[slot].action == shot) {
          found[0] = slot;
          return this.shotOptions[slot].swingStartTime;
        }
      }
      return -1.0f;
    }
    return -1.0f;
  }

  // measures the main zone of a shot
  // margin : [out] time left before the swing must start
  // depth : [out] height of the ball at the zone
  public void measureShot(int shot, float[] margin, float[] depth) {
    if (shot != -1 && this.shotZones[shot].mainZone != -1.0f) {
      float[] ballHeight = {0.0f};
      LineSegment zoneLine = new LineSegment();
      Vector2 zonePoint = new Vector2();
      zonePoint.reset();
      zonePoint.x = GameView.stancePosition.x + this.ground.finalOffset.x;
      zonePoint.y = GameView.stancePosition.y + this.ground.finalOffset.y;
      zonePoint.add(this.shotZones[shot].zoneOffsets[this.shotZones[shot].mainZone]);
      zoneLine.setCoords(zonePoint.x - 80.0f, zonePoint.y, zonePoint.x + 80.0f, zonePoint.y);
      Vector2 ballPoint = LineSegment.clampedIntersection(zoneLine, GameView.deliveryLine);
      margin[0] = GameView.ball.project(ballPoint, ballHeight) - GameView.ball.getTimeScale() * this.shotZones[shot].swingTimes[this.shotZones[shot].mainZone];
      depth[0] = ballHeight[0];
    }
  }

  // sets the shot feedback flags for a shot and rescales its frame timings
  public void applyTiming(int shot) {
    float[] margin = {0.0f};
    float[] depth = {0.0f};
    this.measureShot(shot, margin, depth);
    if (margin[0] > 0.0f) {
      float lastStep = GameView.ball.getLastStep();
      int offset = (int) MathUtils.roundHalfAway((margin[0] - lastStep) * 1000.0f);
      if (MathUtils.absValue(offset) >= 150.0f) {
        if (offset > 0) {
          this.shotFeedbackFlags |= 4;
        } else {
          this.shotFeedbackFlags |= 8;
        }
      } else {
        this.shotFeedbackFlags |= 0x10;
      }

      if (MathUtils.absValue(offset) <= GameView.maxTimingCorrection) {
        int[] frameOffsets = this.batsman.drawer.getTimingOffsets(shot);
        if (frameOffsets != null) {
          int limit = (int) MathUtils.roundHalfAway(this.shotZones[shot].swingTimes[this.shotZones[shot].mainZone] * 1000.0f);
          float ratio = (float) offset / limit;
          if (MathUtils.absValue(offset) < limit) {
            for (int frame = 0; frame < this.batsman.drawer.getFrameCount(shot); frame++) {
              int duration = this.batsman.drawer.getFrameDuration(shot, frame);
              if (frame == 0) {
                frameOffsets[frame] = (int) MathUtils.roundHalfAway(duration * ratio);
              } else {
                frameOffsets[frame] = frameOffsets[frame - 1] + (int) MathUtils.roundHalfAway(duration * ratio);
              }
            }
            return;
          }
        }
      }
    } else {
      this.shotFeedbackFlags |= 8;
    }
  }

  public void refreshShot() {
    if (this.state == 1 || this.canShoot || Flags.battingAidOn) {
      this.resetRole(2);
    }
    this.pickShot();
  }

  public void scaleQuad(Quad quad) {
    float f = 0.0f;
    float factor = 0.15f;
    if (this.state != 1 && !this.canShoot) {
      if (Flags.battingAidOn) {
        f = 100.0f;
      } else if (!Flags.battingAidOn) {
        f = 90.0f;
      }
      if (this.chosenShot.action == 6 || this.chosenShot.action == 7) {
        float scaled = f * 0.3f;
      }
    } else {
      if (this.chosenShot.action == 6 || this.chosenShot.action == 7) {
        factor = 0.25f;
      }
    }

    float amount;
    if (this.state != 1 && !this.canShoot) {
      amount = (3 - this.batsman.getSpeedLevel()) * factor;
    } else {
      amount = 50.0f - 50.0f * (0.1f * this.batsman.getSpeedLevel());
    }
    quad.scale(amount);
  }

  // places the hit zones of the planned shot
  // origin = batsman position the shot is placed at
  public void placeShot(Point origin) {
    if (this.chosenShot.action != -1) {
      for (int zone = this.shotZones[this.chosenShot.action].zoneCount - 1; zone >= 0; zone--) {
        this.chosenShot.hitZones[zone].copyFrom(this.shotZones[this.chosenShot.action].hitZones[zone]);
        this.scaleQuad(this.chosenShot.hitZones[zone]);
        Vector2 position = new Vector2();
        position.set(origin.x, origin.y);
        switch (this.chosenShot.facing) {
          case 0:
            this.chosenShot.hitZones[zone].translate(position);
            break;
          case 1: {
            Vector2 mirror = new Vector2();
            Rect2 frameBounds = this.batsman.drawer.getFrameBounds(this.chosenShot.action, 0);
            mirror.x = position.x + frameBounds.width;
            mirror.y = 0.0f;
            this.chosenShot.hitZones[zone].setOrigin(mirror);
            mirror.x = 0.0f;
            mirror.y = position.y;
            this.chosenShot.hitZones[zone].translate(mirror);
            mirror.set(-1.0f, 1.0f);
            this.chosenShot.hitZones[zone].scale(mirror);
            break;
          }
          default:
            break;
        }
      }
      return;
    }
  }

  public void placeShotAtBatsman() {
    this.placeShot(this.batsman.getPosition());
  }

  public void beginDelivery(Stroke stroke) {
    this.resetRole(1);
    this.delivery.facing = this.bowler.getFacing();
    this.delivery.stroke.copyStroke(stroke);
    this.releaseBall(this.delivery.facing);
  }

  // builds the delivery arc from the given point to a release point
  public ScoreBoard buildDelivery(Point from, int releasePointIndex) {
    ScoreBoard aim = new ScoreBoard();
    float angle = 45.0f;
    Vector2 launch = new Vector2();
    Point start = new Point();
    start.copyFrom(this.releasePoints[releasePointIndex].position);
    Point position = this.bowler.getPosition();
    if (this.bowler.getFacing() == 1) {
      start.x = this.bowler.drawer.getFrameBounds(this.bowler.getAction(), this.releasePoints[releasePointIndex].releaseFrame - 1).width - start.x;
    }

    launch.set(start.x, start.y);
    launch.x += (float) position.x;
    launch.y += (float) position.y;
    launch.y += (float) this.releasePoints[releasePointIndex].releaseHeight;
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
      if (BallPhysics.apexHeight(speed, angle) >= this.releasePoints[releasePointIndex].releaseHeight) {
        break;
      }
      angle += 5.0f;
      if (angle >= 70.0f) {
        break;
      }
    }

    aim.arc.setShot(speed, angle, heading);
    aim.releaseFrame = this.releasePoints[releasePointIndex].releaseFrame;
    aim.arcStart.copyFrom(shifted);
    aim.arcStart.x += (float) this.ground.finalOffset.x;
    aim.arcStart.y += (float) this.ground.finalOffset.y;
    aim.flightTime = BallPhysics.flightTime(BallPhysics.distance(BallPhysics.toTrajectory(origin), BallPhysics.toTrajectory(launch)), aim.arc.speed, aim.arc.angle, aim.arc.heading);
    return aim;
  }

  public void releaseBall(int facing) {
    if (this.aimMarker.locked && this.delivery.facing != -1) {
      this.delivery.flightTime += 1.0f;
      this.bowler.setTargetFrame(this.delivery.releaseFrame);
      this.ballHittingStumps = false;
      this.launchDelivery();
      Rect2 rect = this.ballRectAt(GameView.stumpsLine);
      this.ballHittingStumps = GameContext.intersects(this.stumps.strikerEndBounds, rect);
    }
  }

  public void configureShot(byte feedback)
  {
    shotArc.reset();
    float power      = 0.0f;
    float elevation      = 0.0f;
    float direction      = 0.0f;
    int timing = 16;

    float BONUS_V = 0.6f;
    float BONUS_C = 1.9f;

    // the feedback bits pick the variation of the shot: 4 too early, 8 too late or 16 perfect timing
    if( ( feedback | 4 ) == 4 ) timing = 4;
    else
    if( ( feedback | 8 ) == 8 ) timing = 8;
    else
    if( ( feedback | 0x10 ) == 16 ) timing = 16;

    switch( chosenShot.action )
    {
      case 1:
      {
        power      = 2300.0f;
        elevation      = 60.0f;
        direction      = 340.0f;

        if( chosenShot.facing == 1  )
        {
          direction = 360.0f - direction + 180 + -10;
          power *= 1.3f;
        }

        switch( timing )
        {
          case 4:
          {
            power -= GameContext.randomRange( 5, 10 ) * 100;
            direction = GameContext.randomRange( (int)( direction - 10 ), (int)direction );
          }
          break;

          case 8:
          {
            power -= GameContext.randomRange( 5, 10 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 10 ) );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)( direction + 5 ) );
          }
        }


        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 1, 3 ) * 100;
        }

        power = BallPhysics.adjustSpeed( power, elevation );

        shotArc.setShot( power, elevation, direction );

        break;
      }

      case 2:
      {
        power      = 2400.0f;
        elevation      = 60.0f;
        direction      = 165.0f;

        if( chosenShot.facing == 1  )
        {
          direction = 180.0f - direction + -5;

          if( direction < 0 )
            direction += 360.0f;

          power *= BONUS_V;
        }

        switch( timing )
        {
          case 4:
          {
            power -= GameContext.randomRange( 2, 7 ) * 100;
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)direction );
          }
          break;

          case 8:
          {
            power -= GameContext.randomRange( 2, 7 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 5 ) );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 3 ), (int)( direction + 3 ) );
          }
        }


        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 1, 3 ) * 100;
        }

        power = BallPhysics.adjustSpeed( power, elevation );

        shotArc.setShot( power, elevation, direction );
        break;
      }

      case 3:
      {
        power      =  1500.0f;
        elevation      = 55.0f; 
        direction      = 320.0f;

        if( chosenShot.facing == 1  )
        {
          direction = 360.0f - direction + 180 + 5;
        }

        switch( timing )
        {
          case 4:
          {
            power -= GameContext.randomRange( 2, 5 ) * 100;
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)direction );
          }
          break;

          case 8:
          {
            power -= GameContext.randomRange( 2, 5 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 5 ) );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 3 ), (int)( direction + 3 ) );
          }
        }

        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 1, 2 ) * 100;
        }

        power = BallPhysics.adjustSpeed( power, elevation );

        shotArc.setShot( power, elevation, direction );
        break;
      }

      case 4:
      {
        power      = 2200.0f;
        elevation      = 45.0f;
        direction      = 165.0f;

        if( chosenShot.facing == 1  )
        {
          direction = 180.0f - direction + -5;

          if( direction < 0 )
            direction += 360.0f;

          power *= BONUS_V;
        }

        switch( timing )
        {
          case 4:
          {
            power -= GameContext.randomRange( 2, 5 ) * 100;
            direction = GameContext.randomRange( (int)( direction + 10 ), (int)direction );
          }
          break;

          case 8:
          {
            power -= GameContext.randomRange( 2, 5 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction - 5 ) );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)( direction + 5 ) );
          }
        }

        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 1, 3 ) * 100;
        }

        power = BallPhysics.adjustSpeed( power, elevation );

        shotArc.setShot( power, elevation, direction );
        break;
      }

      case 5:
      {
        power      = 1000.0f;
        elevation      = 35.0f;
        direction      = 25.0f;


        if( chosenShot.facing == 1 )
        {
          direction = 180.0f - direction + 10;
          power *= BONUS_C;
        }

        switch( timing )
        {
          case 8:
          {
            power -= GameContext.randomRange( 2, 5 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 10 ) );
          }
          break;

          case 4:
          {
            power -= GameContext.randomRange( 0, 2 ) * 100;
            direction = GameContext.randomRange( (int)( direction - 20 ), (int)direction );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)( direction + 5 ) );
          }
        }


        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 1, 2 ) * 100;
        }

        power = BallPhysics.adjustSpeed( power, elevation );

        shotArc.setShot( power, elevation, direction );
        break;
      }

      case 6:
      {
        power      = 700.0f;
        elevation      = 15.0f;
        direction      = 300.0f;

        switch( timing )
        {
          case 8:
          {
            power -= GameContext.randomRange( 0, 2 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 10 ) );
          }
          break;

          case 4:
          {
            power -= GameContext.randomRange( 0, 2 ) * 100;
            direction = GameContext.randomRange( (int)( direction - 10 ), (int)direction );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)( direction + 5 ) );
            power += GameContext.randomRange( 0, 3 ) * 100;
          }
        }

        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 50, 150 );
        }

        shotArc.setShot( power, elevation, direction );
        break;
      }

      case 7:
      {
        power      = 100.0f;
        elevation      = 15.0f;
        direction      = 300.0f;

        switch( timing )
        {
          case 8:
          {
            power -= GameContext.randomRange( 0, 50 );
            direction = GameContext.randomRange( (int)direction, (int)( direction + 10 ) );
          }
          break;

          case 4:
          {
            power += GameContext.randomRange( 0, 50 );
            direction = GameContext.randomRange( (int)( direction - 10 ), (int)direction );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)( direction + 5 ) );
            power -= GameContext.randomRange( 20, 50 );
          }
        }

        shotArc.setShot( power, elevation, direction );
        break;
      }

      case 8:
      {
        power      = 1800.0f;
        elevation      = 75.0f;
        direction      = 10.0f;

        if( chosenShot.facing == 1 )
        {
          direction = 180.0f - direction + -10;

          if( direction < 0 )
            direction = 360.0f - direction;

          power *= BONUS_C;
        }

        switch( timing )
        {
          case 8:
          {
            power -= GameContext.randomRange( 0, 5 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 10 ) );
          }
          break;

          case 4:
          {
            power -= GameContext.randomRange( 0, 2 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 15 ) );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)( direction + 5 ) );
          }
        }


        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 50, 150 );
        }

        power = BallPhysics.adjustSpeed( power, elevation );

        shotArc.setShot( power, elevation, direction );
        break;
      }

      case 9:
      {
        power      = 1200.0f;
        elevation      = 15.0f;
        direction      = 200.0f;

        if( chosenShot.facing == 1 )
        {
          direction = 360.0f - ( direction - 180 );
          power *= BONUS_V;
        }

        switch( timing )
        {
          case 8:
          {
            power -= GameContext.randomRange( 0, 2 ) * 100;
            direction = GameContext.randomRange( (int)direction, (int)( direction + 10 ) );
          }
          break;

          case 4:
          {
            power -= GameContext.randomRange( 0, 2 ) * 100;
            direction = GameContext.randomRange( (int)( direction - 10 ), (int)direction );
          }
          break;

          case 16:
          default:
          {
            direction = GameContext.randomRange( (int)( direction - 5 ), (int)( direction + 5 ) );
            power += GameContext.randomRange( 0, 3 ) * 100;
          }
        }

        if( chosenShot.contactFrame != chosenShot.fullTarget )
        {
          power -= GameContext.randomRange( 50, 150 );
        }

        shotArc.setShot( power, elevation, direction );
        break;
      }
    }
  }

  public void launchDelivery()
  {
    ball.reset();
    ball.setActive( true );
    ball.launch( delivery.arcStart, delivery.arc.speed, delivery.arc.angle, delivery.arc.heading, delivery.stroke, delivery.flightTime );
    updateBallLine();
  }

  public int findLastShotCandidate()
  {
    if(lastShotAction == -1 || shotOptions[0].action == -1) return -1;
    for( int i = 11; i >= 0; --i )
      if( shotOptions[i].action == lastShotAction )
        return i;
    return -1;
  }

  public void startKeeperCatch()
  {
    LineSegment ray             = new LineSegment();
    int         reach   = (int) MathUtils.absValue( wicketKeeper.drawer.getOffsetBetween( 2, 0, wicketKeeper.drawer.getLastFrame( 2 ) ).x );

    Rect2       keeperFrame        = wicketKeeper.drawer.getFrameBounds( 0, 0 );

    ray.setCoords( 0.0f, wicketKeeperPosition.y + keeperFrame.height, GameContext.screenWidth, wicketKeeperPosition.y + keeperFrame.height );

    Trajectory ballAtKeeper = trajectoryAt( ray );
    Vector2 groundPoint = BallPhysics.landingPoint( ballAtKeeper );
    int catchSequence = -1;

    int catchState = -1;
    if( groundPoint.x < wicketKeeperPosition.x )
    {
      // the ball passes on the keeper's left
      wicketKeeper.setMode(0);

      if( ( wicketKeeperPosition.x - (int)groundPoint.x ) <= reach )
      {
        catchState = 1;
        catchSequence = 2;
      }
      else
      {
        catchState = 2;
        catchSequence = 3;
      }
    }
    else
    if( groundPoint.x > wicketKeeperPosition.x + keeperFrame.width )
    {
      // the ball passes on the keeper's right
      wicketKeeper.setMode(1);

      if( ((int)groundPoint.x - (wicketKeeperPosition.x + keeperFrame.width) ) <= reach )
      {
        catchState = 1;
        catchSequence = 2;
      }
      else
      {
        catchState = 2;
        catchSequence = 3;
      }
    }
    else
    {
      catchState = 1;
      catchSequence = 1;

      if( groundPoint.x <= wicketKeeperPosition.x + (keeperFrame.width >> 1) )
        wicketKeeper.setMode(0);
      else
        wicketKeeper.setMode(1);
    }

    if( catchSequence != -1 ) wicketKeeper.startAt( catchState, catchSequence, ground.offset.x + wicketKeeperPosition.x, ground.offset.y + wicketKeeperPosition.y );


    ray = null;
  }

  public void setTimings(float secondsUntilHit, int shot)
  {
    if( shot != -1 && shotZones[shot] != null ) 
    {
      float timeUntilHit = secondsUntilHit * 1000;
      int[] frameOffsets = batsman.drawer.getTimingOffsets( shot );
      if( frameOffsets != null ) 
      {
        float deltaTime = timeUntilHit / (shotZones[shot].mainContactFrame + 1);
        for( int i = 0; i < batsman.drawer.getFrameCount( shot ); i++ ) 
        {
          if( i == 0 ) 
          {
            frameOffsets[i] = (int)MathUtils.roundHalfAway(deltaTime);
          } 
          else 
          {
            frameOffsets[i] = frameOffsets[i-1] + (int)MathUtils.roundHalfAway(deltaTime);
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

        switch( batsman.getState() )
        {
          case 0:
          {
            int shot = -1;

            if( canShoot && ball.isVisible() && !shotFinished && !umpire.isBallCounted() )
            {
              switch( keyCode ) 
              {
                case 8:
                case 0x15:
                {
                  // repeat the last shot, or fall back to the default one
                  int shotToPlay = 0;
                  if( lastShotAction != -1 ) shotToPlay = lastShotAction;
                   else
                  { 
                    pickShot();
                    if( chosenShot.action != -1 )
                    {
                      shotToPlay = chosenShot.action;
                    }
                  }

                  shotFeedbackFlags = 0;

                  Point batsmanPosition = batsman.getPosition();
                  batsman.startSequence( 2, shotToPlay, batsmanPosition );

                  applyTiming(shotToPlay);
                  placeShotAtBatsman();
                  configureShot( shotFeedbackFlags );
                  break;
                }

                default:
                  break;
              }
              break;
            }

            if( ball.isVisible() && !shotFinished && !umpire.isBallCounted() )
            {
              switch( mode )
              {

                case 0:
                  switch( keyCode )
                  {
                    case 1:
                    case 0x12: shot = 7; break;

                    case 2:
                    case 0x14: shot = 4; break;

                    case 5:
                    case 0x16: shot = 5; break;

                    case 6:
                    case 0x18: shot = 3; break;

                    case 8:
                    case 0x15: shot = 6; break;

                    case 0x11: shot = 2; break;

                    case 0x13: shot = 8; break;

                    case 0x17: shot = 9; break;

                    case 0x19: shot = 1; break;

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
                        shot = chooseShotForInput( keyCode );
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
                shot = chosenShot.action;
                setTimings( chosenShot.swingStartTime - ball.elapsed(), shot );
              }

              if( shot != -1 && ( shotZones[shot].contactFrames[0] != -1 ) )
              {
                chosenShot.reset();

                Point p = batsman.getPosition();

                (chosenShot.facing) = batsman.getFacing();
                (chosenShot.action) = shot;
                (chosenShot.contactFrame) = shotZones[shot].contactFrames[shotZones[shot].mainZone];

                batsman.setTargetFrame( shotZones[shot].mainContactFrame );
                shotFeedbackFlags = 0;
                batsman.startSequence( 2, shot, p );
                applyTiming(shot);
                placeShotAtBatsman();
                configureShot( shotFeedbackFlags );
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

  public void render(int view)
  {
    GameContext.setTextColor( GameContext.textRenderer, 0 );

    GameContext.setTextColor( GameContext.textRenderer, GameContext.backgroundColor );

    switch( view )
    {

      case 0:
      {
        if( (ball.getShotCount()) < 1 )
          bowler.draw();
        else
        if( ((ball.getShotCount()) >= 1 || blocked) )
          nonStriker.setDrawingEnabled( true );

        boolean ballDrawnFirst = false;

        if( ball.shadowRect.y <= (int) midwayLine.start.y )
        {
          drawBall( 0, ball, ballSprite );
          ballDrawnFirst = true;
        }

        wicketKeeper.draw();
        stumps.draw( 0 );

        batsman.draw();


        if( Game.state < 5 && Game.state != 0 )
        {
          GameContext.strings[ GameContext.playerNames.sections[ gameContext.teamForRole( 2, state ) ].entries[ gameData.battingOrder[ gameData.batsmanIndex ].id ].textId ].toLowerCase();
          GameContext.setFont( GameContext.textRenderer, Menu.bodyFont, -1 );
        }

        if( !ballDrawnFirst )
          drawBall( 0, ball, ballSprite );

        aimMarker.draw();

        nonStriker.draw( 0 );

        umpire.draw();

        if( !aimMarker.isLocked() )
        {
          drawFieldMap(miniMapPosition.x, miniMapPosition.y);
          break;
        }

        if( miniMapPosition.x < GameContext.screenWidth ) 
        { 
          if(!paused) miniMapPosition.x += 4; 
          drawFieldMap(miniMapPosition.x, miniMapPosition.y);
        }
        break;
      }

      case 1:
        drawStatusIcons();

        redrawFielders();
        redrawRunners();

        drawBall( 1, ball, ballSprite );
        break;

      default:
        break;
    }
  }

  public void drawBall(int drawPass, BallPhysics p, IndexedImage image)
  {
    if( p.isVisible() )
    {
      if( image.getWidth() > 0 && drawPass == 0 )
      {
        GameContext.graphics.fillRect( p.shadowRect, 0xFF000000, true );

        image.setPaletteIndex( 0 );
        GameContext.graphics.drawRegion( image, (int) MathUtils.roundHalfAway( p.ballRect.x - (p.ballRect.width >> 1) ), (int) MathUtils.roundHalfAway( p.ballRect.y - (p.ballRect.height >> 1) ), 0, 0, image.getWidth(), image.getHeight(), 0, 1 );
      }
      else
      {
        Rect2 dot = new Rect2();
        dot.setBounds( p.shadowRect.x - screenOffset.x, p.shadowRect.y - screenOffset.y, 2, 1 );

        GameContext.graphics.fillRect( dot, 0xFF000000, true );

        dot.setBounds( p.ballRect.x - screenOffset.x, p.ballRect.y - screenOffset.y, 2, 1 );

        GameContext.graphics.fillRect( dot, 0xFFFFFFFF, true );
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

  public void setLastShot(int shot)
  {
    this.lastShotAction = shot;
  }

  public int getState()
  {
    return state;
  }

}
