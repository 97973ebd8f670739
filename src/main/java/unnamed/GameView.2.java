package unnamed;

public class GameView {

   public static int countdown;
   public GameContext context;
   public static Point boardOffset;
   public static Point animationOffset;
   public static Point loopOffset;
   public static Point actionOffset;
   public static Vector2 origin;
   public static Rect2 playArea;
   public static BallPhysics ball;
   public static StateBuffer stateBuffer;
   public String text;
   public IndexedImage backgroundImage;
   public PlayerHud hud;
   public RoadLayer[] roadLayers;
   public CarLayer[] carLayers;
   public Clock[] clocks;
   public Clock clock;
   public MiniMap miniMap;
   public Board board;
   public TrafficLight[] trafficLights;
   public ScoreBoard scoreBoard;
   public LoopAnimation loopAnimation;
   public ActionAnimation actionAnimation;
   public PauseMenu pauseMenu;
   public CameraRig cameraRig;
   public Animation animation;
   public Animation overlayAnimation;
   public InputState inputState;
   public Mover[] movers;
   public PointerAnimation[] pointers;
   public IndexedImage iconImage;
   public IndexedImage badgeImage;
   public Point badgePosition;
   public static Line topLine;
   public static Line targetLine;
   public static Line bottomLine;
   public static Line middleLine;
   public static Line aimVector;
   public static Rect2 hitBox;
   public float elapsed;
   public int state;
   public int mode;
   public int side;
   public byte textLength;
   public boolean paused;
   public boolean touched;
   public boolean ballHit;
   public boolean passedTop;
   public boolean passedMiddle;
   public boolean passedBottom;
   public boolean passedAim;
   public static boolean collided;
   public boolean crashed;
   public boolean assisted;
   public boolean releaseStarted;
   public static boolean hudHidden = false;

   public void reset() {
      this.elapsed = 0.0F;
      this.paused = false;
      if(this.badgeImage != null) {
         this.badgePosition.set(GameContext.screenWidth - this.badgeImage.getWidth(), Game.screenSize.y - this.badgeImage.height - 2);
      }

      this.hud.reset();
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
      this.releaseStarted = false;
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
            Rect2 frame = this.actionAnimation.sprite.getFrame(0, 0);
            actionOffset.set(this.cameraRig.anchor.x - (frame.width >> 1) - (frame.width >> 2) + 2, this.cameraRig.anchor.y - (frame.height - (frame.height >> 4)));
            this.actionAnimation.playAt(0, 0, this.hud.position.x + actionOffset.x, this.hud.position.y + actionOffset.y);
         }
         break;
      case 1:
         if(!this.pauseMenu.active) {
            this.scoreBoard.reset();
         }

         this.loopAnimation.reset();
         if(this.loopAnimation.isReady()) {
            int hold = 0;
            int duration = 0;
            int lightIndex = 0;
            int typeId = this.context.findIndex(1, this.state);
            if(typeId != -1 && stateBuffer != null && stateBuffer.primaryEntries != null) {
               duration = GameContext.catalog.groups[typeId].items[stateBuffer.secondaryEntries[stateBuffer.secondaryIndex].itemId].secondaryValue;
               if(GameContext.catalog.groups[typeId].items[stateBuffer.secondaryEntries[stateBuffer.secondaryIndex].itemId].hasFlag(16)) {
                  hold = 0;
               } else {
                  hold = 1;
               }

               if(GameContext.catalog.groups[typeId].items[stateBuffer.secondaryEntries[stateBuffer.secondaryIndex].itemId].hasFlag(64)) {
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

            loopOffset.copyFrom(this.trafficLights[lightIndex].position);
            if(this.side == 0) {
               int frameIndex;
               if(lightIndex == 0) {
                  frameIndex = 0;
               } else {
                  frameIndex = 1;
               }

               Rect2 frame = this.loopAnimation.sprite.getFrame(frameIndex, 0);
               loopOffset.x = (frame.width >> 1) + this.cameraRig.basePosition.x + this.cameraRig.frame.width;
            }

            if(this.animation.isReady()) {
               if(this.side == 1) {
                  animationOffset.copyFrom(this.trafficLights[lightIndex].position);
                  Rect2 frame = this.animation.getFrame(0, 0);
                  animationOffset.x = this.cameraRig.basePosition.x - (animationOffset.x + frame.width) + this.cameraRig.basePosition.x + this.cameraRig.frame.width;
                  animationOffset.y = this.cameraRig.basePosition.y + this.cameraRig.frame.height - frame.height;
               } else {
                  animationOffset.copyFrom(this.trafficLights[lightIndex].position);
                  Rect2 frame = this.animation.getFrame(0, 0);
                  animationOffset.y = this.cameraRig.basePosition.y + this.cameraRig.frame.height - frame.height;
               }

               this.animation.place(0, 0, animationOffset.x, animationOffset.y, (byte)1);
               if(this.side == 0) {
                  this.animation.setAnchor(0, (byte)2);
               }

               this.animation.setActive(false);
            }

            this.loopAnimation.start(lightIndex, hold, loopOffset, 0, duration);
         }

         this.inputState.setSide(this.side);
         break;
      case 2:
         if(this.text != null) {
            this.text = null;
         }

         this.text = "";
         this.textLength = 0;
         this.clock.reset();
         this.miniMap.reset();
         this.board.reset();

         for(int i = 11; i >= 0; --i) {
            this.clocks[i].reset();
         }

         if(this.board.isReady()) {
            int hold = 0;
            int duration = 0;
            int typeId = this.context.findIndex(2, this.state);
            if(typeId != -1 && stateBuffer != null && stateBuffer.primaryEntries != null) {
               duration = GameContext.catalog.groups[typeId].items[stateBuffer.primaryEntries[stateBuffer.primaryIndex].itemId].primaryValue;
               if(GameContext.catalog.groups[typeId].items[stateBuffer.primaryEntries[stateBuffer.primaryIndex].itemId].hasFlag(16)) {
                  hold = 0;
               } else {
                  hold = 1;
               }
            }

            if(this.cameraRig.mainAnimation.isReady()) {
               Rect2 frame = this.board.sprite.getFrame(0, 0);
               if(hold == 0) {
                  boardOffset.set(this.cameraRig.anchor.x + (this.cameraRig.frame.width >> 2), 12);
               } else {
                  boardOffset.set(this.cameraRig.anchor.x + (this.cameraRig.frame.width >> 1) - frame.width, 12);
               }
            }

            Point start = new Point();
            start.set(this.hud.position.x + boardOffset.x, this.hud.position.y + boardOffset.y);
            this.board.startDelivery(hold, start, start, 0, 0, duration);
         }
         break;
      case 4:
         hudHidden = false;
         break;
      default:
         break;
      }

   }

   public void bind(boolean contextLost) {
      this.backgroundImage.load(20480, null);
      this.badgeImage.load(29697, null);
      this.iconImage.load(29698, null);
      if(contextLost) {
         this.hud.sprite.loadShared(11265);
         this.board.sprite.loadShared(1026);
         this.animation.loadShared(1027);
         this.loopAnimation.sprite.loadShared(2049);
         this.actionAnimation.sprite.loadShared(8193);
         this.movers[0].sprite.loadShared(5121);
         this.pointers[0].sprite.loadShared(12289);

         int i;
         for(i = 10; i >= 1; --i) {
            this.movers[i].sprite.shareFrom(this.movers[0].sprite);
         }

         for(i = 1; i >= 1; --i) {
            this.pointers[i].sprite.shareFrom(this.pointers[0].sprite);
         }

         this.pauseMenu.sprite.loadShared(10242);
         this.cameraRig.mainAnimation.loadShared(15361);
         this.cameraRig.shadowAnimation.shareFrom(this.cameraRig.mainAnimation);
         this.overlayAnimation.loadShared(13313);
         this.inputState.sprite.loadShared(17409);
      } else {
         this.hud.sprite.load(11264, 11265);
         this.board.load(1024, 1026);
         this.animation.load(1025, 1027);
         this.loopAnimation.load(2048, 2049);
         this.actionAnimation.load(8192, 8193);
         this.movers[0].load(5120, 5121);
         this.pointers[0].load(12288, 12289);

         for(int i = 10; i >= 1; --i) {
            this.movers[i].sprite.copyFrom(this.movers[0].sprite);
         }

         for(int i = 1; i >= 1; --i) {
            this.pointers[i].sprite.copyFrom(this.pointers[0].sprite);
         }

         this.pauseMenu.sprite.load(10240, 10242);
         this.cameraRig.mainAnimation.load(15360, 15361);
         this.cameraRig.shadowAnimation.copyFrom(this.cameraRig.mainAnimation);
         this.overlayAnimation.load(13312, 13313);
         this.inputState.sprite.load(17408, 17409);
      }

   }

   public void release(boolean contextLost) {
      this.backgroundImage.destroy();
      this.badgeImage.destroy();
      this.iconImage.destroy();
      if(contextLost) {
         this.board.release();
         this.animation.dispose();
         this.loopAnimation.release();
         this.actionAnimation.release();
         this.movers[0].release();
         this.pointers[0].release();
         this.hud.sprite.dispose();
         this.pauseMenu.sprite.dispose();
         this.cameraRig.mainAnimation.dispose();
         this.cameraRig.shadowAnimation.dispose();
         this.overlayAnimation.dispose();
         this.inputState.sprite.dispose();
      } else {
         this.board.destroy();
         this.animation.release();
         this.loopAnimation.destroy();
         this.actionAnimation.destroy();
         this.movers[0].destroy();
         this.pointers[0].destroy();
         this.hud.sprite.release();
         this.pauseMenu.sprite.release();
         this.cameraRig.mainAnimation.release();
         this.cameraRig.shadowAnimation.release();
         this.overlayAnimation.release();
         this.inputState.sprite.release();
      }

   }

   public void startLevel(BallPhysics ball, StateBuffer stateBuffer) {
      GameView.ball = ball;
      GameView.stateBuffer = stateBuffer;
      boardOffset.set(0, 0);
      animationOffset.set(0, 0);
      loopOffset.set(0, 0);
      actionOffset.set(0, 0);
      origin.x = 298.0F;
      origin.y = 267.0F;
      playArea.setBounds(14, 173, 670, 271);
      this.side = -1;
      this.reset();
      this.initBodies();
      this.initPanels();
      this.configureLanes();
      this.releaseStarted = false;
      this.board.startDelivery(0, boardOffset, boardOffset, 0, 0, 0);
      this.animation.startSequence(0, 0, animationOffset.x, animationOffset.y);
      this.loopAnimation.start(0, 0, loopOffset, 0, 0);
      this.actionAnimation.start(0, actionOffset, 0, 0, 0);
      this.touched = false;
      this.updateHorizon();
      this.updateGuides();
      this.updateLabels();
      this.updateTether();
      this.drawBounds();
      countdown = 500;
      this.mode = 1;
      this.board.setActive(true);
      this.loopAnimation.setActive(true);
      this.actionAnimation.setActive(true);
      this.inputState.clear();
      this.inputState.setLevel(GameContext.currentLevel);
      this.inputState.setGoal(GameContext.currentGoal);
      this.inputState.setLimit(GameContext.currentLimit);
      this.inputState.reset();
      this.initRound();
      this.initScene();

      for(int i = 1; i >= 0; --i) {
         this.pointers[i].playAt(this.pointers[i].state, this.pointers[i].phase, (int)MathUtils.roundHalfAway(this.pointers[i].pointerPos.x), (int)MathUtils.roundHalfAway(this.pointers[i].pointerPos.y));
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
      return this.clock.selected;
   }

   // Tests the ball position and then each corner of the hit box against the area
   public boolean hitTestArea(Quad quad) {
      Vector2 point = new Vector2();
      point.set(ball.position.x, ball.position.y);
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
            Point ballPosition = this.board.getBallPosition();
            this.drawBounds();
            if(this.loopAnimation.getState() == 1) {
               this.hud.update(now);
            }

            this.pauseMenu.update(dt, now);
            this.board.advance(dt, now, this.hud.scrollOffset);
            this.animation.update(now, 0);
            Point animationPosition = this.animation.getPosition(0);
            animationPosition.add(this.hud.scrollOffset);
            this.animation.setPosition(0, animationPosition);
            this.actionAnimation.advance(dt, now, this.hud.scrollOffset);
            this.cameraRig.update(0, now);
            // Records which field lines the ball has crossed
            if(ball.isInFlight()) {
               if(!this.passedTop && ball.groundPosition.y <= (int)topLine.start.y) {
                  this.passedTop = true;
               } else if(!this.passedMiddle && ball.groundPosition.y <= (int)middleLine.start.y) {
                  this.passedMiddle = true;
               } else if(!this.passedAim && ball.groundPosition.y <= (int)aimVector.start.y) {
                  this.passedAim = true;
               } else if(!this.passedBottom && ball.groundPosition.y <= (int)bottomLine.start.y) {
                  this.passedBottom = true;
               }
            }

            if(!this.inputState.overshot && ball.getPhase() == 1 && ball.getSpeed() <= 0.05F) {
               float[] distance = new float[]{0.0F};
               Vector2 direction = Line.direction(middleLine, targetLine);
               ball.project(direction, distance);
               this.inputState.distance = distance[0];
               if(distance[0] > this.inputState.maxDistance) {
                  this.inputState.overshot = true;
                  this.inputState.showOvershot = true;
               }
            }

            if((this.inputState.phase == 3 || this.inputState.phase == 16 || this.inputState.phase == 32) && this.cameraRig.isFinished()) {
               this.inputState.sprite.setActive(true);
            }

            if(this.loopAnimation.getState() == 1) {
               this.loopAnimation.update(dt, now);
            }

            switch(this.board.getState()) {
            case 0:
               this.elapsed = 0.0F;
               if(this.state == 1 && this.clock.selected != -1 && this.inputState.ready && this.canShoot(ball.getAngle())) {
                  this.board.setAction(2, this.clock.selected, ballPosition);
               }
               break;
            case 1:
               if(this.pauseMenu.active) {
                  this.elapsed += dt;
                  if(this.state != 1 && !this.touched && !Game.autoPlay || !(this.elapsed < 3.0F)) {
                     if(this.elapsed >= 3.0F) {
                        boolean canReset = false;
                        if(this.board.getAction() == 0) {
                           canReset = true;
                        } else if(this.board.isFinished()) {
                           canReset = true;
                        }

                        if(canReset) {
                           int idleAction = 0;
                           int action = this.board.getAction();
                           if(action != idleAction) {
                              this.elapsed = 0.0F;
                              Point resetPosition = this.board.getActionPosition(idleAction, action);
                              this.board.setAction(0, 0, resetPosition);
                              resetPosition.add(this.hud.dragOffset);
                              this.followTarget(resetPosition);
                              break;
                           }

                           this.board.resetAction(0);
                        }
                     }
                     break;
                  }

                  if(this.board.getAction() != 0 && !this.board.isFinished()) {
                     break;
                  }

                  Point target = new Point();
                  target.x = (int)this.clock.target.x;
                  target.y = (int)this.clock.target.y;
                  Vector2 current = new Vector2();
                  current.x = ballPosition.x;
                  current.y = ballPosition.y;
                  Rect2 frame = this.board.sprite.getFrameRect(10, 0, this.board.sprite.getFrameCount(10));
                  if(MathUtils.absValue(target.x - current.x) > frame.x >> 1) {
                     if(target.x < current.x) {
                        if(this.board.getFacing() == 0) {
                           this.board.setAction(1, 10, this.board.getActionPosition(10, 0));
                        } else {
                           this.board.setAction(1, 11, this.board.getActionPosition(11, 0));
                        }
                     } else if(this.board.getFacing() == 0) {
                        this.board.setAction(1, 11, this.board.getActionPosition(11, 0));
                     } else {
                        this.board.setAction(1, 10, this.board.getActionPosition(10, 0));
                     }
                  } else {
                     this.elapsed = 0.0F;
                     Point idlePosition = this.board.getActionPosition(0, this.board.getAction());
                     this.board.setAction(0, 0, idlePosition);
                     idlePosition.add(this.hud.dragOffset);
                     this.followTarget(idlePosition);
                  }
                  break;
               }

               this.elapsed = 0.0F;
               break;
            case 2:
               if(!this.releaseStarted) {
                  if(this.clock.selected != -1) {
                     int shot = this.board.getShot();
                     int shotCount = this.roadLayers[this.clock.selected].shotCount;
                     this.clock.selectedSlot = -1;
                     this.clock.selectedShot = -1;

                     for(int i = shotCount - 1; i >= 0; --i) {
                        if(shot == this.roadLayers[this.clock.selected].shots[i]) {
                           this.clock.selectedSlot = i;
                           this.clock.selectedShot = shot;
                           this.board.setShot(shot);
                        }
                     }
                  }

                  this.setSelectedIndex(-1);
                  if(this.board.isFinished()) {
                     if(!this.releaseStarted) {
                        this.releaseStarted = true;
                        GameContext.timer.reset();
                     }

                     if(GameContext.timer.getElapsed() >= 1.0F) {
                        this.board.playAt(0, 0, boardOffset.x + this.hud.position.x, boardOffset.y + this.hud.position.y);
                     }
                     break;
                  }

                  if(!this.crashed && !collided && !this.ballHit && !this.cameraRig.triggered && !this.inputState.hasFlag(128) && (this.board.isComplete() || this.board.getAction() == 7)) {
                     boolean hit = false;
                     if(this.passedTop && this.clock.selectedSlot != -1) {
                        hit = this.hitTestArea(this.clock.zones[this.clock.selectedSlot]);
                        if(Game.forceHit && Game.autoPlay && !this.passedBottom && this.clock.selectedSlot != 6) {
                           hit = true;
                        }
                     }

                     if(hit) {
                        ball.setVisible(true);
                        ball.setActive(true);
                        ball.setBounce(3.0F);
                        if(this.clock.selected != 7 && this.clock.selected != 6 && this.clock.selected != 9) {
                           ball.launch(this.miniMap.speed, this.miniMap.angle, this.miniMap.lift);
                        } else {
                           ball.deflect(this.miniMap.speed, this.miniMap.angle, this.miniMap.lift);
                           if(this.clock.selected == 7) {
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

            if(this.passedMiddle && !this.passedAim && !this.inputState.isLocked() && (this.board.getState() == 0 || this.board.getState() == 2) && !this.ballHit && !this.cameraRig.triggered && !this.crashed && !collided) {
               boolean deflect = false;
               Rect2 hitRect = this.carLayers[this.board.getAction()].getHitBox(this.board.getShot(), ballPosition);
               Rect2 nearRect;
               if(hitRect != null && GameContext.intersects(hitBox, hitRect) && GameContext.intersects(this.cameraRig.frame, hitRect)) {
                  nearRect = null;
                  deflect = true;
                  if(this.assisted) {
                     this.crashed = true;
                     this.inputState.addFlag(32);
                     this.inputState.setResult(0);
                     this.inputState.setMode(3);
                     if(this.inputState.hasFlag(32)) {
                        if(CricketGame.multiplayer) {
                           CricketGame.getInstance().sync();
                        } else {
                           if(this.getState() == 0 && SoundPlayer.muted) {
                              this.context.effects.play((byte)2);
                           }

                           if(this.getState() == 1 && SoundPlayer.muted) {
                              this.context.effects.play((byte)1);
                           }
                        }
                     }
                  }

                  collided = true;
               } else {
                  boolean skipNear = false;
                  if(this.assisted) {
                     switch(this.clock.selected) {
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
                     nearRect = this.carLayers[this.board.getAction()].getNearBox(this.board.getShot(), ballPosition);
                     if(nearRect != null && GameContext.intersects(hitBox, nearRect)) {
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

               if(nearRect != null) {
                  nearRect = null;
               }
            }

            switch(this.loopAnimation.getState()) {
            case 1:
               if(this.loopAnimation.isComplete()) {
                  ball.setActive(true);
                  ball.setVisible(true);
                  this.actionAnimation.setActive(true);
                  this.inputState.ready = true;
               }

               if(this.passedBottom && !this.ballHit && !this.crashed && !collided) {
                  int selectionGroup = this.pauseMenu.selection / 10;
                  if(!this.cameraRig.triggered && selectionGroup != 3 && selectionGroup != 4 && (this.assisted || this.cameraRig.overlaps(hitBox))) {
                     this.cameraRig.triggered = true;
                     this.inputState.addFlag(2);
                     this.inputState.setMode(3);
                     this.cameraRig.variant = GameContext.random(79) % 3 + 2;
                     this.cameraRig.mainAnimation.startSequence(this.cameraRig.variant, 0, this.cameraRig.anchor.x + this.hud.position.x, this.cameraRig.anchor.y + this.hud.position.y);
                     if(this.inputState.hasFlag(2)) {
                        if(CricketGame.multiplayer) {
                           CricketGame.getInstance().sync();
                        } else {
                           if(this.getState() == 0 && SoundPlayer.muted) {
                              this.context.effects.play((byte)2);
                           }

                           if(this.getState() == 1 && SoundPlayer.muted) {
                              this.context.effects.play((byte)1);
                           }
                        }
                     }
                  }
               }

               this.loopAnimation.isFinished();
               break;
            default:
               break;
            }

            switch(this.actionAnimation.getState()) {
            case 0:
               if(ball.getLocation().y < bottomLine.start.y && this.passedMiddle && this.actionAnimation.isIdle() && !this.ballHit && !collided && !this.cameraRig.triggered && !this.inputState.blocked) {
                  this.aimAtTarget();
               }
               break;
            case 1:
            case 2:
               if(this.passedBottom) {
                  ball.setVisible(false);
               }

               this.actionAnimation.isComplete();
               this.actionAnimation.isFinished();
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
            this.updatePlayers(dt, now);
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
}
