/*
 * Checks GNumSprite's size and the placement of its glyphs under three anchors, using a blank
 * 110x20 texture. Then checks GParticleSystem's pool on particle files from the game's data
 * folder. The pool checks cover registration by effect path, a finished effect freeing itself, a
 * double free counted once, looping sprites that never finish, and disposeAll keeping a system
 * whose auto-free is off. CoreGdx is initialised once, before any texture is made.
 */
package com.cylaza.flight.core.exSprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylaza.flight.core.CoreGdx;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The number sprite's layout and the particle pools, on the game's own particle files.
 */
public class CoreSpritesTest {

	@BeforeClass
	public static void setUp() {
		CoreGdx.init(1 / 60f);
	}

	@Test
	public void numberWidthAndPositionFollowTheAnchor() {
		// A strip "0123456789%" of 11 cells, 10 px each, flipped as the atlases load.
		TextureRegion strip = new TextureRegion(new Texture(110, 20, Pixmap.Format.RGBA8888));
		strip.flip(false, true);
		// Two glyphs of 10 px with a spacing of -2 give a width of 10 + 10 - 2 = 18; the height is
		// the strip's 20.
		GNumSprite number = new GNumSprite(strip, "5x%", "%", -2, 0);
		assertEquals(18, number.getWidth(), 0);
		assertEquals(20, number.getHeight(), 0);
		number.setPosition(100, 50);

		// Expected first-glyph positions from (100, 50). Anchor 4 shifts the glyph by half the
		// size: 100 - 9 = 91 and 50 - 10 = 40. Anchor 6 shifts it left by the whole width: 100 -
		// 18 = 82.
		float[][] expected = { { 100, 50 }, { 91, 40 }, { 82, 50 } };
		int[] anchors = { 0, 4, 6 };
		for (int i = 0; i < anchors.length; i++) {
			// A fresh mock for each anchor, so times(2) counts only the two glyphs of this one
			// draw.
			Batch batch = mock(Batch.class);
			number.setAnchor(anchors[i]);
			number.draw(batch, 1);
			ArgumentCaptor<TextureRegion> glyphs = ArgumentCaptor.forClass(TextureRegion.class);
			ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
			ArgumentCaptor<Float> y = ArgumentCaptor.forClass(Float.class);
			verify(batch, times(2)).draw(glyphs.capture(), x.capture(), y.capture(), anyFloat(), anyFloat(), anyFloat(),
					anyFloat(), anyFloat(), anyFloat(), anyFloat());
			assertEquals(expected[i][0], x.getAllValues().get(0), 1e-4f);
			assertEquals(expected[i][1], y.getAllValues().get(0), 1e-4f);
			// The second glyph starts 8 px on, which is the 10 px cell less the 2 px overlap.
			assertEquals(expected[i][0] + 8, x.getAllValues().get(1), 1e-4f);
			TextureRegion five = glyphs.getAllValues().get(0);
			// Glyph regions are cut from the strip: cell 5 starts at u = 5/11 and the last cell at
			// 10/11, and each region keeps the strip's vertical flip.
			assertEquals(5 / 11f, five.getU(), 1e-4f);
			assertTrue(five.isFlipY());
			assertEquals(10 / 11f, glyphs.getAllValues().get(1).getU(), 1e-4f);
		}

		number.setNum(1234);
		// Four glyphs of 10 px with three gaps of -2: 40 - 6 = 34.
		assertEquals(34, number.getWidth(), 0);
	}

	@Test
	public void particlePoolCreatesFreesOnceAndDisposes() {
		String hited = "src/main/gamedata/p0/hited.p";
		String loading = "src/main/gamedata/p/loading.p";
		// The constructor registers the system under its effect path, and with these pool sizes
		// two sprites are free at the start.
		GParticleSystem system = new GParticleSystem(hited, "src/main/gamedata/p/particleAtlas0.pack", 2, 2);
		assertSame(system, GParticleSystem.getGParticleSystem(hited));
		assertEquals(2, system.getFree());

		// A finished effect frees itself.
		Group group = new Group();
		GParticleSprite sprite = system.create(group, 10, 20);
		assertSame(group, sprite.getParent());
		assertEquals(1, system.getFree());
		// 120 steps of 1/60 s, two seconds in all, are enough for this effect to end. Ending
		// removes the sprite from its group and returns it to the pool.
		for (int i = 0; i < 120; i++) {
			group.act(1 / 60f);
		}
		assertNull(sprite.getParent());
		assertEquals(2, system.getFree());

		// Freed twice, it goes back once: the next two sprites differ.
		GParticleSprite first = system.create(10, 20);
		system.create(10, 20);
		first.free();
		// A second free of the same sprite must not put it in the pool twice; otherwise the two
		// creates below could return the same object.
		first.free();
		assertEquals(1, system.getFree());
		assertNotSame(system.create(0, 0), system.create(0, 0));

		// A looping system's sprites never finish.
		system.setLoop(true);
		GParticleSprite loop = system.create(group, 0, 0);
		for (int i = 0; i < 120; i++) {
			group.act(1 / 60f);
		}
		// After the same two seconds of acting, the sprite of a looping system is still in its
		// group.
		assertSame(group, loop.getParent());

		GParticleSystem kept = new GParticleSystem(loading, "src/main/gamedata/p/loading.pack", 1, 1);
		// With auto-free off, disposeAll leaves this system registered, while the hited system,
		// left at its default, is removed.
		kept.setAutoFree(false);
		GParticleSystem.disposeAll();
		assertNull(GParticleSystem.getGParticleSystem(hited));
		assertSame(kept, GParticleSystem.getGParticleSystem(loading));
	}
}
