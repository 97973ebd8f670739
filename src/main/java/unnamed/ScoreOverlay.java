/*
 * Records bowled deliveries and draws them as a pitch map. addDelivery appends a delivery, and
 * setDeliveryOutcome then fills in its result code from the umpire's flags. drawPitchMap replays
 * each stored delivery with BallPhysics and plots its path as dots colored by outcome. Below the
 * map it shows the bowler's name, the overs and total, and a color legend. Both lists are static,
 * so every instance shares them, and recording is skipped in display mode 2.
 */
package unnamed;

import java.util.Vector;

public class ScoreOverlay
{

	/**
	 * Groups of four Floats: x, y, and two -10 values.
	 */
	public static Vector markerPoints;
	/**
	 * Groups of four elements: release point, pitch point (both Vector2), Float elevation, and
	 * Float outcome, which starts as -10 until setDeliveryOutcome replaces it.
	 */
	public static Vector deliveries;
	public final byte wicketColorIndex = 7;
	public final byte noBallColorIndex = 2;
	public final byte wideColorIndex = 3;
	private static Game game;
	public boolean active;
	public Vector2 ball;
	public IndexedImage ballImage;
	public IndexedImage panelImage;
	public int bowlerIndex;
	public float offsetX;
	public float offsetY;
	public int palettePrimary[] =
	{
		-16777216, -526591, -1, -392998, -16711690, -1, -16773889, -6029312
	};
	/**
	 * Indexed by outcome code: 0 dot, 1 run, 2 no ball, 3 wide, 7 wicket, as set by
	 * setDeliveryOutcome and drawn in the legend.
	 */
	public int outcomeColors[] =
	{
		-16711690, -16773889, -1, -392998, -6029312, -1, -16773889, -6029312
	};

	public ScoreOverlay(Game game)
	{
		ScoreOverlay.game = game;
		active = false;
		// The static lists are replaced on each construction, which drops any history recorded by
		// an earlier instance.
		markerPoints = new Vector();
		deliveries = new Vector();
		ball = new Vector2();
	}

	public void createImages()
	{
		// Only missing images are loaded, so repeated calls do not reload.
		if(ballImage == null)
		{
			ballImage = new IndexedImage();
			ballImage.loadById(48129, null);
		}
		if(panelImage == null)
		{
			panelImage = new IndexedImage();
			panelImage.loadById(48128, null);
		}
		Resources.clearCache();
	}

	public void releaseImages()
	{
		if(ballImage != null)
		{
			ballImage.destroy();
			ballImage = null;
		}
		if(panelImage != null)
		{
			panelImage.destroy();
			panelImage = null;
		}
		Resources.clearCache();
	}

	public static void clearPitchMap()
	{
		if(GameContext.displayMode == 2)
		{
			// Markers are kept unless display mode is 2, flag 2048 or 4096 is set, or game state
			// is 10; deliveries are cleared on every call.
			markerPoints.removeAllElements();
			deliveries.removeAllElements();
		}
		if(Game.session.umpire.hasFlag(2048) || Game.state == 10)
			markerPoints.removeAllElements();
		deliveries.removeAllElements();
		if(Game.session.umpire.hasFlag(4096))
			markerPoints.removeAllElements();
	}

	public static void addMarker(float x, float y)
	{
		if(GameContext.displayMode == 2)
			return;
		markerPoints.addElement(new Float(x));
		markerPoints.addElement(new Float(y));
		markerPoints.addElement(new Float(-10F));
		markerPoints.addElement(new Float(-10F));
	}

	public void setDeliveryOutcome(int runs)
	{
		if(GameContext.displayMode == 2)
			return;
		// Acts only on the most recent delivery. Wicket flags (2, 4, 8, 16, 32) give code 7, no
		// ball (64) gives 2 and wide (128) gives 3, each forcing runs to 0. Otherwise 0 runs stays
		// code 0 (dot) and, for example, 4 runs become code 1 (run).
		if(deliveries.size() > 0)
		{
			float outcome = runs;
			if(Game.session.umpire.hasFlag(4) || Game.session.umpire.hasFlag(32) || Game.session.umpire.hasFlag(4) || Game.session.umpire.hasFlag(8) || Game.session.umpire.hasFlag(2) || Game.session.umpire.hasFlag(16))
			{
				runs = 0;
				outcome = wicketColorIndex;
			} else
			if(Game.session.umpire.hasFlag(64))
			{
				runs = 0;
				outcome = noBallColorIndex;
			} else
			if(Game.session.umpire.hasFlag(128))
			{
				runs = 0;
				outcome = wideColorIndex;
			}
			if(runs > 0)
				outcome = 1.0F;
			// Replaces the last element, the outcome slot of the newest group, so a second call
			// for the same delivery overwrites the first result.
			deliveries.removeElementAt(deliveries.size() - 1);
			deliveries.addElement(new Float(outcome));
		}
	}

	public void addDelivery(Vector2 releasePoint, Vector2 pitchPoint, float elevation)
	{
		if(GameContext.displayMode == 2)
			return;
		// Scans every four-element group for the same release and pitch point. A match nudges
		// pitchPoint by randomRange(-2, 2) on each axis and restarts the scan from 0, so the loop
		// ends only once the delivery is unique.
		int i = 0;
		do
		{
			if(i >= deliveries.size())
				break;
			Vector2 endPrev = (Vector2)deliveries.elementAt(i + 1);
			Vector2 startPrev = (Vector2)deliveries.elementAt(i);
			if(endPrev.x == pitchPoint.x && endPrev.y == pitchPoint.y && startPrev.x == releasePoint.x && startPrev.y == releasePoint.y)
			{
				// Jitter the pitch point of a duplicate delivery and scan again
				int offsetX = GameContext.randomRange(-2, 2);
				int offsetY = GameContext.randomRange(-2, 2);
				// The caller's pitchPoint is changed in place, and both points are stored by
				// reference below.
				pitchPoint.x += offsetX;
				pitchPoint.y += offsetY;
				i = 0;
				continue;
			}
			i += 4;
		} while(true);
		deliveries.addElement(releasePoint);
		deliveries.addElement(pitchPoint);
		deliveries.addElement(new Float(elevation));
		deliveries.addElement(new Float(-10F));
		bowlerIndex = GameView.gameData.bowlerIndex;
	}

	public void drawPitchMap()
	{
		GameContext.prepareDraw();
		GameContext.applyFont(GameContext.textRenderer, Menu.titleFont);
        byte text[] = GameContext.strings[197].getBytes();
		GameContext.textRenderer.drawText(GameContext.graphics, Menu.titleX, Menu.titleY + (Menu.titleBar.height - GameContext.textRenderer.getHeight(Menu.titleFont) >> 1), text, 0, 8);
		int textHeight = GameContext.textRenderer.getHeight(Menu.captionFont);
		int lineHeight = GameContext.textRenderer.getHeight(Menu.legendFont);
		int top = Menu.titleY + Menu.titleBar.height;
		int ballOffsetY = 60;
		int panelHeight = 98;
		int labelY = 77;
		int borderX = Game.session.ground.offset.x;
		// Two copies of the panel meet at the screen centre; the right one is drawn with transform
		// argument 1.
		int leftX = (GameContext.screenWidth >> 1) - panelImage.width;
		GameContext.graphics.drawRegion(panelImage, leftX, top, 0, 0, panelImage.width, panelHeight, 0, 0);
		GameContext.graphics.drawRegion(panelImage, GameContext.screenWidth >> 1, top, 0, 0, panelImage.width, panelHeight, 1, 0);
		// Draw sprite 0 at the label position, then put it back
		int savedSpriteY = Game.session.ground.animation.getPosition(0).y;
		int savedSpriteX = Game.session.ground.animation.getPosition(0).x;
		Game.session.ground.animation.setPositionXY(0, borderX, labelY);
		Game.session.ground.animation.draw(0);
		Game.session.ground.animation.setPositionXY(0, savedSpriteX, savedSpriteY);
		Rect2 clip = new Rect2();
		clip.setBounds(leftX, top + (textHeight * 3 >> 1), panelImage.width * 2, panelImage.height - (textHeight * 3 >> 1));
		// One physics object is reset and relaunched for each delivery.
		BallPhysics physics = new BallPhysics();
		int dotWidth = 1;
		int dotHeight = 1;
		try
		{
			int trailCount = deliveries.size();
			for(int trailIdx = 0; trailIdx < trailCount; trailIdx += 4)
			{
				Vector2 releasePoint = (Vector2)deliveries.elementAt(trailIdx);
				Vector2 pitchPoint = (Vector2)deliveries.elementAt(trailIdx + 1);
				Float elevation = (Float)deliveries.elementAt(trailIdx + 2);
				// The outcome must already be set; the -10 placeholder is not a valid color index,
				// and any exception ends plotting for the remaining deliveries.
				Float outcome = (Float)deliveries.elementAt(trailIdx + 3);
				physics.setElapsed(0.0F);
				physics.setGravity(true);
				physics.setDrag(true);
				physics.setBounce(true);
				physics.launch(releasePoint, pitchPoint, elevation.floatValue(), 1.05F);
				Rect2 dot = new Rect2();
				boolean stepping = true;
				do
				{
					if(!stepping)
						break;
					// The path is stepped in 0.005 steps until the ball stops, plotting a dot
					// after each step.
					physics.step(0.005F);
					// With dotHeight 1 the half-height is 0, so the row is y + 60; with top 20 and
					// panelHeight 98, dots appear only while 20 < y + 60 < 118.
					int dotCenterY = (physics.position.y - (dotHeight >> 1)) + ballOffsetY;
					if(dotCenterY > top && dotCenterY < top + panelHeight)
					{
						int dotX = physics.position.x - (dotWidth >> 1);
						dot.setBounds(dotX, dotCenterY, dotWidth, dotHeight);
						GameContext.graphics.fillRect(dot, outcomeColors[outcome.intValue()], true);
					}
					if(physics.hasStopped())
						stepping = false;
				} while(true);
			}
		}
		catch(Exception e) { }
		Rect2 captionBar = new Rect2();
		captionBar.x = 0;
		captionBar.y = top;
		captionBar.width = GameContext.screenWidth;
		captionBar.height = textHeight * 3 >> 1;
		GameContext.graphics.fillRect(captionBar, -16777216, true);
		int captionY = captionBar.y + (captionBar.height - textHeight >> 1);
		// The shown bowler is refreshed from game data when the reset trigger fires; otherwise the
		// bowler of the last recorded delivery is kept.
		if(Game.triggers.isTriggered(Game.resetTrigger))
			bowlerIndex = GameView.gameData.bowlerIndex;
		int bowlingTeam = GameContext.teamForRole(1, Game.session.state);
		byte bowlerName[] = GameContext.strings[GameContext.playerNames.sections[bowlingTeam].entries[GameView.gameData.bowlingOrder[bowlerIndex].id].textId].getBytes();
		GameContext.applyFont(GameContext.textRenderer, Menu.captionFont);
		GameContext.textRenderer.drawText(GameContext.graphics, 0, captionY, bowlerName, 0, 32);
		GameContext.applyFont(GameContext.textRenderer, Menu.legendFont);
		int legendGap = 2;
		int legendRows = 3;
		Rect2 legendBox = new Rect2();
		legendBox.x = 0;
		legendBox.y = top + panelHeight;
		legendBox.width = GameContext.screenWidth;
		// Three text rows plus four gaps of 2; with lineHeight 10 that is 30 + 8 = 38.
		legendBox.height = lineHeight * legendRows + legendGap * (legendRows + 1);
		GameContext.graphics.fillRect(legendBox, -16777216, true);
		String overs = "";
		// For example, 5 overs and 3 balls show "OVERS: 5.3", and a completed 5 overs shows
		// "OVERS: 5".
		if(Game.session.umpire.getBallsInOver() > 0)
			overs = (new StringBuffer("OVERS: ")).append(Game.session.umpire.getOvers()).append(".").append(Game.session.umpire.getBallsInOver()).toString();
		else
			overs = (new StringBuffer("OVERS: ")).append(Game.session.umpire.getOvers()).toString();
		String runs = (new StringBuffer("TOTAL: ")).append(Game.session.umpire.getTotalRuns()).toString();
		// Wickets are appended only below 10: 45 runs for 3 wickets shows "TOTAL: 45/3", and all
		// out shows "TOTAL: 45".
		if(Game.session.umpire.getWickets() < 10)
			runs = (new StringBuffer(String.valueOf(runs))).append("/").append(Game.session.umpire.getWickets()).toString();
		byte runsLine[] = runs.getBytes();
		byte oversLine[] = overs.getBytes();
		// With a legend height of 38 and lineHeight 10, the span is 18, so the step is 6 and the
		// overs line starts 6 below the legend top.
		int colorsSpan = legendBox.height - lineHeight * 2;
		int colorsStep = colorsSpan / 3;
		int colorsPad = 5;
		int colorsStartY = legendBox.y + colorsStep;
		GameContext.textRenderer.drawText(GameContext.graphics, - colorsPad, colorsStartY + lineHeight + colorsStep, runsLine, 0, 16);
		GameContext.textRenderer.drawText(GameContext.graphics, - colorsPad, colorsStartY, oversLine, 0, 16);
		Rect2 swatch = new Rect2();
		swatch.x = colorsPad;
		swatch.y = legendBox.y + legendGap;
		swatch.width = lineHeight;
		swatch.height = lineHeight;
		GameContext.graphics.fillRect(swatch, outcomeColors[0], true);
		GameContext.textRenderer.drawText(GameContext.graphics, swatch.x + 2 * swatch.width, swatch.y, "DOT".getBytes(), 0, 8);
		swatch.y += swatch.height + legendGap;
		GameContext.graphics.fillRect(swatch, outcomeColors[1], true);
		GameContext.textRenderer.drawText(GameContext.graphics, swatch.x + 2 * swatch.width, swatch.y, "RUN".getBytes(), 0, 8);
		swatch.y += swatch.height + legendGap;
		GameContext.graphics.fillRect(swatch, outcomeColors[wideColorIndex], true);
		GameContext.textRenderer.drawText(GameContext.graphics, swatch.x + 2 * swatch.width, swatch.y, "WIDE".getBytes(), 0, 8);
		// A second column, five swatch widths to the right, holds no ball and wicket.
		swatch.x += 5 * swatch.width;
		swatch.y = legendBox.y + legendGap;
		GameContext.graphics.fillRect(swatch, outcomeColors[noBallColorIndex], true);
		GameContext.textRenderer.drawText(GameContext.graphics, swatch.x + 2 * swatch.width, swatch.y, "NO BALL".getBytes(), 0, 8);
		swatch.y += swatch.height + legendGap;
		GameContext.graphics.fillRect(swatch, outcomeColors[wicketColorIndex], true);
		GameContext.textRenderer.drawText(GameContext.graphics, swatch.x + 2 * swatch.width, swatch.y, "WKT".getBytes(), 0, 8);
	}
}
