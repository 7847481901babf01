/*
 * Runs one ShooterGame frame by frame by calling update directly, and sends keys through its
 * WarGameCanvas. Tests set up fights by writing int rows into the battle's tables, where element 0
 * is the row's type and 0 marks a free slot. Each Host.battle call gives a fresh battle with waves
 * off, so only the rows a test writes take part.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ShooterGameTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static void steps(ShooterGame b, int n) {
		for (int i = 0; i < n; i++)
			b.update();
	}

	/**
	 * Type 1 rows are normal shots; type 2 rows are the bomb's shots.
	 */
	static int shots(ShooterGame b, int type) {
		int n = 0;
		for (int i = 0; i < b.playerShots.length; i++)
			if (b.playerShots[i][0] == type)
				n++;
		return n;
	}

	@Test
	public void movementStaysOnScreen() {
		WarGameCanvas g = Host.battle();
		ShooterGame b = g.battleScreen;
		// y stops 5 from the top and with the bottom at 203, x 5 from the left and at 174
		int[] keys = { UP, DOWN, LEFT, RIGHT };
		int[] ends = { 5, 180, 5, 155 };
		// Keys are pressed and never released here, so each key keeps the ship moving; 60 steps
		// reach every edge.
		for (int k = 0; k < 4; k++) {
			g.keyPressed(keys[k]);
			steps(b, 60);
			assertEquals(ends[k], k < 2 ? b.player.y : b.player.x);
		}
		g.keyReleased(RIGHT);
		steps(b, 1);
		assertEquals(155, b.player.x);
	}

	@Test
	public void key5TogglesFireAndVolleysFollowWeaponLevel() {
		for (int level = 0; level <= 2; level++) {
			WarGameCanvas g = Host.battle();
			ShooterGame b = g.battleScreen;
			b.player.weaponLevel = level;
			g.keyPressed(Canvas.KEY_NUM5);
			// After a NUM5 press the first volley comes on the sixth step, with weaponLevel + 2
			// shots: 2 at level 0, 4 at level 2.
			steps(b, 5);
			assertEquals(0, shots(b, 1));
			steps(b, 1);
			assertEquals(level + 2, shots(b, 1));
			g.keyPressed(Canvas.KEY_NUM5);
			// A second press stops firing: ten more steps add no shots, and those already fired
			// stay in the table.
			steps(b, 10);
			assertEquals(level + 2, shots(b, 1));
		}
	}

	@Test
	public void key1SpendsABombForFiftyStepsOfWideShots() {
		WarGameCanvas g = Host.battle();
		ShooterGame b = g.battleScreen;
		g.keyPressed(Canvas.KEY_NUM1);
		// The press spends a bomb at once, out of the 3 a battle starts with.
		assertEquals(2, b.bombs);
		steps(b, 49);
		assertTrue(b.player.bombActive);
		assertTrue(shots(b, 2) > 0);
		steps(b, 1);
		assertFalse(b.player.bombActive);
		// Twenty steps after the bomb ends, none of its shots are left.
		steps(b, 20);
		assertEquals(0, shots(b, 2));

		// a press during a bomb spends another and starts 50 new steps
		g.keyPressed(Canvas.KEY_NUM1);
		steps(b, 10);
		g.keyPressed(Canvas.KEY_NUM1);
		assertEquals(0, b.bombs);
		steps(b, 49);
		assertTrue(b.player.bombActive);
		steps(b, 1);
		assertFalse(b.player.bombActive);

		b.bombs = 0;
		g.keyPressed(Canvas.KEY_NUM1);
		assertFalse(b.player.bombActive);
		assertEquals(0, b.bombs);
	}

	@Test
	public void killedMonsterExplodesAndDropsAPickupWorth1000() {
		ShooterGame b = Host.battle().battleScreen;
		// a monster straight above the player, with one hit point, under a standing shot
		b.monsters[0] = new int[] { 1, 0, 0, 100, 80, 100, 0, 0, 16, 14, 1 };
		b.playerShots[0] = new int[] { 1, 85, 105, 0, 0, 5, 8 };
		// Two steps remove the monster and put an effect of type 2 in effects row 1; the pickup
		// appears on the step after.
		steps(b, 2);
		assertEquals(0, b.monsters[0][0]);
		assertEquals(2, b.effects[1][0]);
		steps(b, 1);
		int type = b.pickups[0][0];
		assertTrue(type > 0);
		int weapon = b.player.weaponLevel, bombs = b.bombs, lives = b.lives;
		// The loop ends once the pickup row empties, at most 60 steps; type 2 adds a weapon level,
		// 3 a bomb, 4 a life, and any type scores 1000.
		for (int i = 0; i < 60 && b.pickups[0][0] != 0; i++)
			b.update();
		assertEquals(1000, b.score);
		assertEquals(weapon + (type == 2 ? 1 : 0), b.player.weaponLevel);
		assertEquals(bombs + (type == 3 ? 1 : 0), b.bombs);
		assertEquals(lives + (type == 4 ? 1 : 0), b.lives);
	}

	@Test
	public void pickupEffectsStopAtTheirCaps() {
		ShooterGame b = Host.battle().battleScreen;
		b.player.weaponLevel = 2;
		b.bombs = 5;
		b.lives = 5;
		for (int type = 1; type <= 4; type++)
			b.pickups[type] = new int[] { type, 0, 80, 180, 14, 12 };
		// One update collects all four pickups for 4 x 1000, and weapon 2, bombs 5 and lives 5 are
		// caps the pickups do not pass.
		b.update();
		assertEquals(4000, b.score);
		assertEquals(2, b.player.weaponLevel);
		assertEquals(5, b.bombs);
		assertEquals(5, b.lives);
	}

	@Test
	public void regularLevelWarnsStopsSpawningAndFliesOutIntoTheNext() {
		ShooterGame b = Host.battle().battleScreen;
		b.spawnFlag = true;
		while (b.ticks < 4158)
			safeStep(b);
		assertEquals(-1, b.warning);
		safeStep(b);
		// The warning counts down from 19 and ends at -3, with spawnInterval 15 and 40 ticks gone
		// since 4158.
		assertEquals(19, b.warning);
		while (b.warning > 0)
			safeStep(b);
		assertEquals(-3, b.warning);
		assertEquals(15, b.spawnInterval);
		assertEquals(4198, b.ticks);
		while (b.ticks < 5198)
			safeStep(b);
		// Waves keep coming until tick 5198 and stop on the next step; the level runs until 5406,
		// and the next step switches to the ending.
		assertTrue(b.spawnFlag);
		safeStep(b);
		assertFalse(b.spawnFlag);
		while (b.ticks < 5406)
			safeStep(b);
		assertEquals(ShooterGame.STATE_PLAYING, b.state);
		safeStep(b);
		assertEquals(ShooterGame.STATE_ENDING, b.state);
		while (b.state == ShooterGame.STATE_ENDING)
			b.update();
		assertEquals(1, b.level);
		assertEquals(0, b.ticks);
		assertTrue(b.spawnFlag);
	}

	// one step with the enemies and their shots taken off the field, so no hit ends the level
	static void safeStep(ShooterGame b) {
		b.update();
		for (int i = 0; i < b.monsters.length; i++)
			b.monsters[i][0] = 0;
		for (int i = 0; i < b.monsterShots.length; i++)
			b.monsterShots[i][0] = 0;
	}

	@Test
	public void bossLevelEndsWith5000WhenItsPartsAreDown() {
		ShooterGame b = Host.battle().battleScreen;
		b.level = 3;
		// reset builds level 3 with waves off; the first update keeps it playing, and once boss
		// slots 4, 7 and 10 are 0 the next update ends it with 5000 points.
		b.reset();
		assertFalse(b.spawnFlag);
		b.update();
		assertEquals(ShooterGame.STATE_PLAYING, b.state);
		b.boss[4] = 0;
		b.boss[7] = 0;
		b.boss[10] = 0;
		b.update();
		assertEquals(ShooterGame.STATE_ENDING, b.state);
		assertEquals(5000, b.score);
	}

	@Test
	public void lastLevelSubmitsTheScoreAndReturnsToTheMenu() {
		WarGameCanvas g = Host.battle();
		ShooterGame b = g.battleScreen;
		MenuScreen before = g.menu;
		b.level = 7;
		b.reset();
		b.score = 1234;
		b.state = ShooterGame.STATE_ENDING;
		// Level 7 is the last: 40 ending steps return to the menu with a new MenuScreen and the
		// score entered at the top of the table.
		steps(b, 40);
		assertEquals(WarGameCanvas.STATE_MENU, g.screenState);
		assertNotSame(before, g.menu);
		assertEquals(1234, g.scores[0]);
	}

	@Test
	public void pauseAndPauseMenu() {
		WarGameCanvas g = Host.battle();
		ShooterGame b = g.battleScreen;
		g.keyPressed(RIGHT_SOFT);
		int ticks = b.ticks;
		steps(b, 3);
		assertEquals(ticks, b.ticks);
		g.keyPressed(RIGHT_SOFT);
		assertFalse(b.paused);

		g.keyPressed(LEFT_SOFT);
		// The left soft key opens pause screen 1, and a second press on its first entry resumes.
		assertEquals(1, b.pauseScreen);
		g.keyPressed(LEFT_SOFT);
		assertFalse(b.paused);

		b.lives = 1;
		b.bombs = 0;
		b.monsterShots[0] = new int[] { 1, 10, 10, 0, 2, 4, 4 };
		steps(b, 10);
		// The second entry restarts the level: ticks go back to 0, and lives and bombs back to 3.
		Host.keys(g, new int[] { LEFT_SOFT, DOWN, LEFT_SOFT });
		// the restart clears enemy shots still in flight
		assertEquals(0, b.monsterShots[0][0]);
		assertFalse(b.paused);
		assertEquals(0, b.ticks);
		assertEquals(3, b.lives);
		assertEquals(3, b.bombs);

		b.score = 500;
		Host.keys(g, new int[] { LEFT_SOFT, DOWN, DOWN, LEFT_SOFT });
		assertEquals(0, b.score);
		assertEquals(WarGameCanvas.STATE_MENU, g.screenState);
	}

	@Test
	public void gameOverSubmitsScoreThenRetriesOrQuits() {
		WarGameCanvas g = Host.battle();
		ShooterGame b = g.battleScreen;
		b.lives = 0;
		b.player.weaponLevel = 0;
		b.score = 777;
		b.monsterShots[0] = new int[] { 1, 85, 185, 0, 0, 4, 4 };
		// A shot on the ship with no lives and no weapon level ends the game: the battle pauses on
		// screen 2 with the score already in the table.
		b.update();
		assertTrue(b.paused);
		assertEquals(2, b.pauseScreen);
		assertEquals(777, g.scores[0]);
		Host.keys(g, new int[] { DOWN });
		assertEquals(3, b.pauseScreen);
		// From pause screen 3 the left soft key retries with 3 lives.
		Host.keys(g, new int[] { LEFT_SOFT });
		assertFalse(b.paused);
		assertEquals(3, b.lives);

		b.paused = true;
		Host.keys(g, new int[] { DOWN, LEFT_SOFT });
		assertEquals(0, b.score);
		assertEquals(WarGameCanvas.STATE_MENU, g.screenState);
	}

	@Test
	public void hitsSpendWeaponLevelsThenALife() {
		ShooterGame b = Host.battle().battleScreen;
		b.player.weaponLevel = 1;
		b.player.x = 40;
		b.monsters[0] = new int[] { 2, 0, 0, 100, 40, 180, 0, 0, 15, 18, 6 };
		// While weaponLevel is above 0, a collision costs the monster and one weapon level but no
		// life.
		b.update();
		assertEquals(0, b.monsters[0][0]);
		assertEquals(0, b.player.weaponLevel);
		assertEquals(3, b.lives);
		b.monsters[0] = new int[] { 2, 0, 0, 100, 40, 180, 0, 0, 15, 18, 6 };
		// At level 0 the same hit takes a life and puts a new ship at x 80 with weapon level 1,
		// without pausing.
		b.update();
		assertEquals(2, b.lives);
		// a new ship at the start position
		assertEquals(80, b.player.x);
		assertEquals(1, b.player.weaponLevel);
		assertFalse(b.paused);
	}

	@Test
	public void aFullTableOverwritesRowZero() {
		ShooterGame b = Host.battle().battleScreen;
		for (int i = 0; i < b.playerShots.length; i++)
			b.playerShots[i] = new int[] { 1, 0, 100, 0, 0, 5, 8 };
		b.player.firing = true;
		b.player.fireTimer = 5;
		// Every shot row is taken; with firing on and fireTimer 5 this update fires, the new shot
		// takes row 0 at x 92 (ship x 80 plus 12), and row 1 keeps its y 100.
		b.update();
		assertEquals(b.playerShots.length, shots(b, 1));
		assertEquals(80 + 12, b.playerShots[0][1]);
		assertEquals(100, b.playerShots[1][2]);
	}

	@Test
	public void wavesByLevel() {
		assertEquals(0, monstersOfType(0, 3));
		assertTrue(monstersOfType(1, 3) > 0);
		assertTrue(monstersOfType(4, 1) > 0);
		assertEquals(0, monstersOfType(3, 1) + monstersOfType(3, 2) + monstersOfType(3, 3));
	}

	// spawns ten waves of 30 on a level and counts the monsters of one type
	static int monstersOfType(int level, int type) {
		ShooterGame b = Host.battle().battleScreen;
		b.level = level;
		b.reset();
		int n = 0;
		for (int wave = 0; wave < 10; wave++) {
			b.wave[0] = 1;
			b.wave[1] = 30;
			b.update();
			for (int i = 0; i < b.monsters.length; i++) {
				if (b.monsters[i][0] == type)
					n++;
				// Clearing each row after counting leaves every round an empty table.
				b.monsters[i][0] = 0;
			}
		}
		return n;
	}
}
