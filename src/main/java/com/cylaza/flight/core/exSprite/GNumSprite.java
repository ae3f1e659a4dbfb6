/*
 * An actor that draws a number glyph by glyph. The constructor cuts the strip into one cell per
 * character, and setNum stores the text and sizes the actor to it. draw places each known
 * character left to right from the box corner the anchor picks. Height is the strip's height;
 * width follows the text.
 */
package com.cylaza.flight.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A number drawn from a strip of equal cells "0123456789" followed by the sign's characters.
 * The anchor tells which point of the text box the position stands for, on a 3x3 grid counted
 * down each column: anchor / 3 is 0 left, 1 centre, 2 right; anchor % 3 is 0 top, 1 middle, 2
 * bottom. So 0 is the top-left, 4 the centre and 6 the top-right.
 */
public class GNumSprite extends Actor {

	private final TextureRegion[] cells;
	private final String chars;
	private final float cellWidth;
	private final int spacing;
	private int anchor;
	private String num;

	public GNumSprite(TextureRegion digits, int num, int spacing) {
		this(digits, num, "", spacing, 0);
	}

	public GNumSprite(TextureRegion digits, int num, int spacing, byte anchor) {
		this(digits, num, "", spacing, anchor);
	}

	public GNumSprite(TextureRegion digits, int num, String sign, int spacing, int anchor) {
		this(digits, String.valueOf(num), sign, spacing, anchor);
	}

	public GNumSprite(TextureRegion digits, String num, String sign, int spacing, int anchor) {
		chars = "0123456789" + sign;
		cells = new TextureRegion[chars.length()];
		// The strip is split evenly among all characters: with sign "+-" there are 12 cells, so a
		// 240-pixel strip gives 20-pixel cells.
		cellWidth = digits.getRegionWidth() / (float) cells.length;
		// Cut by texture coordinates, so a region loaded flipped keeps its flip.
		float cellU = (digits.getU2() - digits.getU()) / cells.length;
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new TextureRegion(digits.getTexture(), digits.getU() + i * cellU, digits.getV(),
					digits.getU() + (i + 1) * cellU, digits.getV2());
		}
		this.spacing = spacing;
		this.anchor = anchor;
		setHeight(digits.getRegionHeight());
		setNum(num);
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setNum(int num) {
		setNum(String.valueOf(num));
	}

	/**
	 * Characters outside the strip are skipped; the width is that of the drawn text.
	 */
	public void setNum(String num) {
		// The same text skips the recount; the first call always runs because num starts null.
		if (num.equals(this.num)) {
			return;
		}
		this.num = num;
		int count = 0;
		for (int i = 0; i < num.length(); i++) {
			if (chars.indexOf(num.charAt(i)) >= 0) {
				count++;
			}
		}
		// Glyphs plus the gaps between them: 3 glyphs of 20 with spacing 2 give 3 * 20 + 2 * 2 =
		// 64.
		setWidth(count == 0 ? 0 : count * cellWidth + (count - 1) * spacing);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The batch colour is set once for all glyphs, with parentAlpha folded into alpha.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The anchor moves the box off the position by none, half or all of its size: anchor 4 on
		// a 64 by 30 box starts at x - 32, y - 15.
		float left = getX() - anchor / 3 * getWidth() / 2;
		float top = getY() - anchor % 3 * getHeight() / 2;
		float x = 0;
		for (int i = 0; i < num.length(); i++) {
			// Characters outside the strip take no space here either, matching the width setNum
			// measured.
			int index = chars.indexOf(num.charAt(i));
			if (index >= 0) {
				// Each glyph turns and scales about the origin of the whole text box.
				batch.draw(cells[index], left + x, top, getOriginX() - x, getOriginY(), cellWidth, getHeight(),
						getScaleX(), getScaleY(), getRotation());
				x += cellWidth + spacing;
			}
		}
	}
}
