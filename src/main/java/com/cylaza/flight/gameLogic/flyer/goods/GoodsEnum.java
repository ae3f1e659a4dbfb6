/*
 * Declares the single pool type for pickup items and the class the pool creates for it, Goods,
 * under the GOODS main type.
 */
package com.cylaza.flight.gameLogic.flyer.goods;

import com.cylaza.flight.gameLogic.flyer.base.FlyerEnum;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;
import com.cylaza.flight.gameLogic.game.GPool;

/**
 * 道具标志类
 */
public enum GoodsEnum implements FlyerType {
	goods("goods", GoodsEnum.T_GOODS, Goods.class);

	public static final byte T_GOODS=0,T_CRYSTAL=1;
	String name;
	int subType;
	Class classType;

	<T>GoodsEnum(String name,int subType,Class<T> classType) {
		this.name=name;
		this.subType=subType;
		this.classType=classType;
		// Each constant registers itself with the pool while the enum is being initialized.
		GPool.get(this);
	}

	@Override
	public Class getClassType() {
		return classType;
	}

	@Override
	public FlyerEnum getMainType() {
		return FlyerEnum.GOODS;
	}

	@Override
	public int getPoolMaxSize() {
		// Caps the goods pool at 300 objects.
		return 300;
	}

	@Override
	public int getSubType() {
		return subType;
	}

}
