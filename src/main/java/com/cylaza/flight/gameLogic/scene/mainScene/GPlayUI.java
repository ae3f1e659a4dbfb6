/*
 * Builds and drives the in-game HUD and its modal dialogs: score, crystal, bomb and shield
 * counters, the boss health bar, the transform-time bar, remaining-life icons, the pause menu and
 * the supply dialog. init loads the play and supply atlases and puts the HUD actors on the ui
 * layer, run copies current GPlayData values into them on each call, and destroy clears the layer
 * and unloads those atlases again. Most state sits in static fields shared by the instance from
 * getUI and by static entry points such as drawSupply, bomb and shield, so init must run before
 * those are used. Dialogs pause through GScene.pauseGame under a shared dimming mask and resume
 * through the countdown action from getCountAction.
 */
package com.cylaza.flight.gameLogic.scene.mainScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.cylaza.flight.core.action.exAction.GSimpleAction.simpleAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GScreenShakeAction;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.action.exAction.GSimpleAction.ActInterface;
import com.cylaza.flight.core.exSprite.GNumSprite;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GClipGroup;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.flyer.plane.Boss;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.scene.GSelectRank;

public class GPlayUI {
    /**
     * Set to 1 whenever a reborn goes through drawSupply, by the buy button or by the direct path;
     * nothing in this class sets it back.
     */
    public static byte isFirstReborn = 0;
    /**
     * Cleared when the pause menu's gift button is pressed; the supply dialog's cancel button
     * reads it for SUPPLY_GIFTS to choose between sending the reborn message and resuming play.
     */
    public static boolean isRebornGifts;
    public static GScreen screen;
    public static Group pauseGroup;
    /**
     * The open supply dialog; drawSupply removes any previous one before building a new one, and
     * getAction only offers a shop popup while this is null.
     */
    public static Group supplyGroup;
    public static Group tishiGroup;
    /**
     * Which option of the supply dialog is selected: true for the gift image, false for the single
     * item; the buy button reads it to choose the message it sends.
     */
    public static boolean isBuyGift;
    /**
     * Single shared instance handed out by getUI.
     */
    private static GPlayUI ui = new GPlayUI();
    /**
     * Supply ids accepted by drawSupply; they index supplyInfoStrings on the dialog path and are
     * turned into message ids on the direct path.
     */
    public static final int SUPPLY_SHIELD = 0;
    public static final int SUPPLY_BOMB = 1;
    public static final int SUPPLY_REBORN = 2;
    public static final int SUPPLY_GIFTS = 3;
    public static final int PAUSE_GIFTS = 4;
    /**
     * Caption region names indexed by supply id, so an id above 4 throws once drawSupply takes the
     * dialog path.
     */
    static String[] supplyInfoStrings = new String[]{"001", "002", "020", "031", "031"};
    /**
     * Holds one icon per remaining life; drawPlaneLives clears and refills it.
     */
    static Group lifeGroup;
    /**
     * Parent of bossHpImage2 and bossHpClipGroup; getAction moves bossHpImage2 between this group
     * and the clip group during the boss bar intro.
     */
    Group bossHpGroup;
    /**
     * Its clip width is what shows the boss hp fraction; run and getAction both set it.
     */
    GClipGroup bossHpClipGroup;
    Image bossHpImage;
    Image bossHpImage2;
    Image bossHpKuang;
    Image transformKuang;
    GClipGroup transTimeClipGroup;
    /**
     * Full-screen dimming rectangle shown behind the pause menu and supply dialog; getCountAction
     * fades it while counting down and leaves it at alpha 0.8 when done.
     */
    public static GShapeSprite gShapeMask;
    int midHp;
    static TextureAtlas evaluateAtlas;
    static boolean isTransforming;
    static boolean isShowBossHp;
    public static GNumSprite gSpriteScore;
    public static GNumSprite gSpriteCrystal;
    public static GNumSprite gSpriteBomb;
    public static GNumSprite gSpriteShield;
    /**
     * One-shot flag set by getAction's shop offer and consumed by drawSupply to force the dialog
     * path.
     */
    static boolean isShowPay;
    /**
     * True while no boss bar intro has been scheduled; run sets it false when it schedules the
     * intro for a boss and back to true once the boss is gone.
     */
    boolean isHpAction;

    public static GPlayUI getUI() {
        // Every call also sets GMain.screenId to the play UI id, so fetching the instance changes
        // the current screen id as a side effect.
        GMain.screenId = GMain.PLAYUI_ID;
        return ui;
    }

    /**
     * Plays the "mission" particle near screen centre and flies in the mission number: the
     * selected rank in rank mode, otherwise GPlayData's boss rank.
     */
    public static void missionStart() {
        int mY = GMain.screenHeight / 2 - 50;
        Group pEffect = GScene.getPEffectFS();
        GScene.addParticle("mission", pEffect, 240, mY, false);

        int num;
        if (GMap.getGameMode() == GMap.MODE_RANK) {
            num = GSelectRank.selectRankId;
        } else {
            num = GPlayData.getBossRank();
        }
        GNumSprite gNumSprite = new GNumSprite(GTextureAtlas.playAtlas.findRegion("14"), num, -15);
        gNumSprite.setScale(.2f);
        gNumSprite.setAnchor(1 << 2);
        // Starts fully transparent at a fifth of its size so the fade and scale below bring it in.
        gNumSprite.setColor(1, 1, 1, 0);
        gNumSprite.setPosition(240 + 100, mY - 150);
        pEffect.addActor(gNumSprite);

        // sequence() returns a SequenceAction, a ParallelAction subtype; steps run in order: 0.1s
        // wait, 0.5s rise by 150 while fading in and scaling from 0.2 to 1, 1.1s hold, 0.5s slide
        // 300 to the right, then removal, so the number is gone after 2.2 seconds.
        ParallelAction pAction = sequence();
        pAction.addAction(delay(0.1f));
        pAction.addAction(parallel(moveBy(0, 150, 0.5f, Interpolation.pow3Out),
                fadeIn(0.5f), scaleTo(1, 1, 0.5f)));
        pAction.addAction(delay(1.1f));
        pAction.addAction(moveBy(300, 0, 0.5f));
        pAction.addAction(removeActor());
        gNumSprite.addAction(pAction);
    }

    /**
     * Called while the game loads: registers the gift particle that ui() shows.
     */
    public static void initRes() {
        GScene.initParticles("libao2", "p/libao2.p", "p/libao1.pack");
    }

    /**
     * Builds and shows the pause menu, doing nothing if the game is already paused or the player's
     * hp is 0 or less.
     */
    public static void initPause() {
        if (GScene.isGamePause()) {
            return;
        }
        if (GScene.getUserPlane().getHp() <= 0) {
            return;
        }
        pauseGroup = new Group();
        pauseGroup.setPosition(0, 150);
        pauseGroup.setWidth(GMain.GAME_WIDTH);
        pauseGroup.setHeight(415);
        // Origin at the centre so the scale-from-0 animation grows from the middle; the 415 height
        // spans the gift button at y 0 and the buttons at 100 + i * 80.
        pauseGroup.setOrigin(pauseGroup.getWidth() / 2, pauseGroup.getHeight() / 2);
        pauseGroup.setScale(0);

        // The gift button exists only when GMain.isPauseBuy is set; pressing it clears
        // isRebornGifts, keeps the game paused and sends its message.
        if (GMain.isPauseBuy) {
            Button btnGifts = GUI.createButton(GTextureAtlas.pauseAtlas.findRegion("007"));
            btnGifts.setPosition(240 - btnGifts.getWidth() / 2, 0);
            btnGifts.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    btnGifts.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    btnGifts.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }

                public void clicked(InputEvent event, float x, float y) {
                    isRebornGifts = false;
                    GSound.playSound("sure.ogg");
                    GMessage.send(15, 6);
                    GScene.pauseGame(true);
                    super.clicked(event, x, y);
                }
            });
            pauseGroup.addActor(btnGifts);

            GUITools.addButtonParticle(btnGifts, "ui_libao", pauseGroup);
        }

        // Three buttons normally, five with isPauseBuy; each sits 80 above the previous starting
        // at y 100, so index 4 lands at 420.
        for (int i = 0; i < (GMain.isPauseBuy ? 5 : 3); i++) {
            Button btn;
            // Index 2 is the sound toggle: its four regions are passed with the two pairs swapped
            // depending on the stored silence flag, so its starting look follows that setting.
            if (i == 2) {
                if (!GPlayData.getIsSilence()) {
                    btn = GUI.createButton(new TextureRegion[]{
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1) + "-3"),
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1) + "-4"),
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1)),
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1) + "-2")});
                } else {
                    btn = GUI.createButton(new TextureRegion[]{
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1)),
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1) + "-2"),
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1) + "-3"),
                            GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1) + "-4"),});
                }
            } else {
                btn = GUI.createButton(GTextureAtlas.pauseAtlas.findRegion("00" + (i + 1)));
            }
            // Copied into final locals because the anonymous listener captures the button and its
            // index.
            final Button midButton = btn;
            btn.setPosition(240 - btn.getWidth() / 2, 100 + i * 80);
            final int index = i;
            midButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    GSound.playSound("sure.ogg");
                    switch (index) {
                        // Resume: shrink the menu, then run the 3-second countdown, which unpauses
                        // and removes pauseGroup.
                        case 0:
                            pauseGroup.addAction(sequence(scaleTo(0, 0, 0.3f, Interpolation.elasticOut),
                                    getCountAction(3f, pauseGroup)));
                            break;
                        case 1:
                            GUITools.exitDialog(1);
                            break;
                        case 2: {
                            // Flips the stored flag and applies the new value to both music and
                            // sound effects.
                            GPlayData.setIsSilence(!GPlayData.getIsSilence());
                            GSound.setMusicSilence(GPlayData.getIsSilence());
                            GSound.setSoundSilence(GPlayData.getIsSilence());
                            break;
                        }
                        // Both shop entries keep the game paused while the shop is open.
                        case 3:
                            GUITools.drawShopping(3);
                            GScene.pauseGame(true);
                            break;
                        case 4:
                            GUITools.drawShopping(2);
                            GScene.pauseGame(true);
                            break;
                    }
                    super.clicked(event, x, y);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    midButton.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    midButton.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });

            pauseGroup.addActor(midButton);
        }
        // Grows from scale 0 with an elastic ease while the mask is shown and game and sound are
        // paused.
        pauseGroup.addAction(scaleTo(1, 1, 0.3f, Interpolation.elasticOut));
        gShapeMask.setVisible(true);
        GScene.pauseGame(true);
        GSound.pause();
        GStage.addToLayer(GLayer.ui, pauseGroup);
        // The banner shown here is hidden again by getCountAction when the countdown finishes.
        GMain.dialog.showBannerAd(1);
        GMain.dialog.showInterstitialAd();
    }

    /**
     * Reverses init: clears the ui layer, unloads the two atlases init loaded, lets the asset
     * manager finish, forgets the boss and sets the screen id to -1.
     */
    public void destroy() {
        GStage.clearLayer(GLayer.ui);
        GTextureAtlas.unloadPlayAtlas();
        GTextureAtlas.unloadSupplyAtlas();
        GAssetsManager.finishLoading();
        GPlayData.setBoss(null);
        GMain.setScreenId(-1);
    }

    /**
     * Order matters: the atlases must be loaded before any findRegion call, lifeGroup must exist
     * before drawPlaneLives, and ui() and drawTishi need the "libao2" and "tishi" particle systems
     * registered beforehand.
     */
    public void init(GScreen screen) {
        GTextureAtlas.loadPlayAtlas();
        GTextureAtlas.loadSupplyAtlas();
        isHpAction = true;
        lifeGroup = new Group();
        // Starts the session unpaused whatever the previous pause state was.
        GScene.pauseGame(false);
        GPlayUI.screen = screen;
        ui();
        // Created after the HUD but before any dialog can open; drawSupply, initPause and
        // getCountAction all dereference it.
        gShapeMask = new GShapeSprite();
        gShapeMask.createRectangle(true, 0, 0, GMain.GAME_WIDTH, GMain.screenHeight);
        gShapeMask.setColor(0, 0, 0, 0.6f);
        gShapeMask.setVisible(false);
        drawHpAndTransTime();
        drawPlaneLives();
        GStage.addToLayer(GLayer.ui, bossHpGroup);
        GStage.addToLayer(GLayer.ui, lifeGroup);
        drawTishi();
        GStage.addToLayer(GLayer.ui, gShapeMask);
        GUITools.addAchtolayer();
    }

    static void drawTishi() {
        tishiGroup = new Group();
        // The hint shows only when no bombs are left and the rank is above 1; bomb() shows it
        // under the same rule when the last bomb is used.
        if (GPlayData.getBomb() == 0 && GPlayData.getRank() > 1) {
            tishiGroup.setVisible(true);
        } else {
            tishiGroup.setVisible(false);
        }

        Image infoImage = new Image(GTextureAtlas.playAtlas.findRegion("026"));
        infoImage.setPosition(8, GMain.screenHeight - 110);

        // Looping particle parented to tishiGroup, so hiding the group hides it too.
        GParticleSprite aniSprite = GScene.getParticleSystem("tishi").create(tishiGroup, 43, GMain.screenHeight - 42);
        aniSprite.setLoop(true);

        tishiGroup.addActor(aniSprite);
        tishiGroup.addActor(infoImage);
        GStage.addToLayer(GLayer.ui, tishiGroup);
    }

    /**
     * Either builds the purchase dialog for a supply id or sends the matching message at once;
     * sound is passed through unchanged as the message's second argument.
     */
    public static void drawSupply(int id, int sound) {
        isBuyGift = false;
        gShapeMask.setVisible(true);
        if (supplyGroup != null) supplyGroup.remove();
        supplyGroup = new Group();
        supplyGroup.setHeight(262);
        supplyGroup.setWidth(384);
        supplyGroup.setPosition(240 - supplyGroup.getWidth() / 2, GMain.screenHeight / 2 - supplyGroup.getHeight() / 2);
        supplyGroup.setOrigin(supplyGroup.getWidth() / 2, supplyGroup.getHeight() / 2);
        GStage.addToLayer(GLayer.ui, supplyGroup);
        // The dialog path is taken when GMessage asks for pay or getAction left isShowPay set; the
        // flag is consumed here so the next call defaults to the direct path.
        if (GMessage.getIsShowPay() == true || isShowPay) {
            isShowPay = false;
            isBuyGift = true;
            supplyGroup.setScale(0);
            Image imageD = new Image(GTextureAtlas.supplyAtlas.findRegion("027"));
            supplyGroup.addActor(imageD);
            // currentImage is a selection frame moved onto whichever option was touched last; it
            // starts on the gift image, 9 to its left.
            final Image currentImage = new Image(GTextureAtlas.supplyAtlas.findRegion("030"));
            supplyGroup.addActor(currentImage);
            final Image giftImage = new Image(GTextureAtlas.supplyAtlas.findRegion("028"));
            giftImage.setPosition(27, 50);
            currentImage.setPosition(giftImage.getX() - 9, giftImage.getY());
            giftImage.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    currentImage.setPosition(giftImage.getX() - 9, giftImage.getY());
                    isBuyGift = true;
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            supplyGroup.addActor(giftImage);

            Image infoImage = new Image(GTextureAtlas.supplyAtlas.findRegion(supplyInfoStrings[id]));
            infoImage.setPosition(supplyGroup.getWidth() / 2 - infoImage.getWidth() / 2, 5);
            supplyGroup.addActor(infoImage);

            Image imageBG = new Image(GTextureAtlas.supplyAtlas.findRegion("029"));
            Group goodGroup = new Group();
            goodGroup.setWidth(imageBG.getWidth());
            goodGroup.setHeight(imageBG.getHeight());
            goodGroup.setPosition(supplyGroup.getWidth() - goodGroup.getWidth() - 37, 70);
            goodGroup.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Touching the item option moves the frame 19 left of and below it and
                    // deselects the gift.
                    currentImage.setPosition(goodGroup.getX() - 19, goodGroup.getY() - 19);
                    isBuyGift = false;
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            goodGroup.addActor(imageBG);
            supplyGroup.addActor(goodGroup);

            Image image = new Image(GTextureAtlas.supplyAtlas.findRegion("00" + (id + 3)));
            image.setPosition(goodGroup.getWidth() / 2 - image.getWidth() / 2, 8);
            goodGroup.addActor(image);

            Image imageSymbol = new Image(GTextureAtlas.supplyAtlas.findRegion("010"));
            imageSymbol.setPosition(22, 71);
            goodGroup.addActor(imageSymbol);

            int num;
            // The number drawn beside the item is 2 for reborn and 5 for every other id.
            if (id == SUPPLY_REBORN) {
                num = 2;
            } else {
                num = 5;
            }
            GNumSprite numSprite = new GNumSprite(GTextureAtlas.publicAtlas.findRegion("002"), num, -5, (byte) 0);
            numSprite.setPosition(55, 70);
            goodGroup.addActor(numSprite);

            final int gift = sound;
            final int _id = id;
            Button btnBuy = GUI.createButton(GTextureAtlas.publicAtlas.findRegion("007"));
            btnBuy.setPosition(supplyGroup.getWidth() - btnBuy.getWidth() - 10,
                    supplyGroup.getHeight() - 5 - btnBuy.getHeight());
            btnBuy.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // A selected gift sends message 13 with 22; otherwise the message follows the
                    // supply id with gift as argument. Reborn and gifts close the dialog and mask
                    // themselves, while shield and bomb leave the dialog open.
                    if (isBuyGift) {
                        GMessage.send(13, 22);
                    } else {
                        switch (_id) {
                            case SUPPLY_SHIELD:
                                GMessage.send(3, gift);
                                break;
                            case SUPPLY_BOMB:
                                GMessage.send(2, gift);
                                break;
                            case SUPPLY_REBORN:
                                gShapeMask.setVisible(false);
                                if (supplyGroup != null) supplyGroup.remove();
                                isFirstReborn = 1;
                                GMessage.send(4, gift);
                                break;
                            case SUPPLY_GIFTS:
                                supplyGroup.remove();
                                gShapeMask.setVisible(false);
                                GMessage.send(12, gift);
                                break;
                        }
                    }
                    super.clicked(event, x, y);
                }
            });

            Button btnCancel = GUI.createButton(GTextureAtlas.publicAtlas.findRegion("006"));
            btnCancel.setPosition(10, supplyGroup.getHeight() - 5 - btnCancel.getHeight());
            btnCancel.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Cancel on reborn leaves for the menu screen and reads record 0; on
                    // SUPPLY_GIFTS with isRebornGifts set it closes and sends the reborn message;
                    // every other case shrinks the dialog and runs the 3-second countdown that
                    // resumes play and removes it.
                    if (_id == 2) {
                        screen.setScreen(GMain.menuScreen());
                        GRecord.readRecord(0, null);
                    } else if (_id == 3) {
                        if (isRebornGifts) {
                            supplyGroup.remove();
                            GMessage.send(4, gift);
                        } else {
                            supplyGroup.addAction(scaleTo(0, 0, 0.1f));
                            supplyGroup.addAction(getCountAction(3f, supplyGroup));
                        }
                    } else {
                        supplyGroup.addAction(scaleTo(0, 0, 0.1f));
                        supplyGroup.addAction(getCountAction(3f, supplyGroup));
                    }
                    super.clicked(event, x, y);
                }
            });

            // SUPPLY_GIFTS offers only the gift: it is centred, the item is hidden and the buy and
            // cancel buttons trade places.
            if (id == SUPPLY_GIFTS) {
                giftImage.setPosition(supplyGroup.getWidth() / 2 - giftImage.getWidth() / 2, 50);
                currentImage.setPosition(giftImage.getX() - 9, giftImage.getY());
                goodGroup.setVisible(false);

                float btnX = btnBuy.getX();
                float btnY = btnBuy.getY();
                btnBuy.setPosition(btnCancel.getX(), btnCancel.getY());
                btnCancel.setPosition(btnX, btnY);

            }
            // Reborn offers only the item: the gift is hidden, the item is centred and
            // preselected.
            if (id == SUPPLY_REBORN) {
                isBuyGift = false;
                goodGroup.setPosition(supplyGroup.getWidth() / 2 - goodGroup.getWidth() / 2, 70);
                giftImage.setVisible(false);
                currentImage.setPosition(goodGroup.getX() - 19, goodGroup.getY() - 19);
            }
            supplyGroup.addAction(scaleTo(1, 1, 0.3f, Interpolation.swingOut));

            supplyGroup.addActor(btnBuy);
            supplyGroup.addActor(btnCancel);

            // Returns so the direct-path send below is skipped.
            return;
        } else {

            // map the supply id to the message id sent directly
            if (id == 1) {
                id = 2;
            } else if (id == 2) {
                isFirstReborn = 1;
                id = 4;
            } else if (id == 3) {
                id = 12;
            } else if (id == 4) {
                id = 13;
            } else {
                id = 3;
            }

        }
        // On the direct path id now holds a message id: 1 becomes 2, 2 becomes 4, 3 becomes 12, 4
        // becomes 13, and 0 or anything else becomes 3, the same ids the dialog's buy button sends
        // for each supply.
        GMessage.send(id, sound);
    }

    /**
     * Creates the hidden boss bar pieces and the transform bar. bossHpImage gets no parent here;
     * getAction puts it into the clip group. bossHpKuang goes straight onto the ui layer, so its
     * own y includes the top offset.
     */
    void drawHpAndTransTime() {
        bossHpGroup = new Group();
        bossHpGroup.setPosition(0, GMain.topOffset + 10);
        bossHpKuang = new Image(GTextureAtlas.playAtlas.findRegion("1"));
        bossHpKuang.setPosition(11, GMain.topOffset + 46 + 10);
        bossHpKuang.setVisible(false);
        bossHpImage = new Image(GTextureAtlas.playAtlas.findRegion("2-2"));

        bossHpImage2 = new Image(GTextureAtlas.playAtlas.findRegion("2"));
        bossHpImage2.setPosition(66, 47);
        bossHpImage2.setVisible(false);

        bossHpClipGroup = new GClipGroup();
        bossHpClipGroup.setPosition(66, 47);
        bossHpClipGroup.setWidth(bossHpImage.getWidth());
        bossHpClipGroup.setHeight(bossHpImage.getHeight());
        bossHpClipGroup.setVisible(false);

        bossHpGroup.addActor(bossHpImage2);
        bossHpGroup.addActor(bossHpClipGroup);

        GStage.addToLayer(GLayer.ui, bossHpKuang);

        transformKuang = new Image(GTextureAtlas.playAtlas.findRegion("3"));
        transformKuang.setPosition(110, GMain.screenHeight - 40);
        Image transBar = new Image(GTextureAtlas.playAtlas.findRegion("4"));

        // The transform bar lives in a clip group whose clip width run sets from the remaining
        // burst time.
        transTimeClipGroup = new GClipGroup();
        transTimeClipGroup.setVisible(false);
        transTimeClipGroup.setPosition(163, GMain.screenHeight - 37);
        transTimeClipGroup.setWidth(transBar.getWidth());
        transTimeClipGroup.setHeight(transBar.getHeight());
        transTimeClipGroup.addActor(transBar);

        GStage.addToLayer(GLayer.ui, transformKuang);
        GStage.addToLayer(GLayer.ui, transTimeClipGroup);
    }

    /**
     * Puts bossHpImage2 back at rest in bossHpGroup and takes bossHpImage out of the clip group,
     * so each boss intro in getAction starts from the same layout.
     */
    void resetHpPro() {
        bossHpImage2.setPosition(66, 47);
        bossHpImage2.setVisible(false);
        bossHpGroup.addActor(bossHpImage2);
        bossHpClipGroup.removeActor(bossHpImage);
    }

    /**
     * Two-phase fill for the boss bar intro: during the first half of time bossHpImage2 is
     * revealed inside the clip group, during the second half bossHpImage is revealed over it. With
     * time 2 and repeat 0.5 the clip is half the width, and at repeat 1.5 it is half again in the
     * second phase.
     */
    GSimpleAction getAction(final float time, final GClipGroup group) {
        return simpleAction(new ActInterface() {
            float repeat;
            float proW;

            public boolean act(float delta, Actor target) {
                repeat += delta;
                if (repeat <= time / 2) {
                    // Runs on the first phase-one frame only: shows the frame, moves bossHpImage2
                    // into the clip group at its origin and redraws the lives below the bar.
                    if (bossHpImage2.getParent() != group) {
                        bossHpKuang.setVisible(true);
                        bossHpImage2.setVisible(true);
                        bossHpImage2.setPosition(0, 0);
                        drawPlaneLives();
                        group.addActor(bossHpImage2);
                    }
                    proW = group.getWidth() * repeat / (time / 2);
                    group.setClipArea(0, 0, proW, group.getHeight());
                } else {

                    // Runs once when phase two starts: bossHpImage2 returns to bossHpGroup at
                    // 66,47, the clip group's spot, bossHpImage enters the clip group, and
                    // swapActor puts bossHpImage2 back before the clip group in child order so the
                    // clip group is drawn over it.
                    if (bossHpImage2.getParent() == group) {
                        bossHpImage2.setPosition(66, 47);
                        bossHpGroup.addActor(bossHpImage2);
                        group.addActor(bossHpImage);
                        bossHpGroup.swapActor(bossHpImage2, group);
                    }
                    proW = group.getWidth() * (repeat - time / 2) / (time / 2);
                    if (proW < 1) {
                        proW = 1;
                    }

                    group.setClipArea(0, 0, proW, group.getHeight());
                }
                // At the end the counter resets and true finishes the action. When pushing gifts
                // is enabled and GMain.isPercent passes, a shop opens only if no dialog or pause
                // is active; at rank 1 it also needs zero shields and sets isShowPay so the next
                // drawSupply builds the dialog.
                if (repeat >= time) {
                    repeat = 0;
                    if (GMain.isPushGift && GMain.isPercent()) {
                        if (GPlayData.getRank() > 1) {
                            if (supplyGroup == null && !GScene.isGamePause() && pauseGroup == null) {
                                GScene.pauseGame(true);
                                GSound.pause();
                                GUITools.drawShopping(15);
                            }
                        } else {
                            if (GPlayData.getShield() <= 0 && supplyGroup == null && !GScene.isGamePause() && pauseGroup == null) {
                                isShowPay = true;
                                GScene.pauseGame(true);
                                GSound.pause();
                                GUITools.drawShopping(3);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Countdown that resumes play after a dialog: the first act adds the countdown particle and
     * sound, the mask fades each frame, and at the end the mask is hidden at alpha 0.8, game and
     * sound resume, group and the action's target are removed and the banner is hidden.
     */
    public static GSimpleAction getCountAction(final float time, final Group group) {
        return simpleAction(new ActInterface() {
            float repeat;

            public boolean act(float delta, Actor target) {
                if (repeat == 0) {
                    GScene.addParticle("ui_countdown", GLayer.ui.getGroup(), 240, GMain.screenHeight / 2, false);
                    GSound.playSound("count.ogg");
                }
                // Alpha falls from 0.8 towards 0.3; with time 3 and repeat 1.5 it is 0.8 - 0.25 =
                // 0.55.
                gShapeMask.setColor(0, 0, 0, 0.8f - repeat / time / 2);
                repeat += delta;
                if (repeat >= time) {
                    gShapeMask.setColor(0, 0, 0, 0.8f);
                    gShapeMask.setVisible(false);
                    GScene.pauseGame(false);
                    GSound.resume();
                    // group may be null; target is the actor running this action, and in the calls
                    // shown both are the same group.
                    if (group != null) group.remove();
                    target.remove();
                    GMain.dialog.hideBannerAd();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds one icon per life from scratch, shifted by another 30 when a boss exists so the row
     * clears the boss bar; with 3 lives icons sit at x 0, w + 2 and 2 * (w + 2).
     */
    public static void drawPlaneLives() {
        if (lifeGroup.getChildren().size > 0) {
            lifeGroup.clear();
        }
        float y = 0;
        if (GPlayData.getBoss() != null) {
            y = 30;
        }
        lifeGroup.setPosition(10, 50 + y + GMain.topOffset + 10);
        for (int i = 0; i < GPlayData.getLife(); i++) {
            // The region name is built from the current plane index, so the icon matches the
            // selected plane.
            Image lifeImage = new Image(GTextureAtlas.playAtlas.findRegion("0" + (22 + GPlayData.getCurPlane()) + "-2"));
            lifeImage.setPosition(i * (lifeImage.getWidth() + 2), 0);
            lifeImage.setOrigin(lifeImage.getWidth() / 2, lifeImage.getHeight() / 2);
            lifeGroup.addActor(lifeImage);
        }
    }

    /**
     * Fades the sprite in over repeat * 0.2 seconds, so repeat 5 takes one second.
     */
    static void addNumAction(GNumSprite numSprite, int repeat, int flag) {
        numSprite.setColor(1, 1, 1, 0);
        numSprite.addAction(fadeIn(repeat * 0.2f));
    }

    /**
     * Copies counters from GPlayData on every call and updates the boss and transform bars from
     * the current state.
     */
    public void run() {
        gSpriteScore.setNum(GPlayData.getScore());
        gSpriteCrystal.setNum(GPlayData.getCrystal());
        gSpriteBomb.setNum(GPlayData.getBomb());
        gSpriteShield.setNum(GPlayData.getShield());

        isShowBossHp = GPlayData.getBoss() != null;
        isTransforming = GPlayData.getCurBurstTime() > 0;
        // Fraction of burst time left; a width of 200 with 3 of 6 seconds left gives 100. Values
        // below 1 are raised to 1.
        float barProW = transTimeClipGroup.getWidth() * GPlayData.getCurBurstTime() / GPlayData.getBurstTime();
        if (barProW < 1) {
            barProW = 1;
        }

        if (isShowBossHp) {
            // Runs once per boss: resets the bar, schedules the 2-second intro after a 4-second
            // delay and moves the lives down below the bar.
            if (isHpAction) {
                resetHpPro();
                DelayAction delayAction = delay(4);
                GSimpleAction action = getAction(2, bossHpClipGroup);
                bossHpClipGroup.addAction(sequence(delayAction, action));
                drawPlaneLives();
                isHpAction = false;
            }
            bossHpClipGroup.setVisible(true);
            Boss boss = GPlayData.getBoss();
            float proW;
            // While boss hp is above the transform threshold, the bar shows only the hp above that
            // threshold. With hpMax 1000, transformHp 400 and hp 700, that is width * 300 / 600,
            // half the bar.
            if (boss.getHp() > boss.getTransformHp()) {
                proW = bossHpClipGroup.getWidth() * (boss.getHp() - boss.getTransformHp()) / (boss.getHpMax() - boss.getTransformHp());
                if (proW < 1) {
                    proW = 1;
                }
                bossHpClipGroup.setClipArea(0, 0, proW, bossHpClipGroup.getHeight());
            } else {
                // At or below the threshold the bar restarts as hp / transformHp and is drawn with
                // bossHpImage2 inside the clip group. With transformHp 400 and hp 100, a quarter of
                // the width is shown.
                proW = bossHpClipGroup.getWidth() * boss.getHp() / boss.getTransformHp();
                if (proW < 1) {
                    proW = 1;
                }
                if (bossHpImage2.getParent() != bossHpClipGroup) {
                    bossHpImage2.setPosition(0, 0);
                    bossHpClipGroup.addActor(bossHpImage2);
                }
                bossHpClipGroup.setClipArea(0, 0, proW, bossHpClipGroup.getHeight());
            }
        } else {
            // Lives move back up only if a boss bar had been shown since the last reset.
            if (!isHpAction) {
                drawPlaneLives();
            }
            bossHpKuang.setVisible(false);
            bossHpClipGroup.setVisible(false);
            isHpAction = true;
        }

        if (isTransforming) {
            transformKuang.setVisible(true);
            transTimeClipGroup.setClipArea(0, 0, barProW, transTimeClipGroup.getHeight());
            transTimeClipGroup.setVisible(true);
        } else {
            transformKuang.setVisible(false);
            transTimeClipGroup.setVisible(false);
        }
    }

    /**
     * Builds the HUD bars, counters and buttons on the ui layer. The gift particle has no listener
     * of its own, so an invisible 80 by 80 actor laid over it takes the taps.
     */
    private void ui() {
        Image topBar = new Image(GTextureAtlas.playAtlas.findRegion("01"));
        topBar.setPosition(0, 0 + GMain.topOffset + 10);
        Image scoreBarImage = new Image(GTextureAtlas.playAtlas.findRegion("10"));
        Image barImage = new Image(GTextureAtlas.playAtlas.findRegion("9"));
        final Button btnPause = GUI.createButton(GTextureAtlas.playAtlas.findRegion("13-2"), GTextureAtlas.playAtlas.findRegion("13-4"));
        Button boomImage = GUI.createButton(GTextureAtlas.playAtlas.findRegion("5"));
        Button shieldImage = GUI.createButton(GTextureAtlas.playAtlas.findRegion("7"));
        gSpriteScore = new GNumSprite(GTextureAtlas.playAtlas.findRegion("12"), GPlayData.getScore(), -3);
        gSpriteCrystal = new GNumSprite(GTextureAtlas.playAtlas.findRegion("12"), GPlayData.getTotalCrystal(), -3);
        gSpriteBomb = new GNumSprite(GTextureAtlas.playAtlas.findRegion("11"), GPlayData.getBomb(), 0, (byte) 0);
        gSpriteShield = new GNumSprite(GTextureAtlas.playAtlas.findRegion("11"), GPlayData.getShield(), 0, (byte) 6);

        scoreBarImage.setPosition(1, 0 + GMain.topOffset + 10);
        gSpriteScore.setPosition(scoreBarImage.getX() + 95, scoreBarImage.getY() + 13);
        barImage.setPosition(215, 0 + GMain.topOffset + 10);
        gSpriteCrystal.setPosition(barImage.getX() + 95, barImage.getY() + 13);
        btnPause.setPosition(431, 0 + GMain.topOffset + 13);

        boomImage.setPosition(0, GMain.screenHeight - 88);
        shieldImage.setPosition(392, GMain.screenHeight - 88);
        gSpriteBomb.setPosition(boomImage.getX() + 95, GMain.screenHeight - 25);
        gSpriteShield.setPosition(shieldImage.getX() - 5, GMain.screenHeight - 25);

        GStage.addToLayer(GLayer.ui, topBar);
        GStage.addToLayer(GLayer.ui, scoreBarImage);
        GStage.addToLayer(GLayer.ui, barImage);
        GStage.addToLayer(GLayer.ui, gSpriteScore);
        GStage.addToLayer(GLayer.ui, gSpriteCrystal);
        GStage.addToLayer(GLayer.ui, btnPause);
        GStage.addToLayer(GLayer.ui, boomImage);
        GStage.addToLayer(GLayer.ui, shieldImage);
        GStage.addToLayer(GLayer.ui, gSpriteBomb);
        GStage.addToLayer(GLayer.ui, gSpriteShield);

        GParticleSprite paySprite = GScene.getParticleSystem("libao2").create(35, GMain.screenHeight - 125);
        paySprite.setLoop(true);
        Actor payBtn = new Actor();
        payBtn.setPosition(25, GMain.screenHeight - 160);
        payBtn.setWidth(80);
        payBtn.setHeight(80);
        payBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                GSound.playSound("sure.ogg");
                GScene.pauseGame(true);
                GSound.pause();
                GMessage.send(15, 7);
                super.clicked(event, x, y);
            }
        });
        GStage.addToLayer(GLayer.ui, paySprite);
        GStage.addToLayer(GLayer.ui, payBtn);

        btnPause.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnPause.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                btnPause.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

            // initPause does nothing while already paused or dead; the steps below then repeat the
            // show, mask and pause on whatever pauseGroup holds.
            public void clicked(InputEvent event, float x, float y) {
                GSound.playSound("pause.mp3");
                initPause();
                if (pauseGroup != null) {
                    pauseGroup.addAction(scaleTo(1, 1, 0.3f, Interpolation.elasticOut));
                    gShapeMask.setVisible(true);
                    GScene.pauseGame(true);
                    GSound.pause();
                }
                super.clicked(event, x, y);
            }
        });

        boomImage.addListener(new ClickListener() {
            // Uses touchDown and returns true so the bomb fires on press rather than on release;
            // clicked only delegates.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                bomb();
                return true;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });

        shieldImage.addListener(new ClickListener() {
            // Same press-to-fire handling as the bomb button.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shield();
                return true;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Uses one shield when available: shakes the sprite layer for 0.5 seconds, hides the map,
     * refreshes the plane's shield effect and plays a particle at the plane. With none left it
     * pauses and opens shop 3.
     */
    public static void shield() {
        GSound.playSound("shield.ogg");
        GScreenShakeAction screenShakeAction;
        if (GPlayData.getShield() > 0) {
            GPlayData.reduceShield();
            screenShakeAction = GScreenShakeAction.screenShake(0.5f, GLayer.sprite);
            UserPlane userPlane = GScene.getUserPlane();
            GMap.setMapVisible(false);
            userPlane.addAction(screenShakeAction);
            userPlane.setChangeCrystalTime(1);
            userPlane.updateShieldEffect();
            GScene.addParticle("useshield", GScene.getPEffectFG(), userPlane.getX(), userPlane.getY(), false);
        } else {
            GScene.pauseGame(true);
            GSound.pause();
            GUITools.drawShopping(3);
        }
    }

    /**
     * The sound plays even when the call is ignored because a bomb is already running.
     */
    public static void bomb() {
        GSound.playSound("sure.ogg");
        if (BombPlane.isBomb()) {
            return;
        }
        if (GPlayData.getBomb() > 0) {
            // Using the last bomb above rank 1 shows the hint, matching the rule in drawTishi.
            if (GPlayData.getBomb() == 1 && GPlayData.getRank() > 1) {
                tishiGroup.setVisible(true);
            }
            GPlayData.setBomb(GPlayData.getBomb() - 1);
            BombPlane.initBomb();
            GPlayData.addBombUse();
        } else {
            GScene.pauseGame(true);
            GSound.pause();
            GUITools.drawShopping(2);
        }
    }

    /**
     * Counts the sprite linearly from startNum to endNum over time seconds, truncating to int;
     * from 100 to 200 over 1 second it shows 125 at 0.25 seconds and ends exactly on 200.
     */
    public static Action changeNumAction(final GNumSprite gNumSprite, final int startNum, final int endNum, final float time) {
        return simpleAction(new ActInterface() {

            float runTime;
            int cha = endNum - startNum;

            @Override
            public boolean act(float delta, Actor target) {
                runTime += delta;
                if (runTime >= time) {
                    gNumSprite.setNum(endNum);
                    return true;
                } else {
                    int num = (int) (startNum + cha * runTime / time);
                    gNumSprite.setNum(num);
                }
                return false;
            }

        });
    }

}
