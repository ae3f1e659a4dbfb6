/*
 * Checks GAssetsManager and GTexureAtlasLoader with CoreGdx's local storage set to a temporary
 * folder. A pixmap named only by its file name loads from the local assets, and the loader reports
 * no dependencies for the game's boss10 pack.
 */
package com.cylaza.flight.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.cylaza.flight.core.CoreGdx;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GAssetsManager on the assets that the game unpacks into local storage, and what the encoded
 * atlas loader queues.
 */
public class CoreAssetsTest {

	@ClassRule
	public static TemporaryFolder local = new TemporaryFolder();

	@BeforeClass
	public static void setUp() {
		CoreGdx.init(1 / 60f, local.getRoot());
	}

	@Test
	public void pixmapLoadsFromLocalAssets() {
		// Only the file name is given; the size check shows that the manager found and read the
		// boss10 image.
		Pixmap pixmap = GAssetsManager.getPixmap("boss10.png");
		assertEquals(512, pixmap.getWidth());
		assertEquals(150, pixmap.getHeight());
	}

	@Test
	public void atlasLoaderQueuesNoPageImages() {
		GTexureAtlasLoader loader = new GTexureAtlasLoader(new LocalFileHandleResolver());
		FileHandle pack = new FileHandle("src/main/gamedata/boss10.pack");
		// A null dependency list means the asset manager queues no page textures before it loads
		// this atlas.
		assertNull(loader.getDependencies(pack.path(), pack, new TextureAtlasParameter(true)));
	}
}
