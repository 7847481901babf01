/*
 * Stand-in for Nokia's tone player (com.nokia.mid.sound.Sound), a device that no registry serves:
 * it plays nothing, but keeps its playing or stopped state as the player would.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	/** Takes a new tune; whatever was playing stops. */
	public void init(byte[] data, int type) {
		state = SOUND_STOPPED;
	}

	/** There is no speaker, so the gain has nothing to set. */
	public void setGain(int gain) {
	}

	/**
	 * This only records the state; Nokia's Sound plays the tune.
	 */
	public void play(int loop) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public int getState() {
		return state;
	}
}
