/*
 * Base plane that adds a brief hit tint, crystal and goods drops, and a fire-effect group that
 * follows the plane each `run`. The tint is reset every `run` and cannot be retriggered until
 * `colorDelay` counts back down to 0. Subclasses supply the drop counts and score through the
 * setters.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.flyer.goods.Goods;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsEnum;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

public class Plane extends Flyer {
	private int colorDelay;
	protected int dropCrystal;
	protected int dropGoods;
	protected int score;
	protected GroupPlane groupPlane;
	public Plane() {
		fireEffect=new PEffectGroup();
	}
	public void clearColor(){
		// Once `destroyIndex` is 0 or more, the color is left as is.
		if(destroyIndex>=0)return;
		if(colorDelay>0)colorDelay--;
		setColor(1, 1, 1, 1);
	}
	public void dropCrystal(){
		dropCrystal(dropCrystal);
	}
	public void dropGoods(){
		dropGoods(dropGoods);
	}
	public int getColorDelay() {
		return colorDelay;
	}
	public int getDropCrystal() {
		return dropCrystal;
	}
	public int getDropGoods() {
		return dropGoods;
	}
	public GroupPlane getGroupPlane() {
		return groupPlane;
	}
	public int getScore() {
		return score;
	}
	public void hited(){
		hited(true);
	}
	public void removeFireEffect(){
		Array<Actor> actors= fireEffect.getChildren();
		for(int i=actors.size-1;i>=0;--i){
			((GParticleSprite)actors.get(i)).free();
		}
	}
	@Override
	public boolean removeFlyer() {
		removeFireEffect();
		return super.removeFlyer();
	}

	@Override
	public void run() {
		super.run();
		clearColor();
		fireEffect.setPosition(getX(), getY());
	}

	public void setColorDelay(int colorDelay) {
		this.colorDelay = colorDelay;
	}
	public void setDropCrystal(int dropCrystal) {
		this.dropCrystal = dropCrystal;
	}
	public void setDropGoods(int dropGoods) {
		this.dropGoods = dropGoods;
	}
	public void setGroupPlane(GroupPlane groupPlane) {
		this.groupPlane = groupPlane;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void dropCrystal(int... list){
		// Positions are scattered up to a quarter of the smaller side around the plane.
		float r=Math.min(getWidth(), getHeight())/4;
		// Uses the field, not the arguments: `dropCrystal` 50 gives 15, so the first absorb
		// argument is 1.0 to 1.5. A value of 200 caps at 30, giving 1.0 to 3.0.
		int rand=Math.max(Math.min(dropCrystal*3/10, 30),10);
		for(int i=0;i<list.length;i++){
			// The argument position picks the goods id: the first count drops id 6, the second id
			// 7, and so on.
			int id=i+6;
			for(int k=0;k<list[i];k++){
				Goods goods=(Goods)Flyer.createFlyer(GoodsEnum.goods);
				goods.init(id);
				goods.addMoveAction(0, 100);
				goods.addAbsorbAction(MathUtils.random(10, rand)/10.0f, -1, 1200);
				goods.setX(getX()+MathUtils.random(-r, r));
				goods.setY(getY()+MathUtils.random(-r, r));
				GScene.addGoods(goods);
			}
		}
	}
	public void dropGoods(int id){
		// -1 means this plane drops nothing.
		if(id==-1)return;
		Goods goods=(Goods)Flyer.createFlyer(GoodsEnum.goods);
		goods.init(id);
		goods.addMoveAction(0, 100);
		
		goods.setPosition(getX(), getY());
		GScene.addGoods(goods);
		// Ids 1 and 2 get 150 as the second absorb argument; all other ids get -1.
		if(id==1 || id==2){
			goods.addAbsorbAction(1f, 150, 1000);
		}else{
			goods.addAbsorbAction(1f, -1, 1000);
		}
	}
	public void hited(boolean sound){
		if(sound)GScene.addParticle("hited", GScene.getPEffectFG(), hitedX, hitedY , false,true);
		// A new tint is applied only when the previous one has fully counted down, two `run` calls
		// later.
		if(colorDelay==0){
			setColor(1, 0.5f, 0.5f, 1);
			colorDelay=2;
		}
	}
}
