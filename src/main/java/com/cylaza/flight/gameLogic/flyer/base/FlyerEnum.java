/*
 * Top-level flyer categories (planes, bullets and goods), each pairing a Chinese display label
 * with its implementing class.
 */
package com.cylaza.flight.gameLogic.flyer.base;

import com.cylaza.flight.gameLogic.flyer.bullet.Bullet;
import com.cylaza.flight.gameLogic.flyer.goods.Goods;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;

/**
 * 飞行物类别
 *
 */
public enum FlyerEnum {

    PLANE("飞机", Plane.class),
    BULLET("子弹", Bullet.class),
    GOODS("道具", Goods.class),
    ;
    String name;
    Class classType;

    <T> FlyerEnum(String name, Class<T> classType) {
        this.name = name;
        this.classType = classType;
    }
}
