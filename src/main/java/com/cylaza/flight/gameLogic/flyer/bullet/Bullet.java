/*
 * Pooled projectile whose per-frame run first calls Flyer.run, then removes the bullet once it
 * leaves the screen bounds, and otherwise tests it against planes and bullets. Friendly bullets
 * damage enemy planes and can be shot down by enemy bullets. Enemy bullets hit the user plane,
 * which triggers a shield, a respawn or game over. init(id) reloads the hit box, power, rotation
 * and hittable flag from GBulletData, so a reused instance starts from fresh data.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GScreenShakeAction;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.util.GDevice;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GBulletData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 发射的子弹，该类需要在对象池中使用
 */
public class Bullet extends Flyer{
	public static final int SPEED_NUM = 800;//速度
	public static final int TRACK_NUM = 100;//追踪
	public static final int SEQ_NUM = 1000;//期数
	public static final int REMOVE_NUM = 1000;//移除关卡
	/**
	 * 是否命中目标对象
	 */
	protected boolean isHit;
	/**
	 * 是否需要移除
	 */
	protected boolean removeFlag;
	/**
	 * 是否需要旋转
	 */
	protected boolean needRotation;
	
	public Bullet() {
		// One hit rectangle of four ints {x, y, w, h}, filled in place by setHitArea.
		hitArea = new int[1][4];
	}
	
	public void addAction(){}
	
	/**
	 * 检查命中子弹
	 */
	public void checkHitByBullet() {
		// The scan stops at the first enemy bullet hit, so at most one enemy bullet is removed per
		// call.
		if(isFriend && canHited){
			Array<Actor> bullets = GScene.getEnemyBullets().getChildren();
			for(int i =bullets.size-1;i>=0;i--){
				Bullet bullet = (Bullet)bullets.get(i);
				if(canHited && hit(bullet)){
					bullet.removeFlyer();
					hitByBullet();
					break;
				}
			}
		}
	}

	public void checkHitEnemy(){
		// While the user plane cannot shoot, friendly bullets deal no damage at all.
		if(!GScene.getUserPlane().canShoot())
			return;
		Array<Actor> enemys = GScene.getEnemyPlanes().getChildren();
		for(int i =enemys.size-1;i>=0;i--){
			Plane enemy = (Plane)enemys.get(i);
			if(enemy.isCanHited() && hit(enemy)){
				isHit = true;
				enemy.hited();
				// Damage is attack minus defence, floored at 0: attack 10 vs defence 4 takes 6 hp,
				// vs defence 12 takes 0.
				enemy.reduceHp(Math.max(getAttack()-enemy.getDefence(), 0));//掉血
				cleanBullet();
				break;
			}
		}
	}
	
	public void checkHitPlane(){
		// Once isHit is set, a bullet still awaiting removal never damages a second time.
		if(isHit)
			return;
		if(isFriend)
			checkHitEnemy();
		else
			checkHitUser();
	}
	
	/**
	 * 与用户发生了碰撞
	 */
	public void checkHitUser(){
		UserPlane plane = GScene.getUserPlane();
		// Invulnerable or already dead users ignore enemy bullets.
		if (plane.isUnbeatable() || plane.getHp() <= 0) {
			return;
		}
		if (!hit(plane)) {
			return;
		}
		//用户震动
		plane.addAction(GScreenShakeAction.screenShake(0.5f, GLayer.sprite));
		GParticleSprite particle = GScene.addParticle("user_hited", 
    			GScene.getPEffectFS(),
    			240, 424,
    			false
    			);
		particle.setTransform(true);
		// The effect is stretched to screen height over 800, e.g. 1.5 at a height of 1200.
		particle.setScaleY(GMain.screenHeight*1.0f/800);
		long[] milliseconds = {100, 500};
		if(!GPlayData.getIsSilence())
			GDevice.playVibrate(milliseconds, -1);
		PEffectGroup effectGroup = GScene.getPEffectFG();
		// A shield absorbs the hit. It costs one charge, grants 3 units of invulnerability and
		// returns before any death handling.
		if (GPlayData.getShield() > 0) {
			// 使用能量盾
			GPlayData.reduceShield();// 减少一个
			plane.updateShieldEffect();// 更新图标
			plane.useShieldEffect();
			plane.setUnbeatableTime(3);
			plane.setChangeCrystalTime(1);
			GScene.addParticle("useshield",effectGroup,plane.getX(),plane.getY(),false);
			GSound.playSound("shield.ogg");
			return;
		}
        // Without a shield the user dies: the bullet is removed, the plane is hidden and goods
        // drop.
        cleanBullet();
        GAchieveData.complete(6);
        GScene.addParticle("boom_m",effectGroup,plane.getX(),plane.getY(),false);
        plane.stopShoot();
        plane.setVisible(false);
        GSound.playSound("boom_m.ogg");
        plane.dropGoods(3);
        // 玩家死了
		if(GPlayData.getLife() > 0){
			GPlayData.reduceLife();// 减少一条命
			plane.dropGoods(1);
	        plane.dropGoods(1);
			GPlayUI.drawPlaneLives();// 更新面板
			plane.reborn();
			plane.resetShield();
			
		}else {
			plane.dropCrystal(100);
			plane.dropGoods(2);
			plane.setHp(0);
			GScene.pauseGame(true);
			GSound.pauseMusic();
             if(GMain.isPushGift && GMain.isPercent()){
				if(GPlayUI.isFirstReborn == 0) {
					GUITools.drawShopping(4);
				}
				else {
					GPlayUI.isRebornGifts = true;
					GUITools.drawShopping(15);// 弹出礼包（复活礼包）
				}
				
			}else {
				GUITools.drawShopping(4);// 弹出商店
			}
			// This parks the dead plane 100 px below the bottom edge.
			plane.setPosition(340, GMain.screenHeight+100);
		}
		// This runs after both the respawn and the game-over branch, but not after a shield
		// absorb.
		plane.resetWings();
    }
	
	/**
	 * 移除该子弹获其他物体
	 */
	public void cleanBullet(){
		removeFlyer();
	}
	
	public void hitByBullet(){
		removeFlyer();
	}
	
	@Override
	public void init(int id) {
		super.init(id);
		// Pooled instances are reused, so the hit and removal flags must be cleared on every init.
		isHit = false;
		removeFlag = false;
		GBulletData bulletData = GBulletData.getData(id);
		initDraw(bulletData);
		setHitArea(bulletData.getHitX(), 
				bulletData.getHitY(), 
				bulletData.getHitW(), 
				bulletData.getHitH());
		setPower(bulletData.getPower());
		setNeedRotation(bulletData.isRotate());
		setCanHited(bulletData.isCanHit());
	}
	
	/**
	 * Type 0 plays animation "g_0", type 1 builds a particle, and any other type sets up no
	 * visual.
	 */
	public void initDraw(GBulletData bulletData){
		String animation = bulletData.getAnimation();
		if(bulletData.getType() == 0)
			changeAnimation(animation, "g_0");
		else if(bulletData.getType() == 1){
			initParticle(animation);
		}
	}
	
	public void initShoot(Shooter shooter) {
		setDuration(shooter.getData().getDuration());
	}
	
	/**
	 * The bullet counts as on screen for x in [-100, 780] and y in [-100, screenHeight+100); 780
	 * is 672+108.
	 */
	public boolean isInScreen(){
		if ((getX() < -100) ||
			(getX() > 672+108) ||// 右
			(getY() < -100) ||
			(getY() >= GMain.screenHeight+100)
		){
			return false;
		}
		return true;
	}
	
	public boolean isNeedRotation() {
		return needRotation;
	}

	// 子弹播放音效
	public void playShootSound() {
   	 if (!isFriend) {
			return;
		}
        switch (model) {
		case 15:
		case 16:
			GSound.playSound("bullet1.ogg");
			break;
		case 22:
		case 23:
		case 34:
			GSound.playSound("bullet2.ogg");
			break;
		}
    }
	  
	public void rotate(){
		if(needRotation)
			setRotation((getDegree()-(isFriend?90:270)));
	}
	
	@Override
	public void run() {
		super.run();
		if (isInScreen()) {
			checkHitPlane();
			checkHitByBullet();
		}else {
			// Off-screen bullets are removed without any hit test.
			removeFlyer();
		}
	}
	
	/**
	 * The shared array is overwritten in place, so there is no allocation per init.
	 */
	public void setHitArea(int x, int y, int w, int h) {
	    int[] areaInt = hitArea[0];
        areaInt[0] = x;
        areaInt[1] = y;
        areaInt[2] = w;
        areaInt[3] = h;
	}

	public void setNeedRotation(boolean needRotation) {
		this.needRotation = needRotation;
	}
	
}
