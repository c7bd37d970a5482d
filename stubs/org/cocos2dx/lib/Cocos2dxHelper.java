/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the engine's sound is not rebuilt here,
 * only the background-music and sound-effect pause/resume state.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	private static boolean sBackgroundMusicPlaying = false;
	private static boolean sBackgroundMusicPaused = false;
	private static boolean sEffectsPaused = false;

	/**
	 * Always false here: nothing starts music.
	 */
	public static boolean isBackgroundMusicPlaying() {
		return sBackgroundMusicPlaying;
	}

	public static void pauseBackgroundMusic() {
		if (sBackgroundMusicPlaying) {
			sBackgroundMusicPlaying = false;
			sBackgroundMusicPaused = true;
		}
	}

	public static void resumeBackgroundMusic() {
		if (sBackgroundMusicPaused) {
			sBackgroundMusicPaused = false;
			sBackgroundMusicPlaying = true;
		}
	}

	public static void pauseAllEffects() {
		sEffectsPaused = true;
	}

	public static void resumeAllEffects() {
		sEffectsPaused = false;
	}
}
