/*
 * Waits burstTime seconds, tells the Flyer actor to start shooting once, then stays active until
 * the flyer has no actions left.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;

/**
 * 飞行器单纯发射子弹的指令
 * 
 * 
 */
public class GBulletBurstAction extends Action {
	private float burstTime;// 发射时间
	private float time;
	private boolean complete;
	private boolean shooted;

	public static GBulletBurstAction bulletBurst(float burstTime) {
		GBulletBurstAction bulletBurst = Actions
				.action(GBulletBurstAction.class);
		bulletBurst.setBurstTime(burstTime);
		bulletBurst.complete = false;
		bulletBurst.shooted = false;
		bulletBurst.time = 0;
		return bulletBurst;
	}

	@Override
	public boolean act(float delta) {
		if (complete) {
			return true;
		}
		time += delta;
		// The actor must be a Flyer, or the cast fails.
		Flyer flyer = (Flyer) actor;
		if (time >= burstTime && !shooted) {
			shooted = true;
			flyer.startShoot();
		}
		if (shooted) {
			// Once complete is true, later calls return true at once without checking again.
			complete = flyer.getActions().size == 0;
		}
		return complete;
	}

	public float getBurstTime() {
		return burstTime;
	}

	public void setBurstTime(float burstTime) {
		this.burstTime = burstTime;
	}
}
