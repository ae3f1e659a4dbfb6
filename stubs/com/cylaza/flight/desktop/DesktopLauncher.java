/*
 * Stand-in for the Android host (MainActivity) on the desktop: runs the real GMain in libGDX's LWJGL3
 * backend in a 480x848 window, with DesktopDialog as GMain.dialog. Start it from a scratch folder that
 * holds assets.so (see README): the game unpacks the assets and writes its save into the working folder.
 */
package com.cylaza.flight.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cylaza.flight.GMain;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Flight");
		config.setWindowedMode(GMain.GAME_WIDTH, GMain.GAME_HEIGHT);
		GMain game = new GMain();
		GMain.dialog = new DesktopDialog();
		GMain.me.start();
		new Lwjgl3Application(game, config);
	}
}
