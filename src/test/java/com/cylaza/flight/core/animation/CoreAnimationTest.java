/*
 * Writes a one-animation package named fades into a temporary local folder and loads it once for
 * the class through GAnimationManager. The tests then check three things on it: the pack's list of
 * animation names, that each element's alpha applies only while that element is drawn, and how
 * frames step after resumeAnimation. All elements draw from the boss10 atlas.
 */
package com.cylaza.flight.core.animation;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.cylaza.flight.core.CoreGdx;
import com.cylaza.flight.core.util.GStage;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GSimpleAnimation on a package of its own, drawn from the game's boss10 atlas.
 */
public class CoreAnimationTest {

	@ClassRule
	public static TemporaryFolder local = new TemporaryFolder();

	/**
	 * Builds one 200x150 element of the boss10 atlas at the origin, with no scale or rotation;
	 * only its argb colour differs between calls.
	 */
	private static String element(int argb) {
		return "{\"res_dir\":\"boss10\",\"res_name\":\"boss\",\"res_type\":0,\"name\":\"e\",\"curFrame\":0,\"x\":0,\"y\":0,"
				+ "\"w\":200,\"h\":150,\"originX\":0,\"originY\":0,\"scaleX\":1,\"scaleY\":1,\"rotation\":0,\"transMode\":0,\"argb\":"
				+ argb + "}";
	}

	@BeforeClass
	public static void load() throws Exception {
		// CoreGdx must point at the temporary folder before GAnimationManager.load, which reads
		// animation/fades.json from that folder.
		CoreGdx.init(GStage.getSleepTime(), local.getRoot());
		// Frame 0 holds a half-transparent element, then an opaque one; frames 1 and 2 one each.
		String frame = "{\"delay\":1,\"elements\":[" + element(-1) + "]}";
		String json = "[{\"name\":\"fade\",\"originX\":0,\"originY\":0,\"w\":200,\"h\":150,\"frames\":[{\"delay\":1,\"elements\":["
				+ element(0x80FFFFFF) + "," + element(-1) + "]}," + frame + "," + frame + "]}]";
		File file = new File(local.getRoot(), "animation/fades.json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes("UTF-8"));
		GAnimationManager.load("fades");
	}

	@Test
	public void packListNamesItsAnimations() {
		assertEquals("[fade]", GAnimationManager.getAnimationPackList("fades").toString());
	}

	@Test
	public void elementAlphaStaysOnItsElement() {
		final FloatArray alphas = new FloatArray();
		// A batch whose region draw only records the alpha of the batch colour at each call, so
		// the order of the values follows the order of the elements.
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y) {
				alphas.add(getColor().a);
			}
		};
		// Draws frame 0, so exactly its two elements are drawn. The batch colour must be opaque
		// again afterwards, so the first element's alpha carries neither to the second element nor
		// past the draw.
		new GSimpleAnimation("fades", "fade").draw(batch, 1);
		assertEquals(2, alphas.size);
		assertEquals(127 / 255f, alphas.get(0), 1e-4f);
		assertEquals(1, alphas.get(1), 1e-4f);
		assertEquals(1, batch.getColor().a, 1e-4f);
	}

	@Test
	public void resumePlaysOnFromTheGivenFrame() {
		GSimpleAnimation animation = new GSimpleAnimation("fades", "fade");
		// Starting on frame 2, the last of three frames, the first act still shows frame 2 and the
		// second wraps round to frame 0.
		animation.resumeAnimation(2);
		animation.act(GStage.getSleepTime());
		assertEquals(2, animation.getAnimationFrameIndex());
		animation.act(GStage.getSleepTime());
		assertEquals(0, animation.getAnimationFrameIndex());
	}
}
