/*
 * Moving bullet that can burst into child shooters. It removes itself when its move ends or after
 * a timed burst. Being shot down triggers an immediate burst instead. initShoot loads the burst
 * time and child shooters from the shooter's data, and addAction reads that burst time, so
 * initShoot must come first.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.cylaza.flight.core.action.exAction.GBulletBurstAction;
import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.action.exAction.GSequenceAction;
import com.cylaza.flight.core.action.exAction.GSpeedMoveAction;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.game.GShooterData;

/**
 * 主要是爆炸效果
 * @see Bullet
 */
public class ParentBullet extends Bullet {
	private float burstTime;
	
	@Override
	public void addAction() {
		GSpeedMoveAction moveAction = GSpeedMoveAction.speedMove(speed,degree,duration,null);
		GRemoveFlyerAction removeAction = GRemoveFlyerAction.removeFlyer();
		addAction(GSequenceAction.sequence(moveAction, removeAction));
		// With burstTime 0 or less, only the move-then-remove sequence runs.
		if (burstTime > 0) {
			// 爆炸序列复用同一个移除动作
			addAction(Actions.sequence(
					GBulletBurstAction.bulletBurst(burstTime),
					removeAction
				));
		}
	}
	@Override
	public void hitByBullet() {
		// Clearing canHited stops checkHitByBullet from matching again while the burst action is
		// pending.
		canHited = false;
		SequenceAction action = Actions.sequence(
				GBulletBurstAction.bulletBurst(0),
				GRemoveFlyerAction.removeFlyer()
			);
		addAction(action);
	}
	
	@Override
	public void initShoot(Shooter shooter) {
		super.initShoot(shooter);
		GShooterData data = shooter.getData();
		setBurstTime(data.getBurstTime());
		String shootPath = data.getShooterPath();
		if (shootPath == null) {
			return;
		}
		// The last three characters of the path are dropped before lookup, so a 10-character path
		// looks up its first 7 characters. A null path loads no child shooters.
		initShooter(GShooterData.getShooters(shootPath.substring(0, shootPath.length()-3)));
	}
	
	public void setBurstTime(float burstTime) {
		this.burstTime = burstTime;
	}
}
