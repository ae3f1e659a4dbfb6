/*
 * A pooled action with its own timer. Each act removes the previous offset and adds the frame
 * time. Until the duration is reached, it then moves the layer's group by a fresh random offset on
 * both axes.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.core.util.GLayer;

/**
 * Shakes a whole layer, not the actor that holds the action, by small random offsets for a time.
 * The offsets are undone before each new one, so a layer moved meanwhile (the camera) keeps its
 * move.
 */
public class GScreenShakeAction extends Action {
	/**
	 * Largest offset each way in stage units, so the layer moves at most 5 on x and 5 on y from
	 * its place.
	 */
	private static final float RANGE = 5;

	private float duration;
	private float time;
	private float offsetX;
	private float offsetY;
	private Group layer;

	public static GScreenShakeAction screenShake(float duration, GLayer layer) {
		GScreenShakeAction screenShake = Actions.action(GScreenShakeAction.class);
		screenShake.duration = duration;
		// time is reset here because the instance may come from the action pool.
		screenShake.time = 0;
		screenShake.layer = layer.getGroup();
		return screenShake;
	}

	private void undo() {
		layer.moveBy(-offsetX, -offsetY);
		offsetX = 0;
		offsetY = 0;
	}

	@Override
	public boolean act(float delta) {
		undo();
		time += delta;
		// The finishing call has already undone the last offset, so the layer ends where it would
		// be without the shake.
		if (time >= duration) {
			return true;
		}
		offsetX = MathUtils.random(-RANGE, RANGE);
		offsetY = MathUtils.random(-RANGE, RANGE);
		layer.moveBy(offsetX, offsetY);
		return false;
	}

	/**
	 * An action dropped halfway (its actor freed) leaves the layer where it was.
	 */
	@Override
	public void reset() {
		if (layer != null) {
			undo();
		}
		layer = null;
		super.reset();
	}
}
