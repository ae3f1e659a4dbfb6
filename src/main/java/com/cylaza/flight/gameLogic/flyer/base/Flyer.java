/*
 * Base for pooled game actors, such as bullets, that carry combat stats, motion values, hit areas,
 * a trailing particle and a list of Shooter emitters. Instances come from createFlyer, which takes
 * them from the pool for their FlyerType and records that pool so free can give them back. The
 * remove methods tear down the particle and the shooters. Each run call moves the particle after
 * the flyer, and shooting goes through the Shooter list, whose actions are attached to this actor.
 * Collision uses hitArea rectangles {x, y, width, height} in local coordinates, turned into corner
 * quads through GMath and the static buffers tempArea and tempArea2.
 */
package com.cylaza.flight.gameLogic.flyer.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.animation.GAnimationManager;
import com.cylaza.flight.core.animation.GSimpleAnimation;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.util.GShapeTools;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.game.GMath;
import com.cylaza.flight.gameLogic.game.GPool;
import com.cylaza.flight.gameLogic.game.GShooterData;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 飞行物
 *
 */
public abstract class Flyer extends GSimpleAnimation implements Pool.Poolable {

    /**
     * Corners of this flyer's current hit area as four x,y pairs, filled by GMath.getHitRect in
     * hit(Flyer). The buffer is shared by all flyers, so the protected hit must run right after it
     * is filled, before another collision test overwrites it.
     */
    protected static final float[] tempArea = new float[8];
    /**
     * Same layout as tempArea, holding the other flyer's area in a collision test.
     */
    protected static final float[] tempArea2 = new float[8];

    static Pool<GSimpleAnimation> animationPool = Pools.get(GSimpleAnimation.class);

    /**
     * 创建飞行物
     *
     * @param type
     * @return
     */
    public static Flyer createFlyer(FlyerType type) {
        // The pool is picked by FlyerType and stored on the flyer, so free() returns it to that
        // same pool.
        Pool pool = GPool.get(type);
        Flyer flyer = (Flyer) pool.obtain();
        flyer.setPool(pool);
        // A reused object may still hold actions from its last use, so clearing them gives each
        // new flyer an empty action list.
        flyer.clearActions();
        return flyer;
    }

    /**
     * Shared by every flyer that calls setDefaultCompleteListener. The cast means it must only be
     * installed on Flyer actors. On completion it switches to the queued nextAnimation, if one is
     * set.
     */
    private static GAnimationManager.GAnimationCompleteListener defaultCompleteListener = new GAnimationManager.GAnimationCompleteListener() {
        @Override
        public void complete(Actor actor) {
            ((Flyer) actor).animationComplete();
        }
    };
    /**
     * Scratch vector for hit(float, float, int[]), shared by all flyers, so point tests must not
     * overlap.
     */
    private static Vector2 point = new Vector2();

    /**
     * 机型
     */
    protected short model;

    /**
     * 最大血量
     */
    protected int hpMax;
    /**
     * 血量
     */
    protected int hp;
    /**
     * 攻击力
     */
    protected int attack;
    /**
     * 防御力
     */
    protected int defence;

    /**
     * 子弹威力
     */
    protected short power;

    /**
     * 是否可被碰撞
     */
    protected boolean canHited;
    /**
     * 是否友军
     */
    protected boolean isFriend;

    /**
     * 射击对象
     */
    protected Array<Shooter> shooters = new Array<Shooter>();
    /**
     * 粒子
     */
    protected GParticleSprite particle;

    /**
     * 转换到的动画
     */
    protected String nextAnimation;

    /**
     * 攻击效果所在的粒子组
     */
    protected PEffectGroup fireEffect;

    /**
     * 粒子效果坐标
     */
    protected float particleX;
    protected float particleY;

    /**
     * 中弹位置
     */
    protected float hitedX;
    protected float hitedY;

    /**
     * 移动速度
     */
    protected float speed;
    /**
     * 移动加速度
     */
    protected float deltaSpeed;
    /**
     * 是否重新判断加速度
     */
    protected boolean deltaSpeedChange;
    /**
     * 当前移动角度
     */
    protected float degree;
    /**
     * 最大角度变化量
     */
    protected float maxDeltaDegree;
    /**
     * 最大速度
     */
    protected float maxSpeed;
    /**
     * 最小速度
     */
    protected float minSpeed;
    /**
     * 持续时间
     */
    protected float duration;
    /**
     * 被摧毁的序号
     */
    protected int destroyIndex = -1;

    /**
     * 碰撞区域
     */
    protected int[][] hitArea;

    /**
     * 摧毁时的动画
     */
    protected String[] destroyAnimation;

    /**
     * 爆炸效果
     */
    protected String boomEffect;

    /**
     * Pool this object came from. It is null when the flyer was made outside createFlyer, or after
     * free() has already returned it.
     */
    private Pool pool;

    /**
     * 设置对象池
     *
     * @param pool
     */
    private void setPool(Pool pool) {
        this.pool = pool;
    }

    /**
     * 添加爆炸效果
     */
    public void addBoomEffect() {
        PEffectGroup effectGroup = GScene.getPEffectFG();
        GScene.addParticle(boomEffect, effectGroup, getX(), getY(), false);
    }

    /**
     * 添加爆炸声音
     */
    public void addBoomSound() {

    }

    /**
     * 动画播放完成
     */
    public void animationComplete() {
        toNextAnimation();
    }

    /**
     * 检查血量
     *
     * @param baseHp 基础血量
     * @return
     */
    public boolean checkHp(int baseHp) {
        // True when hp is at or below the threshold: hp 30 with baseHp 50 gives true. With baseHp
        // 0 it matches the death test in reduceHp.
        return hp <= baseHp;
    }

    /**
     * 清除攻击效果
     */
    public void clearFireEffect() {
        for (int i = 0; i < shooters.size; i++) {
            Shooter shooter = shooters.get(i);
            // With a null effect, Shooter.addFireEffect returns at once, so this flyer shows no
            // more fire particles.
            shooter.setFireEffect(null);
        }
    }

    /**
     * 清除射击对象
     */
    public void clearShooter() {
        // Stopping first lets each Shooter remove its action from this flyer and drop its laser
        // bullet while its flyer and data are still in place.
        stopShoot();
        // Walking backwards keeps the indices of shooters not yet visited valid, since each
        // removeIndex shifts the later elements down.
        for (int i = shooters.size - 1; i >= 0; i--) {
            shooters.get(i).free();
            shooters.removeIndex(i);
        }
    }

    /**
     * 摧毁飞行物
     */
    public void destroy() {

    }

    /**
     * 绘制
     *
     * @param batch
     * @param parentAlpha
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (GMain.isDebug) {
            // In debug mode each hit area is outlined in red, scaled and rotated about the flyer's
            // position, as hit() does by zeroing the origin. Example: area {-10,-20,20,40} at
            // scale 2 gives offset (-20,-40), size 40x80 and pivot (20,40) from the rectangle's
            // corner, which is exactly getX(),getY().
            for (int[] area : hitArea) {
                float offX = area[0] * getScaleX();
                float offY = area[1] * getScaleY();
                float width = area[2] * getScaleX();
                float height = area[3] * getScaleY();
                float originX = -area[0] * getScaleX();
                float originY = -area[1] * getScaleY();
                GShapeTools.drawRectangle(batch, Color.RED, getX() + offX, getY() + offY, width, height, originX, originY, getRotation(), false);
            }
        }
    }

    /**
     * 释放飞行物
     */
    public void free() {
        // Clearing pool after handing the flyer back means a second call only resets it, instead
        // of putting the same object into the pool twice. Flyers with no pool are just reset.
        if (pool != null) {
            pool.free(this);
            pool = null;
        } else {
            reset();
        }
    }

    public int getAttack() {
        return attack;
    }

    public String getBoomEffect() {
        return boomEffect;
    }

    public int getDefence() {
        return defence;
    }

    public float getDegree() {
        return degree;
    }

    public float getDeltaSpeed() {
        return deltaSpeed;
    }

    public String[] getDestroyAnimation() {
        return destroyAnimation;
    }

    public int getDestroyIndex() {
        return destroyIndex;
    }

    public float getDuration() {
        return duration;
    }

    public PEffectGroup getFireEffect() {
        return fireEffect;
    }

    public int[][] getHitArea() {
        return hitArea;
    }

    public float getHitedX() {
        return hitedX;
    }

    public float getHitedY() {
        return hitedY;
    }

    public int getHp() {
        return hp;
    }

    public int getHpMax() {
        return hpMax;
    }

    public float getMaxDeltaDegree() {
        return maxDeltaDegree;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public int getModel() {
        return model;
    }

    public String getNextAnimation() {
        return nextAnimation;
    }

    public float getParticleX() {
        return particleX;
    }

    public float getParticleY() {
        return particleY;
    }

    public GParticleSprite getParticle() {
        return particle;
    }

    public int getPower() {
        return power;
    }

    /**
     * 根据相对位置获取真实位置
     */
    public float[] getRealHitPosition(float hitX, float hitY, int[] area) {
        // The hit offset is relative to the area's corner: hit (5,5) in area {-10,-20,20,40} is
        // the local point (-5,-15).
        return getRealPosition(hitX + area[0], hitY + area[1]);
    }

    /**
     * 获取现实位置
     *
     * @param x
     * @param y
     * @return
     */
    public float[] getRealPosition(float x, float y) {
        // GMath holds the input point and the result in its own state. Shooter.shoot reads the
        // result back through GMath.getPointX/Y rather than this return value.
        GMath.setPoint(x, y);
        float originX = getOriginX();
        float originY = getOriginY();
        // The origin is zeroed while transforming so rotation and scale act about the actor's
        // position, matching hit() and the debug outline. It is then restored so drawing is
        // unaffected.
        setOrigin(0, 0);
        float[] p = GMath.getPoint(this);
        setOrigin(originX, originY);
        return p;
    }

    /**
     * 获取射击对象
     *
     * @param index
     * @return
     */
    public Shooter getShooter(int index) {
        return shooters.get(index);
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 碰撞到一个点
     *
     * @param x
     * @param y
     * @param area
     * @return
     */
    public boolean hit(float x, float y, int[] area) {
        int areaX = area[0];
        int areaY = area[1];
        int areaWidth = area[2];
        int areaHeight = area[3];
        float originX = getOriginX();
        float originY = getOriginY();
        setOrigin(0, 0);
        // Maps the parent-space point into the flyer's unrotated, unscaled local frame.
        parentToLocalCoordinates(point.set(x, y));
        setOrigin(originX, originY);
        // Half-open test: the left and bottom edges count as inside, the right and top edges do
        // not. With area {-10,-20,20,40}, local x -10 hits but x 10 misses.
        if (point.x >= areaX && point.x < areaX + areaWidth && point.y >= areaY && point.y < areaY + areaHeight) {
            return true;
        }

        return false;
    }

    /**
     * 初始化飞行物
     */
    public void init(int model) {
        setModel(model);
    }

    /**
     * 初始化粒子效果
     *
     * @param particleName
     */
    public void initParticle(String particleName) {
        // A detached particle is not freed again. The new one starts at 0,0 and is moved by
        // runParticle.
        if (particle != null && particle.getParent() != null) {
            particle.free();
        }
        particle = GScene.addParticle(particleName, GScene.getPEffectBG(), 0, 0, true);
    }

    /**
     * 创建射击对象
     *
     * @param datas
     */
    public void initShooter(GShooterData[] datas) {
        // A null array keeps the current shooters. Any non-null array, even an empty one, frees
        // them first.
        if (datas == null) {
            return;
        }
        clearShooter();
        for (int i = 0; i < datas.length; i++) {
            Shooter shooter = Shooter.getNewShooter();
            shooter.setFlyer(this);
            shooter.setData(datas[i]);
            // The shooter's offset is local to the flyer and becomes a scene position later,
            // through getRealPosition.
            shooter.setX(datas[i].getX());
            shooter.setY(datas[i].getY());
            shooters.add(shooter);
        }
    }

    /**
     * 判断飞机是否存活
     *
     * @return
     */
    public boolean isAlive() {
        return hp > 0;
    }

    public boolean isCanHited() {
        return canHited;
    }

    public boolean isDeltaSpeedChange() {
        return deltaSpeedChange;
    }

    /**
     * 判断是否被摧毁
     *
     * @return
     */
    public boolean isDestroy() {
        // destroyIndex stays -1 until a destroy sequence sets it, and reset puts it back to -1.
        return destroyIndex >= 0;
    }

    public boolean isFriend() {
        return isFriend;
    }

    /**
     * 减少血量
     *
     * @param reduce
     */
    public void reduceHp(int reduce) {
        // hp is not clamped and can go negative. destroy() runs on every call while hp is at or
        // below zero, not only on the first.
        hp -= reduce;
        if (hp <= 0) {
            destroy();
        }
    }

    /**
     * 移除飞行物
     */
    public boolean removeFlyer() {
        // Removes the flyer from the stage and returns it to its pool, then clears its actions,
        // particle and shooters. The result is always true.
        remove();
        free();
        clearActions();
        removeParticle();
        clearShooter();
        return true;
    }

    public boolean removePart() {
        // Unlike clearShooter, the shooters are dropped from the list without being stopped or
        // freed.
        shooters.clear();
        if (particle != null) {
            if (particle instanceof GParticleSprite) {
                particle.free();
            } else {
                particle.remove();
                Pools.free(particle);
            }
        }
        particle = null;
        free();
        clear();
        return remove();
    }

    /**
     * 移除粒子效果
     */
    public void removeParticle() {
        if (particle == null) {
            return;
        }
        particle.free();
        particle = null;
    }

    /**
     * 重置数据
     */
    @Override
    public void reset() {
        // Besides the superclass reset, this puts back scale, rotation and the destroy and
        // animation markers. The stats, hit areas and shooters declared here keep their values
        // until they are set again.
        super.reset();
        setScale(1, 1);
        // Goes through the overriding setRotation, where 0 stays 0.
        setRotation(0);
        destroyIndex = -1;
        nextAnimation = null;
    }

    /**
     * 运行飞行物
     */
    public void run() {
        runParticle();
    }

    /**
     * 运行粒子
     */
    public void runParticle() {
        if (particle == null) {
            return;
        }
        // The particle follows the flyer, offset by particleX and particleY, on each run.
        particle.setPosition(getX() + particleX, getY() + particleY);
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setBoomEffect(String boomEffect) {
        this.boomEffect = boomEffect;
    }

    public void setCanHited(boolean canHited) {
        this.canHited = canHited;
    }

    public void setDefaultCompleteListener() {
        setCompleteListener(defaultCompleteListener);
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setDeltaSpeed(float deltaSpeed) {
        this.deltaSpeed = deltaSpeed;
    }

    public void setDeltaSpeedChange(boolean deltaSpeedChange) {
        this.deltaSpeedChange = deltaSpeedChange;
    }

    public void setDestroyAnimation(String[] destroyAnimation) {
        this.destroyAnimation = destroyAnimation;
    }

    public void setDestroyIndex(int destroyIndex) {
        this.destroyIndex = destroyIndex;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFireEffect(PEffectGroup fireEffect) {
        this.fireEffect = fireEffect;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    /**
     * 设置碰撞区域
     *
     * @param index 区域下标
     * @param area  位置值
     */
    public void setHitArea(int index, int[] area) {
        // Replaces one entry of the existing array, so hitArea must already be set through
        // setHitArea(int[][]) with room for index.
        this.hitArea[index] = area;
    }

    public void setHitedX(float hitedX) {
        this.hitedX = hitedX;
    }

    public void setHitedY(float hitedY) {
        this.hitedY = hitedY;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setHpMax(int hpMax) {
        this.hpMax = hpMax;
    }

    public void setMaxDeltaDegree(float maxDeltaDegree) {
        this.maxDeltaDegree = maxDeltaDegree;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    /**
     * 设置机型
     *
     * @param model
     */
    public void setModel(int model) {
        // Stored as a short, so values outside -32768..32767 wrap: 40000 becomes -25536.
        this.model = (short) model;
    }

    public void setNextAnimation(String nextAnimation) {
        this.nextAnimation = nextAnimation;
    }

    public void setParticle(GParticleSprite particle) {
        this.particle = particle;
    }

    public void setParticlePosition(float particleX, float particleY) {
        this.particleX = particleX;
        this.particleY = particleY;
    }

    public void setPower(int power) {
        this.power = (short) power;
    }

    /**
     * 设置角度
     *
     * @param degree
     */
    @Override
    public void setRotation(float degree) {
        // Input degrees are negated and wrapped into [0, 360): 90 becomes 270, -30 becomes 30 and
        // 450 becomes 270. Because libGDX rotation runs counterclockwise, a positive input turns
        // the actor clockwise.
        degree = -degree % 360;
        if (degree < 0) {
            degree += 360;
        }
        super.setRotation(degree);
    }

    /**
     * 设置移动速度
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 全部开始发射子弹
     */
    public void startShoot() {
        for (int i = 0; i < shooters.size; i++) {
            shooters.get(i).start();
        }
    }

    /**
     * 全部停止发射子弹
     */
    public void stopShoot() {
        for (int i = 0; i < shooters.size; i++) {
            shooters.get(i).stop();
        }
    }

    /**
     * 转换下一个动画
     */
    public void toNextAnimation() {
        // The queued animation is used once and then cleared, so later completions do nothing
        // until another one is set.
        if (nextAnimation != null) {
            changeAnimation(nextAnimation);
            nextAnimation = null;
        }
    }

    /**
     * 设置控制点攻击效果
     *
     * @param fireEffect  攻击效果
     * @param shooterIndex 控制点下标
     */
    public void setFireEffect(String fireEffect, int... shooterIndex) {
        for (int i : shooterIndex) {
            // Indices at or past the shooter count are skipped; the same check guards startShoot
            // and stopShoot by index.
            if (i < shooters.size) {
                shooters.get(i).setFireEffect(fireEffect);
            }
        }
    }

    /**
     * 设置碰撞区域
     *
     * @param hitArea 碰撞区域
     */
    public void setHitArea(int[][] hitArea) {
        this.hitArea = hitArea;
    }

    /**
     * 设置控制点开始发射
     *
     * @param shooterIndex 控制点下标
     */
    public void startShoot(int... shooterIndex) {
        for (int i : shooterIndex) {
            if (i < shooters.size)
                shooters.get(i).start();
        }
    }

    /**
     * 设置控制点停止发射
     *
     * @param shooterIndex 控制点下标
     */
    public void stopShoot(int... shooterIndex) {
        for (int i : shooterIndex) {
            if (i < shooters.size)
                shooters.get(i).stop();
        }
    }

    /**
     * 是否碰撞到飞行物
     *
     * @param other 另一个飞行物
     * @return 是否碰撞
     */
    public boolean hit(Flyer other) {

        // A destroyed target never collides, whatever its areas.
        if (other.isDestroy()) {
            return false;
        }

        for (int i = 0; i < hitArea.length; i++) {
            int[] area1 = hitArea[i];
            // Areas with zero or negative width or height are treated as disabled.
            if (area1[2] <= 0 || area1[3] <= 0) {
                continue;
            }
            // Fills tempArea with this area's corners. tempArea2 is refilled for each of the other
            // flyer's areas, and the protected hit below reads both.
            GMath.getHitRect(this, area1, tempArea);
            for (int[] area : other.getHitArea()) {
                if (area[2] <= 0 || area[3] <= 0) {
                    continue;
                }
                GMath.getHitRect(other, area, tempArea2);

                // The first overlapping pair of areas ends the search.
                if (this.hit(area1, other, area)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Tests the quads in tempArea and tempArea2 in three steps. First it compares axis-aligned
     * bounding boxes. Then it checks whether any corner of one quad lies inside the other's area.
     * Last, it checks whether the lines joining midpoints of opposite edges cross inside this
     * flyer's area. area1 and area2 are the local rectangles used for the point tests.
     */
    protected boolean hit(int[] area1, Flyer other, int[] area2) {
        float minX = tempArea[0];
        float minY = tempArea[1];
        float maxX = minX;
        float maxY = minY;
        float minX2 = tempArea2[0];
        float minY2 = tempArea2[1];
        float maxX2 = minX2;
        float maxY2 = minY2;

        // i advances by two per pass, once in the body and once in the loop header, so each pass
        // reads one x,y pair from both buffers.
        for (int i = 0; i < tempArea.length; i++) {
            minX = Math.min(minX, tempArea[i]);
            maxX = Math.max(maxX, tempArea[i]);

            ++i;
            minY = Math.min(minY, tempArea[i]);
            maxY = Math.max(maxY, tempArea[i]);

            minX2 = Math.min(minX2, tempArea2[i - 1]);
            maxX2 = Math.max(maxX2, tempArea2[i - 1]);
            minY2 = Math.min(minY2, tempArea2[i]);
            maxY2 = Math.max(maxY2, tempArea2[i]);
        }

        // Boxes that only touch along an edge are rejected, as well as boxes that are apart.
        if (minX >= maxX2) {
            return false;
        }
        if (maxX <= minX2) {
            return false;
        }
        if (minY >= maxY2) {
            return false;
        }
        if (maxY <= minY2) {
            return false;
        }

        // The hit point is the centre of the boxes' overlap: x ranges [0,10] and [6,20] overlap on
        // [6,10], giving hitedX 8. It is written on the other flyer before the finer tests, so it
        // changes even if this method then returns false.
        other.hitedX = (Math.max(minX, minX2) + Math.min(maxX, maxX2)) / 2;
        other.hitedY = (Math.max(minY, minY2) + Math.min(maxY, maxY2)) / 2;

        boolean find = false;
        for (int i = 0; i < tempArea.length; i++) {
            // i++ reads x and then moves i to y. Each pass checks the other's corner against this
            // area and this corner against the other's area, and stops at the first match.
            find = hit(tempArea2[i++], tempArea2[i], area1) || other.hit(tempArea[i - 1], tempArea[i], area2);
            if (find) {
                return true;
            }
        }

        // 比较两个区域对边中点连线是否相交
        for (int i = 0; i < 4; i += 2) {
            // For i 0, the line joins the midpoint of corners 0-1 to that of corners 2-3. For i 2,
            // it joins corners 1-2 to corners 3-0, with % 8 wrapping back to the first pair.
            float p1x1 = (tempArea[i] + tempArea[i + 2]) / 2;
            float p1y1 = (tempArea[i + 1] + tempArea[i + 3]) / 2;
            float p1x2 = (tempArea[(i + 4) % 8] + tempArea[(i + 6) % 8]) / 2;
            float p1y2 = (tempArea[(i + 5) % 8] + tempArea[(i + 7) % 8]) / 2;

            for (int j = 0; j < 4; j += 2) {
                float p2x1 = (tempArea2[j] + tempArea2[j + 2]) / 2;
                float p2y1 = (tempArea2[j + 1] + tempArea2[j + 3]) / 2;
                float p2x2 = (tempArea2[(j + 4) % 8] + tempArea2[(j + 6) % 8]) / 2;
                float p2y2 = (tempArea2[(j + 5) % 8] + tempArea2[(j + 7) % 8]) / 2;
                // On a crossing, GMath keeps the intersection point, which is then tested against
                // this flyer's area.
                if (GMath.isCross(p1x1, p1y1, p1x2, p1y2, p2x1, p2y1, p2x2, p2y2)) {
                    float hx = GMath.getPointX();
                    float hy = GMath.getPointY();
                    if (hit(hx, hy, area1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
