/**
 * Default values for a run. Every field is public and has no checks.
 */
public class GameConfig {
	public int baseSpeed = 80;
	public int maxSpeed =  180;
	public int heroX=19;
	public int heroY=23;
	public int heroLevel = 0;
	public int fireDelay = 5;
	public int lives =  1;
	public int multiplier = 1;
	public int shield= 0;
	public int kills = 0;
	public boolean paused = false;
	public boolean gameOver = false;
	
	public GameConfig(){
		
	}
}
