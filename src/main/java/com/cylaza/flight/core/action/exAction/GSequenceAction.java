/*
 * A sequence action taken from a GPool. Each given action is appended in order, and the pool is
 * set so the sequence goes back to it when freed.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.cylaza.flight.gameLogic.game.GPool;

/**
 * 顺序动作<br>
 * 使用对象池
 * 
 * 
 */
public class GSequenceAction extends SequenceAction {
	private static GPool<GSequenceAction> pool = GPool.get(GSequenceAction.class, 1000);

	/**
	 * 顺序动作
	 * 
	 * @param actions 动作数组
	 * @return 顺序动作
	 */
	public static GSequenceAction sequence(Action... actions) {
		GSequenceAction action = pool.obtain();
		for (Action a : actions) {
			action.addAction(a);
		}
		action.setPool(pool);
		return action;
	}
}
