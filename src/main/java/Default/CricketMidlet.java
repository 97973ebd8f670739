/*
 * Runs the cricket game as a MIDlet. The first startApp builds the game canvas, copies application
 * properties into static fields shared with the rest of the program and shows the canvas, while
 * later startApp calls resume it. Each lifecycle callback is forwarded to the canvas as event 2, 1
 * or 3.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CricketGame;
import unnamed.GameCanvas;
import unnamed.GameContext;

public class CricketMidlet extends MIDlet {

	public static CricketMidlet instance = null;
	public static boolean logoEnabled;
	public static String moreGamesText = "";
	public static GameCanvas gameCanvas;
	public static Display display;
	
	public static String upsellFlag = "";
	public static String moreGamesUrl;
	public static boolean showMoreGames;

	public CricketMidlet(){
	    instance = this;
	}
	
	public static CricketMidlet getInstance(){
	    return instance;
	}

	@Override
	public void startApp() {
		// A null canvas marks the first start; after that, startApp only resumes from a pause.
		if (null == this.gameCanvas){
			CricketMidlet.gameCanvas = new CricketGame(this);			
			
			if("true".equalsIgnoreCase(this.getAppProperty("Glu-Logo-Enabled")))
				this.logoEnabled = true;
			
			this.moreGamesText = this.getAppProperty("More-Games-String");
					
			CricketMidlet.upsellFlag = this.getAppProperty("Glu-Upsell-Enabled");
			// A missing flag becomes the marker "Invalid" so the equals checks below never see
			// null.
			if(upsellFlag == null || upsellFlag.equals("")) {
			    CricketMidlet.showMoreGames = false;
			    upsellFlag = "Invalid";
			}
			moreGamesUrl = this.getAppProperty("Glu-Upsell-URL");
			// The option needs both a non-empty URL and a flag of exactly "true" or "TRUE"; "True"
			// leaves it off.
			if(moreGamesUrl == null || moreGamesUrl .equals(""))
				CricketMidlet.showMoreGames = false;
			else if(upsellFlag.equals("true") || upsellFlag.equals("TRUE"))
				CricketMidlet.showMoreGames = true;
			else
				CricketMidlet.showMoreGames = false;
			
			System.out.println("moreGameURL :  " + moreGamesUrl + "  showGetMoreGames  : " + showMoreGames + "  Build.PLATFORM_REQUEST_SUPPORTED : " + true );
			
			CricketMidlet.display = Display.getDisplay(this);
			CricketMidlet.display.setCurrent(gameCanvas);
		}
		else{
			gameCanvas.showNotify();
			gameCanvas.onLifecycleEvent(2);
		}
	}

	@Override
	public void pauseApp() {
		gameCanvas.hideNotify();
		gameCanvas.onLifecycleEvent(1);
	}

	@Override
	public void destroyApp(boolean unconditional) {
		// Settings are saved only if not saved yet, and any save error is swallowed so event 3
		// still reaches the canvas.
		if(CricketGame.settingsSaved == false){
			try{
				GameContext.saveData.saveSettings();
			}catch (Exception e) {}
		}

		gameCanvas.onLifecycleEvent(3);
	}

}
