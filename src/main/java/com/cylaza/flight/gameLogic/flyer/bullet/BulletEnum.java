package com.cylaza.flight.gameLogic.flyer.bullet;

import com.cylaza.flight.gameLogic.flyer.base.FlyerEnum;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;
import com.cylaza.flight.gameLogic.game.GPool;

/**
 * Each constant fixes its pool cap and a subType that must equal the matching T_ constant below.
 */
public enum BulletEnum implements FlyerType{
	common("common",500,0,CommonBullet.class),
	track("track",50,1,TrackBullet.class),
	speed("speed",500,2,SpeedBullet.class),
	parent("parent",1,3,ParentBullet.class),
	laser("laser",20,4,LaserBullet.class),
	Bomb("bomb",1,5,com.cylaza.flight.gameLogic.flyer.bullet.Bomb.class),
	;
	String name;
	/**数量*/
	int max;
	/**类型*/
	int subType;
	/**实现类*/
	Class classType;
	/**
	 * These values must stay equal to the subtype argument of the constant with the same meaning.
	 */
	public static final int T_COMMON = 0;
	public static final int T_TRACK = 1;
	public static final int T_SPEED = 2;
	public static final int T_PARENT = 3;
	public static final int T_LASER  = 4;
	public static final int T_BOMB  = 5;
	/**
	 * @param name 名称
	 * @param max 最大值
	 */
	private <T> BulletEnum(String name, int max, int subtype, Class<T> classType){
		this.name = name;
		this.max = max;
		subType = subtype;
		this.classType = classType;
		// Each constant passes itself to GPool as it is built, which happens when the enum is
		// first used.
		GPool.get(this);
	}
	
	@Override
	public Class getClassType() {
		return classType;
	}


	@Override
	public FlyerEnum getMainType() {
		return FlyerEnum.BULLET;
	}

	@Override
	public int getPoolMaxSize() {
		return max;
	}
	
	@Override
	public int getSubType() {
		return subType;
	}
}
