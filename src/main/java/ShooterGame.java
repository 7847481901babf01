/*
 * Runs one session of a vertical shooter on a 176 by 208 field over levels 0 to 7. update()
 * advances one step and paint() draws it, both switching on state, while keyPressed() and
 * keyReleased() feed player input. Shots, monsters, effects and pickups live in fixed int tables:
 * column 0 holds the type, 0 marks a free row, and findFreeSlot() hands out rows. Levels 3 and 7
 * are boss fights kept in boss and boss2, and the other levels end on a tick count. A cleared
 * level plays a fly-out, reset() starts the next level, and the end of the run or a quit hands
 * control back to the owner's menu.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShooterGame {
    /**
     * Ship state: position, size, speed, held direction, weapon level and fire flags. It is
     * replaced by a new GameConfig in reset() and on each lost life, so all of it returns to
     * GameConfig's defaults then.
     */
    GameConfig player;
    /**
     * Owner canvas: supplies the shared sprite sheet, takes the final score and switches to the
     * menu.
     */
    WarGameCanvas game;
    /**
     * Does every sprite blit and every rectangle overlap test.
     */
    SpriteDrawer renderer;
    /**
     * STATE_PLAYING while a level is played, STATE_ENDING during the fly-out after it is cleared.
     */
    byte state = STATE_PLAYING;
    static final byte STATE_PLAYING = 1;
    static final byte STATE_ENDING = 2;
    /**
     * Upper limit on lives that type-4 pickups can reach.
     */
    static final int MAX_LIVES_PLAYER = 5;
    /**
     * Steps between waves: 25 after reset(), then 15 once the warning has finished.
     */
    int spawnInterval;
    /**
     * Current level, 0 to 7. Levels where level % 4 == 3 (3 and 7) are boss levels, and levels
     * below 4 use the first background map and enemy look. Reaching 8 ends the run.
     */
    int level;
    /**
     * Grows by 2 on each unpaused step and restarts at 0 with each level, so it is always even.
     * checkPhase() compares it with == 5408, and that test relies on the evenness.
     */
    int ticks;
    /**
     * Height of each letterbox bar. It starts at 104 on every level.
     */
    int blackRect;
    // [0] countdown to next wave, [1] monsters per wave
    int[] wave = new int[2];
    // per shot: type, x, y, unused, speed, width, height
    int[][] playerShots = new int[40][7];
    // per shot: type, x, y, dx, dy, width, height
    int[][] monsterShots = new int[20][7];
    // per monster: type, tracks player, aims shots, fire timer, x, y, dx, dy, width, height, hit points
    int[][] monsters = new int[30][11];
    // per effect: type, timer, x, y
    int[][] effects = new int[20][4];
    // per pickup: type, animation tick, x, y, width, height
    int[][] pickups = new int[20][6];
    /**
     * Level-3 boss. [0] and [1] are the position, [4], [7] and [10] the hit points of its three
     * parts, [11] and [12] the velocity, and [13] the fire counter.
     */
    int[] boss = new int[14];
    /**
     * Level-7 boss. [0] and [1] are the position, [4], [7], [10] and [13] the hit points of its
     * four parts, [14] and [15] the velocity, and [16] the fire counter.
     */
    int[] boss2 = new int[17];
    /**
     * -1 before the warning, 20 down to 1 while it blinks, -3 after. Both negative values are odd,
     * so drawWarning() keeps the banner hidden.
     */
    int warning;
    /**
     * Gains 1000 for each pickup and 5000 for each boss. It is handed to game.addScore() on game
     * over and after the last level.
     */
    int score;
    /**
     * Spare ships. Starts at 3, pickups raise it up to MAX_LIVES_PLAYER, and losing the ship with
     * none left ends the game.
     */
    int lives;
    /**
     * Bomb stock. reset() sets it back to 3 on every level, and pickups raise it up to 5.
     */
    int bombs;
    /**
     * Steps left in the active bomb.
     */
    int bombTicks;
    /**
     * Cursor row: 0 to 2 in the pause menu, 0 to 1 in the game-over menu.
     */
    int menuIndex;
    /**
     * While set, update() does nothing. Game over also sets it.
     */
    boolean paused;
    /**
     * 0 is the plain pause, 1 the pause menu, 2 the game-over screen and 3 the game-over menu.
     * Both drawPauseMenu() and keyPressed() read it.
     */
    int pauseScreen;
    /**
     * Lets spawnWave() run. It is false on boss levels, and checkPhase() clears it once ticks
     * reaches 5200.
     */
    boolean spawnFlag;
    Image bg;
    Image shipImage;
    Image baseInfo;
    Image loss;
    Image imgNum;
    Image[] mboss = new Image[2];
    Image[] screen = new Image[3];

    /**
     * Sets the run-wide values that reset() leaves alone: score, lives and the wave counter. The
     * first wave comes 5 steps in with one monster. reset() never restores wave, so its countdown
     * carries on from level to level.
     */
    public ShooterGame(WarGameCanvas game) {
        this.renderer = new SpriteDrawer();
        this.level = 0;
        this.score = 0;
        this.game = game;
        this.wave[0] = 5;
        this.wave[1] = 1;
        this.score = 0;
        this.lives = 3;
        this.bombs = 3;
        this.loadImages();
        this.reset();
    }

    /**
     * Prepares the current level without touching level, score or lives. It builds a fresh player,
     * closes the letterbox, clears every pool and refills the boss parts. Callers that restart
     * from a menu restore lives themselves.
     */
    public void reset() {
        this.player = new GameConfig();
        this.state = STATE_PLAYING;
        // Boss levels (3 and 7) get no waves.
        if (this.level % 4 == 3) {
            this.spawnFlag = false;
        } else {
            this.spawnFlag = true;
        }
        this.blackRect = 104;
        this.warning = -1;
        this.spawnInterval = 25;
        this.paused = false;
        this.ticks = 0;
        this.bombs = 3;

        int i;
        // Shot size starts at 3x3, and every fire call overwrites it with the real size.
        for(i = 0; i < this.playerShots.length; ++i) {
            this.playerShots[i][0] = 0;
            this.playerShots[i][5] = 3;
            this.playerShots[i][6] = 3;
        }

        // Only column 0 is cleared. spawnWave() writes every other monster column when it reuses a
        // row.
        for(i = 0; i < this.monsters.length; ++i) {
            this.monsters[i][0] = 0;
        }

        for(i = 0; i < this.monsterShots.length; ++i) {
            this.monsterShots[i][0] = 0;
        }

        for(i = 0; i < this.effects.length; ++i) {
            this.effects[i][0] = 0;
        }

        for(i = 0; i < this.pickups.length; ++i) {
            this.pickups[i][0] = 0;
        }

        // Each boss part gets 150 hit points. Only these columns are set here; the position,
        // velocity and fire counter keep whatever the array already holds.
        if (this.level == 3) {
            this.boss[2] = 15;
            this.boss[3] = 21;
            this.boss[4] = 150;
            this.boss[5] = 15;
            this.boss[6] = 21;
            this.boss[7] = 150;
            this.boss[8] = 15;
            this.boss[9] = 23;
            this.boss[10] = 150;
        } else if (this.level == 7) {
            this.boss2[2] = 15;
            this.boss2[3] = 21;
            this.boss2[4] = 150;
            this.boss2[5] = 15;
            this.boss2[6] = 21;
            this.boss2[7] = 150;
            this.boss2[8] = 15;
            this.boss2[9] = 23;
            this.boss2[10] = 150;
            this.boss2[11] = 15;
            this.boss2[12] = 23;
            this.boss2[13] = 150;
        }

    }

    /**
     * One game step, and nothing at all happens while paused. Everything moves first, then waves
     * spawn and monsters fire, then checkCollisions() tests overlaps at the new positions. The
     * warning and phase checks come last.
     */
    public void update() {
        switch(this.state) {
            case STATE_PLAYING:
                if (!this.paused) {
                    // Opens the letterbox 5 pixels per step: 104, 99, ... 4, -1, about 21 steps.
                    // It stops at -1, and drawLevelTitle() shows the title only while the value
                    // is positive.
                    if (this.blackRect > 0) {
                        this.blackRect -= 5;
                    }

                    // The count is raised before anything else, so every check in this step sees
                    // the new value.
                    this.ticks += 2;
                    this.movePlayer();
                    // On boss levels the boss's movement and fire replace the wave monsters'
                    // movement.
                    if (this.level % 4 == 3) {
                        this.moveBoss();
                        this.bossFire();
                    } else {
                        this.moveEnemies();
                    }

                    this.moveEnemyShots();
                    this.movePlayerShots();
                    this.updateEffects();
                    this.updatePickups();
                    this.spawnWave();
                    this.enemyFire();
                    this.checkCollisions();
                    this.updateWarning();
                    this.checkPhase();
                }
                break;
            // Fly-out step. Monsters, monster shots and collisions are not processed, so pickups
            // that are still falling can't be collected.
            case STATE_ENDING:
                if (!this.paused) {
                    this.ticks += 2;
                    this.movePlayer();
                    this.movePlayerShots();
                    this.updatePickups();
                    this.updateEffects();
                    // the player flies off the top of the screen
                    this.player.y -= 5;
                    // At y -20 the ship is above the top edge.
                    if (this.player.y <= -20) {
                        // Level 8 means all eight levels are cleared, so the score is submitted
                        // and the menu takes over.
                        ++this.level;
                        if (this.level < 8) {
                            this.reset();
                        } else {
                            this.game.addScore(this.score);
                            this.game.menu = new MenuScreen(this.game);
                            this.game.screenState = WarGameCanvas.STATE_MENU;
                        }
                    }
                }
        }

    }

    /**
     * Loads every image this class draws except game.sprites, from fixed resource paths.
     */
    public void loadImages() {
        try {
            this.bg = Image.createImage("/3.png");
            this.shipImage = Image.createImage("/7.png");
            this.baseInfo = Image.createImage("/6.png");
            this.loss = Image.createImage("/15.png");
            this.imgNum = Image.createImage("/2.png");
            this.mboss[0] = Image.createImage("/4.png");
            this.mboss[1] = Image.createImage("/5.png");
            this.screen[0] = Image.createImage("/13.png");
            this.screen[1] = Image.createImage("/19.png");
            this.screen[2] = Image.createImage("/20.png");
        } catch (Exception e) {
        }

    }

    /**
     * Moves the player one step in the held direction: player.direction 1 is up, 2 down, 3 left, 4
     * right, 0 none. player.speed is the step, and player.width and player.height the sprite size.
     */
    private void movePlayer() {
        switch(this.player.direction) {
            case 1:
                // Moving up is allowed only while y > speed, so this move never takes y to 0 or
                // below. The down and right bounds keep the sprite inside the 208 by 176 field the
                // same way. With speed 4 and height 23, moving down is allowed while y < 181.
                if (this.player.y > this.player.speed) {
                    this.player.y -= this.player.speed;
                }
                break;
            case 2:
                if (this.player.y < 208 - this.player.speed - this.player.height) {
                    this.player.y += this.player.speed;
                }
                break;
            case 3:
                if (this.player.x > this.player.speed) {
                    this.player.x -= this.player.speed;
                }
                break;
            case 4:
                if (this.player.x < 176 - this.player.speed - this.player.width) {
                    this.player.x += this.player.speed;
                }
        }

        // Firing runs from here, so shooting advances once per movement step, during the fly-out
        // as well.
        this.playerFire();
    }

    /**
     * While a bomb is active (player.bombActive), one wide 12x10 shot goes out every step until
     * bombTicks, 50 per bomb, runs out. Otherwise, while the fire toggle player.firing is on,
     * player.fireTimer counts steps and a volley goes out every 5 steps.
     */
    private void playerFire() {
        int j = 0;
        if (this.player.bombActive) {
            j = this.findFreeSlot(this.playerShots);
            this.playerShots[j][0] = 2;
            this.playerShots[j][1] = this.player.x + 2;
            this.playerShots[j][2] = this.player.y + 5;
            this.playerShots[j][3] = 0;
            this.playerShots[j][4] = 10;
            this.playerShots[j][5] = 12;
            this.playerShots[j][6] = 10;
            --this.bombTicks;
            // keyPressed() sets bombTicks to 50 and only this line counts it down, so the bomb
            // ends after 50 steps of wide shots.
            if (this.bombTicks == 0) {
                this.player.bombActive = false;
            }
        } else if (this.player.firing) {
            // After a volley, fireTimer is set to 0 and then incremented to 1, so it reaches 5
            // again five steps later. drawPlayer() shows the firing frame while it is 5 or more.
            if (this.player.fireTimer >= 5) {
                this.player.fireTimer = 0;
                this.firePlayerShots();
            }

            ++this.player.fireTimer;
        }

    }

    /**
     * The volley depends on player.weaponLevel: 0 fires two shots, 1 fires three, 2 fires four.
     * All are 5x8 and move 10 pixels up per step. Offsets are from the player's left edge, and the
     * inner shots of levels 1 and 2 start 3 pixels higher. Any other value fires nothing.
     */
    private void firePlayerShots() {
        int j = 0;
        switch(this.player.weaponLevel) {
            case 0:
                // Example: with the player at x 80, the two shots start at x 85 and x 92.
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 5;
                this.playerShots[j][2] = this.player.y + 5;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 12;
                this.playerShots[j][2] = this.player.y + 5;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                break;
            case 1:
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 4;
                this.playerShots[j][2] = this.player.y + 5;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 8;
                this.playerShots[j][2] = this.player.y + 2;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 12;
                this.playerShots[j][2] = this.player.y + 5;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                break;
            case 2:
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x;
                this.playerShots[j][2] = this.player.y + 5;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 5;
                this.playerShots[j][2] = this.player.y + 2;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 10;
                this.playerShots[j][2] = this.player.y + 2;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
                j = this.findFreeSlot(this.playerShots);
                this.playerShots[j][0] = 1;
                this.playerShots[j][1] = this.player.x + 15;
                this.playerShots[j][2] = this.player.y + 5;
                this.playerShots[j][3] = 0;
                this.playerShots[j][4] = 10;
                this.playerShots[j][5] = 5;
                this.playerShots[j][6] = 8;
        }

    }

    // first unused row, or row 0 when all are taken
    private int findFreeSlot(int[][] arr) {
        for(int i = 0; i < arr.length; ++i) {
            // Column 0 is the type in every table passed here, and 0 marks a free row.
            if (arr[i][0] == 0) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Moves each live player shot up by its speed in column 4. The shot is freed once y reaches
     * -10, which is above the top edge for both the 8-pixel and the 10-pixel tall shots.
     */
    private void movePlayerShots() {
        for(int i = 0; i < this.playerShots.length; ++i) {
            if (this.playerShots[i][0] != 0) {
                this.playerShots[i][2] -= this.playerShots[i][4];
                if (this.playerShots[i][2] <= -10) {
                    this.playerShots[i][0] = 0;
                }
            }
        }

    }

    /**
     * Moves each live monster shot by (dx, dy). The shot is freed once it reaches the bottom at y
     * 208 or leaves the 176-wide field sideways.
     */
    private void moveEnemyShots() {
        for(int i = 0; i < this.monsterShots.length; ++i) {
            if (this.monsterShots[i][0] != 0) {
                this.monsterShots[i][2] += this.monsterShots[i][4];
                this.monsterShots[i][1] += this.monsterShots[i][3];
                if (this.monsterShots[i][2] >= 208 || this.monsterShots[i][1] < -2 || this.monsterShots[i][1] > 176) {
                    this.monsterShots[i][0] = 0;
                }
            }
        }

    }

    /**
     * Moves each live monster by its velocity, then removes it if it has passed y 220 or has no
     * hit points left, then applies its type's steering for the next step. Damage dealt in
     * checkCollisions() takes effect here, on the step after the hit.
     */
    private void moveEnemies() {
        for(int i = 0; i < this.monsters.length; ++i) {
            if (this.monsters[i][0] > 0) {
                this.monsters[i][4] += this.monsters[i][6];
                this.monsters[i][5] += this.monsters[i][7];
                if (this.monsters[i][5] >= 220) {
                    this.monsters[i][0] = 0;
                }

                // A monster at 0 or fewer hit points explodes with a type-2 effect, which later
                // drops a pickup.
                if (this.monsters[i][10] <= 0) {
                    this.addEffect(this.monsters[i][4], this.monsters[i][5], 2);
                    this.monsters[i][0] = 0;
                }

                // This also runs after removal; a freed row has type 0 and matches no case.
                switch(this.monsters[i][0]) {
                    case 1:
                        // A tracking type-1 monster slides 2 pixels toward the player's x each
                        // step, on top of its 5-pixel fall.
                        if (this.monsters[i][1] == 1) {
                            this.monsters[i][4] += this.monsters[i][4] > this.player.x ? -2 : 2;
                        }
                        break;
                    // Type 3 bounces at 3 pixels per axis inside x 0 to 176 and y 0 to 130, using
                    // its width [8] and height [9]. It stays in that band, so it never reaches y
                    // 220 and only damage removes it.
                    case 3:
                        if (this.monsters[i][4] <= 0) {
                            this.monsters[i][6] = 3;
                        } else if (this.monsters[i][4] + this.monsters[i][8] >= 176) {
                            this.monsters[i][6] = -3;
                        }

                        if (this.monsters[i][5] <= 0) {
                            this.monsters[i][7] = 3;
                        } else if (this.monsters[i][5] + this.monsters[i][9] >= 130) {
                            this.monsters[i][7] = -3;
                        }
                }
            }
        }

    }

    /**
     * Counts wave[0] down while spawnFlag is set. At zero it restarts the count at spawnInterval
     * and places wave[1] monsters just above the top edge, at a random x from 0 to 169.
     */
    private void spawnWave() {
        Random r = new Random();
        if (!this.spawnFlag) {
            return;
        }

        --this.wave[0];
        if (this.wave[0] != 0) {
            return;
        }

        this.wave[0] = this.spawnInterval;

        for(int i = 0; i < this.wave[1]; ++i) {
            int s = this.findFreeSlot(this.monsters);
            // t runs from 0 to 99: 0-44 gives type 1, 45-89 type 2 and 90-99 type 3. On levels 0
            // and 4 type 3 becomes type 1, so there type 1 comes up 55% of the time.
            int t = Math.abs(r.nextInt()) % 100;
            int k;
            if (t < 45) {
                k = 1;
            } else if (t > 44 && t < 90) {
                k = 2;
            } else {
                k = 3;
                if (this.level % 4 == 0) {
                    k = 1;
                }
            }

            this.monsters[s][0] = k;
            // Columns 1 and 2 are coin flips: column 1 decides whether a type-1 monster steers
            // toward the player, and column 2 whether its shots aim.
            this.monsters[s][1] = Math.abs(r.nextInt()) % 2;
            this.monsters[s][2] = Math.abs(r.nextInt()) % 2;
            // The first shot comes 10 steps after spawning; after that enemyFire() fires every 50
            // steps.
            this.monsters[s][3] = 10;
            this.monsters[s][4] = Math.abs(r.nextInt()) % 170;
            this.monsters[s][5] = -15;
            // The hit points in [10] mean a type 1 dies to 3 normal shots and a type 2 to 6. A
            // type 3 needs 20 normal shots, or two bomb shots at 10 each.
            if (this.monsters[s][0] == 1) {
                this.monsters[s][6] = 0;
                this.monsters[s][7] = 5;
                this.monsters[s][8] = 16;
                this.monsters[s][9] = 14;
                this.monsters[s][10] = 3;
            } else if (this.monsters[s][0] == 2) {
                this.monsters[s][6] = 0;
                this.monsters[s][7] = 2;
                this.monsters[s][8] = 15;
                this.monsters[s][9] = 18;
                this.monsters[s][10] = 6;
            } else if (this.monsters[s][0] == 3) {
                this.monsters[s][6] = 3;
                this.monsters[s][7] = 3;
                this.monsters[s][8] = 45;
                this.monsters[s][9] = 22;
                this.monsters[s][10] = 20;
            }
        }

    }

    /**
     * Drops a random pickup at an explosion point. t from 0 to 99 gives type 1 for 0-79, type 2
     * for 80-89, type 3 for 90-94 and type 4 for 95-99, so 80%, 10%, 5% and 5%. Type 1 is 11x7 and
     * gives only score; the others are 14x12.
     */
    private void spawnPickup(int x, int y) {
        Random r = new Random();
        int s = this.findFreeSlot(this.pickups);
        int t = Math.abs(r.nextInt()) % 100;
        int k;
        if (t < 80) {
            k = 1;
        } else if (t > 79 && t < 90) {
            k = 2;
        } else if (t > 89 && t < 95) {
            k = 3;
        } else {
            k = 4;
        }

        this.pickups[s][0] = k;
        this.pickups[s][1] = 0;
        this.pickups[s][2] = x;
        this.pickups[s][3] = y;
        if (this.pickups[s][0] == 1) {
            this.pickups[s][4] = 11;
            this.pickups[s][5] = 7;
        } else {
            this.pickups[s][4] = 14;
            this.pickups[s][5] = 12;
        }

    }

    /**
     * Tests, in this order: player shots against monsters, monsters against the player, monster
     * shots against the player, pickups against the player, and on boss levels player shots
     * against each boss part. Each test passes the x, y, width and height of both sides to
     * renderer.rectsOverlap().
     */
    private void checkCollisions() {
        for(int i = 0; i < this.monsters.length; ++i) {
            if (this.monsters[i][0] > 0) {
                int j;
                for(j = 0; j < this.playerShots.length; ++j) {
                    if (this.playerShots[j][0] > 0 && this.renderer.rectsOverlap(this.monsters[i][4], this.monsters[i][5], this.monsters[i][8], this.monsters[i][9], this.playerShots[j][1], this.playerShots[j][2], this.playerShots[j][5], this.playerShots[j][6])) {
                        // A normal shot does 1 damage and leaves a spark, while a bomb shot does
                        // 10 and leaves none. Either way the shot is used up, so it can't hit a
                        // second monster.
                        if (this.playerShots[j][0] == 1) {
                            --this.monsters[i][10];
                            this.playerShots[j][0] = 0;
                            this.addEffect(this.playerShots[j][1], this.playerShots[j][2], 1);
                        } else {
                            this.monsters[i][10] -= 10;
                            this.playerShots[j][0] = 0;
                        }
                    }
                }

                // Ramming destroys the monster at once, whatever its hit points.
                if (this.renderer.rectsOverlap(this.monsters[i][4], this.monsters[i][5], this.monsters[i][8], this.monsters[i][9], this.player.x, this.player.y, this.player.width, this.player.height)) {
                    this.monsters[i][0] = 0;
                    this.addEffect(this.monsters[i][4], this.monsters[i][5], 2);
                    // player.weaponLevel is also the hit buffer: 2, 1 and 0 absorb hits, and -1
                    // means the ship is lost.
                    --this.player.weaponLevel;
                    // The paused check stops a second loss from submitting the score again once
                    // game over has been set in this step.
                    if (this.player.weaponLevel < 0 && !this.paused) {
                        this.addEffect(this.player.x, this.player.y, 2);
                        // A spare ship is spent and the player is rebuilt at GameConfig defaults.
                        // With no spare ships, the score is submitted and play stops on
                        // pauseScreen 2.
                        if (this.lives > 0) {
                            --this.lives;
                            this.player = new GameConfig();
                            continue;
                        }

                        this.game.addScore(this.score);
                        this.paused = true;
                        this.pauseScreen = 2;
                    }
                }
            }
        }

        // Each monster shot that touches the player costs one weapon level and follows the same
        // loss rules as ramming.
        for(int i = 0; i < this.monsterShots.length; ++i) {
            if (this.monsterShots[i][0] > 0 && this.renderer.rectsOverlap(this.monsterShots[i][1], this.monsterShots[i][2], this.monsterShots[i][5], this.monsterShots[i][6], this.player.x, this.player.y, this.player.width, this.player.height)) {
                this.addEffect(this.monsterShots[i][1], this.monsterShots[i][2], 1);
                this.monsterShots[i][0] = 0;
                --this.player.weaponLevel;
                if (this.player.weaponLevel < 0 && !this.paused) {
                    this.addEffect(this.player.x, this.player.y, 2);
                    if (this.lives > 0) {
                        --this.lives;
                        this.player = new GameConfig();
                    } else {
                        this.game.addScore(this.score);
                        this.paused = true;
                        this.pauseScreen = 2;
                    }
                }
            }
        }

        int k;
        // Every collected pickup scores 1000. Type 2 also adds a weapon level up to 2, type 3 a
        // bomb up to 5 and type 4 a life up to MAX_LIVES_PLAYER; at a cap only the score is given.
        for(k = 0; k < this.pickups.length; ++k) {
            if (this.pickups[k][0] > 0 && this.renderer.rectsOverlap(this.pickups[k][2], this.pickups[k][3], this.pickups[k][4], this.pickups[k][5], this.player.x, this.player.y, this.player.width, this.player.height)) {
                if (this.pickups[k][0] == 2) {
                    if (this.player.weaponLevel < 2) {
                        ++this.player.weaponLevel;
                    }
                } else if (this.pickups[k][0] == 3) {
                    if (this.bombs < 5) {
                        ++this.bombs;
                    }
                } else if (this.pickups[k][0] == 4 && this.lives < MAX_LIVES_PLAYER) {
                    ++this.lives;
                }

                this.pickups[k][0] = 0;
                this.score += 1000;
            }
        }

        // Each boss part is a fixed rectangle offset from the boss position, at the spot where
        // drawBoss() draws it. Any shot type takes 1 hit point, and a part at 0 is no longer hit.
        // The shot is not freed here, so it keeps dealing damage on every step it still overlaps
        // the part.
        if (this.level == 3) {
            for(k = 0; k < this.playerShots.length; ++k) {
                if (this.playerShots[k][0] > 0) {
                    if (this.renderer.rectsOverlap(this.boss[0] + 19, this.boss[1] + 24, 15, 21, this.playerShots[k][1], this.playerShots[k][2], this.playerShots[k][5], this.playerShots[k][6]) && this.boss[4] > 0) {
                        --this.boss[4];
                        this.addEffect(this.playerShots[k][1], this.playerShots[k][2], 1);
                        if (this.boss[4] <= 0) {
                            this.addEffect(this.boss[0] + 19, this.boss[1] + 24, 2);
                        }
                    }

                    if (this.renderer.rectsOverlap(this.boss[0] + 41, this.boss[1] + 25, 15, 21, this.playerShots[k][1], this.playerShots[k][2], this.playerShots[k][5], this.playerShots[k][6]) && this.boss[7] > 0) {
                        --this.boss[7];
                        this.addEffect(this.playerShots[k][1], this.playerShots[k][2], 1);
                        if (this.boss[7] <= 0) {
                            this.addEffect(this.boss[0] + 41, this.boss[1] + 25, 2);
                        }
                    }

                    if (this.renderer.rectsOverlap(this.boss[0] + 30, this.boss[1] + 33, 15, 21, this.playerShots[k][1], this.playerShots[k][2], this.playerShots[k][5], this.playerShots[k][6]) && this.boss[10] > 0) {
                        --this.boss[10];
                        this.addEffect(this.playerShots[k][1], this.playerShots[k][2], 1);
                        if (this.boss[10] <= 0) {
                            this.addEffect(this.boss[0] + 30, this.boss[1] + 33, 2);
                        }
                    }
                }
            }
        } else if (this.level == 7) {
            for(k = 0; k < this.playerShots.length; ++k) {
                if (this.playerShots[k][0] > 0) {
                    if (this.renderer.rectsOverlap(this.boss2[0] + 49, this.boss2[1] + 9, 17, 14, this.playerShots[k][1], this.playerShots[k][2], this.playerShots[k][5], this.playerShots[k][6]) && this.boss2[4] > 0) {
                        --this.boss2[4];
                        this.addEffect(this.playerShots[k][1], this.playerShots[k][2], 1);
                        if (this.boss2[4] <= 0) {
                            this.addEffect(this.boss2[0] + 49, this.boss2[1] + 9, 2);
                        }
                    }

                    if (this.renderer.rectsOverlap(this.boss2[0] + 24, this.boss2[1] + 30, 16, 30, this.playerShots[k][1], this.playerShots[k][2], this.playerShots[k][5], this.playerShots[k][6]) && this.boss2[7] > 0) {
                        --this.boss2[7];
                        this.addEffect(this.playerShots[k][1], this.playerShots[k][2], 1);
                        if (this.boss2[7] <= 0) {
                            this.addEffect(this.boss2[0] + 24, this.boss2[1] + 30, 2);
                        }
                    }

                    if (this.renderer.rectsOverlap(this.boss2[0] + 75, this.boss2[1] + 33, 16, 30, this.playerShots[k][1], this.playerShots[k][2], this.playerShots[k][5], this.playerShots[k][6]) && this.boss2[10] > 0) {
                        --this.boss2[10];
                        this.addEffect(this.playerShots[k][1], this.playerShots[k][2], 1);
                        if (this.boss2[10] <= 0) {
                            this.addEffect(this.boss2[0] + 75, this.boss2[1] + 33, 2);
                        }
                    }

                    if (this.renderer.rectsOverlap(this.boss2[0] + 48, this.boss2[1] + 40, 19, 23, this.playerShots[k][1], this.playerShots[k][2], this.playerShots[k][5], this.playerShots[k][6]) && this.boss2[13] > 0) {
                        --this.boss2[13];
                        this.addEffect(this.playerShots[k][1], this.playerShots[k][2], 1);
                        if (this.boss2[13] <= 0) {
                            this.addEffect(this.boss2[0] + 48, this.boss2[1] + 40, 2);
                        }
                    }
                }
            }
        }

    }

    /**
     * Counts every monster row's fire timer down, free rows included. When the timer reaches 0 it
     * is reset to 50 and the monster fires by type; a free row has type 0 and fires nothing. Shots
     * start at the monster's bottom edge, with x centred for a 4-wide shot: a type 1 at x 100 and
     * width 16 fires from x 106.
     */
    private void enemyFire() {
        for(int i = 0; i < this.monsters.length; ++i) {
            int j;
            --this.monsters[i][3];
            if (this.monsters[i][3] <= 0) {
                this.monsters[i][3] = 50;
                switch(this.monsters[i][0]) {
                    case 1:
                        j = this.findFreeSlot(this.monsterShots);
                        // An unaimed type-1 shot falls straight at 8. An aimed one also drifts 2
                        // sideways toward the side the player was on when it was fired.
                        if (this.monsters[i][2] == 0) {
                            this.monsterShots[j][0] = 1;
                            this.monsterShots[j][1] = this.monsters[i][4] + this.monsters[i][8] / 2 - 2;
                            this.monsterShots[j][2] = this.monsters[i][5] + this.monsters[i][9];
                            this.monsterShots[j][3] = 0;
                            this.monsterShots[j][4] = 8;
                        } else {
                            this.monsterShots[j][0] = 1;
                            this.monsterShots[j][1] = this.monsters[i][4] + this.monsters[i][8] / 2 - 2;
                            this.monsterShots[j][2] = this.monsters[i][5] + this.monsters[i][9];
                            this.monsterShots[j][3] = this.monsters[i][4] > this.player.x ? -2 : 2;
                            this.monsterShots[j][4] = 8;
                        }
                        break;
                    // Type 2 always aims: 3 sideways toward the player and 5 down.
                    case 2:
                        j = this.findFreeSlot(this.monsterShots);
                        this.monsterShots[j][0] = 1;
                        this.monsterShots[j][1] = this.monsters[i][4] + this.monsters[i][8] / 2 - 2;
                        this.monsterShots[j][2] = this.monsters[i][5] + this.monsters[i][9];
                        this.monsterShots[j][3] = this.monsters[i][4] > this.player.x ? -3 : 3;
                        this.monsterShots[j][4] = 5;
                        break;
                    // Type 3 fires a three-way spread (straight, 3 left and 3 right), each moving
                    // 8 down.
                    case 3:
                        j = this.findFreeSlot(this.monsterShots);
                        this.monsterShots[j][0] = 1;
                        this.monsterShots[j][1] = this.monsters[i][4] + this.monsters[i][8] / 2 - 2;
                        this.monsterShots[j][2] = this.monsters[i][5] + this.monsters[i][9];
                        this.monsterShots[j][3] = 0;
                        this.monsterShots[j][4] = 8;
                        j = this.findFreeSlot(this.monsterShots);
                        this.monsterShots[j][0] = 1;
                        this.monsterShots[j][1] = this.monsters[i][4] + this.monsters[i][8] / 2 - 2;
                        this.monsterShots[j][2] = this.monsters[i][5] + this.monsters[i][9];
                        this.monsterShots[j][3] = -3;
                        this.monsterShots[j][4] = 8;
                        j = this.findFreeSlot(this.monsterShots);
                        this.monsterShots[j][0] = 1;
                        this.monsterShots[j][1] = this.monsters[i][4] + this.monsters[i][8] / 2 - 2;
                        this.monsterShots[j][2] = this.monsters[i][5] + this.monsters[i][9];
                        this.monsterShots[j][3] = 3;
                        this.monsterShots[j][4] = 8;
                }
            }
        }

    }

    /**
     * Raises the boss fire counter each step. When it reaches 15 it goes back to 0, and each part
     * with hit points left fires one shot straight down at 8, so the boss fires every 15 steps.
     * Level 3's third part and every level-7 part use shot type 2, which is drawn as the taller
     * bolt.
     */
    private void bossFire() {
        int j;
        if (this.level == 3) {
            ++this.boss[13];
            if (this.boss[13] != 15) {
                return;
            }

            this.boss[13] = 0;
            if (this.boss[4] > 0) {
                j = this.findFreeSlot(this.monsterShots);
                this.monsterShots[j][0] = 1;
                this.monsterShots[j][1] = this.boss[0] + 25;
                this.monsterShots[j][2] = this.boss[1] + 35;
                this.monsterShots[j][3] = 0;
                this.monsterShots[j][4] = 8;
            }

            if (this.boss[7] > 0) {
                j = this.findFreeSlot(this.monsterShots);
                this.monsterShots[j][0] = 1;
                this.monsterShots[j][1] = this.boss[0] + 47;
                this.monsterShots[j][2] = this.boss[1] + 35;
                this.monsterShots[j][3] = 0;
                this.monsterShots[j][4] = 8;
            }

            if (this.boss[10] > 0) {
                j = this.findFreeSlot(this.monsterShots);
                this.monsterShots[j][0] = 2;
                this.monsterShots[j][1] = this.boss[0] + 36;
                this.monsterShots[j][2] = this.boss[1] + 46;
                this.monsterShots[j][3] = 0;
                this.monsterShots[j][4] = 8;
            }
        } else if (this.level == 7) {
            ++this.boss2[16];
            if (this.boss2[16] != 15) {
                return;
            }

            this.boss2[16] = 0;
            if (this.boss2[4] > 0) {
                j = this.findFreeSlot(this.monsterShots);
                this.monsterShots[j][0] = 2;
                this.monsterShots[j][1] = this.boss2[0] + 50;
                this.monsterShots[j][2] = this.boss2[1] + 40;
                this.monsterShots[j][3] = 0;
                this.monsterShots[j][4] = 8;
            }

            if (this.boss2[7] > 0) {
                j = this.findFreeSlot(this.monsterShots);
                this.monsterShots[j][0] = 2;
                this.monsterShots[j][1] = this.boss2[0] + 25;
                this.monsterShots[j][2] = this.boss2[1] + 60;
                this.monsterShots[j][3] = 0;
                this.monsterShots[j][4] = 8;
            }

            if (this.boss2[10] > 0) {
                j = this.findFreeSlot(this.monsterShots);
                this.monsterShots[j][0] = 2;
                this.monsterShots[j][1] = this.boss2[0] + 80;
                this.monsterShots[j][2] = this.boss2[1] + 60;
                this.monsterShots[j][3] = 0;
                this.monsterShots[j][4] = 8;
            }

            if (this.boss2[13] > 0) {
                j = this.findFreeSlot(this.monsterShots);
                this.monsterShots[j][0] = 2;
                this.monsterShots[j][1] = this.boss2[0] + 50;
                this.monsterShots[j][2] = this.boss2[1] + 80;
                this.monsterShots[j][3] = 0;
                this.monsterShots[j][4] = 8;
            }
        }

    }

    /**
     * The type sets how many steps the effect lasts: 1 for a spark (type 1) and 2 for an explosion
     * (types 2 and 3). Any other type is ignored.
     */
    private void addEffect(int x, int y, int type) {
        int j;
        switch(type) {
            case 1:
                j = this.findFreeSlot(this.effects);
                this.effects[j][0] = type;
                this.effects[j][1] = 1;
                this.effects[j][2] = x;
                this.effects[j][3] = y;
                break;
            case 2:
                j = this.findFreeSlot(this.effects);
                this.effects[j][0] = type;
                this.effects[j][1] = 2;
                this.effects[j][2] = x;
                this.effects[j][3] = y;
                break;
            case 3:
                j = this.findFreeSlot(this.effects);
                this.effects[j][0] = type;
                this.effects[j][1] = 2;
                this.effects[j][2] = x;
                this.effects[j][3] = y;
        }

    }

    /**
     * Counts each effect's timer down and frees the effect at 0. Only type 2 calls spawnPickup(),
     * so monster kills, rams, lost ships and destroyed boss parts each leave a pickup, and sparks
     * never do.
     */
    private void updateEffects() {
        for(int i = 0; i < this.effects.length; ++i) {
            if (this.effects[i][0] == 1) {
                --this.effects[i][1];
                if (this.effects[i][1] <= 0) {
                    this.effects[i][0] = 0;
                }
            } else if (this.effects[i][0] == 2) {
                --this.effects[i][1];
                if (this.effects[i][1] <= 0) {
                    this.effects[i][0] = 0;
                    // a finished explosion drops a pickup
                    this.spawnPickup(this.effects[i][2], this.effects[i][3]);
                }
            } else if (this.effects[i][0] == 3) {
                --this.effects[i][1];
                if (this.effects[i][1] <= 0) {
                    this.effects[i][0] = 0;
                }
            }
        }

    }

    /**
     * Pickups fall 2 pixels per step and vanish at y 220. [1] counts steps, and its parity picks
     * the blinking frame in drawPickups().
     */
    private void updatePickups() {
        for(int i = 0; i < this.pickups.length; ++i) {
            if (this.pickups[i][0] > 0) {
                ++this.pickups[i][1];
                this.pickups[i][3] += 2;
                if (this.pickups[i][3] >= 220) {
                    this.pickups[i][0] = 0;
                }
            }
        }

    }

    /**
     * Only levels 0 to 2 get the warning, once ticks reaches 4160 (step 2080). It counts down over
     * 20 steps. At 0 the wave interval drops from 25 to 15 and warning becomes -3, so the == -1
     * test can't start it again.
     */
    private void updateWarning() {
        if (this.level < 3 && this.ticks >= 4160 && this.warning == -1) {
            this.warning = 20;
        }

        if (this.warning > 0) {
            --this.warning;
        }

        if (this.warning == 0) {
            this.spawnInterval = 15;
            this.warning = -3;
        }

    }

    /**
     * On non-boss levels spawning stops at ticks 5200 (step 2600). At exactly 5408, 104 steps
     * later, the level is cleared, and firing and the bomb are switched off for the fly-out. The
     * else-if only gets a turn once spawnFlag is already false.
     */
    private void checkPhase() {
        if (this.level % 4 < 3) {
            if (this.ticks >= 5200 && this.spawnFlag) {
                this.spawnFlag = false;
            } else if (this.ticks == 5408) {
                this.state = STATE_ENDING;
                this.player.bombActive = false;
                this.player.firing = false;
            }
        }

    }

    /**
     * Reverses the velocity at the edges before moving. Level 3's 75x55 boss stays within x 0 to
     * 176 and y 0 to 130, and level 7's 115x71 boss keeps to the same limits. When every part is
     * at 0 hit points the level is cleared for 5000 points with five explosions, and each
     * explosion later drops a pickup.
     */
    private void moveBoss() {
        if (this.level == 3) {
            if (this.boss[0] <= 0) {
                this.boss[11] = 3;
            } else if (this.boss[0] + 75 >= 176) {
                this.boss[11] = -3;
            }

            if (this.boss[1] <= 0) {
                this.boss[12] = 3;
            } else if (this.boss[1] + 55 >= 130) {
                this.boss[12] = -3;
            }

            this.boss[0] += this.boss[11];
            this.boss[1] += this.boss[12];
            if (this.boss[4] <= 0 && this.boss[7] <= 0 && this.boss[10] <= 0) {
                this.state = STATE_ENDING;
                this.score += 5000;
                this.addEffect(this.boss[0] + 30, this.boss[1] + 33, 2);
                this.addEffect(this.boss[0] + 10, this.boss[1] + 23, 2);
                this.addEffect(this.boss[0] + 20, this.boss[1] + 10, 2);
                this.addEffect(this.boss[0] + 40, this.boss[1] + 20, 2);
                this.addEffect(this.boss[0] + 50, this.boss[1] + 22, 2);
            }
        } else if (this.level == 7) {
            if (this.boss2[0] <= 0) {
                this.boss2[14] = 3;
            } else if (this.boss2[0] + 115 >= 176) {
                this.boss2[14] = -3;
            }

            if (this.boss2[1] <= 0) {
                this.boss2[15] = 3;
            } else if (this.boss2[1] + 71 >= 130) {
                this.boss2[15] = -3;
            }

            this.boss2[0] += this.boss2[14];
            this.boss2[1] += this.boss2[15];
            if (this.boss2[4] <= 0 && this.boss2[7] <= 0 && this.boss2[10] <= 0 && this.boss2[13] <= 0) {
                this.state = STATE_ENDING;
                this.score += 5000;
                this.addEffect(this.boss2[0] + 30, this.boss2[1] + 33, 2);
                this.addEffect(this.boss2[0] + 10, this.boss2[1] + 23, 2);
                this.addEffect(this.boss2[0] + 20, this.boss2[1] + 10, 2);
                this.addEffect(this.boss2[0] + 40, this.boss2[1] + 20, 2);
                this.addEffect(this.boss2[0] + 50, this.boss2[1] + 22, 2);
            }
        }

    }

    /**
     * Draws back to front: background, pickups, shots, monsters or boss, player, effects, then the
     * overlays, so the letterbox and pause screens cover the play field. The fly-out draws only
     * the background, player, effects and the clear banner.
     */
    public void paint(Graphics g) {
        switch(this.state) {
            case STATE_PLAYING:
                this.drawBackground(g);
                this.drawPickups(g);
                this.drawPlayerShots(g);
                this.drawEnemyShots(g);
                if (this.level % 4 == 3) {
                    this.drawBoss(g);
                } else {
                    this.drawEnemies(g);
                }

                this.drawPlayer(g);
                this.drawEffects(g);
                this.drawLevelTitle(g);
                this.drawWarning(g);
                this.drawLives(g);
                this.drawLetterbox(g);
                this.drawPauseMenu(g);
                break;
            case STATE_ENDING:
                this.drawBackground(g);
                this.drawPlayer(g);
                this.drawEffects(g);
                this.drawLevelClear(g);
        }

    }

    /**
     * Scrolls a 6x8 grid of 32-pixel tiles downward 2 pixels per step, because ticks grows by 2.
     * Each tileMap entry picks a tile column in bg.
     */
    private void drawBackground(Graphics g) {
        // Levels 0 to 3 share one 8x6 tile map and levels 4 to 7 share another.
        int[][] tileMap;
        if (this.level < 4) {
            tileMap = new int[][]{{0, 0, 1, 0, 2, 0}, {0, 1, 2, 1, 3, 1}, {0, 0, 1, 2, 2, 2}, {1, 1, 2, 2, 3, 2}, {1, 2, 0, 0, 3, 1}, {2, 2, 1, 2, 0, 2}, {1, 2, 0, 3, 0, 0}, {0, 0, 2, 0, 1, 0}};
        } else {
            tileMap = new int[][]{{0, 0, 1, 0, 4, 5}, {0, 1, 2, 1, 4, 5}, {0, 0, 1, 2, 4, 5}, {1, 3, 2, 2, 4, 5}, {1, 2, 0, 3, 4, 5}, {2, 2, 1, 2, 4, 5}, {1, 2, 0, 3, 4, 5}, {1, 0, 2, 0, 4, 5}};
        }

        // Pixels scrolled into the current 32-pixel tile row. Eight rows that start 48 pixels
        // above the top still cover the whole 208-pixel height for any offset from 0 to 31.
        int offset = this.ticks % 32;
        // index of the tile row that scrolls in at the top
        int n = this.ticks / 32 % 8;

        for(int i = 0; i < 8; ++i) {
            int j;
            // The table row is j = (n - 1 - i) mod 8, and for n = 0 that equals 7 - i. Example: n
            // = 3 and i = 5 give -3, so j = 5.
            if (n == 0) {
                j = 7 - i;
            } else {
                j = n - 1 - i;
                if (j < 0) {
                    j = 8 + j;
                }
            }

            for(int k = 0; k < 6; ++k) {
                // Each tile is a 32x32 cut from bg at x = tile index × 32, drawn in one of six
                // 32-pixel columns that span 192 pixels, wider than the 176-pixel field.
                this.renderer.drawSprite(g, k * 32, -48 + 32 * i + offset, this.bg, tileMap[j][k] * 32, 0, 32, 32, 0);
            }
        }

    }

    /**
     * Draws two black bars, each blackRect tall, at the top and bottom of the 208-pixel screen.
     * They shrink as update() lowers blackRect.
     */
    private void drawLetterbox(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, this.blackRect);
        g.fillRect(0, 208 - this.blackRect, 176, this.blackRect);
    }

    /**
     * Shown while the letterbox is still opening. The title is built from pieces of baseInfo: a
     * fixed heading, one piece for levels 0-3 or another for 4-7, a fixed middle piece, and one of
     * four pieces chosen by level % 4.
     */
    private void drawLevelTitle(Graphics g) {
        if (this.blackRect > 0) {
            this.renderer.drawSprite(g, 66, 90, this.baseInfo, 0, 0, 41, 9, 0);
            if (this.level < 4) {
                this.renderer.drawSprite(g, 70, 105, this.baseInfo, 0, 23, 9, 9, 0);
            } else {
                this.renderer.drawSprite(g, 70, 105, this.baseInfo, 10, 23, 7, 9, 0);
            }

            this.renderer.drawSprite(g, 83, 105, this.baseInfo, 18, 23, 4, 9, 0);
            if (this.level % 4 == 0) {
                this.renderer.drawSprite(g, 100, 105, this.baseInfo, 23, 23, 5, 9, 0);
            } else if (this.level % 4 == 1) {
                this.renderer.drawSprite(g, 100, 105, this.baseInfo, 29, 23, 7, 9, 0);
            } else if (this.level % 4 == 2) {
                this.renderer.drawSprite(g, 100, 105, this.baseInfo, 37, 23, 7, 9, 0);
            } else if (this.level % 4 == 3) {
                this.renderer.drawSprite(g, 100, 105, this.baseInfo, 45, 23, 8, 9, 0);
            }
        }

    }

    /**
     * Weapon level picks the sprite row: 0 and 1 share one, 2 uses another, and -1 draws nothing.
     * Turning left or right, or the firing frame (fireTimer at 5 or more), picks the column.
     */
    private void drawPlayer(Graphics g) {
        switch(this.player.weaponLevel) {
            case 0:
            case 1:
                if (this.player.direction == 3) {
                    this.renderer.drawSprite(g, this.player.x, this.player.y, this.shipImage, 40, 26, 18, 23, 0);
                } else if (this.player.direction == 4) {
                    this.renderer.drawSprite(g, this.player.x, this.player.y, this.shipImage, 59, 26, 17, 23, 0);
                } else if (this.player.fireTimer >= 5) {
                    this.renderer.drawSprite(g, this.player.x, this.player.y, this.shipImage, 0, 26, 19, 23, 0);
                } else {
                    this.renderer.drawSprite(g, this.player.x + 1, this.player.y, this.shipImage, 20, 26, 17, 23, 0);
                }
                break;
            case 2:
                if (this.player.direction == 3) {
                    this.renderer.drawSprite(g, this.player.x, this.player.y, this.shipImage, 40, 1, 18, 25, 0);
                } else if (this.player.direction == 4) {
                    this.renderer.drawSprite(g, this.player.x, this.player.y, this.shipImage, 59, 1, 17, 25, 0);
                } else if (this.player.fireTimer >= 5) {
                    this.renderer.drawSprite(g, this.player.x + 1, this.player.y, this.shipImage, 1, 1, 16, 25, 0);
                } else {
                    this.renderer.drawSprite(g, this.player.x, this.player.y, this.shipImage, 20, 1, 19, 25, 0);
                }
        }

    }

    /**
     * Type-1 shots use the 5x8 cut and bomb shots the 12x10 cut from game.sprites, matching the
     * sizes set when they were fired.
     */
    private void drawPlayerShots(Graphics g) {
        for(int i = 0; i < this.playerShots.length; ++i) {
            if (this.playerShots[i][0] == 1) {
                this.renderer.drawSprite(g, this.playerShots[i][1], this.playerShots[i][2], this.game.sprites, 5, 43, 5, 8, 0);
            } else if (this.playerShots[i][0] == 2) {
                this.renderer.drawSprite(g, this.playerShots[i][1], this.playerShots[i][2], this.game.sprites, 32, 31, 12, 10, 0);
            }
        }

    }

    /**
     * Types 1 and 2 have one look for levels 0 to 3 and another for 4 to 7, while type 3 has a
     * single look. The hit box stays the one spawnWave() set, whichever cut is drawn.
     */
    private void drawEnemies(Graphics g) {
        for(int i = 0; i < this.monsters.length; ++i) {
            if (this.monsters[i][0] > 0) {
                if (this.monsters[i][0] == 1) {
                    if (this.level < 4) {
                        this.renderer.drawSprite(g, this.monsters[i][4], this.monsters[i][5], this.game.sprites, 40, 74, 16, 14, 0);
                    } else {
                        this.renderer.drawSprite(g, this.monsters[i][4], this.monsters[i][5], this.game.sprites, 111, 61, 16, 16, 0);
                    }
                } else if (this.monsters[i][0] == 2) {
                    if (this.level < 4) {
                        this.renderer.drawSprite(g, this.monsters[i][4], this.monsters[i][5], this.game.sprites, 81, 89, 15, 18, 0);
                    } else {
                        this.renderer.drawSprite(g, this.monsters[i][4], this.monsters[i][5], this.game.sprites, 170, 88, 18, 24, 0);
                    }
                } else if (this.monsters[i][0] == 3) {
                    this.renderer.drawSprite(g, this.monsters[i][4], this.monsters[i][5], this.game.sprites, 5, 90, 45, 22, 0);
                }
            }
        }

    }

    /**
     * Type 1 draws a 4x4 ball and type 2 a 3x9 bolt.
     */
    private void drawEnemyShots(Graphics g) {
        for(int i = 0; i < this.monsterShots.length; ++i) {
            if (this.monsterShots[i][0] == 1) {
                this.renderer.drawSprite(g, this.monsterShots[i][1], this.monsterShots[i][2], this.game.sprites, 5, 35, 4, 4, 0);
            } else if (this.monsterShots[i][0] == 2) {
                this.renderer.drawSprite(g, this.monsterShots[i][1], this.monsterShots[i][2], this.game.sprites, 0, 46, 3, 9, 0);
            }
        }

    }

    /**
     * A spark draws one frame. An explosion picks its frame from the remaining timer: the 16x18
     * cut at 2 and the 15x17 cut at 1.
     */
    private void drawEffects(Graphics g) {
        for(int i = 0; i < this.effects.length; ++i) {
            if (this.effects[i][0] == 1) {
                this.renderer.drawSprite(g, this.effects[i][2], this.effects[i][3], this.game.sprites, 68, 0, 10, 10, 0);
            } else if (this.effects[i][0] == 2 || this.effects[i][0] == 3) {
                if (this.effects[i][1] == 2) {
                    this.renderer.drawSprite(g, this.effects[i][2], this.effects[i][3], this.game.sprites, 132, 61, 16, 18, 0);
                } else if (this.effects[i][1] == 1) {
                    this.renderer.drawSprite(g, this.effects[i][2], this.effects[i][3], this.game.sprites, 15, 51, 15, 17, 0);
                }
            }
        }

    }

    /**
     * Type 1 has a single frame. Types 2 to 4 switch between two cuts on the parity of their step
     * counter, so the frame changes every step.
     */
    private void drawPickups(Graphics g) {
        for(int i = 0; i < this.pickups.length; ++i) {
            if (this.pickups[i][0] == 1) {
                this.renderer.drawSprite(g, this.pickups[i][2], this.pickups[i][3], this.game.sprites, 0, 20, 11, 7, 0);
            } else if (this.pickups[i][0] == 2) {
                if (this.pickups[i][1] % 2 == 0) {
                    this.renderer.drawSprite(g, this.pickups[i][2], this.pickups[i][3], this.game.sprites, 167, 26, 14, 12, 0);
                } else {
                    this.renderer.drawSprite(g, this.pickups[i][2], this.pickups[i][3], this.game.sprites, 181, 26, 14, 12, 0);
                }
            } else if (this.pickups[i][0] == 3) {
                if (this.pickups[i][1] % 2 == 0) {
                    this.renderer.drawSprite(g, this.pickups[i][2], this.pickups[i][3], this.game.sprites, 167, 62, 14, 12, 0);
                } else {
                    this.renderer.drawSprite(g, this.pickups[i][2], this.pickups[i][3], this.game.sprites, 181, 62, 14, 12, 0);
                }
            } else if (this.pickups[i][0] == 4) {
                if (this.pickups[i][1] % 2 == 0) {
                    this.renderer.drawSprite(g, this.pickups[i][2], this.pickups[i][3], this.game.sprites, 98, 81, 14, 12, 0);
                } else {
                    this.renderer.drawSprite(g, this.pickups[i][2], this.pickups[i][3], this.game.sprites, 98, 94, 14, 12, 0);
                }
            }
        }

    }

    /**
     * Counts 20, 18 and so on down to 2 show the banner and odd counts hide it, which makes it
     * blink.
     */
    private void drawWarning(Graphics g) {
        if (this.warning % 2 == 0) {
            this.renderer.drawSprite(g, 53, 95, this.baseInfo, 0, 35, 70, 10, 0);
        }

    }

    /**
     * Draws the clear banner, an icon and the current score on every fly-out frame.
     */
    private void drawLevelClear(Graphics g) {
        this.renderer.drawSprite(g, 65, 95, this.baseInfo, 0, 11, 46, 9, 0);
        this.renderer.drawSprite(g, 60, 115, this.loss, 0, 0, 13, 14, 0);
        this.drawNumber(g, 80, 118, this.score, true);
    }

    /**
     * Counts the digits of |value|, with at least one for 0. It then draws them most significant
     * first, 10 pixels apart, dividing by the matching power of ten and subtracting that digit's
     * share. Example: 305 has 3 digits; 305/100 draws 3 and leaves 5, 5/10 draws 0, and 5/1 draws
     * 5.
     */
    void drawNumber(Graphics g, int x, int y, int value, boolean leading) {
        int tmpValue = Math.abs(value);
        int maxDigits = 0;
        if (tmpValue != 0) {
            while(tmpValue != 0) {
                tmpValue /= 10;
                ++maxDigits;
            }
        } else {
            ++maxDigits;
        }

        if (leading) {
            for(int i = 1; i <= maxDigits; ++i) {
                int divisor = 1;
                if (i != maxDigits) {
                    for(int k = 1; k <= maxDigits - i; ++k) {
                        divisor *= 10;
                    }

                    this.drawDigit(g, value / divisor, x + 10 * (i - 1), y);
                    value -= value / divisor * divisor;
                } else {
                    this.drawDigit(g, value / divisor, x + 10 * (i - 1), y);
                }
            }
        }

    }

    /**
     * In imgNum, digits 1 to 9 sit 3 pixels apart starting at x 0 (digit 4 at x 9), and 0 sits
     * after 9 at x 27. Each cut is 3x5.
     */
    private void drawDigit(Graphics g, int value, int x, int y) {
        if (value != 0) {
            this.renderer.drawSprite(g, x, y, this.imgNum, 3 * (value - 1), 0, 3, 5, 0);
        } else {
            this.renderer.drawSprite(g, x, y, this.imgNum, 27, 0, 3, 5, 0);
        }

    }

    /**
     * Draws the hull, then each part that still has hit points, at the same offsets
     * checkCollisions() tests, so a destroyed part disappears.
     */
    private void drawBoss(Graphics g) {
        if (this.level == 3) {
            this.renderer.drawSprite(g, this.boss[0], this.boss[1], this.mboss[0], 0, 10, 75, 55, 0);
            if (this.boss[4] > 0) {
                this.renderer.drawSprite(g, this.boss[0] + 19, this.boss[1] + 24, this.game.sprites, 167, 4, 15, 21, 0);
            }

            if (this.boss[7] > 0) {
                this.renderer.drawSprite(g, this.boss[0] + 41, this.boss[1] + 25, this.game.sprites, 167, 4, 15, 21, 8192);
            }

            if (this.boss[10] > 0) {
                this.renderer.drawSprite(g, this.boss[0] + 30, this.boss[1] + 33, this.game.sprites, 167, 39, 15, 23, 8192);
            }
        } else if (this.level == 7) {
            this.renderer.drawSprite(g, this.boss2[0], this.boss2[1], this.mboss[1], 0, 0, 115, 71, 0);
            if (this.boss2[4] > 0) {
                this.renderer.drawSprite(g, this.boss2[0] + 49, this.boss2[1] + 9, this.game.sprites, 171, 74, 17, 14, 0);
            }

            if (this.boss2[7] > 0) {
                this.renderer.drawSprite(g, this.boss2[0] + 24, this.boss2[1] + 30, this.game.sprites, 149, 1, 16, 30, 0);
            }

            if (this.boss2[10] > 0) {
                this.renderer.drawSprite(g, this.boss2[0] + 75, this.boss2[1] + 33, this.game.sprites, 149, 1, 16, 30, 0);
            }

            if (this.boss2[13] > 0) {
                this.renderer.drawSprite(g, this.boss2[0] + 48, this.boss2[1] + 40, this.game.sprites, 150, 79, 19, 23, 0);
            }
        }

    }

    /**
     * Draws one icon per spare life along the top and one per bomb along the bottom at y 200,
     * spaced 9 pixels apart.
     */
    private void drawLives(Graphics g) {
        int i;
        for(i = 0; i < this.lives; ++i) {
            this.renderer.drawSprite(g, 5 + 9 * i, 5, this.game.sprites, 140, 80, 9, 8, 0);
        }

        for(i = 0; i < this.bombs; ++i) {
            this.renderer.drawSprite(g, 5 + 9 * i, 200, this.game.sprites, 133, 80, 7, 8, 0);
        }

    }

    /**
     * Screen 0 draws fixed red text. Screens 1 and 3 also draw a cursor that moves 16 pixels lower
     * per menuIndex row.
     */
    private void drawPauseMenu(Graphics g) {
        if (this.paused) {
            if (this.pauseScreen == 0) {
                g.setColor(255, 0, 0);
                g.drawString("暂停", 60, 100, Graphics.TOP | Graphics.LEFT);
            } else if (this.pauseScreen == 1) {
                this.renderer.drawSprite(g, 48, 50, this.screen[0], 0, 0, 80, 95, 0);
                this.renderer.drawSprite(g, 55, 62 + 16 * this.menuIndex, this.game.sprites, 5, 43, 5, 8, 90);
            } else if (this.pauseScreen == 2) {
                this.renderer.drawSprite(g, 48, 50, this.screen[1], 0, 0, 80, 95, 0);
            } else if (this.pauseScreen == 3) {
                this.renderer.drawSprite(g, 48, 50, this.screen[2], 0, 0, 80, 95, 0);
                this.renderer.drawSprite(g, 55, 62 + 16 * this.menuIndex, this.game.sprites, 5, 43, 5, 8, 90);
            }

        }
    }

    /**
     * Keypad 2, 8, 4, 6 and 5 act like -1, -2, -3, -4 and -5. Only one direction is held at a
     * time, and keyReleased() clears it.
     */
    public void keyPressed(int key) {
        switch(this.state) {
            case STATE_PLAYING:
                if (!this.paused) {
                    switch(key) {
                        // -7 opens the plain pause and -6 the pause menu. Both return at once, so
                        // no other action runs on that key press.
                        case -7:
                            this.paused = !this.paused;
                            this.pauseScreen = 0;
                            return;
                        case -6:
                            this.paused = !this.paused;
                            this.pauseScreen = 1;
                            return;
                        case -5:
                        case Canvas.KEY_NUM5:
                            // Fire is a toggle and does not need to be held.
                            this.player.firing = !this.player.firing;
                            return;
                        case -4:
                        case Canvas.KEY_NUM6:
                            this.player.direction = 4;
                            return;
                        case -3:
                        case Canvas.KEY_NUM4:
                            this.player.direction = 3;
                            return;
                        case -2:
                        case Canvas.KEY_NUM8:
                            this.player.direction = 2;
                            return;
                        case -1:
                        case Canvas.KEY_NUM2:
                            this.player.direction = 1;
                            return;
                        // Keypad 1 spends a bomb for 50 steps of wide shots; during a bomb it
                        // starts 50 new steps. With no bombs left, it falls through to default
                        // and does nothing.
                        case Canvas.KEY_NUM1:
                            if (this.bombs > 0) {
                                this.player.bombActive = true;
                                this.bombTicks = 50;
                                --this.bombs;
                                return;
                            }
                        default:
                            return;
                    }
                } else {
                    // On the plain pause only -7 resumes.
                    if (this.pauseScreen == 0) {
                        if (key == -7) {
                            this.paused = !this.paused;
                        }
                        return;
                    } else if (this.pauseScreen == 1) {
                        // Pause menu: -1 and -2 move the cursor over rows 0 to 2, and -6 picks.
                        // Row 0 resumes, row 1 restarts the current level with 3 lives and 3 bombs
                        // and keeps the score, and row 2 quits to the menu with the score cleared.
                        if (key == -1) {
                            if (this.menuIndex > 0) {
                                --this.menuIndex;
                            }
                        } else if (key == -2) {
                            if (this.menuIndex < 2) {
                                ++this.menuIndex;
                            }
                        } else if (key == -6) {
                            if (this.menuIndex == 0) {
                                this.paused = false;
                                return;
                            }

                            if (this.menuIndex == 1) {
                                // reset() leaves lives alone, so they are set back to 3 here.
                                this.reset();
                                this.lives = 3;
                                this.bombs = 3;
                                return;
                            }

                            this.score = 0;
                            this.game.menu = new MenuScreen(this.game);
                            this.game.screenState = WarGameCanvas.STATE_MENU;
                        }
                        return;
                    } else if (this.pauseScreen == 2) {
                        this.pauseScreen = 3;
                        return;
                    }

                    // Game-over menu: row 0 restarts the same level with 3 lives, and any other
                    // row quits to the menu with the score cleared.
                    if (key == -1) {
                        if (this.menuIndex > 0) {
                            --this.menuIndex;
                        }
                        break;
                    } else if (key == -2) {
                        if (this.menuIndex < 1) {
                            ++this.menuIndex;
                        }
                        break;
                    } else if (key == -6) {
                        if (this.menuIndex == 0) {
                            this.reset();
                            this.lives = 3;
                            this.bombs = 3;
                            return;
                        }

                        this.score = 0;
                        this.game.menu = new MenuScreen(this.game);
                        this.game.screenState = WarGameCanvas.STATE_MENU;
                    }
                }
        }

    }

    /**
     * Releasing any key, fire and bomb keys included, stops movement. The fire toggle and an
     * active bomb are left as they were.
     */
    public void keyReleased(int key) {
        this.player.direction = 0;
    }
}
