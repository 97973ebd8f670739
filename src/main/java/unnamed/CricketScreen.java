/*
 * Runs the cricket game's front-end menus as a state machine keyed by small integers. changeState
 * configures the shared Menu page for each state: the main menu, options, the saved-game prompt,
 * the home and opponent pickers, the groups table, match settings, the level list, text pages and
 * loading. Each page's next and previous states are stored, and handleSelectKey and handleBackKey
 * follow them after doing any state-specific work. update runs every frame; it paints the menu,
 * then draws the team picker or groups table, or hands over to screen 2 once loading has waited
 * long enough. Choices are shared with the rest of the game through static fields: game mode, home
 * and away team, overs and the Flags toggles.
 */
package unnamed;

import Default.CricketMidlet;

public class CricketScreen extends BaseScreen
{
    /**
     * Game context from getGameContext; supplies the sound player, string-bank loading and the
     * continueSaved flag that the saved-game flow reads and writes.
     */
    public GameContext context;
    /**
     * Static, so it is shared by every instance; it indexes menu.pages and is -1 after reset()
     * until the next changeState.
     */
    public static int currentState;
    /**
     * State that was current before the most recent changeState.
     */
    public int previousState;
    /**
     * Column value that updateOptionIndex derives from the selected item id on the options and
     * match-settings pages.
     */
    public int optionIndex;
    public Menu menu;
    /**
     * These five images stay empty until loadStateImages loads them by resource id, and
     * releaseImages destroys them again; only drawTeamPicker draws them.
     */
    public IndexedImage statNamesImage;
    public IndexedImage arrowImage;
    public IndexedImage logoImage;
    public IndexedImage footerImage;
    public IndexedImage portraitFrameImage;
    /**
     * -1 means no value yet; drawTeamPicker copies the current selection here each frame.
     */
    public int prevSelected = -1;
    /**
     * Cleared to -1 each time the main menu is built.
     */
    public int lastTapped = -1;
    /**
     * Selected row of the current picker page, captured each frame by drawTeamPicker and used as
     * the carousel's centre item.
     */
    public int selectedItem = -1;
    /**
     * Length of itemIds at the last team-picker frame.
     */
    public int itemCount = -1;
    /**
     * Refers to the same array as itemIds after a picker frame has been drawn.
     */
    public int[] lastItems;
    /**
     * Item ids of the current page, refreshed by refreshItems; on the team pages ids 152 to 165
     * map to team indices 0 to 13 by subtracting 152, and -1 marks a removed entry.
     */
    public int[] itemIds;
    /**
     * Set when sound is switched on in options; entering state 5 or 13 then plays sound 3 once and
     * clears it, and backing out of options clears it without playing.
     */
    public boolean soundJustEnabled;
    /**
     * Static id used as both the main-menu item and the title of state 16; the constructor picks
     * 233, 234 or 235 from the midlet's text.
     */
    public static int moreGamesId;
    /**
     * Last four key codes seen on the about page, oldest first; starts as zeros, so at least four
     * key presses are needed before a match is possible.
     */
    public int[] keyHistory;
    /**
     * One row per team index 0 to 13, each holding five ratings; drawTeamPicker draws each rating
     * as a bar filled rating × (bar width / 10) pixels wide.
     */
    public static int[][] statRatings;
    /**
     * Both picking flags are rewritten on every team-picker frame and cleared on every state
     * change; whichever is true marks the name that blinks.
     */
    public boolean pickingHomeTeam;
    public boolean pickingAwayTeam;
    /**
     * Advances once per picker frame and goes back to 0 after passing 50; a picked name shows
     * while the counter mod 10 is below 5, so it is on for 5 frames and off for 5.
     */
    public int blinkCounter;

    /**
     * Creates the menu and empty image holders; images are filled later by loadStateImages, so
     * drawing before that sees empty images.
     */
    public CricketScreen()
    {
        pickingHomeTeam = false;
        pickingAwayTeam = false;
        blinkCounter = 0;
        keyHistory = new int[4];
        // Fixes the frame pacing used by Timing for this screen.
        Timing.frameDelay = 30L;
        Timing.fixedFrame = true;
        context = (GameContext)getGameContext();
        menu = new Menu();
        // The first return to the menus lands on the first row.
        GameContext.returnMenuSelection = 0;
        statNamesImage = new IndexedImage();
        footerImage = new IndexedImage();
        portraitFrameImage = new IndexedImage();
        arrowImage = new IndexedImage();
        logoImage = new IndexedImage();
        itemIds = null;
        lastItems = null;
        optionIndex = 0;
        soundJustEnabled = false;
        // The text is compared in upper and title case; any other text falls back to id 233.
        if (CricketMidlet.moreGamesText.equals("MORE GLU GAMES") || CricketMidlet.moreGamesText.equals("More Glu Games"))
        {
            moreGamesId = 234;
        } else
        if (CricketMidlet.moreGamesText.equals("MORE GAMES") || CricketMidlet.moreGamesText.equals("More Games"))
        {
            moreGamesId = 235;
        } else
        {
            moreGamesId = 233;
        }
    }

    /**
     * Only the menu is freed here; the five images are released in releaseImages.
     */
    public void destroy()
    {
        menu.destroy();
    }

    /**
     * Must run after menu.setItems so itemIds reflects the page just built; drawTeamPicker indexes
     * this array with the page's selected row.
     */
    public void refreshItems()
    {
        if (itemIds != null)
        {
            itemIds = null;
        }
        itemIds = menu.getItemIds();
    }

    /**
     * Styles and lays out the shared text box, then loads the text. Style and layout are read into
     * the shared GameContext objects, changed and written back, so any fields not set here keep
     * their current values. Scrolling pages get line spacing 6 and scroll direction -1 from
     * position 0; static pages get neither. Callers pass anchor 136 for scrolling text and 162 for
     * static text.
     */
    public void showMessage(byte text[], boolean scrolling, int anchor)
    {
        GameContext.textBox.renderer.getStyle(GameContext.fontStyle);
        GameContext.fontStyle.fontId = Menu.bodyFont;
        GameContext.fontStyle.color = menu.textColor;
        GameContext.fontStyle.highlightColor = menu.outlineColor;
        GameContext.textBox.renderer.setStyle(GameContext.fontStyle);
        GameContext.textBox.getLayout(GameContext.textLayout);
        GameContext.textLayout.anchor = anchor;
        if (scrolling)
        {
            GameContext.textLayout.lineSpacing = 6;
            GameContext.textLayout.scrollDirection = -1;
            GameContext.textLayout.scrollPosition = 0;
        } else
        {
            GameContext.textLayout.scrollDirection = 0;
            GameContext.textLayout.scrollPosition = 0;
            GameContext.textLayout.lineSpacing = 0;
        }
        GameContext.textLayout.centered = false;
        GameContext.textLayout.clipped = false;
        GameContext.textBox.setLayout(GameContext.textLayout);
        GameContext.textBox.setText(text, null);
    }

    /**
     * Builds the page for a state and makes it current. With resetSelection false the page keeps
     * its saved selection, which is how back navigation and in-place refreshes keep the cursor
     * where it was. Some cases call changeState again (saved game present, or no save to offer),
     * so the state can move on before this call returns.
     */
    public void changeState(int state, boolean resetSelection)
    {
        // -1 means no state (after reset()); it is treated as the main menu with the selection
        // reset.
        if (state == -1)
        {
            state = previousState = 0;
            currentState = 0;
            resetSelection = true;
        }
        // previousState is recorded before currentState changes, so it always holds the state
        // being left.
        previousState = currentState;
        currentState = state;
        // Common defaults are restored on every change so that settings made for one page do not
        // leak into the next, such as mode 1 from the team pickers or 7 rows from the groups
        // table.
        GameContext.resetRenderer(GameContext.textRenderer);
        GameContext.resetTextBox(GameContext.textBox);
        menu.setMaxRows(8);
        menu.setMode(0);
        menu.setAlignment((byte)1, (byte)0, (byte)0);
        menu.setColors(-2241903, -1, -10944503, -1, -16777216);
        menu.setScrollable(false);
        if (resetSelection)
        {
            menu.pages[state].reset();
        }
        Menu.mainMenuActive = false;
        int rows = 8;
        // The three scrolling-text pages use the message area; every other page gets an 8-row list
        // unless its case changes it.
        if (state == 2 || state == 3 || state == 7)
        {
            menu.setMessageArea(GameContext.messageBounds);
        } else
        {
            menu.setVisibleRows(rows);
        }
        // Picker flags and the blink phase start over on every page, so a new picker begins with
        // its name visible.
        pickingHomeTeam = false;
        pickingAwayTeam = false;
        blinkCounter = 0;
        // Leaving the main menu stops whatever is playing; the main-menu case restarts track 0
        // itself.
        if (state != 0)
        {
            context.sound.stop();
            SoundPlayer.currentSound = -1;
        }
        switch (state)
        {
        // Builds the main menu. ids and itemNextStates are parallel arrays, so each item's target
        // state sits at the same index: with the extra games entry, 14→6, 31→6, 50→10,
        // moreGamesId→16, 15→5, 16→2, 17→3 and 18→4. Without it, that entry is dropped from both
        // arrays and 7 items remain.
        case 0:
            Menu.mainMenuActive = true;
            if (SoundPlayer.soundEnabled)
            {
                context.sound.stop();
                context.sound.play((byte)0);
            }
            int ids[] = {
                14, 31, 50, moreGamesId, 15, 16, 17, 18
            };
            int itemNextStates[] = {
                6, 6, 10, 16, 5, 2, 3, 4
            };
            if (!CricketMidlet.showMoreGames)
            {
                ids = (new int[] {
                    14, 31, 50, 15, 16, 17, 18
                });
                itemNextStates = (new int[] {
                    6, 6, 10, 5, 2, 3, 4
                });
            }
            int count = ids.length;
            menu.setVisibleRows(count);
            // No mode is chosen yet; handleSelectKey sets it from the item picked.
            GameContext.gameMode = -1;
            menu.setupPage(state, ids, itemNextStates, 54, -1, count, -1, -1, 1, -1);
            menu.setItems(state, ids, count);
            menu.setListHeight(menu.getContentBounds().height);
            lastTapped = -1;
            // Set only once, from the banner height, so later visits keep the same title position.
            if (Menu.titleY == 0)
            {
                Menu.titleY = GameContext.topBanner.height;
            }
            break;

        // Static text page filling the area between the title bar and the soft-key bar. For
        // example, screen height 320, banner 40, title bar 30 and soft keys 20 give y = 70 and
        // height = 320 − 70 − 20 = 230. Only select key 27 acts here, and it closes the app.
        case 4:
            Rect2 rect = new Rect2();
            rect.x = 0;
            rect.y = GameContext.topBanner.height + Menu.titleBar.height;
            rect.width = GameContext.screenWidth;
            rect.height = (GameContext.screenHeight - rect.y) - GameContext.getSoftKeyBarHeight();
            menu.setBounds(rect);
            GameContext.setClip(GameContext.textBox.renderer, rect);
            showMessage(GameContext.strings[96].getBytes(), false, 162);
            menu.setupPage(state, null, null, 59, -2, 0, -1, 0, 3, 4);
            break;

        // Loading state: update keeps loading set and switches to screen 2 once the timer, reset
        // here, reports a total of at least 0.5.
        case 14:
            CricketGame.loading = true;
            CricketGame.loadStage = 1;
            context.sound.stop();
            GameContext.timer.reset();
            break;

        // Info text is loaded from its string bank only when needed and dropped again after use,
        // so each visit reloads it; entry 1 is shown.
        case 2:
            if (GameContext.infoStrings == null)
            {
                GameContext.infoStrings = new String[context.getStringCount(39939)];
                context.loadStrings(39939, GameContext.infoStrings);
            }
            byte infoText[] = GameContext.infoStrings[1].getBytes();
            showMessage(infoText, true, 136);
            GameContext.textBox.setText(infoText, null);
            menu.setupPage(state, null, null, 57, -2, 0, -1, 0, -1, 6);
            GameContext.infoStrings = null;
            break;

        // The about text is productName, aboutStrings[1], productVersion and aboutStrings[2],
        // joined in that order. The cheat sequence is only watched while this page is current.
        case 3:
            if (GameContext.aboutStrings == null)
            {
                GameContext.aboutStrings = new String[context.getStringCount(39936)];
                context.loadStrings(39936, GameContext.aboutStrings);
            }
            byte aboutText[] = (new StringBuffer()).append(context.productName).append(GameContext.aboutStrings[1]).append(context.productVersion).append(GameContext.aboutStrings[2]).toString().getBytes();
            showMessage(aboutText, true, 136);
            GameContext.textBox.setText(aboutText, null);
            menu.setupPage(state, null, null, 58, -2, 0, -1, 0, -1, 6);
            GameContext.aboutStrings = null;
            break;

        // Each entry's id is the label for the option's current value, for example soundOptionId
        // switches between 19 and 20. The page's next state is 5, so selecting an entry rebuilds
        // this page without resetting the selection; that refreshes the label and, if sound was
        // just switched on, plays sound 3 once.
        case 5:
            context.sound.stop();
            SoundPlayer.currentSound = -1;
            if (soundJustEnabled)
            {
                context.sound.play((byte)3);
                soundJustEnabled = false;
            }
            int optionIds[] = {
                GameContext.soundOptionId, GameContext.effectsOptionId, GameContext.vibrationOptionId
            };
            int optionCount = optionIds.length;
            // Without vibration, the list shrinks to 2 and the third slot becomes -1.
            if (!CricketGame.vibrationSupported)
            {
                optionCount--;
                optionIds[2] = -1;
            }
            menu.setupPage(state, optionIds, null, 56, -1, optionCount, 5, 0, 1, 6);
            menu.setItems(state, optionIds, optionCount);
            break;

        // If a saved game exists for the chosen mode, two choices are offered: item 40 sets
        // continueSaved and item 39 clears it (see handleSelectKey). Mode 0 uses title 55 and goes
        // next to 9; mode 1 uses title 75 and goes next to 7. With no save, the page is skipped
        // and changeState runs again for state 9, or, in mode 1, for state 7 after the tournament
        // stage is set to 0.
        case 6:
            if (GameContext.saveData.hasSavedGame(GameContext.gameMode))
            {
                int choiceIds[] = {
                    39, 40
                };
                int choiceCount = choiceIds.length;
                if (!GameContext.saveData.hasSavedGame(GameContext.gameMode))
                {
                    choiceIds[1] = -1;
                }
                int nextState = -1;
                int title = -1;
                context.continueSaved = false;
                if (GameContext.gameMode == 0)
                {
                    nextState = 9;
                    title = 55;
                } else
                if (GameContext.gameMode == 1)
                {
                    nextState = 7;
                    title = 75;
                }
                menu.setupPage(state, choiceIds, null, title, -1, choiceCount, nextState, 0, 2, 6);
                menu.setItems(state, choiceIds, choiceCount);
            } else
            {
                context.continueSaved = false;
                if (GameContext.gameMode == 0)
                {
                    changeState(9, true);
                } else
                if (GameContext.gameMode == 1)
                {
                    GameContext.tournament.setStage(0);
                    changeState(7, true);
                }
            }
            break;

        // Home-team picker. When continuing a saved game it goes straight to loading (state 14)
        // instead.
        case 9:
            if (!context.continueSaved)
            {
                // Resets the team order to the identity, 0 to 13.
                for (int team = 13; team >= 0; team--)
                {
                    GameContext.teamOrder[team] = team;
                }

                int teamIds[] = {
                    152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 
                    162, 163, 164, 165
                };
                int teamCount = teamIds.length;
                int nextState = -1;
                int prevState = -1;
                // Mode 0 goes on to the opponent picker (12) and back to the saved-game prompt (6)
                // if a save exists, otherwise back to the main menu (0). Mode 1 goes on to the
                // groups table (8) and back to the tournament intro (7) either way.
                if (!GameContext.saveData.hasSavedGame(GameContext.gameMode))
                {
                    if (GameContext.gameMode == 0)
                    {
                        nextState = 12;
                        prevState = 0;
                    } else
                    if (GameContext.gameMode == 1)
                    {
                        nextState = 8;
                        prevState = 7;
                    }
                } else
                if (GameContext.gameMode == 0)
                {
                    nextState = 12;
                    prevState = 6;
                } else
                if (GameContext.gameMode == 1)
                {
                    nextState = 8;
                    prevState = 7;
                }
                menu.setMode(1);
                menu.setupPage(state, teamIds, null, 60, -1, teamCount, nextState, prevState, 2, 6);
                menu.setItems(state, teamIds, teamCount);
                refreshItems();
                // The home team follows the selected row at once: for example, selected id 155
                // gives team 155 − 152 = 3.
                GameContext.homeTeam = menu.items[menu.pages[currentState].selected].id - 152;
                GameContext.matchSetup.setTeam(0, GameContext.homeTeam);
            } else
            {
                changeState(14, false);
            }
            break;

        // Opponent picker. Only mode 0 gets next state 13 and previous state 9; other modes leave
        // both at -1.
        case 12:
            for (int team = 13; team >= 0; team--)
            {
                GameContext.teamOrder[team] = team;
            }

            int opponentIds[] = {
                152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 
                162, 163, 164, 165
            };
            // the home team cannot also be picked as opponent
            opponentIds[GameContext.homeTeam] = -1;
            int opponentCount = opponentIds.length;
            int opponentNext = -1;
            int opponentPrev = -1;
            if (GameContext.gameMode == 0)
            {
                opponentNext = 13;
                opponentPrev = 9;
            }
            menu.setMode(1);
            menu.setupPage(state, opponentIds, null, 60, -1, opponentCount, opponentNext, opponentPrev, 2, 6);
            menu.setItems(state, opponentIds, opponentCount);
            refreshItems();
            // awayTeam comes from whatever row the page has selected on entry; the left and right
            // keys then keep it off the removed slot.
            GameContext.awayTeam = menu.items[menu.pages[currentState].selected].id - 152;
            GameContext.matchSetup.setTeam(1, GameContext.awayTeam);
            break;

        // Tournament intro text (info entry 3). Back goes to 6 if a save exists, otherwise to 0,
        // and select goes to the home picker; a continued save goes straight to loading.
        case 7:
            if (GameContext.infoStrings == null)
            {
                GameContext.infoStrings = new String[context.getStringCount(39939)];
                context.loadStrings(39939, GameContext.infoStrings);
            }
            byte tourText[] = GameContext.infoStrings[3].getBytes();
            showMessage(tourText, true, 136);
            GameContext.textBox.setText(tourText, null);
            GameContext.infoStrings = null;
            if (!context.continueSaved)
            {
                menu.setupPage(state, null, null, 88, -2, -1, 9, GameContext.saveData.hasSavedGame(GameContext.gameMode) ? 6 : 0, 2, 6);
            } else
            {
                changeState(14, false);
            }
            break;

        // Groups table page: 7 rows with the list moved down 25 pixels; next is match settings
        // (13) and back is the home picker (9). update draws the table itself.
        case 8:
            for (int team = 13; team >= 0; team--)
            {
                GameContext.teamOrder[team] = team;
            }

            menu.setMaxRows(7);
            menu.setVisibleRows(7);
            menu.listBounds.y += 25;
            menu.setupPage(state, null, null, 76, -2, 0, 13, 9, 2, 6);
            break;

        // Level list of 20 entries, all labelled with id 50. The list starts unfocused, so up and
        // down keys are ignored until select focuses it.
        case 10:
            context.continueSaved = false;
            Prefs.levelListUnfocused = true;
            int levelIds[] = new int[20];
            for (int level = 0; level < levelIds.length; level++)
            {
                levelIds[level] = 50;
            }

            int levelCount = levelIds.length;
            int levelNext = 14;
            int levelTitle = 50;
            menu.setVisibleRows(levelCount);
            menu.setupPage(state, levelIds, null, levelTitle, -1, levelCount, levelNext, 0, 2, 6);
            menu.setItems(state, levelIds, levelCount);
            int selected = menu.pages[currentState].selected;
            // If the saved selection lies below the first window, the rows are shifted so it
            // becomes the bottom visible row; for example, with 8 visible rows and selection 11,
            // firstRow = 4 and rows 4 to 11 are shown.
            if (selected >= menu.visibleRows)
            {
                int firstRow = selected - (menu.visibleRows - 1);
                for (int row = 0; row < menu.visibleRows; row++)
                {
                    menu.rowIndices[row] = firstRow++;
                }
            }
            break;

        // Static text page (string 236) for the extra-games link, in the highlight colour. Next
        // and back both lead to the main menu; select opens the link first.
        case 16:
            byte moreText[] = GameContext.strings[236].getBytes();
            Rect2 moreRect = new Rect2();
            moreRect.x = 0;
            moreRect.y = GameContext.topBanner.height + Menu.titleBar.height;
            moreRect.width = GameContext.screenWidth;
            moreRect.height = (GameContext.screenHeight - moreRect.y) - GameContext.getSoftKeyBarHeight();
            menu.setBounds(moreRect);
            GameContext.setClip(GameContext.textBox.renderer, moreRect);
            showMessage(moreText, false, 162);
            GameContext.setTextColor(GameContext.textBox.renderer, menu.highlightColor);
            menu.setupPage(state, null, null, moreGamesId, -2, 0, 0, 0, 3, 4);
            break;

        // Static text page (string 237) shown before a new game. The title uses the same ids as
        // the main-menu entries: 14 for mode 0, otherwise 31. Select (key 27) starts the game and
        // back returns to 6.
        case 15:
            int helpTitle = -1;
            if (GameContext.gameMode == 0)
            {
                helpTitle = 14;
            } else
            {
                helpTitle = 31;
            }
            Rect2 helpRect = new Rect2();
            helpRect.x = 0;
            helpRect.y = GameContext.topBanner.height + Menu.titleBar.height;
            helpRect.width = GameContext.screenWidth;
            helpRect.height = (GameContext.screenHeight - helpRect.y) - GameContext.getSoftKeyBarHeight();
            menu.setBounds(helpRect);
            GameContext.setClip(GameContext.textBox.renderer, helpRect);
            showMessage(GameContext.strings[237].getBytes(), false, 162);
            GameContext.setTextColor(GameContext.textBox.renderer, menu.highlightColor);
            menu.setupPage(state, null, null, helpTitle, -2, 0, -1, 0, 3, 4);
            break;

        // Match settings. Defaults are set again on every visit: batting aid on with label 48,
        // batOrBowlFirst 0, and 5 overs (10 in mode 1). Item 41 changes overs, 47 the batting aid
        // and 227 who goes first, all with the left and right keys.
        case 13:
            context.sound.stop();
            SoundPlayer.currentSound = -1;
            Flags.battingAidOn = true;
            GameContext.battingAidOptionId = 48;
            Flags.batOrBowlFirst = 0;
            GameContext.overs = 5;
            if (GameContext.gameMode == 1)
            {
                GameContext.overs = 10;
            }
            if (soundJustEnabled)
            {
                context.sound.play((byte)3);
                soundJustEnabled = false;
            }
            int matchNext = 14;
            // Back returns to the opponent picker, or to the groups table in mode 1; select goes
            // to loading.
            int matchPrev = 12;
            if (GameContext.gameMode == 1)
            {
                matchPrev = 8;
            }
            int matchIds[] = {
                41, 47, 227
            };
            int matchCount = matchIds.length;
            menu.setupPage(state, matchIds, null, 15, -1, matchCount, matchNext, matchPrev, 2, 6);
            menu.setItems(state, matchIds, matchCount);
            break;

        default:
            break;
        }
        // Uses currentState rather than state, so after a nested changeState it refreshes the
        // state that finally became current.
        updateOptionIndex(currentState);
    }

    /**
     * Sets optionIndex from the selected item's id. Only match settings and options change it;
     * every other state leaves it as it is. On match settings, 41 and 227 give 1 and 47 gives 0;
     * on options, each pair of labels maps to its row, 0 to 2.
     */
    public void updateOptionIndex(int state)
    {
        if (state == -1)
        {
            return;
        }
        int id = menu.items[menu.pages[state].selected].id;
        switch (state)
        {
        default:
            break;

        case 0:
            switch (id)
            {
            default:
                break;
            }
            break;

        case 13:
            switch (id)
            {
            case 41:
                optionIndex = 1;
                break;

            case 47:
                optionIndex = 0;
                break;

            case 227:
                optionIndex = 1;
                break;
            }
            break;

        case 5:
            switch (id)
            {
            case 19:
            case 20:
                optionIndex = 0;
                break;

            case 21:
            case 22:
                optionIndex = 1;
                break;

            case 51:
            case 52:
                optionIndex = 2;
                break;
            }
            break;

        case 6:
            switch (id)
            {
            default:
                break;
            }
            break;
        }
    }

    /**
     * After this, currentState is -1, so the next changeState(-1) rebuilds the main menu with a
     * fresh selection.
     */
    public void reset()
    {
        previousState = -1;
        currentState = -1;
        menu.reset();
    }

    /**
     * Routes a key code: 1 and 18 move up, 2 and 20 move left, 5 and 22 move right, 6 and 24 move
     * down, 8, 21 and 27 select, and 29 goes back. On the about page every key is also fed to
     * checkCheatCode before its normal handling.
     */
    public void handleKey(int key)
    {
        if (currentState == 3)
        {
            checkCheatCode(key);
        }
        switch (key)
        {
        case 1:
        case 18:
        {
            boolean skipUpdate = false;
            // While the level list is unfocused, the up key does nothing.
            if (currentState == 10 && Prefs.levelListUnfocused)
            {
                return;
            }
            // Prefs.level is the index to jump to; if it lies below the first window, the rows are
            // shifted so it becomes the bottom visible row, as in changeState.
            if (currentState == 10 && menu.pages[currentState].selected == 0)
            {
                // wrap from the first level to the last unlocked one
                menu.pages[currentState].selected = Prefs.level;
                int selected = menu.pages[currentState].selected;
                if (selected >= menu.visibleRows)
                {
                    int firstRow = selected - (menu.visibleRows - 1);
                    for (int row = 0; row < menu.visibleRows; row++)
                    {
                        menu.rowIndices[row] = firstRow++;
                    }
                }
            } else
            {
                menu.moveUp(currentState);
            }
            // The team pickers change team only with left and right, so up and down there skip the
            // option refresh.
            switch (currentState)
            {
            case 9:
            case 12:
                skipUpdate = true;
                break;
            }
            if (!skipUpdate && menu.getItemCount() > 0)
            {
                updateOptionIndex(currentState);
            }
            break;
        }

        // Moves left, then updates what depends on the row. On match settings the selected row's
        // value is stepped down instead of the cursor mattering: in mode 1 overs go
        // 10→50→40→20→10; otherwise they drop by 5 and go from 5 to 20 (5 − 5 = 0 < 5). Who goes
        // first alternates between 0 and 1.
        case 2:
        case 20:
            menu.moveLeft(currentState);
            switch (currentState)
            {
            // The home team follows the carousel at once, so the picker shows the new team on the
            // next frame.
            case 9:
                GameContext.homeTeam = menu.items[menu.pages[currentState].selected].id - 152;
                GameContext.matchSetup.setTeam(0, GameContext.homeTeam);
                break;

            // While the level list is unfocused, left toggles the batting aid.
            case 10:
                if (Prefs.levelListUnfocused)
                {
                    Flags.battingAidOn = !Flags.battingAidOn;
                }
                break;

            case 12:
                // The removed home-team slot is stepped over with a second move: for example, home
                // team 4 with the opponent on 5, left lands on slot 4 (-1) and moves on to 3.
                if (menu.items[menu.pages[currentState].selected].id == -1)
                {
                    menu.moveLeft(currentState);
                }
                GameContext.awayTeam = menu.items[menu.pages[currentState].selected].id - 152;
                GameContext.matchSetup.setTeam(1, GameContext.awayTeam);
                break;

            case 13:
            {
                int selected = menu.pages[currentState].selected;
                switch (menu.items[selected].id)
                {
                case 41:
                    if (GameContext.gameMode == 1)
                    {
                        if (GameContext.overs == 10)
                        {
                            GameContext.overs = 50;
                        } else
                        if (GameContext.overs == 20)
                        {
                            GameContext.overs = 10;
                        } else
                        if (GameContext.overs == 40)
                        {
                            GameContext.overs = 20;
                        } else
                        if (GameContext.overs == 50)
                        {
                            GameContext.overs = 40;
                        }
                        break;
                    }
                    GameContext.overs -= 5;
                    if (GameContext.overs < 5)
                    {
                        GameContext.overs = 20;
                    }
                    break;

                case 47:
                    Flags.battingAidOn = !Flags.battingAidOn;
                    break;

                case 227:
                    Flags.batOrBowlFirst--;
                    if (Flags.batOrBowlFirst < 0)
                    {
                        Flags.batOrBowlFirst = 1;
                    }
                    break;
                }
                menu.pages[currentState].selected = selected;
                break;
            }
            }
            // After any left key, the label is set to match the flag again: 48 when the batting
            // aid is on, 49 when it is off.
            GameContext.battingAidOptionId = 48;
            if (!Flags.battingAidOn)
            {
                GameContext.battingAidOptionId = 49;
            }
            break;

        // Mirror of the left key. In mode 1 overs go 10→20→40→50→10; otherwise they rise by 5 and
        // go from 20 back to 5 (20 + 5 = 25 > 20), so the values are 5, 10, 15 and 20.
        case 5:
        case 22:
            menu.moveRight(currentState);
            switch (currentState)
            {
            case 9:
                GameContext.homeTeam = menu.items[menu.pages[currentState].selected].id - 152;
                GameContext.matchSetup.setTeam(0, GameContext.homeTeam);
                break;

            case 10:
                if (Prefs.levelListUnfocused)
                {
                    Flags.battingAidOn = !Flags.battingAidOn;
                }
                break;

            case 12:
                if (menu.items[menu.pages[currentState].selected].id == -1)
                {
                    menu.moveRight(currentState);
                }
                GameContext.awayTeam = menu.items[menu.pages[currentState].selected].id - 152;
                GameContext.matchSetup.setTeam(1, GameContext.awayTeam);
                break;

            case 13:
            {
                int selected = menu.pages[currentState].selected;
                switch (menu.items[selected].id)
                {
                case 41:
                    if (GameContext.gameMode == 1)
                    {
                        if (GameContext.overs == 10)
                        {
                            GameContext.overs = 20;
                        } else
                        if (GameContext.overs == 20)
                        {
                            GameContext.overs = 40;
                        } else
                        if (GameContext.overs == 40)
                        {
                            GameContext.overs = 50;
                        } else
                        if (GameContext.overs == 50)
                        {
                            GameContext.overs = 10;
                        }
                        break;
                    }
                    GameContext.overs += 5;
                    if (GameContext.overs > 20)
                    {
                        GameContext.overs = 5;
                    }
                    break;

                case 47:
                    Flags.battingAidOn = !Flags.battingAidOn;
                    break;

                case 227:
                    Flags.batOrBowlFirst++;
                    if (Flags.batOrBowlFirst >= 2)
                    {
                        Flags.batOrBowlFirst = 0;
                    }
                    break;
                }
                menu.pages[currentState].selected = selected;
                break;
            }
            }
            // After any right key, the label is set to match the flag again: 48 when the batting
            // aid is on, 49 when it is off.
            GameContext.battingAidOptionId = 48;
            if (!Flags.battingAidOn)
            {
                GameContext.battingAidOptionId = 49;
            }
            break;

        case 6:
        case 24:
        {
            boolean skipUpdate = false;
            if (currentState == 10 && Prefs.levelListUnfocused)
            {
                return;
            }
            // A selection at or past Prefs.level counts as the last unlocked level.
            if (currentState == 10 && menu.pages[currentState].selected >= Prefs.level)
            {
                // wrap from the last unlocked level back to the first
                menu.pages[currentState].selected = 0;
                // The window goes back to the top so that row 0 is visible again.
                menu.scrollToTop();
            } else
            {
                menu.moveDown(currentState);
                if (currentState == 10)
                {
                    int selected = menu.pages[currentState].selected;
                    // If moving down took the selection past the window, the rows are shifted so
                    // it becomes the bottom row: with 8 visible rows, top row 0 and selection 8,
                    // firstRow = 1 and rows 1 to 8 are shown.
                    if (selected >= menu.visibleRows + menu.rowIndices[0])
                    {
                        int firstRow = selected - (menu.visibleRows - 1);
                        for (int row = 0; row < menu.visibleRows; row++)
                        {
                            menu.rowIndices[row] = firstRow++;
                        }
                    }
                }
            }
            // The team pickers change team only with left and right, so up and down there skip the
            // option refresh.
            switch (currentState)
            {
            case 9:
            case 12:
                skipUpdate = true;
                break;
            }
            if (!skipUpdate && menu.getItemCount() > 0)
            {
                updateOptionIndex(currentState);
            }
            break;
        }

        case 8:
        case 21:
        case 27:
            handleSelectKey(key);
            break;

        case 29:
            handleBackKey(key);
            break;

        default:
            break;
        }
    }

    /**
     * Shifts the history one place towards index 0, appends the key, then compares all four
     * entries. After the keys 17, 20, 24, 17 in a row, everything is unlocked and Prefs.level
     * becomes 19, the last index of the 20-entry level list.
     */
    public void checkCheatCode(int key)
    {
        int sequence[] = {
            17, 20, 24, 17
        };
        for (int j = 0; j < sequence.length - 1; j++)
        {
            keyHistory[j] = keyHistory[j + 1];
        }

        keyHistory[sequence.length - 1] = key;
        boolean matched = true;
        for (int k = 0; k < sequence.length; k++)
        {
            if (sequence[k] != keyHistory[k])
            {
                matched = false;
            }
        }

        if (matched)
        {
            GameContext.cheatUnlocked = true;
            Flags.allUnlocked = true;
            Prefs.level = 19;
        }
    }

    /**
     * Per-frame work. The menu is painted unless loading is set. The team pickers and groups table
     * are drawn after it, so they sit on top, and the method then returns. In state 14, control
     * passes to screen 2 once the timer total reaches 0.5.
     */
    public void update()
    {
        GameContext.timer.tick();
        long elapsed = GameContext.timer.getDeltaMs();
        if (!CricketGame.loading)
        {
            GameContext.graphics.fill(0);
            menu.paint(currentState, elapsed, true);
        }
        if (currentState == 9 || currentState == 12)
        {
            GameContext.drawBackground();
            drawTeamPicker();
            return;
        }
        if (currentState == 8)
        {
            drawGroupsTable();
            return;
        }
        if (currentState == 14)
        {
            CricketGame.loading = true;
            if (GameContext.timer.getTotalTime() >= 0.5F)
            {
                switchScreen(2, true);
            }
        }
    }

    /**
     * Draws the two tournament groups of 7 teams: group 0 (teams 0 to 6) in the left column and
     * group 1 (teams 7 to 13) in the right column. Both columns start at the same y and advance by
     * the same row height 8 times, so the full-width row backgrounds drawn for the left column
     * also sit behind the right one. The home team's name ends with an asterisk.
     */
    public void drawGroupsTable()
    {
        Rect2 content = menu.getContentBounds();
        Rect2 list = menu.getListBounds();
        int fontHeight = GameContext.textRenderer.getHeight(Menu.bodyFont);
        int groupCount = 2;
        int gap = 4 + 1;
        int margin = 20;
        // Centres a block of 8 lines, each fontHeight + gap high, in the content area: content.y
        // 70, height 200 and font 12 give 17 × 8 − 5 = 131, and y = 100 + (−131 >> 1) + 70 = 100 −
        // 66 + 70 = 104.
        int y = (content.height >> 1) + (-((fontHeight + gap) * 8 - gap) >> 1) + content.y;
        // The team icon sheet holds one icon per team side by side, so icon t starts at x = t ×
        // iconWidth.
        int iconWidth = GameContext.teamIcons.getWidth() / MatchData.TEAMS;
        int iconHeight = GameContext.teamIcons.getHeight();
        int iconX = content.x + (margin >> 1);
        int textX = content.x + margin + iconWidth;
        Rect2 headerRect = new Rect2();
        Rect2 rowRect = new Rect2();
        // groupCount >> 1 is 1, so this loop draws only group 0; the second loop draws only group
        // 1.
        for (int group = 0; group < groupCount >> 1; group++)
        {
            GameContext.setFont(GameContext.textRenderer, Menu.bodyFont, -1);
            headerRect.setBounds(0, y, GameContext.screenWidth, fontHeight);
            GameContext.graphics.fillRect(headerRect, -16777216, true);
            GameContext.textRenderer.drawText(GameContext.graphics, textX, y, GameContext.strings[184 + group].getBytes(), 0, 8);
            y += Menu.rowImage.height;
            int team = group * 7;
            int end = team + 7;
            GameContext.setFont(GameContext.textRenderer, Menu.bodyFont, -1);
            for (; team < end; team++)
            {
                // The row image is drawn in two halves: the left half from its left edge and the
                // right half from its right end. Any row image at least half a screen wide
                // therefore spans the full screen width.
                GameContext.graphics.drawRegion(Menu.rowImage, 0, y, 0, 0, GameContext.screenWidth >> 1, Menu.rowImage.height, 0, 1);
                GameContext.graphics.drawRegion(Menu.rowImage, GameContext.screenWidth >> 1, y, Menu.rowImage.width - (GameContext.screenWidth >> 1), 0, GameContext.screenWidth >> 1, Menu.rowImage.height, 0, 1);
                if (team == GameContext.homeTeam)
                {
                    GameContext.textRenderer.drawText(GameContext.graphics, textX, y + (Menu.rowImage.height - fontHeight >> 1), (new StringBuffer()).append(GameContext.strings[168 + team]).append("*").toString().getBytes(), 0, 8);
                } else
                {
                    GameContext.textRenderer.drawText(GameContext.graphics, textX, y + (Menu.rowImage.height - fontHeight >> 1), GameContext.strings[168 + team].getBytes(), 0, 8);
                }
                GameContext.graphics.drawRegion(GameContext.teamIcons, iconX, y + (Menu.rowImage.height - GameContext.teamIcons.height >> 1), team * iconWidth, 0, iconWidth, iconHeight, 0, 0);
                y += Menu.rowImage.height;
            }

        }

        // The right column's name x is 2 pixels left of where the left column's offset would put
        // it.
        int rightIconX = (GameContext.screenWidth >> 1) + (margin >> 1);
        int rightTextX = ((GameContext.screenWidth >> 1) + margin + iconWidth) - 2;
        int rightY = (content.height >> 1) + (-((fontHeight + gap) * 8 - gap) >> 1) + content.y;
        for (int group = groupCount >> 1; group < groupCount; group++)
        {
            GameContext.setFont(GameContext.textRenderer, Menu.bodyFont, -1);
            headerRect.setBounds(0, rightY, GameContext.screenWidth, fontHeight);
            GameContext.textRenderer.drawText(GameContext.graphics, rightTextX, rightY, GameContext.strings[184 + group].getBytes(), 0, 8);
            rightY += Menu.rowImage.height;
            int team = group * 7;
            int end = team + 7;
            GameContext.setFont(GameContext.textRenderer, Menu.bodyFont, -1);
            for (; team < end; team++)
            {
                rowRect.setBounds(list.x, rightY, GameContext.screenWidth, fontHeight);
                if (team == GameContext.homeTeam)
                {
                    GameContext.textRenderer.drawText(GameContext.graphics, rightTextX, rightY + (Menu.rowImage.height - fontHeight >> 1), (new StringBuffer()).append(GameContext.strings[168 + team]).append("*").toString().getBytes(), 0, 8);
                } else
                {
                    GameContext.textRenderer.drawText(GameContext.graphics, rightTextX, rightY + (Menu.rowImage.height - fontHeight >> 1), GameContext.strings[168 + team].getBytes(), 0, 8);
                }
                GameContext.graphics.drawRegion(GameContext.teamIcons, rightIconX, rightY + (Menu.rowImage.height - GameContext.teamIcons.height >> 1), team * iconWidth, 0, iconWidth, iconHeight, 0, 0);
                rightY += Menu.rowImage.height;
            }

        }

        headerRect = null;
        rowRect = null;
        content = null;
        list = null;
    }

    /**
     * Draws the home or opponent picker over the menu. The drawing runs top to bottom: a title
     * with the picking label, a black bar holding both team names (and "vs" outside mode 1), five
     * stat bars next to the selected team's portrait, and a footer carousel of team icons and
     * logos. The selected team is read from itemIds, so refreshItems must have run for this page.
     */
    public void drawTeamPicker()
    {
        int portraitWidth = GameContext.teamPortraits.width / MatchData.TEAMS;
        int portraitHeight = GameContext.teamPortraits.height;
        GameContext.setFont(GameContext.textRenderer, Menu.titleFont, menu.highlightColor);
        int titleTextY = Menu.titleY + (Menu.titleBar.height - GameContext.textRenderer.getHeight(Menu.titleFont) >> 1);
        String pickLabel = "";
        if (currentState == 9)
        {
            pickLabel = "HOME";
        } else
        if (currentState == 12)
        {
            pickLabel = "OPPONENT";
        }
        GameContext.textRenderer.drawText(GameContext.graphics, Menu.titleX, titleTextY, (new StringBuffer()).append(pickLabel).append(" ").append(GameContext.strings[60]).toString().getBytes(), 0, 8);
        int iconWidth = GameContext.teamIcons.width / MatchData.TEAMS;
        int iconHeight = GameContext.teamIcons.height;
        int logoWidth = logoImage.width / MatchData.TEAMS;
        int logoHeight = logoImage.height;
        int vsWidth = GameContext.textRenderer.getStringWidth("vs".getBytes(), Menu.nameFont);
        int vsY = Menu.titleY + Menu.titleBar.height;
        int barCenter = vsY + (GameContext.textRenderer.getHeight(Menu.nameFont) >> 1);
        int barHeight = Menu.barImage.height;
        int barY = barCenter - (barHeight >> 1);
        int nameY = barY + (barHeight - GameContext.textRenderer.getHeight(Menu.nameFont) >> 1);
        GameContext.graphics.fillArea(0, barY, GameContext.screenWidth, barHeight, -16777216, true);
        if (GameContext.gameMode != 1)
        {
            GameContext.textRenderer.drawText(GameContext.graphics, GameContext.screenWidth - vsWidth >> 1, vsY, "vs".getBytes(), 0, 8);
        }
        String homeName = GameContext.strings[152 + GameContext.homeTeam];
        String awayName = GameContext.strings[152 + GameContext.awayTeam];
        int homeWidth = GameContext.textRenderer.getStringWidth(homeName.getBytes(), Menu.nameFont);
        int awayWidth = GameContext.textRenderer.getStringWidth(awayName.getBytes(), Menu.nameFont);
        // Each name is centred in its own region. With screen 240 and "vs" 20 wide, vsX = 110. A
        // home name 50 wide gets homeX = (110 − 50) >> 1 = 30, centred on 55 in the region 0 to
        // 110. An away name 50 wide gets awayX = (240 + 20 + 110 − 50) >> 1 = 160, centred on 185
        // in the region 130 to 240.
        int vsX = GameContext.screenWidth - vsWidth >> 1;
        int homeX = vsX - homeWidth >> 1;
        int awayX = GameContext.screenWidth + vsWidth + vsX - awayWidth >> 1;
        int homeColor = -1;
        int awayColor = -16777216;
        pickingHomeTeam = true;
        pickingAwayTeam = false;
        if (blinkCounter++ >= 50)
        {
            blinkCounter = 0;
        }
        // On the opponent page the name colours change and the away name blinks instead of the
        // home name.
        if (currentState == 12)
        {
            homeColor = -5066062;
            awayColor = -1;
            pickingHomeTeam = false;
            pickingAwayTeam = true;
        }
        // the team being picked blinks
        GameContext.setFont(GameContext.textRenderer, Menu.nameFont, homeColor);
        if (pickingHomeTeam)
        {
            if (blinkCounter % 10 < 5)
            {
                GameContext.textRenderer.drawText(GameContext.graphics, homeX, nameY, homeName.getBytes(), 0, 8);
            }
        } else
        {
            GameContext.textRenderer.drawText(GameContext.graphics, homeX, nameY, homeName.getBytes(), 0, 8);
        }
        GameContext.setFont(GameContext.textRenderer, Menu.nameFont, awayColor);
        if (pickingAwayTeam)
        {
            if (blinkCounter % 10 < 5)
            {
                GameContext.textRenderer.drawText(GameContext.graphics, awayX, nameY, awayName.getBytes(), 0, 8);
            }
        } else
        {
            GameContext.textRenderer.drawText(GameContext.graphics, awayX, nameY, awayName.getBytes(), 0, 8);
        }
        int statBarWidth = statNamesImage.width >> 1;
        // Splits the width left over after the portrait, stat labels and bars into sixths; one
        // sixth is the left margin of the portrait.
        int spacing = (GameContext.screenWidth - portraitWidth - statNamesImage.width - statBarWidth) / 6;
        int portraitY = barY + barHeight + 1 + (statRatings[0].length * Menu.barImage.height - GameContext.teamPortraits.height >> 1);
        int portraitX = spacing;
        int halfBar = barHeight >> 1;
        int statNamesX = portraitX + portraitWidth + halfBar;
        int rowsY = nameY + barHeight;
        int statBarX = statNamesX + statNamesImage.width + halfBar;
        int statCount = statRatings[0].length;
        int statBarHeight = Menu.rowImage.height / 3;
        // The bars show the home team on page 9 and the away team on page 12.
        int team = GameContext.homeTeam;
        if (currentState == 12)
        {
            team = GameContext.awayTeam;
        }
        for (int stat = 0; stat < statCount; stat++)
        {
            GameContext.graphics.drawRegion(Menu.rowImage, 0, rowsY + stat * Menu.rowImage.height, 0, 0, GameContext.screenWidth >> 1, Menu.rowImage.height, 0, 1);
            GameContext.graphics.drawRegion(Menu.rowImage, GameContext.screenWidth >> 1, rowsY + stat * Menu.rowImage.height, Menu.rowImage.width - (GameContext.screenWidth >> 1), 0, GameContext.screenWidth >> 1, Menu.rowImage.height, 0, 1);
            GameContext.graphics.fillArea(statBarX, rowsY + stat * Menu.barImage.height + (Menu.barImage.height - statBarHeight >> 1), statBarWidth, statBarHeight, -16777216, true);
            GameContext.graphics.fillArea(statBarX + 1, rowsY + stat * Menu.barImage.height + (Menu.barImage.height - statBarHeight >> 1), statBarWidth - 2, statBarHeight - 2, -1, true);
            // Fill width is rating × (statBarWidth / 10) in integer maths: a 40-pixel bar gives 4
            // pixels per point, so rating 7 fills 28 pixels.
            GameContext.graphics.fillArea(statBarX + 1, rowsY + stat * Menu.barImage.height + (Menu.barImage.height - statBarHeight >> 1), statRatings[team][stat] * (statBarWidth / 10), statBarHeight - 2, -1275389, true);
        }

        // The portrait is taken from the selected item id, so it follows the carousel directly.
        GameContext.graphics.drawRegion(GameContext.teamPortraits, portraitX, portraitY, (itemIds[menu.pages[currentState].selected] - 152) * portraitWidth, 0, portraitWidth, portraitHeight, 0, 1);
        int frameX = portraitX - (portraitFrameImage.width - portraitWidth >> 1);
        int frameY = portraitY - (portraitFrameImage.height - portraitHeight >> 1);
        GameContext.graphics.drawRegion(portraitFrameImage, frameX, frameY, 0, 0, portraitFrameImage.width, portraitFrameImage.height, 0, 1);
        GameContext.graphics.drawRegion(statNamesImage, statNamesX, rowsY, 0, 0, statNamesImage.width, statNamesImage.height, 0, 1);
        int footerX = 0;
        int footerY = barY + barHeight + 1 + statRatings[0].length * Menu.barImage.height;
        int arrowHeight = arrowImage.height;
        int arrowWidth = arrowImage.width;
        int arrowY = footerY + (footerImage.height - arrowImage.height >> 1);
        int leftArrowX = footerX + footerImage.width;
        int rightArrowX = leftArrowX + arrowImage.width + iconWidth;
        int firstIconX = leftArrowX + arrowWidth;
        int iconY = arrowY + (arrowHeight - (iconHeight + barHeight) >> 1);
        int logoX = firstIconX + (iconWidth - logoWidth >> 1);
        int logoY = iconY + iconHeight + (logoHeight >> 1);
        int stripeY = iconY + (GameContext.teamIcons.height >> 1);
        int shadowY = iconY + iconHeight + (logoY - (iconY + iconHeight) >> 1);
        int shadowHeight = footerY + footerImage.height - shadowY;
        GameContext.graphics.fillArea(0, footerY, GameContext.screenWidth, footerImage.height, -25088, true);
        GameContext.graphics.fillArea(0, footerY + 2, GameContext.screenWidth, footerImage.height - 2, -15436801, true);
        GameContext.graphics.fillArea(0, stripeY, GameContext.screenWidth, footerImage.height - (stripeY - iconY), -15118444, true);
        GameContext.graphics.fillArea(0, shadowY, GameContext.screenWidth, shadowHeight, -16777216, true);
        GameContext.graphics.drawRegion(footerImage, footerX, footerY, 0, 0, footerImage.width, footerImage.height, 0, 1);
        GameContext.graphics.drawRegion(arrowImage, leftArrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 0, 1);
        GameContext.graphics.drawRegion(arrowImage, rightArrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 1, 1);
        // The selection and item list are kept in fields for this frame's carousel.
        selectedItem = menu.pages[currentState].selected;
        prevSelected = selectedItem;
        itemCount = itemIds.length;
        lastItems = itemIds;
        int iconGap = arrowWidth >> 1;
        int scrWidth = GameContext.screenWidth - iconWidth;
        // carousel: the selected team first, the following ones to its right, wrapping around
        for (int k = 0; k < itemIds.length; k++)
        {
            if (k > selectedItem)
            {
                int xPos = rightArrowX - iconWidth + arrowWidth + (k - selectedItem) * iconWidth + (k - selectedItem) * iconGap;
                if (xPos + iconWidth < scrWidth)
                {
                    GameContext.graphics.drawRegion(GameContext.teamIcons, xPos, iconY, iconWidth * (itemIds[k] - 152), 0, iconWidth, iconHeight, 0, 1);
                    GameContext.graphics.drawRegion(logoImage, logoX + arrowWidth + (k - selectedItem) * iconWidth + (k - selectedItem) * iconGap, logoY, logoWidth * (itemIds[k] - 152), 0, logoWidth, logoHeight, 0, 1);
                }
            } else
            if (k < selectedItem)
            {
                int xPos = rightArrowX - iconWidth + arrowWidth + (itemIds.length - selectedItem + k) * iconWidth + (itemIds.length - selectedItem + k) * iconGap;
                if (xPos + iconWidth < scrWidth)
                {
                    GameContext.graphics.drawRegion(GameContext.teamIcons, xPos, iconY, iconWidth * (itemIds[k] - 152), 0, iconWidth, iconHeight, 0, 1);
                    GameContext.graphics.drawRegion(logoImage, logoX + arrowWidth + (itemIds.length - selectedItem + k) * iconWidth + (itemIds.length - selectedItem + k) * iconGap, logoY, logoWidth * (itemIds[k] - 152), 0, logoWidth, logoHeight, 0, 1);
                }
            } else
            {
                int xPos = firstIconX + (k - selectedItem) * iconWidth + (k - selectedItem) * iconGap;
                if (xPos + iconWidth < scrWidth)
                {
                    GameContext.graphics.drawRegion(GameContext.teamIcons, xPos, iconY, iconWidth * (itemIds[k] - 152), 0, iconWidth, iconHeight, 0, 1);
                    GameContext.graphics.drawRegion(logoImage, logoX + (k - selectedItem) * logoWidth + (k - selectedItem) * iconGap, logoY, logoWidth * (itemIds[k] - 152), 0, logoWidth, logoHeight, 0, 1);
                }
            }
        }

        // Soft keys are drawn last, over the carousel.
        GameContext.drawSoftKeys(1, 6, true, GameContext.graphics);
    }

    /**
     * Runs the state-specific select action, then, unless that action already took over, follows
     * the next state stored for the page. Going to a different state resets its selection;
     * re-entering the same state, as options does, keeps it so labels refresh in place.
     */
    public void handleSelectKey(int key)
    {
        boolean handled = false;
        switch (currentState)
        {
        default:
            break;

        case 0:
            switch (menu.items[menu.pages[currentState].selected].id)
            {
            // Only the two match entries and the level entry set a mode; every other entry leaves
            // it at -1.
            case 14:
                GameContext.gameMode = 0;
                break;

            case 31:
                GameContext.gameMode = 1;
                break;

            case 50:
                GameContext.gameMode = 2;
                break;

            default:
                GameContext.gameMode = -1;
                break;
            }
            break;

        case 4:
            // Only key 27 quits: saved data is closed, then the app is destroyed.
            if (key == 27)
            {
                handled = true;
                GameContext.saveData.close();
                CricketMidlet.getInstance().destroyApp(false);
            }
            break;

        // Each option id is the label of its current value, so selecting it switches to the other
        // label and value. Sound and effects are not saved here; the batting aid and vibration
        // write the settings at once.
        case 5:
            boolean save = false;
            switch (menu.items[menu.pages[currentState].selected].id)
            {
            case 19:
                GameContext.soundOptionId = 20;
                SoundPlayer.soundEnabled = false;
                context.sound.stop();
                soundJustEnabled = false;
                break;

            case 20:
                GameContext.soundOptionId = 19;
                SoundPlayer.soundEnabled = true;
                soundJustEnabled = true;
                break;

            case 21:
                GameContext.effectsOptionId = 22;
                break;

            case 22:
                GameContext.effectsOptionId = 21;
                break;

            case 48:
                Flags.battingAidOn = false;
                GameContext.battingAidOptionId = 49;
                save = true;
                break;

            case 49:
                Flags.battingAidOn = true;
                GameContext.battingAidOptionId = 48;
                save = true;
                break;

            case 51:
                CricketGame.vibrationEnabled = false;
                GameContext.vibrationOptionId = 52;
                save = true;
                break;

            case 52:
                CricketGame.vibrationEnabled = true;
                GameContext.vibrationOptionId = 51;
                // Vibrates once straight away when vibration is switched on.
                CricketGame.getInstance().vibrate();
                save = true;
                break;

            default:
                break;
            }
            if (save)
            {
                GameContext.saveData.saveSettings();
            }
            break;

        case 6:
            switch (menu.items[menu.pages[currentState].selected].id)
            {
            default:
                break;

            // Continue goes straight to loading; continueSaved is cleared again if no save exists
            // for the mode.
            case 40:
                context.continueSaved = true;
                switch (GameContext.gameMode)
                {
                default:
                    break;

                case 0:
                    changeState(14, true);
                    break;

                case 1:
                    changeState(14, true);
                    break;
                }
                if (!GameContext.saveData.hasSavedGame(GameContext.gameMode))
                {
                    context.continueSaved = false;
                }
                break;

            // A new game goes through the help page (15) first, for both modes.
            case 39:
                context.continueSaved = false;
                switch (GameContext.gameMode)
                {
                default:
                    break;

                case 0:
                    changeState(15, true);
                    break;

                case 1:
                    changeState(15, true);
                    break;
                }
                break;
            }
            break;

        case 10:
            // The highlighted level is recorded on every select; the first select only focuses the
            // list and returns.
            Prefs.selectedLevel = (byte)menu.pages[currentState].selected;
            if (Prefs.levelListUnfocused)
            {
                Prefs.levelListUnfocused = false;
                return;
            }
            break;

        case 15:
            // Keys 21 and 8 are ignored here; only key 27 starts the game.
            if (key == 21 || key == 8)
            {
                return;
            }
            handled = true;
            switch (GameContext.gameMode)
            {
            case 0:
                SettingsStore.flags[0] = false;
                break;

            case 1:
                SettingsStore.flags[1] = false;
                break;
            }
            // After clearing the mode's stored flag and resetting the match, mode 0 goes to the
            // home picker and mode 1 to the tournament intro.
            Flags.resetMatch();
            switch (GameContext.gameMode)
            {
            case 0:
                changeState(9, false);
                break;

            case 1:
                changeState(7, true);
                break;
            }
            break;

        case 16:
            // Keys 21 and 8 are ignored here; key 27 opens the link.
            if (key == 21 || key == 8)
            {
                return;
            }
            (new Thread(new Runnable() {

                public void run()
                {
                    try
                    {
                        ((GameCanvas)CricketGame.getInstance()).platformRequest(CricketMidlet.moreGamesUrl);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            })).start();
            break;
        }
        if (!handled && menu.hasNextState(currentState))
        {
            int next = menu.getNextState(currentState);
            boolean resetSelection;
            if (next != currentState)
            {
                resetSelection = true;
            } else
            {
                resetSelection = false;
            }
            changeState(next, resetSelection);
        }
    }

    /**
     * Runs state-specific back handling, then returns to the page's stored previous state with its
     * selection kept.
     */
    public void handleBackKey(int key)
    {
        boolean handled = false;
        switch (currentState)
        {
        default:
            break;

        case 5:
            soundJustEnabled = false;
            break;

        case 10:
            // Back first unfocuses a focused level list, staying on the page; only a second back
            // leaves it.
            if (!Prefs.levelListUnfocused)
            {
                Prefs.levelListUnfocused = true;
                return;
            }
            break;

        case 4:
            // Main-menu music is restarted when backing out of the quit page or the extra-games
            // page.
            if (SoundPlayer.soundEnabled)
            {
                context.sound.stop();
                context.sound.play((byte)0);
            }
            break;

        case 16:
            if (SoundPlayer.soundEnabled)
            {
                context.sound.stop();
                context.sound.play((byte)0);
            }
            break;

        case 15:
            handled = true;
            // Back from the help page returns to the saved-game prompt without resetting its
            // selection.
            changeState(6, false);
            break;
        }
        if (!handled && menu.hasPreviousState(currentState))
        {
            changeState(menu.getPreviousState(currentState), false);
        }
    }

    /**
     * Restores the menus after the screen is shown. While paused with keepState false, only the
     * timer is reset. Otherwise, with keepState false, the saved return state is rebuilt first and
     * its saved selection written afterwards, so page setup does not overwrite it. The images are
     * then loaded by resource id, and clearing loading lets update paint the menu again.
     */
    public void loadStateImages(boolean keepState)
    {
        if (CricketGame.isPaused() && !keepState)
        {
            GameContext.timer.reset();
            return;
        }
        if (!keepState)
        {
            menu.setSoftKeys(20, 17);
            changeState(GameContext.returnMenuState, false);
            menu.pages[GameContext.returnMenuState].selected = GameContext.returnMenuSelection;
        }
        context.loadMenuImages();
        logoImage.loadById(30722, null);
        arrowImage.loadById(30723, null);
        footerImage.loadById(30725, null);
        portraitFrameImage.loadById(30726, null);
        statNamesImage.loadById(30724, null);
        GameContext.timer.reset();
        CricketGame.getInstance().resumeAfterLoad();
        CricketGame.loading = false;
    }

    /**
     * Mirror of loadStateImages: while paused with keepState false, only the timer is reset.
     * Otherwise the five images are freed, and with keepState false the state and menu are reset
     * and freed as well. Sound is stopped in either of those cases.
     */
    public void releaseImages(boolean keepState)
    {
        if (CricketGame.isPaused() && !keepState)
        {
            GameContext.timer.reset();
            return;
        }
        logoImage.destroy();
        arrowImage.destroy();
        footerImage.destroy();
        portraitFrameImage.destroy();
        statNamesImage.destroy();
        if (!keepState)
        {
            reset();
            menu.destroy();
        }
        context.sound.stop();
    }

    /**
     * Fourteen rows of five ratings, in team-index order (item id minus 152); drawTeamPicker reads
     * row homeTeam or awayTeam.
     */
    static 
    {
        statRatings = (new int[][] {
            new int[] {
                9, 8, 9, 8, 9
            }, new int[] {
                7, 6, 5, 7, 7
            }, new int[] {
                6, 6, 7, 5, 8
            }, new int[] {
                8, 8, 7, 8, 8
            }, new int[] {
                4, 5, 4, 5, 5
            }, new int[] {
                6, 5, 4, 6, 6
            }, new int[] {
                3, 2, 2, 3, 5
            }, new int[] {
                8, 7, 7, 9, 7
            }, new int[] {
                7, 8, 9, 7, 9
            }, new int[] {
                7, 7, 8, 8, 8
            }, new int[] {
                5, 5, 6, 6, 7
            }, new int[] {
                5, 6, 5, 6, 6
            }, new int[] {
                4, 5, 5, 4, 7
            }, new int[] {
                3, 3, 4, 3, 7
            }
        });
    }
}
