/*
 * Builds the rank-selection screen. It shows a star map of twelve ranks that scrolls sideways
 * across four 480-px pages, a boss preview panel for the selected rank, and back and start
 * buttons. init() runs initRes first, which creates the groups and picks the starting page from
 * selectRankId. drawStar then fills the map and queues an unlock animation on the current star,
 * and the remaining calls add edges, buttons, clipping, the preview and the arrows. selectRankId,
 * mapIndex and isPressed are static, so every listener shares them and they outlive an instance;
 * init recomputes them each time. Tapping a reachable star rebuilds the preview, and start hands
 * off to loading only for unlocked ranks.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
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
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.transitions.GTransitionSlice;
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

public class GSelectRank extends GScreen {
	/**
	 * Set by the constructor and cleared in dispose.
	 */
	public static GSelectRank me;

	final int FIRST_STAR_X = 0, FIRST_STAR_Y = 0;
	/** 1~12关的偏移量：x,y,缩放 */
	float[][] bossOffsetInfo = {{40, 0, 0.6499999f}, {30, -10, 0.8f}, {40, -3, 0.6499999f}, {30, 10, 0.8f},
			{30, -10, 0.8f}, {30, 0, 0.6499999f}, {30, -10, 0.6499999f}, {30, -10, 0.8f},
			{30, 0, 0.6499999f}, {40, 10, 0.8f}, {30, -10, 0.8f}, {30, 0, 0.6499999f}};
	/**
	 * Mark counts for the three rows that initDiffFlag draws in the preview panel, one entry per
	 * rank; rank 1 uses {2, 3, 2}, seven marks in all.
	 */
	byte[][] bossValues = {{2, 3, 2}, {2, 3, 3}, {4, 3, 2}, {4, 4, 3}, {4, 3, 4}, {5, 4, 3},
			{4, 4, 5}, {5, 4, 4}, {5, 4, 5}, {5, 5, 4}, {4, 5, 5}, {5, 5, 5}};
	/**
	 * Centre of each rank's star in mapGroup coordinates, indexed by rank minus one. The x values
	 * run from 108 to 1836, so with 480-px pages ranks 1–3 fall on page 0 and ranks 10–12 on page
	 * 3, matching (selectRankId - 1) / 3 in initRes.
	 */
	int[][] starPosition = {{108, 554}, {248, 435}, {396, 583}, {563, 467}, {694, 579}, {855, 435}, {1053, 585},
			{1196, 441}, {1358, 592}, {1527, 438}, {1682, 612}, {1836, 435}};
	
	/**
	 * Width of one map page; scroll targets are -mapIndex * EACH_MAPW, so page 2 puts
	 * totalMapGroup at x = -960.
	 */
	final static int EACH_MAPW = 480;

	/**
	 * Latches the first accepted start tap so loading begins only once; init resets it.
	 */
	static boolean isPressed;	
	/**
	 * One-based rank shown in the preview panel; drawKuang and initDiffFlag index the 12-entry
	 * tables with selectRankId - 1, so it must stay within 1..12.
	 */
	public static int selectRankId;

	GParticleSprite leftSprite, rightSprite;
	/**
	 * Current map page; every paging handler clamps it to 0..3.
	 */
	static int mapIndex;
	static float moveX;

	/**
	 * totalMapGroup holds mapGroup (stars, labels, particles) and textGroup; mapBgGroup holds the
	 * background, which scrolls at 35% of the map's distance.
	 */
	Group kuangGroup, topGroup, bottomGroup, mapGroup, textGroup, totalMapGroup, mapBgGroup;
	Image mapIndexImage;

	public GSelectRank() {
		me = this;
	}

	/**
	 * The returned action, on its first frame, places the sprite at (x, y) and shows it at scale
	 * 1, then finishes once time seconds of delta have built up. With time 0, as drawStar passes,
	 * it places the sprite and finishes in the same frame.
	 */
	private GSimpleAction getCurrentAction(final GParticleSprite sprite, final float x, final float y, final float time) {
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			float repeat;
			@Override
			public boolean act(float delta, Actor actor) {
				if (repeat == 0) {
					sprite.setPosition(x, y);
					sprite.setVisible(true);
					sprite.setScale(1f, 1f);
				}
				if (repeat >= time) {
					return true;
				}
				repeat += delta;
				return false;
			}
		});
	}

	/**
	 * Zero-pads to three digits for region names: 4 gives "004", 15 gives "015".
	 */
	static String getName(int index) {
		return (index >= 10 ? "0" : "00") + index;
	}

	/**
	 * Loads the boss animations and rank atlas that dispose releases.
	 */
	public static void loadRes() {
		GData.loadBossAnimation2();
		GTextureAtlas.loadRankAtlas();
	}

	void addClipGroup() {
		// scene2d's addActor detaches totalMapGroup from any earlier parent and puts it in this
		// container. The clip area spans x 17 to 463, hiding the neighbouring pages.
		GClipGroup clipGroup = new GClipGroup();
		clipGroup.setHeight(480);
		clipGroup.setWidth(GMain.screenHeight);
		clipGroup.setClipArea(17, 0, 446, GMain.screenHeight);
		clipGroup.addActor(totalMapGroup);
		GStage.addToLayer(GLayer.ui, clipGroup);
	}

	void addMoveButton() {
		// Plain actors act as invisible hit areas over the two arrows. Each tap steps one page,
		// clamps to 0..3 and lets moveToMapIndex animate the map and arrows.
		Actor leftHotArea = new Actor();
		leftHotArea.setPosition(20, GMain.screenHeight - 190);
		leftHotArea.setWidth(70);
		leftHotArea.setHeight(80);
		leftHotArea.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				mapIndex--;
				if (mapIndex <= 0) {
					mapIndex = 0;
				}
				moveToMapIndex();
				super.clicked(event, x, y);
			}
		});
		GStage.addToLayer(GLayer.ui, leftHotArea);
		Actor rightHotArea = new Actor();
		rightHotArea.setPosition(390, GMain.screenHeight - 190);
		rightHotArea.setWidth(70);
		rightHotArea.setHeight(80);
		rightHotArea.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				mapIndex++;
				if (mapIndex >= 4) {
					mapIndex = 3;
				}
				moveToMapIndex();
				super.clicked(event, x, y);
			}
		});
		GStage.addToLayer(GLayer.ui, rightHotArea);
	}

	@Override
	public void dispose() {
		// Clears the ui layer before unloading the atlases its actors draw from.
		GStage.clearLayer(GLayer.ui);
		GData.unloadBossAnimation2();
		GTextureAtlas.unloadRankAtlas();

		GMain.setScreenId(-1);
		me = null;
	}

	void drawEdge() {
		// The top bar image starts 168 px below its resting spot and slides up 168 px in 0.5 s;
		// the bottom bar starts at screenHeight and slides down 192 px.
		Actor up = new Image(GTextureAtlas.publicAtlas.findRegion("a1"));
		up.setPosition(0, -168);
		topGroup.addActor(up);
		Actor down = new Image(GTextureAtlas.publicAtlas.findRegion("c2"));
		down.setPosition(0, 132);
		bottomGroup.setPosition(0, GMain.screenHeight);
		bottomGroup.addActor(down);
		Actor plane = new Image(GTextureAtlas.rankAtlas.findRegion("ui0"));
		plane.setPosition(35, -155);
		topGroup.addActor(plane);
		topGroup.addAction(Actions.moveBy(0, 168, 0.5f));
		GStage.addToLayer(GLayer.ui, topGroup);
		bottomGroup.addAction(Actions.moveBy(0, -192, 0.899999f));
		GStage.addToLayer(GLayer.ui, bottomGroup);
	}

	void drawArrow() {
		// Looping arrow particles near both ends of the upper strip; the left one is hidden on
		// page 0 and the right one on page 3.
		GParticleSystem leftParticle = GScene.getParticleSystem("ui_leftarrow");
		GParticleSystem rightParticle = GScene.getParticleSystem("ui_rightarrow");
		leftSprite = leftParticle.create(48, GMain.screenHeight - 143);
		leftSprite.setLoop(true);
		rightSprite = rightParticle.create(432, GMain.screenHeight - 143);
		rightSprite.setLoop(true);
		GStage.addToLayer(GLayer.ui, leftSprite);
		GStage.addToLayer(GLayer.ui, rightSprite);
		if (mapIndex == 0) {
			leftSprite.setVisible(false);
		} else {
			leftSprite.setVisible(true);
		}
		if (mapIndex == 3) {
			rightSprite.setVisible(false);
		} else {
			rightSprite.setVisible(true);
		}
		addMoveButton();
	}

	void drawButton() {
		// The bar starts at screenHeight and slides down 60 px; each button turns grey on
		// touchDown and back to white on touchUp.
		Group group = new Group();
		group.setPosition(0, GMain.screenHeight);
		final Button backButton = GUI.createButton(GTextureAtlas.rankAtlas.findRegion("c42up"), GTextureAtlas.rankAtlas.findRegion("c41down"));
		backButton.setPosition(5, 2);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("back.ogg");
				GTransitionSlice transition = GTransitionSlice.init(0.3f, 2, 240, Interpolation.circleOut);
				setScreen(GMain.selectPlaneScreen(), transition);
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				backButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				backButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		group.addActor(backButton);
		final Button startButton = GUI.createButton(GTextureAtlas.rankAtlas.findRegion("c32up"), GTextureAtlas.rankAtlas.findRegion("c31down"));
		startButton.setPosition(344, -10);
		startButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GSound.playSound("sure.ogg");
				// A rank above the player's progress only shows a toast. For an unlocked rank the
				// game mode is set on every tap, but isPressed lets only the first tap start
				// loading.
				if (selectRankId > GPlayData.getRank()) {
					GUITools.addToast(GStrRes.locked.get());
				} else {
					GMap.setGameMode(GMap.MODE_RANK);
					if (!isPressed) {
						isPressed = true;
						GLoad.initLoadingGroup(GLoad.MENU2RANK, GSelectRank.this);
					}
				}
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				startButton.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				startButton.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		group.addActor(startButton);
		group.addAction(Actions.moveBy(0, -60, 0.5f));
		GStage.addToLayer(GLayer.ui, group);
		GUITools.addTuhaojin(230, 15, group);
	}

	/** showDelay 出现动画的延迟 */
	void drawKuang(float showDelay) {
		// The panel grows from scale 0 about its centre while fading in. showDelay holds back the
		// growth, so the first draw in init waits 0.2 s and star taps pass 0.
		kuangGroup.setPosition(25, 124);
		kuangGroup.setWidth(433);
		kuangGroup.setHeight(248);
		kuangGroup.setOrigin(kuangGroup.getWidth() / 2, kuangGroup.getHeight() / 2);
		kuangGroup.setScale(0);
		kuangGroup.setColor(1, 1, 1, 0);

		// The boss preview's scale and offset come from bossOffsetInfo: rank 1 gives scale 0.65 -
		// 0.1 = 0.55 at (150, 110). Ranks above the player's progress are drawn near-black unless
		// achievement 3 is completed.
		GPlaneAniData aniData = GPlaneAniData.getBoss(selectRankId - 1);
		GClipGroup clipGroup = new GClipGroup();
		GSimpleAnimation animation = new GSimpleAnimation(aniData.getPack() + "_2", "g_0");
	
		animation.setScale(bossOffsetInfo[selectRankId - 1][2] - 0.1f);
		animation.setPosition(110 + bossOffsetInfo[selectRankId - 1][0], 110 + bossOffsetInfo[selectRankId - 1][1]);
		animation.setOrigin(animation.getWidth() / 2, animation.getHeight() / 2);
		animation.setTouchable(Touchable.disabled);
		if (selectRankId > GPlayData.getRank()) {
			if (!GAchieveData.getData(3).isCompleted()) {
				animation.setColor(0.1f, 0.1f, 0.1f, 1);
			}
		}
		Image plane = new Image(GTextureAtlas.rankAtlas.findRegion("c1"));
		DelayAction show = Actions.delay(showDelay);

		GParticleSystem kuangSaoma = GScene.getParticleSystem("ui_rank_scan");
		kuangSaoma.setLoop(true);
		// The scan effect is last in the sequence, so it starts only after the grow-in ends.
		GSimpleAction action = GSelectBoss.getAction(kuangSaoma, kuangGroup.getWidth() / 2 - 2, 124, kuangGroup);

		SequenceAction move = Actions.sequence(show, Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut), action);
		plane.setOrigin(plane.getWidth() / 2, plane.getHeight() / 2);
		plane.setPosition(0, 0);
		kuangGroup.addActor(plane);
		Actor title, numberImage, xImage;
		// Without achievement 3, a locked rank gets fixed title, number and mark images. Otherwise
		// the title is getName(selectRankId + 28) and the number region is the rank itself, so
		// rank 3 gives "031" and "3".
		if (!GAchieveData.getData(3).isCompleted()) {
			if (selectRankId > GPlayData.getRank()) {
				title = new Image(GTextureAtlas.rankAtlas.findRegion("047"));
				numberImage = new Image(GTextureAtlas.rankAtlas.findRegion("050"));
				xImage = new Image(GTextureAtlas.rankAtlas.findRegion("049-1"));
			} else {
				title = new Image(GTextureAtlas.rankAtlas.findRegion(getName(selectRankId - 1 + 29)));
				numberImage = new Image(GTextureAtlas.rankAtlas.findRegion(String.valueOf(selectRankId)));
				xImage = new Image(GTextureAtlas.rankAtlas.findRegion("049"));
			}
		} else {
			title = new Image(GTextureAtlas.rankAtlas.findRegion(getName(selectRankId - 1 + 29)));
			numberImage = new Image(GTextureAtlas.rankAtlas.findRegion(String.valueOf(selectRankId)));
			xImage = new Image(GTextureAtlas.rankAtlas.findRegion("049"));
		}
		title.setPosition(275, 10);
		numberImage.setPosition(265, 60);
		xImage.setPosition(265, 150);
		kuangGroup.addActor(title);
		kuangGroup.addActor(numberImage);
		kuangGroup.addActor(xImage);
		clipGroup.setWidth(433);
		clipGroup.setHeight(248);
		// Trims the boss animation to y 8..240 inside the panel.
		clipGroup.setClipArea(0, 8, 433, 232);
		clipGroup.addActor(animation);
		kuangGroup.addActor(clipGroup);
		kuangGroup.setTouchable(Touchable.disabled);
		// fadeIn and the delayed grow run in parallel; the difficulty marks are placed relative to
		// xImage's position inside the panel.
		kuangGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1f), move)));

		initDiffFlag(selectRankId - 1, xImage.getX(), xImage.getY());
		
		GStage.addToLayer(GLayer.ui, kuangGroup);
	}

	void drawStar(int x, int y) {
		// x and y offset only the background and page label; star nodes use starPosition directly.
		Actor starMap = new Image(GTextureAtlas.rankBgAtlas.findRegion("002"));
		starMap.setPosition(x, y);	
		starMap.setScale(2);
		Actor mapWord = new Image(GTextureAtlas.rankAtlas.findRegion("041"));
		mapIndexImage = new Image(GTextureAtlas.rankAtlas.findRegion("042"));
		mapWord.setPosition(x + 187, y + 89);
		// The page label moves 13 px per page. Later handlers move it to 212 + mapIndex * 13,
		// which agrees with this because FIRST_STAR_X is 0.
		mapIndexImage.setPosition(x + 212 + mapIndex * 13, y + 89);
		mapIndexImage.setOrigin(mapIndexImage.getWidth() / 2, mapIndexImage.getHeight() / 2);
		mapBgGroup.addActor(starMap);
		bottomGroup.addActor(mapWord);
		bottomGroup.addActor(mapIndexImage);
		// A single marker particle is shared by all stars; it stays hidden until the unlock
		// sequence or a star tap shows it.
		final GParticleSprite currentStarId = GScene.getParticleSystem("ui_current_rank").create(mapGroup, x, y);
		currentStarId.setVisible(false);
		for (int i = 0; i < starPosition.length; i++) {
			Actor up = new Image(GTextureAtlas.rankAtlas.findRegion("0" + (i + 16)));
			// Star node regions "016" to "027", each centred on its starPosition.
			up.setPosition(starPosition[i][0] - up.getWidth() / 2, starPosition[i][1] - up.getHeight() / 2);
			// The label above a star is "003" for ranks not yet passed, and getName(i + 4) once
			// the player's rank exceeds i + 1 or achievement 3 is completed.
			String name = "003";
			if (GAchieveData.getData(3).isCompleted()) {
				name = getName(i + 4);
			} else {
				if (GPlayData.getRank() > i + 1) {
					name = getName(i + 4);
				}
			}
			Image state1 = new Image(GTextureAtlas.rankAtlas.findRegion(name));
			// Label that the unlock sequence swaps in for the current star; the other stars keep
			// it hidden at the origin.
			final Image currentStarState = new Image(GTextureAtlas.rankAtlas.findRegion(getName(i + 4)));
			currentStarState.setVisible(false);
			if (Math.min(GPlayData.getRank(), GPlayData.MAX_RANK_ID) == i + 1) {
				currentStarState.setPosition(starPosition[i][0] - currentStarState.getWidth() / 2,
						starPosition[i][1] - currentStarState.getHeight() / 2);
			}
			state1.setPosition(starPosition[i][0] - state1.getWidth() / 2,
					starPosition[i][1] + state1.getHeight() / 2);
			// Only the current star, min(rank, MAX_RANK_ID), gets the sequence. After 0.8 s it
			// swaps labels, plays the sound, fires two particle bursts above the star and shows
			// the marker on it. The shine trail from the previous star is skipped for i == 0, and
			// for rank - 1 == i + 1, which holds only when the rank is MAX_RANK_ID + 1. Rank 5,
			// for example, runs a 0.5 s shine from star index 3 to index 4.
			if (Math.min(GPlayData.getRank(), GPlayData.MAX_RANK_ID) == i + 1) {
				GParticleSystem suipian = GScene.getParticleSystem("ui_rank_suipian");
				GParticleSystem xingxing = GScene.getParticleSystem("ui_choose_text");
				GParticleSystem shine = GScene.getParticleSystem("ui_rank_shine");
				float xx = starPosition[i][0];
				float yy = starPosition[i][1] + (up.getHeight() / 2 + 15);
				float yy1 = starPosition[i][1];
				GSimpleAction currentAction = getCurrentAction(currentStarId, xx, yy1, 0);
				GSimpleAction suipianAction = GUITools.getAction(suipian, xx, yy, mapGroup, 0.3f);
				GSimpleAction xingAction = GUITools.getAction(xingxing, xx, yy, mapGroup, 0.4f);
				Action changeSignAction = getCurrentStarNameAction(state1, currentStarState);
				Action music = GUITools.addMusicAction("unlockrank.ogg");
				if (i == 0 || GPlayData.getRank() - 1 == i + 1) {
					SequenceAction mapAction = Actions.sequence(Actions.delay(0.8f), changeSignAction, music, suipianAction,
							xingAction, currentAction);
					mapGroup.addAction(mapAction);
				} else {
					Action action = getShineAction(shine, i - 1, 0.5f);
					SequenceAction mapAction = Actions.sequence(Actions.delay(0.8f), action, changeSignAction, music,
							suipianAction, xingAction, currentAction);
					mapGroup.addAction(mapAction);
				}		
			}
			// Checked once while building, so the tappable stars are ranks 1..selectRankId as set
			// by init. Tapping the selected star does nothing; any other moves the marker and
			// rebuilds the panel with no delay.
			if (i < selectRankId) {
				final int index = i;
				up.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						GSound.playSound("button.ogg");
						if (selectRankId == index + 1) {
							return;
						}
						selectRankId = index + 1;
						currentStarId.setPosition(starPosition[index][0], starPosition[index][1]);
						currentStarId.setVisible(true);
						// clear() drops the panel's children and actions, so drawKuang can rebuild
						// it from scale 0.
						kuangGroup.clear();
						drawKuang(0);
						super.clicked(event, x, y);
					}
				});
			}
			mapGroup.addActor(up);
			textGroup.addActor(currentStarState);
			mapGroup.addActor(state1);
		}
		totalMapGroup.addActor(mapGroup);
		totalMapGroup.addActor(textGroup);
		// Initial scroll to the starting page. The background moves 35% as far: page 2 gives map x
		// -960 and background x -960 * 35 / 100 = -336.
		totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.2f));
		mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW * 35 / 100, mapBgGroup.getY(), 0.3f));
		GStage.addToLayer(GLayer.ui, mapBgGroup);
		GStage.addToLayer(GLayer.ui, totalMapGroup);
	}

	/**
	 * Finishes in its first frame; the visibility changes it queues take effect when each image
	 * next acts.
	 */
	Action getCurrentStarNameAction(final Image image1, final Image image2) {
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			@Override
			public boolean act(float delta, Actor actor) {
				image1.addAction(Actions.visible(false));
				image2.addAction(Actions.visible(true));
				return true;
			}
		});
	}

	void moveToMapIndex() {
		// Same targets as the gesture snap; mapIndexImage's moveTo has no duration, so the label
		// jumps.
		totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.3f));
		mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW * 35 / 100, mapBgGroup.getY(), 0.3f));
		mapIndexImage.addAction(Actions.moveTo(212 + mapIndex * 13, mapIndexImage.getY()));
		if (mapIndex == 0) {
			leftSprite.setVisible(false);
		} else {
			leftSprite.setVisible(true);
		}
		if (mapIndex == 3) {
			rightSprite.setVisible(false);
		} else {
			rightSprite.setVisible(true);
		}
	}

	/**
	 * index must be 0..10, because the trail ends at starPosition[index + 1]; drawStar passes i -
	 * 1 only when i >= 1. The sprite is made on the first frame, and the action ends after time
	 * seconds.
	 */
	Action getShineAction(final GParticleSystem particleSystem, final int index, final float time) {
		return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
			GParticleSprite shineSprite;
			float repeat;
			@Override
			public boolean act(float delta, Actor actor) {
				if (repeat == 0) {
					shineSprite = particleSystem.create(mapGroup, starPosition[index][0], starPosition[index][1]);
					shineSprite.addAction(Actions.moveTo(starPosition[index + 1][0], starPosition[index + 1][1], time));
					mapGroup.addActor(shineSprite);
				}
				repeat += delta;
				if (repeat >= time) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void init() {
		GMain.setScreenId(GMain.SELECT_RANK_ID);
		// Starts on the player's rank, capped at MAX_RANK_ID; initRes derives the page from it, so
		// this comes first.
		selectRankId = GPlayData.getRank();
		if (selectRankId > GPlayData.MAX_RANK_ID) {
			selectRankId = GPlayData.MAX_RANK_ID;
		}
		// initRes must run before the draw calls, which add to the groups it creates.
		initRes();
		drawStar(FIRST_STAR_X, FIRST_STAR_Y);		
		moveMap();
		drawEdge();
		drawButton();
		addClipGroup();
		drawKuang(0.2f);
		drawArrow();
		isPressed = false;
		GMain.dialog.hideBannerAd();
	}

	/**
	 * Lays out rows of "048" marks beside xImage, one row per entry of bossValues[index] with as
	 * many marks as that entry's value. Marks are 12 px apart across and 22 px apart down, so row
	 * 1, column 2 lands at (x+62, y+28). index must be 0..11.
	 */
	void initDiffFlag(int index, float x, float y) {
		for (int i = 0; i < bossValues[index].length; i++) {
			for (int j = 0; j < bossValues[index][i]; j++) {
				Actor a = new Image(GTextureAtlas.rankAtlas.findRegion("048"));
				a.setPosition(38 + x + j * 12, 6 + y + i * 22);
				kuangGroup.addActor(a);
			}
		}
	}

	void initRes() {
		kuangGroup = new Group();
		topGroup = new Group();
		bottomGroup = new Group();
		mapGroup = new Group();
		textGroup = new Group();
		totalMapGroup = new Group();
		mapBgGroup = new Group();
		// Three ranks per page: ranks 1–3 give page 0, and rank 7 gives 6 / 3 = 2.
		mapIndex = (selectRankId - 1) / 3;
	}

	void moveMap() {
		// The hit area over the map and totalMapGroup share the same gestures. pan drags only
		// totalMapGroup; fling steps one page; touchUp snaps both layers to mapIndex. The detector
		// reports a fling before touchUp, so a flick lands on the next page. A slow release goes
		// back: dragging page 1 left by 100 px ends again at x = -480.
		Actor a1 = new Actor();
		a1.setPosition(15, 372);
		a1.setWidth(465);
		a1.setHeight(300);
		a1.addListener(new ActorGestureListener() {
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				// A velocityX of 0 counts as going back a page.
				if (velocityX >= 0) {
					mapIndex--;
					if (mapIndex <= 0) {
						mapIndex = 0;
					}
				} else {
					mapIndex++;
					if (mapIndex >= 4) {
						mapIndex = 3;
					}
				}
				super.fling(event, velocityX, velocityY, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				totalMapGroup.setX(totalMapGroup.getX() + deltaX);
				super.pan(event, x, y, deltaX, deltaY);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.3f));
				mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW * 35 / 100, mapBgGroup.getY(), 0.3f));
				mapIndexImage.addAction(Actions.moveTo(212 + mapIndex * 13, mapIndexImage.getY()));
				leftSprite.setVisible(mapIndex != 0);
				rightSprite.setVisible(mapIndex != 3);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// Same handlers as the hit area, so drags that start on the stars also page the map.
		totalMapGroup.addListener(new ActorGestureListener() {
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				if (velocityX >= 0) {
					mapIndex--;
					if (mapIndex <= 0) {
						mapIndex = 0;
					}
				} else {
					mapIndex++;
					if (mapIndex >= 4) {
						mapIndex = 3;
					}
				}
				super.fling(event, velocityX, velocityY, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				totalMapGroup.setX(totalMapGroup.getX() + deltaX);
				super.pan(event, x, y, deltaX, deltaY);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				totalMapGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW, totalMapGroup.getY(), 0.3f));
				mapBgGroup.addAction(Actions.moveTo(-mapIndex * EACH_MAPW * 35 / 100, mapBgGroup.getY(), 0.3f));
				mapIndexImage.addAction(Actions.moveTo(212 + mapIndex * 13, mapIndexImage.getY()));
				leftSprite.setVisible(mapIndex != 0);
				rightSprite.setVisible(mapIndex != 3);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		GStage.addToLayer(GLayer.ui, a1);
	}

	@Override
	public void run() {

	}
}
