/*
 * Draws one rectangular region of a sprite sheet, optionally flipped or rotated through
 * DirectGraphics, and tests two rectangles for overlap; MenuScreen draws all of its sprites
 * through it.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteDrawer {
	// transform: 0 为不变换，其他为 DirectGraphics 的旋转/翻转值
	void drawSprite(Graphics g, int dx, int dy, Image sprite, int srcPosX,
			int srcPosY, int width, int height, int transform) {
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		if (transform == 0) {
			g.setClip(dx, dy, width, height);
			g.drawImage(sprite, dx - srcPosX, dy - srcPosY, 0);
		} else {
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			switch (transform) {
			case 90:
				transform = 270;
				g.setClip(dx, dy, height, width);
				dx -= sprite.getHeight() - srcPosY - height;
				dy -= srcPosX;
				break;
			case 180:
				g.setClip(dx, dy, width, height);
				dx -= sprite.getWidth() - srcPosX - width;
				dy -= sprite.getHeight() - srcPosY - height;
				break;
			case 270:
				transform = 90;
				g.setClip(dx, dy, height, width);
				dx -= srcPosY;
				dy -= sprite.getWidth() - srcPosX - width;
				break;
			case 8192:
				g.setClip(dx, dy, width, height);
				dx -= sprite.getWidth() - srcPosX - width;
				dy -= srcPosY;
				break;
			case 16384:
				g.setClip(dx, dy, width, height);
				dx -= srcPosX;
				dy -= sprite.getHeight() - srcPosY - height;
			}
			dg
					.drawImage(sprite, dx, dy, 0,
							transform);
		}
		g.setClip(0, 0, clipWidth, clipHeight);
	}

	/**
	 * Uses strict less-than, so rectangles that only touch do not overlap: x1 10, w1 5 and x2 15
	 * gives 15 - 10 = 5, which is not below 5.
	 */
	public boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2,
			int w2, int h2) {
		boolean overlapX = false;
		boolean overlapY = false;
		if (x1 > x2) {
			if (x1 - x2 < w2) {
				overlapX = true;
			}
		} else {
			if (x2 - x1 < w1) {
				overlapX = true;
			}
		}
		if (y1 > y2) {
			if (y1 - y2 < h2) {
				overlapY = true;
			}
		} else {
			if (y2 - y1 < h1) {
				overlapY = true;
			}
		}
		if (overlapX && overlapY) {
			return true;
		} else {
			return false;
		}
	}

}
