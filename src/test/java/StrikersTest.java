/*
 * Checks the MIDlet's start as Host performs it, the splash canvas's key handling while it runs on
 * a thread of its own, and how a canvas reacts to being hidden and shown.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

public class StrikersTest {
	@Test
	public void startShowsSplashThenMenuWithMusicAndDefaultTable() throws Exception {
		Strikers m = Host.start();
		// the splash shows its two images for more than 1 s and 2 s before the game starts
		assertTrue(Host.splashShown);
		assertTrue(Host.startMillis >= 3000);
		assertNull(m.splash);
		assertSame(m.game, m.display.getCurrent());
		assertEquals(WarGameCanvas.STATE_MENU, m.game.screenState);
		assertEquals(Sound.SOUND_PLAYING, m.game.music.getState());
		// Opened with create false, so the store must already exist; records are numbered from 1,
		// each a fixed label with its rank and a zero score.
		RecordStore rs = RecordStore.openRecordStore("War", false);
		for (int i = 0; i < 5; i++) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(i + 1)));
			assertEquals("排名" + (i + 1), in.readUTF());
			assertEquals(0, in.readInt());
		}
		rs.closeRecordStore();
	}

	@Test
	public void splashKeySkipsToSecondImageThenEnds() throws Exception {
		Host.start();
		SplashCanvas s = new SplashCanvas();
		s.stageStartTime = 0;
		long before = System.currentTimeMillis();
		// The left soft key moves the splash to stage 2 and stamps its start time anew.
		s.keyPressed(-6);
		assertEquals(2, s.stage);
		assertTrue(s.stageStartTime >= before);
		Thread t = new Thread(s);
		t.start();
		// After 150 ms the second image is still up; a second press ends the run within the 1 s
		// join.
		Thread.sleep(150);
		assertTrue(t.isAlive());
		s.keyPressed(-6);
		t.join(1000);
		assertFalse(t.isAlive());
	}

	@Test
	public void leavingTheScreenPausesBattleOrStopsMenuMusic() {
		WarGameCanvas g = Host.battle();
		// Hiding a battle pauses it on pause screen 1; on the menu, hiding stops the music and
		// showing starts it again.
		g.hideNotify();
		assertTrue(g.battleScreen.paused);
		assertEquals(1, g.battleScreen.pauseScreen);

		g = Host.canvas();
		g.showNotify();
		assertEquals(Sound.SOUND_PLAYING, g.music.getState());
		g.hideNotify();
		assertEquals(Sound.SOUND_STOPPED, g.music.getState());
		g.showNotify();
		assertEquals(Sound.SOUND_PLAYING, g.music.getState());
	}
}
