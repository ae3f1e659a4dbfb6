/*
 * Emitter attached to a Flyer at a local offset, firing bullets described by its GShooterData.
 * Shooters come from one shared static pool. Flyer.initShooter sets each shooter's flyer, data and
 * offset. start attaches the action built from the data to the flyer, and stop detaches it and,
 * for lasers, removes the single reused bullet.
 */
package com.cylaza.flight.gameLogic.flyer.base;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.core.action.exAction.GShooterAction;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.gameLogic.flyer.bullet.Bullet;
import com.cylaza.flight.gameLogic.flyer.bullet.BulletEnum;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.game.GMath;
import com.cylaza.flight.gameLogic.game.GPool;
import com.cylaza.flight.gameLogic.game.GShooterData;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 飞行物发射点
 *
 */
public class Shooter implements Pool.Poolable {

    public static Shooter getNewShooter() {
        return shooterPool.obtain();
    }

    static GPool<Shooter> shooterPool = GPool.get(Shooter.class, 150, false);

    /**
     * 所属飞机
     */
    protected Flyer flyer;

    /**
     * 控制点行为
     */
    protected GShooterAction action;
    /**
     * 最后一枚子弹
     */
    protected Bullet lastBullet;

    /**
     * 显示坐标
     */
    protected float x;
    protected float y;

    /**
     * 数据
     */
    protected GShooterData data;

    /**
     * 攻击效果
     */
    protected String fireEffect;
    /**
     * Countdown in seconds until the next fire effect may be shown; 0 lets the next call emit at
     * once.
     */
    protected float fireEffectDelay;
    protected final static float FIRE_EFFECT_DELAY = 0.05f;

    /**
     * 动作完成
     */
    public void actionComplete() {
        // Clearing the finished action keeps stop from removing it from the flyer again.
        action = null;
    }

    /**
     * 添加攻击效果
     */
    public void addFireEffect() {
        if (fireEffect == null) {
            return;
        }
        // Throttles effects to one per FIRE_EFFECT_DELAY. With 0.016 s frames, a call from delay 0
        // emits, the next three calls count down to 0.002, and the fourth emits again.
        fireEffectDelay -= GStage.getDelta();
        if (fireEffectDelay > 0) {
            return;
        }
        fireEffectDelay = FIRE_EFFECT_DELAY;
        PEffectGroup effectGroup = flyer.getFireEffect();
        // Friendly effects are placed at 0,0 in the flyer's effect group. Enemy effects are placed
        // at the shooter's offset, with an extra true argument.
        if (flyer.isFriend) {
            GScene.addParticle(fireEffect, effectGroup, 0, 0, false);
        } else {
            GScene.addParticle(fireEffect, effectGroup, getX(), getY(), false, true);
        }
    }

    /**
     * 释放
     */
    public void free() {
        shooterPool.free(this);
    }

    public GShooterData getData() {
        return data;
    }

    public String getFireEffect() {
        return fireEffect;
    }

    public Flyer getFlyer() {
        return flyer;
    }

    /**
     * 获取与角色之间的角度
     *
     * @return
     */
    public float getRoleDegree() {
        // Angle from this shooter to the user plane in degrees within [0, 360), growing clockwise
        // from +x with y up: a plane directly below gives 90, and one directly above gives 270.
        Actor role = GScene.getUserPlane();
        float[] position = flyer.getRealPosition(x, y);
        float myX = position[0];
        float myY = position[1];
        float roleX = role.getX();
        float roleY = role.getY();
        float sX = myX - roleX;
        float sY = myY - roleY;
        float distance = (float) Math.sqrt(sX * sX + sY * sY);

        // Matching positions would divide by zero, so 0 is returned.
        if (distance == 0) {
            return 0;
        }

        float sDegree = (float) (Math.acos((roleX - myX) / distance) * (180 / (float) Math.PI));
        if (roleY > myY) {
            sDegree = 360 - sDegree;
        }

        return sDegree;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * 重置数据
     */
    @Override
    public void reset() {
        // data, x and y are kept, since initShooter sets them again on reuse.
        flyer = null;
        fireEffect = null;
        fireEffectDelay = 0;
        lastBullet = null;
        action = null;
    }

    public void setData(GShooterData data) {
        this.data = data;
    }

    public void setFireEffect(String fireEffect) {
        this.fireEffect = fireEffect;
    }

    public void setFlyer(Flyer flyer) {
        this.flyer = flyer;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * 射击
     */
    public void shoot(float degree, float speed) {
        BulletEnum bulletEnum = data.getBulletType();
        if (bulletEnum != BulletEnum.laser || lastBullet == null) {
            // A laser keeps reusing one bullet while lastBullet is set. Every other type gets a
            // fresh pooled bullet for each shot.
            lastBullet = (Bullet) Flyer.createFlyer(bulletEnum);
        }

        lastBullet.init(data.getModel());
        lastBullet.setFriend(flyer.isFriend());

        // The position is read back from GMath's point rather than from the returned array.
        flyer.getRealPosition(x, y);

        float posX = GMath.getPointX();
        float posY = GMath.getPointY();
        lastBullet.setPosition(posX, posY);

        int attack = flyer.getAttack();
        int power = lastBullet.getPower();

        // Integer maths with power as a percentage of the flyer's attack: attack 35 and power 150
        // give 5250 / 100 = 52.
        lastBullet.setAttack(attack * power / 100);
        lastBullet.setSpeed(speed);
        lastBullet.setDegree(degree);
        lastBullet.rotate();
        lastBullet.initShoot(this);
        lastBullet.addAction();
        lastBullet.playShootSound();

        GScene.addBullet(lastBullet);
    }

    /**
     * 开始射击
     */
    public void start() {
        // Stopping first keeps at most one action from this shooter on the flyer, and drops any
        // previous laser bullet.
        stop();
        action = data.getAction(this);
        flyer.addAction(action);
    }

    /**
     * 停止射击
     */
    public void stop() {
        if (action != null) {
            flyer.removeAction(action);
            action = null;
        }

        BulletEnum bulletEnum = data.getBulletType();
        // Only a laser's bullet is removed here; for other types lastBullet is left as it is.
        if (bulletEnum == BulletEnum.laser) {
            if (lastBullet != null) {
                lastBullet.removeFlyer();
                lastBullet = null;
            }
        }

        // Resetting the countdown makes the first fire effect after a restart appear at once.
        fireEffectDelay = 0;
    }

    /**
     * 移动坐标
     *
     * @param offX
     * @param offY
     */
    public void translate(float offX, float offY) {
        // Shifts the local offset used both for spawning bullets and for placing enemy fire
        // effects.
        x += offX;
        y += offY;
    }
}
