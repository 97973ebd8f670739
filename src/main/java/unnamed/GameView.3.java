package unnamed;

// This excerpt is one section of a larger class. It covers the aiming and
// shot handling, the per-state updates of the balls, the label text and the
// preview drawing. The listed members below are declared in other sections.
// Used here, declared in other parts:
//   public void moveBall(Mover ball, float elapsed);
//   public void stepBall(Mover ball);
//   public void drawAimLine(Mover ball);
//   public boolean checkHit();
//   public void dropPieces();
public class GameView {

	public static BallPhysics player;
	public static Vector2 anchor;
	public static Point screenOffset;
	public static LineSegment guides;
	public Mover[]			balls;
	public PointerAnimation[] backLayers;

	public InputState	indicator;

	public Vector2	target;

	public byte pendingAction;
	public int[] slotIds;
	public int[] slotCounts;
	public String label;
	public PlayerHud animState;
	public Figure cardPanel;
	public int state;

	public IndexedImage bufferC;

	public float 	fadeAlpha;

	public boolean touchActive = false;

	public int[][]		bounds;

	public LineSegment barrier;

	public boolean active;
	public int[][]		layoutPoints;

	// process an input command
	public void handleCommand(int command) {
		if (!(fadeAlpha <= 3)) return;

		Point rotateCenter = null;
		Vector2 leftBound = new Vector2();
		Point pivotCenter = null;
		Point centerPoint = cardPanel.getCenter();
		leftBound.x = centerPoint.x;
		leftBound.y = centerPoint.y;
		Rect2 insets = cardPanel.drawer.getBounds(10, 0, cardPanel.drawer.getFrameCount(10));
		// figure out where we would have gone
		boolean shouldRotateLeft = false;
		boolean shouldRotateRight = false;
		switch (command) {
			case 2:
			case 20:
				if (cardPanel.getFacing() == 0)
					shouldRotateLeft = true;
				else
					shouldRotateRight = true;
				break;

			case 5:
			case 22:
				if (cardPanel.getFacing() == 0)
					shouldRotateRight = true;
				else
					shouldRotateLeft = true;
				break;
			case 8:
			case 21:
			case 27:
				int fireTargetPanel = 0;
				int currentPanelId = cardPanel.getAnimation();
				if (currentPanelId != fireTargetPanel) {
					rotateCenter = null;
					fadeAlpha = 0.f;
					centerPoint = cardPanel.getFrameOrigin(fireTargetPanel, currentPanelId);
					cardPanel.setAnimation(0, 0, centerPoint);
					centerPoint.add(animState.offset);
					snapToPoint(centerPoint);
					pivotCenter = null;
				} else {
					cardPanel.resetAnimation(fireTargetPanel);
				}
				break;
		}

		if (shouldRotateLeft) {
			if (cardPanel.getAnimation() == 0 || cardPanel.isFrameEnded())
				if (cardPanel.getFacing() == 0) {
					if (leftBound.x - guides.start.x >= insets.x)
						cardPanel.setAnimation(1, 10, cardPanel.getFrameOrigin(10, 0));
				} else {
					if (guides.end.x - leftBound.x >= insets.x)
						cardPanel.setAnimation(1, 10, cardPanel.getFrameOrigin(10, 0));
				}
		}
		if (shouldRotateRight) {
			if (cardPanel.getAnimation() == 0 || cardPanel.isFrameEnded())
				if (cardPanel.getFacing() == 0) {
					if (guides.end.x - leftBound.x >= insets.x)
						cardPanel.setAnimation(1, 11, cardPanel.getFrameOrigin(11, 0));
				} else {
					if (leftBound.x - guides.start.x >= insets.x)
						cardPanel.setAnimation(1, 11, cardPanel.getFrameOrigin(11, 0));
				}
		}
		rotateCenter = null;
		pivotCenter = null;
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
				if (indicator.isKeyDown(256)) {
					indicator.setState(4);
				} else if (indicator.isKeyDown(512)) {
					indicator.setState(6);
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
			balls[i].setPosition(layoutPoints[i][0], layoutPoints[i][1]);
			balls[i].angle = BallPhysics.angleBetween(balls[i].target, center);
			balls[i].viewAngle = layoutPoints[i][2];
			// set initial phase based on ball index
			balls[i].phase = i;
			balls[i].rest(true);
			balls[i].timer = 0.f;
			balls[i].halted = false;
			int speedLevel = (state == 1) ? GameContext.league.teams[0].players[GameContext.lineup[i]].speedLevel : GameContext.league.teams[1].players[i].speedLevel;

			balls[i].setSpeedLevel(speedLevel);
		}
		Mover.debugMode = false;
		Mover.jitter = 0.f;
		touchActive = false;
	}

	public void placePaddles() {
		for (int i = 1; i >= 0; i--) {
			backLayers[i].setup(bounds[i][0], bounds[i][1], 0, bounds[i][2]);
		}
		PointerAnimation.frameCount = 0;
		PointerAnimation.debugMode = false;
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
		int frameHeight = 114;
		int maxMoveEnergy = 20;
		int frameOffset = 16;
		int centerOffset = 179;

		int diameter = 3;

		Rect2 rect = new Rect2();

		x -= diameter;
		y -= diameter;
		GameContext.canvas.drawRegion(bufferC, x, y, 0, 0, bufferC.getWidth(), bufferC.getHeight(), 0, 2);

		int halfWidth = frameWidth / 2;
		frameWidth = frameWidth * scaleFactor / 100;
		frameHeight = frameHeight * scaleFactor / 100;
		maxMoveEnergy = maxMoveEnergy * scaleFactor / 100;
		int lineTop = 165;
		int lineStart = lineHeight - lineTop;
		for (int i = 0; i < 11; i++) {
			slotIds[i] = (int) balls[i].target.x - frameOffset;
			slotCounts[i] = (int) balls[i].target.y - centerOffset;
			slotIds[i] = slotIds[i] * scaleFactor / 100;
			if (slotCounts[i] + ((int) Mover.turnRate >> 1) < lineStart)
				slotCounts[i] = slotCounts[i] * (halfWidth / lineStart);
			else
				slotCounts[i] = halfWidth + (slotCounts[i] - lineStart) * (halfWidth / lineTop);

			slotCounts[i] = slotCounts[i] * scaleFactor / 100;

			rect.setBounds((int) frameWidth - slotCounts[i] + x, slotIds[i] + y, diameter - 1, diameter - 1);


			GameContext.canvas.drawRect(rect, 0xff000000, true);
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
							moveBall(balls[i], deltaTime);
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
					balls[i].drawer.advance(balls[i].frame);
					if (balls[i].isFrameEnded()) {
						if (balls[i].started) {
							if (!Mover.isDone) {
								if (!indicator.isLocked() && balls[i].wasMoving) {
									if (!indicator.holdLeft && !indicator.holdRight) {
										indicator.setPendingState(4);
										Mover.isStopped = true;
										indicator.setState(0);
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
					if (balls[i].getFrameLength() >= 2 && balls[i].started && !Mover.isFresh && Mover.debugMode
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
							moveBall(balls[i], deltaTime);
							if (balls[i].isFrameEnded()) {
								if (balls[i].started) {
									int xa = 0;

									xa = balls[i].frame;
									balls[i].startAt(balls[i].state, balls[i].frame, (int) balls[i].position.x, (int) balls[i].position.y);
								}
							}

						}
						if (balls[i].arrived) {
							balls[i].angle = BallPhysics.angleBetween(balls[i].position, player.getBallPosition());
							balls[i].rest(false);
						}
					}
				}
				break;

			case 7:
				for (int i = 0; i < balls.length; i++) {
					if (balls[i].canExit) {
						if (!Mover.debugMode) {
							moveBall(balls[i], deltaTime);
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
					int curX = actor.getSpeedLevel();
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

	// picks the ball that goes for the aimed point and sets its destination and timing
	public void aimShot() {
		if (!Mover.debugMode) {
			if (active) {
				float[][] candidates = new float[10][3];
				player.fillCandidates(candidates);
				int found = 0;
				new Vector2();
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
										balls[j].velocity = castTarget(candidate);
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
								balls[j].velocity = castTarget(player.getTarget());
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
								balls[j].velocity = castTarget(player.getTarget());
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
							backLayers[0].play(1, 2);
							backLayers[1].play(1, 3);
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

	// clips the aimed point against the barrier, trying paths shifted a little to each side
	public Vector2 castTarget(Vector2 point) {
		this.target.copyFrom(point);
		LineSegment path = new LineSegment();
		path.set(anchor, this.target);
		for (int i = 0; i < 5; i++) {
			for (int side = -1; side <= 1; side += 2) {
				path.set(new Vector2(anchor.x - i * side, anchor.y - i * side), new Vector2(this.target.x - i * side, this.target.y - i * side));
				if (LineSegment.intersects(barrier, path) && LineSegment.intersection(barrier, path) != null) {
					this.target = LineSegment.intersection(barrier, path);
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
}
