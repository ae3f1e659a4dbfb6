/*
 * Builds the relative path for each kind of game file and opens or reads files from local storage.
 * It also holds the texture filters that textures share.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * Paths of the game's files, relative to local storage where assets.so is unpacked. Atlases,
 * textures and particles are named by the callers with their folder; the other kinds get theirs
 * here.
 */
public class GRes {

	/**
	 * These are the filters setTextureFilter applies. Changing them affects only textures passed
	 * to it afterwards, and both default to Linear.
	 */
	public static Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
	public static Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;

	public static void setTextureFilter(Texture texture) {
		texture.setFilter(minFilter, magFilter);
	}

	public static FileHandle openFileHandle(String path) {
		return Gdx.files.local(path);
	}

	public static String readTextFile(String path) {
		return readTextFile(openFileHandle(path));
	}

	public static String readTextFile(FileHandle file) {
		// Reads the whole file as UTF-8 text, and libGDX throws if the file cannot be read.
		return file.readString("UTF-8");
	}

	public static String getDataPath(String name) {
		// The name gets the .pak extension, so "level1" gives "data/level1.pak".
		return "data/" + name + ".pak";
	}

	public static String getActionPath(String name) {
		// Unlike getDataPath, no extension is added, so the name keeps whatever extension it
		// already has.
		return "data/" + name;
	}

	public static String getAnimationPath(String pack) {
		return "animation/" + pack;
	}

	public static String getShootersPath(String name) {
		return "shooter/" + name;
	}

	public static String getMapPath(String name) {
		return "map/" + name;
	}

	public static String getBonusPath(String id) {
		// The id is joined without a separator, so "3" gives "map/bonus3.json"; getDecPath builds
		// its path the same way.
		return "map/bonus" + id + ".json";
	}

	public static String getDecPath(String id) {
		return "map/dec" + id + ".json";
	}

	public static String getScriptPath(String name) {
		return "script/" + name;
	}

	public static String getStringPath(String name) {
		return "string/" + name;
	}

	public static String getTextureAtlasPath(String name) {
		// Returned unchanged, because the caller's name already includes its folder.
		return name;
	}

	public static String getTexturePath(String name) {
		return name;
	}

	public static String getParticlePath(String name) {
		return name;
	}

	public static String getSoundPath(String name) {
		return "sound/" + name;
	}

	public static String getFontPath(String name) {
		return "font/" + name;
	}
}
