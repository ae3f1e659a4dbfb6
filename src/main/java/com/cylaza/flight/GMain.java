/*
 * Runs as the libGDX game entry point for a vertical shooter. create installs a back-key handler,
 * then fixes the logical canvas at 480 wide with a height matched to the device's aspect ratio.
 * render waits until start() is called; on the next frame it shows the loading screen and requests
 * the three ad types exactly once. The static factory methods each return a new screen instance.
 * screenId, set through setScreenId, tells the back-key handler which screen is showing so it can
 * route back to the right one.
 */
package com.cylaza.flight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.transitions.GTransitionSlice;
import com.cylaza.flight.core.util.GDevice;
import com.cylaza.flight.core.util.GDirectedGame;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GShapeTools;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GPool;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.DialogIntereface;
import com.cylaza.flight.gameLogic.scene.GAchievement;
import com.cylaza.flight.gameLogic.scene.GCgScreen;
import com.cylaza.flight.gameLogic.scene.GEvaluation;
import com.cylaza.flight.gameLogic.scene.GLoad;
import com.cylaza.flight.gameLogic.scene.GMainScene;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.GPassGameScreen;
import com.cylaza.flight.gameLogic.scene.GSelectBoss;
import com.cylaza.flight.gameLogic.scene.GSelectPlane;
import com.cylaza.flight.gameLogic.scene.GSelectRank;
import com.cylaza.flight.gameLogic.scene.GStrengthenPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import java.util.Random;

public class GMain extends GDirectedGame {
    public static final int TEST_MAP = 2;
    public static final int TEST_PARTICLE = 1;

    public static final int TEST_SHOOTER = 0;

    public static boolean isAA;
    public static boolean isAA2;
    public static boolean isCADPA;
    public static boolean isDebug;
    public static boolean isHelp;

    public static boolean isNewGift;
    public static boolean isNoBackAD;
    public static boolean isPauseBuy;
    public static boolean isPrivacy;
    public static boolean isPushGift;

    public static boolean isPushVip;
    public static boolean isShowUID;
    public static boolean isTelecom;

    public static final boolean isTest = false;
    public static GScreen mapEditorScreen;
    /**
     * Set by the constructor, so it always refers to the most recently created instance.
     */
    public static GMain me;
    public static String openid = "";
    /**
     * Chance in percent that isPercent returns true; with 70, nextInt(100) values 0 to 69 pass,
     * which is 70 of the 100 possible values.
     */
    public static int percent = 70;

    /**
     * Logical canvas height rounded to the nearest int by init; the horizontal border draws its
     * second bar at this height.
     */
    public static int screenHeight;
    /**
     * Starts at -1, which matches no screen ID constant, so the back key does nothing until a
     * screen calls setScreenId.
     */
    public static int screenId = -1;
    public static GScreen shooterTestScreen;
    public static final int testType = 2;
    public static int topOffset;
    /**
     * Seeded once from the clock and shared by every isPercent call.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Static, so the INIT to START to PLAY sequence runs once per process rather than once per
     * GMain instance.
     */
    private static STATE state = STATE.INIT;
    public static DialogIntereface dialog;
    public static boolean exchange=true;

    public GMain() {
        me = this;
    }

    public static GScreen achievementScreen() {
        return new GAchievement();
    }

    public static GScreen cgScreen() {
        return new GCgScreen();
    }

    public static GScreen evaluationScreen() {
        return new GEvaluation();
    }

    public static GScreen gameScreen() {
        return new GMainScene();
    }

    private void init() {
        // A width of 0 gives an aspect of 0, and the code then falls back to the full 480x848
        // design size.
        float canvasWidth = Gdx.graphics.getWidth();
        float canvasHeight = Gdx.graphics.getHeight();
        float offsetX;
        float offsetY = 0.0f;
        float screenAspect = canvasWidth / canvasHeight;
        if (screenAspect == 0.0f) {
            canvasHeight = GAME_HEIGHT;
            canvasWidth = GAME_WIDTH;
            offsetX = 0.0f;
        } else if (screenAspect < 0.0f) {
            canvasWidth = screenAspect * GAME_HEIGHT;
            offsetX = GAME_WIDTH - (canvasWidth / 2.0f);
            canvasHeight = GAME_HEIGHT;
        } else {
            // Fixed 480 width; height follows the screen's aspect ratio
            if (screenAspect > 0.0f) {
                // Width is pinned to 480 and height follows the aspect; for example 1080x1920
                // gives 0.5625, so the height is 480 / 0.5625 = 853.33 and screenHeight becomes
                // 853.
                canvasHeight = GAME_WIDTH / screenAspect;
                screenHeight = (int) (canvasHeight + 0.5);
                canvasWidth = GAME_WIDTH;
            }
            offsetX = 0.0f;
        }
        // offsetY is never changed from 0, and on the normal path offsetX is 0 as well.
        GStage.init(canvasWidth, canvasHeight, offsetX, offsetY, new GStage.StageBorder() {
            @Override
            public void drawHorizontalBorder(Batch batch, float width, float offset) {
                // The negative height draws each bar extending from its anchor edge back toward
                // the previous one.
                GShapeTools.drawRectangle(batch, Color.BLACK, 0.0f, offset, width, -offset, true);
                GShapeTools.drawRectangle(batch, Color.BLACK, 0.0f, screenHeight, width, -offset, true);
            }

            @Override
            public void drawVerticalBorder(Batch batch, float height, float offset) {
                GShapeTools.drawRectangle(batch, Color.BLACK, offset, 0.0f, -offset, height, true);
                GShapeTools.drawRectangle(batch, Color.BLACK, GAME_WIDTH, 0.0f, -offset, height, true);
            }
        });
    }

    public static boolean isPercent() {
        // Draws a fresh value on every call, so repeated checks within one frame can disagree.
        return random.nextInt(100) < percent;
    }

    public static GScreen loadScreen() {
        return new GLoad();
    }

    public static GScreen menuScreen() {
        return new GMenu();
    }

    public static GScreen planeScreen() {
        return new GSelectPlane();
    }

    public static GScreen selectBossScreen() {
        return new GSelectBoss();
    }

    public static GScreen selectPlaneScreen() {
        return new GSelectPlane();
    }

    public static GScreen selectRankScreen() {
        return new GSelectRank();
    }

    /**
     * Each screen has to call this with its own ID constant; otherwise the back key acts on a
     * stale ID.
     */
    public static void setScreenId(int sId) {
        screenId = sId;
    }

    public static GScreen upgradeScreen() {
        return new GStrengthenPlane();
    }

    public static GScreen winScreen() {
        return new GPassGameScreen();
    }

    @Override
    public void create() {
        GDevice.setDeviceKeyListener(new GDevice.GDeviceKeyListener(true, true) {
            @Override
            public void runBackKey() {
                // Set before the switch, so any screen change triggered below uses a 0.3 s
                // downward slice transition.
                GTransitionSlice.init(0.3f, GTransitionSlice.DOWN, 240, Interpolation.circleOut);
                switch (GMain.screenId) {
                    case ACHIEVEMENT_ID:
                        GAchievement.me.setScreen(GMain.menuScreen());
                        return;
                    case MENU_ID:
                        MainActivity.exitDialog();
                        return;
                    case SELECT_PLANE_ID:
                        GSelectPlane.me.setScreen(GMain.menuScreen());
                        return;
                    case SELECT_RANK_ID:
                        // Rank selection goes back to plane selection; the other screens go
                        // straight to the menu.
                        GSelectRank.me.setScreen(GMain.selectPlaneScreen());
                        return;
                    case SELECT_BOSS_ID:
                        GSelectBoss.me.setScreen(GMain.menuScreen());
                        return;
                    case STRENGTHEN_PLANE_ID:
                        // The back key is ignored on this screen until GPlayData.getIsTeached(7)
                        // returns true.
                        if (GPlayData.getIsTeached(7)) {
                            GStrengthenPlane.me.setScreen(GMain.menuScreen());
                            return;
                        }
                        return;
                    case PLAYUI_ID:
                        // Only pauses a running game; pressing back while already paused does
                        // nothing here.
                        if (!GScene.isGamePause()) {
                            GPlayUI.initPause();
                            // If initPause leaves pauseGroup null, the game is not paused, so the
                            // mask and the pause flag stay unset.
                            if (GPlayUI.pauseGroup != null) {
                                GPlayUI.pauseGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.elasticOut));
                                GPlayUI.gShapeMask.setVisible(true);
                                GScene.pauseGame(true);
                                return;
                            }
                            return;
                        }
                        return;
                    case EVALUATION_ID:
                        if (GPlayData.getIsTeached(7)) {
                            GUITools.exitDialog(1);
                            return;
                        }
                        return;
                    // IDs without a case, such as MAGIC_PLANE_ID (5) or -1, leave the back key
                    // without effect.
                    default:
                }
            }

            @Override
            public void runMenuKey() {
            }
        });
        // Runs after the key listener is installed, so the stage is built only once input handling
        // is in place.
        init();
    }

    @Override
    public void dispose() {
        System.out.println("GMain dispose");
        // The pools are saved before super.dispose, presumably while the objects they refer to are
        // still alive.
        GPool.saveAllFreeMin();
        GParticleSystem.saveAllFreeMin();
        super.dispose();
    }

    @Override
    public void render() {
        // The current screen renders first; a switch made in this frame takes effect from the next
        // render call.
        super.render();
        // dialog must be assigned before start() is called, or the ad calls below throw a
        // NullPointerException.
        if (state == STATE.START) {
            setScreen(loadScreen());
            GLoad.initLoadingGroup();
            dialog.loadBannerAd(1);//加载banner广告
            dialog.loadInterstitialAd();//加载插屏广告
            dialog.loadRewardVideoAd();// 加载激励广告
            // Moving to PLAY makes this block run only once, however many frames follow.
            state = STATE.PLAY;
        }
    }

    /**
     * Only sets a flag; the screen switch happens on the render thread during the next frame.
     */
    public void start() {
        state = STATE.START;
    }

    private enum STATE {
        INIT,
        START,
        PLAY
    }

    /**
     * Screen IDs passed to setScreenId and matched in the back-key switch.
     */
    public static final byte ACHIEVEMENT_ID = 0;

    public static final byte EVALUATION_ID = 8;

    /**
     * Logical design size. init keeps the width and replaces the height with one matched to the
     * device aspect.
     */
    public static final int GAME_HEIGHT = 848;
    public static final int GAME_WIDTH = 480;
    public static final byte MAGIC_PLANE_ID = 5;
    public static final byte MENU_ID = 1;
    public static final byte PLAYUI_ID = 7;
    public static final byte SELECT_BOSS_ID = 4;
    public static final byte SELECT_PLANE_ID = 2;
    public static final byte SELECT_RANK_ID = 3;
    public static final byte STRENGTHEN_PLANE_ID = 6;

}
