/*
 * Moves at a fixed speed along degree for duration, then a sequenced action removes the bullet.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.action.exAction.GSequenceAction;
import com.cylaza.flight.core.action.exAction.GSpeedMoveAction;

/**
 * 普通子弹
 * @see Bullet
 */
public class CommonBullet extends Bullet {
	@Override
	public void addAction() {
		addAction(GSequenceAction.sequence(
				GSpeedMoveAction.speedMove(speed, degree, duration, null),
				GRemoveFlyerAction.removeFlyer()));
	}
}
