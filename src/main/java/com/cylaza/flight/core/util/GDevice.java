/*
 * A static holder for one key listener. Building a GDeviceKeyListener sets which of the back and
 * menu keys libGDX catches. setDeviceKeyListener installs it, and keyUp routes released keys to
 * it.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * The device's back and menu keys, caught and handed to one listener, and vibration.
 */
public class GDevice {

	public static abstract class GDeviceKeyListener {
		/**
		 * The catch settings apply as soon as the listener is built, whether or not it is ever
		 * installed.
		 */
		public GDeviceKeyListener(boolean catchBack, boolean catchMenu) {
			Gdx.input.setCatchKey(Input.Keys.BACK, catchBack);
			Gdx.input.setCatchKey(Input.Keys.MENU, catchMenu);
		}

		public abstract void runBackKey();

		public abstract void runMenuKey();
	}

	private static GDeviceKeyListener keyListener;

	public static void setDeviceKeyListener(GDeviceKeyListener listener) {
		keyListener = listener;
	}

	/**
	 * Called by the current screen when a key is released.
	 */
	static boolean keyUp(int keycode) {
		if (keyListener == null) {
			return false;
		}
		if (keycode == Input.Keys.BACK) {
			keyListener.runBackKey();
			return true;
		}
		if (keycode == Input.Keys.MENU) {
			keyListener.runMenuKey();
			return true;
		}
		// Returning false leaves any other key to the screen.
		return false;
	}

	public static void playVibrate(long[] pattern, int repeat) {
		// As with Android's Vibrator, repeat is the index in pattern to loop from, and -1 plays
		// the pattern once.
		Gdx.input.vibrate(pattern, repeat);
	}
}
