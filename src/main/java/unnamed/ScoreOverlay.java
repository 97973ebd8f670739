package unnamed;

import java.util.Vector;

public class ScoreOverlay
{

	public static Vector markerPoints;
	public static Vector ballTrail;
	public final byte colorA = 7;
	public final byte colorB = 2;
	public final byte colorC = 3;
	private static Game game;
	public boolean active;
	public Vector2 ball;
	public IndexedImage ballImage;
	public IndexedImage panelImage;
	public int styleIndex;
	public float offsetX;
	public float offsetY;
	public int palettePrimary[] =
	{
		-16777216, -526591, -1, -392998, -16711690, -1, -16773889, -6029312
	};
	public int paletteSecondary[] =
	{
		-16711690, -16773889, -1, -392998, -6029312, -1, -16773889, -6029312
	};

	public ScoreOverlay(Game game)
	{
		ScoreOverlay.game = game;
		active = false;
		markerPoints = new Vector();
		ballTrail = new Vector();
		ball = new Vector2();
	}

	public void createImages()
	{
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

	public static void clearTrails()
	{
		if(GameContext.displayMode == 2)
		{
			markerPoints.removeAllElements();
			ballTrail.removeAllElements();
		}
		if(Game.session.umpire.hasFlag(2048) || Game.state == 10)
			markerPoints.removeAllElements();
		ballTrail.removeAllElements();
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

	public void applyShotModifier(int modifier)
	{
		if(GameContext.displayMode == 2)
			return;
		if(ballTrail.size() > 0)
		{
			float value = modifier;
			if(Game.session.umpire.hasFlag(4) || Game.session.umpire.hasFlag(32) || Game.session.umpire.hasFlag(4) || Game.session.umpire.hasFlag(8) || Game.session.umpire.hasFlag(2) || Game.session.umpire.hasFlag(16))
			{
				modifier = 0;
				value = colorA;
			} else
			if(Game.session.umpire.hasFlag(64))
			{
				modifier = 0;
				value = colorB;
			} else
			if(Game.session.umpire.hasFlag(128))
			{
				modifier = 0;
				value = colorC;
			}
			if(modifier > 0)
				value = 1.0F;
			ballTrail.removeElementAt(ballTrail.size() - 1);
			ballTrail.addElement(new Float(value));
		}
	}

	public void addTrail(Vector2 start, Vector2 end, float duration)
	{
		if(GameContext.displayMode == 2)
			return;
		int i = 0;
		do
		{
			if(i >= ballTrail.size())
				break;
			Vector2 endPrev = (Vector2)ballTrail.elementAt(i + 1);
			Vector2 startPrev = (Vector2)ballTrail.elementAt(i);
			if(endPrev.x == end.x && endPrev.y == end.y && startPrev.x == start.x && startPrev.y == start.y)
			{
				// Jitter the pitch point of a duplicate delivery and scan again
				int offsetX = GameContext.randomRange(-2, 2);
				int offsetY = GameContext.randomRange(-2, 2);
				end.x += offsetX;
				end.y += offsetY;
				i = 0;
				continue;
			}
			i += 4;
		} while(true);
		ballTrail.addElement(start);
		ballTrail.addElement(end);
		ballTrail.addElement(new Float(duration));
		ballTrail.addElement(new Float(-10F));
		styleIndex = GameView.gameData.tail;
	}

	public void drawResults()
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
		int leftX = (GameContext.screenWidth >> 1) - panelImage.width;
		GameContext.graphics.drawRegion(panelImage, leftX, top, 0, 0, panelImage.width, panelHeight, 0, 0);
		GameContext.graphics.drawRegion(panelImage, GameContext.screenWidth >> 1, top, 0, 0, panelImage.width, panelHeight, 1, 0);
		// Draw sprite 0 at the label position, then put it back
		int panel00Y = Game.session.ground.animation.getPosition(0).y;
		int panel00X = Game.session.ground.animation.getPosition(0).x;
		Game.session.ground.animation.setPositionXY(0, borderX, labelY);
		Game.session.ground.animation.play(0);
		Game.session.ground.animation.setPositionXY(0, panel00X, panel00Y);
		Rect2 clip = new Rect2();
		clip.setBounds(leftX, top + (textHeight * 3 >> 1), panelImage.width * 2, panelImage.height - (textHeight * 3 >> 1));
		BallPhysics physics = new BallPhysics();
		int dotWidth = 1;
		int dotHeight = 1;
		try
		{
			int trailCount = ballTrail.size();
			for(int trailIdx = 0; trailIdx < trailCount; trailIdx += 4)
			{
				Vector2 bounce = (Vector2)ballTrail.elementAt(trailIdx);
				Vector2 landing = (Vector2)ballTrail.elementAt(trailIdx + 1);
				Float distance = (Float)ballTrail.elementAt(trailIdx + 2);
				Float shotType = (Float)ballTrail.elementAt(trailIdx + 3);
				physics.setElapsed(0.0F);
				physics.setGravity(true);
				physics.setDrag(true);
				physics.setBounce(true);
				physics.launch(bounce, landing, distance.floatValue(), 1.05F);
				Rect2 dot = new Rect2();
				boolean stepping = true;
				do
				{
					if(!stepping)
						break;
					physics.step(0.005F);
					int dotCenterY = (physics.position.y - (dotHeight >> 1)) + ballOffsetY;
					if(dotCenterY > top && dotCenterY < top + panelHeight)
					{
						int dotX = physics.position.x - (dotWidth >> 1);
						dot.setBounds(dotX, dotCenterY, dotWidth, dotHeight);
						GameContext.graphics.fillRect(dot, paletteSecondary[shotType.intValue()], true);
					}
					if(physics.hasStopped())
						stepping = false;
				} while(true);
			}
		}
		catch(Exception e) { }
		Rect2 rect = new Rect2();
		rect.x = 0;
		rect.y = top;
		rect.width = GameContext.screenWidth;
		rect.height = textHeight * 3 >> 1;
		GameContext.graphics.fillRect(rect, -16777216, true);
		int colorY = rect.y + (rect.height - textHeight >> 1);
		if(Game.triggers.isTriggered(Game.resetTrigger))
			styleIndex = GameView.gameData.tail;
		int btText3Loc = GameContext.levelFor(1, Game.session.state);
		byte gestures[] = GameContext.strings[GameContext.textTable.sections[btText3Loc].entries[GameView.gameData.frames[styleIndex].id].textId].getBytes();
		GameContext.applyFont(GameContext.textRenderer, Menu.captionFont);
		GameContext.textRenderer.drawText(GameContext.graphics, 0, colorY, gestures, 0, 32);
		GameContext.applyFont(GameContext.textRenderer, Menu.legendFont);
		int colorsX = 2;
		int colorLines = 3;
		Rect2 rect2 = new Rect2();
		rect2.x = 0;
		rect2.y = top + panelHeight;
		rect2.width = GameContext.screenWidth;
		rect2.height = lineHeight * colorLines + colorsX * (colorLines + 1);
		GameContext.graphics.fillRect(rect2, -16777216, true);
		String overs = "";
		if(Game.session.umpire.getBallsInOver() > 0)
			overs = (new StringBuffer("OVERS: ")).append(Game.session.umpire.getOvers()).append(".").append(Game.session.umpire.getBallsInOver()).toString();
		else
			overs = (new StringBuffer("OVERS: ")).append(Game.session.umpire.getOvers()).toString();
		String runs = (new StringBuffer("TOTAL: ")).append(Game.session.umpire.getTotalRuns()).toString();
		if(Game.session.umpire.getWickets() < 10)
			runs = (new StringBuffer(String.valueOf(runs))).append("/").append(Game.session.umpire.getWickets()).toString();
		byte runsLine[] = runs.getBytes();
		byte oversLine[] = overs.getBytes();
		int colorsSpan = rect2.height - lineHeight * 2;
		int colorsStep = colorsSpan / 3;
		int colorsPad = 5;
		int colorsStartY = rect2.y + colorsStep;
		GameContext.textRenderer.drawText(GameContext.graphics, - colorsPad, colorsStartY + lineHeight + colorsStep, runsLine, 0, 16);
		GameContext.textRenderer.drawText(GameContext.graphics, - colorsPad, colorsStartY, oversLine, 0, 16);
		Rect2 colorRect = new Rect2();
		colorRect.x = colorsPad;
		colorRect.y = rect2.y + colorsX;
		colorRect.width = lineHeight;
		colorRect.height = lineHeight;
		GameContext.graphics.fillRect(colorRect, paletteSecondary[0], true);
		GameContext.textRenderer.drawText(GameContext.graphics, colorRect.x + 2 * colorRect.width, colorRect.y, "DOT".getBytes(), 0, 8);
		colorRect.y += colorRect.height + colorsX;
		GameContext.graphics.fillRect(colorRect, paletteSecondary[1], true);
		GameContext.textRenderer.drawText(GameContext.graphics, colorRect.x + 2 * colorRect.width, colorRect.y, "RUN".getBytes(), 0, 8);
		colorRect.y += colorRect.height + colorsX;
		GameContext.graphics.fillRect(colorRect, paletteSecondary[colorC], true);
		GameContext.textRenderer.drawText(GameContext.graphics, colorRect.x + 2 * colorRect.width, colorRect.y, "WIDE".getBytes(), 0, 8);
		colorRect.x += 5 * colorRect.width;
		colorRect.y = rect2.y + colorsX;
		GameContext.graphics.fillRect(colorRect, paletteSecondary[colorB], true);
		GameContext.textRenderer.drawText(GameContext.graphics, colorRect.x + 2 * colorRect.width, colorRect.y, "NO BALL".getBytes(), 0, 8);
		colorRect.y += colorRect.height + colorsX;
		GameContext.graphics.fillRect(colorRect, paletteSecondary[colorA], true);
		GameContext.textRenderer.drawText(GameContext.graphics, colorRect.x + 2 * colorRect.width, colorRect.y, "WKT".getBytes(), 0, 8);
	}
}
