/*
 * Homing movement for a Bullet. It moves as GSpeedMoveAction does, then each frame turns its
 * heading toward a target flyer's hit area by at most maxDeltaDegree per unit of time. A target
 * can be given up front; if none is, one is looked up from GScene each frame until found. targetX
 * and targetY act as a fallback point and later hold the target's last position. Once a tracked
 * target dies, or the user plane can no longer shoot, the target is dropped and the bullet keeps
 * its heading.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.Bullet;
import com.cylaza.flight.gameLogic.game.GPool;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * <p>注意：在 GPool 池中使用</p>
 * 
 *
 */
public class GTrackMoveAction extends GSpeedMoveAction {
	
	private static GPool<GTrackMoveAction> pool = GPool.get(GTrackMoveAction.class, 100);

	protected Flyer target;
	protected int[] hitArea;
	protected boolean findTarget;	// 是否需要找到一个合适的目标
    protected float maxDeltaDegree;
    /**
     * Float.MIN_VALUE in both targetX and targetY marks that no fallback point was given.
     */
    protected float targetX;
    protected float targetY;

    public static GTrackMoveAction trackMove(Flyer target, float speed, float degree, float maxDeltaDegree,
                                             float duration, Interpolation interpolation) {
    	return trackMove(target, Float.MIN_VALUE, Float.MIN_VALUE, speed, degree, maxDeltaDegree, duration, interpolation);
    }
    
    public static GTrackMoveAction trackMove(Flyer target, float targetX, float targetY, float speed, float degree, float maxDeltaDegree,
            float duration, Interpolation interpolation) {
        return trackMove(pool.obtain(), target, targetX, targetY, speed, degree, maxDeltaDegree, duration, interpolation);
   }

	public static GTrackMoveAction trackMove(GTrackMoveAction action, Flyer target, float speed, float degree, float maxDeltaDegree,
            float duration, Interpolation interpolation) {
		return trackMove(action, target, Float.MIN_VALUE, Float.MIN_VALUE, speed, degree, maxDeltaDegree, duration, interpolation);
	}
    
	public static GTrackMoveAction trackMove(GTrackMoveAction action, Flyer target, float targetX, float targetY, float speed, float degree, float maxDeltaDegree,
            float duration, Interpolation interpolation) {
		action.setTarget(target);
		action.setSpeed(speed);
		action.setDegree(degree);
		action.setMaxDeltaDegree(maxDeltaDegree);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		action.targetX = targetX;
		action.targetY = targetY;
    	action.setPool(pool);
		return action;
	}
	
	@Override
	public void begin() {
		super.begin();
		// Only an action started without a target searches for one.
		findTarget = target == null;
		// The aim is one of the target's hit areas; a target found later gets its pick in track.
		// random(n) includes n, so any hit area can be picked. The target needs at least one hit
		// area.
		if (target != null) {
			int[][] hitAreas = target.getHitArea();
			hitArea = hitAreas[MathUtils.random(hitAreas.length-1)];
		}
	}
	
	public int[] getHitArea() {
		return hitArea;
	}

	public float getMaxDeltaDegree() {
		return maxDeltaDegree;
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public boolean isFindTarget() {
		return findTarget;
	}

	public void setFindTarget(boolean findTarget) {
		this.findTarget = findTarget;
	}

	public void setHitArea(int[] hitArea) {
		this.hitArea = hitArea;
	}

	public void setMaxDeltaDegree(float maxDeltaDegree) {
		this.maxDeltaDegree = maxDeltaDegree;
	}

	public void setTarget(Flyer target) {
		this.target = target;
	}

	public void setTargetX(float targetX) {
		this.targetX = targetX;
	}

	public void setTargetY(float targetY) {
		this.targetY = targetY;
	}

	/**
     * 追踪目标
     */
    public void track(float percentDelta) {
        float xDistance, yDistance;
        
        Bullet bullet = (Bullet) actor;
        if (target == null) {
        	// With no target and findTarget false, which is the state after a tracked target has
        	// been dropped, the heading stays as it is.
        	if (!findTarget)
        		return;
	        // 在发现目标前，一直朝指定方向运动，或者方向确定后一直朝着确定方向运动
            target = GScene.getTrackTarget(!bullet.isFriend());
            if (target != null)
            	hitArea = target.getHitArea()[MathUtils.random(target.getHitArea().length-1)];
            // This frame steers toward the fallback point, if there is one, or keeps the heading;
            // a target found here is only used from the next frame.
        	if (targetX == Float.MIN_VALUE && targetY == Float.MIN_VALUE)
        		return;
            xDistance = targetX;
            yDistance = targetY;
        } else {
            boolean userAlive = GScene.getUserPlane().canShoot();
        	// 如果跟踪目标已经报废了或者主机已经死亡不继续跟踪
            if (!target.isAlive() || !userAlive) {
                target = null;
                return;
            }
            // From here on, a lost target is not replaced.
            findTarget = false;
            // 根据hitArea的中心获取目标的击中点坐标
            int []targetArea = this.hitArea;
            // Hit areas are {x, y, width, height}, and the centre uses integer halves; for
            // example, {10, 20, 7, 9} gives (13, 24).
            targetX = targetArea[0] + targetArea[2] / 2;
            targetY = targetArea[1] + targetArea[3] / 2;
            float position[] = target.getRealPosition(targetX, targetY);
            xDistance = position[0];
            yDistance = position[1];
            targetX = xDistance;
            targetY = yDistance;
        }

        // 获取子弹击中点
        int []areas = bullet.getHitArea()[0];
        float bulletX = areas[0] + areas[2] / 2;
        float bulletY = areas[1] + areas[3] / 2;
        float position[] = bullet.getRealPosition(bulletX, bulletY);
        bulletX = position[0];
        bulletY = position[1];

        // Both offsets point from the target to the bullet, which is why the cosine below
        // multiplies by -1.
        xDistance = bulletX - xDistance;
        yDistance = bulletY - yDistance;
        
        // 求目标与子弹发射点的距离
        float distance = (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
        // 计算夹角的余弦值
        float cosValue = (xDistance * -1 / distance);
        // 计算目标与发射点的连线与x轴正方向的夹角
        if (distance == 0) 
            return;
        // The cosine above is NaN or infinite when distance is 0, but the check returns before it
        // is used. acos gives 0..180, and a target with greater y than the bullet is mapped to
        // 180..360 to match the parent's negated y. For example, a target at offset (0, -10) from
        // the bullet yields 90.
        float degree = (float) (Math.acos(cosValue) * 180 / Math.PI);
        if (yDistance < 0) {
            // 目标处于发射点的上方
            degree = 360 - degree;
        }
        
        degree -= this.degree;
        
        // 将角度差规范到-180~180之间
    	if (Math.abs(degree) > 180) {
    		if (degree > 0)
    			degree -= 360;
    		else
    			degree += 360;
    	}
        // For example, heading 10 and bearing 350 give a turn of 340, which wraps to -20. With
        // maxDeltaDegree 90, duration 2 and percentDelta 0.05 the cap is 9, so the heading becomes
        // 1.
        float maxDegree = maxDeltaDegree * getDuration() * percentDelta;
        if (Math.abs(degree) > maxDegree) {
        	if (degree > 0)
        		degree = maxDegree;
    		else 
    			degree = -maxDegree;
        }
        // The heading can leave 0..360 here, for example -8; the parent's next update wraps it
        // back.
        this.degree += degree;
        // Passes the new heading to the bullet itself.
        bullet.setDegree(this.degree);
        bullet.rotate();
    }
    
    @Override
    protected void updateRelative(float percentDelta) {
        // The bullet moves along the current heading first, so the turn computed here takes effect
        // next frame.
        super.updateRelative(percentDelta);
        track(percentDelta);
    }
    
    @Override
    public Flyer getTarget() {
        return  target;
    }
}
