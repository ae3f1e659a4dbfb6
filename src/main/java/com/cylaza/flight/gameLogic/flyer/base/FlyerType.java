/*
 * Describes a pooled flyer kind; createFlyer passes it to GPool to pick the pool.
 */
package com.cylaza.flight.gameLogic.flyer.base;

public interface FlyerType<T> {

    /**
     * 获取对象类型
     */
    Class<T> getClassType();

    /**
     * 获取大类
     */
    FlyerEnum getMainType();

    int getPoolMaxSize();

    /**
     * 获取子类
     * @return
     */
    int getSubType();
}
