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
	
	/**
	 * Up to four regions fill up, down, checked and disabled, and extra ones are ignored. With
	 * none, every state is null.
	 */
	public static Button createButton(TextureRegion... texralist) {
		TextureRegionDrawable[] texrals = new TextureRegionDrawable[4];
		if(texralist != null)
			for(int i = 0 ; i < Math.min(texralist.length, 4); i++) {
				// Later regions replace the copies of the first. With two regions, only down
				// differs.
				texrals[i] = new TextureRegionDrawable(texralist[i]);
				// the first region is the default for every state
				if(i == 0) 
					texrals[1] = texrals[2] = texrals[3] = texrals[0];
			}
		ButtonStyle style = new ButtonStyle();
		style.up = texrals[0];
		style.down = texrals[1];
		style.checked = texrals[2];
		style.disabled = texrals[3];
		return new Button(style);
	}
	
	public static Label createLable(CharSequence chars , Color color) {
		// Each call creates a new flipped font.
		return new Label(chars,new LabelStyle(new BitmapFont(true), color));
	}
}
