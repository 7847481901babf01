/*
 * Boots the game MIDlet once and caches it in midlet, whose first non-null value also ends the
 * watcher thread that polls the display for the splash. canvas and battle build a fresh
 * WarGameCanvas on that one MIDlet per call, so screen state starts anew while the display and
 * record store stay shared by every test. keys and ticks stand in for real input and the unstarted
 * run thread, and lit measures what a render left behind.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Strikers once per JVM in MicroEmulator's headless host, the way the game starts, and
 * builds canvases of the tests' own whose run thread is not started.
 */
class Host {
	static volatile Strikers midlet;
	/**
	 * Wall-clock milliseconds spent in Headless.main on the first start; it stays 0 until then.
	 */
	static long startMillis;
	static volatile boolean splashShown;

	static synchronized Strikers start() {
		if (midlet == null) {
			// watches the screen while the host starts the MIDlet
			Thread watch = new Thread() {
				public void run() {
					while (midlet == null) {
						MIDlet m = MIDletBridge.getCurrentMIDlet();
						// The bridge has no MIDlet until the host creates one, hence the null
						// check; a splash caught on any 20 ms poll sets the flag for good.
						if (m != null && Display.getDisplay(m).getCurrent() instanceof SplashCanvas)
							splashShown = true;
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
						}
					}
				}
			};
			watch.start();
			long t = System.currentTimeMillis();
			// The options ask MicroEmulator for an in-memory record store and the system class
			// loader, then name the MIDlet class to run.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Strikers" });
			startMillis = System.currentTimeMillis() - t;
			midlet = (Strikers) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static WarGameCanvas canvas() {
		Strikers m = start();
		return new WarGameCanvas(m, m.display);
	}

	/** A battle entered as MenuScreen enters it, with no waves, so no random hit disturbs a test. */
	static WarGameCanvas battle() {
		WarGameCanvas g = canvas();
		g.battleScreen = new ShooterGame(g);
		g.screenState = WarGameCanvas.STATE_BATTLE;
		g.battleScreen.spawnFlag = false;
		return g;
	}

	static void keys(WarGameCanvas g, int[] codes) {
		for (int i = 0; i < codes.length; i++) {
			// Each code is released right after its press, so no key stays held into the next one.
			g.keyPressed(codes[i]);
			g.keyReleased(codes[i]);
		}
	}

	static void ticks(MenuScreen menu, int n) {
		for (int i = 0; i < n; i++)
			menu.update();
	}

	/** Counts the pixels in a box that are not black. */
	static int lit(Image img, int x, int y, int w, int h) {
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, x, y, w, h);
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xffffff) != 0)
				n++;
		return n;
	}
}
