/*
 * Continuous laser beam anchored to the shooter it is fired from. run moves the beam and its
 * particles by the shooter's displacement each frame. Hit checks either damage every overlapping
 * enemy (pass-through) or keep only the nearest, shortening the beam to that distance. Damage is
 * spread over time by getFrameHurt. drawLaser tiles a scrolling texture along the current
 * distance. initShoot must run before the other methods, because it sets the shooter, the regions
 * and the effects that they use.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;
import com.cylaza.flight.gameLogic.game.GBulletData;
import com.cylaza.flight.gameLogic.game.GMath;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 激光子弹
 * @see Bullet
 */
public class LaserBullet extends Bullet {
	/**
	 * Three copies of one atlas region: a partial head, a repeating body and a partial tail.
	 */
	TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[3];
	private float distance;
	/**
	 * 最近的一个敌人
	 */
	private Flyer nearestFlyer;
	/**
	 * 击中后的效果
	 */
	private GParticleSprite hitEffect;
	/**
	 * 发射前摇效果
	 */
	private GParticleSprite fireEffect;
	/**
	 * 是否能穿过
	 */
	private boolean canThrough;
	/**
	 * 召唤者
	 */
	private Shooter shooter;
	/**
	 * 时间
	 */
	private float time;
	/**
	 * startHeight is the scroll offset of the head piece, advanced by runSpeed in act.
	 */
	int startHeight = 0;
	int runSpeed = 5;
	int addEffectTime;

	// 画激光
    private void drawLaser(Batch batch){
    	// Worked trace with body height 64, distance 200 and startHeight 10: size = 190/64 = 2 and
    	// mod = 190%64 = 62. The 10 px head, two 64 px bodies and a 62 px tail cover exactly 200.
    	int height= regions[1].getRegionHeight();
    	int width = regions[1].getRegionWidth();
		int drawX = (int)(getX() - width/2);
    	int size = (int)((distance-startHeight)/height);
    	int mod = (int)((distance-startHeight)%height);
     	//绘图，起始位置为中心
    	startHeight = Math.min(startHeight, (int)distance);
    	if (startHeight >= 1) {
    		regions[0].setRegionY(regions[1].getRegionY()+height-startHeight);
    		regions[0].setRegionHeight(startHeight);
    		batch.draw(regions[0], 
        			drawX, getY() -startHeight,
        			width/2,height,
        			width, startHeight,getScaleX(),1,0);
		}
		for (int i = 0; i < size; i++) {
			batch.draw(regions[1],
					drawX, 
					getY() -height  -startHeight- height*i, 
					width/2, height, 
					width, height, 
					getScaleX(), 1, 0);
		}
		if (mod >= 1) {
			regions[2].setRegionHeight(mod);
			batch.draw(regions[2], 
	        		drawX, 
	        		getY()  -startHeight- height*size - mod, 
	        		width/2, height, 
	        		width, mod, 
	        		getScaleX(), 1, 0);
		}
    }
    
	/**
	 * 当前角度直线上最近的对象距离
	 */
	private float getDistance(Flyer flyer,int[] area){
		// A bullet already overlapping the target reports distance 1.
		if (flyer.hit(getX(), getY(), area)) {
			return 1;
		}
		int hW = area[2]/2;
		int hH = area[3]/2;
		float[] position = flyer.getRealHitPosition(hW, hH, area);
		//敌人所在中心点和当前子弹中心点之间的距离
		float d_x = position[0] - getX();
		float d_y = position[1] - getY();
		float distEnemy = (float)Math.sqrt(d_x*d_x+d_y*d_y);
		//计算敌人和子弹的夹角
		float a = (float)Math.acos(d_x/distEnemy)*MathUtils.radiansToDegrees;
		//如果是在下半部的话，则转换角度
		if (d_y > 0) {
			a = 360 -a;
		}
		return Math.min(Math.max(distEnemy*MathUtils.sinDeg(getRotation()+a),1),10000);
	}
	
	private int getFrameHurt(Flyer flyer){
		int attack = getAttack()-flyer.getDefence();
		// Damage is floor(time*attack) minus floor((time-delta)*attack), so fractions carry across
		// frames. With attack 30 and delta 0.016, time 0.032 yields 0 and time 0.048 yields 1.
		return Math.max((int)(time*attack)-(int)((time-GStage.getDelta())*attack), 0);
	}
	
	// 初始化激光图片
	private void initRegions(TextureAtlas.AtlasRegion region){
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new TextureAtlas.AtlasRegion(region);
			// Each copy is flipped vertically, so the strip draws upward from the bullet's y.
			regions[i].flip(false, true);
		}
    }
	
	@Override
	public void act(float delta) {
		int height= regions[1].getRegionHeight();
		// super.act is not called, so scene2d actions on this actor do not advance. Example:
		// startHeight 60, runSpeed 15, height 64 gives 75 % 64 = 11.
		startHeight = (startHeight+runSpeed)%height;
	}

	public boolean canThrough() {
		return canThrough;
	}
	
	@Override
	public void checkHitEnemy() {
		//绘图默认高度 为舞台高度
		distance = GStage.getStageHeight();
		Array<Actor> enemys = GScene.getEnemyPlanes().getChildren();
		resetNearest();
		for(int i =enemys.size-1;i>=0;i--){
			Plane enemy = (Plane)enemys.get(i);
			// In pass-through mode hit damages directly. Otherwise it only records the closest
			// target through setNearest.
			hit(enemy);
		}
		Flyer nearest = getNearest();
		if(!canThrough){
			if (nearest != null) {
				//处理掉血
				addEffectTime = (addEffectTime+1)%10;
				((Plane)nearest).hited(addEffectTime == 0);
				nearest.reduceHp(getFrameHurt(nearest));
				if (hitEffect != null) {
					hitEffect.setVisible(true);
					hitEffect.setPosition(getX(), getY() -distance);
				}
			}else {
				hitEffect.setVisible(false);
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch colour is saved and restored so the laser's tint does not leak into later
		// draws.
		Color color = batch.getColor();
		batch.setColor(getColor());
		drawLaser(batch);
		batch.setColor(color);
	}
	
	/**
	 * 获取距离该子弹最近的对象
	 */
	public Flyer getNearest(){
		return nearestFlyer;
	}
	
	@Override
	public boolean hit(Flyer flyer) {
		if(flyer.isDestroy())
			return false;
		boolean hited = false;
		for (int[] areaInt : hitArea) {
			if(areaInt[2] <= 0 || areaInt[3] <= 0) {
				continue;
			}
			GMath.getHitRect(this, areaInt, tempArea);
			for (int[] areaInt2 : flyer.getHitArea()) {
				if(areaInt2[2] <= 0 || areaInt2[3] <= 0) {
					continue;
				}
				GMath.getHitRect(flyer, areaInt2, tempArea2);
				if (hit(areaInt, flyer, areaInt2)) {
					if (canThrough) {
						// In pass-through mode the first overlapping rectangle pair deals damage
						// and returns, so each target is hurt once per check.
						flyer.reduceHp(getFrameHurt(flyer));
						((Plane)flyer).hited();
						return true;
					}else {
						setNearest(flyer,getDistance(flyer, areaInt2));
						hited = true;
					}
				}
			}
		}
		return hited;
	}
	
	@Override
	public void initDraw(GBulletData bulletData) {
		
	}

	public void initRes() {
		//子弹的图片
        TextureAtlas atlas = GAssetsManager.getTextureAtlas("sucai.pack");
        String particleName = "laser_hited";
        switch (model) {
		case 17:
			initRegions(atlas.findRegion("laser1"));
			runSpeed = 25;
			break;
		case 25:
		case 26:
		case 37:
			particleName = "laser_hited_red2";
			initRegions(atlas.findRegion("laser3"));
			runSpeed = 15;
			break;
		case 27:
		case 28:
			particleName = "laser_hited_red";
			initRegions(atlas.findRegion("laser3"));
			runSpeed = 15;
			break;
		case 29:
			initRegions(atlas.findRegion("laser2"));
			runSpeed = 25;
			break;
		default:
			particleName = null;
			break;
		}
        // The fire effect sits in the background effect group. The hit effect goes to the
        // foreground group and stays hidden until a target is found.
        fireEffect = GScene.addParticle(
        		"laser_fire", 
        		GScene.getPEffectBG(), getX(), getY(), true);
       
        hitEffect = GScene.addParticle(
        		particleName, 
        		GScene.getPEffectFG(), 0,0, true);
	    hitEffect.setVisible(false);
	}
	
	public void initScaleX() {
		switch (model) {
		// Models without a case here keep their current scaleX.
		case 26:
			setScaleX(0.5f);
			break;
		case 27:
			setScaleX(0.75f);
			break;
		case 25:
		case 37:
			setScaleX(0.25f);
			break;
		}
	}

	@Override
	public void initShoot(Shooter shooter) {
		// The beam is reset to full stage height before the shooter data is applied.
		distance = GStage.getStageHeight();
		super.initShoot(shooter);
		setCanThrough(shooter.getData().canThrough());
		this.shooter = shooter;
		// Restarting time at 0 makes getFrameHurt begin its damage accumulation fresh.
		time = 0;
		initRes();
		initScaleX();
	}
	
	// 激光
	@Override
	public void playShootSound() {
		// The loop plays until removeFlyer stops it.
		GSound.playLoopSound("laser.ogg");
    }
	
	@Override
	public boolean removeFlyer() {
		GSound.stopSound("laser.ogg");
		if (hitEffect != null) {
			// Effects are freed and nulled, so a second removal does not free them again.
			hitEffect.free();
			hitEffect = null;
		}
		if (fireEffect != null) {
			fireEffect.free();
			fireEffect = null;
		}
		return super.removeFlyer();
	}

	public void resetNearest(){
		nearestFlyer = null;
	}
	
	@Override
	public void run() {
		super.run();
		time += GStage.getDelta();
		//跟随召唤物动
		Flyer masterFlyer = shooter.getFlyer();
		// The beam moves by the difference to the shooter's current position, and both effects get
		// the same delta to keep their offsets.
		float[] position = masterFlyer.getRealPosition(shooter.getX(), shooter.getY());
		float dx = position[0] - this.getX();
		float dy = position[1] - this.getY();
		this.moveBy(dx, dy);
		if (hitEffect != null) {
			hitEffect.moveBy(dx, dy);
		}
		if (fireEffect != null) {
			fireEffect.moveBy(dx, dy);
		}
	}
	
	
	public void setCanThrough(boolean canThrough) {
		this.canThrough = canThrough;
	}
	
	
	/**
	 * 设置最近的一个敌人。该敌人对该子弹有伤害
	 * @param nearestFlyer
	 * @param distance 
	 */
	public void setNearest(Flyer nearestFlyer,float distance){
		// The first candidate is always kept. Later ones replace it only if they are strictly
		// closer.
		if (this.nearestFlyer == null || distance <this.distance) {
			this.nearestFlyer = nearestFlyer;
			this.distance = distance;
		}
	}
	
}
