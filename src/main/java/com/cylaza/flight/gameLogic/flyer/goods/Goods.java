/*
 * Implements a pickup item that drifts and is later pulled into the user plane and applied to it.
 * A drift action bounces the item inside the play area. A separate absorb sequence waits, then
 * waits until the user is close enough, cancels the drift, flies the item to the user and hands it
 * over. The two actions share the moveAction field, so the range check can cancel whichever drift
 * was installed. The type passed to init picks the animation from a fixed table.
 */
package com.cylaza.flight.gameLogic.flyer.goods;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GAbsorbAction;
import com.cylaza.flight.core.action.exAction.GReflectMoveAction;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 道具
 */
public class Goods extends Flyer {


    /**
     * Indexed directly by the type given to init, so valid types are 0 through 8.
     */
    private static final String[] ANIMATION ={"jinbi06","huoli02","huoli03","zhuanhuan05","jiaxie04","baoxian01","jinbi06","jinbi07","jinbi08"};

    Action absorbAction;
    Action moveAction;

    /**
     * One shared static callback serves every item; it takes the item from the actor argument.
     */
    private static GSimpleAction.ActInterface hitGoodsInterface=new GSimpleAction.ActInterface() {
        @Override
        public boolean act( float delta,Actor actor) {
            Goods goods=(Goods)actor;
            GScene.getUserPlane().hitGoods(goods);
            goods.removeFlyer();
            return false;
        }
    };

    public Goods() {
        hitArea=new int[1][4];
    }

    private static Action checkRange(final UserPlane user,final int range){
        return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
            @Override
            public boolean act( float delta,Actor actor) {
                // While the user is dead or reborning this returns false and takes no other step.
                if (user.getHp()<=0||user.isReborn()) {
                    return false;
                }
                float tempX=user.getX()-actor.getX(),tempY=user.getY()-actor.getY();
                // A range of -1 skips the distance test and cancels the drift at once.
                if (range==-1) {
                    Goods goods=(Goods)actor;
                    goods.removeAction(goods.moveAction);
                    goods.moveAction=null;
                    return true;
                }else if (tempX*tempX+tempY*tempY<=range*range) {
                    Goods goods=(Goods)actor;
                    goods.removeAction(goods.moveAction);
                    goods.moveAction=null;
                    return true;
                }
                return false;
            }
        });
    }

    private static Action hitGoods(){
        return GSimpleAction.simpleAction(hitGoodsInterface);
    }

    /**
     * 添加吸收行为
     * @param time 延迟时间
     * @param range 玩家吸收魔晶的半径
     * @param speed 玩家吸收魔晶的速度
     */
    public void addAbsorbAction(float time,int range,int speed) {
        UserPlane user=GScene.getUserPlane();
        // Order matters: the delay runs first, then the range check, and the absorb flight starts
        // only after that check returns true.
        absorbAction=Actions.sequence(
                Actions.delay(time),
                checkRange(user,range),
                GAbsorbAction.absorb(user,0,-20, speed),
                hitGoods()
        );
        addAction(absorbAction);
    }

    public void addMoveAction(float time,int speed) {
        this.speed=speed;
        // A random heading from 0 to 359 degrees, with a very large duration so the drift does not
        // end on its own.
        degree=MathUtils.random(0, 359);
        duration=9999999;
        moveAction=Actions.sequence(
            Actions.delay(time),
            GReflectMoveAction.reflectMove(this.speed, degree, duration, 0, 0, GMap.PLAY_WIDTH, GMain.screenHeight, null)
        );
        addAction(moveAction);
    }

    @Override
    public void init(int type) {
        super.init(type);
        changeAnimation(ANIMATION[type], "g_0");
        // A 40 by 40 box centered on the item's origin.
        setHitArea(-20, -20, 40, 40);
    }

    public void setHitArea(int x,int y,int width,int height) {
        hitArea[0][0]=x;
        hitArea[0][1]=y;
        hitArea[0][2]=width;
        hitArea[0][3]=height;
    }

    public void addMoveAction(Action action) {
        // Stored so a later range check can remove this action too.
        moveAction=action;
        addAction(moveAction);
    }

}
