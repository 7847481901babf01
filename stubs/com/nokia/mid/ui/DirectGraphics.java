/*
 * Stand-in for Nokia's DirectGraphics (com.nokia.mid.ui.DirectGraphics), which no registry
 * serves: only the member this project calls. DirectUtils hands out the implementation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Nokia's DirectGraphics declares many more methods than this.
 */
public interface DirectGraphics {
	/**
	 * Draws the whole image at x, y, turned by manipulation: 90, 180 or 270 degrees
	 * counter-clockwise, 8192 flipped horizontally or 16384 flipped vertically.
	 */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
