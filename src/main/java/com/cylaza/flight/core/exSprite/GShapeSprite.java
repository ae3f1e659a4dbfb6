/*
 * An actor that draws one rectangle through GShapeTools, using its own size and colour. The
 * rectangle is offset from the actor's position by the values given to createRectangle.
 */
package com.cylaza.flight.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.core.util.GShapeTools;

/**
 * A rectangle in the actor's colour, placed at an offset from the actor's position.
 */
public class GShapeSprite extends Actor {

	/**
	 * One scratch colour shared by every instance and overwritten at each draw, so no Color is
	 * made per frame.
	 */
	private static final Color color = new Color();
	private boolean filled;
	private float rectX, rectY;

	public void createRectangle(boolean filled, float x, float y, float width, float height) {
		this.filled = filled;
		rectX = x;
		rectY = y;
		setSize(width, height);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		color.set(getColor()).a *= parentAlpha;
		GShapeTools.drawRectangle(batch, color, getX() + rectX, getY() + rectY, getWidth(), getHeight(), filled);
	}
}
