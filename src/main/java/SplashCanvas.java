/*
 * Shows two splash images in turn, centred on white, and finishes when run leaves its loop, which
 * the launcher's join waits for. run checks the clock every 100 ms. Stage 1 moves to stage 2 after
 * more than one second, and stage 2 ends the loop after more than two further seconds. A key press
 * jumps ahead one step.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas implements Runnable {
	int screenWidth;
	int screenHeight;
	Image logoImage = null;
	int stage = 1;
	boolean running = true;
	long stageStartTime;
	long now;

	public SplashCanvas() {
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
	}

	/**
	 * Each paint loads its image, draws it and drops the reference before asking for a collection,
	 * so no image is held between paints.
	 */
	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		
		switch (stage) {
		case 1:
			try {
				logoImage = Image.createImage("/images/tom60.png");
			} catch (Exception e) {
			}
			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			logoImage = null;
			break;
		case 2:
			try {
				logoImage = Image.createImage("/images/logo.png");
			} catch (Exception e) {
			}
			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			logoImage = null;
			break;
		}
		System.gc();
	}

	// 按键跳到下一张启动画面，或结束启动画面
	public void keyPressed(int keyCode) {
		switch (stage) {
		case 1:
			stage = 2;
			// Restarting the timer gives stage 2 its full two seconds after a skip.
			stageStartTime = System.currentTimeMillis();
			break;
		case 2:
			running = false;
			break;
		}
		this.repaint();
	}

	public void run() {
		stageStartTime = System.currentTimeMillis();
		while (running) {
			switch (stage) {
			case 1:
				now = System.currentTimeMillis();
				if (now - stageStartTime > 1000) {
					stageStartTime = System.currentTimeMillis();
					stage = 2;
					this.repaint();
				}
				break;
			case 2:
				now = System.currentTimeMillis();
				if (now - stageStartTime > 2000) {
					running = false;
				}
				break;
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
	}
}
