/*
 * Loads a TextureAtlas whose page images are stored encoded, decoding them in memory rather than
 * queueing them as ordinary texture assets. getDependencies parses the atlas description into the
 * shared data field, and loadSync later reads that field, so for each file those two calls must
 * come in that order. loadAsync does nothing, so all work happens in the synchronous step, where
 * each page is decoded, uploaded as a Texture and attached before the atlas is built.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class GTexureAtlasLoader extends
		AsynchronousAssetLoader<TextureAtlas, TextureAtlasLoader.TextureAtlasParameter> {

	/**
	 * Parsed atlas set by getDependencies and used by load; it holds only the most recently parsed
	 * file.
	 */
	TextureAtlasData data ;

	public GTexureAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
		
	}
	
	// Page images are stored XOR-ed with (file length % 256)
	private Pixmap decliper(FileHandle file) {
		Gdx2DPixmap pixmap;
		try {
			byte [] btyes = file.readBytes();
			// The key is the low byte of the length; for example, a 1000-byte file gives 1000 %
			// 256 = 232, so every byte is XORed with 232.
			short mod = (short) (btyes.length % 256);
			for (int i = 0; i < btyes.length; i++) {
				btyes[i] = (byte) (btyes[i] ^ mod);
			}
			pixmap = new Gdx2DPixmap(btyes, 0, btyes.length, 0);
		} catch (Exception e) {
			// Read and decode failures are rethrown unchecked, naming the file.
			throw new GdxRuntimeException("Couldn't load file: " + file, e);
		}
		return new Pixmap(pixmap);

	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file,
			TextureAtlasParameter parameter) {
	}

	@Override
	public TextureAtlas loadSync(AssetManager manager, String fileName, FileHandle file,
			TextureAtlasParameter parameter) {
		// loadSync runs on the rendering thread, where creating a Texture has the GL context it
		// needs.
		return load(manager, fileName, file, parameter);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			TextureAtlasParameter parameter) {
		// Page image paths in the atlas are resolved against the atlas file's own directory.
		FileHandle packFile = file.parent();
		if (parameter != null)
			data = new TextureAtlasData(file, packFile, parameter.flip);
		else {
			data = new TextureAtlasData(file, packFile, false);
		}

		// load decodes the page images itself, so none is queued for the texture loader.
		return null;
	}

	public TextureAtlas load(AssetManager assetManager, String fileName, FileHandle file,
			TextureAtlasParameter parameter) {
		for (Page page : data.getPages()) {
			// The atlas takes its page textures from these fields. The texture is uploaded at once
			// and keeps no hold on the decoded Pixmap, so that is freed.
			Pixmap pixmap = decliper(page.textureFile);
			page.texture = new Texture(pixmap);
			pixmap.dispose();
		}
		TextureAtlas atlas = new TextureAtlas(data);
		return atlas;
	}

}
