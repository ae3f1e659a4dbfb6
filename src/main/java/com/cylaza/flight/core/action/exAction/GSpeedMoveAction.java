/*
 * Moves an actor along a heading at a speed that can change over time, driven by libGDX's
 * RelativeTemporalAction. Factories set the speed, acceleration, heading, turn rate, duration and
 * interpolation, and attach the shared pool. Each frame, updateRelative turns the interpolated
 * progress step into a time step and moves the actor by it. It then applies acceleration, an
 * optional speed clamp and turning.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.cylaza.flight.gameLogic.game.GPool;

/**
 * 结合了速度和角度的移动
 * 
 * 注意：在 GPool 池中使用
 *
 */
public class GSpeedMoveAction extends RelativeTemporalAction {
	
	private static GPool<GSpeedMoveAction> pool = GPool.get(GSpeedMoveAction.class, 800);

    /**
     * When true, reaching minSpeed or maxSpeed reverses deltaSpeed, so the speed swings between
     * the two bounds. It is read only while speedLimit is set.
     */
    protected boolean deltaSpeedChange;
    protected boolean speedLimit;
    protected float deltaSpeed;
    protected float deltaDegree;
	protected float speed;
    protected float maxSpeed;
    protected float minSpeed;
    protected float degree;
    
	// 变速版
    public static GSpeedMoveAction deltaSpeedMove(float speed, float deltaSpeed, float minSpeed, float maxSpeed,
    		boolean deltaSpeedChange, float degree, float duration, Interpolation interpolation) {
    	return deltaSpeedMove(Actions.action(GSpeedMoveAction.class), speed, deltaSpeed, minSpeed, maxSpeed,
    			deltaSpeedChange, degree, duration, interpolation);
    }
    
    // 直线版
    public static GSpeedMoveAction speedMove(float speed, float degree, float duration, Interpolation interpolation) {
    	return speedMove(speed, 0, degree, 0, duration, interpolation);
    }
    
    public static GSpeedMoveAction speedMove(float speed, float deltaSpeed, float degree, float deltaDegree, float duration, Interpolation interpolation) {
        return speedMove(pool.obtain(), speed, deltaSpeed, degree, deltaDegree, duration, interpolation);
    }
    
    public static GSpeedMoveAction deltaSpeedMove(GSpeedMoveAction action, float speed, float deltaSpeed, float minSpeed,
    		float maxSpeed, boolean deltaSpeedChange, float degree, float duration, Interpolation interpolation) {
    	action.setSpeed(speed);
    	action.setMinSpeed(minSpeed);
    	action.setMaxSpeed(maxSpeed);
    	action.setDeltaSpeed(deltaSpeed);
    	action.setDeltaSpeedChange(deltaSpeedChange);
    	action.setDegree(degree);
    	action.setDuration(duration);
        action.setInterpolation(interpolation);
        
        // This mode has no turning, and speedLimit turns on the min/max clamp.
        action.setDeltaDegree(0);
        action.speedLimit = true;
    	action.setPool(pool);
    	return action;
    }
    
    // 直线版
    public static GSpeedMoveAction speedMove(GSpeedMoveAction action, float speed, float degree, float duration, Interpolation interpolation) {
    	return speedMove(action, speed, 0, degree, 0, duration, interpolation);
    }
    
    public static GSpeedMoveAction speedMove(GSpeedMoveAction action, float speed, float deltaSpeed, float degree, float deltaDegree, float duration, Interpolation interpolation) {
    	action.setSpeed(speed);
    	action.setDeltaSpeed(deltaSpeed);
    	action.setDegree(degree);
    	action.setDeltaDegree(deltaDegree);
    	action.setDuration(duration);
        action.setInterpolation(interpolation);
        
        // With speedLimit off, the min, max and reversal values are never read, so values left
        // over in a pooled instance have no effect.
        action.speedLimit = false;
    	action.setPool(pool);
        return action;
    }

    @Override
    protected void updateRelative(float percentDelta) {
    	// percentDelta is the change in interpolated progress, so delta is a time step shaped by
    	// the interpolation; for example, duration 2 and percentDelta 0.05 give 0.1.
    	float delta = getDuration() * percentDelta;
        float xDelta = speed * MathUtils.cosDeg(degree) * delta;
        // y is negated, so heading 0 moves toward +x and heading 90 toward -y. Speed 100 at
        // heading 90 with delta 0.1 moves the actor by about (0, -10).
        float yDelta = -speed * MathUtils.sinDeg(degree) * delta;
        // Acceleration and turning are applied after the offsets are computed, so they only affect
        // the next frame.
        speed += deltaSpeed * delta;

        // For example, speed 100, deltaSpeed 300 and delta 0.5 give 250, which is clamped to a
        // maxSpeed of 200. With deltaSpeedChange set, the speed then falls by 300 per unit of
        // delta.
        if (speedLimit && (speed >= maxSpeed || speed <= minSpeed)) {
        	speed = Math.min(Math.max(speed, minSpeed), maxSpeed);
        	if (deltaSpeedChange)
        		deltaSpeed = -deltaSpeed;
        }

        degree = (degree + deltaDegree * delta + 360) % 360;
        actor.moveBy(xDelta, yDelta);
    }

	public float getDegree() {
		return degree;
	}

	public float getDeltaDegree() {
		return deltaDegree;
	}

	public float getDeltaSpeed() {
		return deltaSpeed;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public float getMinSpeed() {
		return minSpeed;
	}

	public float getSpeed() {
		return speed;
	}

	public boolean isDeltaSpeedChange() {
		return deltaSpeedChange;
	}

	public boolean isSpeedLimit() {
		return speedLimit;
	}

	public void setDegree(float degree) {
		this.degree = degree;
	}

	public void setDeltaDegree(float deltaDegree) {
		this.deltaDegree = deltaDegree;
	}

	public void setDeltaSpeed(float deltaSpeed) {
		this.deltaSpeed = deltaSpeed;
	}

	public void setDeltaSpeedChange(boolean deltaSpeedChange) {
		this.deltaSpeedChange = deltaSpeedChange;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setMinSpeed(float minSpeed) {
		this.minSpeed = minSpeed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSpeedLimit(boolean speedLimit) {
		this.speedLimit = speedLimit;
	}
}
