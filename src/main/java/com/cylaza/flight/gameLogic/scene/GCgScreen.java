/*
 * Plays a two-scene intro. The first scene (cg1) is shown at once, while the second (cg2) starts
 * hidden, transparent and paused. init loads the atlas and builds both groups in initRes before
 * drawCg fills them, because drawCg needs both the groups and the atlas regions. A tap on either
 * scene or on the skip button calls next, which cross-fades to the second scene and, on a later
 * tap, leaves for the menu screen. dispose clears the ui layer and unloads the atlas.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.transitions.GTransitionRotationScale;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GLayerGroup;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

public class GCgScreen extends GScreen {
	
	/**
	 * cg1 is the first scene and cg2 the second; next reads cg2's visibility to tell which scene
	 * is on screen.
	 */
	GLayerGroup cg1,cg2;
	
	/**
	 * cg2 only becomes visible inside the queued sequence. So the call made while cg2 is hidden
	 * starts the cross-fade, and calls made after the 0.1s delay go to the menu.
	 */
	private void next() {
		
			if(!cg2.isVisible()) {
				cg1.addAction(Actions.fadeOut(0.5f));
				cg2.setPause(false);
				// cg1 fades out over 0.5s while cg2 waits 0.1s, turns visible and fades in over
				// 0.5s, so the two fades overlap from 0.1s to 0.5s.
				cg2.addAction(Actions.sequence(Actions.delay(0.1f),Actions.visible(true),Actions.fadeIn(0.5f)));
			}
			else {
				
				GTransitionRotationScale trs = GTransitionRotationScale.init(0.2f, 0);
				setScreen(GMain.menuScreen(),trs);
			}
	}
	
	@Override
	public void dispose() {
		
		// Removes everything drawCg put on the ui layer before the atlas those images draw from is
		// unloaded.
		GStage.clearLayer(GLayer.ui);
		GTextureAtlas.unloadCgAtlas();
		GMain.setScreenId(-1);
	}
	
	void drawCg()
	{
		final Button goButton = GUI.createButton(GTextureAtlas.cgButtonAtlas.findRegion("skip"));
		// Its right edge sits 10px inside GAME_WIDTH, and its y is screenHeight - 60.
		goButton.setPosition(GMain.GAME_WIDTH-(goButton.getWidth()+10), GMain.screenHeight-60);
		goButton.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event,float x,float y) {
				next();
				
				super.clicked(event, x, y);
			}
			
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Greys the button while it is held; touchUp sets it back to white.
				goButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				goButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		//第一幕
		Actor cgBg = new Image(GTextureAtlas.cgAtlas.findRegion("1"));
		// Centres the image vertically: with a screenHeight of 800 and an image 600 high, y = (800
		// - 600) / 2 = 100.
		cgBg.setPosition(0, (GMain.screenHeight-cgBg.getHeight())/2);
		cg1.addActor(cgBg);
		// The localized text is split on newlines, so each line goes to getWordAction as its own
		// array entry.
		GUITools.getWordAction(GStrRes.cg1.get().split("\n"),Color.WHITE, 0.1f, cg1, 20, GMain.screenHeight-200, 40, 1f);
		GScene.getParticleSystem("ui_ruqin").create(cg1, 240,GMain.screenHeight/2);
		
		cg1.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event,float x,float y) {
				next();
				super.clicked(event, x, y);
			}
		});
		
		//第二幕
		
		Actor cg2Bg = new Image(GTextureAtlas.cgAtlas.findRegion("0"));
		cg2Bg.setPosition(0, (GMain.screenHeight-cg2Bg.getHeight())/2);
		cg2.addActor(cg2Bg);
		GUITools.getWordAction(GStrRes.cg2.get().split("\n"),Color.BLACK, 0.1f, cg2, 20, GMain.screenHeight-180, 40, 1f);
		
		GScene.getParticleSystem("ui_fanji").create(cg2, 240,GMain.screenHeight/2);
		
		// Hidden and at alpha 0 so that next can fade it in; this visibility is also the flag next
		// checks.
		cg2.setVisible(false);
		cg2.setColor(1,1,1,0);
		cg2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y) {
				next();
				super.clicked(event, x, y);
			}
		});
		
		// Added in this order, so cg2 sits above cg1 and the skip button above both scenes.
		GStage.addToLayer(GLayer.ui, cg1);
		GStage.addToLayer(GLayer.ui, cg2);
		GStage.addToLayer(GLayer.ui, goButton);
	}
	
	Action getCg2FadeInAction()
	{
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			
			@Override
			public boolean act(float delta, Actor actor) {
				cg2.setVisible(true);
				cg2.setPause(false);
				cg1.setPause(true);
				return true;
			}
		});
	}
	
	Action getFadeAction()
	{
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			
			@Override
			public boolean act(float delta, Actor actor) {
				cg1.setPause(false);
				cg1.addAction(Actions.fadeIn(0.5f));
				
				return true;
			}
		});
	}
	
	@Override
	public void init() {
		
		// initRes must run first, because drawCg reads cgAtlas and adds actors to cg1 and cg2,
		// which are created there.
		initRes();
		drawCg();
		GMenu.isShowCg = false;
		
		GMain.dialog.hideBannerAd();
	}
	
	void initRes()
	{
		GTextureAtlas.loadCgAtlas();
		
		cg2 = new GLayerGroup();
		// cg2 is created paused, and next unpauses it when the cross-fade starts.
		cg2.setPause(true);
		cg1 = new GLayerGroup();
	}
	
	@Override
	public void run() {
		
	}

}
