/*
 * Keeps one static MediaPlayer shared by every caller. playSound creates the player or resets it,
 * and pause and resume toggle it through isPause. release frees the player, so the next playSound
 * builds a new one.
 */
package com.obtarel.model;

import android.media.MediaPlayer;

/**
 * Plays one voice note at a time through a shared player.
 */
public class MediaManager {
	private static MediaPlayer mMediaPlayer;
	/**
	 * Only pause sets this flag, so resume restarts playback only after an explicit pause, not
	 * after completion or a failure.
	 */
	private static boolean isPause;

	/**
	 * Stops what is playing and plays the file; the listener is called when it ends.
	 */
	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			// reset returns a reused player to the idle state that setDataSource requires.
			mMediaPlayer.reset();
		}
		isPause = false;
		try {
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setDataSource(filePath);
			// prepare is synchronous and blocks the calling thread until the file is ready.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			// On any failure the player is reset, so the next call again starts from idle.
			mMediaPlayer.reset();
		}
	}

	public static void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			// Clearing the field makes the next playSound create a fresh player instead of
			// touching the released one.
			mMediaPlayer = null;
		}
	}
}
