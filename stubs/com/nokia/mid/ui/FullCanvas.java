/*
 * Stand-in for Nokia's full-screen canvas (com.nokia.mid.ui.FullCanvas), which no registry
 * serves: a MIDP 2.0 Canvas put in full-screen mode, so the whole screen is drawn and the soft
 * keys reach keyPressed as raw key codes (-6 left, -7 right).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * addCommand is allowed here; Nokia's FullCanvas throws.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
