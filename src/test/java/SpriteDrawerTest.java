/*
 * Checks SpriteDrawer's rectangle overlap test and its drawing of a cut and transformed sheet
 * region, reading the result back pixel by pixel with getRGB.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteDrawerTest {
	SpriteDrawer drawer = new SpriteDrawer();

	@Test
	public void touchingEdgesAreNoOverlap() {
		// Each box is given as x, y, w, h, and edges that only touch share no pixel: x 0..10 and
		// 10..20 give false.
		assertFalse(drawer.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(drawer.rectsOverlap(10, 0, 10, 10, 0, 0, 10, 10));
		assertFalse(drawer.rectsOverlap(0, 0, 10, 10, 0, 10, 10, 10));
		assertTrue(drawer.rectsOverlap(0, 0, 10, 10, 9, 9, 10, 10));
		assertTrue(drawer.rectsOverlap(9, 9, 10, 10, 0, 0, 10, 10));
		assertTrue(drawer.rectsOverlap(0, 0, 20, 20, 5, 5, 2, 2));
		// overlapping on one axis only
		assertFalse(drawer.rectsOverlap(0, 0, 10, 10, 5, 30, 10, 10));
	}

	static final int GREEN = 0x00ff00, BLUE = 0x0000ff;

	// a 5x2 sheet whose top row is red, green, blue, white, grey; the region cut is green and blue
	static Image sheet() {
		// A new mutable image starts white, so the bottom row stays white; only the top row is
		// coloured.
		Image sheet = Image.createImage(5, 2);
		Graphics g = sheet.getGraphics();
		int[] columns = { 0xff0000, GREEN, BLUE, 0xffffff, 0x808080 };
		for (int x = 0; x < 5; x++) {
			g.setColor(columns[x]);
			g.fillRect(x, 0, 1, 1);
		}
		return sheet;
	}

	static Image blackScreen() {
		Image screen = Image.createImage(20, 20);
		// The Graphics colour starts black, so this paints the whole screen black.
		screen.getGraphics().fillRect(0, 0, 20, 20);
		return screen;
	}

	static int pixel(Image img, int x, int y) {
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha so results compare with plain RGB values.
		return rgb[0] & 0xffffff;
	}

	@Test
	public void transformedRegionLandsAtItsPlace() {
		Host.start();
		Image screen = blackScreen();
		// The region at 1,0 of size 2x1 holds green then blue; 8192 mirrors it to blue then green
		// at 10,10, and nothing outside the 2x1 footprint is drawn.
		drawer.drawSprite(screen.getGraphics(), 10, 10, sheet(), 1, 0, 2, 1, 8192);
		assertEquals(BLUE, pixel(screen, 10, 10));
		assertEquals(GREEN, pixel(screen, 11, 10));
		assertEquals(0, pixel(screen, 12, 10));
		assertEquals(0, pixel(screen, 10, 11));

		screen = blackScreen();
		// Turned by 90, the region stands one pixel wide and two tall at 10,10, green above blue.
		drawer.drawSprite(screen.getGraphics(), 10, 10, sheet(), 1, 0, 2, 1, 90);
		assertEquals(GREEN, pixel(screen, 10, 10));
		assertEquals(BLUE, pixel(screen, 10, 11));
		assertEquals(0, pixel(screen, 11, 10));
		assertEquals(0, pixel(screen, 10, 12));
	}
}
