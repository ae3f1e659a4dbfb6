/*
 * A libGDX Pool of GParticleSprite for one effect, kept in a static map by path. The constructor
 * loads the effect if needed, keeps it as the template, registers the system and pre-fills the
 * pool. create takes a sprite, restarts it from the template and can add it to a group. Sprites
 * come back through GParticleSprite.free, and disposeAll and saveAllFreeMin work across every
 * registered system.
 */
package com.cylaza.flight.core.exSprite.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GRes;

/**
 * A pool of sprites of one particle effect, registered under the effect's path. Like GPool, it
 * keeps the lowest free count seen for saveAllFreeMin.
 */
public class GParticleSystem extends Pool<GParticleSprite> {

	/**
	 * One system per path: building a second system for the same path replaces the first in this
	 * map.
	 */
	private static final ObjectMap<String, GParticleSystem> systems = new ObjectMap<String, GParticleSystem>();

	public static GParticleSystem getGParticleSystem(String path) {
		return systems.get(path);
	}

	/**
	 * Drops the auto-freed systems and their free sprites. Systems that are not auto-freed stay
	 * registered, so the effects registered once (loading, center, logox) survive. Assets stay
	 * loaded: sprites in use share them.
	 */
	public static void disposeAll() {
		ObjectMap.Values<GParticleSystem> values = systems.values();
		while (values.hasNext()) {
			GParticleSystem system = values.next();
			if (system.autoFree) {
				system.clear();
				// Removing through the iterator lets the map shrink while it is being walked.
				values.remove();
			}
		}
	}

	public static void saveAllFreeMin() {
		FileHandle fileHandle = Gdx.files.local("GPoolInfo.txt");
		// Appends to the local file, so each call adds a new section.
		fileHandle.writeString("\r\n_________GParticleSystem__________\r\n\r\n", true);
		for (GParticleSystem system : systems.values()) {
			// Each line reads path ___ lowest free count/max.
			fileHandle.writeString(system.path + "  ___  " + system.freeMin + "/" + system.max + "\r\n", true);
		}
	}

	private final String path;
	private final ParticleEffect template;
	private int freeMin;
	private boolean autoFree = true;
	private boolean loop;
	private boolean additiveGroup;

	public GParticleSystem(String path, String atlasFile, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.path = path;
		// finishLoading blocks until the queued effect is loaded, so the template is ready on the
		// next line.
		if (!GAssetsManager.isLoaded(GRes.getParticlePath(path))) {
			GAssetsManager.loadParticleEffectAsTextureAtlas(path, atlasFile);
			GAssetsManager.finishLoading();
		}
		template = GAssetsManager.getParticleEffect(path);
		GAssetsManager.initParticle(template);
		freeMin = initialCapacity;
		systems.put(path, this);
		// Filled up front: callers that skip a full pool create only while getFree() is not 0.
		fill(initialCapacity);
	}

	@Override
	protected GParticleSprite newObject() {
		// Each sprite gets its own copy of the template, so emitter settings changed on one sprite
		// leave the others alone.
		return new GParticleSprite(this, new ParticleEffect(template));
	}

	public GParticleSprite create(float x, float y) {
		// Read before obtain, so it is the free count just before a take. From a pool filled with
		// 4, having three sprites live at once leaves freeMin at 2. An empty pool records 0, and
		// obtain then makes a new sprite.
		freeMin = Math.min(freeMin, getFree());
		GParticleSprite sprite = obtain();
		sprite.start(template, loop, x, y);
		return sprite;
	}

	public GParticleSprite create(Group group, float x, float y) {
		GParticleSprite sprite = create(x, y);
		group.addActor(sprite);
		return sprite;
	}

	/**
	 * Sprites created later loop; otherwise each emitter keeps the effect file's setting.
	 */
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/**
	 * When on, a sprite that has finished gives itself back to the pool.
	 */
	public void setAutoFree(boolean autoFree) {
		this.autoFree = autoFree;
	}

	boolean isAutoFree() {
		return autoFree;
	}

	public void setToAdditiveGroup(boolean additiveGroup) {
		this.additiveGroup = additiveGroup;
	}
}
