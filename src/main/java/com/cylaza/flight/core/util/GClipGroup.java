/*
 * Extends GLayerGroup with a scissor clip that applies only while its children draw; setClipArea
 * stores the rectangle used on every frame.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A pausable group whose children are drawn only inside a rectangle in the group's own
 * coordinates.
 */
public class GClipGroup extends GLayerGroup {

	private float clipX, clipY, clipWidth, clipHeight;

	public void setClipArea(float x, float y, float width, float height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		// The flush before clipBegin draws what the batch already holds without the clip; the
		// flush before clipEnd makes the children's sprites reach the GPU while the scissor is
		// still on.
		batch.flush();
		// clipBegin returns false for an empty area, as before setClipArea is first called, and
		// then no child is drawn.
		if (clipBegin(clipX, clipY, clipWidth, clipHeight)) {
			super.drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}
}
