package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.exSprite.GNumSprite;
import com.cylaza.flight.core.transitions.GTransitionRotationScale;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;

/**
 * Result screen after a level. The panels slide in, the kill, crystal and score counts count up,
 * and the buttons lead to the upgrade screen or onward.
 */
public class GEvaluation extends GScreen {

	/**
	 * Static and set outside this class. When true, the counts take 1.5 s to count up. When false,
	 * they show their final values at once.
	 */
	public static boolean isRank;
	/**
	 * Static. Set only in init, and it makes the back button go to the win screen.
	 */
	private static boolean isRankPassed;

	public GEvaluation() {
		me = this;
	}

	/**
	 * Set by the constructor and cleared in dispose.
	 */
	public static GEvaluation me;

	Group topGroup,bottomGroup,botButtonGroup,kuangGroup;
	Group tempTeach ;//教学点击的组

	/**数字变化动画
	 * @param num 数字精灵
	 * @param startNum 开始数
	 * @param endNum 结束数
	 * @param time 持续时间
	 */
	public static Action changeNumAction(final GNumSprite num,
			final int startNum, final int endNum, final float time) {

		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			// Linear count. With startNum 0, endNum 250, time 1.5 and runTime 0.6, the value is
			// (int)(0.6*250/1.5) = 100. Fractions are truncated.
			int cha = endNum - startNum;
			float runTime;
			@Override
			public boolean act(float delta, Actor actor) {
				runTime+=delta;
				// When time is 0, the first frame already passes this check. The end value is set
				// and no division by zero happens.
				if(runTime>=time){
					num.setNum(endNum);
					return true;
				}
				int curNum = (int)(startNum+runTime*cha/time);
				num.setNum(curNum);
				return false;
			}
		});
	}

	/**
	 * Tutorial group for step 7, passed to GMenu.drawTeach. Its button sits at screenHeight-74,
	 * where the strengthen button ends up. It leads to the upgrade screen.
	 */
	void addtempActor(){
		tempTeach = new Group();
		final Button advanceBtn = GUI.createButton(GTextureAtlas.evaluateAtlas.findRegion("006"));
		advanceBtn.setPosition(0, GMain.screenHeight-74);
		advanceBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y) {
				GSound.playSound("sure.ogg");
				GTransitionRotationScale trs = GTransitionRotationScale.init(0.2f, 0);
				setScreen(GMain.upgradeScreen(), trs);

				super.clicked(event, x, y);
			}
		});
		tempTeach.addActor(advanceBtn);

		GUITools.addBigButtonParticle(advanceBtn,tempTeach);

	}


	@Override
	public void dispose() {
		GStage.clearLayer(GLayer.ui);
		GTextureAtlas.unloadEvaluateAtlas();
		GMain.setScreenId(-1);
		me = null;
	}

	void drawAdge()
	{
		Image t_a1 = new Image(GTextureAtlas.publicAtlas.findRegion("a1"));
		t_a1.setPosition(0, -168);
		topGroup.addActor(t_a1);

		Image t_c6 = new Image(GTextureAtlas.publicAtlas.findRegion("c6"));
		t_c6.setPosition(0, 121);
		// c6 starts at screenHeight+121 and moves down 192, so it ends at screenHeight-71.
		// topGroup moves up 168, which brings a1 from y = -168 to 0.
		bottomGroup.setPosition(0, GMain.screenHeight);
		bottomGroup.addActor(t_c6);

		Image t001 = new Image(GTextureAtlas.evaluateAtlas.findRegion("001"));
		t001.setPosition(21, -158);
		topGroup.addActor(t001);

		topGroup.addAction(Actions.moveBy(0, 168,0.5f));
		GStage.addToLayer(GLayer.ui, topGroup);

		bottomGroup.addAction(Actions.moveBy(0, -192,0.9f));
		GStage.addToLayer(GLayer.ui, bottomGroup);
	}

	void drawButton()
	{
		botButtonGroup = new Group();
		// The buttons start at screenHeight+118 and move down 192, so they end at screenHeight-74.
		botButtonGroup.setPosition(0, GMain.screenHeight-60);

		final Button respawnButton = GUI.createButton(GTextureAtlas.evaluateAtlas.findRegion("007"));
		respawnButton.setPosition(336, 178);
		respawnButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y) {
				GSound.playSound("back.ogg");

				GTransitionRotationScale trs = null;
				trs = GTransitionRotationScale.init(0.5f, 0);
				if(isRankPassed) {
					// Marks the rank passed before the screen switch.
					GPlayData.setRankPassed();
					setScreen(GMain.winScreen(), trs);
				}
				else {
					setScreen(GMain.selectPlaneScreen(),trs);
				}

				super.clicked(event, x, y);
			}

			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				respawnButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				respawnButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		botButtonGroup.addActor(respawnButton);

		final Button strengthenButton = GUI.createButton(GTextureAtlas.evaluateAtlas.findRegion("006"));
		strengthenButton.setPosition(0, 178);
		strengthenButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event,float x,float y) {
				GSound.playSound("sure.ogg");

				GTransitionRotationScale trs = GTransitionRotationScale.init(0.5f, 0);
				GStrengthenPlane.isEvalution = true;
				setScreen(GMain.upgradeScreen(), trs);

				super.clicked(event, x, y);
			}

			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				strengthenButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				strengthenButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		botButtonGroup.addActor(strengthenButton);

		botButtonGroup.addAction(Actions.moveBy(0, -192, 0.5f));
		GStage.addToLayer(GLayer.ui, botButtonGroup);
	}

	void drawKuang(float delay)
	{
		kuangGroup = new Group();
		kuangGroup.setPosition(33, 208);
		kuangGroup.setWidth(433);
		kuangGroup.setHeight(248);
		// With the origin at the centre, the scale pop from 0 grows out of the middle. Alpha 0
		// keeps the frame hidden until the fade-in.
		kuangGroup.setOrigin(kuangGroup.getWidth()/2, kuangGroup.getHeight()/2);
		kuangGroup.setScale(0);
		kuangGroup.setColor(1,1,1,0);

		Actor t_kuang = new Image(GTextureAtlas.evaluateAtlas.findRegion("008"));
		DelayAction daShow = Actions.delay(delay);
		ScaleToAction startShow = Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut);
		SequenceAction kuangAction = Actions.sequence(daShow,startShow);
		Actor t_kuang2 = new Image(GTextureAtlas.evaluateAtlas.findRegion("002"));
		t_kuang.setOrigin(t_kuang.getWidth()/2, t_kuang.getHeight()/2);
		t_kuang.setPosition(0, 0);
		kuangGroup.addActor(t_kuang);
		t_kuang2.setPosition(34, -128);
		kuangGroup.addActor(t_kuang2);
		Actor t_kuang3 = new Image(GTextureAtlas.evaluateAtlas.findRegion("003"));
		t_kuang3.setPosition(72, 55);
		kuangGroup.addActor(t_kuang3);

		Actor t_kuang4 = new Image(GTextureAtlas.evaluateAtlas.findRegion("004"));
		t_kuang4.setPosition(72, 110);
		kuangGroup.addActor(t_kuang4);

		Actor t_kuang5 = new Image(GTextureAtlas.evaluateAtlas.findRegion("005"));
		t_kuang5.setPosition(72, 165);
		kuangGroup.addActor(t_kuang5);
		// Adding the same actor again moves it to the end of the child list, so 002 is drawn over
		// 003 to 005.
		kuangGroup.addActor(t_kuang2);

		DelayAction da = Actions.delay(1);
		float delayTime = 0;
		// This is the count-up duration, not a delay before it starts.
		delayTime = isRank?1.5f:0;
		Action numAction = getNumAction(delayTime);
		SequenceAction sa = Actions.sequence(daShow,da,numAction);

		// Fade-in, scale pop and the number sequence run together.
		kuangGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1f),kuangAction,sa)));
		GStage.addToLayer(GLayer.ui, kuangGroup);
	}

	public Action getNumAction(final float delay)
	{
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {

			@Override
			public boolean act(float delta, Actor actor) {
				// The sprites are built inside act, so the numbers appear only after the delays in
				// the enclosing sequence.
				GNumSprite killNum = new GNumSprite(GTextureAtlas.publicAtlas.findRegion("002"),
						GPlayData.getKillNum(),-8,(byte) 0);
				killNum.setPosition(190, 65);
				killNum.addAction(changeNumAction(killNum, 0, GPlayData.getKillNum(), delay));

				GNumSprite crystal = new GNumSprite(GTextureAtlas.publicAtlas.findRegion("002"),
						GPlayData.getCrystal(),-8,(byte) 0);
				crystal.setPosition(190, 120);
				crystal.addAction(changeNumAction(crystal, 0, GPlayData.getCrystal(), delay));

				GNumSprite score = new GNumSprite(GTextureAtlas.publicAtlas.findRegion("002"),
						GPlayData.getScore(),-8,(byte) 0);
				score.setPosition(190, 175);
				score.addAction(changeNumAction(score, 0, GPlayData.getScore(), delay));

				kuangGroup.addActor(killNum);
				kuangGroup.addActor(crystal);
				kuangGroup.addActor(score);

				return true;
			}
		});
	}




	@Override
	public void init() {

		initRes();

		drawAdge();
		drawButton();
		drawKuang(0);

		//进入胜利界面
		isRankPassed = GPlayData.getRank()==13&&!GPlayData.isRankPassed();

		// 引导-提示玩家升级飞机
		if (!GPlayData.getIsTeached(7)) {
			addtempActor();
			String[] w = { GStrRes.teach2.get() };
			GMenu.drawTeach(this, 7, w, tempTeach);
		}

		setPlaneId();
		
		if(GPlayData.getIsTeached(7)) {
			GRecord.writeRecord(0, null);//引导结束教学结束
		}
		
		GSound.initMusic("bgm_menu.ogg");
		GSound.playMusic();
		
		GMain.setScreenId(8);//关卡结束界面
		
		GMain.dialog.showInterstitialAd();
	}

	void initRes()
	{
		GTextureAtlas.loadEvaluateAtlas();

		topGroup = new Group();
		bottomGroup = new Group();
		// Added first, so it is drawn beneath every group added afterwards.
		Image t_bg = new Image(GTextureAtlas.publicBgAtlas.findRegion("001"));
		GStage.addToLayer(GLayer.ui, t_bg);
		
		GMain.dialog.hideBannerAd();

	}

	@Override
	public void run() {
	}

	/**
	 * Ranks 2, 7 and 11 set the current plane to 1, 2 and 3. Any other rank leaves it unchanged.
	 */
	void setPlaneId() {
		if(GPlayData.getRank() == 2) {
			GPlayData.setCurPlane(1);
		}
		if(GPlayData.getRank() == 7) {
			GPlayData.setCurPlane(2);
		}

		if(GPlayData.getRank() == 11) {
			GPlayData.setCurPlane(3);
		}
	}
}
