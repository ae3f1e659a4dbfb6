/*
 * Fires a timed pattern of shots from a Shooter as a pooled scene2d Action. A factory fills in the
 * pattern (groups, shots per group, spacing, per-shot angle and speed steps, and a start delay)
 * and attaches the pool. The first act call runs begin, which reads the base angle and speed from
 * the shooter's data. Each act then drains the countdown in curTime, firing every shot that has
 * come due, and calls end, which notifies the shooter, once the last group is spent.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.game.GPool;
import com.cylaza.flight.gameLogic.game.GShooterData;

public class GShooterAction extends Action {
	
	/**
	 * Shared pool. The short factories obtain their actions here, and groupShoot hands each
	 * configured action this pool through setPool.
	 */
	private static GPool<GShooterAction> pool = GPool.get(GShooterAction.class, 200, true);
	
	/**
	 * Aim and speed for the next shot. Both are stepped after each shot and reset at the start of
	 * each group.
	 */
	private float curDegree;
	private float curSpeed;

	/**
	 * Time left until the next shot. It starts as the initial delay and can go negative when one
	 * frame covers several shots.
	 */
	private float curTime;
	private int group;
	private float groupDegreeDelta;
	private float groupWaitTime;
	private int num;
	private float degreeDelta;
	private float speedDelta;
	private float waitTime;
	
	private Shooter shooter;
	private float startDegree;
	private float startSpeed;
	private float time;
	private int curNum;
	private boolean complete;
	private boolean updateDegree;

    /**
     * A single group of num shots with no group wait or group turn. shoot is the same pattern with
     * no angle or speed step.
     */
    public static GShooterAction deltaShoot(Shooter shooter, int num, float waitTime,
                                            float degreeDelta, float speedDelta, float curTime) {
    	return GShooterAction.groupShoot(shooter, 1, 0, 0, num, waitTime, degreeDelta, speedDelta, curTime);
    }

    public static GShooterAction groupShoot(GShooterAction action, Shooter shooter, int group, float groupWaitTime,
                                       float groupDegreeDelta, int num, float waitTime, float degreeDelta, float speedDelta, float curTime) {
    	action.shooter = shooter;
    	action.complete = false;
    	action.time = 0;
    	action.setGroup(group);
        action.setGroupWaitTime(groupWaitTime);
        action.setGroupDegreeDelta(groupDegreeDelta);
        action.setNum(num);
        action.setWaitTime(waitTime);
        action.setDegreeDelta(degreeDelta);
        action.setSpeedDelta(speedDelta);
        action.setCurTime(curTime);
    	action.setPool(pool);
        return action;
    }

    public static GShooterAction shoot(Shooter shooter, int num, float waitTime, float curTime) {
    	return GShooterAction.groupShoot(shooter, 1, 0, 0, num, waitTime, 0, 0, curTime);
    }

    public static GShooterAction groupShoot(Shooter shooter, int group, float groupWaitTime,
                                       float groupDegreeDelta, int num, float waitTime, float degreeDelta, float speedDelta, float curTime) {
        return groupShoot(pool.obtain(), shooter, group, groupWaitTime, groupDegreeDelta, num, waitTime, degreeDelta, speedDelta, curTime);
    }

    @Override
    public boolean act(float delta) {
        // groupShoot resets time to 0, so a reused action reads the shooter's data again on its
        // first frame.
        if (time == 0)
            begin();
        time += delta;
        curTime -= delta;

        complete = (group == 0 && curNum == 0);
        boolean fireEffect = true;
        // This is a loop so that a long frame fires every shot that came due. With a num of 0,
        // curNum never counts down, so the action fires one shot per waitTime and never completes
        // on its own.
        while (!complete && curTime <= 0) {
            if (updateDegree) {
                curDegree = (startDegree + getRoleDegree() + 360) % 360;
                updateDegree = false;
            }
            shooter.shoot(curDegree, curSpeed);
            // The fire effect plays once per frame, however many shots that frame fires.
            if (fireEffect) {
            	shooter.addFireEffect();
                fireEffect = false;
            }

            // Adding 360 before the % keeps the angle in 0..360 for steps down to -360; for
            // example, 5 + (-15) + 360 = 350.
            curDegree = (curDegree + degreeDelta + 360) % 360;
            curSpeed += speedDelta;

            // Adding waitTime instead of resetting curTime keeps the leftover time, so shot
            // spacing stays even across frames.
            curTime += waitTime;
            if (curNum > 0) {
            	--curNum;
                if (curNum == 0) {
                    if (group > 0)
                        --group;

                    if (group == 0) {
                        complete = true;
                        break;
                    }

                    // The next group starts after waitTime plus groupWaitTime, turned by
                    // groupDegreeDelta and with speed reset. Its aim is rebuilt at its first shot,
                    // so the role offset is current when it fires.
                    curTime += groupWaitTime;

                    startDegree = (startDegree + groupDegreeDelta + 360) % 360;
                    curSpeed = startSpeed;
                    curNum = num;
                    updateDegree = true;
                }
            }
        }

        if (complete)
            end();
        return complete;
    }

    protected void begin() {
    	GShooterData data = shooter.getData();
    	curDegree = startDegree = data.getDegree();
    	curDegree = (curDegree + getRoleDegree() + 360) % 360;
    	curSpeed = startSpeed = data.getSpeed();
    	curNum = num;
        updateDegree = false;
    }

    protected void end() {
    	shooter.actionComplete();
    }
    
    /**
     * 敌机的射击角度大于640时，改为相对于主机方向的角度
     */
    protected float getRoleDegree() {
    	// The actor must be a Flyer. For example, a hostile flyer with data degree 650 and a
    	// shooter role degree of 700 gets an offset of 60, so its first aim is (650 + 60 + 360) %
    	// 360 = 350. Friendly flyers, and degrees up to 640, get no offset.
    	Flyer flyer = (Flyer) actor;
    	GShooterData data = shooter.getData();
    	if (!flyer.isFriend() && data.getDegree() > 640)
    		return shooter.getRoleDegree() - 640;
    	return 0;
    }
    
	public float getCurDegree() {
		return curDegree;
	}
	public int getCurNum() {
		return curNum;
	}
	public float getCurSpeed() {
		return curSpeed;
	}
	public float getCurTime() {
		return curTime;
	}
	public float getDegreeDelta() {
		return degreeDelta;
	}
	public int getGroup() {
		return group;
	}
	public float getGroupDegreeDelta() {
		return groupDegreeDelta;
	}
	public float getGroupWaitTime() {
		return groupWaitTime;
	}
	public int getNum() {
		return num;
	}
	public Shooter getShooter() {
		return shooter;
	}
	public float getSpeedDelta() {
		return speedDelta;
	}
	public float getStartDegree() {
		return startDegree;
	}
	public float getStartSpeed() {
		return startSpeed;
	}
	public float getTime() {
		return time;
	}
	public float getWaitTime() {
		return waitTime;
	}
	public boolean isComplete() {
		return complete;
	}
	public boolean isUpdateDegree() {
		return updateDegree;
	}
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	public void setCurDegree(float curDegree) {
		this.curDegree = curDegree;
	}
	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}
	public void setCurSpeed(float curSpeed) {
		this.curSpeed = curSpeed;
	}
	/**
	 * groupShoot also sets this as the delay before the first shot.
	 */
	public void setCurTime(float curTime) {
		this.curTime = curTime;
	}
	public void setDegreeDelta(float degreeDelta) {
		this.degreeDelta = degreeDelta;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public void setGroupDegreeDelta(float groupDegreeDelta) {
		this.groupDegreeDelta = groupDegreeDelta;
	}
	public void setGroupWaitTime(float groupWaitTime) {
		this.groupWaitTime = groupWaitTime;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setShooter(Shooter shooter) {
		this.shooter = shooter;
	}
	public void setSpeedDelta(float speedDelta) {
		this.speedDelta = speedDelta;
	}
	public void setStartDegree(float startDegree) {
		this.startDegree = startDegree;
	}
	public void setStartSpeed(float startSpeed) {
		this.startSpeed = startSpeed;
	}
	/**
	 * Setting time to 0 makes the next act run begin again.
	 */
	public void setTime(float time) {
		this.time = time;
	}
	public void setUpdateDegree(boolean updateDegree) {
		this.updateDegree = updateDegree;
	}
	public void setWaitTime(float waitTime) {
		this.waitTime = waitTime;
	}
	
}
