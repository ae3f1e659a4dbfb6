/*
 * Builds scene2d buttons and labels from bare regions and colors, without a Skin.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GUI {
	
	public static Button createButton(TextureRegion... regions) {
		// Only the first four regions are used; with null or no regions, every state stays null.
		TextureRegionDrawable[] drawables = new TextureRegionDrawable[4];
		if(regions != null)
			for(int i = 0 ; i < Math.min(regions.length, 4); i++) {
				// Later regions overwrite down, checked and disabled in that order; for example,
				// two regions give region 1 for down and region 0 for the other states.
				drawables[i] = new TextureRegionDrawable(regions[i]);
				// the first region is the default for every state
				if(i == 0) 
					drawables[1] = drawables[2] = drawables[3] = drawables[0];
			}
		ButtonStyle style = new ButtonStyle();
		style.up = drawables[0];
		style.down = drawables[1];
		style.checked = drawables[2];
		style.disabled = drawables[3];
		return new Button(style);
	}
	
	public static Label createLabel(CharSequence chars , Color color) {
		// Each label gets its own new BitmapFont, using the built-in font flipped for a y-down
		// camera.
		return new Label(chars,new LabelStyle(new BitmapFont(true), color));
	}
}
