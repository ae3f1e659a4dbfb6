/*
 * A relative variant of GArcMoveToAction. arcMoveBy takes a centre offset and a turn in degrees.
 * begin turns them into the parent's centre, start angle, equal radii and a fixed sweep, which the
 * inherited update then follows.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Turns the actor by a number of degrees about a centre given relative to where it starts.
 * Degrees grow clockwise on the y-down stage; a non-zero reverse turns the other way.
 */
public class GArcMoveByAction extends GArcMoveToAction {
	private float centerOffsetX, centerOffsetY;
	private float degrees;

	public static GArcMoveByAction arcMoveBy(float centerOffsetX, float centerOffsetY, float degrees, float duration,
			int reverse, Interpolation interpolation) {
		GArcMoveByAction action = Actions.action(GArcMoveByAction.class);
		action.centerOffsetX = centerOffsetX;
		action.centerOffsetY = centerOffsetY;
		action.degrees = reverse == 0 ? degrees : -degrees;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void begin() {
		centerX = actor.getX() + centerOffsetX;
		centerY = actor.getY() + centerOffsetY;
		// The actor sits at minus the offset from the centre, so its angle comes from the negated
		// offset: an offset of (0, 10) gives atan2(-10, 0), which is -90 degrees.
		startAngle = MathUtils.atan2(-centerOffsetY, -centerOffsetX) * MathUtils.radDeg;
		startRadius = (float) Math.hypot(centerOffsetX, centerOffsetY);
		endRadius = startRadius;
		// The sweep is used as given, not shortened, so 450 degrees goes more than once round.
		angle = degrees;
	}
}
