/*
 * A one-shot scene2d action. The factories fill a pooled instance in point mode or anchor mode,
 * and act sets the actor's origin once and reports done on the same frame.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Sets the actor's origin at once, to a point or to an anchor of its box. Anchors count the 3x3
 * grid like GNumSprite: anchor / 3 is 0 left, 1 centre, 2 right; anchor % 3 is 0 top, 1 middle,
 * 2 bottom.
 */
public class GOriginAction extends Action {
	private float x, y;
	private int anchor;

	public static GOriginAction originAtPoint(float x, float y) {
		GOriginAction action = Actions.action(GOriginAction.class);
		action.x = x;
		action.y = y;
		// -1 marks point mode; originAtAnchor leaves x and y as they were, and they go unused.
		action.anchor = -1;
		return action;
	}

	public static GOriginAction originAtAnchor(int anchor) {
		GOriginAction action = Actions.action(GOriginAction.class);
		action.anchor = anchor;
		return action;
	}

	@Override
	public boolean act(float delta) {
		if (anchor < 0) {
			actor.setOrigin(x, y);
		} else {
			// anchor / 3 is integer division before the multiply: anchor 5 on a 40 by 20 actor
			// gives origin (20, 20).
			actor.setOrigin(anchor / 3 * actor.getWidth() / 2, anchor % 3 * actor.getHeight() / 2);
		}
		return true;
	}
}
