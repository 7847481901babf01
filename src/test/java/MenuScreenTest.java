/*
 * Drives the menu through WarGameCanvas key events and menu.update ticks, then checks its state
 * fields, the music and the drawn pixels. Each test takes a fresh canvas from Host, but all of
 * them share one MIDlet and one record store.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.nokia.mid.sound.Sound;

public class MenuScreenTest {
	static final int UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	@Test
	public void mainMenuCursorAndEntries() {
		WarGameCanvas g = Host.canvas();
		MenuScreen menu = g.menu;
		// UP at the top leaves the cursor at 0, and six DOWNs stop at 4, so the five entries clamp
		// rather than wrap.
		Host.keys(g, new int[] { UP });
		assertEquals(0, menu.selectedIndex);
		Host.keys(g, new int[] { DOWN, DOWN, DOWN, DOWN, DOWN, DOWN });
		assertEquals(4, menu.selectedIndex);

		byte[] opened = { MenuScreen.STATE_PLAY, MenuScreen.STATE_OPTIONS, MenuScreen.STATE_HELP,
				MenuScreen.STATE_SCORES };
		for (int i = 0; i < 4; i++) {
			menu.state = MenuScreen.STATE_MAIN;
			menu.selectedIndex = i;
			Host.keys(g, new int[] { LEFT_SOFT });
			assertEquals(opened[i], menu.state);
			// Going back with the right soft key is checked only for the options, help and scores
			// screens.
			if (i > 0) {
				Host.keys(g, new int[] { RIGHT_SOFT });
				assertEquals(MenuScreen.STATE_MAIN, menu.state);
			}
		}

		Strikers m = Host.midlet;
		menu.state = MenuScreen.STATE_MAIN;
		menu.selectedIndex = 4;
		// Entry 4 quits: the music stops and the host no longer reports this MIDlet as current.
		Host.keys(g, new int[] { LEFT_SOFT });
		assertEquals(Sound.SOUND_STOPPED, g.music.getState());
		assertNotSame(m, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void optionsSwitchSoundAndOpenDifficulty() {
		WarGameCanvas g = Host.canvas();
		MenuScreen menu = g.menu;
		// Pressing through the options this way leaves sound off and the music stopped, yet the
		// menu stays on options.
		Host.keys(g, new int[] { DOWN, LEFT_SOFT, DOWN, LEFT_SOFT, DOWN, LEFT_SOFT });
		assertFalse(g.soundEnabled);
		assertEquals(Sound.SOUND_STOPPED, g.music.getState());
		assertEquals(MenuScreen.STATE_OPTIONS, menu.state);

		Host.keys(g, new int[] { DOWN, LEFT_SOFT, LEFT_SOFT });
		assertTrue(g.soundEnabled);
		assertEquals(Sound.SOUND_PLAYING, g.music.getState());
		assertEquals(MenuScreen.STATE_OPTIONS, menu.state);

		Host.keys(g, new int[] { LEFT_SOFT });
		assertEquals(MenuScreen.STATE_DIFFICULTY, menu.state);
		// Picking a difficulty returns to options, and so does backing out of the list next; only
		// one more right soft reaches the main menu.
		Host.keys(g, new int[] { DOWN, LEFT_SOFT });
		assertEquals(MenuScreen.STATE_OPTIONS, menu.state);
		Host.keys(g, new int[] { LEFT_SOFT, RIGHT_SOFT });
		assertEquals(MenuScreen.STATE_OPTIONS, menu.state);
		Host.keys(g, new int[] { RIGHT_SOFT });
		assertEquals(MenuScreen.STATE_MAIN, menu.state);
	}

	@Test
	public void helpScrollsToItsLastPageAndDrawsIt() {
		WarGameCanvas g = Host.canvas();
		MenuScreen menu = g.menu;
		Host.keys(g, new int[] { DOWN, DOWN, LEFT_SOFT });
		for (int i = 0; i < 60; i++)
			Host.keys(g, new int[] { DOWN });
		// Sixty DOWNs are more than enough, and the cursor stops where the last 9 help lines fill
		// the page: a 20-line text would stop at 11.
		assertEquals(menu.helpText.length - 9, menu.selectedIndex);
		Host.ticks(menu, 20);
		Image screen = Image.createImage(176, 208);
		menu.render(screen.getGraphics());
		assertTrue(Host.lit(screen, 18, 50, 140, 100) > 0);
	}

	@Test
	public void scoreTableKeepsOrderAndIsSavedAndDrawn() {
		WarGameCanvas g = Host.canvas();
		g.scores = new int[] { 500, 300, 200, 100, 0 };
		// The table stays five long and descending: 250 goes in below 300 and pushes out the 0,
		// while a tie with the lowest score is not inserted.
		g.addScore(250);
		assertArrayEquals(new int[] { 500, 300, 250, 200, 100 }, g.scores);
		g.addScore(100);
		assertArrayEquals(new int[] { 500, 300, 250, 200, 100 }, g.scores);
		// A new canvas reads the same table, so addScore saved it.
		assertArrayEquals(g.scores, Host.canvas().scores);

		MenuScreen menu = g.menu;
		Host.keys(g, new int[] { DOWN, DOWN, DOWN, LEFT_SOFT });
		Host.ticks(menu, 20);
		Image screen = Image.createImage(176, 208);
		menu.render(screen.getGraphics());
		// Rows lie 15 apart from y 62; all five boxes are lit and a sixth at y 137 is dark, so
		// exactly five rows are drawn.
		for (int i = 0; i < 5; i++)
			assertTrue(Host.lit(screen, 18, 62 + i * 15, 140, 12) > 0);
		assertEquals(0, Host.lit(screen, 18, 62 + 5 * 15, 140, 12));
	}

	@Test
	public void playOpensHalvesThenSlidesIntoBattle() {
		WarGameCanvas g = Host.canvas();
		MenuScreen menu = g.menu;
		Host.keys(g, new int[] { LEFT_SOFT });
		Host.ticks(menu, 13);
		Host.keys(g, new int[] { LEFT_SOFT });
		// attackEnabled is still false after 13 ticks and true after the 14th.
		assertFalse(menu.attackEnabled);
		Host.ticks(menu, 1);
		Host.keys(g, new int[] { LEFT_SOFT });
		assertTrue(menu.attackEnabled);
		// The slide into battle takes 28 more ticks, and the music is stopped once it is there.
		Host.ticks(menu, 27);
		assertEquals(WarGameCanvas.STATE_MENU, g.screenState);
		Host.ticks(menu, 1);
		assertEquals(WarGameCanvas.STATE_BATTLE, g.screenState);
		assertNotNull(g.battleScreen);
		assertEquals(Sound.SOUND_STOPPED, g.music.getState());
	}

	@Test
	public void halvesOvershootByOneThenClampToTheirEnds() {
		MenuScreen menu = Host.canvas().menu;
		menu.state = MenuScreen.STATE_OPTIONS;
		Host.ticks(menu, 14);
		// The halves move 5 per tick: from 0 and 89, 14 ticks give -70 and 159, and the next tick
		// clamps the second half to 158.
		assertArrayEquals(new int[] { -70, 159 }, menu.scrollOffset);
		Host.ticks(menu, 1);
		assertArrayEquals(new int[] { -70, 158 }, menu.scrollOffset);
		menu.state = MenuScreen.STATE_MAIN;
		// Back from 158, 14 ticks give 88, one short of the end at 89, which the next tick
		// restores.
		Host.ticks(menu, 14);
		assertArrayEquals(new int[] { 0, 88 }, menu.scrollOffset);
		Host.ticks(menu, 1);
		assertArrayEquals(new int[] { 0, 89 }, menu.scrollOffset);
	}
}
