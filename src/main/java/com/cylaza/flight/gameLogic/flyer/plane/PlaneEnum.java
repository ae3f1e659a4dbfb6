/*
 * Lists the plane kinds. Each kind pairs a name string with a pool size limit, a subtype code and
 * the class to create. Every constant reports `FlyerEnum.PLANE` as its main type and passes itself
 * to `GPool.get` when the enum is loaded.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.cylaza.flight.gameLogic.flyer.base.FlyerEnum;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;
import com.cylaza.flight.gameLogic.game.GPool;

public enum PlaneEnum implements FlyerType{
	user ("主机",1,PlaneEnum.T_USER,UserPlane.class),
	/**
	 * Enemies allow up to 50 pooled instances; the user plane and boss allow 1.
	 */
	enemy("小兵",50,PlaneEnum.T_ENEMY,EnemyPlane.class),
	boss ("BOSS",1,PlaneEnum.T_BOSS,Boss.class),
	wing("僚机",6,PlaneEnum.T_WING,WingPlane.class),

    bomb("保险飞机",8,PlaneEnum.T_BOMB,BombPlane.class);
	String name;
	int max;
	int subType;
	Class classType;
	/**
	 * These subtype codes can be used inside the constant arguments because they are compile-time
	 * constants.
	 */
	public static final byte T_USER=0;
	public static final byte T_ENEMY=1;
	public static final byte T_BOSS=2;
	public static final byte T_WING=3;


    public static final byte T_BOMB=4;
    
	private <T> PlaneEnum(String name,int max,int subType,Class<T> classType){
		this.name=name;
		this.max=max;
		this.subType=subType;
		this.classType=classType;
		// Runs once for each constant, during enum class initialisation.
		GPool.get(this);
	}
	@Override
	public Class getClassType() {
		return classType;
	}
	@Override
	public FlyerEnum getMainType(){
		return FlyerEnum.PLANE;
	}
	@Override
	public int getPoolMaxSize(){
		return max;
	}
	@Override
	public int getSubType() {
		return subType;
	}
	
}
