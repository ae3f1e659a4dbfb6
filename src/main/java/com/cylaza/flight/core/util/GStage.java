/*
 * Sets up the single scene2d stage with a y-down camera padded by the border offsets, and gives
 * each GLayer a group in drawing order. It also keeps named update services, which are polled once
 * per runUpdateServices call. The package-private act, draw, resize and dispose methods forward to
 * the stage. init must run before any of them and before any layer access, because the stage and
 * the groups are null until then.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The one global stage: a y-down canvas with (0, 0) at its top-left, five layers (GLayer) and the
 * per-frame update services.
 */
public class GStage {

	/**
	 * Called every frame until it returns true.
	 */
	public interface GUpdateService {
		boolean update(float delta);
	}

	/**
	 * Draws the bars outside the canvas when the screen is wider or taller than it.
	 */
	public interface StageBorder {
		void drawHorizontalBorder(Batch batch, float width, float offset);

		void drawVerticalBorder(Batch batch, float height, float offset);
	}

	// Services may be registered from other threads and while the services run.
	private static final ObjectMap<String, GUpdateService> updateServices = new ObjectMap<String, GUpdateService>();
	/**
	 * Scratch lists for each run's snapshot. Index i in one list matches index i in the other, and
	 * both are emptied at the end of every run.
	 */
	private static final Array<String> serviceNames = new Array<String>();
	private static final Array<GUpdateService> services = new Array<GUpdateService>();

	private static Stage stage;
	private static StageBorder border;
	private static float width, height, offsetX, offsetY;
	/**
	 * Holds the delta of the latest runUpdateServices call, which getDelta returns.
	 */
	private static float delta;

	public static void init(float width, float height, float offsetX, float offsetY, StageBorder border) {
		GStage.width = width;
		GStage.height = height;
		GStage.offsetX = offsetX;
		GStage.offsetY = offsetY;
		GStage.border = border;
		OrthographicCamera camera = new OrthographicCamera();
		// Passing true flips the y axis, and each side is padded by its offset. For example, width
		// 480 with offsetX 40 gives a 560-wide view, and once the centre moves to 240 the visible
		// x runs from -40 to 520.
		camera.setToOrtho(true, width + 2 * offsetX, height + 2 * offsetY);
		// The viewport stretches the whole padded area to fill the window, so the canvas aspect
		// ratio is not kept.
		stage = new Stage(new StretchViewport(camera.viewportWidth, camera.viewportHeight, camera));
		// The stage centres the camera on the world; the canvas' top-left is (0, 0) instead.
		camera.position.set(width / 2, height / 2, 0);
		for (GLayer layer : GLayer.values()) {
			// Groups are added in GLayer declaration order, so later layers draw on top. Calling
			// init again creates new groups on a new stage.
			layer.group = new GLayerGroup();
			stage.addActor(layer.group);
		}
	}

	public static Stage getStage() {
		return stage;
	}

	public static GLayerGroup getLayer(GLayer layer) {
		return layer.group;
	}

	public static void addToLayer(GLayer layer, Actor actor) {
		layer.group.addActor(actor);
	}

	public static void removeActor(GLayer layer, Actor actor) {
		layer.group.removeActor(actor);
	}

	public static void clearLayer(GLayer layer) {
		layer.group.clearChildren();
	}

	public static void registerUpdateService(String name, GUpdateService service) {
		synchronized (updateServices) {
			// A service registered under a name already in use replaces the old service.
			updateServices.put(name, service);
		}
	}

	/**
	 * Runs a snapshot of the services; one that is done is removed only if its name still maps to
	 * it.
	 */
	static void runUpdateServices(float delta) {
		GStage.delta = delta;
		synchronized (updateServices) {
			// Only the copying happens under the lock, so a running service can register others
			// without blocking.
			for (ObjectMap.Entry<String, GUpdateService> entry : updateServices) {
				serviceNames.add(entry.key);
				services.add(entry.value);
			}
		}
		for (int i = 0; i < services.size; i++) {
			GUpdateService service = services.get(i);
			if (service.update(delta)) {
				synchronized (updateServices) {
					// The identity check keeps a replacement that was registered during this run.
					// For example, if A finishes but B has replaced it under the same name, B
					// stays.
					if (updateServices.get(serviceNames.get(i)) == service) {
						updateServices.remove(serviceNames.get(i));
					}
				}
			}
		}
		serviceNames.clear();
		services.clear();
	}

	static void act(float delta) {
		stage.act(delta);
	}

	static void draw() {
		stage.getViewport().apply();
		stage.draw();
		// The bars are drawn after the stage, in their own begin/end pair, and only when a border
		// is set and at least one offset is non-zero.
		if (border != null && (offsetX != 0 || offsetY != 0)) {
			Batch batch = stage.getBatch();
			batch.begin();
			if (offsetY != 0) {
				// A negative offset marks where the bar starts: above the canvas for horizontal
				// bars, and left of it for vertical bars.
				border.drawHorizontalBorder(batch, width, -offsetY);
			}
			if (offsetX != 0) {
				border.drawVerticalBorder(batch, height, -offsetX);
			}
			batch.end();
		}
	}

	static void resize(int width, int height) {
		// Passing false keeps the camera where init put it. Re-centring would move (0, 0) away
		// from the canvas top-left.
		stage.getViewport().update(width, height, false);
	}

	static void dispose() {
		stage.dispose();
	}

	public static float getDelta() {
		return delta;
	}

	/**
	 * Seconds per animation tick, the unit of the animation frames' delays.
	 */
	public static float getSleepTime() {
		// Fixed at 1/60 s, about 0.0167, and independent of the real frame delta.
		return 1 / 60f;
	}

	public static float getStageHeight() {
		return height;
	}
}
