/*
 * Runs the title menu as a small state machine on the byte field state. The canvas loop calls
 * update once per tick to animate, render to draw, and handleKey for each key press. The key
 * handlers only change state, selectedIndex and a few flags, which the next update and render then
 * read. Two mirrored background panels slide apart while a sub-screen is open and close again on
 * the main screen. Choosing play opens the panels and waits for a confirm key, then slides the
 * player sprite up and hands the canvas to a new ShooterGame.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
	SpriteDrawer renderer;

	WarGameCanvas game;

	byte state = STATE_MAIN;

	static final byte STATE_MAIN = 1;
	static final byte STATE_OPTIONS = 2;
	static final byte STATE_DIFFICULTY = 3;
	static final byte STATE_SOUND = 4;
	static final byte STATE_HELP = 5;
	static final byte STATE_PLAY = 6;
	static final byte STATE_SCORES = 7;

	Image titleImage;
	Image bannerImage;
	Image tileImage;
	Image markerImage;

	/**
	 * X positions of the left and right background panels. They are closed at 0 and 89 and open at
	 * -70 and 158, and moveScroll moves them 5 pixels per tick.
	 */
	int scrollOffset[] = new int[2];
	/**
	 * Shared by every screen: it is the cursor row in the menus and the first visible line in
	 * help, and each state change sets it back to 0.
	 */
	int selectedIndex;
	/**
	 * Y of the player sprite on the play screen; it starts at 180 and drops 7 per tick once
	 * attackEnabled is set.
	 */
	int slideY;

	boolean attackEnabled;

	String helpText[] = {" 游戏帮助:", 
			"“我要成为最强的",
			"战士，我要用我的", 
			"力量保护我的朋友", 
			"和地球。”这是小", 
			"悟空经常挂在嘴边", 
			"的口头禅。宇宙的", 
			"茫茫星野中，不乏", 
			"文明高等发达的星", 
			"球，但似乎越【文", 
			"明】越【贪婪】是", 
			"全宇宙的通病。在", 
			"某个风和日丽的一", 
			"天，对地球心仪以", 
			"久的【麻辣鸡丝】", 
			"星球的星际舰队突", 
			"然入侵地球！我们", 
			"的小悟空能否再次", 
			"拯救地球？一切的", 
			"一切都是未知数", 
			"……", 
			" 游戏操作:", 
			"普通攻击：数字键5。", 
			"冲击波：数字键1", 
			"角色游动：方向键", 
			"上、下、左、右。", 
			"数字键2、8、4、6。",
			"关于", 
			"示例互动", 
			"娱乐工作室", 
			"开心游戏 快乐无限", 
			"www.game.example", 
			"客服电话：", 
			"010-00000000", 
			"service@game.example" ,
			"内容提供：" ,
			"示例软件开发", 
			"工作室", 
			" ", 
			" "};
	public MenuScreen(WarGameCanvas game) {
		reset();
		this.game = game;
		this.game.playMusic();
	}

	public void reset() {
		this.renderer = new SpriteDrawer();
		this.loadImages();
		this.scrollOffset[0] = 0;
		this.scrollOffset[1] = 89;
		this.selectedIndex = 0;
	}

	/**
	 * The play slide starts only after attackEnabled is set. Example: from slideY 180 the 27th
	 * tick gives -9 and the 28th gives -16, which is the first value at or below -10 and so the
	 * tick that starts the battle.
	 */
	public void update() {
		switch (state) {
		case STATE_MAIN:
			moveScroll(0);
			break;
		case STATE_OPTIONS:
		case STATE_DIFFICULTY:
		case STATE_SOUND:
		case STATE_HELP:
		case STATE_SCORES:
			moveScroll(1);
			break;
		case STATE_PLAY:
			moveScroll(1);
			if (this.attackEnabled) {
				slideY -= 7;
				if (slideY <= -10) {
					game.battleScreen = new ShooterGame(game);
					game.screenState = WarGameCanvas.STATE_BATTLE;
					game.music.stop();
				}
			}
			break;
		}

	}

	// 0: 两侧背景合拢，其他: 两侧背景向外展开
	private void moveScroll(int direction) {
		// Closing: each panel moves 5 pixels toward its closed spot and is then clamped there.
		// From fully open, [0] reaches 0 on the 14th tick, while [1] runs 153, 148, ... 88 and is
		// clamped back to 89 only on the 15th.
		if (direction == 0) {
			if (this.scrollOffset[0] < 0)
				this.scrollOffset[0] += 5;
			else
				this.scrollOffset[0] = 0;
			if (this.scrollOffset[1] > 89)
				this.scrollOffset[1] -= 5;
			else
				this.scrollOffset[1] = 89;
		} else {
			// Opening mirrors this: [0] reaches -70 on the 14th tick, while [1] overshoots to 159
			// on the 14th and is clamped to 158 on the 15th.
			if (this.scrollOffset[0] > -70)
				this.scrollOffset[0] -= 5;
			else
				this.scrollOffset[0] = -70;
			if (this.scrollOffset[1] < 158)
				this.scrollOffset[1] += 5;
			else
				this.scrollOffset[1] = 158;
		}
	}
	
	/**
	 * A failed createImage ends the try at that image, so that field and every later one in this
	 * list are left unassigned.
	 */
	public void loadImages() {
		try {
			this.titleImage = Image.createImage("/9.png");
			this.bannerImage = Image.createImage("/12.png");
			this.tileImage = Image.createImage("/11.png");
			this.markerImage = Image.createImage("/14.png");
		} catch (Exception e) {
		}
	}

	/**
	 * Each frame clears the 176 by 208 screen. Sub-screen content is drawn before the panels, so
	 * only the gap between the open panels shows it. On the main screen the order is reversed, so
	 * the title sits on top.
	 */
	public void render(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 208);
		switch (state) {
		case STATE_MAIN:
			drawBackground(g);
			drawTitle(g);
			break;
		case STATE_OPTIONS:
			drawSettingsMenu(g);
			drawBackground(g);
			break;
		case STATE_DIFFICULTY:
			drawDifficultyMenu(g);
			drawBackground(g);
			break;
		case STATE_SOUND:
			drawSoundMenu(g);
			drawBackground(g);
			break;
		case STATE_HELP:
			drawHelpText(g);
			drawBackground(g);
			break;
		case STATE_SCORES:
			drawScores(g);
			drawBackground(g);
			break;
		case STATE_PLAY:
			drawPlayField(g);
			drawBackground(g);
			break;
		}
	}

	/**
	 * Draws the same 88 by 208 area of titleImage twice; the left copy uses 8192, the
	 * DirectGraphics horizontal flip, so the two halves mirror each other and fill the width when
	 * closed.
	 */
	private void drawBackground(Graphics g) {
		this.renderer.drawSprite(g, scrollOffset[0], 0, titleImage, 0, 0, 88,
				208, 8192);
		this.renderer.drawSprite(g, scrollOffset[1], 0, titleImage, 0, 0, 88,
				208, 0);
	}

	private void drawTitle(Graphics g) {
		// The banner and cursor appear only when both panels are exactly at their closed values,
		// which happens one tick after [0] closes.
		if (this.scrollOffset[0] == 0 && this.scrollOffset[1] == 89) {
			this.renderer.drawSprite(g, 48, 50, bannerImage, 0, 0, 80, 95,
					0);
			this.renderer.drawSprite(g, 60, 60 + 17 * this.selectedIndex,
					game.sprites, 5, 43, 5, 8, 90);
		}
	}

	private void drawSettingsMenu(Graphics g) {
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString("难 度", 74, 80, Graphics.BASELINE | Graphics.LEFT);
		g.drawString("声 音", 74, 120, Graphics.BASELINE | Graphics.LEFT);
		renderer.drawSprite(g, 60, 70 + 40 * this.selectedIndex,
				game.sprites, 5, 43, 5, 8, 90);
	}

	private void drawDifficultyMenu(Graphics g) {
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString("普 通", 74, 80, Graphics.BASELINE | Graphics.LEFT);
		g.drawString("困 难", 74, 120, Graphics.BASELINE | Graphics.LEFT);
		renderer.drawSprite(g, 60, 70 + 40 * this.selectedIndex,
				game.sprites, 5, 43, 5, 8, 90);
	}

	private void drawSoundMenu(Graphics g) {
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString("声 音 : 开", 74, 80, Graphics.BASELINE | Graphics.LEFT);
		g.drawString("声 音 : 关", 74, 120, Graphics.BASELINE | Graphics.LEFT);
		renderer.drawSprite(g, 60, 70 + 40 * this.selectedIndex,
				game.sprites, 5, 43, 5, 8, 90);
	}

	private void drawHelpText(Graphics g) {
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		
		for (int i = selectedIndex; i < selectedIndex + 9; i++) {
			g.drawString(helpText[i], 88, 50 + 15 * (i - selectedIndex),
					Graphics.HCENTER | Graphics.TOP);
		}	
	}

	private void drawPlayField(Graphics g) {
		for (int i = 0; i < 7; i++) {
			this.renderer.drawSprite(g, 59, 0 + 32 * i, tileImage, 0, 0, 59,
					32, 0);

		}
		this.renderer.drawSprite(g, 80, slideY, game.sprites, 113, 80,
				17, 23, 0);
		// Uses the same test as handlePlayKey, so the marker appears exactly when the confirm key
		// starts working.
		if (this.scrollOffset[0] <= -70) {
			this.renderer.drawSprite(g, 20, 190, markerImage, 0, 0, 23, 10,
					0);
		}
	}

	private void drawScores(Graphics g) {
		g.setColor(255, 255, 255);
		for (int i = 0; i < 5; i++) {
			g.drawString(game.names[i] + "--" + game.scores[i], 88,
					62 + i * 15, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * -1 and -2 move the cursor up and down, -6 confirms and -7 goes back; any other code is
	 * ignored.
	 */
	public void handleKey(int keyCode) {
		switch (state) {
		case STATE_MAIN:
			handleMainKey(keyCode);
			break;
		case STATE_OPTIONS:
			handleOptionsKey(keyCode);
			break;
		case STATE_DIFFICULTY:
			handleDifficultyKey(keyCode);
			break;
		case STATE_SOUND:
			handleSoundKey(keyCode);
			break;
		case STATE_HELP:
			handleHelpKey(keyCode);
			break;
		case STATE_PLAY:
			handlePlayKey(keyCode);
			break;
		case STATE_SCORES:
			handleScoresKey(keyCode);
			break;
		}
	}

	private void handleMainKey(int keyCode) {
		switch (keyCode) {
		case -1:
			if (this.selectedIndex > 0)
				selectedIndex -= 1;
			break;
		case -2:
			if (this.selectedIndex < 4)
				selectedIndex += 1;
			break;
		// Index 0 opens the play screen with the sprite at 180 and the slide not armed. Indexes 1
		// to 3 open options, help and scores, and the last entry stops the music and ends the
		// MIDlet.
		case -6:
			if (this.selectedIndex == 0) {
				this.state = STATE_PLAY;
				this.selectedIndex = 0;
				this.slideY = 180;
				this.attackEnabled = false;
			} else if (this.selectedIndex == 1) {
				this.state = STATE_OPTIONS;
				this.selectedIndex = 0;
			} else if (this.selectedIndex == 2) {
				this.state = STATE_HELP;
				this.selectedIndex = 0;
			} else if (this.selectedIndex == 3) {
				this.state = STATE_SCORES;
				this.selectedIndex = 0;
			} else {
				game.music.stop();
				game.midlet.notifyDestroyed();
			}
			break;
		}
	}

	private void handleOptionsKey(int keyCode) {
		switch (keyCode) {
		case -1:
			if (this.selectedIndex > 0)
				selectedIndex -= 1;
			break;
		case -2:
			if (this.selectedIndex < 1)
				selectedIndex += 1;
			break;
		case -6:
			if (this.selectedIndex == 0) {
				this.state = STATE_DIFFICULTY;
				this.selectedIndex = 0;
			} else {
				this.state = STATE_SOUND;
				this.selectedIndex = 0;
			}
			break;
		case -7:
			this.state = STATE_MAIN;
			this.selectedIndex = 0;
			break;
		}
	}

	private void handleDifficultyKey(int keyCode) {
		switch (keyCode) {
		case -1:
			if (this.selectedIndex > 0)
				selectedIndex -= 1;
			break;
		case -2:
			if (this.selectedIndex < 1)
				selectedIndex += 1;
			break;
		case -6:
			this.state = STATE_OPTIONS;
			this.selectedIndex = 0;
			break;
		case -7:
			this.state = STATE_OPTIONS;
			this.selectedIndex = 0;
			break;
		}
	}

	private void handleSoundKey(int keyCode) {
		switch (keyCode) {
		case -1:
			if (this.selectedIndex > 0)
				selectedIndex -= 1;
			break;
		case -2:
			if (this.selectedIndex < 1)
				selectedIndex += 1;
			break;
		case -6:
			// soundEnabled is set first because playMusic reads it to decide whether to start or
			// stop the music.
			if (this.selectedIndex == 0) {
				game.soundEnabled = true;
			} else {
				game.soundEnabled = false;
			}
			game.playMusic();
			this.state = STATE_OPTIONS;
			this.selectedIndex = 0;
			break;
		case -7:
			this.state = STATE_OPTIONS;
			this.selectedIndex = 0;
			break;
		}
	}

	private void handleHelpKey(int keyCode) {
		switch (keyCode) {
		case -1:
			if (this.selectedIndex > 0)
				selectedIndex -= 1;
			break;
		case -2:
			if (this.selectedIndex < helpText.length - 9)
				selectedIndex += 1;
			break;
		case -6:
			break;
		case -7:
			this.state = STATE_MAIN;
			this.selectedIndex = 0;
			break;
		}
	}

	private void handlePlayKey(int keyCode) {
		switch (keyCode) {
		case -6:
			// Ignored until the left panel is fully open at -70, so the slide cannot start while
			// the panels are still moving.
			if (this.scrollOffset[0] <= -70) {
				this.attackEnabled = true;
			}
			break;
		}
	}

	private void handleScoresKey(int keyCode) {
		switch (keyCode) {
		case -7:
			this.state = STATE_MAIN;
			this.selectedIndex = 0;
			break;
		}
	}
}
