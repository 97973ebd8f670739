/*
 * Holds the game's shared state in static fields that screens read and write directly. The
 * constructor runs with the screen size and registers itself as the instance. It builds the frame
 * buffer, timer, three font slots and text objects, loads the string table and the banner, team
 * and soft-key images, and reads the product name and version. It then loads the sounds and the
 * game and settings records, and finally the menu images. Later calls such as getSoftKeyBarHeight,
 * drawSoftKeys and prepareDraw read state the constructor loads, so they need a constructed
 * context. Random numbers, rectangle overlap, text-style setters and drawing of the soft-key bar
 * and menu header are also provided.
 */
package unnamed;

import java.util.Random;

import Default.CricketMidlet;

// Game-wide state and services that the screens and figures reach: screen, frame buffer, text, timer,
// sound, saves, string tables, menu and match settings.
public class GameContext
{

    public static GameContext instance;
    public static int screenWidth;
    public static int screenHeight;
    public static PixelBuffer graphics;
    public static TextFormatter textRenderer;
    public static FrameTimer timer;
    public static SoundPlayer sound;
    public static SettingsStore saveData;
    public static String[] strings;
    public static String[] infoStrings;
    public static String[] aboutStrings;
    public static IndexedImage topBanner;
    public static IndexedImage teamIcons;
    public static IndexedImage teamPortraits;
    public static IndexedImage softKeyBar;
    public static TextBox textBox;
    public static TextLayout textLayout;
    public static TextFormatter.Style fontStyle;
    public static Rect2 messageBounds;
    /**
     * Opaque black in ARGB; prepareDraw fills the screen with it.
     */
    public static int backgroundColor = 0xFF000000;
    public static int overlayHeight;
    public String productName;
    public String productVersion;

    // menu state
    public static int gameMode = -1;
    public static int displayMode;
    public static int overs = 5;
    public static int homeTeam;
    public static int awayTeam = 1;
    public static boolean noPlayerBias;
    /**
     * One entry per team, 14 in all.
     */
    public static int[] teamOrder = new int[MatchData.TEAMS];
    public static int returnMenuState;
    public static int returnMenuSelection;
    public static int soundOptionId = 19;
    public static int battingAidOptionId = 48;
    public static boolean cheatUnlocked;
    public boolean continueSaved;
    public static Board tournament = new Board();

    // match settings
    public static int firstBattingSide;
    public static int firstBowlingSide;
    public static int firstInningsOvers;
    public static int currentLayout;
    public static int nextInningsOvers;
    public static int nextInningsBattingSide;
    public static int nextInningsBowlingSide;
    public static int homeSide;
    public static int awaySide;

    // values kept in the saved game
    public static int lastZ;
    public static int lastA;
    public static int countA;
    public static int countB;
    public static int countC;
    // the effects option (21 on, 22 off) and the vibration option (51 on, 52 off), kept in the settings record
    public static int effectsOptionId = 21;
    public static int vibrationOptionId = 52;
    public static boolean storedFlag;
    public static int savedGameMode;

    // match data tables (read by GameView; built in code by MatchData)
    public static MatchData.Catalog playerSkills = new MatchData.Catalog();
    public static MatchData.LevelData bowlingStyles = new MatchData.LevelData();
    public static MatchData.TextTable playerNames = new MatchData.TextTable();
    public static MatchData.League matchSetup = new MatchData.League();
    /**
     * Identity batting order of the 11 players.
     */
    public static int[] lineup = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public static MatchData.Notifier notifier = new MatchData.Notifier();

    private static Random randomizer = new Random();

    public GameContext(int width, int height)
    {
        instance = this;
        screenWidth = width;
        screenHeight = height;
        graphics = new PixelBuffer(width, height);
        timer = new FrameTimer();
        SlotManager fonts = SlotManager.getInstance();
        for (int slot = 0; slot < 3; slot++)
            fonts.setSlot(slot, new Font(31744 + slot));
        Rect2 screen = new Rect2();
        screen.setBounds(0, 0, width, height);
        textRenderer = new TextFormatter(screen);
        textBox = new TextBox();
        textLayout = new TextLayout();
        fontStyle = textRenderer.new Style();
        // The string table is loaded twice: once to count its rows and size the array, then again
        // to fill it.
        strings = new String[getStringCount(39937)];
        loadStrings(39937, strings);
        topBanner = loadImage(24579);
        teamIcons = loadImage(30720);
        teamPortraits = loadImage(30721);
        softKeyBar = loadImage(24580);
        productName = CricketMidlet.instance.getAppProperty("MIDlet-Name");
        productVersion = CricketMidlet.instance.getAppProperty("MIDlet-Version");
        sound = new SoundPlayer();
        sound.loadAllSounds();
        saveData = SettingsStore.getInstance();
        saveData.loadGameRecord();
        saveData.loadSettingsRecord();
        // Runs after loadSettingsRecord so that the stored vibration option decides the flag, with
        // 51 meaning on.
        CricketGame.vibrationEnabled = vibrationOptionId == 51;
        // Must come after topBanner and softKeyBar are loaded, because the message area is
        // computed from their heights.
        loadMenuImages();
    }

    public static IndexedImage loadImage(int id)
    {
        IndexedImage image = new IndexedImage();
        image.loadById(id, null);
        return image;
    }

    // The menu's images, loaded each time the menus are shown
    public void loadMenuImages()
    {
        // Each menu image is loaded only while its field is null and then kept, but messageBounds
        // is rebuilt on every call.
        if (Menu.titleBar == null)
            Menu.titleBar = loadImage(24578);
        if (Menu.rowImage == null)
            Menu.rowImage = loadImage(24576);
        if (Menu.barImage == null)
            Menu.barImage = loadImage(24577);
        messageBounds = new Rect2();
        int top = topBanner.height + Menu.titleBar.height;
        // The area between the header and the soft-key bar: on a 240x320 screen with a 40 banner,
        // 20 title bar and 30 bar, it is y 60, height 230.
        messageBounds.setBounds(0, top, screenWidth, screenHeight - top - getSoftKeyBarHeight());
    }

    public int getStringCount(int resId)
    {
        TableReader table = new TableReader();
        table.loadById(resId, null);
        int count = 0;
        // Rows are counted until column 0 returns null, and the table is released before the count
        // is returned.
        while (table.getCell(0, count) != null)
            count++;
        table.release();
        return count;
    }

    public void loadStrings(int resId, String[] out)
    {
        TableReader table = new TableReader();
        table.loadById(resId, null);
        for (int row = 0; row < out.length; row++)
        {
            byte[] cell = (byte[]) table.getCell(0, row);
            int length = 0;
            // Each cell is zero-terminated, so the string ends at the first 0 byte and is decoded
            // with the default charset.
            while (cell[length] != 0)
                length++;
            out[row] = new String(cell, 0, length);
        }
        table.release();
    }

    // table group (team) of a match role: kind 1 = the bowling side, 2 = the batting side;
    // state is GameView.state: 0 = the player's team (homeTeam) bats, 1 = it bowls
    public static int teamForRole(int kind, int state)
    {
        // kind 2 with state 0 is true == true, giving homeTeam; kind 1 with state 0 gives
        // awayTeam; kind 1 with state 1 gives homeTeam.
        if ((kind == 2) == (state == 0))
            return homeTeam;
        return awayTeam;
    }

    public static int random(int range)
    {
        // The unsigned shift clears the sign bit, so the result lies in 0..range-1; a range of 0
        // throws ArithmeticException.
        return (randomizer.nextInt() >>> 1) % range;
    }

    // a value between a and b inclusive, in either order
    public static int randomRange(int a, int b)
    {
        int low = a < b ? a : b;
        int high = a < b ? b : a;
        // randomRange(7, 3) has low 3, high 7, and returns 3 plus a value mod 5, so 3..7.
        return low + (randomizer.nextInt() >>> 1) % (high - low + 1);
    }

    public static boolean intersects(Rect2 a, Rect2 b)
    {
        // The comparisons are strict, so rectangles that only share an edge (x 0 width 10 against
        // x 10) do not intersect.
        return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
    }

    public static void setFont(TextFormatter renderer, int fontId, int color)
    {
        renderer.style.fontId = fontId;
        renderer.style.color = color;
    }

    public static void applyFont(TextFormatter renderer, int fontId)
    {
        renderer.style.fontId = fontId;
    }

    public static void setTextColor(TextFormatter renderer, int color)
    {
        renderer.style.color = color;
    }

    public static void setClip(TextFormatter renderer, Rect2 rect)
    {
        renderer.style.bounds.copyFrom(rect);
    }

    public static void resetRenderer(TextFormatter renderer)
    {
        renderer.setStyle(null);
    }

    public static void resetTextBox(TextBox box)
    {
        box.reset();
    }

    public static int getSoftKeyBarHeight()
    {
        return softKeyBar.height;
    }

    // The soft-key bar at the bottom with the labels strings[left] and strings[right] (-1: none)
    public static void drawSoftKeys(int left, int right, boolean drawBar, PixelBuffer buffer)
    {
        int height = getSoftKeyBarHeight();
        int y = screenHeight - height;
        if (drawBar)
            buffer.drawRegion(softKeyBar, 0, y, 0, 0, softKeyBar.width, height, 0, 0);
        resetRenderer(textRenderer);
        applyFont(textRenderer, Menu.bodyFont);
        // Shift binds looser than minus, so this centres the text: a 30 bar with a 14 font adds 8.
        y += height - textRenderer.getHeight(Menu.bodyFont) >> 1;
        if (left >= 0)
            textRenderer.drawText(buffer, 2, y, strings[left].getBytes(), 0, 8);
        if (right >= 0)
            textRenderer.drawText(buffer, -2, y, strings[right].getBytes(), 0, 16);
    }

    // The banner and the title bar over a black screen, as the menu pages have them
    public static void prepareDraw()
    {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.fill(backgroundColor);
        // Centred horizontally: a 176-wide banner on a 240 screen is drawn at x 32.
        graphics.drawRegion(topBanner, screenWidth - topBanner.width >> 1, 0, 0, 0, topBanner.width, topBanner.height, 0, 0);
        graphics.drawRegion(Menu.titleBar, 0, Menu.titleY, 0, 0, Menu.titleBar.width, Menu.titleBar.height, 0, 0);
    }

    public static void drawBackground()
    {
    }
}
