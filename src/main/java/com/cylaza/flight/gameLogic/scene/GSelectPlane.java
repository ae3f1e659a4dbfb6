/*
 * Builds and runs the plane-selection screen: init loads atlases and particles, draws the
 * background, platform, plane artwork, buttons, arrows and a swipe area, then loads the selected
 * plane into the shared GScene user plane. The static planeId (0 to 3) is the shared selection.
 * Arrow taps, flings and setToOne change it, and drawSelectPlane slides in new artwork, then
 * compares planeId with prePlaneId to decide whether showPlane must rebuild the clipped live
 * preview. Unlock state comes from isLocked, rank, parts level and GMessage flags, checked through
 * checkPlaneUnlocked and isGotMagicPlane. Each frame, run advances bullets and steps the preview
 * plane's level.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.exSprite.GNumSprite;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.transitions.GTransitionSlice;
import com.cylaza.flight.core.util.GClipGroup;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.game.GUpgradeData;
import com.cylaza.flight.gameLogic.scene.mainScene.GMap;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import java.util.Comparator;

/**
 * A GScreen whose selection state is mostly static, so it outlives any one instance; me points at
 * the live instance so static code such as changePlane can reach it.
 */
public class GSelectPlane extends GScreen {

	public GSelectPlane() {
		// changePlane resets me.lvTime, so an instance must exist before that static method is
		// called.
		me = this;
	}

	// 底部UI容器组
	Group selectextGroup;
	// 上方UI容器组
	Group topGroup;
	// 下方UI容器组
	Group bottomGroup;
	Group kuangGroup; // 各种框
	private Group moneyGroup;

	Group selectPlaneGroup;

	GParticleSystem textChangeParticle;

	private GParticleSprite leftSprite;// 机模变换左右箭头
	private GParticleSprite rightSprite;

	/**
	 * 屏幕中心x坐标
	 */
	final static int CENTER_X = 240;
	/**
	 * 屏幕中心y坐标
	 */
	final static int CENTER_Y = 490;

	/**
	 * 转场动画的带大圆半径
	 */
	final static int RADIUS = 120;
	/**
	 * 一个圆的飞机数量
	 */
	static final int PLANE_NUM = 4;

	static float degree;// 飞机1与飞机2的夹角

	/**
	 * 初始0度旋转角度
	 */
	public static final int START_DEGREE = 90;

	/**
	 * Set by the select button when it starts an unlock; unlockSuccess begins loading only while
	 * it is true, and every select tap clears it first.
	 */
	private boolean unlockStart = false;

	/**
	 * Pay-panel art names in openAtlas, read with planeId - 1, so the entries line up with planes
	 * 1 to 3.
	 */
	private String[] openIds = { "kq_xyh", "kq_thh", "kq_zjjj" };

	static Comparator comparator;

	private Group buttonGroup;
	/**
	 * 当前飞机下次changePlane的角度,按上一次方向走
	 */
	static float[] perDegree = new float[3];

	private Group planeGroup1;

	private Group planeGroup2;

	Group payGroup;// 购买面板
	/**
	 * 半透明遮罩
	 */
	GShapeSprite gShapeSprite;

	private Group platGroup;

	static public int planeId;

	private GNumSprite numSprite;

	Image lockPlane;

	/**
	 * Static per-plane lock flags, so they persist across screens; plane 0 starts unlocked and
	 * init clears entries up to a rank-based index.
	 */
	public static boolean[] isLocked = { false, true, true, true };
	float originX;
	GClipGroup clipGroup;

	/**
	 * Id of the plane whose live preview is built; while it differs from planeId a switch is still
	 * in progress and runPlaneLvUp waits.
	 */
	static public int prePlaneId;

	static public GSelectPlane me;

	/**
	 * Makes the back button start only one transition; init sets it false each time the screen
	 * opens.
	 */
	static boolean isPressed = false;
	/**
	 * Toast texts indexed by planeId, shown when a plane cannot be used yet.
	 */
	String[] getPlaneRankStrings = { GStrRes.rank1.get(),
			GStrRes.rank4.get(), GStrRes.rank6.get(), GStrRes.rank10.get() };

	/**
	 * Makes the shared user plane match planeId: stores it as current, resets level and lvTime so
	 * the level-up cycle restarts, then sets wing count, model, hp and shooting, and clears
	 * bullets fired by the previous model.
	 */
	public static void changePlane() {
		// 更新当前飞机角色模型
		GPlayData.setCurPlane(planeId);
		UserPlane userPlane = GScene.getUserPlane();
		GPlayData.setLevel(0);
		me.lvTime = 0;

		GPlayData.setWingNum(6);
		userPlane.changeModel(planeId);

		userPlane.setCanShoot(true);

		userPlane.setHp(100);
		userPlane.startShoot();
		// 换飞机时，清除当前子弹
		GScene.clearUserBullet();
	}

	private void drawBg() {

		Image bg = new Image(GTextureAtlas.publicBgAtlas.findRegion("001"));
		bg.setPosition(0, 0);
		GStage.addToLayer(GLayer.ui, bg);
		// 上栏
		Image base = new Image(GTextureAtlas.publicAtlas.findRegion("a1"));
		base.setPosition(0, -168);
		topGroup.addActor(base);

		// bottomGroup starts at screen height and slides down 279, while topGroup's art starts at
		// y -168 and slides up 168; both take about 0.9 s, in step with buttonGroup's 279 drop in
		// drawButton.
		bottomGroup.setPosition(0, GMain.screenHeight);
		Image base1 = new Image(GTextureAtlas.planeAtlas.findRegion("4"));
		bottomGroup.addActor(base1);

		Image b2 = new Image(GTextureAtlas.planeAtlas.findRegion("11"));
		b2.setPosition(35, -155);
		topGroup.addActor(b2);

		topGroup.addAction(Actions.moveBy(0, 168, 0.899999f));
		bottomGroup.addAction(Actions.moveBy(0, -279, 0.899999f));
		GStage.addToLayer(GLayer.ui, bottomGroup);
		GStage.addToLayer(GLayer.ui, topGroup);

	}

	/**
	 * 绘制底盘
	 */
	private void drawPlat() {
		// Removing the old group first lets drawPlat run again without stacking a second platform.
		if (platGroup != null) {
			platGroup.remove();
		}
		platGroup = new Group();
		Image plat = new Image(GTextureAtlas.planeAtlas.findRegion("ui03"));
		plat.setPosition(52, GMain.screenHeight - 408);
		platGroup.addActor(plat);

		GParticleSystem plate1 = GScene.getParticleSystem("plane1");
		plate1.create(platGroup, 240, (GMain.screenHeight - 345));

		// Bobs the platform and its particles 5 units up and back down every 1.4 s, forever.
		RepeatAction repeatAction = Actions.forever(Actions.sequence(
				Actions.moveBy(0, 5, 0.7f), Actions.moveBy(0, -5, 0.7f)));
		platGroup.addAction(repeatAction);
		GStage.addToLayer(GLayer.ui, platGroup);
	}

	/**
	 * 返回飞机1真实角度
	 * 
	 * @return
	 */
	public static float getDegree() {
		return degree;
	}

	/**
	 * 获取from,to之间的角度
	 */
	public static float getDegreeCha(float from, float to) {
		// Gives the shortest signed turn from from to to, within -180 to 180. Example: from 350 to
		// 10 gives -340, which is beyond 180 and negative, so 360 is added to give 20; from 10 to
		// 350 gives 340, which becomes -20.
		float cha = (to - from) % 360;
		if (Math.abs(cha) > 180) {
			if (cha >= 0)
				cha = cha - 360;
			else
				cha = cha + 360;
		}
		return cha;
	}

	/**
	 * Adds two invisible 70x80 hit areas over the arrow sprites drawn at x 78 and 402. The left
	 * one steps planeId down and the right one steps it up, both wrapping within 0 to 3, then the
	 * selection is redrawn.
	 */
	void addMoveButton() {
		Actor actor = new Actor();
		actor.setPosition(20, 245);
		actor.setWidth(70);
		actor.setHeight(80);
		actor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				--planeId;
				if (planeId < 0) {
					planeId = 3;
				}
				drawSelectPlane();
				GSound.playSound("select.ogg");
				super.clicked(event, x, y);
			}
		});
		GStage.addToLayer(GLayer.ui, actor);

		Actor actor2 = new Actor();
		actor2.setPosition(390, 245);
		actor2.setWidth(70);
		actor2.setHeight(80);
		actor2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				++planeId;
				if (planeId > 3) {
					planeId = 0;
				}
				drawSelectPlane();
				GSound.playSound("select.ogg");
				super.clicked(event, x, y);
			}
		});
		GStage.addToLayer(GLayer.ui, actor2);
	}

	boolean checkIsShowPayCG() {
		// With planeId in 0 to 3, this is true only for plane 1, when GMessage.getIsBuyed(0) is
		// false and the rank is above 1.
		if (!GMessage.getIsBuyed(0) && planeId != 0 && planeId != 2
				&& planeId != 3 && GPlayData.getRank() > 1) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * 飞机是否解锁
	 */
	boolean checkPlaneUnlocked(int index) {
		// GMessage flags 1, 19 and 21 unlock planes 3, 2 and 1 outright, and plane 0 is always
		// unlocked. Any other plane needs a cleared isLocked entry and a minimum parts level above
		// its index.
		if (index == 3 && GMessage.getIsBuyed(1)) {
			return true;
		}
		if (index == 2 && GMessage.getIsBuyed(19)) {
			return true;
		}
		if (index == 1 && GMessage.getIsBuyed(21)) {
			return true;
		}
		if (index == 0) {
			return true;
		} else {
			if (isLocked[index]) {
				return false;
			} else {
				// Plane 3 shares plane 2's threshold. Example: index 3 with a minimum parts level
				// of 3 passes, since 3 > 2.
				int indet = index == 3 ? 2 : index;
				return GUpgradeData.getMinPartsLevel() > indet;
			}
		}
	}

	public void compareScale() {
		// Orders actors by ascending scaleX, with equal scales comparing as 0; the result is
		// stored in the static comparator.
		comparator = new Comparator<Actor>() {
			@Override
			public int compare(Actor o1, Actor o2) {
				if (o1.getScaleX() < o2.getScaleX()) {
					return -1;
				} else if (o1.getScaleX() > o2.getScaleX()) {
					return 1;
				} else {
					return 0;
				}
			}
		};
	}

	@Override
	public void dispose() {
		// The shared user plane stops firing before the UI layer and this screen's atlases are
		// released; then the screen id is reset to -1 and me is cleared.
		GScene.getUserPlane().stopShoot();
		GStage.clearLayer(GLayer.ui);
		GTextureAtlas.unloadPlaneAtlas();
		GTextureAtlas.unloadSupplyAtlas();
		GMain.setScreenId(-1);
		textChangeParticle = null;
		me = null;

	}

	void drawArrow() {
		// 箭头
		GParticleSystem leftSystem = GScene.getParticleSystem("leftarrow");
		GParticleSystem rightSystem = GScene.getParticleSystem("rightarrow");

		// The arrow particles loop so they keep animating; the clickable areas come from
		// addMoveButton.
		leftSprite = leftSystem.create(78, 258);
		leftSprite.setLoop(true);
		rightSprite = rightSystem.create(402, 258);
		rightSprite.setLoop(true);
		GStage.addToLayer(GLayer.ui, leftSprite);
		GStage.addToLayer(GLayer.ui, rightSprite);

		addMoveButton();

	}

	void drawButton() {
		// Rebuilds the back and select buttons in a group that starts at screen height and slides
		// down 279 over 0.9 s.
		if (buttonGroup != null) {
			buttonGroup.remove();
		}
		buttonGroup = new Group();
		// 按钮
		buttonGroup.setPosition(0, GMain.screenHeight);
		Button backButton = GUI.createButton(
				GTextureAtlas.planeAtlas.findRegion("421"),
				GTextureAtlas.planeAtlas.findRegion("422"));
		backButton.setPosition(5, 198);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("back.ogg");
				// Only the first tap starts a transition; later taps only play the sound.
				if (!isPressed) {
					isPressed = true;
					// 如果当前选择飞机锁定，从选择飞机界面返回后自动切换到飞机1
					if (isLocked[planeId]) {
						GPlayData.setCurPlane(0);
					}
					GTransitionSlice transitionSlice = GTransitionSlice.init(
							0.3f, 2, 240,
							Interpolation.circleOut);
					// Boss mode goes back to boss selection. Any other mode goes to the menu, with
					// an interstitial unless GMain.isNoBackAD is set.
					if (GMap.getGameMode() == GMap.MODE_BOSS) {
						setScreen(GMain.selectBossScreen(), transitionSlice);
					} else {
						setScreen(GMain.menuScreen(), transitionSlice);
						if (!GMain.isNoBackAD) {
							GMain.dialog.showInterstitialAd();
						}
					}
				}
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The button is tinted gray while held and white again on release, as its pressed
				// look.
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
		buttonGroup.addActor(backButton);

		Button selectButton = GUI.createButton(
				GTextureAtlas.planeAtlas.findRegion("411"),
				GTextureAtlas.planeAtlas.findRegion("412"));
		selectButton.setPosition(342, 198);
		selectButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				// Cleared first so that only an unlock started by this tap lets unlockSuccess
				// begin loading.
				unlockStart = false;
				int p = planeId;
				// Planes 1 to 3 that have not been obtained cannot start a game from here. Above
				// rank 1 the unlock flow starts, otherwise the rank toast shows, and either way
				// the click ends.
				if ((p == 3 || p == 2 ||p==1) && !isGotMagicPlane(p)) {
					if (GPlayData.getRank() > 1) {
						unlockStart = true;
						unlockPlane();
					} else {
						GUITools.addToast(getPlaneRankStrings[planeId]);
					}
					return;
				}
				// A failing plane shows the locked text followed by its numeric index.
				if (!checkPlaneUnlocked(planeId)) {
					GUITools.addToast(GStrRes.locked2.get() + planeId);
					return;
				} else {
					// 进入游戏
					if (GMap.getGameMode() == GMap.MODE_RANK) {
						// Rank mode loads with RANKMODE and every other mode with MENU2RANK; this
						// screen is passed along to the loader.
						GLoad.initLoadingGroup(GLoad.RANKMODE, GSelectPlane.this);
					} else {
						GLoad.initLoadingGroup(GLoad.MENU2RANK, GSelectPlane.this);
					}
					super.clicked(event, x, y);
				}
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				selectButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				selectButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		buttonGroup.addActor(selectButton);
		buttonGroup.addAction(Actions.moveBy(0, -279, 0.9f));
		GStage.addToLayer(GLayer.ui, buttonGroup);
		GUITools.addTuhaojin(240, 207, buttonGroup);
	}

	public void drawMoney(float fadeInDelay, float fadeInDuration) {
		if (moneyGroup != null) {
			moneyGroup.remove();
		}
	}

	/**
	 * 绘制开启战机的购买面板
	 */
	public void drawPay() {
		// 销毁
		if (payGroup != null) {
			payGroup.remove();
		}
		payGroup = new Group();
		// The 80% black mask is added to the UI layer on its own, outside payGroup, so both close
		// paths remove the panel and the mask separately.
		gShapeSprite = new GShapeSprite();
		gShapeSprite.createRectangle(true, 0, 0, GMain.GAME_WIDTH,
				GMain.screenHeight);
		gShapeSprite.setColor(0, 0, 0, 0.8f);
		GStage.addToLayer(GLayer.ui, gShapeSprite);

		payGroup = new Group();
		Image kuang = new Image(
				GTextureAtlas.openAtlas.findRegion("tiqiankaiqi_bj"));
		payGroup.setSize(kuang.getWidth(), kuang.getHeight());
		// Centers the panel on x 240 and 20 units below the vertical middle. With its origin at
		// its own center, the scale-from-0 pop grows outward from the middle.
		payGroup.setPosition(240 - payGroup.getWidth() / 2,
				GMain.screenHeight / 2 - payGroup.getHeight() / 2 - 20);
		payGroup.setOrigin(payGroup.getWidth() / 2, payGroup.getHeight() / 2);
		payGroup.setScale(0);

		payGroup.addActor(kuang);

		Image plane = new Image(
				GTextureAtlas.openAtlas.findRegion(openIds[planeId - 1]));
		plane.setPosition(payGroup.getWidth() / 2 - plane.getWidth() / 2, 70);
		payGroup.addActor(plane);

		Button buy = GUI.createButton(GTextureAtlas.openAtlas
				.findRegion("anniu_kq"));
		buy.setPosition((payGroup.getWidth() - buy.getWidth()) / 2,
				payGroup.getHeight() - buy.getHeight() / 2 - 10);
		buy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("strengthen.ogg");
				payGroup.remove();
				gShapeSprite.setVisible(false);
				GStage.removeActor(GLayer.ui, gShapeSprite);
				// Sends the same GMessage pair per plane as unlockPlane: 1/27 for plane 3, 19/26
				// for plane 2, and 21/25 for any other plane.
				if (planeId == 3) {
					GMessage.send(1, 27);
				} else if (planeId == 2) {
					GMessage.send(19, 26);
				} else {
					GMessage.send(21, 25);
				}
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				buy.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				buy.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		payGroup.addActor(buy);

		Actor guanbiBtn = GUI.createButton(GTextureAtlas.openAtlas
				.findRegion("guanbi"));
		guanbiBtn.setPosition(payGroup.getWidth() - guanbiBtn.getWidth() - 5,
				15);
		guanbiBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("button.ogg");
				payGroup.remove();
				gShapeSprite.setVisible(false);
				GStage.removeActor(GLayer.ui, gShapeSprite);
				// Closing without buying still shows the rank toast for the selected plane.
				GUITools.addToast(getPlaneRankStrings[planeId]);
				super.clicked(event, x, y);
			}
		});
		payGroup.addActor(guanbiBtn);
		// The panel pops from scale 0 to 1 over 0.2 s with exp10Out easing.
		payGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.exp10Out));
		GStage.addToLayer(GLayer.ui, payGroup);
	}

	void drawSelectPlane() {
		int direction = 0;

		// Direction is +1 when moving to a higher id and -1 otherwise, which includes no change.
		if (prePlaneId < planeId) {
			direction = 1;
		} else {
			direction = -1;
		}

		// The wrap between 0 and 3 is flipped so the slide matches the arrow used: 0 to 3 slides
		// as -1 and 3 to 0 as +1. Example: going from 1 to 2 gives +1, so the art starts one game
		// width to the right and slides left by the same amount.
		if (prePlaneId == 0 && planeId == 3) {
			direction = -1;
		} else if (prePlaneId == 3 && planeId == 0) {
			direction = 1;
		}

		// 飞机图片
		if (planeGroup1 != null) {
			planeGroup1.remove();
		}
		planeGroup1 = new Group();
		planeGroup1.setPosition(direction * GMain.GAME_WIDTH, GMain.screenHeight - 279);
		Image base = new Image(GTextureAtlas.planeAtlas.findRegion("p" + (planeId + 1) + "2"));

		base.setPosition(129, 40);
		planeGroup1.addActor(base);
		Image base1 = new Image(GTextureAtlas.planeAtlas.findRegion("p" + (planeId + 1) + "1"));
		base1.setPosition(26, 35);
		planeGroup1.addActor(base1);
		Image b2 = new Image(GTextureAtlas.planeAtlas.findRegion("p" + (planeId + 1) + "3"));
		b2.setPosition(127, 88);
		planeGroup1.addActor(b2);
		planeGroup1.addAction(Actions.moveBy(direction * -GMain.GAME_WIDTH, 0, 0.9f));
		// lockPlane is one shared Image; adding it to each new planeGroup1 detaches it from the
		// previous group.
		planeGroup1.addActor(lockPlane);
		GStage.addToLayer(GLayer.ui, planeGroup1);

		if (planeGroup2 != null) {
			planeGroup2.remove();
		}
		planeGroup2 = new Group();
		Image pu = new Image(GTextureAtlas.planeAtlas.findRegion("p0"));
		pu.setPosition(18, 69);
		planeGroup2.addActor(pu);
		Image pl1 = new Image(GTextureAtlas.planeAtlas.findRegion("p" + (planeId + 1)));
		pl1.setPosition(31, 92);

		planeGroup2.addActor(pl1);
		// After 0.3 s the show action compares prePlaneId with planeId to decide whether the live
		// preview needs rebuilding.
		planeGroup2.addAction(Actions.sequence(Actions.delay(0.3f),
				getShowPlaneAction(0)));
		GStage.addToLayer(GLayer.ui, planeGroup2);

	}

	Action getShowPlaneAction(final float time) {
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			public boolean act(float delta, Actor target) {
				// Setting prePlaneId before showPlane marks the switch as done, which lets
				// runPlaneLvUp resume. An unchanged selection only refreshes the lock icon.
				if (prePlaneId != planeId) {
					prePlaneId = planeId;
					setIsLockedPlane();
					showPlane(time);
				} else {
					setIsLockedPlane();
				}
				return true;
			}
		});

	}

	@Override
	public void init() {
		// 根据等级设置解锁状态
		int lvIndex = -1;
		// Rank 2, 7 and 11 map to index 1, 2 and 3, and each isLocked entry up to that index is
		// cleared. Other ranks give -1 and clear nothing, and no entry is locked again here.
		// Example: rank 7 gives 2, which clears entries 0 to 2.
		if (GPlayData.getRank() == 2) {
			lvIndex = 1;
		} else if (GPlayData.getRank() == 7) {
			lvIndex = 2;
		} else if (GPlayData.getRank() == 11) {
			lvIndex = 3;
		}
		for (int i = 0; i < isLocked.length; i++) {
			if (lvIndex >= i)
				isLocked[i] = false;
		}
		// With plane 3 open, achievement 8 is marked complete.
		if (!isLocked[3]) {
			GAchieveData.getData(8).setIsCompleted(true);
		}

		GMain.setScreenId(GMain.SELECT_PLANE_ID);
		// initRes must run before the draw calls: it sets planeId, prePlaneId, the atlases,
		// particle systems and the lockPlane image that they use.
		initRes();
		compareScale();
		drawBg();
		drawMoney(1.2f, 0.3f);
		drawPlat();
		drawSelectPlane();
		drawButton();
		movePlane();
		drawArrow();
		GUITools.addAchtolayer();
		GRecord.writeRecord(0, null);
		if (!GPlayData.getIsTeached(1)) {
			GMenu.drawTeach(this, 1,
					new String[] { GStrRes.teach3.get() }, null);
		}
		if (isLocked[1] == false && GPlayData.getIsTeached(6) == false) {
			GMenu.drawTeach(GSelectPlane.me, 6,
					new String[] { GStrRes.teach1.get() }, null);
		}
		// 按钮状态初始化
		isPressed = false;

		// Loads the selected model into the shared user plane right away; showPlane calls it again
		// once the preview is built.
		changePlane();
		GMain.dialog.hideBannerAd();
	}

	void initRes() {
		// ui容器
		kuangGroup = new Group();
		topGroup = new Group();
		bottomGroup = new Group();
		selectextGroup = new Group();
		selectPlaneGroup = new Group();
		planeId = GPlayData.getCurPlane();
		// -1 never equals a valid planeId, so the first show action always builds the preview.
		prePlaneId=-1;
		GTextureAtlas.loadPlaneAtlas();
		GTextureAtlas.loadSupplyAtlas();
		GScene.initParticles("plane1", "p/plane1.p", "p/plane1.pack");

		GScene.initParticles("leftarrow", "p/leftarrow.p", "p/arrow.pack");
		GScene.initParticles("rightarrow", "p/rightarrow.p", "p/arrow.pack");
		lockPlane = new Image(GTextureAtlas.planeAtlas.findRegion("lock"));
		lockPlane.setOrigin(lockPlane.getWidth() / 2, lockPlane.getHeight() / 2);
		lockPlane.setPosition(37, 47);

		lockPlane.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * 是否解锁超级飞机
	 */
	boolean isGotMagicPlane(int index) {
		// Checks the same GMessage flags as checkPlaneUnlocked. Otherwise it needs both a cleared
		// isLocked entry and a pass from checkPlaneUnlocked.
		if (index == 3 && GMessage.getIsBuyed(1)) {
			return true;
		}
		if (index == 2 && GMessage.getIsBuyed(19)) {
			return true;
		}
		if (index == 1 && GMessage.getIsBuyed(21)) {
			return true;
		}
		return !isLocked[index] && checkPlaneUnlocked(index);
	}

	void movePlane() {
		// An invisible 405x450 swipe area. A fling with non-negative x velocity steps planeId down
		// and a negative one steps it up, both wrapping within 0 to 3.
		Actor actor = new Actor();
		actor.setPosition(40, 132);
		actor.setWidth(405);
		actor.setHeight(450);
		actor.addListener(new ActorGestureListener() {
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				if (velocityX >= 0) {
					if (--planeId < 0) {
						planeId = 3;
					}
				} else {
					if (++planeId > 3) {
						planeId = 0;
					}
				}
				super.fling(event, velocityX, velocityY, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The redraw happens on touch up rather than in fling, and only when the selection
				// differs from the one whose preview was built.
				if (prePlaneId != planeId) {
					drawSelectPlane();
				}
				super.touchUp(event, x, y, pointer, button);
			}

		});
		GStage.addToLayer(GLayer.ui, actor);
	}


	void onShowPlane() {
		// Acts only once tutorials 1 and 6 are marked taught and the plane fails
		// checkPlaneUnlocked.
		if (GPlayData.getIsTeached(1)&&GPlayData.getIsTeached(6)
				&& !checkPlaneUnlocked(planeId)) {
			if (isLocked[planeId] && planeId!=3 && planeId!=2 && planeId!=1 ) {
				lockPlane.addAction(Actions.fadeIn(0.3f));
				GUITools.addToast(getPlaneRankStrings[planeId]);
			}
			// Planes 1 to 3 that have not been obtained go straight to the unlock flow instead of
			// showing the lock icon.
			if(planeId==3 || planeId==2 || planeId==1){
				if(!isGotMagicPlane(planeId)){
					unlockPlane();
				}
			}
		}
	}

	@Override
	public void pause() {
		super.pause();
		// The clipped preview pauses and resumes with the screen; clipGroup stays null until
		// showPlane first runs.
		if (clipGroup != null) {
			clipGroup.setPause(true);
		}
	}

	@Override
	public void resume() {
		super.resume();
		if (clipGroup != null) {
			clipGroup.setPause(false);
		}
	}

	/**
	 * 每帧更新子弹、尾焰位置和升级动画
	 */
	@Override
	public void run() {
		// Every frame the fire effect is moved to the user plane's position, then the level-up
		// cycle advances.
		GScene.runBullets();
		UserPlane userPlane = GScene.getUserPlane();
		userPlane.getFireEffect()
				.setPosition(userPlane.getX(), userPlane.getY());
		runPlaneLvUp();
	}
	
	
	float lvTime=0;
	/**
	 * 飞机升级动画
	 */
	public void runPlaneLvUp(){
		// 飞机切换未完成时不播放
		if(prePlaneId!=planeId){
			return;
		}
		// Frame time accumulates and the level only changes once at least 0.8 s has built up since
		// the last change. Level 4 resets to 0 with g_13 (byte 3) then g_3; otherwise levelUp
		// runs, and a result of 4 plays g_13 then g_8. Plane 3 skips both animation changes.
		lvTime+=Gdx.graphics.getDeltaTime();
		if(lvTime<0.8f){
			return;
		}
		UserPlane userPlane = GScene.getUserPlane();
		if (GPlayData.getLevel() == 4) {
			GPlayData.setLevel(0);
			if(planeId!=3){
				userPlane.changeAnimation("g_13", (byte) 3);
				userPlane.setNextAnimation("g_3");
			}
		} else {
			if (GPlayData.levelUp() == 4) {
				if(planeId!=3){
					userPlane.changeAnimation("g_13");
					userPlane.setNextAnimation("g_8");
				}
			}	
		}
		// Shooting is stopped and restarted after every level step.
		userPlane.stopShoot();
		userPlane.startShoot();
		lvTime=0;
	}

	public void selectPlaneOne() {
		// Tutorial 14 is shown only while it is not yet marked as taught.
		if (!GPlayData.getIsTeached(14)) {
			GMenu.drawTeach(this, 14,
					new String[] { GStrRes.teach14.get() }, null);
		}
	}

	void setIsLockedPlane() {
		// The lock is shown by alpha alone: 0 when unlocked and 1 when locked.
		if (checkPlaneUnlocked(planeId)) {
			lockPlane.setColor(1, 1, 1, 0);
		} else {
			lockPlane.setColor(1, 1, 1, 1);
		}
	}

	public void setToOne() {
		// Because drawSelectPlane compares with prePlaneId, the preview is rebuilt only if plane 0
		// was not already shown.
		planeId = 0;
		drawSelectPlane();
	}


	void showPlane(float time) {
		// Shared GScene layers (bullets, effects and role planes) move into a fresh GClipGroup.
		// The group is 380x298, clipped to 370x294 and inset by 2; it starts transparent and fades
		// in over 0.3 s after the given delay.
		if (clipGroup != null) {
			clipGroup.remove();
		}
		clipGroup = new GClipGroup();
		clipGroup.setColor(1, 1, 1, 0);
		clipGroup.setPosition(50, 158);
		clipGroup.setWidth(380);
		clipGroup.setHeight(298);
		clipGroup.setClipArea(2, 2, 370, 294);
		clipGroup.addActor(GScene.getUserBullets());
		clipGroup.addActor(GScene.getEffectBG());
		clipGroup.addActor(GScene.getPEffectBG());
		clipGroup.addActor(GScene.getRolePlanes());
		
		// The user plane is placed inside the clip area before changePlane resets its model and
		// shooting.
		GScene.getUserPlane().setPosition(190, 192);
		clipGroup.addAction(Actions.sequence(Actions.delay(time),
				Actions.fadeIn(0.3f)));
		changePlane();
		planeGroup2.addActor(clipGroup);

		// onShowPlane runs 0.5 s after the delay, once the 0.3 s fade is done, so lock prompts
		// appear after the new plane is visible.
		planeGroup2
				.addAction(Actions.sequence(Actions.delay(time), Actions.delay(0.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								onShowPlane();
							}
						})));

	}

	void unlockPlane() {
		// Above rank 1 this sends the plane's GMessage pair and returns. Callers that want a game
		// start to follow must set unlockStart first.
		if (GPlayData.getRank() > 1) {
			// 弹购买界面
			if (planeId == 3) {
				GMessage.send(1, 27);
			} else if (planeId == 2) {
				GMessage.send(19, 26);
			}else{
				GMessage.send(21, 25);
			}
			return;
		}
			// At rank 1 or below only the rank toast for the selected plane is shown.
			GUITools.addToast(getPlaneRankStrings[planeId]);
	}

	/**
	 * 战机解锁成功
	 */
	public void unlockSuccess() {
		// Acts only when the select button started the unlock. Game mode 1 loads with type 0 and
		// other modes with type 2, passing the live instance.
		if (unlockStart) {
			if (GMap.getGameMode() == 1) {
				GLoad.initLoadingGroup(0, GSelectPlane.me);
			} else {
				GLoad.initLoadingGroup(2, GSelectPlane.me);
			}
		}
	}
}
