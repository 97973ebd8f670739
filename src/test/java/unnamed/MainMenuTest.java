/*
 * The tests share one running game and its static state, so they run in name order. b_ and d_
 * change options and the level that z_ expects to read back, and z_ ends the game, so it must run
 * last. Each test reaches the main menu through Phone.mainMenu, picks items by string id, and
 * checks pages through CricketScreen.currentState.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import Default.CricketMidlet;

// J4 main menu, J20 options, J21 help/about, J26 cheat, J22 more games, J23 exit (YES last: it ends the MIDlet).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest
{
    @Test
    public void a_mainMenuListsEveryPageAndWraps()
    {
        Phone.mainMenu();
        Menu.Page page = Phone.page(0);
        // More Games is shown (Glu-Upsell-Enabled) with the jad's label "More Games" (235)
        assertArrayEquals(new int[] {14, 31, 50, 235, 15, 16, 17, 18}, page.ids);
        // Puts the selection on the first item wherever an earlier visit left it.
        while (page.selected != 0)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.UP);
        assertEquals("UP on the first item wraps to Exit", 7, page.selected);
        Phone.press(Phone.DOWN);
        assertEquals(0, page.selected);
        // Keypad digits are sent as character codes and queued like any other key.
        Phone.press('8');
        assertEquals("keypad 8 moves down", 1, page.selected);
        Phone.press('2');
        assertEquals("keypad 2 moves up", 0, page.selected);
    }

    @Test
    public void b_optionsToggleSoundEffectsAndVibration()
    {
        Phone.mainMenu();
        Phone.choose(15);
        Phone.awaitState(5);
        // The sound row holds id 19 or 20, whichever is current. The assertions flip it from
        // either value, and LSK flips it back.
        int sound = GameContext.soundOptionId;
        assertEquals(sound, Phone.page(5).ids[0]);
        Phone.press(Phone.FIRE);
        assertEquals(sound == 19 ? 20 : 19, GameContext.soundOptionId);
        assertEquals("soundEnabled means sound on", GameContext.soundOptionId == 19, SoundPlayer.soundEnabled);
        assertEquals("the row shows the new setting", GameContext.soundOptionId, Phone.page(5).ids[0]);
        Phone.press(Phone.LSK);
        assertEquals(sound, GameContext.soundOptionId);

        // The keypad '5' selects like FIRE: the effects row goes to 22, then FIRE returns it to
        // 21. z_ expects 21 to be kept.
        Phone.press(Phone.DOWN, '5');
        assertEquals(22, GameContext.effectsOptionId);
        assertEquals("selection stays on the toggled row", 1, Phone.page(5).selected);
        Phone.press(Phone.FIRE);
        assertEquals(21, GameContext.effectsOptionId);

        // The vibration row exists only when vibration is supported; otherwise the page has two
        // rows.
        if (CricketGame.vibrationSupported)
        {
            Phone.press(Phone.DOWN, Phone.FIRE);
            assertTrue(CricketGame.vibrationEnabled);
            assertEquals(51, GameContext.vibrationOptionId);
        }
        else
            assertEquals("no vibration row", 2, Phone.page(5).count);
        Phone.press(Phone.RSK);
        assertEquals(0, CricketScreen.currentState);
    }

    @Test
    public void c_helpAndAboutOpenAndBackReturnsToTheSameItem()
    {
        Phone.mainMenu();
        Phone.choose(16);
        assertEquals(2, CricketScreen.currentState);
        assertEquals(57, Phone.page(2).titleId);
        assertTrue("help text shown", GameContext.textBox.text.length > 0);
        Phone.press(Phone.RSK);
        assertEquals(0, CricketScreen.currentState);
        // After Back, the main menu's selection is still on the item that opened the page.
        assertEquals(16, Phone.page(0).ids[Phone.page(0).selected]);

        Phone.choose(17);
        assertEquals(3, CricketScreen.currentState);
        assertEquals(58, Phone.page(3).titleId);
        String about = new String(GameContext.textBox.text);
        // The text comes from the MIDlet properties.
        assertTrue(about, about.contains("Cricket") && about.contains("1.0.0")); // MIDlet-Name and MIDlet-Version
        Phone.press(Phone.RSK);
        assertEquals(0, CricketScreen.currentState);
    }

    @Test
    public void d_cheat1481OnAboutUnlocksEveryChallenge()
    {
        Phone.mainMenu();
        Phone.choose(16);
        // The code does nothing on the help page, which is state 2.
        Phone.press('1', '4', '8', '1');
        assertEquals("not on the help page", 0, Prefs.level);
        Phone.press(Phone.RSK);
        Phone.choose(17);
        // 1482 is not the code, so nothing unlocks. 1481 then sets level 19 while staying on the
        // about page.
        Phone.press('1', '4', '8', '2');
        assertFalse(Flags.allUnlocked);
        Phone.press('1', '4', '8', '1');
        assertEquals(19, Prefs.level);
        assertTrue(Flags.allUnlocked);
        assertTrue(GameContext.cheatUnlocked);
        assertEquals(3, CricketScreen.currentState);
    }

    @Test
    public void e_moreGamesAsksThenRequestsTheUpsellUrl()
    {
        Phone.mainMenu();
        // 235 opens a yes/no page in state 16.
        Phone.choose(235);
        assertEquals(16, CricketScreen.currentState);
        assertEquals(235, Phone.page(16).titleId);
        Phone.press(Phone.FIRE, '5');
        assertEquals("only the soft keys answer", 16, CricketScreen.currentState);
        Phone.press(Phone.RSK);
        assertEquals(0, CricketScreen.currentState);

        Phone.choose(235);
        Phone.press(Phone.LSK);
        assertEquals(0, CricketScreen.currentState);
        // LSK returns to the menu and asks the platform to open the address. The request shows up
        // in the messages collected by Phone.
        Phone.await("platformRequest of Glu-Upsell-URL",
                () -> Phone.messages.toString().contains("http://localhost:8080/games"));
        // settingsSaved is still false, so the MIDlet was not destroyed.
        assertFalse("the game goes on", CricketGame.settingsSaved);
    }

    @Test
    public void f_exitNoReturnsToTheMenu()
    {
        Phone.mainMenu();
        Phone.choose(18);
        assertEquals(4, CricketScreen.currentState);
        assertEquals(59, Phone.page(4).titleId);
        Phone.press(Phone.FIRE);
        assertEquals("FIRE does not confirm", 4, CricketScreen.currentState);
        Phone.press(Phone.RSK);
        assertEquals(0, CricketScreen.currentState);
        assertFalse(CricketGame.settingsSaved);
    }

    @Test
    public void z_exitYesSavesAndEndsTheMidlet()
    {
        Phone.mainMenu();
        Phone.choose(18);
        // LSK confirms. destroyApp saves the settings, then the MIDlet notifies that it has been
        // destroyed.
        Phone.press(Phone.LSK);
        Phone.await("destroyApp", () -> CricketGame.settingsSaved);
        Phone.await("notifyDestroyed: the emulator's launcher replaces the game",
                () -> MIDletBridge.getCurrentMIDlet() != CricketMidlet.instance);
        Phone.tap(Phone.UP);
        Phone.sleep(200);
        // A pressedCount of 1 means the UP tap is still queued, because no frame runs to handle
        // it.
        assertEquals("no frame runs after exit", 1, Phone.field(Phone.screen(1), BaseScreen.class, "pressedCount"));
        // Slot 0 is read as the settings record, and its first string is a fixed header.
        GameCanvas.readBuffer = Phone.game().readSlot(0);
        GameCanvas.readPos = 0;
        assertEquals("settings record written on exit", "ACME STUDIO", GameCanvas.readString());

        // the next start reads the options back as they were left (b_ and d_ changed them)
        int vibration = GameContext.vibrationOptionId;
        boolean sound = SoundPlayer.soundEnabled;
        // The fields are zeroed and sound is flipped first, so each assertion only passes if its
        // value came back from the record.
        GameContext.effectsOptionId = GameContext.vibrationOptionId = Prefs.level = 0;
        SoundPlayer.soundEnabled = !sound;
        GameContext.saveData.loadGameRecord();
        GameContext.saveData.loadSettingsRecord();
        // 21 was left by b_, and level 19 by d_.
        assertEquals(21, GameContext.effectsOptionId);
        assertEquals(vibration, GameContext.vibrationOptionId);
        assertEquals(19, Prefs.level);
        assertEquals(sound, SoundPlayer.soundEnabled);
    }
}
