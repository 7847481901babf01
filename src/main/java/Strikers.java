/*
 * MIDlet entry point: it runs a launch-count trial check, shows the splash screen and blocks until
 * the splash thread ends. It then shows the game canvas and starts its loop thread.
 */
import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Strikers extends MIDlet 
{
	 private static boolean isMasTrialStarted=false;
	 
	 WarGameCanvas game;
	 
	 Display display;
	 
	 SplashCanvas splash;
	 Thread thread;
	 
	 public Strikers() 
	 {
	 	display = Display.getDisplay(this);
	 	splash = new SplashCanvas();
	 }
	 
	 protected void startApp() throws MIDletStateChangeException {
	 	// The check repeats until one passes, and after that the static flag skips it. On expiry
	 	// nothing is started.
	 	if(!isMasTrialStarted){
	 		if(TrialOnLaunches.expirationOnLaunches(this))
	 		{
	 			return;
	 		}
	 		else
	 		{
	 			isMasTrialStarted=true;
	 			TrialOnLaunches.setIsCheckedExpiration();
	 		}
	 	}
	 	startGame();
	 }
	 
	 protected void pauseApp() {
	 
	 }
	 
	 protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	
	 }
	 
	protected void startGame() throws MIDletStateChangeException {
		// splash is cleared once the game starts, so a later startApp, such as one after a pause,
		// does not build a second canvas.
		if (splash != null) {

			
			display.setCurrent(splash);
			thread = new Thread(splash);
			thread.start();

			// 等待启动画面结束后再进入游戏
			try {
				// startApp does not return until SplashCanvas.run leaves its loop.
				thread.join();
			} catch (Exception e) {
			}
			splash = null;
			thread = null;
			System.out.println("AAAAAAAAAAAAAAAA");
			game = new WarGameCanvas(this, display);
			System.out.println("AAAAAAAAAAAAAAAA");
			thread = new Thread(game);
			display.setCurrent(game);
			thread.start();


		}
	}
}
