/*
 * Enemy plane that sets itself up from the enemy table and the enemy animation data, and has its
 * own health bar. When killed, it credits kills and score and drops crystals and goods before
 * leaving the scene. `init` must run before `reduceHp` or `destroy`: it sets `boomEffect`, `hpMax`
 * and the bar, which those calls rely on. `destroy` runs the full kill path right away.
 * `destroyInterface` lets an action run only the final step, `destroyOver`.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.gameLogic.game.GEnemyData;
import com.cylaza.flight.gameLogic.game.GPlaneAniData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GShooterData;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

public class EnemyPlane extends Plane {
	/**
	 * Health bar drawn as a full background region centred on the actor, with a foreground region
	 * cropped from the left to `percent` of its full width.
	 */
	public static class HpBar extends Actor{
		private TextureAtlas.AtlasRegion back;
		private TextureAtlas.AtlasRegion front;
		private int maxW;
		private int percent;
		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x=getX(),y=getY();
			batch.draw(back,x-back.getRegionWidth()/2,y-back.getRegionHeight()/2);
			
			// Integer math truncates: with maxW 90 and percent 37, 3330/100 gives 33 pixels. The
			// fill starts at x-maxW/2, so it shrinks toward the left edge.
			int frontWidth=percent*maxW/100;
			front.setRegionWidth(frontWidth);
			batch.draw(front,x-maxW/2,y-front.getRegionHeight()/2);
		}
		public void init(){
			TextureAtlas atlas=GAssetsManager.getTextureAtlas("ui/play.pack");
			back=atlas.findRegion("15");
			// The foreground is a separate AtlasRegion object, so cropping its width does not
			// change the atlas's shared region. On re-init it is reset to the full region instead
			// of allocating a new one.
			if(front==null){
				front=new TextureAtlas.AtlasRegion(atlas.findRegion("15-2"));
			}else{
				front.setRegion(atlas.findRegion("15-2"));
			}
			// Captured right after `setRegion` restores the full width, so `maxW` is always the
			// uncropped width.
			maxW=front.getRegionWidth();
			front.setRegionWidth(front.getRegionWidth());
			percent=100;
		}
		public void setPercent(int percent) {
			this.percent = percent;
		}
	}
	
	/**
	 * Shared action callback: casts the actor to `EnemyPlane`, runs its `destroyOver`, and returns
	 * true.
	 */
	protected static GSimpleAction.ActInterface destroyInterface = new GSimpleAction.ActInterface() {
		@Override
		public boolean act(float delta, Actor actor){ 
			((EnemyPlane)actor).destroyOver();
			return true;
		}
	};
	HpBar hpBar = new HpBar();
	
	/**
	 * 0 for ordinary enemies; `init` sets 1 for planes whose boom effect is "boom_m".
	 */
	byte type=0;
	public EnemyPlane() {
	}
	@Override
	public void addBoomSound() {
		if(boomEffect.equals("boom_s"))GSound.playSound("boom_s.ogg");
		else GSound.playSound("boom_m.ogg");
	}
	@Override
	public void destroy() {
		// Setting `destroyIndex` to 0 or more makes `Plane.clearColor` stop resetting the tint
		// from then on.
		destroyIndex=0;
		addBoomEffect();
		addBoomSound();
		destroyOver();
	}
	/**
	 * Order matters: the group is credited and the drops use the current position before
	 * `removeFlyer` detaches the plane.
	 */
	public void destroyOver(){
		if(getGroupPlane()!=null)getGroupPlane().shootDown();
		dropCrystal();
		dropGoods();
		GPlayData.addKillNum();
		GPlayData.addScore(getScore());
		removeFlyer();
		GMap.addKillNum();
	}
	@Override
	public void dropCrystal() {
		// With a destroy animation the crystals are split over two goods ids. For example, 12
		// gives 12-4=8 of id 6 and 2 of id 7.
		if(destroyAnimation!=null)dropCrystal(dropCrystal-dropCrystal/6*2,dropCrystal/6);
		else dropCrystal(dropCrystal);
	}
	public GPlaneAniData getAniData(){
		return GPlaneAniData.getEnemy(GEnemyData.getData(model).getModel());
	}
	@Override
	public void init(int model) {
		super.init(model);
		isFriend=false;
		type=0;
		GScene.getEffectBG().addActor(fireEffect);

		GEnemyData data=GEnemyData.getData(model);

		GPlaneAniData aniData=getAniData();
		String pack= aniData.getPack();
		String animation = aniData.getName();
		if(animation!=null){
			changeAnimation(pack, animation);
		}
		setHitArea(aniData.getHitArea());
		setBoomEffect(aniData.getBoomEffect());
		setDestroyAnimation(aniData.getDeathAnimation());
		
		String shooter = data.getShooters();
		if(shooter!=null)initShooter(GShooterData.getShooters(shooter));
		
		setCanHited(true);
		setHp(data.getHp());
		setDropGoods(data.getDropItem());
		setDropCrystal(data.getCrystal());
		setScore(data.getScore());
		setDefaultCompleteListener();
		initPlaneEffect(data);
		
		// Taken after `setHp`, so the bar percentage in `reduceHp` is measured against the
		// starting hp.
		hpMax=hp;
		// Only "boom_m" planes get a health bar and type 1; all others keep type 0 and show no
		// bar.
		if(boomEffect.equals("boom_m")){
			type=1;
			hpBar.init();
			GScene.getHpBarGroup().addActor(hpBar);
			hpBar.setPosition(getX(), getY()+60);
		}
	}
	public void initPlaneEffect(GEnemyData data) {
		int model=data.getModel();
		if(model==8 || model==13 || model==14){
			initParticle("diaobao");
			setParticlePosition(2, 4);
		}
		if(model==12 || model==14){
			GScene.addParticle("diji06", fireEffect, -24, -8, true);
		}
	}
	@Override
	public void reduceHp(int num) {
		super.reduceHp(num);
		// hp 30 of hpMax 80 gives 3000/80 = 37 percent, truncated.
		hpBar.setPercent(hp*100/hpMax);
	}
	@Override
	public boolean removeFlyer() {
		if(getGroupPlane()!=null)getGroupPlane().remove(this);
		GScene.freeParticle(fireEffect);
		hpBar.remove();
		return super.removeFlyer();
	}
	@Override
	public void reset() {
		super.reset();
		setGroupPlane(null);
		fireEffect.clear();
	}

	@Override
	public void run() {
		super.run();
		hpBar.setPosition(getX(), getY()+50);
	}
}
