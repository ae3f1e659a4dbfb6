/*
 * Defines a homing bullet that steers toward a target picked by the scene, then removes itself
 * once its track action ends. addAction builds that track action and keeps it in a field, so
 * runFlag can later read the target and aim point from it. Models 18 and 33 behave differently
 * from the rest: they start from the user plane's x, fade out with a delayed removal, and leave an
 * explosion when cleaned. Model 18 also keeps a lock marker drawn at the target while it is alive.
 * That marker is freed on every exit path.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.action.exAction.GSequenceAction;
import com.cylaza.flight.core.action.exAction.GTrackMoveAction;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 跟踪子弹
 */
public class TrackBullet extends Bullet {
	GTrackMoveAction action;
	protected GParticleSprite targetFlag;

	@Override
	public void addAction() {
		// The target comes from the side opposite this bullet's own.
		Flyer target=GScene.getTrackTarget(!isFriend);
		if (model==18||model==33) {
			// Models 18 and 33 pass the user plane's current x and -100 as extra start arguments
			// to the tracker.
			action=GTrackMoveAction.trackMove(target, GScene.getUserPlane().getX(), -100, speed, degree, maxDeltaDegree, duration, null);
        }else {
        	action=GTrackMoveAction.trackMove(target, speed, degree, maxDeltaDegree, duration, null);
		}
    	// Removal runs only after the track action finishes, so the bullet's life is bounded by
    	// duration.
    	addAction(GSequenceAction.sequence(
    		action,
    		GRemoveFlyerAction.removeFlyer()
    	));
	}

	@Override
	public void cleanBullet() {
		float x=getX(),y=getY();
		if (model==18||model==33) {
			// Existing actions are cleared first so the tracker cannot keep moving the bullet
			// during the 0.4 s fade before removal.
			clearActions();
			particle.setLoop(false);
			addAction(Actions.sequence(Actions.delay(0.4f),GRemoveFlyerAction.removeFlyer()));
			final PEffectGroup effectGroup=GScene.getPEffectFG();
			// The explosion is rotated by 90 minus the flight degree so it lines up with the
			// bullet's heading.
			GScene.addParticle(this.model==18?"fireball_boom":"user3boom", effectGroup, x, y, false).setRotation(90-getDegree());
			if (targetFlag!=null) {
				targetFlag.free();
				targetFlag=null;
			}
		}else {
			final PEffectGroup effectGroup=GScene.getPEffectFG();
			if (this.model==22) {
				GScene.addParticle("lightball1_jz", effectGroup, x, y, false);
			} else if(this.model==23) {
				GScene.addParticle("lightball2_jz", effectGroup, x, y, false);
			}
			// Other models leave a particle only for 22 and 23 and are removed at once.
			removeFlyer();
		}
	}
	
	public void initParticle(String name){
		super.initParticle(name);
		if (model==18||model==33) {
			// For these models the trail particle is detached, so it stays where it was emitted
			// instead of following the bullet.
			particle.setAttached(false);
		}
	}

	public void initShoot(Shooter shooter) {
		super.initShoot(shooter);
    	this.setMaxDeltaDegree(shooter.getData().getMaxDeltaDegree());
    }

	public boolean removeFlyer() {
		if (targetFlag!=null) {
			targetFlag.free();
			targetFlag=null;
		}
		return super.removeFlyer();
	}

	public void run() {
		// The marker is updated before the base step moves the bullet.
		runFlag();
		super.run();
	}
	
	
	
	public void runFlag(){
		// Only model 18 shows the lock marker; model 33 shares the tracking but not the marker.
		if (model!=18) {
			return;
		}
		Flyer target=action.getTarget();
		// One marker is created and then repositioned each frame. It is freed as soon as the
		// target is gone or dead, or the bullet has hit.
		if (target!=null&&!isHit&&target.isAlive()) {
			float targetX=action.getTargetX(),targetY=action.getTargetY();
			if (targetFlag==null) {
				targetFlag=GScene.addParticle("lock", GScene.getPEffectBG(), targetX, targetY, false);
			}else {
				targetFlag.setPosition(targetX,targetY);
			}
		}else if (targetFlag!=null) {
			targetFlag.free();
			targetFlag=null;
		}
	}

}
