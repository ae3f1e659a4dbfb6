/*
 * Caches sounds on their first play, tracks the ids of looped sounds by name, and keeps one
 * looping music track. Playing and resuming both honour the silence switches.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Sounds by file name and one current music, both through GAssetsManager, with separate silence
 * switches for music and sound.
 */
public class GSound {

	private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private static final ObjectMap<String, Long> loopIds = new ObjectMap<String, Long>();
	private static Music music;
	private static boolean musicSilence;
	private static boolean soundSilence;

	public static void initSound(String name) {
		// A null sound is not cached, so a missing sound is looked up again on every play.
		Sound sound = GAssetsManager.getSound(name);
		if (sound != null) {
			sounds.put(name, sound);
		}
	}

	// A name that was never initialised is loaded on its first play.
	private static Sound getSound(String name) {
		if (!sounds.containsKey(name)) {
			initSound(name);
		}
		return sounds.get(name);
	}

	public static void playSound(String name) {
		// While sound is silenced nothing is loaded or played, and loops that are already running
		// keep going.
		Sound sound = soundSilence ? null : getSound(name);
		if (sound != null) {
			sound.play();
		}
	}

	public static void playLoopSound(String name) {
		Sound sound = soundSilence ? null : getSound(name);
		if (sound != null) {
			// The new id replaces any earlier one under the same name, so stopSound stops only the
			// latest loop.
			loopIds.put(name, sound.loop());
		}
	}

	public static void stopSound(String name) {
		// The id is removed first, so a second stop for the same name does nothing.
		Long id = loopIds.remove(name);
		Sound sound = sounds.get(name);
		if (id != null && sound != null) {
			sound.stop(id);
		}
	}

	public static void initMusic(String name) {
		// The previous music is stopped before it is replaced, and the new music does not start
		// until playMusic is called.
		stopMusic();
		music = GAssetsManager.getMusic(name);
		if (music != null) {
			music.setLooping(true);
		}
	}

	public static void playMusic() {
		if (music != null && !musicSilence) {
			music.play();
		}
	}

	public static void stopMusic() {
		if (music != null) {
			music.stop();
		}
	}

	public static void pauseMusic() {
		if (music != null) {
			music.pause();
		}
	}

	public static void pause() {
		pauseMusic();
		for (Sound sound : sounds.values()) {
			sound.pause();
		}
	}

	public static void resume() {
		// Music restarts only if it exists and music is not silenced; sounds resume only while
		// sound is switched on.
		playMusic();
		if (!soundSilence) {
			for (Sound sound : sounds.values()) {
				sound.resume();
			}
		}
	}

	public static void setSilence(boolean silence) {
		setMusicSilence(silence);
		setSoundSilence(silence);
	}

	public static void setMusicSilence(boolean silence) {
		// Switching music silence off starts the current music at once.
		musicSilence = silence;
		if (silence) {
			pauseMusic();
		} else {
			playMusic();
		}
	}

	public static void setSoundSilence(boolean silence) {
		soundSilence = silence;
	}
}
