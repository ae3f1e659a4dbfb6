package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.exSprite.GNumSprite;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.transitions.GTransitionRotationScale;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GLayerGroup;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import java.util.Calendar;

public class GMenu extends GScreen{
	public static int today;
	static boolean isAward;//今天是否已领取
	public static boolean isShowCg=true;
	static boolean isShowTeach;
	/**
	 * Taken afresh by getToday each time the menu opens. checkDay, getToday and the claim record
	 * all read this instance.
	 */
	public static Calendar c=Calendar.getInstance();
	/**
	 * Date of the last daily claim, with months counted 1 to 12. checkDay compares it with c, and
	 * the confirm handler rewrites it.
	 */
	public static int lastYear=2014,lastMonth=2,lastDay=17;
	public static long giftTime=0;
	public static boolean isGift1=true;
	private static Group centerGroup;
	static GShapeSprite mengSprite;
	private Button exitBtn;
	static GLayerGroup logoGroup,libaoGroup;
	Image[] daysGetImages;
	Group getGroup,groupNotice,aboutGroup;
	private Group exitGroup,libaoButtonGroup,moneyGroup;
	private GNumSprite moneySprite;
	private int lastMoney=0;
	public static GMenu me;
	GLayerGroup bottomGroup;

	public GMenu() {
		super();
		// Static handlers such as drawTeach and setTouachArea reach the live menu through me.
		// dispose sets it back to null.
		me=this;
	}
	@Override
	public void init() {
		// Screen id is 1 while the menu is shown; dispose sets it back to -1.
		GMain.setScreenId(1);
		// Loads the atlases and registers the "libao" and "logo" particle systems used by the draw
		// calls below, so it has to come first.
		initRes();
		drawLibao();
		drawLogo();
		drawBottom();
		drawAchNum();
		drawExit();
		drawMoney(1.2f, 0.3f);
		// Must run before isAward is read below, because getToday resets it.
		getToday();
		// When today's gift is already taken, the sign-in panel is skipped. Teach 13 shows if it
		// is due, and clicking it releases the logo and gift animations. Otherwise they are
		// released after 0.8 s, when the bar has nearly arrived.
		if(isAward){
			if(!GPlayData.getIsTeached(13)&&GPlayData.getRank()>=2){
				drawTeach(this, 13, new String[]{GStrRes.teach6.get()},null);
			}else{
				bottomGroup.addAction(Actions.sequence(Actions.delay(0.8f),GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
					
					@Override
					public boolean act(float delat, Actor actor) {
						logoGroup.setPause(false);
						libaoGroup.setPause(false);
						onInited();
						return true;
					}
				})));
			}
			
		}else{
			// drawGet runs on the first act call. time starts at 0, so the time>=0 test already
			// holds and the else branch never adds to it.
			bottomGroup.addAction(GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
				float time=0;
				@Override
				public boolean act(float delat, Actor actor) {
					if(time>=0){
						drawGet();
						return true;
					}else{
						time+=delat;
					}
					return false;
				}
			}));
		}
		GUITools.initAchGroup();
		
		GMain.dialog.checkPay();
		GMain.dialog.hideBannerAd();
	}
	private void initRes() {
		logoGroup=new GLayerGroup();
		libaoGroup=new GLayerGroup();
		getGroup=new GLayerGroup();
		bottomGroup=new GLayerGroup();
		GTextureAtlas.loadMenuAtlas();
		GTextureAtlas.loadPlaneAtlas();
		GScene.initParticles("libao", "p/libao.p", "p/libao1.pack");
		GScene.initParticles("logo", "p/logo.p", "p/logo.pack");
		GUITools.initPublicImage();
		Image bg=new Image(GTextureAtlas.publicBgAtlas.findRegion("001"));
		bg.setPosition(0, 0);
		
		GSound.initMusic("bgm_menu.ogg");
		GSound.playMusic();		
		// Added before the other menu parts, so it is the first child of the ui layer.
		GStage.addToLayer(GLayer.ui, bg);
	}
	
	/**
	 * Follow-ups once the menu is free. A VIP push goes out when enabled and GMain.isPercent()
	 * holds. Teach 15 shows only with the rank passed, item 0 not bought and step 15 not yet
	 * taught.
	 */
	private void onInited() {
		if(GMain.isPushVip&&GMain.isPercent()){
			GMessage.send(15, 4);
		}
		if(GPlayData.isRankPassed()&&!GMessage.getIsBuyed(0)&&!GPlayData.getIsTeached(15)){
			drawTeach(this, 15,new String[]{GStrRes.teach15.get()}, null);
		}
	}
	/**
	 * Rebuilds the gift panel art. libaoGroup is detached and added back rather than recreated. It
	 * stays paused until init, clearGet, teach 13 or updateLibao releases it.
	 */
	private void drawLibao(){
		if(libaoGroup!=null){
			libaoGroup.remove();
		}
		
		libaoGroup.setPosition(0, 0);
		libaoGroup.setPause(true);
		if(centerGroup!=null){
			centerGroup.remove();
		}
		centerGroup= new Group();
		Image libao0=new Image(GTextureAtlas.menuAtlas.findRegion("ui4"));
		libao0.setPosition(0,GMain.screenHeight-160-libao0.getHeight() );
		libao0.setColor(1, 1, 1, 0);
		libao0.addAction(Actions.fadeIn(0.4f));
		libao0.addAction(Actions.moveBy(0, 1, 0.4f));
		centerGroup.addActor(libao0);
		Image libao2=new Image(GTextureAtlas.menuAtlas.findRegion("ui2"));
		libao2.setPosition(18, GMain.screenHeight-240-libao2.getHeight());
		centerGroup.addActor(libao2);
		Image libao1=new Image(GTextureAtlas.menuAtlas.findRegion("ui12"));
		Image libao3=new Image(GTextureAtlas.menuAtlas.findRegion("ui22"));
		libao3.setPosition(24+18, libao2.getY()+31);
		libao1.setPosition(95+18, libao2.getY()-64);
		centerGroup.addActor(libao3);
		centerGroup.addActor(libao1);
		GStage.addToLayer(GLayer.ui, centerGroup);
		Group libaoP=new Group();		
		// After 0.3 s the looping gift particle is spawned into libaoP. A hundredth of a second
		// later libaoGroup itself is hidden. The fadeOut below runs alongside.
		libaoGroup.addAction(Actions.sequence(Actions.delay(0.3f),getLibaoAction(libaoP),
				Actions.delay(0.0099999f),Actions.visible(false)));
		libaoGroup.addAction(Actions.fadeOut(0.3f));
		GStage.addToLayer(GLayer.ui, libaoGroup);
		GStage.addToLayer(GLayer.ui, libaoP);
		addLibaoButton();
	}
	
	private void drawLogo(){
		logoGroup.setPosition(5, 0);
		logoGroup.setPause(true);
		Group logoP=new Group();		
		// Same hand-over as the gift panel: after 0.1 s the looping logo particle goes into logoP
		// and logoGroup is hidden.
		logoGroup.addAction(Actions.sequence(Actions.delay(0.1f),getTopAction(logoP),
				Actions.delay(0.0099999f),Actions.visible(false)));
		GStage.addToLayer(GLayer.ui, logoGroup);		
		GStage.addToLayer(GLayer.ui, logoP);
	}

	/**
	 * Builds the top bar. The group starts at y=screenHeight, just off the top, and slides 160
	 * down over 0.9 s to end at screenHeight-160. Child y values are offsets from there, so
	 * negative ones sit below that line.
	 */
	private void drawBottom() {
		bottomGroup.setPosition(0,GMain.screenHeight);
		Image topUI0=new Image(GTextureAtlas.menuAtlas.findRegion("3"));
		topUI0.setPosition(0,1);
		topUI0.setColor(1, 1, 1, 0);
		// Fades in at 0.7 s, when the slide is almost done.
		topUI0.addAction(Actions.sequence(Actions.delay(0.7f),Actions.parallel(Actions.fadeIn(0.1f),
				Actions.moveTo(0, 1, 0.2f))));
		bottomGroup.addActor(topUI0);
		Button btnTop=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("391"), GTextureAtlas.menuAtlas.findRegion("391"));
		btnTop.setPosition(0, -46);
		btnTop.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				Calendar ca=Calendar.getInstance();
				// Calendar.HOUR is the 12-hour field, so this is the number of seconds since the
				// last midnight or noon. Example: 3:05:10 gives 3*3600+5*60+10=11110.
				long times=ca.get(Calendar.HOUR)*60*60+ca.get(Calendar.MINUTE)*60+ca.get(Calendar.SECOND);
				// The new gift message goes out only when giftTime is older than that span and
				// GMain.isNewGift is set. Otherwise message 15,3 is sent.
				if(System.currentTimeMillis()-giftTime>times*1000){
					isGift1=true;
				}else{
					isGift1=false;
				}
				if(isGift1&&GMain.isNewGift){
                	GMessage.send(16, 1);
                	}else{
                		GMessage.send(15, 3);
                	}
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btnTop.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				btnTop.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}			
		});
		bottomGroup.addActor(btnTop);
		
		//btn
		if(GMain.exchange){
			Button btnExchange=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("392"), GTextureAtlas.menuAtlas.findRegion("392"));
			btnExchange.setPosition(480-btnExchange.getWidth(), -46);
			btnExchange.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					GSound.playSound("button.ogg");
					GMain.dialog.exchange();
					
					super.clicked(event, x, y);
				}
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					btnExchange.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					btnExchange.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}			
			});
			bottomGroup.addActor(btnExchange);
		}
//		end top
		
//		start
		Button start=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("311"), GTextureAtlas.menuAtlas.findRegion("312"));
		start.setPosition((480-start.getWidth())/2, -6);
		start.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				GMap.setGameMode((byte)0);//普通
				GLoad.initLoadingGroup(3,GMenu.this);
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				start.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				start.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}			
		});
		bottomGroup.addActor(start);
//		end
//		upgrade
		Button upgrade=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("321"), GTextureAtlas.menuAtlas.findRegion("322"));
		upgrade.setPosition(11, 50);
		upgrade.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				// Upgrades open only after rank 1. partId and isEvalution are reset first, so the
				// upgrade screen opens in its normal state.
				if(GPlayData.getRank()>1){
					GTransitionRotationScale transition=GTransitionRotationScale.init(0.5f,0);
					GStrengthenPlane.partId=0;
					GStrengthenPlane.isEvalution=false;
					setScreen(GMain.upgradeScreen(),transition);
				}else{
					GUITools.addToast(GStrRes.locked.get());
					
				}
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				upgrade.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				upgrade.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}			
		});
		bottomGroup.addActor(upgrade);
//		end
//		startboss
		Button bossStart=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("331"), GTextureAtlas.menuAtlas.findRegion("332"));
		bossStart.setPosition(327, 50);
		bossStart.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				GMap.setGameMode((byte)1);//boss模式
				// Boss mode opens after rank 1 or once achievement 3 is complete. It also needs
				// item 0 bought or the rank passed; otherwise message 0,24 is sent.
				if(GPlayData.getRank()>1||GAchieveData.getData(3).isCompleted()){
					if(GMessage.getIsBuyed(0)||GPlayData.isRankPassed()){
						GLoad.initLoadingGroup(1, GMenu.this);
					}else{
						GMessage.send(0, 24);
					}
				}else{
					
					GUITools.addToast(GStrRes.locked.get());
				}
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				bossStart.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				bossStart.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}			
		});
		bottomGroup.addActor(bossStart);
//		achievement
		
		Button achievement=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("361"), GTextureAtlas.menuAtlas.findRegion("362"));
		achievement.setPosition((480-achievement.getWidth())/2, 72);
		achievement.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				GTransitionRotationScale transition=GTransitionRotationScale.init(0.5f,0);
				setScreen(GMain.achievementScreen(),transition);
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				achievement.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				achievement.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}			
		});
		bottomGroup.addActor(achievement);
//		设置
		Button set=null;
		// The image pairs are swapped to match the current silence flag, so the button first shows
		// the current state.
		if(GPlayData.getIsSilence()){
			set=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("3421"), 
					GTextureAtlas.menuAtlas.findRegion("3422"), GTextureAtlas.menuAtlas.findRegion("3411"), GTextureAtlas.menuAtlas.findRegion("3412"));
		}else{
			set=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("3411"), 
					GTextureAtlas.menuAtlas.findRegion("3412"), GTextureAtlas.menuAtlas.findRegion("3421"), GTextureAtlas.menuAtlas.findRegion("3422"));
		}
		set.setPosition(1, 1);
		set.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				if(GPlayData.getIsSilence()){
					GPlayData.setIsSilence(false);
				}else{
					GPlayData.setIsSilence(true);
				}
				GSound.setMusicSilence(GPlayData.getIsSilence());
				GSound.setSoundSilence(GPlayData.getIsSilence());
				// Saved at once, through record 0 like the claim date and the tutorial flags.
				GRecord.writeRecord(0, null);
				super.clicked(event, x, y);
			}
		});
		bottomGroup.addActor(set);
//		help
		Button help=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("351"), GTextureAtlas.menuAtlas.findRegion("352"));
		help.setPosition(389, 1);
		help.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				drawAbout();
				super.clicked(event, x, y);
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				help.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				help.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		bottomGroup.addActor(help);
		
		bottomGroup.addAction(Actions.moveBy(0, -160, 0.9f));
		
GStage.addToLayer(GLayer.ui, bottomGroup);
	}

	private void drawAchNum() {
		// The badge appears only when awards are waiting. It is added to bottomGroup so it slides
		// in with the bar.
		if(GAchieveData.getAwardCount()!=0){
			groupNotice=new Group();
			groupNotice.setPosition(245, 65);
			Image item1=new Image(GTextureAtlas.menuAtlas.findRegion("001"));
			groupNotice.addActor(item1);
			Actor item2=new GNumSprite(GTextureAtlas.menuAtlas.findRegion("002"), GAchieveData.getAwardCount(),-3,(byte)4);
			item2.setPosition(15, 15);
			groupNotice.addActor(item2);
			bottomGroup.addActor(groupNotice);
		}
	}
	
	/**
	 * 关于界面
	 */
	private void drawAbout(){
		if(aboutGroup!=null){
			aboutGroup.remove();
		}
		drawMeng();
		aboutGroup=new Group();
		aboutGroup.setHeight(448);
		aboutGroup.setWidth(320);
		aboutGroup.setPosition((480-aboutGroup.getWidth())/2, (GMain.screenHeight-aboutGroup.getHeight())/2);
		aboutGroup.setOrigin(240, GMain.screenHeight/2);
		Image imgBG=new Image(GTextureAtlas.menuAtlas.findRegion("020"));
		imgBG.setScale(2);
		imgBG.setPosition(0, 0);
		aboutGroup.addActor(imgBG);
		Image about=new Image(GTextureAtlas.publicAtlas.findRegion("about"));
		about.setPosition((320-about.getWidth())/2, (448-about.getHeight())/2);
		aboutGroup.addActor(about);
		if(GMain.isHelp){
			final Button helpButton=GUI.createButton(GTextureAtlas.publicAtlas.findRegion("help"));
			helpButton.setPosition((aboutGroup.getWidth()-helpButton.getWidth())/2, aboutGroup.getHeight()-helpButton.getHeight());
			helpButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GMain.dialog.openHelp();
					super.clicked(event, x, y);
				}
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					helpButton.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					helpButton.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}	
			});
			aboutGroup.addActor(helpButton);
		}
		
		if(GMain.isPrivacy){
			final Button privacyButton=GUI.createButton(GTextureAtlas.publicAtlas.findRegion("privacy"));
			privacyButton.setPosition(0, aboutGroup.getHeight()-privacyButton.getHeight());
			privacyButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GMain.dialog.openPrivacy();
					super.clicked(event, x, y);
				}
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					privacyButton.setColor(Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					privacyButton.setColor(Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}	
			});
			aboutGroup.addActor(privacyButton);
		}
		
		
		
		final Button backButton=GUI.createButton(GTextureAtlas.publicAtlas.findRegion("006"));
		backButton.setPosition(aboutGroup.getWidth()-backButton.getWidth(), aboutGroup.getHeight()-backButton.getHeight());
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				aboutGroup.remove();
				aboutGroup=null;
				clearMeng();
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				backButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				backButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}	
		});
		aboutGroup.addActor(backButton);
		aboutGroup.addAction(Actions.scaleTo(1, 1, 0.5f));
		GStage.addToLayer(GLayer.ui, aboutGroup);
	}
	
	private void drawExit() {
		if(exitGroup!=null){
			exitGroup.remove();
		}
		exitGroup=new Group();
		exitBtn=GUI.createButton(GTextureAtlas.menuAtlas.findRegion("gb"));
		exitBtn.setPosition(480-exitBtn.getWidth()-5, 5+GMain.topOffset);
		exitBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GMain.dialog.exit();
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				exitBtn.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				exitBtn.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		exitGroup.addActor(exitBtn);
		GStage.addToLayer(GLayer.ui, exitGroup);
	}
	
	public void addLibaoButton(){
		if(libaoButtonGroup!=null){
			libaoButtonGroup.remove();
		}
		libaoButtonGroup=new Group();
		Actor act=new Actor();
		// Invisible 449 x 294 hit area over the gift art, with its top edge at screenHeight-235.
		// It draws nothing; a click sends message 15,2.
		act.setPosition(18,GMain.screenHeight-235-294);
		act.setWidth(449);
		act.setHeight(294);	
		act.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				GMessage.send(15, 2);
				super.clicked(event, x, y);
			}
		});
		libaoButtonGroup.addActor(act);
		GStage.addToLayer(GLayer.ui, libaoButtonGroup);
	}
	
	private Action getLibaoAction(final Group group) {	
		Action act=GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			
			@Override
			public boolean act(float delat, Actor actor) {

				GParticleSprite particle= GScene.getParticleSystem("libao").create(240, GMain.screenHeight-234);
				particle.setLoop(true);
				group.addActor(particle);
				return true;
			}
		});
		return act;
	}
	private Action getTopAction(final Group group) {	
		Action act=GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			@Override
			public boolean act(float delat, Actor actor) {

				GParticleSprite particle= GScene.getParticleSystem("logo").create(240, 165);
				particle.setLoop(true);
				group.addActor(particle);
				return true;
			}
		});
		return act;
	}
	
	private void drawGet(){
		drawMeng();
		daysGetImages=new Image[7];
		Image get=new Image(GTextureAtlas.getAtlas.findRegion("1"));
		getGroup.setSize(get.getWidth(), get.getHeight());
		getGroup.setPosition(240-getGroup.getWidth()/2, GMain.screenHeight/2-getGroup.getHeight()/2-20);
		getGroup.setOrigin(getGroup.getWidth()/2, getGroup.getHeight()/2);
		getGroup.addActor(get);
		Image signImage = null;
		// One row per streak day 0 to 6, 77 px apart from y=126. Days before today get the check
		// image and today's row gets the frame. When today is 7, no row is framed.
		for(int i=0;i<daysGetNames.length;i++){
			Image backimage=new Image(GTextureAtlas.getAtlas.findRegion("10"));
			backimage.setPosition(42.5f, 126+77*i);
			getGroup.addActor(backimage);
			Image item1=new Image(GTextureAtlas.getAtlas.findRegion("1"+(i+1)));
			item1.setPosition(backimage.getX()+7, backimage.getY()+24);
			getGroup.addActor(item1);
			Image item2=new Image(GTextureAtlas.getAtlas.findRegion("2"+(i+1)));
			item2.setPosition(backimage.getX()+124, backimage.getY()+3);
			getGroup.addActor(item2);
			if(i<today){
				signImage=new Image(GTextureAtlas.getAtlas.findRegion("r"));
				signImage.setPosition(item1.getWidth()-signImage.getWidth(), backimage.getY());
			}else if(i==today){
				Image kuang=new Image(GTextureAtlas.getAtlas.findRegion("k"));
				kuang.setPosition(backimage.getX()-7, backimage.getY()-6);
				getGroup.addActor(kuang);
			}
			if(signImage!=null){
				getGroup.addActor(signImage);
			}
		}
		
		
		Button comfirm=GUI.createButton(GTextureAtlas.getAtlas.findRegion("31"), GTextureAtlas.getAtlas.findRegion("32"));
		comfirm.setPosition((getGroup.getWidth()-comfirm.getWidth())/2-5, 663);
		comfirm.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				String[] describe = null;
				// Rewards by streak index. Index 6 gives one random item (shield, bomb or life),
				// and 7 gives 500 to 1000 crystals, both bounds included.
				switch (today) {
				case 0:
					GPlayData.addCrystal(500);
					describe=new String[]{GStrRes.gift1.get()+"X500"};
					break;
				case 1:
					describe=new String[]{GStrRes.gift2.get(),GStrRes.gift3.get()};
					GPlayData.addBomb();
					GPlayData.addShield();
					break;
				case 2:
					GPlayData.addCrystal(1000);
					describe=new String[]{GStrRes.gift1.get()+"X1000"};
					break;
				case 3:
					describe=new String[]{GStrRes.gift4.get(),GStrRes.gift3.get(),GStrRes.life1.get()};
					GPlayData.addBomb();
					GPlayData.addShield();
					GPlayData.addLife();
					break;
				case 4:
					GPlayData.addCrystal(1500);
					describe=new String[]{GStrRes.gift1.get()+"X1500"};
					break;
				case 5:
					GPlayData.addCrystal(2000);
					describe=new String[]{GStrRes.gift1.get()+"X2000"};
					break;
				case 6:
					describe=new String[1];
					int tempInt=MathUtils.random(0, 2);
					describe[0]=GStrRes.gift5.get()+secretGet[tempInt];
					switch (tempInt) {
					case 0:
						GPlayData.addShield();
						break;
					case 1:
						GPlayData.addBomb();
						break;
					case 2:
						GPlayData.addLife();
						break;
					}
					break;
				case 7:
					describe=new String[1];
					tempInt=MathUtils.random(500, 1000);
					describe[0]=GStrRes.gift1.get()+"X"+tempInt;
					GPlayData.addCrystal(tempInt);
					break;
				default:
					break;
				}
				// The reward panel uses teach id 0. Clicking it runs clearGet and returns to the
				// menu.
				drawTeach(GMenu.this, 0, describe, null);
				// The claim date is taken from c and saved, so the next getToday compares against
				// it.
				lastYear=c.get(Calendar.YEAR);
				lastMonth=c.get(Calendar.MONTH)+1;
				lastDay=c.get(Calendar.DAY_OF_MONTH);
				GRecord.writeRecord(0, null);
				super.clicked(event, x, y);
			}
		});
		getGroup.setScale(0);
		getGroup.addActor(comfirm);
		getGroup.addAction(Actions.scaleTo(1, 1, 0.5f));
		// Set as soon as the panel is shown, before confirm is pressed.
		isAward=true;
		GStage.addToLayer(GLayer.ui, getGroup);

	}
	/**
	 * Shrinks and fades the panel over 0.5 s, releases the logo and gift animations, removes the
	 * dim layer and runs onInited. The panel stays attached, scaled to 0.
	 */
	private void clearGet(){
		ParallelAction action= Actions.parallel(Actions.scaleTo(0, 0, 0.5f),
                Actions.alpha(0, 0.5f));		
		getGroup.addAction(action);
		logoGroup.setPause(false);
		libaoGroup.setPause(false);
		clearMeng();
		onInited();
	}
	
	/**计算距给定日期的天数,相差两个月及以上时返回100
	 */
	static int checkDay(Calendar calTime,int startyearInt,int startmonthInt,int startdayInt){
		int years;
		int months;
		int days;
		int calyear=calTime.get(Calendar.YEAR);
		int calmonth=calTime.get(Calendar.MONTH)+1;
		int calday=calTime.get(Calendar.DAY_OF_MONTH);
		years=calyear-startyearInt;
		// Whole months between the two dates, ignoring days. The year difference is folded in, so
		// December to January counts as 1.
		months=years*12+calmonth-startmonthInt;
		if(months<2){
			switch (startmonthInt) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days=months*31+calday-startdayInt;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				days=months*30+calday-startdayInt;
				break;

			default:
				days=months*28+calday-startdayInt;
				break;
			}		
		}else{
			days=100;
		}
		return days;	
	}
	public void drawMoney(float fadeInDelay,float fadeInDuration){
		if(moneyGroup!=null){
			moneyGroup.remove();
		}
		moneyGroup=new Group();
		Image image=new Image(GTextureAtlas.planeAtlas.findRegion("12"));
		image.setPosition(10, 10+GMain.topOffset);
		int moneyInt=GPlayData.getCrystal();
		moneySprite=new GNumSprite(GTextureAtlas.planeAtlas.findRegion("13"), moneyInt,-8,(byte)6);
		// x depends on the sprite's own width, so more digits push it right. run() repeats this
		// after each update.
		moneySprite.setPosition(55+moneySprite.getWidth(), 20+GMain.topOffset);
		moneySprite.addAction(Actions.scaleTo(1, 1, fadeInDuration, Interpolation.elasticOut));
		moneyGroup.addActor(moneySprite);
		moneyGroup.addActor(image);
		// The whole group starts transparent and fades in after fadeInDelay.
		moneyGroup.setColor(1, 1, 1, 0);
		moneyGroup.addAction(Actions.sequence(Actions.delay(fadeInDelay),Actions.alpha(1,fadeInDuration)));
		GStage.addToLayer(GLayer.ui, moneyGroup);
	}
	/**绘制遮罩
	 */
	private void drawMeng(){
		mengSprite=new GShapeSprite();
		mengSprite.createRectangle(true, 0, 0, 480, GMain.screenHeight);
		mengSprite.setColor(0, 0, 0, 0.5f);
		GStage.addToLayer(GLayer.ui, mengSprite);
	}
	
	private void clearMeng(){
		if(mengSprite!=null){
			mengSprite.remove();
			mengSprite=null;
		}
	}
	
	/**绘制GUI小教程或是教程
	 * 
	 */
	static Group teachGroup;
	static Group tempGroup;
	@SuppressWarnings("static-access")
	static void drawTeach(final Screen screen, final int teachId,String[] describe,final Group group){
		if(teachGroup!=null){
			teachGroup.remove();
		}
		teachGroup=new Group();
		GShapeSprite shape=new GShapeSprite();
		shape.createRectangle(true, -480, -400, 1000, 1500);
		shape.setColor(0, 0, 0,0.8f);
		teachGroup.addActor(shape);
		teachGroup.setPosition(480, 248);
		Image bgImage=new Image(GTextureAtlas.publicAtlas.findRegion("014"));
		bgImage.setOrigin(bgImage.getWidth(), bgImage.getHeight());
		bgImage.setScale(0);
		bgImage.addAction(Actions.sequence(Actions.delay(0.5f),Actions.scaleTo(1, 1, 0.2f)));
		Image title=new Image(GTextureAtlas.publicAtlas.findRegion("003-2"));
		title.setPosition(170, 20);
		teachGroup.addActor(title);
		teachGroup.addActor(bgImage);
		// With describe null, the panel is built but never added to the stage and gets no click
		// listener.
		if(describe!=null){
			int space=15;
			// Centres the lines on y=68, 30 px apart. Example with three lines: daltaY=30 gives y
			// of 38, 68 and 98.
			int daltaY=(describe.length-1)*space;
			for(int i=0;i<describe.length;i++){
				Actor actor0=GUITools.getText(describe[i], Color.WHITE, 1);
				actor0.setPosition(25,68-daltaY+space*2*i);
				actor0.setColor(1, 1, 1, 0);
				actor0.addAction(Actions.sequence(Actions.delay(0.8999999f),Actions.fadeIn(1.0f)));
				teachGroup.addActor(actor0);
			}
			// The panel starts at (480,248) and moves in after 0.5 s to x=15, just below the top.
			teachGroup.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveTo(15, GMain.screenHeight-title.getHeight()-20, 0.3f)));
			GStage.addToLayer(GLayer.ui, teachGroup);
			teachGroup.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					teachGroup.remove();
					switch (teachId) {
					// Closes the sign-in panel, chains to teach 13 when it is due, then shows the
					// channel gift.
					case 0:
						//点击面板后返回main
						me.clearGet();
						if(!GPlayData.getIsTeached(13)&&GPlayData.getRank()>=2){
							drawTeach(me, 13, new String[]{GStrRes.teach6.get()}, null);
						}
						GMain.dialog.showChannelGift();
						break;
					case 1:
						// 点击面板后继续小教程阶段2
						if(!GPlayData.getIsTeached(2)){
							drawTeach(GMain.selectPlaneScreen(), 2, GStrRes.teach4.get().split("\n"), null);
						}
						break;
					case 8:
						drawUITeach(8,group);
						break;
					case 7:
						drawUITeach(7,group);
						break;
					case 13:
						logoGroup.setPause(false);
						libaoGroup.setPause(false);
						me.onInited();
						break;
					case 15:
						drawUITeach(15, group);
						break;
					default:
						break;
					}		
					GSound.playSound("button.ogg");
					// Marks this step as taught, then clears id 0. The reward panel (id 0)
					// therefore never stays recorded and can show again on later days.
					GPlayData.setIsTeached(teachId, true);
					GPlayData.setIsTeached(0, false);
					GRecord.writeRecord(0, null);
					super.clicked(event, x, y);
				}
			});
		}
	}
	/**
	 * Overlay that points the player at one control. For 7 and 8 the given group is moved into
	 * teachGroup so it draws above the dim rectangle. For 4 and 5 the game stays paused until the
	 * target is touched.
	 */
	static void drawUITeach(int i,Group group){
		if(teachGroup!=null){
			teachGroup.remove();
		}
		teachGroup=new Group();
		GShapeSprite sprite=new GShapeSprite();
		sprite.createRectangle(true, -480, -200, 1000, 1500);
		sprite.setColor(0, 0, 0,0.5f);
		teachGroup.addActor(sprite);
		switch (i) {
		case 7:
			teachGroup.addActor(group);
			setTouachArea(95, GMain.screenHeight-50, i,group);
			break;
		case 8:
			teachGroup.addActor(group);
			setTouachArea((int)(GStrengthenPlane.buttonGroups[1].getX()+35),
					(int)(GMain.screenHeight-279+GStrengthenPlane.buttonGroups[1].getY()+50), i,group);
			break;
		case 4:
			GScene.pauseGame(true);
			setTouachArea(340, 140, i,group);
			break;
		case 5:
			GScene.pauseGame(true);
			setTouachArea(391, GMain.screenHeight-42, i,group);
			break;
		case 9:
			setTouachArea(264,409, i,group);
			break;
		case 12:
			Button btnUntouch=GUI.createButton(GTextureAtlas.upgradeAtlas.findRegion("521"), GTextureAtlas.upgradeAtlas.findRegion("522"));
			btnUntouch.setPosition(3, GMain.screenHeight-81);
			teachGroup.addActor(btnUntouch);
			setTouachArea(67, GMain.screenHeight-55, i,group);
			break;
		case 15:
			setTouachArea(399,GMain.screenHeight-160+50+35, i,group);
			break;
		}		
		GStage.addToLayer(GLayer.ui, teachGroup);
	}

	/**
	 * Adds a 92 x 64 touch area centred on (x, y), plus a hint particle chosen by id. It acts on
	 * touchDown rather than on a full click. It uses the static teachGroup, so drawUITeach or
	 * drawTeach(int) must create that first.
	 */
	static void setTouachArea(int x,int y,final int id,final Group group){
		Actor actor =null;
		GParticleSprite sprite=null;
		if(id==4||id==5){
			sprite=GScene.getParticleSystem("tishi").create(teachGroup,x, y);
			sprite.setLoop(true);
		}else if(id==12||id==9){
			sprite=GScene.getParticleSystem("ui_tishi3").create(teachGroup,x+8, y);
		}else if(id==7){
			sprite=GScene.getParticleSystem("ui_tishi2").create(teachGroup,x, y);
		}else if(id==8){
			sprite=GScene.getParticleSystem("ui_tishi1").create(teachGroup,x+3, y+10);
		}else if(id==15){
			sprite=GScene.getParticleSystem("ui_tishi3").create(teachGroup,x, y);
		}
		actor=new Actor();
		actor.setWidth(92);
		actor.setHeight(64);
		actor.setPosition(x-actor.getWidth()/2, y-actor.getHeight()/2);
		actor.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				switch (id) {
				
				case 4:
					// shield
					GPlayUI.shield();
					GScene.pauseGame(false);
					teachGroup.remove();
					break;
				case 5:
					GPlayUI.bomb();
					GScene.pauseGame(false);
					teachGroup.remove();
					break;
				case 7:
					GStrengthenPlane.isEvalution=true;
					GEvaluation.me.setScreen(GMain.upgradeScreen());
					
					break;
				case 8:
					GStrengthenPlane.me.touchLis(1);
					// Step 8 leads straight into step 9, which replaces teachGroup.
					drawUITeach(9,group);
					break;
				case 9:
					GStrengthenPlane.me.drawLevelUp(1);
					teachGroup.remove();
					break;
				case 12:
					GEvaluation.isRank=false;
					GStrengthenPlane.me.setScreen(GMain.evaluationScreen());
					teachGroup.remove();
					// Recorded here because this path never goes through drawTeach's click
					// handler.
					GPlayData.setIsTeached(12, true);
					break;
				case 15:
					GLoad.initLoadingGroup(1, me);
					teachGroup.remove();
					break;
				default:
					break;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		teachGroup.addActor(actor);
		teachGroup.addActor(sprite);
		GStage.addToLayer(GLayer.ui, teachGroup);
	}
	
	/**
	 * 获取奖励界面存储
	 */
	String[] daysGetNames={"005","006","007","008","009","010","011"};
	String[] secretGet={GStrRes.shield1.get(),GStrRes.bomb1.get(),GStrRes.life1.get()};
	int shangweilingquNum=22;
	static void getImage(int i){
		
	}
	/**
	 * 判断今天是第几天
	 */
	static void getToday() {
		c=Calendar.getInstance();
		isAward=false;
		if (1==checkDay(c, lastYear, lastMonth, lastDay)) {
			today += 1;		
			// From day 6 on, the index alternates between 6 and 7: 5→6 stays 6, 6→7 stays 7, and
			// 7→8 becomes 8%2+6=6.
			if(today>=6){
				today=today%2+6;
			}
		} else if (0==checkDay(c, lastYear, lastMonth, lastDay)) {
			// Already claimed today, so init skips the sign-in panel and today is not used.
			today = 0;
			isAward=true;
		} else {
			today = 0;
		}
	}
	@Override
	public void run() {
		if(moneySprite!=null){
			moneySprite.setNum(GPlayData.getCrystal());
			moneySprite.setPosition(55+moneySprite.getWidth(), 20+GMain.topOffset);
		}
	}
	@Override
	public void dispose() {
		GStage.clearLayer(GLayer.ui);
		GTextureAtlas.unloadMenuAtlas();
		GMain.setScreenId(-1);
		me=null;
	}
	public void setScreen() {
		setScreen(null);
	}
	public void updateLibao() {
		drawLibao();
		libaoGroup.setPause(false);
	}
	
	/**
	 * In-game hints; returns at once for an id already taught. Only ids 3, 4, 5 and 9 fill
	 * describe.
	 */
	public static void drawTeach(int id) {
		if(GPlayData.getIsTeached(id)){
			return;
		}
		teachGroup=new Group();
		GShapeSprite shape=new GShapeSprite();
		shape.createRectangle(true, -480, -200, 1000, 1500);
		shape.setColor(0, 0, 0,0.4f);
		teachGroup.addActor(shape);
		String[] describe = null;
		switch (id) {
		case 3:
			// Story text chosen by current rank, split into one line per newline.
			describe=GStrRes.valueOf("storyBegin"+GPlayData.getRank()).get().split("\\n");
			GScene.pauseGame(true);
			teachGroup.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					GScene.pauseGame(false);
					teachGroup.remove();
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			break;
		case 4:
			// Grants one shield so the player has one to use. The step is marked taught now, so it
			// shows only once even if the player never touches the target.
			GPlayData.addShield();
			GScene.pauseGame(true);
			describe=new String[]{GStrRes.teach9.get()};
			GPlayData.setIsTeached(id, true);
			setTouachArea(438, GMain.screenHeight-42, id,null);
			break;
		case 5:
			describe=new String[]{GStrRes.teach8.get()};
			GPlayData.addBomb();
			GScene.pauseGame(true);
			GPlayData.setIsTeached(id, true);
			setTouachArea(43, GMain.screenHeight-42, id,null);
			break;
		case 9:
			describe=GStrRes.valueOf("storyEnd"+GPlayData.getRank()).get().split("\\n");
			GScene.pauseGame(true);
			teachGroup.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					GScene.pauseGame(false);
					teachGroup.remove();
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			break;
		default:
			break;
		}
		Image title=new Image(GTextureAtlas.publicAtlas.findRegion("003"));
		title.setPosition(5, -200);
		title.addAction(Actions.moveTo(5, 0, 0.3f));
		teachGroup.addActor(title);
		int xx=155;
		int yy=135-describe.length*15;
		for(int i=0;i<describe.length;i++){
			Actor actor0=GUITools.getText(describe[i], Color.WHITE,1);
			actor0.setPosition(xx,yy+25*i);
			actor0.setVisible(false);
			actor0.addAction(Actions.sequence(Actions.delay(0.5f),Actions.visible(true)));
			teachGroup.addActor(actor0);
		}
		GStage.addToLayer(GLayer.ui, teachGroup);
	}
}
