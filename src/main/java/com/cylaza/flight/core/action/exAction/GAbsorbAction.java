/*
 * Moves the actor toward another actor at a fixed speed and follows the target if it moves. The
 * first act call fixes the travel time from the starting distance. Each frame then covers the
 * share of the remaining gap that delta is of the time left, and the actor snaps onto the target
 * when that time is up.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 飞行器移向目标特定位置的动作
 */
public class GAbsorbAction extends Action {
	private Actor target;
	private float x, y;
	private float time;
	private float endTime;
	private float speed;

	/**
	 * 飞行器移向目标特定位置的动作
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param speed
	 *            移动速度
	 * @return 飞行器移向目标特定位置的动作
	 */
	public static GAbsorbAction absorb(Actor target, float x, float y, float speed) {
		GAbsorbAction absorbAction = Actions.action(GAbsorbAction.class);
		absorbAction.target = target;
		absorbAction.x = x;
		absorbAction.y = y;
		absorbAction.speed = speed;
		absorbAction.time = 0.0f;
		return absorbAction;
	}

	@Override
	public boolean act(float delta) {
		if (time == 0) {
			begin();
		}
		float timeLeft = endTime - time;
		if (timeLeft <= 0) {
			actor.setPosition(target.getX(), target.getY());
			return true;
		}
		float l_x = target.getX() - actor.getX();
		float l_y = target.getY() - actor.getY();
		// For example, with 0.5 seconds left and a delta of 0.1, the actor covers one fifth of the
		// current gap.
		l_x = l_x * delta / timeLeft;
		l_y = l_y * delta / timeLeft;
		actor.moveBy(l_x, l_y);
		this.time += delta;
		return false;
	}

	public void begin() {
		float l_x = actor.getX() - target.getX();
		float l_y = actor.getY() - target.getY();
		endTime = (float) Math.abs(Math.sqrt(l_x * l_x + l_y * l_y) / speed);
	}
}
