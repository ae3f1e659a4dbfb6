/*
 * A scene2d TemporalAction. arcMoveTo stores the end point and the centre, and begin measures the
 * polar angle and radius of the start and end about that centre. update then places the actor
 * along the arc for each interpolated percent. Subclasses fill the same protected fields in their
 * own begin.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor along an arc about a centre, from where it is to an end point, by the shorter
 * way round; the distance to the centre changes evenly if the two differ.
 */
public class GArcMoveToAction extends TemporalAction {
	private float endX, endY;
	protected float centerX, centerY;
	protected float startAngle, angle;
	protected float startRadius, endRadius;

	public static GArcMoveToAction arcMoveTo(float x, float y, float centerX, float centerY, float duration,
			Interpolation interpolation) {
		GArcMoveToAction action = Actions.action(GArcMoveToAction.class);
		action.endX = x;
		action.endY = y;
		action.centerX = centerX;
		action.centerY = centerY;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void begin() {
		startAngle = MathUtils.atan2(actor.getY() - centerY, actor.getX() - centerX) * MathUtils.radDeg;
		startRadius = (float) Math.hypot(actor.getX() - centerX, actor.getY() - centerY);
		float endAngle = MathUtils.atan2(endY - centerY, endX - centerX) * MathUtils.radDeg;
		endRadius = (float) Math.hypot(endX - centerX, endY - centerY);
		// Java's % keeps the sign, so 540 is added to make the value positive before the second %,
		// giving a sweep in [-180, 180): start 170 and end -170 give -340, then 200, then 20
		// degrees.
		angle = ((endAngle - startAngle) % 360 + 540) % 360 - 180;
	}

	@Override
	protected void update(float percent) {
		float degrees = startAngle + angle * percent;
		// Radius changes linearly with percent, so equal start and end radii keep the path on a
		// circle.
		float radius = startRadius + (endRadius - startRadius) * percent;
		actor.setPosition(centerX + radius * MathUtils.cosDeg(degrees), centerY + radius * MathUtils.sinDeg(degrees));
	}
}
