/*
 * Stand-in for Nokia's DirectUtils (com.nokia.mid.ui.DirectUtils), which no registry serves:
 * wraps a MIDP 2.0 Graphics in a DirectGraphics that draws with Graphics.drawRegion and the
 * javax.microedition.lcdui.game.Sprite transforms.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform(manipulation), x, y, anchor);
			}
		};
	}

	// DirectGraphics turns counter-clockwise, Sprite clockwise.
	private static int transform(int manipulation) {
		switch (manipulation) {
		case 90:
			return Sprite.TRANS_ROT270;
		case 180:
			return Sprite.TRANS_ROT180;
		case 270:
			return Sprite.TRANS_ROT90;
		case 8192:
			return Sprite.TRANS_MIRROR;
		case 16384:
			return Sprite.TRANS_MIRROR_ROT180;
		default:
			// Combined flip and turn values fall here to no transform; Nokia's DirectGraphics
			// applies both.
			return Sprite.TRANS_NONE;
		}
	}
}
