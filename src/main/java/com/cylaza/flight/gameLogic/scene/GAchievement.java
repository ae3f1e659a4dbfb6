/*
 * Builds and runs the achievement screen: a background with a header and footer that slide in, a
 * stats panel, a clipped scrolling list with one row per achievement, and a back button. init
 * calls initRes first, which creates the groups and loads the achievement atlas that the draw
 * methods use, then draws each part onto the ui layer. Scrolling is shared between the gesture
 * listener, which drags the list or stores a fling speed in groupOY, and run, which applies and
 * decays that speed each frame. Claiming a reward rebuilds the list and writes the record; dispose
 * clears the ui layer and unloads the atlas.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.exSprite.GNumSprite;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.transitions.GTransitionSlice;
import com.cylaza.flight.core.util.GClipGroup;
import com.cylaza.flight.core.util.GLayer;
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

/**
 * A GScreen whose init builds the view and whose run serves as the per-frame update, using the
 * frame's delta time.
 */
public class GAchievement extends GScreen
{
	/**
	 * Set by the constructor and cleared in dispose; drawTeach's click handler switches screens
	 * through it.
	 */
	public static GAchievement me = null;

	int allAchCount;// 成就总数

	int completedAchNum;// 完成的数目

	Group bottomBgGroup;
	Group topGroup;// 标题分组 存放标题和分享

	int selectId;

	boolean isget;

	Image kuangImages[];
	Group achieveListGroup;
	GClipGroup gClipGroup;

	/**
	 * Current scroll speed of the list, set by fling and reduced by run each frame.
	 */
	float groupOY;
	public GAchievement()
	{
		me = this;
	}

	@Override
	public void dispose()
	{
		// Clearing the ui layer removes every group the draw methods added, before the atlas they
		// draw from is unloaded.
		GStage.clearLayer(GLayer.ui);
		GMain.setScreenId(-1);
		me = null;

		GTextureAtlas.unloadAchievementAtlas();
	}

	/**
	 * @param text
	 *            , 提示字符串（上面绿色框内部字符串）代码参考拖尾
	 */
	public static void drawTeach(String text)
	{// 教学的公共方法

		// Null or empty text shows nothing.
		if ( text == null || text.equals("") ) {
			return;
		}
		// 阴影板的生成
		final Group tishiGroup = new Group();
		GShapeSprite shape = new GShapeSprite();
		// A black rectangle at 80% opacity, larger than the screen, sits behind the hint.
		shape.createRectangle(true, -480, -464, 1000, 1500);
		shape.setColor(0f, 0f, 0f, 0.8f);
		tishiGroup.addActor(shape);
		// The group starts at x GAME_WIDTH and slides to (15, screenHeight - 600) over 0.3 s.
		tishiGroup.setPosition(GMain.GAME_WIDTH, GMain.screenHeight - 300);
		// 放大的箭头
		Image arrow = new Image(GTextureAtlas.publicAtlas.findRegion("014"));
		arrow.setOrigin(arrow.getWidth(), arrow.getHeight());
		arrow.setScale(0);
		// The arrow grows from its (width, height) corner, starting at 0.1 s and reaching full
		// size at 0.3 s.
		arrow.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1, 1, 0.2f)));
		// 整个提示框
		Image fakuang = new Image(GTextureAtlas.publicAtlas.findRegion("003-2"));
		fakuang.setPosition( 170, 0);
		tishiGroup.addActor(fakuang);
		tishiGroup.addActor(arrow);

		// 提示的字
		Actor label = GUITools.getText(text, Color.WHITE, 1);

		label.setPosition(25, 48);
		// Starts fully transparent and fades in from 0.3 s, when the slide ends.
		label.setColor(1, 1, 1, 0);
		label.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.1f)));
		tishiGroup.addActor(label);
		// 整体下落
		tishiGroup.addAction(Actions.sequence(Actions.moveTo(15, GMain.screenHeight - 600, 0.3f)));

		GStage.addToLayer(GLayer.ui, tishiGroup);
		// 点击关闭
		tishiGroup.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				tishiGroup.remove();
				GSound.playSound("button.ogg");
				// Depends on me being non-null when the hint is clicked.
				me.setScreen(GMain.selectPlaneScreen());// 到选择飞机界面
				super.clicked(event, x, y);
			};
		});
	}

	GNumSprite getNumSprite;// 获得钻石

	Group fontGroup;

	
	/**
	 * Row height: row i sits at y = i * w + 6.
	 */
	int w = 70;

	// 绘制标题
	void drawBg()
	{
		Image bg1 = new Image(GTextureAtlas.publicBgAtlas.findRegion("001"));// #背景大于屏幕，造成底部无边框
		bg1.setPosition(0, GMain.screenHeight - bg1.getHeight());
		GStage.addToLayer(GLayer.ui, bg1);

		Image topBg = new Image(GTextureAtlas.publicAtlas.findRegion("a1"));
		// topGroup starts at y 0 and moves by 168 over 0.5 s, bringing this image to y 0 and the
		// 11 image to y 13.
		topBg.setPosition(0, -168);//放在外面隐藏
		topGroup.addActor(topBg);

		// 下部控制组件
		Image downBg = new Image(GTextureAtlas.publicAtlas.findRegion("c4"));
		downBg.setPosition(0, 132);
		// The bottom group starts at screenHeight and moves by -192, so downBg ends at
		// screenHeight - 60.
		bottomBgGroup.setPosition(0, GMain.screenHeight);
		bottomBgGroup.addActor(downBg);

		Image btnFuben = new Image(GTextureAtlas.achievementAtlas.findRegion("11"));// 副本
		btnFuben.setPosition(35, -155);
		topGroup.addActor(btnFuben);
		topGroup.addAction(Actions.moveBy(0, 168, 0.5f));// 进入向下移动

		GStage.addToLayer(GLayer.ui, topGroup);

		bottomBgGroup.addAction(Actions.moveBy(0, -192, 0.5f));
		GStage.addToLayer(GLayer.ui, bottomBgGroup);

	}

	void drawAchievementList()
	{
		gClipGroup.setClipArea(44, 245, 385, 415);// 裁切矩形

		// 248 is the top scroll limit that run and the touchUp handler pull back to.
		achieveListGroup.setPosition(44, 248);		
		achieveListGroup.setHeight(550);
		achieveListGroup.setWidth(430);		
		// One frame image per achievement; drawAchListInfo fills this array and reuses it on each
		// redraw.
		kuangImages = new Image[allAchCount];
		drawAchListInfo();
		gClipGroup.addActor(achieveListGroup);		
		setGroupListener();
		GStage.addToLayer(GLayer.ui, gClipGroup);
	}

	void drawAchListInfo()
	{
		// Example for row i = 2: frame at y 146, description at 179, name and award at 154, claim
		// button at 156.
		for ( int i = 0; i < allAchCount; i++ ) {
			kuangImages[i] = new Image(GTextureAtlas.achievementAtlas.findRegion("3"));
			kuangImages[i].setPosition(0,  i * w + 6);
			String desc = GAchieveData.getData(i).getInfo();// 描述
			
			Actor act1 = GUITools.getText(desc, Color.WHITE, 0.8f);
			
			act1.setPosition(70,  i * w + 33+6);
			String name = GAchieveData.getData(i).getName();// /名字
			Actor act2 = GUITools.getText(name, Color.WHITE, 1.0f);
			act2.setPosition(65,  i * w + 8+6);

			String jiang = "(" +GAchieveData.getData(i).getAwardInfo() + ")";// "奖励"
			Actor act3 = GUITools.getText(jiang, Color.ORANGE, 0.8f);
			act3.setPosition(175,  i * w + 8+6);
			achieveListGroup.addActor(kuangImages[i]);
			// Completed and unclaimed rows get a claim button, completed and claimed rows a done
			// image, and unfinished rows neither.
			if ( GAchieveData.getData(i).isCompleted() ) {// 完成
				if ( !GAchieveData.getData(i).isAward() ) {// 未领奖,生成领奖按钮
					final Button getButton = GUI.createButton(GTextureAtlas.achievementAtlas.findRegion("31"));									
					getButton.setPosition(290, i * w + 10+6);
					final int index = i;
					getButton.addListener(new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y)
						{
							// clear also drops the list's listeners, which is why setGroupListener
							// runs again after the redraw.
							achieveListGroup.clear();//清空
							GSound.playSound("crystal.ogg");
							// The award text is read before addAward so the toast shows what was
							// granted.
							String aw = GAchieveData.getData(index).getAwardInfo();
							GAchieveData.getData(index).addAward();
							drawAchListInfo();//重新绘制
							setGroupListener();
							GUITools.addToast(GStrRes.get.get()+aw);
							// Writes the record after each claim.
							GRecord.writeRecord(0, null);
							super.clicked(event, x, y);
						};
						
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
						{
							// Gray while pressed, white again on release, as with the back button.
							getButton.setColor(Color.GRAY);
							return super.touchDown(event, x, y, pointer, button);
						}
						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button)
						{
							getButton.setColor(Color.WHITE);
							super.touchUp(event, x, y, pointer, button);
						}						
					});
					achieveListGroup.addActor(getButton);// 领奖加到分组后边
				} else {// 已领奖，显示已领奖
					Actor ok = new Image(GTextureAtlas.achievementAtlas.findRegion("32"));
					ok.setPosition(290, i * w);
					achieveListGroup.addActor(ok);
				}
			}
			// Texts are added after the frame and button so they draw on top.
			achieveListGroup.addActor(act1);
			achieveListGroup.addActor(act2);
			achieveListGroup.addActor(act3);
		}
	}

	void drawBottomButton()
	{
		Group bottomGroup = new Group();
		// Starts at screenHeight and moves by -60 over 0.5 s.
		bottomGroup.setPosition(0, GMain.screenHeight);
		final Button backButton = GUI.createButton(GTextureAtlas.achievementAtlas.findRegion("411"), GTextureAtlas.achievementAtlas.findRegion("412"));
		backButton.setPosition(372 , -5);
		backButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GSound.playSound("back.ogg");
				GTransitionSlice slice = GTransitionSlice.init(0.3f, 2,
						240, Interpolation.circleOut);
				setScreen(GMain.menuScreen(), slice);
				// The interstitial is shown on leaving unless GMain.isNoBackAD is set.
				if (!GMain.isNoBackAD) {
					GMain.dialog.showInterstitialAd();
				}
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				backButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				backButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
			
		});		
		
		bottomGroup.addActor(backButton);// 返回按钮
		bottomGroup.addAction(Actions.moveBy(0, -60, 0.5f));// 进入向上移动
		GStage.addToLayer(GLayer.ui, bottomGroup);
	}

	void drawFontBg()
	{
		fontGroup = new Group();
		Image bg = new Image( GTextureAtlas.achievementAtlas.findRegion("2"));
		bg.setPosition( 12, 75);
		fontGroup.addActor(bg);

		Actor act1 = new Image(GTextureAtlas.achievementAtlas.findRegion("21"));// 星星
		act1.setPosition( 71, 121);
		fontGroup.addActor(act1);

		Actor act2 = new Image(GTextureAtlas.achievementAtlas.findRegion("24"));// 成就标题
		act2.setPosition( 79, 203);
		fontGroup.addActor(act2);

		Actor act3 = new Image(GTextureAtlas.achievementAtlas.findRegion("22"));// 钻石
		act3.setPosition( 215, 128);
		fontGroup.addActor(act3);

		// Shows completed over total, for example 7/20.
		Actor numSprite = new GNumSprite(GTextureAtlas.achievementAtlas.findRegion("003"), completedAchNum + "/" + allAchCount, "/", -10, 0);// 成就总数
		numSprite.setPosition(act2.getWidth() + 79, 200);

		int kills = GPlayData.getKillNum();
		int crystal = GPlayData.getTotalCrystal();
		int scores = GPlayData.getScore();

		Actor killSprite = new GNumSprite(GTextureAtlas.achievementAtlas.findRegion("004"), kills, "", 0, 0);
		// Kept in a field so run can refresh the crystal total every frame; kills and score are
		// drawn only once.
		getNumSprite = new GNumSprite(GTextureAtlas.achievementAtlas.findRegion("004"),crystal, "", 0, 0);
		Actor scoreSprite = new GNumSprite(GTextureAtlas.achievementAtlas.findRegion("004"), scores, "", 0, 0);

		killSprite.setPosition(act3.getWidth() + 220, 128);
		getNumSprite.setPosition(act3.getWidth() + 220, 161);
		scoreSprite.setPosition(act3.getWidth() + 220, 193);

		fontGroup.addActor(numSprite);
		fontGroup.addActor(killSprite);
		fontGroup.addActor(getNumSprite);
		fontGroup.addActor(scoreSprite);

		GStage.addToLayer(GLayer.ui, fontGroup);
	}

	@Override
	public void init()
	{
		GMain.setScreenId(GMain.ACHIEVEMENT_ID);
		// initRes must run first: it creates the groups and loads the atlas the draw methods use.
		initRes();
		drawBg();
		drawFontBg();

		drawAchievementList();
		drawBottomButton();
		GUITools.addAchtolayer();
	}

	void initRes()
	{
		topGroup = new Group();
		bottomBgGroup = new Group();
		gClipGroup = new GClipGroup();
		achieveListGroup = new Group();		

		GTextureAtlas.loadAchievementAtlas();

		// Both counts are taken once per init; a later claim does not update completedAchNum.
		allAchCount = GAchieveData.getDataLength();
		completedAchNum = GAchieveData.getCompletedCount();
	}

	/**
	 * 自动执行方法
	 */
	@Override
	public void run()
	{
		// Moves the list by speed times frame time, then keeps 90% of the speed; a fling of 1000
		// becomes 900 the next frame and 810 after that.
		achieveListGroup.moveBy(0,groupOY * Gdx.graphics.getDeltaTime());
		groupOY = groupOY * 9 / 10;		
		// Inertia stops once the list passes either end; with 10 achievements the lower limit is
		// 255 - 4 * 70 = -25.
		if ( achieveListGroup.getY() > 248) {// 向下滑动最大不超过图标顶端
			groupOY = 0;
		}else if(achieveListGroup.getY() < 255 - (allAchCount-6)* w){// 向上滑动最大不超过图标底部
			groupOY = 0;
		}
		getNumSprite.setNum(GPlayData.getTotalCrystal());
	}
	
	void setGroupListener(){
		// 监听器,向下，向上，点击
		achieveListGroup.addListener(new ActorGestureListener()
		{
			public void fling(InputEvent event, float velocityX, float velocityY, int button)
			{
				// Only stores the speed; run applies it.
				GAchievement.this.groupOY = velocityY;
			};
			
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
			{
				// Dragging moves the list directly by the pointer delta, with no limit until
				// release.
				achieveListGroup.setY(achieveListGroup.getY() + deltaY);
				super.pan(event, x, y, deltaX, deltaY);
			};
			
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchDown(event, x, y, pointer, button);
			};
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				System.out.println("achieveListGroup.getY()=" + achieveListGroup.getY());
				
				// On release an overshoot snaps back over 0.3 s: above 248 it returns to 248, and
				// at or below 248 - (allAchCount - 6) * w it moves to that limit, which is -32
				// with 10 achievements.
				if(achieveListGroup.getY() > 248){
					achieveListGroup.addAction(Actions.moveTo(44,  248,0.3f));
				}else if(achieveListGroup.getY() <= (248 -  (allAchCount - 6)*w)){
					achieveListGroup.addAction(Actions.moveTo(44,  248 -  (allAchCount - 6)*w,0.3f));
				}
			}
		});
	}
	
}
