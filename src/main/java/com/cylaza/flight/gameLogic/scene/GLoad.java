/*
 * Shows the loading screen and drives it with a per-frame update service whose byte state and
 * timer decide each step. The no-argument flow runs at startup: it queues every atlas and sound,
 * shows a logo (with an optional start screen and login), fades a black mask, shows a percentage
 * and a tip, then sets up game data and switches to the cg or menu screen. The loadType flow fades
 * the mask, switches to the load screen, loads what that mode needs, then switches to that mode's
 * screen. Both flows share the static group, mask, number, tip and particle, and call setScreen on
 * me, the last constructed GLoad.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.GActionScript;
import com.cylaza.flight.core.exSprite.GNumSprite;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.core.util.GRes;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsEnum;
import com.cylaza.flight.gameLogic.game.GData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GShooterData;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/** 游戏读取场景 */
public class GLoad extends GScreen {
	/**
	 * These statics are shared by both loading flows. The no-argument flow must run first, because
	 * it creates loadingMask, progressNum and loadingParticle.
	 */
	static Group progressBar;
	/**
	 * Percentage sprite built in BEGIN from ui/load_num.pack; it is added to loadingGroup for each
	 * load and removed 0.8 s after loading ends.
	 */
	static GNumSprite progressNum;
	/**
	 * Full-screen rectangle whose alpha is stepped each frame to fade in before loading and fade
	 * out after it.
	 */
	static GShapeSprite loadingMask;
	static GParticleSprite loadingParticle;
	/**
	 * Logo particle shown from LOGO1 or login success until LOGO2 ends, when it is disposed and
	 * set to null.
	 */
	private static GParticleSprite logo1;
	/**
	 * Set by the constructor and cleared in dispose; loadingComplete and the startup LOAD_OVER
	 * step switch screens through it.
	 */
	private static GLoad me;
	/**
	 * Holds the mask, particle, number and tip; it is moved between the top and ui layers as
	 * loading goes on.
	 */
	static Group loadingGroup=new Group();
 	/**
 	 * Each name is queued with loadSound in BEGIN and passed to GSound.initSound once startup
 	 * loading is done.
 	 */
 	static final String[] soundName = {
			"bomb.ogg",
			"transform.ogg",
			"boom_l.ogg",
			"boom_m.ogg",
			"boom_s.ogg",
			"boom_user.ogg",
			"shield.ogg",
			"life.ogg",
			"powerup.ogg",
			"crystal.ogg",
			"laser.ogg",
			"warning.ogg",
			"rush.ogg",
			"boss_transform.ogg",
			"score.ogg",
			"entry.ogg",
			"mission_start.ogg",
			"mission_complete.ogg",
			"crash.mp3",
			"levelmax1.ogg",
			"levelmax2.ogg",
			"bullet1.ogg",
			"bullet2.ogg",
			"back.ogg",
			"sure.ogg",
			"planebigtosmall.ogg",
			"select.ogg",
			"logo.ogg",
			"button.ogg",
			"platrate.ogg",
			"pause.mp3",
			"word.ogg",
			"count.ogg",
			"unlockrank.ogg",
	};
	/**
	 * Each entry gets ".pack" appended and is queued as a texture atlas in BEGIN.
	 */
	static final String[] textureName = {
		"air",
		"boss1",
		"boss10",
		"boss11",
		"boss12",
		"boss1-ef",
		"boss2",
		"boss3",
		"boss4",
		"boss5",
		"boss6",
		"boss7",
		"boss8",
		"boss9",
		"bossair1",
		"bossair10",
		"bossair2",
		"bossair4",
		"diji02",
		"liaoji2",
		"liaoji3",
		"p/particleAtlas0",
		"p/particleAtlas1",
		"player1",
		"player2",
		"player3",
		"sparks1",
		"sucai",
		"transform1",
		"transform2",
		"transform3",
		"wing1",
		"zuheji",
	};
	/**
	 * One of tips1 to tips6 is picked at random for each load.
	 */
	static Image tipImg;
	Label loadLabel;
	GNumSprite numSprite;
	/**
	 * LOGO1 waits this long; the loadType flow's LOAD_OVER waits ten times it, 1 s.
	 */
	public static final float LOGO1_TIME = 0.1f;
	/**
	 * loadType values: MENU2RANK and SELECT_PLANE also load shooter data, and all four pick the
	 * screen shown when loading ends.
	 */
	public static final int MENU2RANK = 0;
	public static final int BOSSMODE = 1;
	public static final int RANKMODE = 2;
	public static final int SELECT_PLANE = 3;
	static final Color color =  Color.BLACK;
	static GStage.GUpdateService loadService;
	static final boolean showLogo=false;
	/**
	 * Registers the new screen as me, so later screen switches go through it.
	 */
	public GLoad() {
		me = this;
	}
	/**初始化缓存*/
	private static void initLoading(int loadType) {
		// Queues mode resources before the service's first update; SELECT_PLANE and unknown types
		// queue nothing here.
		switch (loadType) {
		case MENU2RANK:
			GMap.initRank();
			GPlayUI.initRes();
			break;
		case BOSSMODE:
			GSelectBoss.loadRes();
			break;
		case RANKMODE:
			GSelectRank.loadRes();
			break;
		default:
			break;
		}
	}
	public static Group initLoadingGroup(final int loadType,final GScreen screen) {
		final int halfHeight=GMain.screenHeight/2;
		// States run TO_LOAD (fade in), LOADING (pump the loader), LOAD_OVER (fade out, then
		// switch screen).
		loadService = new GStage.GUpdateService() {
			public static final byte LOAD_OVER = 2;
			public static final byte LOADING = 1;
			public static final byte TO_LOAD = 0;
			byte loadStatus = 0;
			float time = 0;
			// Resetting time makes each state's timer start from zero.
			private void setLoadStatus(byte loadStatus) {
				this.loadStatus = loadStatus;
				time = 0;
			}
			public boolean update(float deltaTime) {
				switch (loadStatus) {
					case TO_LOAD:{
						// Until 1 s the mask alpha equals time, e.g. 0.5 s gives alpha 0.5; at
						// full opacity the screen is switched behind it.
						if (time>=1) 
						{
							setLoadStatus(LOADING);								
							TextureAtlas tipsAtlas=GAssetsManager.getTextureAtlas("ui/tips.pack");
							tipImg=new Image(tipsAtlas.findRegion("tips"+MathUtils.random(1, 6)));
							tipImg.setPosition(240-tipImg.getWidth()/2, halfHeight+150);//居中显示
							// The group is detached before the screen change and added to the top
							// layer after it, so it is shown over the load screen.
							loadingGroup.remove();
							loadingMask.setColor(Color.BLACK);
							screen.setScreen(GMain.loadScreen());
							loadingGroup.addActor(progressNum);
							progressNum.setNum("0%");
							loadingGroup.addActor(tipImg);
							GStage.addToLayer(GLayer.top, loadingGroup);

							switch(loadType){
							case GLoad.MENU2RANK :
								GShooterData.loadEnemyShooter();
								break;
							case GLoad.SELECT_PLANE:
								GData.loadAnimation(GData.animation);
								GShooterData.loadUserShooter();
								break;
							}
						}
						else loadingMask.setColor(0, 0, 0, time/1);
						break;
					}
					case LOADING:{	
						// Advances asset loading one step per frame; the progress is truncated to
						// an int before display.
						GAssetsManager.update(); 
						int progress =  (int)GAssetsManager.getProgress();
						progressNum.setNum(progress+"%");
						if (GAssetsManager.isFinished()) {
							//加载结束
							setLoadStatus(LOAD_OVER);
							// Actions.sequence runs its children in order: wait 0.8 s, then remove
							// progressNum from its parent.
							ParallelAction parallelAction=Actions.sequence();
							parallelAction.addAction(Actions.delay(0.8f));
							parallelAction.addAction(Actions.removeActor());
							progressNum.addAction(parallelAction);
							GStage.addToLayer(GLayer.ui, loadingGroup);
				
						}
						break;
					}
					case LOAD_OVER:{
						// For 1 s the mask alpha falls as 1 - time; then the shooters are built
						// from the loaded assets and the loading actors are cleared before the
						// screen switch.
						if(time>LOGO1_TIME*10){
							//加载第二场景
							switch (loadType) {
							case GLoad.MENU2RANK:
								GShooterData.initEnemyShooter();
								break;
							case GLoad.SELECT_PLANE:
								GShooterData.initUserShooter();
								GScene.createRoles();
								break;
							}
							loadingParticle.free();
							tipImg.remove();
							loadingGroup.remove();
							loadingComplete(loadType);
							// The only place this service returns true; every other frame returns
							// false.
							return true;
						}
						else loadingMask.setColor(0, 0, 0, 1-time/1);
						break;
					}
				}
				// Time advances after the state logic, also in the frame a state was entered.
				time+=deltaTime;
				return false;
			} 
		};
		// Starts fully transparent so TO_LOAD can fade it in.
		loadingMask.setColor(0, 0, 0, 0.0f);
		loadingGroup.addActor(loadingMask);
		GStage.addToLayer(GLayer.top, loadingGroup);
		initLoading(loadType);
		// Looping particle at x 240, 50 below mid-screen, freed in LOAD_OVER.
		loadingParticle = GScene.addParticle("loading",loadingGroup, 240, halfHeight-50,false);
		loadingParticle.setLoop(true);
		GStage.registerUpdateService("loadService", loadService);
		GMain.dialog.showBannerAd(1);

		return loadingGroup;
	}
	
	/**
	 * Startup flow: BEGIN, LOGO1, then DEFAULT (waiting for login) or LOGO2, then TO_LOAD, LOADING
	 * and LOAD_OVER.
	 */
	public static Group initLoadingGroup() {
		final int halfHeight=GMain.screenHeight/2;
		// The mask is built once, GAME_WIDTH by screenHeight, and reused by later loads.
		if (loadingMask==null) {
			loadingMask = new GShapeSprite();
			loadingMask.createRectangle(true,0, 0, GMain.GAME_WIDTH, GMain.screenHeight);
		}
		loadingMask.setColor(0, 0, 0, 0.0f);
		loadingGroup.addActor(loadingMask);
		loadService = new GStage.GUpdateService() {
			public static final byte BEGIN =-3;
			public static final byte LOGO1 =-2;
			public static final byte LOGO2 =-1;
			public static final byte TO_LOAD = 0;
			public static final byte LOADING = 1;
			public static final byte LOAD_OVER = 2;
			// No case matches DEFAULT, so it only adds to time until login success sets LOGO2.
			public static final byte DEFAULT = -99;
			byte loadStatus= BEGIN;
			float time = 0;
			// Turns the eScript.json file into a GActionScript; dbAssetLoad ignores its file,
			// calls GData.loadDB and returns true.
			GAssetsManager.GDataAssetLoad actionAssetLoad = new GAssetsManager.GDataAssetLoad() {
				@Override
				public Object load(String assetName, FileHandle file) {
					return new GActionScript(file);
				}
			};
			GAssetsManager.GDataAssetLoad dbAssetLoad = new GAssetsManager.GDataAssetLoad() {
				@Override
				public Object load(String assetName, FileHandle file) {
					GData.loadDB();
					return true;
				}
			};
			private void setLoadStatus(byte loadStatus) {
				this.loadStatus = loadStatus;
				time = 0;
			}
			public boolean update(float deltaTime) {
				switch (loadStatus) {
					// Runs on the first update: builds the number and tip from atlases fetched
					// directly, queues every atlas and sound, and sets the mask to opaque black.
					case BEGIN:{
						GScene.initLoadingParticle();
						TextureAtlas numAtlas=GAssetsManager.getTextureAtlas("ui/load_num.pack");
						progressNum=new GNumSprite(numAtlas.findRegion("3"), "0%", "%", -5, 4);
						TextureAtlas tipsAtlas=GAssetsManager.getTextureAtlas("ui/tips.pack");
						tipImg=new Image(tipsAtlas.findRegion("tips"+MathUtils.random(1, 6)));
						GSound.initSound("kuai.ogg");
						GScene.initParticles("logox", "p/logox.p", "p/logox.pack");
						for(String name:textureName){
							GAssetsManager.loadTextureAtlas(name+".pack");
						}
						for(String name:soundName){
							GAssetsManager.loadSound(name);
						}
						setLoadStatus(LOGO1);
						loadingMask.setColor(color);
						break;
					}
					case LOGO1:{
						// Keeps the loader running while waiting LOGO1_TIME.
						GAssetsManager.update();
						if(time>=LOGO1_TIME) {
							// In this branch a start screen is built and progress waits in DEFAULT
							// until login succeeds.
							if (GMain.isCADPA){
								setLoadStatus(DEFAULT);
								//设置切换按钮
								Actor button =GUI.createButton(GAssetsManager.getTextureRegion("12+.png"));
								button.setWidth(64);
								button.setHeight(83);
								button.setPosition(GMain.GAME_WIDTH - button.getWidth()-20 , 20);
								button.addListener(new ClickListener(){
									@Override
									public void clicked(InputEvent event, float x,
											float y) {
										GSound.playSound("button.ogg");
										GMain.dialog.showCADPA();
										super.clicked(event, x, y);
									}
								});
								Image img=new Image(GAssetsManager.getTextureRegion("copyright.png"));
								img.setPosition(240-img.getWidth()/2, GMain.screenHeight-img.getHeight()-20);
								img.setOrigin(img.getWidth()/2,img.getHeight()/2);

								Image img2=new Image(GAssetsManager.getTextureRegion("start.png"));
								img2.setPosition(240-img2.getWidth()/2, GMain.screenHeight/2+300);
								img2.setOrigin(img2.getWidth()/2,img2.getHeight()/2);
								ScaleToAction scale1=Actions.scaleTo(1.05f, 1.05f,1);
								ScaleToAction scale2=Actions.scaleTo(0.95f, 0.95f,1);
								// repeat(-1, ...) loops forever, scaling to 1.05 then 0.95 over 1
								// s each.
								img2.addAction(Actions.repeat(-1, Actions.sequence(scale1,scale2)));

								final Group group=new Group();
								group.setWidth(GMain.GAME_WIDTH);
								group.setHeight(GMain.screenHeight);

								// Full-screen actor, so a tap anywhere starts login; the button is
								// added after it and sits above it.
								Actor touchActor=new Actor();
								touchActor.setWidth(GMain.GAME_WIDTH);
								touchActor.setHeight(GMain.screenHeight);
								touchActor.setPosition(0, 0);
								touchActor.addListener(new ClickListener(){
									@Override
									public void clicked(InputEvent event, float x,
											float y) {
										GSound.playSound("button.ogg");
										// cancel and failure do nothing, leaving DEFAULT so the
										// user can tap again.
										GMain.dialog.login(new DialogIntereface.Callback(){
											@Override
											public void cancel() {
											}
											@Override
											public void failure(int code, String message) {
											}
											@Override
											public void success() {
												group.remove();
												logo1 = GScene.addParticle("logox", loadingGroup, 240, halfHeight-50,false);
												setLoadStatus(LOGO2);//登陆后操作	
											}
										});
										super.clicked(event, x, y);
									}
								});
								GScene.addParticle("logox", group, 240, halfHeight-50,true);
								group.addActor(img);
								group.addActor(img2);
								group.addActor(touchActor);
								group.addActor(button);
								loadingGroup.addActor(group);
							} else {
								setLoadStatus(LOGO2);								
								logo1 = GScene.addParticle("logox", loadingGroup, 240, halfHeight-50,false);
							}
							loadingMask.setColor(color);

						}
						break;
					}
					case LOGO2:{
						GAssetsManager.update();
						// Waits at least 1 s and until every queued atlas and sound is done, then
						// sets up the progress view and queues the font, music, scripts, database
						// and particles that LOADING reports on.
						if(time>=1 && GAssetsManager.isFinished()) {
							logo1.dispose();
							logo1.remove();							
							logo1=null;
							GAssetsManager.unloadSound("kuai.ogg");
							setLoadStatus(TO_LOAD);
							loadingGroup.addActor(progressNum);
							progressNum.setPosition(240, halfHeight-50);
							loadingGroup.addActor(tipImg);
							tipImg.setPosition(240-tipImg.getWidth()/2, halfHeight+150);//居中显示
							loadingParticle = GScene.addParticle("loading",loadingGroup, 240, halfHeight-50,false);
							loadingParticle.setLoop(true);
							GAssetsManager.loadBitmapFont("zx.fnt");
							GAssetsManager.loadMusic("bgm_menu.ogg");
			    	        GAssetsManager.loadGameData(GRes.getActionPath("eScript.json"), actionAssetLoad);
			    	        GAssetsManager.loadGameData(GRes.getDataPath("db"), dbAssetLoad);
							GScene.loadParticles();
							GMain.dialog.showBannerAd(1);
						}				
						break;
					}
					case TO_LOAD:{
						// The mask alpha rises from 0 to 1 over 1 s.
						if (time>=1) 
						{
							setLoadStatus(LOADING);								
							loadingMask.setColor(color);
						}
						else loadingMask.setColor(0, 0, 0, time/1);
						break;
					}

					case LOADING:{
						GAssetsManager.update();
						int progress =  (int)GAssetsManager.getProgress();
						progressNum.setNum(progress+"%");
						if (GAssetsManager.isFinished()) {
							//加载结束
							setLoadStatus(LOAD_OVER);
							ParallelAction parallelAction=Actions.sequence();
							parallelAction.addAction(Actions.delay(0.8f));
							parallelAction.addAction(Actions.removeActor());
							progressNum.addAction(parallelAction);
						}
						break;
					}
					case LOAD_OVER:{
						// 1.2s leaves the 0.8s removal of progressNum time to finish.
						if(time>=1.2f)
						{
							//加载第二场景
							GScene.initParticles();
							
							// Data is set up from the finished assets, and the sounds are
							// registered, before the loading actors are removed and the screen
							// changes.
							GData.initActionScript("eScript.json");
							GScene.initParticles("center","p/center.p","p/center.pack");
							GUITools.bitFont = GAssetsManager.getBitmapFont("zx.fnt");
							GRecord.readRecord(0,null);
							GPlayData.updatePlayData();
							initSound() ;
							loadingParticle.free();
							tipImg.remove();
							loadingGroup.remove();
							// GMenu.isShowCg chooses the cg screen over the menu.
							if(GMenu.isShowCg){
								me.setScreen(GMain.cgScreen());
							}else{
								me.setScreen(GMain.menuScreen());
							}
							//确保GoodsEnum已初始化
							GoodsEnum.goods.getClass();
							GMain.dialog.checkGift();
							return true;
						}
						else loadingMask.setColor(0, 0, 0, 1-time/1);
						
						break;
					}
				}
				time+=deltaTime;
				return false;
			} 
		};
		GStage.registerUpdateService("loadService", loadService);
		return loadingGroup;
	}
	private static void initSound() {
		for(String name:soundName){
			GSound.initSound(name);
		}
	}
	/**
	 * Unknown types leave the screen unchanged but still request garbage collection.
	 */
	private static void loadingComplete(int loadType) {
		switch(loadType){
		case GLoad.MENU2RANK:
			me.setScreen(GMain.gameScreen());
			break;
		case GLoad.BOSSMODE:
			me.setScreen(GMain.selectBossScreen());
			break;
		case GLoad.RANKMODE:
			me.setScreen(GMain.selectRankScreen());
			break;
		case GLoad.SELECT_PLANE:
			me.setScreen(GMain.selectPlaneScreen());
			break;
		}
		System.gc();
	}
	
	/**
	 * Clears the ui layer, where init and the loadType flow place loadingGroup.
	 */
	public void dispose() {
		//关闭动画
		GStage.clearLayer(GLayer.ui);
		me = null;
	}

	public void init() {
		GStage.addToLayer(GLayer.ui, loadingGroup);
	}

	public void run() {

	}

}
