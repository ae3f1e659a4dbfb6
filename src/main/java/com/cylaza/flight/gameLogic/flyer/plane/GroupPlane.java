/*
 * Spawns a formation of `num` planes from one map entry. Each plane is offset by `i` times the
 * step and starts its scripted action after a delay of `waitTime` times `i`. Each plane keeps a
 * back-reference to the group, so the group can drop it on removal and count kills.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.game.GData;
import com.cylaza.flight.gameLogic.game.GMapPlaneData;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

public class GroupPlane{
	/**
	 * Ordered array, so indices used by `get` follow spawn order until planes are removed.
	 */
	private final Array<Plane> planes = new Array<Plane>(true,4);
	private int shootDownNum;
	private int num;
	public Plane get(int i){
		return planes.get(i);
	}
	public int getNum() {
		return num;
	}
	public void init(PlaneEnum type,GMapPlaneData data){
		this.num=data.getNum();
		for(int i=0;i<num;i++){
			Plane plane=(Plane)Flyer.createFlyer(type);
			GScene.addPlane(plane);
			plane.setGroupPlane(this);
			plane.init(data.getModel());
			planes.add(plane);
			// The x value is scaled but y is not. For x=100, offX=20 and i=2, x is
			// (100+40)*1.3076922 ≈ 183.1.
			plane.setPosition((data.getX()+data.getOffX()*i)*1.3076922f, data.getY()+data.getOffY()*i);
			Action actions = GData.getAction(data.getAction());
			plane.addAction(Actions.sequence(Actions.delay(data.getWaitTime()*i), actions));
		}
	}
	public void remove(Plane plane){
		// Compares by identity, so only this exact plane object is removed.
		planes.removeValue(plane, true);
	}
	public void reset(){
		planes.clear();
	}
	public void shootDown(){
		shootDownNum++;
	}
}
