/*
 * Rectangle drawing for any Batch that has been begun. It stretches a lazily made white region and
 * tints it with the batch colour.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

/**
 * Draws plain shapes into a begun Batch with a tinted 1x1 white texture; the batch colour is
 * restored afterwards.
 */
public class GShapeTools {

	private static TextureRegion white;

	/**
	 * The region is created on first use, which needs a GL context, and is reused for every shape
	 * after that. The texture is managed, so libGDX can rebuild it after the context is lost.
	 */
	private static TextureRegion getWhite() {
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new TextureRegion(new Texture(new PixmapTextureData(pixmap, null, false, false, true)));
		}
		return white;
	}

	public static void drawRectangle(Batch batch, Color color, float x, float y, float width, float height, boolean filled) {
		drawRectangle(batch, color, x, y, width, height, 0, 0, 0, filled);
	}

	/**
	 * The origin is relative to (x, y); an outline is four one-pixel edges turned about the same
	 * origin.
	 */
	public static void drawRectangle(Batch batch, Color color, float x, float y, float width, float height, float originX,
			float originY, float rotation, boolean filled) {
		// The colour is saved as the packed float so that the exact previous tint is restored at
		// the end.
		float oldColor = batch.getPackedColor();
		batch.setColor(color);
		TextureRegion region = getWhite();
		if (filled) {
			batch.draw(region, x, y, originX, originY, width, height, 1, 1, rotation);
		} else {
			batch.draw(region, x, y, originX, originY, width, 1, 1, 1, rotation);
			// Each edge shifts its origin by its own offset so that all four edges turn about the
			// same point. For example, with y=20, height=40 and originY=20, the bottom edge sits
			// at y=59 with origin -19, so its pivot stays at 40.
			batch.draw(region, x, y + height - 1, originX, originY - height + 1, width, 1, 1, 1, rotation);
			batch.draw(region, x, y, originX, originY, 1, height, 1, 1, rotation);
			batch.draw(region, x + width - 1, y, originX - width + 1, originY, 1, height, 1, 1, rotation);
		}
		batch.setPackedColor(oldColor);
	}
}
