/*
 * Lists the bullet kinds, each with a pool cap, a subtype code and the class that implements it.
 * Each constant is handed to GPool.get while it is constructed, which happens when the enum class
 * initialises. Callers read these values through the FlyerType methods, and every kind reports
 * FlyerEnum.BULLET as its main type.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.cylaza.flight.gameLogic.flyer.base.FlyerEnum;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;
import com.cylaza.flight.gameLogic.game.GPool;

/**
 * Each constant fixes its pool cap and its subType, one of the T_ constants below.
 */
public enum BulletEnum implements FlyerType{
	common("common",500,BulletEnum.T_COMMON,CommonBullet.class),
	track("track",50,BulletEnum.T_TRACK,TrackBullet.class),
	speed("speed",500,BulletEnum.T_SPEED,SpeedBullet.class),
	parent("parent",1,BulletEnum.T_PARENT,ParentBullet.class),
	laser("laser",20,BulletEnum.T_LASER,LaserBullet.class),
	/**
	 * The constant named Bomb shadows the class name, so the class has to be fully qualified here.
	 */
	Bomb("bomb",1,BulletEnum.T_BOMB,com.cylaza.flight.gameLogic.flyer.bullet.Bomb.class),
	;
	String name;
	/**数量*/
	int max;
	/**类型*/
	int subType;
	/**实现类*/
	Class classType;
	/**
	 * These compile-time constants are read through qualified names in the constant list above.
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
		// This runs once per constant, during enum class initialisation.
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
