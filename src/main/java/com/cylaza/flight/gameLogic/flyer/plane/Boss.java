/*
 * Implements the boss enemy, which registers itself as the current boss on init and clears that on
 * destroy. It swaps AI action sequences on request, switching to its second hit area once an
 * earlier AI is replaced. When checkHp reports a threshold, it halts its AI and clears enemy
 * bullets. Its fog group follows the boss and gains hurt particles as hp crosses fixed fractions
 * of hpMax. The group is emptied and detached when the boss is removed.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.action.exAction.GScreenShakeAction;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.game.GData;
import com.cylaza.flight.gameLogic.game.GEnemyData;
import com.cylaza.flight.gameLogic.game.GPlaneAniData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * boss机
 */
public class Boss extends EnemyPlane {

	PEffectGroup fogEffect=new PEffectGroup();
	float goodsWait;
	
	int transformHp;
	Action ai;
	static final int FOG_NUM=5;
	int[][]hitArea2;

	private static final int GOODS_WAIT=20;

	private void runGoodsWait(){
		if(GPlayData.getRank()>2||GMap.getGameMode()!=GMap.MODE_RANK){
			return;
		}
		if (goodsWait>=0) {
			goodsWait-=Gdx.graphics.getDeltaTime();
		}else {
			dropGoods(1);
			goodsWait=GOODS_WAIT;
		}
	}

	@Override
	public void addBoomEffect() {
		GScene.addParticle("bossdeath", GScene.getPEffectFG(), getX(), getY(), false);
	}

	@Override
	public void addBoomSound() {
		GSound.playSound("boom_l.ogg");
	}

	public void changeAI(String aiName){
		if (ai!=null) {
			// Only a replacement switches the hit area; the first AI keeps the one from init.
			hitArea=hitArea2;
			removeAction(ai);
		}
		stopShoot();
		addAction(ai=GData.getAction(aiName));
	}

	@Override
	public boolean checkHp(int hp) {
		// At zero hp the base result is returned without recording transformHp or running the
		// effects.
		boolean has=super.checkHp(hp);
		if (hp<=0) {
			return has;
		}
		transformHp=hp;
		if (has) {
			GScene.addParticle("boom_m",GScene.getPEffectFG(), getX(), getY(), false);
			GSound.playSound("boom_m.ogg");
			dropGoods(1);
			if (ai!=null) {
				removeAction(ai);
				ai=null;
			}
			stopShoot();
			GScene.clearEnemyBullet();
		}
		return has;
	}

	@Override
	public void destroy(){
		GScene.clearEnemyBullet();
		ai=null;
		clearActions();
		destroyIndex=0;
		addBoomEffect();
		addBoomSound();
		GPlayData.setBoss(null);
		setColor(0.5f,0.5f,0.5f,1);
		// The rotate and scale run for 2.6 s, matching the 2.6 s flash, before the shake, the
		// final callback and removal.
		addAction(Actions.sequence(
			Actions.parallel(
				Actions.rotateBy(10, 2.6f),
				Actions.scaleTo(0.8f, 0.8f, 2.6f)
			),
			GScreenShakeAction.screenShake(0.5f,GLayer.sprite),
			GSimpleAction.simpleAction(destroyInterface),
			GRemoveFlyerAction.removeFlyer()
		));
		GScene.flash(2.6f,0.05f,0.1f,2);
	}

	@Override
	public void destroyOver() {
		super.destroyOver();
		addBoomSound();
	}
	
	public void dropCrystal(){
		int[]dropCrystal=new int[3];
		// crystal1 takes the remainder so the sum still matches: for 100, crystal3=8, crystal8=12,
		// crystal1=52, and 52+2×12+3×8=100.
		int crystal=this.dropCrystal,crystal3=crystal/12,crystal8=crystal/8,crystal1=crystal-crystal8*2-crystal3*3;
		dropCrystal[0]=crystal1;
		dropCrystal[1]=crystal8;
		dropCrystal[2]=crystal3;
		dropCrystal(dropCrystal);
	}

	@Override
	public void dropGoods() {
		if (GMap.getGameMode()!=GMap.MODE_BOSS) {
			return;
		}
		int chance=MathUtils.random(99);
		// The && tests bind before ||: normal gives a 20% chance, hard 30%, and any other
		// difficulty drops nothing.
		if (GMap.getDifficulty()==GMap.DIFF_NORMAL&&chance<20||GMap.getDifficulty()==GMap.DIFF_HARD&&chance<30) {
			dropCrystal(MathUtils.random(3,4));
		}
	}

	@Override
	public GPlaneAniData getAniData() {
		return GPlaneAniData.getBoss(GEnemyData.getData(model).getModel());
	}

	public int getTransformHp() {
		return transformHp;
	}

	@Override
	public void init(int model) {
		super.init(model);
		ai=null;
		GPlayData.setBoss(this);
		goodsWait=GOODS_WAIT;
		GPlaneAniData aniData=getAniData();
		hitArea2=aniData.getHitArea2();
		// The fog group is attached each init and detached again in removeFlyer.
		GScene.getEffectBG().addActor(fogEffect);
		transformHp=0;
	}

	@Override
	public void initPlaneEffect(GEnemyData data) {}

	@Override
	public void reduceHp(int attack) {
		int fogHp;
		for (int i=1;i<=FOG_NUM;i++) {
			// Thresholds are hpMax×i/7 for i=1..5. With hpMax 700 they are 100..500, so going from
			// 450 to 250 crosses 400 and 300 and adds two particles. The loop ends at 500, which
			// the hp never reached.
			fogHp=this.hpMax*i/(FOG_NUM+2);
			if (this.hp<fogHp) {
				break;
			}else if(this.hp>=fogHp&&this.hp-attack<fogHp){
				int x=MathUtils.random(-50,50),y=MathUtils.random(-50,50);
				GScene.addParticle("hurt", fogEffect, x, y,true);
			}
		}
		super.reduceHp(attack);
	}

	public boolean removeFlyer() {
		if (ai!=null) {
			removeAction(ai);
			ai=null;
		}
		Array<Actor> fog=fogEffect.getChildren();
		// Particles are freed in reverse order, because freeing may detach them from the group.
		for (int i=fog.size-1; i>=0; i--) {
			((GParticleSprite)fog.get(i)).free();
		}
		fogEffect.remove();
		return super.removeFlyer();
	}

	@Override
	public void run() {
		super.run();
		// Keeps the fog particles, placed with offsets from -50 to 50, centered on the boss.
		fogEffect.setPosition(getX(), getY());
	}
}
