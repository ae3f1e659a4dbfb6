/*
 * Sets up a friendly wing plane. init(id, isFlip) takes a zero-based level, sets the attack from
 * play data, picks the animation and shooter set by level, mirrors the plane, and places every
 * shooter at y -20.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GShooterData;

public class WingPlane extends Plane {

	public WingPlane(){
		hitArea=new int[1][4];
	}
	
	/**
	 * @param id:僚机等级，从0开始
	 * @param isFlip:是否水平翻转，同时决定1级僚机使用的射击配置
	 */
	public void init(int id,boolean isFlip){
		init(id);
	
		isFriend=true;
	
		// Levels become one-based from here, so id 0 gives the animation "wing1" and the level-1
		// shooter file.
		id++;
		
		setAttack(GPlayData.getWingAttack());
				
		changeAnimation("wing"+id,"g_0");
		
		String file;
		// Only level 1 has separate shooter files for each side, chosen by isFlip; other levels
		// use "liao" plus the level.
		if(id==1)
			file="liao1"+(isFlip?"zuo":"you");
		else
			file="liao"+id;

		initShooter(GShooterData.getShooters(file));
		
		flip(isFlip,false);
		
		for(int i=0;i<shooters.size;i++){
			shooters.get(i).setY(-20);
		}
	}
}
