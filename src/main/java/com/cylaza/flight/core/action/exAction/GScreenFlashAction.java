/*
 * Blinks the actor by toggling its visibility. time counts down, the actor shows while time is
 * between -flashTime and 0, and it then hides for waitTime.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 闪屏动作
 */
public class GScreenFlashAction extends Action {
	private float time;
	private float flashTime;
	private float waitTime;
	private int loop;// 循环次数

	public static GScreenFlashAction screenFlash(float flashTime, float waitTime, int loop) {
		GScreenFlashAction screenFlash = Actions.action(GScreenFlashAction.class);
		screenFlash.time = 0;
		screenFlash.flashTime = flashTime;
		screenFlash.waitTime = waitTime;
		screenFlash.loop = loop;
		return screenFlash;
	}

	private float red;
	private float green;
	private float blue;
	private float alpha;

	@Override
	public boolean act(float delta) {
		if (time < -flashTime) {
			actor.setVisible(false);
			// A loop of 0 or less never ends. For example, with loop 2 the action returns true at
			// the second hide.
			if (loop > 0) {
				loop--;
				if (loop == 0) {// 循环次数完成后做的动作
					return true;
				}
			}
			time = time + flashTime + waitTime;
		} else if (time <= 0) {
			actor.setVisible(true);
		}
		time -= delta;
		return false;
	}
}
