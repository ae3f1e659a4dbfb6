/*
 * A pooled action whose setPool call lets it go back to the pool once freed; it keeps running
 * until the Flyer actor's removeFlyer returns true.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.game.GPool;

/**
 * 移除飞行器的动作
 */
public class GRemoveFlyerAction extends Action {
	static GPool<GRemoveFlyerAction> pool = GPool.get(GRemoveFlyerAction.class, 1000);

	public static GRemoveFlyerAction removeFlyer() {
		GRemoveFlyerAction remove = pool.obtain();
		remove.setPool(pool);
		return remove;
	}

	@Override
	public boolean act(float delta) {
		return ((Flyer) actor).removeFlyer();
	}
}
