/*
 * Drives the player's plane: it moves it within the play area, switches its animation and firing
 * setup, applies item pickups, and keeps its particle effects and escort wing planes following it.
 * Each frame `run` ticks the burst timer, the wing formation, invulnerability blinking,
 * bullet-to-crystal conversion, effect position and revive countdown, in that order. All moves go
 * through `moveBy` or `setPosition`, which add the frame's offset to static accumulators.
 * `moveWings()` flushes that offset into a static ring buffer so that each wing replays it a fixed
 * number of frames later. The plane must already have a parent before `init` or `changeModel`,
 * because new wings are added to that parent.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.animation.GAnimationManager;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.flyer.goods.Goods;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GShooterData;
import com.cylaza.flight.gameLogic.game.GUpgradeData;
import com.cylaza.flight.gameLogic.game.GUserData;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

public class UserPlane extends Plane{
    /**
     * The "2" variant of each animation is used while `transform` is true; the plain names are
     * used otherwise.
     */
    public static final String A_STOP="g_3",A_STOP2="g_8",
            A_LEFT="g_5",A_LEFT2="g_10",A_TURN_LEFT="g_4",A_TURN_LEFT2="g_9",
            A_RIGHT="g_7",A_RIGHT2="g_12",A_TURN_RIGHT="g_6",A_TURN_RIGHT2="g_11",
            A_TRANSFORM="g_13";
    /**
     * Static, so the revive state is shared by every instance, not held per plane.
     */
    protected static boolean isReborn; //复活中
    protected static PEffectGroup itemEffect=new PEffectGroup();
    public static final String[] ANIMATION_PACK=new String[]{"airplane","airplane2","airplane3","zuheji"};


    /**
     * Formation offsets from the plane for wing i, paired left then right; `initWings` indexes
     * these with the wing count, so at most six wings are supported.
     */
    private static final int[] wingX={-60, 60, -80, 80,-45,45};
    private static final int[] wingY= {-15,-15,25,25, 55,55};
    /**
     * Ring buffer of per-frame plane movement; `DATA_MAX` is a compile-time constant, so it is
     * already 10 here even though it is declared further down.
     */
    private static float[] planeMoveX=new float[UserPlane.DATA_MAX];
    private static float[] planeMoveY=new float[UserPlane.DATA_MAX];
    /**
     * `dataCount` is the number of filled slots, capped at `DATA_MAX`; `dataIndex` is the slot the
     * next frame writes.
     */
    private static int dataCount;
    private static int dataIndex;
    /**
     * Movement collected during the current frame by `moveWings(x,y)` and written into the buffer
     * once per frame.
     */
    private static float wingMoveX;
    private static float wingMoveY;
    /**
     * Frames of lag per wing; each must stay at or below `DATA_MAX` for the buffer lookup to be
     * valid.
     */
    private static final int[] wingDelay={2,2,4,4,3,3};


    protected float moveX=0,moveY=0;
    private static final int DATA_MAX=10;
    protected WingPlane[] wingPlane;//僚机
    protected int[] curShooter;
    protected boolean transform;//处于变形
    protected float unbeatableTime; //无敌时间
    protected boolean canShoot=true; //为false时无法发射炮弹
    protected float burstTime;//变形状态爆发时间

    protected GParticleSprite shieldEffect;
    protected GParticleSprite transformEffect;//变形特效1
    protected GParticleSprite transformEffect2;//变形特效2
    protected GParticleSprite centerEffect; //火力中心效果
    protected GParticleSprite rushEffect;//silver加攻效果
    protected Group userEffect;
    protected float changeCrystalTime; //子弹转换为水晶的时间
    protected float rebornTime;//复活后恢复射击前的时间


    public UserPlane(){
        // One hit-area slot, filled from the current user data in `changeModel`.
        hitArea=new int[1][];
    }

    /**
     * Leaves the plane not firing; callers follow with `startShoot` when firing should continue.
     * Models other than 0 and 1 get no fire effect.
     */
    private void changeShooter(){
        stopShoot();
        clearFireEffect();
        switch (model){
            case 0:
                setFireEffect("user_fire",curShooter[0]);
                break;
            case 1:
                setFireEffect("user_firedian",curShooter[0]);
                break;
        }
    }

    //检测与道具的碰撞
    private void checkHitGoods(){
        Array<Actor> goods=GScene.getGoods().getChildren();
        Goods goods1;
        // Walks from the end so that, if `removeFlyer` detaches the current child, the indices
        // still to be visited do not shift.
        for(int i=goods.size-1;i>=0;i--){
            goods1=(Goods)goods.get(i);
            float dx=goods1.getX()-getX(),dy=goods1.getY()-getY();
            // 3600 is 60 squared, so pickup happens within 60 units of the plane's position.
            if(dx*dx+dy*dy<=3600){
                hitGoods(goods1);
                goods1.removeFlyer();
            }
        }
    }
    public static int getDataCount() {
        return dataCount;
    }

    public static int getDataIndex() {
        return dataIndex;
    }

    public static PEffectGroup getItemEffect() {
        return itemEffect;
    }

    public static float[] getPlaneMoveX() {
        return planeMoveX;
    }

    public static float[] getPlaneMoveY() {
        return planeMoveY;
    }

    public static float getWingMoveX() {
        return wingMoveX;
    }

    public static float getWingMoveY() {
        return wingMoveY;
    }

    public static int[] getWingdelay() {
        return wingDelay;
    }


    public static int[] getWingx() {
        return wingX;
    }

    public static int[] getWingy() {
        return wingY;
    }

    /**
     * While shooting is disabled the burst timer is frozen. When it runs out at max level, the
     * plane drops back to level 3 and leaves transform mode.
     */
    private void runBurst(){
        if(!canShoot)
            return;

        if(burstTime>0){
            // For example, with burstTime 5 at 60 frames per second, about 300 frames pass before
            // the level drop.
            burstTime-=Gdx.graphics.getDeltaTime();
        }else if(GPlayData.getLevel()==GPlayData.MAX_LEVEL){
            GPlayData.setLevel(3);
            transform(false);
        }
    }
    /**
     * While the timer is positive, bullets are converted every frame. The map is shown again only
     * on the frame the timer crosses to zero or below.
     */
    private void runChangeCrystal(){
        if(changeCrystalTime<=0)
            return;
        GScene.changeBulletToCrystal();
        changeCrystalTime-=Gdx.graphics.getDeltaTime();
        if(changeCrystalTime<=0)
            GMap.setMapVisible(true);
    }

    private void runReborn(){
        if(!isReborn)
            return;
        // `reborn` sets 3 seconds here, matching its 1 second delay plus the 2 second glide, so
        // firing resumes on arrival.
        rebornTime-=Gdx.graphics.getDeltaTime();
        if(rebornTime<=0){
            isReborn=false;
            startShoot();
        }
    }

    public static void setDataCount(int dataCount) {
        UserPlane.dataCount = dataCount;
    }

    public static void setDataIndex(int dataIndex) {
        UserPlane.dataIndex = dataIndex;
    }

    public static void setItemEffect(PEffectGroup itemEffect) {
        UserPlane.itemEffect = itemEffect;
    }

    public static void setPlaneMoveX(float[] planeMoveX) {
        UserPlane.planeMoveX = planeMoveX;
    }

    public static void setPlaneMoveY(float[] planeMoveY) {
        UserPlane.planeMoveY = planeMoveY;
    }

    public static void setReborn(boolean reborn) {
        isReborn = reborn;
    }

    public static void setWingMoveX(float wingMoveX) {
        UserPlane.wingMoveX = wingMoveX;
    }

    public static void setWingMoveY(float wingMoveY) {
        UserPlane.wingMoveY = wingMoveY;
    }

    //维持火力中心效果
    public void addCenterEffect(){
        freeCenterEffect();
        centerEffect=GScene.addParticle("center",userEffect,0,0,true);
    }
    public boolean canShoot() {
        return canShoot;
    }
    /**
     * `modelIndex` must be 0 to 3 to index `ANIMATION_PACK`. `setModel` comes first because
     * `initWings` and `changeShooter` read `model`. Old wings are removed before new ones are
     * made. `curShooter` must be assigned before `changeShooter` uses it. The plane ends up not
     * firing, with 5 seconds of invulnerability.
     */
    public void changeModel(int modelIndex){

        setModel(modelIndex);
        canShoot=true;
        changeAnimation(ANIMATION_PACK[modelIndex],A_STOP);
        hitArea[0]=GUserData.getCurHitArea();
        removeWing();
        initWings();
        resetWings();
        initShooter(GShooterData.getShooters("user"+(modelIndex+1)));
        curShooter=GUserData.getCurShooter();
        changeShooter();
        clearActions();
        transform=false;
        nextAnimation=null;
        setUnbeatableTime(5);
        setColor(Color.WHITE);
        setVisible(true);
    }

    public void freeCenterEffect(){
        if(centerEffect!=null){
            centerEffect.free();
            centerEffect=null;
        }
    }
    public void freeShieldEffect(){
        if(shieldEffect!=null){
            shieldEffect.free();
            shieldEffect=null;
        }
    }
    public float getBurstTime() {
        return burstTime;
    }

    public float getChangeCrystalTime() {
        return changeCrystalTime;
    }

    public int[] getCurShooter() {
        return curShooter;
    }

    public float getMoveX() {
        return moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public float getRebornTime() {
        return rebornTime;
    }

    public GParticleSprite getRushEffect() {
        return rushEffect;
    }

    public GParticleSprite getShieldEffect() {
        return shieldEffect;
    }

    public GParticleSprite getTransformEffect() {
        return transformEffect;
    }

    public GParticleSprite getTransformEffect2() {
        return transformEffect2;
    }

    public Group getUserEffect() {
        return userEffect;
    }

    /**
     * Does nothing once the plane is dead or hidden. Item models: 1 raises the power level one
     * step, 2 jumps the level, 3 adds a shield, 4 a life, 5 a bomb, and 6 to 8 give crystals.
     */
    public void hitGoods(Goods goods){
        if(hp<=0||!isVisible())
            return;
        int model= goods.getModel();
        PEffectGroup effect=GScene.getPEffectFG();
        switch (model){
            case 1:
            {
                // At max level a power item only refreshes the burst timer.
                if(GPlayData.getLevel()==GPlayData.MAX_LEVEL){
                    burstTime=GPlayData.getBurstTime();
                }else if(GPlayData.levelUp()==GPlayData.MAX_LEVEL){//一个档次一个档次升级
                    burstTime=GPlayData.getBurstTime();
                    transform(true);
                    GScene.addParticle("powermax",GScene.getPEffectFS(),240,GMain.screenHeight/2,false);
                    GSound.playSound("levelmax"+ MathUtils.random(1,2)+".ogg");
                }else{
                    changeShooter();
                    startShoot();
                    GScene.addParticle("powerup",effect,getX(),getY(),false);
                    GSound.playSound("powerup.ogg");
                }
            }
            break;
            case 2://变化等级到3级
                // Below 3 the level goes to 3; at 3 it goes to max with transform; at max the
                // burst is refreshed. Any level between 3 and max changes nothing.
                if(GPlayData.getLevel()<3){
                    GPlayData.setLevel(3);
                    changeShooter();
                    startShoot();
                }
                else if(GPlayData.getLevel()==3){
                    GPlayData.setLevel(GPlayData.MAX_LEVEL);
                    burstTime=GPlayData.getBurstTime();
                    GScene.addParticle("powermax",GScene.getPEffectFS(),240,GMain.screenHeight/2,false);
                    GSound.playSound("levelmax"+ MathUtils.random(1,2)+".ogg");

                    transform(true);
                    GSound.playSound("powerup.ogg");
                }else if(GPlayData.getLevel()==GPlayData.MAX_LEVEL){
                    burstTime=GPlayData.getBurstTime();
                }
            break;
            case 3:
                GScene.addParticle("shieldup",effect,getX(),getY(),false);
                GSound.playSound("shield.ogg");
                GPlayData.addShield();
            break;
            case 4:
                GScene.addParticle("lifeup",effect,getX(),getY(),false);
                GSound.playSound("life.ogg");
                GPlayData.addLife();
                GPlayUI.drawPlaneLives();
            break;
            case 5:
                GScene.addParticle("bombup",effect,getX(),getY(),false);
                GSound.playSound("bomb.ogg");
                GPlayData.addBomb();
            break;
            case 6:
            case 7:
            case 8:
                GSound.playSound("crystal.ogg");
                // Rate is 1 to 3; for example, model 7 gives rate 2.
                GPlayData.addCrystalWithRate(model-5);
                break;
        }
        // Crystal pickups use a different particle with an extra flag; every other item shows the
        // generic pickup particle.
        if(model>=6&&model<=8){
            GScene.addParticle("getcrystal",itemEffect,0,0,false,true);
        }else
            GScene.addParticle("goods",itemEffect,0,0,false);
    }
    /**
     * Position is set and the effect group built before `changeModel`, because
     * `updateShieldEffect` and `addCenterEffect` attach to `userEffect`. `hpMax` is taken after
     * `setHp(100)`, so it is 100.
     */
    @Override
    public void init(int modelIndex){
        isFriend=true;
        isReborn=false;
        transform=false;
        setPosition(340,600);
        initUserEffect();
        changeModel(modelIndex);
        setAttack(GPlayData.getAttack());
        setHp(100);
        hpMax=hp;
        setCompleteListener(new GAnimationManager.GAnimationCompleteListener() {
            @Override
            public void complete(Actor a) {
                UserPlane u=(UserPlane)a;
                // When the transform animation finishes, the shooter is rebuilt and firing
                // restarts; the queued animation then plays.
                if(u.getName().equals(A_TRANSFORM)){
                    changeShooter();
                    startShoot();
                }
                toNextAnimation();
            }
        });
    }


    /**
     * `userEffect` sits at the plane's position, so particles added at 0,0 appear on the plane.
     * The static `itemEffect` group is moved into it.
     */
    public void initUserEffect(){
        GScene.getEffectBG().addActor(fireEffect);
        userEffect=new Group();
        userEffect.setPosition(getX(),getY());
        userEffect.addActor(itemEffect);
        GScene.getEffectFG().addActor(userEffect);
        updateShieldEffect();
        addCenterEffect();
    }

    public void initWings(){
        // The wing count comes from play data and must not exceed the six formation slots.
        int activeWings=GPlayData.getWingNum();
        wingPlane=new WingPlane[activeWings];
        for(int i=0;i<activeWings;i++){
            wingPlane[i]=new WingPlane();
            // In model 3, wings 0 and 1 use model 0, wings 2 and 3 model 1, and wings 4 and 5
            // model 2; other models give every wing the plane's own model.
            int wingModel=model==3?i/2:model;
            wingPlane[i].init(wingModel,wingModel==0&&i%2==0);
            float x=getX()+wingX[i],y=getY()+wingY[i];
            wingPlane[i].setPosition(x,y);
            getParent().addActor(wingPlane[i]);
        }
        // Clears the movement history so newly placed wings don't replay old offsets.
        dataCount=0;dataIndex=0;wingMoveX=0;wingMoveY=0;
    }

    public boolean isCanShoot() {
        return canShoot;
    }

    public boolean isReborn() {
        return isReborn;
    }

    public boolean isTransform() {
        return transform;
    }

    public boolean isUnbeatable() {
        return unbeatableTime>0;
    }

    //轻按方向转身
    public void move(float x,float y){
        String animation=getName();
        if(animation.equals(A_STOP)||animation.equals(A_STOP2)){
            if(x>0) {
                changeAnimation(transform?A_TURN_RIGHT2:A_TURN_RIGHT, (byte)2);
                setNextAnimation(!transform?A_RIGHT:A_RIGHT2);
            }
            else if(x<0) {
                changeAnimation(transform?A_TURN_LEFT2:A_TURN_LEFT, (byte)2);
                setNextAnimation(!transform?A_LEFT:A_LEFT2);
            }
        }else if(animation.equals(A_LEFT)||animation.equals(A_LEFT2)){//如果是回中状态 并且减少position，则改成转身速度
            if(x>=0) {//在turn动画中播放，表示转向
                changeAnimation(transform?A_TURN_LEFT2:A_TURN_LEFT, (byte)3);
                setNextAnimation(transform?A_STOP2:A_STOP);
            }
        }else if(animation.equals(A_RIGHT)||animation.equals(A_RIGHT2)){
            if(x<=0) {
                changeAnimation(transform?A_TURN_RIGHT2:A_TURN_RIGHT, (byte)3);
                setNextAnimation(transform?A_STOP2:A_STOP);
            }
        }else if(x==0&&y==0&&!animation.equals(A_TRANSFORM)){
            changeAnimation(animation,(byte)3);
            setNextAnimation(transform?A_STOP2:A_STOP);
        }
        // Clamps the offset so the position stays in [0, PLAY_WIDTH] by [0, screenHeight]. For
        // example, at actorX 10 with x -25, newX is max(-10, -25) = -10, ending at 0.
        float actorX=getX(),actorY=getY(),newX,newY;
        if(GScene.isBonusMode()){
            // In bonus mode the horizontal bounds shift by the sprite layer's x, so the range
            // becomes [-mapX, GAME_WIDTH-mapX] in layer coordinates.
            float mapX= GStage.getLayer(GLayer.sprite).getX();
            newX=Math.max(-mapX-actorX,Math.min(x,GMain.GAME_WIDTH-mapX-actorX));
        }else
            newX=Math.max(-actorX,Math.min(x,GMap.PLAY_WIDTH-actorX));
        newY= Math.max(-actorY,Math.min(y,GMain.screenHeight-actorY));
        translate(newX,newY);
    }


    @Override
    public void moveBy(float x,float y){
        super.moveBy(x,y);
        moveWings(x,y);
    }

    /**
     * Called each frame from `run` so the attached particles track the plane.
     */
    public void moveEffect(){
        userEffect.setPosition(getX(),getY());
    }
    //竞技场前移到指定位置
    public void moveToBonusRank(){
        int screenX=(int)-GLayer.sprite.getGroup().getX()+240;
        move(0,0);
        GScene.setUserCtrl(false);
        clearActions();

        SequenceAction seq=Actions.sequence(
                Actions.moveTo(getX(),-150,1, Interpolation.pow2In),
                Actions.delay(2.5f),
                Actions.moveTo(screenX,GMain.screenHeight+100),
                Actions.moveBy(0,-382,1,Interpolation.pow3Out)
        );
        addAction(seq);
    }
    /**
     * Takes control from the player and flies the plane down to y -500 over 1.5 seconds.
     */
    public void moveToNextRank(){
        GScene.setUserCtrl(false);
        clearActions();
        addAction(Actions.moveTo(getX(),-500,1.5f, Interpolation.pow2In));
    }

    /**
     * Stores this frame's total movement at `dataIndex`, then advances the index. Adding
     * `DATA_MAX` before the modulo keeps the index non-negative. For example, after writing slot 4
     * the index is 5; a wing with delay 2 reads (5+10-2)%10 = 3, the previous frame's movement. A
     * wing stays still until `dataCount` reaches its delay.
     */
    public void moveWings(){
        if(dataCount<DATA_MAX)
            dataCount++;
        planeMoveX[dataIndex]=wingMoveX;
        planeMoveY[dataIndex]=wingMoveY;

        wingMoveX=wingMoveY=0;
        dataIndex=(dataIndex+1)%DATA_MAX;
        for(int i=0;i<wingPlane.length;i++){
            int delay=wingDelay[i];
            if(delay<=dataCount){
                int index=(dataIndex+DATA_MAX-delay)%DATA_MAX;
                wingPlane[i].moveBy(planeMoveX[index],planeMoveY[index]);
            }
        }

    }
    /**
     * Restores visibility, hp and the starting level, and drops any transform. The plane starts
     * above the screen and, after 1 second, glides over 2 seconds to (340, screenHeight-200).
     * Firing stays off until `runReborn` counts down, and there are 5 seconds of invulnerability.
     */
    public void reborn(){
        isReborn=true;
        setVisible(true);
        setHp(100);
        GPlayData.toStartLevel();
        changeShooter();
        changeAnimation(A_STOP);
        setNextAnimation(null);
        resetTransform();
        setPosition(340,GMain.screenHeight+100);
        GScene.moveToCamera(this,1);
        DelayAction delay=Actions.delay(1);
        MoveByAction moveBy=Actions.moveBy(340-getX(),GMain.screenHeight-200-getY(),2f,Interpolation.pow3Out);
        rebornTime=3;
        addAction(Actions.sequence(delay,moveBy));
        setUnbeatableTime(5);
    }
    @Override
    public boolean removeFlyer(){
        removeParticle();
        removeWing();
        return super.removeFlyer();
    }
    @Override
    public void removeParticle() {
        GScene.freeParticle(userEffect);
        userEffect.remove();
        if(shieldEffect!=null){
            shieldEffect.free();
            shieldEffect=null;
        }
        if(transformEffect!=null){
            transformEffect.free();
            transformEffect2.free();
            transformEffect=transformEffect2=null;
        }
        setRushEffect(false);
    }

    /**
     * Setting the array to null makes repeated calls do nothing.
     */
    public void removeWing() {
        if(wingPlane==null)
            return;
        for(WingPlane wp:wingPlane)
            wp.removeFlyer();
        wingPlane=null;
    }

    /**
     * The shield count is reset to the shield upgrade level, and the shield particle is then added
     * or freed to match.
     */
    public void resetShield(){
        GPlayData.setShield(GUpgradeData.getData(GUpgradeData.T_SHIELD).getLevel());
        updateShieldEffect();
    }

    /**
     * Clears transform state and effects without the reverse animation that `transform(false)`
     * plays.
     */
    public void resetTransform(){
        transform=false;
        burstTime=0;
        if(transformEffect!=null){
            transformEffect.free();
            transformEffect2.free();
            transformEffect=transformEffect2=null;
        }
    }
    /**
     * Snaps every wing to its formation slot and clears the history so stale offsets are not
     * replayed.
     */
    public void resetWings(){
        for(int i=0;i<wingPlane.length;i++){
            float x=getX()+wingX[i],y=getY()+wingY[i];
            wingPlane[i].setPosition(x,y);
        }
        dataCount=0;dataIndex=0;wingMoveX=0;wingMoveY=0;
    }


    @Override
    public void run() {
        // The wing flush and `moveEffect` come after the base update so they use this frame's
        // movement.
        super.run();
        runBurst();
        moveWings();
        runUnbeatable();
        runChangeCrystal();
        moveEffect();
        runReborn();
    }
    /**
     * Blinks by alpha. For example, at 4.98 seconds, (int)(99.6)%10 = 9, |5-9| = 4, giving alpha
     * 0.9. Alpha cycles between 0.5 and 1.0 every half second and is reset to opaque when time
     * runs out.
     */
    public void runUnbeatable(){
        if(unbeatableTime>0){
            unbeatableTime=Math.max(0,unbeatableTime-=Gdx.graphics.getDeltaTime());
            int alpha=Math.abs(5-(int)(unbeatableTime*20)%10);
            if(unbeatableTime>0)
                setColor(1,1,1,(alpha/10f)+0.5f);
            else
                setColor(1,1,1,1);
        }
    }

    public void setBurstTime(float burstTime) {
        this.burstTime = burstTime;
    }

    /**
     * Firing is stopped even when the flag is set to true; `startShoot` must be called to resume.
     */
    public void setCanShoot(boolean canShoot) {
        this.canShoot = canShoot;
        stopShoot();
    }

    public void setChangeCrystalTime(float changeCrystalTime) {
        this.changeCrystalTime = changeCrystalTime;
    }

    public void setCurShooter(int[] curShooter) {
        this.curShooter = curShooter;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }

    @Override
    public void setPosition(float x,float y){
        float dx=x-getX(),dy=y-getY();//获得该帧移动的距离
        super.setPosition(x, y);
        moveWings(dx,dy);
    }

    public void setRebornTime(float rebornTime) {
        this.rebornTime = rebornTime;
    }

    /**
     * Creates the effect only if none exists and frees it only if present, so repeated calls with
     * the same flag change nothing.
     */
    public void setRushEffect(boolean set) {
        if(set){
            if(rushEffect==null)
                rushEffect=GScene.addParticle("super",itemEffect,0,0,true);
        }
        else{
            if(rushEffect!=null){
                rushEffect.free();
                rushEffect=null;
            }
        }
    }

    public void setShieldEffect(GParticleSprite shieldEffect) {
        this.shieldEffect = shieldEffect;
    }

    public void setTransform(boolean transform) {
        this.transform = transform;
    }

    public void setTransformEffect(GParticleSprite transformEffect) {
        this.transformEffect = transformEffect;
    }

    public void setTransformEffect2(GParticleSprite transformEffect2) {
        this.transformEffect2 = transformEffect2;
    }

    public void setUnbeatableTime(float unbeatableTime) {
        this.unbeatableTime = unbeatableTime;
    }

    public void setUserEffect(Group userEffect) {
        this.userEffect = userEffect;
    }
    @Override
    public void setVisible(boolean isVisible){
        super.setVisible(isVisible);
        for(WingPlane wp:wingPlane){
            wp.setVisible(isVisible);
        }
    }

    public void setWingPlane(WingPlane[] wingPlane) {
        this.wingPlane = wingPlane;
    }

    @Override
    public void startShoot(){
        if(canShoot&&isAlive()){
            super.startShoot(curShooter);
            for(WingPlane wp:wingPlane){
                wp.startShoot();
            }
        }
    }

    @Override
    public void stopShoot(){
        super.stopShoot();
        // Tolerates having no wings, for example after `removeWing`.
        if(wingPlane!=null){
            for(WingPlane wp:wingPlane){
                wp.stopShoot();
            }
        }
    }
    /**
     * Model 3 never sets `transform` or plays the transform animation; it rebuilds the shooter at
     * once. Other models set the flag and play the transform animation, and the init listener
     * rebuilds the shooter when it ends. Turning off frees both effects, so it expects a prior
     * turn-on.
     */
    public void transform(boolean isOn){
        if(model==3){
            changeShooter();
            startShoot();
        }else
            transform=isOn;

        if(isOn){
            if(model!=3) {
                changeAnimation(A_TRANSFORM,(byte)2);
                setNextAnimation(A_STOP2);
            }
            GScene.addParticle("transform", itemEffect, 0, 0, false);
            GSound.playSound("transform.ogg");

            String name="transforming"+(model+1);
            transformEffect=GScene.addParticle(name,userEffect,0,0,true);
            transformEffect2=GScene.addParticle(name,userEffect,0,0,true);
            // The second copy is mirrored horizontally, so the pair covers both sides.
            transformEffect2.setScaleX(-1);
        }else{
            if(model!=3) {
                changeAnimation(A_TRANSFORM,(byte)3);
                setNextAnimation(A_STOP);
            }
            transformEffect.free();
            transformEffect2.free();
            transformEffect=transformEffect2=null;
        }
    }


    public void translate(float x,float y){
        moveBy(x, y);
    }

    /**
     * Adds the shield particle only if the shield count is positive and none is shown, and frees
     * it when the count reaches zero.
     */
    public void updateShieldEffect(){
        if(GPlayData.getShield()>0&&shieldEffect==null){
            shieldEffect=GScene.addParticle("shield",userEffect,0,0,true);
        }
        else if(GPlayData.getShield()<=0)
            freeShieldEffect();
    }
    public void useShieldEffect(){
        GScene.addParticle("useshield",itemEffect,0,0,false);
    }

    @Override
    public void setPosition(float x, float y,int align) {
        // Same delta capture as the two-argument overload, so aligned placement also reaches the
        // wings.
        float dx=x-getX(),dy=y-getY();//获得该帧移动的距离
        super.setPosition(x,y,align);
        moveWings(dx,dy);
    }

    public void setRushEffect(GParticleSprite rushEffect) {
        this.rushEffect = rushEffect;
    }
    /**
     * Only accumulates the offset; wings move when `moveWings()` flushes it in `run`.
     */
    public void moveWings(float x,float y){
        wingMoveX+=x;
        wingMoveY+=y;
    }

}
