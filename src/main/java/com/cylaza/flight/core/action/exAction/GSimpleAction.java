/*
 * Runs a caller-supplied callback each frame as a scene2d Action, passing it the attached actor;
 * instances come from libGDX's Actions pool.
 */
package com.cylaza.flight.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GSimpleAction extends Action {
	public interface ActInterface {
		public boolean act(float delta, Actor actor);
	}
	
	private ActInterface actInterface;
	
	public static GSimpleAction simpleAction(ActInterface actInterface) {
		GSimpleAction action = Actions.action(GSimpleAction.class);
		action.actInterface = actInterface;
		return action;
	}

	@Override
	public boolean act(float delta) {
		// A true result from the callback ends the action.
		return actInterface.act(delta, actor);
	}
}
