/*
 * A stage layer group whose act is skipped while it is paused, which freezes its own actions and
 * every child's updates.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A Group that can be paused: while paused neither its own actions nor its children act. It is
 * still drawn and touchable.
 */
public class GLayerGroup extends Group {

	private boolean pause;

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	@Override
	public void act(float delta) {
		// Skipping super.act also skips the children, because Group.act is what calls each child's
		// act.
		if (!pause) {
			super.act(delta);
		}
	}
}
