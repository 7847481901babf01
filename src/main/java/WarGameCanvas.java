/*
 * Drives the running game: a loop thread ticks every 50 ms, updates the menu or the battle chosen
 * by screenState, and then repaints. Paint and key events go to that same screen, and the menu
 * sets screenState itself when play begins. The canvas also keeps the five-rank score table in the
 * record store "War", one record per rank holding a UTF name and an int, and runs the menu music.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class WarGameCanvas extends FullCanvas implements Runnable {
	Display display;
	MIDlet midlet;

	MenuScreen menu;
	ShooterGame battleScreen;

	/**
	 * Picks the screen that gets ticks, paint and keys; battleScreen must be set before this
	 * becomes STATE_BATTLE.
	 */
	byte screenState = STATE_MENU;

	static final byte STATE_MENU = 1;
	static final byte STATE_BATTLE = 2;
	int pendingIndex = -1;

	boolean soundEnabled = true;

	Image sprites;

	public int[] scores;
	public String[] names;
	public int lowestScore;
	Sound music = null;

	public WarGameCanvas(MIDlet midlet, Display display) {
		this.midlet = midlet;
		this.display = display;
		menu = new MenuScreen(this);
		loadImage();
		loadScores();
	}

	/**
	 * The 50 ms sleep sets the tick length, so per-tick speeds such as the menu panels' 5-pixel
	 * step depend on it.
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			switch (screenState) {
			case STATE_MENU:
				menu.update();
				break;
			case STATE_BATTLE:
				battleScreen.update();
				break;
			}
			this.repaint();
		}
	}

	protected void paint(Graphics g) {
		switch (screenState) {
		case STATE_MENU:
			menu.render(g);
			break;
		case STATE_BATTLE:
			battleScreen.paint(g);
			break;
		}
	}

	protected void keyPressed(int keyCode) {
		switch (screenState) {
		case STATE_MENU:
			menu.handleKey(keyCode);
			break;
		case STATE_BATTLE:
			battleScreen.keyPressed(keyCode);
			break;
		}
	}
	protected void keyReleased(int keyCode) {
		switch (screenState) {
		case STATE_MENU:
			break;
		case STATE_BATTLE:
			battleScreen.keyReleased(keyCode);
			break;
		}
	}

	public void loadImage() {
		try {
			this.sprites = Image.createImage("/1.png");
		} catch (Exception e) {
		}
	}

	/**
	 * Opening with create false fails on the first run, which picks the branch that writes default
	 * entries. Records 1 to 5 are read in rank order; one that fails to read leaves its slot null
	 * or 0, and the rest still load.
	 */
	public void loadScores() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("War", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (rs != null) {
			names = new String[5];
			scores = new int[5];

			for (int i = 0; i < 5; i++) {
				try {
					byte recs[] = rs.getRecord(i + 1);
					ByteArrayInputStream bais = new ByteArrayInputStream(recs);
					DataInputStream dis = new DataInputStream(bais);
					names[i] = dis.readUTF();
					scores[i] = dis.readInt();
					dis.close();
					bais.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				lowestScore = scores[4];
				rs.closeRecordStore();
				rs = null;
			} catch (Exception e) {
			}
		} else {
			// 首次运行时创建默认排行榜
			try {
				// Adding the five records in rank order gives them ids 1 to 5, the ids that
				// saveScores overwrites.
				rs = RecordStore.openRecordStore("War", true);
				names = new String[5];
				scores = new int[] { 0, 0, 0, 0, 0 };
				for (int i = 0; i < 5; i++)
					names[i] = "排名" + (i + 1);

				for (int i = 0; i < 5; i++) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeUTF(names[i]);
					dos.writeInt(scores[i]);
					dos.flush();
					byte recs[] = baos.toByteArray();
					dos.close();
					baos.close();
					rs.addRecord(recs, 0, recs.length);
				}
				rs.closeRecordStore();
				rs = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rewrites records 1 to 5 in place with setRecord, so those records must already exist.
	 */
	public void saveScores() {
		try {
			RecordStore rs = null;
			rs = RecordStore.openRecordStore("War", true);
			for (int i = 0; i < 5; i++) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(names[i]);
				System.out.println(names[i]);
				dos.writeInt(scores[i]);
				dos.flush();
				byte recs[] = baos.toByteArray();
				dos.close();
				baos.close();
				rs.setRecord(i + 1, recs, 0, recs.length);
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts score above the first lower entry, shifting the rest down and dropping the last.
	 * Example: {50, 40, 30, 20, 10} with 35 stops at i 2 and becomes {50, 40, 35, 30, 20}. A score
	 * equal to an entry goes below it, and a score not above scores[4] changes nothing.
	 */
	public void addScore(int score) {
		if (score > scores[4]) {
			for (int i = 0; i < 5; i++) {
				if (scores[i] < score) {
					for (int j = 4; j > i; j--) {
						scores[j] = scores[j - 1];
					}
					scores[i] = score;

					saveScores();
					break;
				}
			}
		}
	}

	/**
	 * With sound on, the first call builds the Sound and starts it, and later calls re-initialise
	 * and restart it. With sound off, a playing Sound is stopped, and every exception is
	 * swallowed.
	 */
	public void playMusic() {
			byte[] loop = {2, (byte) 74, 58, 64, 4, 0, -99, 28, 69,
	6, 16, -94, -88, 34, -124, 24, 66, 73, -96, -31, 16, 105, 9, 42, -123, 17,
	34, 10, -96, -31, 75, 33, 36, 80, 104, -124, 80, 97, 10, 34, 68, 22, 66, 72, -96, -47, 16, 97, 9, 38,
	-125, 8, 56, -126, 40, 48, -123, 21, 65, 20, 32, -62, 18, 77, 7, 8, -125, 72, 73,
	84, 40, -119, 16, 85, 7, 10, 89, 9, 34, -125, 68, 34, -125, 8, 81, 18, 32, -78, 18, 69, 6, -120, -125,
	8, 73, 52, 24, 65, -60, 24, 0, 0};
			try {
				if (music==null && this.soundEnabled) {
					music = new Sound(loop, 1);
					music.setGain(128);
					music.play(0);
				} else if (music.getState() == Sound.SOUND_PLAYING
						&& !this.soundEnabled) {
					music.stop();
				} else if (music != null && this.soundEnabled) {
					music.init(loop, 1);
					music.play(0);
				}
			} catch (Exception e) {
			}
		}

	protected void showNotify() {
		if (this.screenState == STATE_MENU)
			playMusic();
	}

	/**
	 * On the menu, the music is stopped if sound is on; in battle, the battle screen is marked
	 * paused through its paused and pauseScreen fields instead.
	 */
	protected void hideNotify() {
		if (this.screenState == STATE_MENU) {
			if (this.soundEnabled)
				try {
					this.music.stop();
				} catch (Exception e) {
				}
		} else {
			this.battleScreen.paused = true;
			this.battleScreen.pauseScreen = 1;
		}
	}
}
