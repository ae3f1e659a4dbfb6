/*
 * Bullet whose speed changes over its flight. initShoot copies deltaSpeed, minSpeed, maxSpeed and
 * the change flag from the shooter data. addAction builds a pooled speed-move action from those
 * values, followed by removal.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.action.exAction.GSequenceAction;
import com.cylaza.flight.core.action.exAction.GSpeedMoveAction;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.game.GPool;
import com.cylaza.flight.gameLogic.game.GShooterData;

/**
 * 自由变速子弹
 * @see Bullet
 */
public class SpeedBullet extends Bullet {
	/**
	 * Move actions are obtained from a GPool of GSpeedMoveAction created with size 100*4 = 400.
	 */
	GPool<GSpeedMoveAction> actions = GPool.get(GSpeedMoveAction.class, 100*4);
	
	@Override
	public void addAction() {
		addAction(GSequenceAction.sequence(
				GSpeedMoveAction.deltaSpeedMove(actions.obtain(),
						speed, deltaSpeed, 
						minSpeed,maxSpeed,
						deltaSpeedChange,
						degree,duration,
						null),
				GRemoveFlyerAction.removeFlyer()
		));
	}
	
	@Override
	public void initShoot(Shooter shooter) {
		// super.initShoot sets duration first. addAction reads all of these fields, so they need
		// to be set before it runs.
		super.initShoot(shooter);
		GShooterData data = shooter.getData();
		setDeltaSpeed(data.getDeltaSpeed());
		setMinSpeed(data.getMinSpeed());
		setMaxSpeed(data.getMaxSpeed());
		setDeltaSpeedChange(data.isDeltaSpeedChange());
	}
}
