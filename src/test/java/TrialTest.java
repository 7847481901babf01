/*
 * Starts the headless host with no MIDlet, registers Strikers in its launcher and calls the launch
 * counter until it reports the trial expired, then launches the MIDlet. It must come up in under 1
 * s with a splash object but no game, and show neither canvas.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import com.fourthpass.billing.midp.TrialOnLaunches;

public class TrialTest {
	@Test
	public void expiredTrialShowsNeitherSplashNorGame() throws Exception {
		// the host's launcher lists Strikers; the earlier launches use up the trial
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system" });
		Common host = (Common) MIDletBridge.getMicroEmulator();
		Launcher.addMIDletEntry(new MIDletEntry("Strikers", Strikers.class));
		host.getLauncher().startApp();
		int launches = 0;
		// The bound of 1000 calls fails the test instead of looping forever if the counter never
		// expires.
		while (!TrialOnLaunches.expirationOnLaunches(null))
			assertTrue(++launches < 1000);

		long t = System.currentTimeMillis();
		host.initMIDlet(true);
		Strikers m = (Strikers) MIDletBridge.getCurrentMIDlet();
		assertTrue(System.currentTimeMillis() - t < 1000);
		assertNull(m.game);
		assertNotNull(m.splash);
		Displayable shown = m.display.getCurrent();
		assertFalse(shown instanceof SplashCanvas || shown instanceof WarGameCanvas);
	}
}
