/*
 * Base for transitions that draw a blend of the outgoing and incoming screen textures over a set
 * duration.
 */
package com.cylaza.flight.core.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class GTransition {

	public float duration;

	public abstract void render(Batch batch, Texture preScreen, Texture nexScreen, float delta);

}
