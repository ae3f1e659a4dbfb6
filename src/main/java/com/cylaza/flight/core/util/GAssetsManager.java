/*
 * Wraps one static libGDX AssetManager that loads fonts, particle effects, pixmaps, textures,
 * atlases, sounds, music and custom data from local storage. Class setup first copies and unzips
 * the bundled archive into local storage, then registers loaders whose resolvers read from there.
 * The load methods only queue an asset under a path built by GRes and return that path; update or
 * finishLoading then do the work. The get methods check the cache, and on a miss they queue the
 * load, block until all queued loads finish and check again, logging and returning null if the
 * asset is still absent.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.PixmapLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class GAssetsManager {

	public static final boolean COMPRESS = true;
	public static final boolean ENCRYPT = false;
	// True after finishLoading, or after an update call that found the queue empty; reset by
	// clear.
	private static boolean isFinished;

	static {
		// Unpack the bundled asset archive into local storage
		try {
			// Runs before the manager below is created, because static initializers run in text
			// order. A failure is only logged, so loads then see whatever local storage already
			// holds.
			Gdx.files.internal("assets.so").copyTo(Gdx.files.local("assets"));
			GTools.UnZipAssetsFolder(Gdx.files.local("assets").file(), Gdx.files.local("").file());
		} catch (Exception e) {
			GLogger.printExceptionStackTrace(e);
		}
	}

    // Every method of this class shares this one manager and its reference counts.
    private static AssetManager assetManager = new AssetManager();

	static {
		// With a listener set, a failed load is reported here with its file name instead of being
		// thrown, so the getters then find nothing and return null.
		assetManager.setErrorListener(new AssetErrorListener() {

					@Override
					public void error(AssetDescriptor desc, Throwable t) {
						GLogger.e("GAssetsManager", "error fileName=" + desc.fileName);
						t.printStackTrace();
					}
				});
		// Each resolver passes the name through formatLocalFileName before reading from local
		// storage, so a name that already starts with the local root is not prefixed twice.
		assetManager.setLoader(BitmapFont.class, new BitmapFontLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));

		assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));
		assetManager.setLoader(Pixmap.class, new PixmapLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));
		assetManager.setLoader(Texture.class, new TextureLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));
		assetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));

		assetManager.setLoader(Sound.class, new SoundLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));

		assetManager.setLoader(Music.class, new MusicLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));

		// Any asset requested as Object goes through GDataLoader, which is how getGameData and
		// loadGameData load custom data.
		assetManager.setLoader(Object.class, new GDataLoader(new FileHandleResolver() {
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(formatLocalFileName(fileName));
			}
		}));
	}

	// Strips the local storage prefix so the name is relative to it
	private static String formatLocalFileName(String fileName) {
		// If the name begins with the local root path, that prefix is cut off; any other name is
		// returned unchanged.
		String localPath = Gdx.files.local("").path();
		if (fileName.startsWith(localPath)) {
			fileName = fileName.substring(localPath.length());
		}
		return fileName;
	}

	public static void addToLog(String name) {
	}

	// Unloads every asset and resets isFinished.
	public static void clear() {
		assetManager.clear();
		isFinished = false;
	}

	public static void clearTempResLog() {
	}

	public static boolean containsAsset(Object object) {
		return assetManager.containsAsset(object);
	}

	public static void finishLoading() {
		// Blocks until every queued asset has loaded, not only the one just requested.
		assetManager.finishLoading();
		isFinished = true;
	}

	public static String getAssetKey (Object obj) {
		return assetManager.getAssetFileName(obj);
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}

	public static Array<String> getAssetNameList() {
		return assetManager.getAssetNames();
	}

	public static TextureAtlas.AtlasRegion getAtlasRegion(String fileName, String regionName) {
		// Loads the atlas on demand. The result is also null when the atlas has no region of that
		// name.
		TextureAtlas atlas = getTextureAtlas(fileName);
		if (atlas != null) {
			return atlas.findRegion(regionName);
		}
		GLogger.e("GAssetsManager", "无法加载纹理图集(getTextureRegionFromAtlas) : " + fileName);
		return null;
	}

	public static BitmapFont getBitmapFont(String fileName) {
		// The same pattern serves every typed getter below: map the raw name to a path with GRes,
		// return a cached asset, otherwise queue it, block, and look again.
		String name = GRes.getFontPath(fileName);
		BitmapFont font = (BitmapFont) getRes(name, BitmapFont.class);
		if (font != null) {
			return font;
		}
		// loadBitmapFont receives the raw name because it maps the path itself, so the key it
		// queues matches name.
		loadBitmapFont(fileName);
		finishLoading();
		font = (BitmapFont) getRes(name, BitmapFont.class);
		if (font != null) {
			addToLog(name + "---------BitmapFont.class");
			return font;
		}
		GLogger.e("GAssetsManager", "无法加载字体资源(getBitmapFont) : " + name);
		return font;
	}

	public static Object getGameData(String fileName, GDataAssetLoad assetLoadHandler) {
		// The file name is used as the key unchanged, with no GRes path mapping.
		Object data = getRes(fileName, Object.class);
		if (data != null) {
			return data;
		}
		// Without a handler an unloaded data asset cannot be built, so null is returned without
		// queuing anything.
		if (assetLoadHandler == null) {
			GLogger.e("GAssetsManager", "数据资源没有加载(getGameData) : " + fileName);
			return data;
		}
		loadGameData(fileName, assetLoadHandler);
		finishLoading();
		data = getRes(fileName, Object.class);
		if (data != null) {
			addToLog(fileName + "---------Object.class");
			return data;
		}
		GLogger.e("GAssetsManager", "无法加载数据资源(getGameData) : " + fileName);
		return data;
	}

	public static Music getMusic(String fileName) {
		String name = GRes.getSoundPath(fileName);
		Music music = (Music) getRes(name, Music.class);
		if (music != null) {
			return music;
		}
		loadMusic(fileName);
		finishLoading();
		music = (Music) getRes(name, Music.class);
		if (music != null) {
			addToLog(name + "---------Music.class");
			return music;
		}
		GLogger.e("GAssetsManager", "无法加载背景音乐(getMusic) : " + name);
		return music;
	}

	public static ParticleEffect getParticleEffect(String fileName) {
		String name = GRes.getParticlePath(fileName);
		ParticleEffect particle = (ParticleEffect) getRes(name,
				ParticleEffect.class);
		if (particle != null) {
			return particle;
		}
		loadParticleEffect(fileName);
		finishLoading();
		particle = (ParticleEffect) getRes(name, ParticleEffect.class);
		if (particle != null) {
			addToLog(name + "---------ParticleEffect.class");
			// Filters and flips are applied only on first load; a cached effect is returned as it
			// is.
			initParticle(particle);
			return particle;
		}
		GLogger.e("GAssetsManager", "无法加载粒子效果(getParticleEffect) : " + name);
		return particle;
	}

	public static Pixmap getPixmap(String fileName) {
		String name = GRes.getTexturePath(fileName);
		Pixmap pixmap = (Pixmap) getRes(name, Pixmap.class);
		if (pixmap != null) {
			return pixmap;
		}
		loadPixmap(fileName);
		finishLoading();
		pixmap = (Pixmap) getRes(name, Pixmap.class);
		if (pixmap != null) {
			addToLog(name + "---------Pixmap.class");
			return pixmap;
		}
		GLogger.e("GAssetsManager", "无法加载纹理Pixmap(getPixmap) : " + name);
		return pixmap;
	}

	public static float getProgress() {
		// The manager reports 0 to 1, so 0.35 becomes 35.
		return assetManager.getProgress() * 100;
	}

	public static int getReferenceCount(Object realObj) {
		// Looks up the file name the object was loaded under and reads the count for that key.
		return assetManager.getReferenceCount(getAssetKey(realObj));
	}

	public static int getReferenceCount(String fileName) {
		return assetManager.getReferenceCount(fileName);
	}

	public static Object getRes(String fileName) {
		// Unlike the typed overload, AssetManager.get throws if the asset is not loaded.
		return assetManager.get(fileName);
	}

	
	
	public static Object getRes(String fileName, Class clazz) {
		// Checking the type first avoids that exception and returns null for unloaded or
		// differently typed assets.
		if (assetManager.isLoaded(fileName, clazz)) {
			return assetManager.get(fileName);
		}
		return null;
	}

	public static Sound getSound(String fileName) {
		String name = GRes.getSoundPath(fileName);
		Sound sound = (Sound) getRes(name, Sound.class);
		if (sound != null) {
			return sound;
		}
		loadSound(fileName);
		finishLoading();
		sound = (Sound) getRes(name, Sound.class);
		if (sound != null) {
			addToLog(name + "---------Sound.class");
			return sound;
		}
		GLogger.e("GAssetsManager", "无法加载音效文件(getSound) : " + name);
		return sound;
	}

	public static TextureAtlas getTextureAtlas(String fileName) {
		String name = GRes.getTextureAtlasPath(fileName);
		TextureAtlas textureAtlas = (TextureAtlas) getRes(name,
				TextureAtlas.class);
		if (textureAtlas != null) {
			return textureAtlas;
		}
		loadTextureAtlas(fileName);
		finishLoading();
		textureAtlas = (TextureAtlas) getRes(name, TextureAtlas.class);
		if (textureAtlas != null) {
			// Atlas textures get the GRes filters only on this first-load path.
			for (Texture texture : textureAtlas.getTextures()) {
				texture.setFilter(GRes.minFilter, GRes.magFilter);
			}
			addToLog(name + "---------TextureAtlas.class");
			return textureAtlas;
		}
		GLogger.e("GAssetsManager", "无法加载纹理图集(getTextureAtlas) : " + name);
		return textureAtlas;
	}

	public static TextureRegion getTextureRegion(String fileName) {
		String name = GRes.getTexturePath(fileName);
		Texture texture = (Texture) getRes(name, Texture.class);
		if (texture == null) {
			loadTexture(fileName);
			finishLoading();
			texture = (Texture) getRes(name, Texture.class);
			if (texture == null) {
				GLogger.e("GAssetsManager", "无法加载纹理(getTexture) : " + name);
				return null;
			}
			addToLog(name + "---------Texture.class");
		}
		// A new region is made on each call and flipped on Y, like the flipped fonts, atlases and
		// particle sprites loaded here.
		TextureRegion region = new TextureRegion(texture);
		region.flip(false, true);
		return region;
	}

	public static void initParticle(ParticleEffect particle) {
		for (ParticleEmitter emitter : particle.getEmitters()) {
			for (Sprite sprite : emitter.getSprites()) {
				GRes.setTextureFilter(sprite.getTexture());
				// The isFlipY check keeps a repeat call from flipping a sprite back.
				if (!sprite.isFlipY()) {
					sprite.flip(false, true);
				}
			}
		}
	}

	public static boolean isFinished() {
		return isFinished;
	}

	public static boolean isLoaded(String fileName) {
		return assetManager.isLoaded(fileName);
	}

	private static void load(String path, Class clazz,
			AssetLoaderParameters config) {
		assetManager.load(path, clazz, config);
	}

	public static String loadBitmapFont(String fileName) {
		String name = GRes.getFontPath(fileName);
		BitmapFontLoader.BitmapFontParameter parame = new BitmapFontLoader.BitmapFontParameter();
		// Fonts are loaded flipped on Y, matching the flipped texture regions and atlases.
		parame.flip = true;
		parame.minFilter = GRes.minFilter;
		parame.magFilter = GRes.magFilter;

		load(name, BitmapFont.class, parame);
		return name;
	}

	public static String loadGameData(String fileName,
			GDataAssetLoad assetLoadHandler) {
		// Data assets are queued under the raw file name, the same key getGameData looks up.
		GameDataParameter parame = new GameDataParameter();
		parame.dataLoad = assetLoadHandler;
		load(fileName, Object.class, parame);
		return fileName;
	}

	public static String loadMusic(String fileName) {
		String name = GRes.getSoundPath(fileName);
		load(name, Music.class, null);
		return name;
	}

	public static String loadParticleEffect(String fileName) {
		String name = GRes.getParticlePath(fileName);
		load(name, ParticleEffect.class, null);
		return name;
	}

	public static String loadParticleEffectAsImageDir(String fileName,
			FileHandle imagesDir) {
		String name = GRes.getParticlePath(fileName);
		ParticleEffectLoader.ParticleEffectParameter param = new ParticleEffectLoader.ParticleEffectParameter();
		param.imagesDir = imagesDir;
		load(name, ParticleEffect.class, param);
		return name;
	}

	public static String loadParticleEffectAsTextureAtlas(String fileName) {
		String name = GRes.getParticlePath(fileName);
		ParticleEffectLoader.ParticleEffectParameter param = new ParticleEffectLoader.ParticleEffectParameter();
		// The atlas path is the particle path plus "ack", so a path ending in ".p" names one
		// ending in ".pack".
		param.atlasFile = name + "ack";
		load(name, ParticleEffect.class, param);
		return name;
	}

	public static String loadParticleEffectAsTextureAtlas(String fileName,
			String atlasFileName) {
		String name = GRes.getParticlePath(fileName);
		ParticleEffectLoader.ParticleEffectParameter param = new ParticleEffectLoader.ParticleEffectParameter();
		// Here the atlas name is mapped through the atlas path rule instead of being derived from
		// the particle path.
		param.atlasFile = GRes.getTextureAtlasPath(atlasFileName);
		load(name, ParticleEffect.class, param);
		return name;
	}

	public static String loadPixmap(String fileName) {
		String name = GRes.getTexturePath(fileName);
		load(name, Pixmap.class, null);
		return name;
	}

	public static String loadSound(String fileName) {
		String name = GRes.getSoundPath(fileName);
		load(name, Sound.class, null);
		return name;
	}

	public static String loadTexture(String fileName) {
		String name = GRes.getTexturePath(fileName);
		TextureLoader.TextureParameter parame = new TextureLoader.TextureParameter();
		parame.minFilter = GRes.minFilter;
		parame.magFilter = GRes.magFilter;

		load(name, Texture.class, parame);
		return name;
	}

	public static void paintAssetReferenceList() {
		// Logs each asset name the manager holds with its reference count, at error level.
		Iterator<String> iterator = assetManager.getAssetNames().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			GLogger.e("GAssetsManager", key + "______:" + getReferenceCount(key));
		}

	}

	public static void paintAssetReferenceList(String keyword) {
		Iterator<String> iterator = assetManager.getAssetNames().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Matching is a case-insensitive substring test.
			if (key.toLowerCase().contains(keyword.toLowerCase())) {
				GLogger.e("GAssetsManager", key + "______:" + getReferenceCount(key));
			}
		}

	}

	public static String loadTextureAtlas(String fileName) {
		String name = GRes.getTextureAtlasPath(fileName);
		// The true argument loads the atlas flipped on Y.
		TextureAtlasLoader.TextureAtlasParameter parame = new TextureAtlasLoader.TextureAtlasParameter(
				true);

		load(name, TextureAtlas.class, parame);
		return name;
	}

	public static void unload (String fileName) {
		// AssetManager.unload lowers the reference count and disposes of the asset when the count
		// reaches zero.
		assetManager.unload(fileName);
	}

	public static void unload (Object obj) {
		String key = getAssetKey(obj);
		// An object the manager did not load has no key and is ignored.
		if (key != null) {
			assetManager.unload(key);
		}
	}

	public static void unloadFont(String fileName) {
		// The unload helpers map names with the same GRes rule as the matching loader, so the key
		// matches.
		String name = GRes.getFontPath(fileName);
		unload(name);
	}

	public static void unloadParticleEffect(String fileName) {
		String name = GRes.getParticlePath(fileName);
		unload(name);
	}

	public static void unloadPixmap(String fileName) {
		String name = GRes.getTexturePath(fileName);
		unload(name);
	}

	public static void unloadSound(String fileName) {
		String name = GRes.getSoundPath(fileName);
		unload(name);
	}

	public static void unloadTexture(String fileName) {
		String name = GRes.getTexturePath(fileName);
		unload(name);
	}

	public static void unloadTextureAtlas(String fileName) {
		String name = GRes.getTextureAtlasPath(fileName);
		unload(name);
	}

	public static void update() {
		// Advances loading by one step; the manager returns true once the queue is empty.
		isFinished = assetManager.update();
	}


	public static class GameDataParameter extends
			AssetLoaderParameters<Object> {
		/**
		 * Handler passed from loadGameData to the loader.
		 */
		GDataAssetLoad dataLoad;
	}

	// Builds custom data in two phases. loadAsync calls the handler and keeps its result in the
	// data field, and loadSync, called after it for the same asset, hands that result to the
	// manager.
	public static class GDataLoader extends AsynchronousAssetLoader<Object,
			GameDataParameter> {
		/** The data produced in loadAsync, handed out by loadSync **/
		private Object data;

		public GDataLoader(FileHandleResolver resolver) {
			super(resolver);
		}
		
		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, GameDataParameter parameter) {
			// Null means the data asset depends on no other assets.
			return null;
		}
		
		@Override
		public void loadAsync(AssetManager manager, String fileName, FileHandle file, GameDataParameter parameter) {
			// Requires a parameter carrying a handler; loadGameData always supplies one.
			data = parameter.dataLoad.load(fileName, file);
		}
		
		@Override
		public Object loadSync(AssetManager manager, String fileName, FileHandle file, GameDataParameter parameter) {
			return data;
		}

	}

	// Callback that turns a resolved file into the object stored as the asset.
	public interface GDataAssetLoad {
		public Object load(String fileName, FileHandle fhandle);
	}
}
