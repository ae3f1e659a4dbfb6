/*
 * Runs the gameplay screen: init wires the map, scene and play UI to this screen, and run advances
 * them in that order each frame unless the game is paused. Touch drags become relative plane moves
 * with the camera following, and release stops the plane. dispose tears the game down, logs the
 * heap freed by disposing particle systems, then sets the particles up again for later screens.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

public class GMainScene extends GScreen {

	GMap map;
	GPlayUI ui;
	GParticleSystem ps;
	Image bg;
	Image role;
	/**
	 * Last position for each pointer index; setDown ignores indices 10 and up, and drags on them
	 * return early.
	 */
	private static float [] downX=new float[10];
	private static float [] downY=new float[10];
	float offX;
	float offY;
	private void setDown(int pointer,float x,float y)
	{
		if (pointer<downX.length)
		{
			downX[pointer]=x;
			downY[pointer]=y;			
		}
	}

	@Override
	public void dispose() {
		GScene.getUserPlane().stopShoot();
		map.destroy();
		GScene.free();
		ui.destroy();
		ps=null;
       
        System.gc();
        // The heap is measured around disposeAll; the difference is printed in KB.
        long preMemory=Gdx.app.getJavaHeap();
        GParticleSystem.disposeAll();
        System.gc();
        long currentMemory=Gdx.app.getJavaHeap();
        System.out.println("________________heap : "+(preMemory-currentMemory)/1024);
        
        // Loading and scene particles are set up again after disposeAll so later screens can use
        // them.
        GScene.initLoadingParticle();
		GScene.initParticles();
	}
	
	@Override
	public void init() {
		map = GMap.getMap();
		map.init(this);
		GScene.init(this);
		ui = GPlayUI.getUI();
		ui.init(this);
		
	}
	
	@Override
	public boolean gKeyDown(int keycode) {
		return true;
	}

	@Override
	public boolean gKeyUp(int keycode) {
		return false;
	}


	@Override
	public boolean gTouchDown(int x, int y, int pointer, int button) {
		// A touch is recorded only with user control on, no pause and no rebirth, and returns true
		// to consume it.
		if (!GScene.isUserCtrl() || GScene.isGamePause() || GScene.getUserPlane().isReborn()) return false;
		setDown(pointer, x, y);
		return true;
	}
	
	public void pause() {
		GPlayUI.initPause();
		super.pause();
	}
	
	public void resume() {
		// resume is passed on only when teachGroup exists and is attached to a parent.
		if (GMenu.teachGroup != null && GMenu.teachGroup.getParent() != null) {
			super.resume();
		}
	}

	@Override
	public void gTouchDragged(int x, int y, int pointer) {
		super.gTouchDragged(x, y, pointer);
		if (pointer>=downX.length) return;
        // Offset since the previous event, read before setDown overwrites it; only x is scaled, by
        // PLAY_WIDTH / GAME_WIDTH.
        float offX = (x-downX[pointer])*GMap.PLAY_WIDTH/GMain.GAME_WIDTH;
        float offY = y-downY[pointer];

		// The position is stored before the control checks, so a drag that goes on after control
		// returns measures from the latest event.
		setDown(pointer, x, y);
		if (!GScene.isUserCtrl() || GScene.isGamePause()) return;
		UserPlane userPlane = GScene.getUserPlane();
		if(userPlane.isReborn())return;
		userPlane.move(offX,offY);
		//镜头跟随主角
		if (!GScene.isBonusMode() ) 
		{
			GScene.moveCamera(userPlane);
		}	
	}

	@Override
	public void gTouchUp(int x, int y, int pointer, int button) {
		if (!GScene.isUserCtrl() || GScene.getUserPlane().isReborn()) return;
		// Release stops the plane without checking pause.
		GScene.getUserPlane().move(0, 0);
	}


	@Override
	public void run() {
		if(!GScene.isGamePause()){
			map.run();
			GScene.run();
			ui.run();
		}
	}

	
}
