/*
 * Builds the boss selection screen: a horizontally paged map of twelve stars (three per 480-pixel
 * page, pages 0..3), a framed preview of the selected boss, back and start buttons, and a
 * difficulty popup. init runs first. It calls initRes to create the shared groups and read the
 * saved boss rank, then the draw methods fill those groups and add them to the UI layer in a fixed
 * order. The static selectRankId (1-based) and mapIndex (the page) are the shared state: star
 * clicks change selectRankId and rebuild the frame through drawKuang, while swipes, arrow tap
 * areas and moveToMapIndex change mapIndex and slide the map. Choosing a difficulty stores the
 * mode, difficulty and rank, then starts loading toward plane selection.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.animation.GSimpleAnimation;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.transitions.GTransitionSlice;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GClipGroup;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GData;
import com.cylaza.flight.gameLogic.game.GPlaneAniData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * BOSS选择界面
 *
 */
public class GSelectBoss extends GScreen {
	
	/**
	 * 1-based boss rank shown in the frame; it indexes bossOffsetInfo, bossValues and starPosition
	 * as selectRankId - 1, so it must stay in 1..12.
	 */
	public static int selectRankId;
	/**
	 * Page width; the star map shifts by this per page and the background by 35% of it (168 px).
	 */
	static final int EACH_MAPW = 480;//地图每个宽度
	/**
	 * Current map page, kept in 0..3; static, but initRes recomputes it from the saved rank each
	 * time the screen opens.
	 */
	static int mapIndex = 0;
	static float moveX;
	
	final int FIRST_STAR_X = 0; //整个星球的偏移
	final int FIRST_STAR_Y = 0;
	/**
	 * Half-transparent full-screen mask placed behind the difficulty buttons; tapping it closes
	 * the popup.
	 */
	GShapeSprite shapeSprite;
	Group kuangGroup;//飞机框
	Group topGroup;
	Group bottomGroup;
	/**
	 * Difficulty popup; drawRankDifficulty rebuilds it each time, and it is hidden by scaling it
	 * to zero.
	 */
	Group diffGroup;
	/**
	 * Holds mapGroup and textGroup, so one x move pages stars and labels together; paging and
	 * dragging both move this group.
	 */
	Group totalMapGroup;
	Group mapGroup;
	Group textGroup;
	/**
	 * Background layer moved at 35% of the map's distance, which gives a parallax effect.
	 */
	Group mapBgGroup;
	GParticleSprite leftSprite;
	GParticleSprite rightSprite;
	/**
	 * Page indicator dot on the bottom bar, at x 212 plus 13 per page.
	 */
	Image mapIndexImage;
	
	/**BOSS动画的坐标偏移和缩放**/
	float[][] bossOffsetInfo={
		{40,0,0.65f},
		{30,-10,0.8f},
		{40,-3,0.65f},
		{30,10,0.8f},
		{30,-10,0.8f},
		{30,0,0.65f},
		{30,-10,0.65f},
		{30,-10,0.8f},
		{30,0,0.65f},
		{40,10,0.8f},
		{30,-10,0.8f},
		{30,0,0.65f}
	};
	
	
	/**
	 * One row per boss rank; initDiffFlag draws, for each entry, as many marks as its value, so
	 * row {2,3,2} gives three rows of 2, 3 and 2 marks.
	 */
	byte[][] bossValues={{2,3,2},
			 {2,3,3},
			 {4,3,2},
			 {4,4,3},
			 {4,3,4},
			 {5,4,3},
			 {4,4,5},
			 {5,4,4},
			 {5,4,5},
			 {5,5,4},
			 {4,5,5},
			 {5,5,5},
	};
	
	/**
	 * Set by the constructor and set back to null in dispose.
	 */
	public static GSelectBoss me;
	/**
	 * Star centres are laid out from this base; with 405 the twelve x values fall in 108-396,
	 * 563-855, 1053-1358 and 1527-1836, three per 480-wide page, which is why mapIndex = (rank -
	 * 1) / 3 shows the selected star.
	 */
	int OFFSET_X = 405;//第一个星球的左下角坐标
	//星球的坐标
	int[][] starPosition = { {OFFSET_X - 297, 554}, {OFFSET_X - 157, 435}, {OFFSET_X - 9, 583}, 
			{OFFSET_X + 158, 467}, {OFFSET_X + 289, 579}, {OFFSET_X + 450, 435}, 
			{OFFSET_X + 648, 585}, {OFFSET_X + 791, 441}, {OFFSET_X + 953, 592}, 
			{OFFSET_X + 1122, 438}, {OFFSET_X + 1277, 612}, {OFFSET_X + 1431, 435} }; 

	/**
	 * 加载飞机动画
	 */
	public static void loadRes() {
		// Queues the same assets init needs; init later blocks until they are loaded.
		GData.loadBossAnimation2();
		GTextureAtlas.loadRankAtlas();		
	}

	/**
	 * 构造方法
	 */
	public GSelectBoss(){
		me = this;
	}
    /**
     * 初始化
     */
	public void init() {
		GData.loadBossAnimation2();
		GTextureAtlas.loadRankAtlas();
		// Must finish before initRes and the draw calls, which read regions from rankAtlas
		// straight away.
		GAssetsManager.finishLoading();//阻塞等待资源加载完成
		GMain.setScreenId(GMain.SELECT_BOSS_ID);
		// initRes has to come first: it creates every group the later methods fill and sets
		// selectRankId and mapIndex. drawStar creates mapIndexImage, drawArrow reads mapIndex, and
		// addClipGroup takes totalMapGroup after drawStar has filled it.
		initRes();
		drawStar(FIRST_STAR_X,FIRST_STAR_Y);
		drawEdge();		
		drawButton();
		moveMap();
		// Moves totalMapGroup from the layer into a clip group; libGDX addActor first removes an
		// actor from its old parent.
		addClipGroup();
		drawKuang(0.8f);
		drawArrow();
		GMain.dialog.hideBannerAd();//不显示广告条
	}
	
	/**
	 * run方法
	 */
	public void run() {
		
	}

	/**
	 * 释放
	 */
	public void dispose() {
		// Removes every actor this screen added to the UI layer before the boss animations and
		// rank atlas are unloaded.
		GStage.clearLayer(GLayer.ui);
		GData.unloadBossAnimation2();
		GMain.setScreenId(-1);
		GTextureAtlas.unloadRankAtlas();
		me=null;
	}
	
	/**
	 * 初始化资源
	 */
	void initRes(){
		kuangGroup=new Group();
		topGroup=new Group();
		bottomGroup=new Group();
		diffGroup=new Group();
		mapGroup = new Group();
		textGroup = new Group();
		totalMapGroup = new Group();
		mapBgGroup = new Group();
		selectRankId = GPlayData.getBossRank();
		// Example: saved rank 7 gives page (7 - 1) / 3 = 2.
		mapIndex = (selectRankId - 1) / 3;
		//创建难度界面的遮罩
		shapeSprite=new GShapeSprite();
		// Full-screen rectangle; it is later added to diffGroup, so it scales together with the
		// popup.
		shapeSprite.createRectangle(true, 0, 0, GMain.GAME_WIDTH, GMain.screenHeight);
		shapeSprite.setColor(0,0,0,0.5f);
		shapeSprite.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {			
				// Closes the popup by scaling it to zero; it stays in the layer until the next
				// drawRankDifficulty removes it.
				diffGroup.addAction(Actions.scaleTo(0,0, 0.3f));
				super.clicked(event, x, y);
			}
		});
	}
	
	

	/**
	 * 绘制按钮
	 */
	void drawButton(){
		Group group=new Group();
		// The group starts at the top edge; the moveBy below slides it down 60 pixels into view.
		group.setPosition(0,GMain.screenHeight);
		final Button backButton=GUI.createButton(GTextureAtlas.rankAtlas.findRegion("c42up"),GTextureAtlas.rankAtlas.findRegion("c41down"));
		backButton.setPosition(5,2);
		backButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("back.ogg");
				GTransitionSlice transition = GTransitionSlice.init(0.3f, 2, 240, Interpolation.circleOut);
				setScreen(GMain.menuScreen(), transition);
				// The interstitial is shown on leaving unless the isNoBackAD flag is set.
				if(!GMain.isNoBackAD){
					GMain.dialog.showInterstitialAd();
				}
				super.clicked(event, x, y);
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {			
				// Grey while pressed, white again on release.
				backButton.setColor(Color.GRAY);
				return super.touchDown(event,x,y,pointer,button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				backButton.setColor(Color.WHITE);
				super.touchUp(event,x,y,pointer,button);
			}
		});
		group.addActor(backButton);
		final Button startButton=GUI.createButton(GTextureAtlas.rankAtlas.findRegion("c32up"),GTextureAtlas.rankAtlas.findRegion("c31down"));
		startButton.setPosition(344,-10);
		startButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {	
				GSound.playSound("sure.ogg");
				// The popup opens only when the selected rank is below the saved progress rank, or
				// when achievement 3 is complete; otherwise a locked toast is shown.
				if (selectRankId >= GPlayData.getRank() && !GAchieveData.getData(3).isCompleted()) {
					GUITools.addToast(GStrRes.locked.get());
				} else {
					drawRankDifficulty();
				}
				super.clicked(event, x, y);
			}
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {			
				startButton.setColor(Color.GRAY);
				return super.touchDown(event,x,y,pointer,button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				startButton.setColor(Color.WHITE);
				super.touchUp(event,x,y,pointer,button);
			}
		});
		group.addActor(startButton);
		group.addAction(Actions.moveBy(0, -60, 0.5f));
		GStage.addToLayer(GLayer.ui, group);
		GUITools.addTuhaojin(230,15,group);
	}
	
	/**
	 * 绘制首尾边沿
	 */
	void drawEdge(){
		Image image=new Image(GTextureAtlas.publicAtlas.findRegion("a1"));
		// The top edge starts 168 px below its place, and the group moves up 168, ending at y 0.
		image.setPosition(0,-168);
		topGroup.addActor(image);
		image=new Image(GTextureAtlas.publicAtlas.findRegion("c2"));
		image.setPosition(0,132);
		// The bottom group starts at the screen top and moves down 192, ending at screenHeight -
		// 192.
		bottomGroup.setPosition(0, GMain.screenHeight);
		bottomGroup.addActor(image);
		
		Image textImage=new Image(GTextureAtlas.rankAtlas.findRegion("ui0"));
		textImage.setPosition(35,-155);
		topGroup.addActor(textImage);
		topGroup.addAction(Actions.moveBy(0, 168, 0.5f));
		GStage.addToLayer(GLayer.ui, topGroup);
		bottomGroup.addAction(Actions.moveBy(0, -192, 0.9f));
		GStage.addToLayer(GLayer.ui, bottomGroup);
	}
	
	/**
	 * 绘制箭头
	 */
	void drawArrow(){
		GParticleSystem leftArrow = GScene.getParticleSystem("ui_leftarrow");
		GParticleSystem rightArrow = GScene.getParticleSystem("ui_rightarrow");
		// Looping arrow particles at the two sides of the map; addMoveButton places invisible tap
		// areas over them.
		leftSprite = leftArrow.create(48, GMain.screenHeight - 143);
		leftSprite.setLoop(true);
		rightSprite = rightArrow.create(432, GMain.screenHeight - 143);
		rightSprite.setLoop(true);
		GStage.addToLayer(GLayer.ui, leftSprite);
		GStage.addToLayer(GLayer.ui, rightSprite);
		// Arrows are hidden on the first and last page, so neither points past the range 0..3.
		if (mapIndex == 0) {
			leftSprite.setVisible(false);
		}else{
			leftSprite.setVisible(true);
		}
		if (mapIndex == 3) {
			rightSprite.setVisible(false);
		}else{
			rightSprite.setVisible(true);
		}
		addMoveButton();
	}
	
	/**
	 * 滑动地图
	 */
	void moveMap() {
		// Invisible touch area over the map (x 15-480, y 372-672), so swipes also work over its
		// empty parts; totalMapGroup gets the same listener below.
		Actor actor = new Actor();
		actor.setPosition(15, 372);
		actor.setWidth(465);
		actor.setHeight(300);
		actor.addListener(new ActorGestureListener() {
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				// A fling moves exactly one page: positive velocity (finger moving right) shows
				// the previous page, negative the next, and the index is clamped to 0..3.
				if (velocityX >= 0) {
					mapIndex--;
					if (mapIndex <= 0) {
						mapIndex = 0;
					}
				}else{
					mapIndex++;
					if (mapIndex >= 4) {
						mapIndex = 3;
					}
				}
				
				super.fling(event, velocityX, velocityY, button);
			}
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				// Drags the map by the finger delta without changing mapIndex.
				totalMapGroup.setX(totalMapGroup.getX() + deltaX);
				super.pan(event, x, y, deltaX, deltaY);
			}
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// On release the map snaps to mapIndex. ActorGestureListener reports a fling
				// before touchUp, so a fling in the same gesture has already changed the page,
				// while a drag alone snaps back. Example: page 2 moves the map to -960 and the
				// background to -336.
				totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.3f));
				mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW*35/100, mapBgGroup.getY(), 0.3f));
				// moveTo with no duration places the dot at once; page 2 gives x 238.
				mapIndexImage.addAction(Actions.moveTo(212 + mapIndex * 13, mapIndexImage.getY()));
				if (mapIndex == 0) {
					leftSprite.setVisible(false);
				}else{
					leftSprite.setVisible(true);
				}
				if (mapIndex == 3) {
					rightSprite.setVisible(false);
				}else{
					rightSprite.setVisible(true);
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// The same handling on the map itself, so touches that land on stars or labels also drag
		// and page the map.
		totalMapGroup.addListener(new ActorGestureListener() {
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				if (velocityX >= 0) {
					mapIndex--;
					if (mapIndex <= 0) {
						mapIndex = 0;
					}
				}else{
					mapIndex++;
					if (mapIndex >= 4) {
						mapIndex = 3;
					}
				}
				
				super.fling(event, velocityX, velocityY, button);
			}
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				totalMapGroup.setX(totalMapGroup.getX() + deltaX);
				super.pan(event, x, y, deltaX, deltaY);
			}
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.3f));
				mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW*35/100, mapBgGroup.getY(), 0.3f));
				mapIndexImage.addAction(Actions.moveTo(212 + mapIndex * 13, mapIndexImage.getY()));
				if (mapIndex == 0) {
					leftSprite.setVisible(false);
				}else{
					leftSprite.setVisible(true);
				}
				if (mapIndex == 3) {
					rightSprite.setVisible(false);
				}else{
					rightSprite.setVisible(true);
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		GStage.addToLayer(GLayer.ui, actor);
	}
	
	/**
	 * 绘制飞机
	 */
	void drawKuang(float time){
		// The frame starts scaled to zero and transparent; the action added at the end fades it in
		// and pops it to full size.
		kuangGroup.setPosition(25, 124);
		kuangGroup.setWidth(433);
		kuangGroup.setHeight(248);
		kuangGroup.setOrigin(kuangGroup.getWidth()/2, kuangGroup.getHeight()/2);
		kuangGroup.setScale(0);
		kuangGroup.setColor(1, 1, 1, 0);		
		// Boss animation for the selected rank. For rank 2 it is drawn at scale 0.8 - 0.1 = 0.7 at
		// (110 + 30, 110 - 10) = (140, 100).
		GPlaneAniData planeAniData=GPlaneAniData.getBoss(selectRankId-1);
		final GClipGroup clipGroup = new GClipGroup();
		final Actor actor = new GSimpleAnimation(planeAniData.getPack()+"_2", "g_0");
		actor.setScale(bossOffsetInfo[selectRankId - 1][2] - 0.1f);
		actor.setPosition(110 + bossOffsetInfo[selectRankId - 1][0], 110 + bossOffsetInfo[selectRankId - 1][1]);
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		actor.setTouchable(Touchable.disabled);
		// Bosses above the saved progress rank are drawn almost black unless achievement 3 is
		// complete.
		if (selectRankId > GPlayData.getRank() && !GAchieveData.getData(3).isCompleted()) {
			actor.setColor(0.1f, 0.1f, 0.1f, 1);
		}
		
		Image image = new Image(GTextureAtlas.rankAtlas.findRegion("c1"));
		// init passes a 0.8 s delay; star clicks pass 0.
		DelayAction delayAction = Actions.delay(time);
		GParticleSystem particleSystem = GScene.getParticleSystem("ui_rank_scan");
		particleSystem.setLoop(true);
		// Centre of the 433-wide frame, 216.5 - 2 = 214.5, at height 124.
		GSimpleAction scanAction = getAction(particleSystem, kuangGroup.getWidth() / 2 - 2, 124, kuangGroup);
		// Delay, then a swing-out scale to full size, then one run of the scan action, which adds
		// the looping scan particle to the frame.
		SequenceAction sequenceAction = Actions.sequence(delayAction, Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut), scanAction);
		image.setOrigin(image.getWidth()/2, image.getHeight()/2);
		image.setPosition(0,0);
		kuangGroup.addActor(image);
		Actor textImage;
		Actor rankIdImage;
		Actor bossImage;
		// Locked ranks (at or above the saved rank, without achievement 3) show generic label,
		// number and boss regions; otherwise the rank's own name region, its number and the normal
		// boss label are shown.
		if(!GAchieveData.getData(3).isCompleted()) {
			if (selectRankId >= GPlayData.getRank()) {
				textImage = new Image(GTextureAtlas.rankAtlas.findRegion("047"));
				rankIdImage = new Image(GTextureAtlas.rankAtlas.findRegion("050"));
				bossImage = new Image(GTextureAtlas.rankAtlas.findRegion("049-1"));
			}else{
				// The name index is rank - 1 + 29, so rank 1 uses GSelectRank.getName(29).
				textImage=new Image(GTextureAtlas.rankAtlas.findRegion(GSelectRank.getName((selectRankId - 1) + 29)));
				rankIdImage = new Image(GTextureAtlas.rankAtlas.findRegion(String.valueOf(selectRankId)));
				bossImage = new Image(GTextureAtlas.rankAtlas.findRegion("049"));
			}
		}else{
			textImage=new Image(GTextureAtlas.rankAtlas.findRegion(GSelectRank.getName((selectRankId - 1) + 29)));
			rankIdImage = new Image(GTextureAtlas.rankAtlas.findRegion(String.valueOf(selectRankId)));
			bossImage = new Image(GTextureAtlas.rankAtlas.findRegion("049"));
		}
		
		textImage.setPosition(275,10);
		rankIdImage.setPosition(265, 60);
		bossImage.setPosition(265,150);
		
		kuangGroup.addActor(textImage);
		kuangGroup.addActor(rankIdImage);
		kuangGroup.addActor(bossImage);
		
		// A stored difficulty d above 0 adds a badge region named "0" + (42 + d) + "-0", so d = 1
		// gives "043-0". It sits 10 px below the frame's top edge.
		if (GPlayData.getBossDiff(selectRankId - 1) != 0) {
			Image diffImage = new Image(GTextureAtlas.rankAtlas.findRegion("0" + (42 + GPlayData.getBossDiff(selectRankId - 1)) + "-0"));
			diffImage.setPosition(13, kuangGroup.getHeight() - 10 - diffImage.getHeight());
			kuangGroup.addActor(diffImage);
		}
		//裁剪显示BOSS动画
		clipGroup.setWidth(433);
		clipGroup.setHeight(248);
		// Clips the animation to a band starting 8 px above the frame bottom and 232 px tall, so
		// the boss cannot draw outside the frame.
		clipGroup.setClipArea(0, 8, 433, 232);
		clipGroup.addActor(actor);
		kuangGroup.addActor(clipGroup);
		// The frame ignores touches, so taps reach the map and buttons behind it.
		kuangGroup.setTouchable(Touchable.disabled);
		kuangGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1f), sequenceAction)));
		//设置难度分界
		initDiffFlag(selectRankId - 1, bossImage.getX(), bossImage.getY());
		GStage.addToLayer(GLayer.ui, kuangGroup);
	}
	
	/**
	 * 初始化难度分界
	 */
	 void initDiffFlag(final int num, float x, float y) {
		 // Locked ranks show no marks.
		 if (!GAchieveData.getData(3).isCompleted() && selectRankId > GPlayData.getRank()) {
			return;
		}
		 // Draws a row of "048" marks next to the boss label for each of the boss's values, as many
		 // as the value. Mark (row i, column j) goes at (x + 38 + 12j, y + 6 + 22i).
		 for (int i = 0; i < bossValues[num].length; i++) {
			for (int j = 0; j < bossValues[num][i]; j++) {
				Image image = new Image(GTextureAtlas.rankAtlas.findRegion("048"));
				image.setPosition(38 + x + j * 12, 6 + y + i * 22);
				kuangGroup.addActor(image);
			}
		}
	}
	
	
	/**
	 * 绘制星球
	 */
	void drawStar(int x,int y){
		// Background drawn at twice its size into the parallax group.
		Image bg=new Image(GTextureAtlas.rankBgAtlas.findRegion("002"));
		bg.setPosition(x,y);
		bg.setScale(2f);
		Image barImage = new Image(GTextureAtlas.rankAtlas.findRegion("041"));
		mapIndexImage=new Image(GTextureAtlas.rankAtlas.findRegion("042"));
		barImage.setPosition(x+187,y+89);
		// The indicator starts on the page of the saved rank.
		mapIndexImage.setPosition(x+212+mapIndex*13,y+89);
		mapIndexImage.setOrigin(mapIndexImage.getWidth()/2,mapIndexImage.getHeight()/2);
		mapBgGroup.addActor(bg);
		
		GParticleSystem system = GScene.getParticleSystem("ui_current_rank");
		// One looping marker on the selected star; star clicks move this marker instead of
		// creating another.
		final GParticleSprite sprite = system.create(mapGroup, starPosition[selectRankId - 1][0], starPosition[selectRankId - 1][1]);
		for (int i = 0; i < starPosition.length; i++) {
			final int index = i;
			// Star button regions are numbered from "016" for the first star to "027" for the
			// twelfth.
			Button starButton = GUI.createButton(GTextureAtlas.rankAtlas.findRegion("0"+(i+16)));
			starButton.setPosition(starPosition[i][0] - starButton.getWidth() / 2, starPosition[i][1] - starButton.getHeight() / 2);
			String regionName;
			// A star shows its own name region getName(i + 4), "004" to "015", when its rank is
			// below the saved progress rank or achievement 3 is complete; otherwise it shows the
			// shared region "003".
			if (GAchieveData.getData(3).isCompleted()) {
				regionName = getName(i + 4);
			} else if (GPlayData.getRank() > i + 1) {
				regionName = getName(i + 4);
			} else {
				regionName = "003";
			}
			Image textImage = new Image(GTextureAtlas.rankAtlas.findRegion(regionName));
			textImage.setPosition(starPosition[i][0] - textImage.getWidth() / 2, starPosition[i][1] + textImage.getHeight() / 2);

			mapGroup.addActor(sprite);
			mapGroup.addActor(starButton);
			textGroup.addActor(textImage);
			starButton.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					GSound.playSound("button.ogg");
					// Tapping the current star does nothing. Another star updates the selection,
					// moves the marker and rebuilds the frame with no delay, after clear() drops
					// the frame's old children and actions.
					if (selectRankId == index + 1) {
						return;
					}
					selectRankId = index + 1;
					sprite.setPosition(starPosition[index][0], starPosition[index][1]);
					kuangGroup.clear();
					drawKuang(0);
					super.clicked(event, x, y);
				}
			});
		}
		totalMapGroup.addActor(mapGroup);
		totalMapGroup.addActor(textGroup);
		// The starting page is reached through short move actions rather than by setting positions
		// directly.
		totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.2f));
		mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW*35/100, mapBgGroup.getY(), 0.3f));
		GStage.addToLayer(GLayer.ui, mapBgGroup);
		GStage.addToLayer(GLayer.ui, totalMapGroup);
		bottomGroup.addActor(barImage);
		bottomGroup.addActor(mapIndexImage);
	}
	
	/**
	 * Pads id to three characters: 4 gives "004" and 12 gives "012"; ids of 100 and above get a
	 * fourth character.
	 */
	static String getName(int id){
		String str;
		if (id >= 10) {
			str = "0" + id;
		}else{
			str = "00" + id;
		}
		return str;
	}
	
	/**
	 * 绘制选择难度按钮
	 */
	void drawRankDifficulty(){
		// Removes the previous popup so repeated start taps leave only one popup; the first call
		// removes the empty group made in initRes.
		if (diffGroup != null) {
			diffGroup.remove();
		}
		diffGroup = new Group();
		diffGroup.setWidth(GMain.GAME_WIDTH);
		diffGroup.setHeight(GMain.screenHeight);
		diffGroup.setOrigin(diffGroup.getWidth()/2, diffGroup.getHeight()/2);
		diffGroup.setScale(0);
		diffGroup.addActor(shapeSprite);
		Image boxImageDown = new Image(GTextureAtlas.rankAtlas.findRegion("046"));
		Image boxImageUp = new Image(GTextureAtlas.rankAtlas.findRegion("046"));
		boxImageDown.setPosition(240 - boxImageDown.getWidth() / 2 + 30, 498);
		boxImageUp.setPosition(240 - boxImageUp.getWidth() / 2 + 30, 587);
		boxImageDown.setVisible(false);
		boxImageUp.setVisible(false);
		Button easyButton = GUI.createButton(GTextureAtlas.rankAtlas.findRegion("043"));
		Button normalButton = GUI.createButton(GTextureAtlas.rankAtlas.findRegion("044"));
		Button hardButton = GUI.createButton(GTextureAtlas.rankAtlas.findRegion("045"));
		// The stored value is the highest unlocked difficulty. With 0, normal and hard are
		// darkened and both lock boxes show; with 1, only hard is darkened and the upper box
		// shows; with 2 or more, everything is open. The lock boxes are centred 30 px right of the
		// buttons.
		if (GPlayData.getBossDiff(selectRankId-1)==1) {
			normalButton.setColor(1, 1, 1, 1);
			hardButton.setColor(Color.DARK_GRAY);
			boxImageDown.setVisible(false);
			boxImageUp.setVisible(true);
		}else if(GPlayData.getBossDiff(selectRankId-1)>=2) {
			boxImageDown.setVisible(false);
			boxImageUp.setVisible(false);
			normalButton.setColor(1, 1, 1, 1);
			hardButton.setColor(1, 1, 1, 1);
		}else{
			boxImageDown.setVisible(true);
			boxImageUp.setVisible(true);
			normalButton.setColor(Color.DARK_GRAY);
			hardButton.setColor(Color.DARK_GRAY);
		}
		getButtonPro(hardButton, 2);
		getButtonPro(normalButton, 1);
		getButtonPro(easyButton, 0);
		diffGroup.addActor(hardButton);
		diffGroup.addActor(normalButton);
		diffGroup.addActor(easyButton);
		diffGroup.addActor(boxImageDown);
		diffGroup.addActor(boxImageUp);
		diffGroup.addAction(Actions.scaleTo(1, 1, 0.2f));
		GStage.addToLayer(GLayer.ui, diffGroup);
	}
	
	/**
	 * 获取难度按钮对象
	 * @param setButton
	 * @param index
	 */
	void getButtonPro(final Button setButton, final int index) {
		// Button y by index: easy 392, normal 468, hard 564, each centred on x 240.
		int offsetY = (index == 0 ? 392 : (index == 1 ? 468 : 564));
		setButton.setPosition(240 - setButton.getWidth() / 2, offsetY);
		setButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				// Difficulty, mode and rank are stored before the lock check below.
				GMap.setDifficulty((byte)index);
				GMap.setGameMode(GMap.MODE_BOSS);
				GPlayData.setBossRank(selectRankId);
				// Locked rank: show a toast and close the popup instead of loading.
				if (selectRankId > GPlayData.getRank() && !GAchieveData.getData(3).isCompleted()) {
					GUITools.addToast(GStrRes.locked.get());
					diffGroup.addAction(Actions.scaleTo(0, 0, 0.3f));
					return;
				}
				// Passes this screen to GLoad with the SELECT_PLANE target.
				GLoad.initLoadingGroup(GLoad.SELECT_PLANE, GSelectBoss.this);
				super.clicked(event, x, y);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (selectRankId > GPlayData.getRank() && !GAchieveData.getData(3).isCompleted()) {
					return;
				}
				// ClickListener fires clicked from touchUp, so skipping super here blocks clicks
				// on difficulties above the stored one.
				if (index <= GPlayData.getBossDiff(selectRankId-1)) {
					setButton.setColor(1, 1, 1, 1);
					super.touchUp(event, x, y, pointer, button);
				}
			} 
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Locked difficulty, unless achievement 3 is complete: show a toast and consume
				// the touch without starting the ClickListener press.
				if (index > GPlayData.getBossDiff(selectRankId-1) && !GAchieveData.getData(3).isCompleted()) {
					GUITools.addToast(GStrRes.locked1.get());
					return true;
				}
				setButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * 地图裁剪层
	 */
	void addClipGroup() {
		GClipGroup clipGroup = new GClipGroup();
		// The clip window covers x 17-463 over the full height and hides stars outside the framed
		// map area; the background group is not clipped.
		clipGroup.setHeight(480);
		clipGroup.setWidth(GMain.screenHeight);
		clipGroup.setClipArea(17, 0, 446, GMain.screenHeight);
		clipGroup.addActor(totalMapGroup);
		GStage.addToLayer(GLayer.ui, clipGroup);
		
	}
	
	/**
	 * 绘制左右滑动的按钮
	 */
	void addMoveButton() {
		Actor actor = new Actor();
		// Tap areas of 70x80 around the arrow particles at x 48 and 432; each tap steps one page,
		// clamped to 0..3.
		actor.setPosition(20, GMain.screenHeight - 190);
		actor.setWidth(70);
		actor.setHeight(80);
		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				mapIndex--;
				if (mapIndex <= 0) {
					mapIndex = 0;
				}
				moveToMapIndex();
				super.clicked(event, x, y);
			}
			
		});
		GStage.addToLayer(GLayer.ui,actor);
		Actor actor1 = new Actor();
		actor1.setPosition(390, GMain.screenHeight - 190);
		actor1.setWidth(70);
		actor1.setHeight(80);
		actor1.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				mapIndex++;
				if (mapIndex >= 4) {
					mapIndex = 3;
				}
				moveToMapIndex();
				super.clicked(event, x, y);
			}
		});
		GStage.addToLayer(GLayer.ui,actor1);
	}
	
	/**
	 * 切换地图处理
	 */
	void moveToMapIndex() {
		// The same snapping as the gesture touchUp: map, parallax background, indicator dot and
		// arrow visibility all follow mapIndex.
		totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.3f));
		mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW*35/100, mapBgGroup.getY(), 0.3f));
		mapIndexImage.addAction(Actions.moveTo(212 + mapIndex * 13, mapIndexImage.getY()));
		if (mapIndex == 0) {
			leftSprite.setVisible(false);
		}else{
			leftSprite.setVisible(true);
		}
		if (mapIndex == 3) {
			rightSprite.setVisible(false);
		}else{
			rightSprite.setVisible(true);
		}
	}
	
	/**
	 * 获取粒子系统的动作
	 */
	static GSimpleAction getAction (final GParticleSystem particleSystem, final float x, final float y, final Group group) {
		// Wraps a one-step action for sequences: act creates one particle instance in the group at
		// x, y and returns true, the libGDX signal that an action is done, so it runs once.
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			public boolean act(float delta, Actor actor) {
				particleSystem.create(group, x, y);
				return true;
			}
		});
	}
}
