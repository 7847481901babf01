/**
 * The player's ship: position, sprite size, held direction, step, weapon level and the fire and
 * bomb switches. ShooterGame builds a new one for each life. Every field is public and has no
 * checks.
 */
public class GameConfig {
	public int x = 80;
	public int y = 180;
	public int width = 19;
	public int height = 23;
	public int direction = 0;
	public int speed = 5;
	public int lives =  1;
	public int weaponLevel = 1;
	public int fireTimer = 0;
	public int kills = 0;
	public boolean firing = false;
	public boolean bombActive = false;
	
	public GameConfig(){
		
	}
}
