/*
 * Builds and runs the plane upgrade screen: six part buttons on a sliding panel, an info panel for
 * the chosen part with level pips, its next-level stat and buy buttons, and a crystal counter.
 * init loads atlases and particles through initRes, then draws background, money, navigation
 * buttons and parts. drawParts ends in drawPartsInfo, which refills the info panel through
 * drawLevel, drawInfoNum and drawPartButton. State is shared through static fields, mainly partId
 * (-1 for no selection), which outlives one screen instance, and the levelImage pips that
 * drawLevel creates and the level-up animations later reveal. Buying spends crystals through
 * GPlayData and raises the level through GUpgradeData; run refreshes the crystal number each
 * frame.
 */
package com.cylaza.flight.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.exSprite.GNumSprite;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.transitions.GTransitionSlice;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.core.util.GUI;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GStrRes;
import com.cylaza.flight.gameLogic.game.GTextureAtlas;
import com.cylaza.flight.gameLogic.game.GUITools;
import com.cylaza.flight.gameLogic.game.GUpgradeData;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

public class GStrengthenPlane extends GScreen {

    /**
     * Set in the constructor and cleared to null in dispose.
     */
    public static GStrengthenPlane me;
    /**
     * Crystal counter group; drawMoney removes the old group before building a new one, and the
     * numSprite inside it is what run updates each frame.
     */
    static Group moneyGroup;
    static GNumSprite numSprite;
    static Image partBgImage;
    static boolean isBuyGift;
    /**
     * Chooses where the back button goes: true returns to the evaluation screen, false to the
     * menu.
     */
    static boolean isEvaluation;
    /**
     * Corner of each of the six part buttons inside bottomGroup, all on one row at y 33; the
     * highlight image is moved to the same point when a part is selected.
     */
    static int[][] partsPosition = {{22, 33}, {97, 33}, {169, 33}, {242, 33}, {314, 33}, {387, 33}};
    /**
     * Index 0-5 of the selected part, or -1 for none. Being static it keeps its value across
     * visits; initRes sets it to 0 once tutorial 8 or 12 has been seen.
     */
    public static int partId = -1;

    /**
     * One group per part, indexed like partsPosition; their child order inside bottomGroup decides
     * which one draws over the highlight.
     */
    static Group[] buttonGroups = new Group[6];
    /**
     * Filled level pips of the selected part; drawLevel replaces all five, and drawLevelUp and
     * drawLevelMax reveal them by index, so those need drawLevel to have run for the current part.
     */
    static Image[] levelImage = new Image[5];
    static Group partGroup;
    /**
     * Holds the info panel of the selected part; drawPartsInfo clears and refills it on each
     * selection.
     */
    Group partInfoGroup;
    Group topGroup;
    Group bottomGroup;
    Group payGroup;
    Group upGroup;


    private Image infoImage;
    /**
     * drawInfoNum puts the next-level value into one of these two sprites and leaves the other
     * null; which one is used depends on the part and level.
     */
    private GNumSprite gNumSprite = null;
    private GNumSprite gNumSprite1 = null;
    private Group buttonGroup;
    Group levelGroup;
    Group tempTotalGroup;
    Group upMaxGroup;
    Image[] partsImages = new Image[6];
    GShapeSprite gShapeSprite;
    final static int BUY_MONEY = 10000;

    final static int INFO_X = 24;
    final static int INFO_Y = 532;

    public GStrengthenPlane() {
        me = this;
    }

    GUpgradeData data;


    /**
     * Grants the upgrade achievements after a part changes: 19 for any upgrade, and 20 + parts
     * when that part is at level 5, so part 3 gives 23. The loop breaks at the first part below 5,
     * so it reaches i == 5 only when parts 0 to 5 all pass.
     */
    static void addAch(int parts) {
        GAchieveData.complete(19);
        if (GUpgradeData.data[parts].getLevel() >= 5) {
            GAchieveData.complete(20 + parts);
        }
        // completed only once every part has reached the top level
        for (int i = 0; i < 6; i++) {
            if (GUpgradeData.data[i].getLevel() < 5) {
                break;
            }
            if (i == 5) {
                GAchieveData.complete(26);
            }
        }
    }

    /**
     * topGroup's images start at y -168 and -155 and move by 168 over 0.9 s, ending at 0 and 13;
     * bottomGroup starts at y screenHeight and moves 279 back over the same time, matching the
     * button row in drawButton.
     */
    private void drawBg() {
        Image bg = new Image(GTextureAtlas.publicBgAtlas.findRegion("001"));
        bg.setPosition(0, 0);
        GStage.addToLayer(GLayer.ui, bg);

        Image topBg00 = new Image(GTextureAtlas.publicAtlas.findRegion("a1"));
        topBg00.setPosition(0, -168);
        topGroup.addActor(topBg00);
        Image topBg = new Image(GTextureAtlas.upgradeAtlas.findRegion("11"));
        topBg.setPosition(35, -155);
        topGroup.addActor(topBg);
        topGroup.addAction(Actions.moveBy(0, 168, 0.9f));

        bottomGroup.setPosition(0, GMain.screenHeight);
        Image bottomIm = new Image(GTextureAtlas.upgradeAtlas.findRegion("5"));
        bottomGroup.addActor(bottomIm);
        bottomGroup.addAction(Actions.moveBy(0, -279, 0.9f));
        // bottomGroup goes into the layer before topGroup, so topGroup draws over it.
        GStage.addToLayer(GLayer.ui, bottomGroup);
        GStage.addToLayer(GLayer.ui, topGroup);
    }

    /**
     * Builds the 109x144 group that init hands to drawTeach as the guide target, positioned from
     * partsImages[1], so drawParts must run first or that entry is null.
     */
    void addtempActor() {
        //设置引导图片需要用到此容器
        tempTotalGroup = new Group();
        tempTotalGroup.setPosition(partsImages[1].getX(), partsImages[1].getY());
        tempTotalGroup.setWidth(109);
        tempTotalGroup.setHeight(144);
        tempTotalGroup.setOrigin(240, 424);
    }

    /**
     * Clears the whole ui layer and unloads the atlases loaded in initRes. partId is static and
     * not reset here, so the next visit can reopen the same part.
     */
    @Override
    public void dispose() {
        GStage.clearLayer(GLayer.ui);
        GTextureAtlas.unloadUpgradeAtlas();
        GTextureAtlas.unloadSupplyAtlas();
        GMain.setScreenId(-1);
        me = null;
    }

    /**
     * Builds the back and shop buttons in a group that, like bottomGroup, starts at y screenHeight
     * and slides 279 down over 0.9 s; an earlier group is removed first so repeated calls don't
     * stack copies.
     */
    void drawButton() {
        if (buttonGroup != null) {
            buttonGroup.remove();
        }
        buttonGroup = new Group();
        buttonGroup.setPosition(0, GMain.screenHeight);

        final Button buttonBack = GUI.createButton(GTextureAtlas.upgradeAtlas.findRegion("521"), GTextureAtlas.upgradeAtlas.findRegion("522"));
        buttonBack.setPosition(3, 198);


        buttonBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GSound.playSound("back.ogg");
                GTransitionSlice trans = GTransitionSlice.init(0.3f, 2, 240, Interpolation.circleOut);
                // From the evaluation screen, back returns there with isRank cleared; otherwise it
                // goes to the menu and shows an interstitial unless isNoBackAD is set.
                if (isEvaluation) {
                    GEvaluation.isRank = false;
                    setScreen(GMain.evaluationScreen(), trans);
                } else {
                    setScreen(GMain.menuScreen(), trans);
                    if (!GMain.isNoBackAD) {
                        GMain.dialog.showInterstitialAd();
                    }
                }


                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Gray while pressed and white again on release; the other buttons here tint the
                // same way.
                buttonBack.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonBack.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        buttonGroup.addActor(buttonBack);
        final Button buttonAll = GUI.createButton(GTextureAtlas.upgradeAtlas.findRegion("511"), GTextureAtlas.upgradeAtlas.findRegion("512"));
        buttonAll.setPosition(342, 198);

        buttonAll.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GSound.playSound("sure.ogg");
                // Opens the shop with code 5; the upgrade button uses 15 when crystals run short.
                GUITools.drawShopping(5);
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonAll.setColor(Color.GRAY);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonAll.setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, button);
            }

        });
        buttonGroup.addActor(buttonAll);
        buttonGroup.addAction(Actions.moveBy(0, -279, 0.9f));
        GStage.addToLayer(GLayer.ui, buttonGroup);


        GUITools.addTuhaojin(240, 207, bottomGroup);
    }


    /**
     * Shows what the next level of the selected part gives: an explanation image and one number
     * sprite. level is the stored level + 1, from 1 to 6, where 6 means the part is already at
     * max. Parts 1 and 2 alternate between two images and stats: odd next levels use region
     * "25"+(partId+1), even ones the "-2" variant, except 6, which reuses the first. Example: part
     * 1 at level 1 gives level 2, so "252-2" with getWingPower(2). partId must be 0-5 here.
     */
    void drawInfoNum() {
        // drawLevelUp and drawLevelMax call this without clearing partInfoGroup, so the previous
        // image and sprites are removed here first.
        if (infoImage != null) {
            infoImage.remove();
            infoImage = null;
        }
        if (gNumSprite != null) {
            gNumSprite.remove();
            gNumSprite = null;
        }
        if (gNumSprite1 != null) {
            gNumSprite1.remove();
            gNumSprite1 = null;
        }
        int level = GUpgradeData.getData(partId).getLevel() + 1;
        if (partId == 1 || partId == 2) {
            if (level % 2 != 0) {
                infoImage = new Image(GTextureAtlas.upgradeAtlas.findRegion("25" + (partId + 1)));
            } else {
                if (level == 6) {
                    infoImage = new Image(GTextureAtlas.upgradeAtlas.findRegion("25" + (partId + 1)));
                } else {
                    infoImage = new Image(GTextureAtlas.upgradeAtlas.findRegion("25" + (partId + 1) + "-2"));
                }
            }
        } else {
            infoImage = new Image(GTextureAtlas.upgradeAtlas.findRegion("25" + (partId + 1)));
        }

        infoImage.setPosition(225, 151);
        partInfoGroup.addActor(infoImage);

        switch (partId) {
            case 0:
                // Part 0 shows the crystal rate, passed as a string ending in a percent sign.
                gNumSprite = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), GPlayData.getCrystalRate() + "%", "%", -5, 0);
                gNumSprite.setPosition(277, 178);
                gNumSprite1 = null;
                break;
            case 1:
                if (level % 2 != 0) {
                    gNumSprite = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), GPlayData.getWingNum(level), "%", -5, 0);
                    gNumSprite.setPosition(272, 145);
                    gNumSprite1 = null;
                } else {
                    if (level == 6) {
                        gNumSprite1 = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), GPlayData.getWingNum(level), "%", -5, 0);
                        gNumSprite1.setPosition(277, 148);
                        gNumSprite = null;
                    } else {
                        gNumSprite1 = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), GPlayData.getWingPower(level) + "%", "%", -5, 0);
                        gNumSprite1.setPosition(349, 145);
                        gNumSprite = null;
                    }
                }
                break;
            case 2:
                if (level % 2 != 0) {
                    // Odd next levels of part 2 show getStartLevel(level) + 1; the level 6 case
                    // below passes the constant 4 instead of a lookup.
                    gNumSprite = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), GPlayData.getStartLevel(level) + 1, "%", -5, 0);
                    gNumSprite.setPosition(410, 145);
                    gNumSprite1 = null;
                } else {
                    if (level == 6) {
                        gNumSprite1 = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), 4, "%", -5, 0);
                        gNumSprite1.setPosition(410, 145);
                        gNumSprite = null;
                    } else {
                        gNumSprite1 = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), GPlayData.getPower(level) + "%", "%", -8, 0);
                        gNumSprite1.setPosition(397, 145);
                        gNumSprite = null;
                    }
                }
                break;
            case 3:
                // Parts 3, 4 and 5 show level - 1, which is the stored level itself: a part at
                // level 2 shows 2.
                gNumSprite = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), level - 1, "%", -5, 0);
                gNumSprite.setPosition(393, 145);
                gNumSprite1 = null;
                break;
            case 4:
                gNumSprite1 = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), level - 1, "%", -5, 0);
                gNumSprite1.setPosition(418, 178);
                gNumSprite = null;
                break;
            case 5:
                gNumSprite = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("14"), level - 1, "%", -5, 0);
                gNumSprite.setPosition(393, 176);
                gNumSprite1 = null;
                break;
        }
        // Only the sprite the switch left non-null is added.
        if (gNumSprite != null) {
            partInfoGroup.addActor(gNumSprite);
        }
        if (gNumSprite1 != null) {
            partInfoGroup.addActor(gNumSprite1);
        }
    }

    /**
     * Creates five filled pips over the empty "231" ones that drawPartsInfo lays at the same x =
     * 50 + 24i, y 294, and hides those at index level and above: at level 2, pips 0 and 1 show.
     * The hidden ones are what level-up animations later make visible.
     */
    void drawLevel() {
        levelGroup = new Group();
        int level = GUpgradeData.getData(partId).getLevel();
        for (int i = 0; i < 5; i++) {
            levelImage[i] = new Image(GTextureAtlas.upgradeAtlas.findRegion("23"));
            levelImage[i].setPosition(50 + (i) * 24, 294);
            if (i > level - 1) {
                levelImage[i].setVisible(false);
            }
            levelGroup.addActor(levelImage[i]);
        }
        partInfoGroup.addActor(levelGroup);
    }

    /**
     * Raises the selected part straight to level 5 without charging crystals. Each missing pip
     * gets its own sequence whose delay grows by 0.5 s per step, so at level 2 pips 2, 3 and 4
     * fire at 0.5, 1.0 and 1.5 s, each spawning a particle and turning visible 0.3 s later.
     */
    public void drawLevelMax(final int parts) {
        if (partId == -1) {
            return;
        }

        GUpgradeData data = GUpgradeData.getData(partId);
        int level = data.getLevel();

        if (level >= 5) {
            return;
        }
        for (int i = level; i < 5; i++) {
            levelImage[i].addAction(Actions.sequence(
                    Actions.delay((i - level + 1) * 0.5f),
                    getLevelUpAction(i),
                    Actions.delay(0.3f),
                    Actions.visible(true)
            ));
        }

        // The level is raised after the loop, which needed the old level as its start; drawInfoNum
        // and drawPartButton then read the new level.
        data.levelMax();


        addAch(parts);
        drawInfoNum();
        drawPartButton();
    }

    /**
     * Buys one level for part parts: animates the next pip, charges its price, redraws the money,
     * raises the level, then refreshes achievements, info and button. The upgrade button checks
     * crystals before calling; this method does not.
     */
    void drawLevelUp(final int parts) {

        GAchieveData.complete(19);

        GUpgradeData data = GUpgradeData.getData(parts);
        int level = data.getLevel();

        // At level 5 there is no pip index 5 in levelImage, so this return also keeps the index
        // below within 0-4.
        if (data.getLevel() >= 5) {
            return;
        }
        // The pip index equals the current level, so level 2 lights the third pip.
        levelImage[level].addAction(Actions.sequence(
                Actions.delay(0.1f),
                getLevelUpAction(level),
                Actions.delay(0.3f),
                Actions.visible(true)
        ));
        // The price is read before levelUp, so it is the cost of the level being bought; after
        // levelUp the same call would give the next step's price.
        GPlayData.reduceCrystal(data.getPrice(data.getLevel()));
        moneyGroup.remove();
        // With zero delay and duration the counter shows at once at normal scale instead of fading
        // in.
        drawMoney(0, 0);

        data.levelUp();

        addAch(parts);
        drawInfoNum();
        drawPartButton();
    }

    /**
     * Rebuilds the crystal counter right-aligned at x 437: the number starts at 1.5x and shrinks
     * to 1x with an elastic ease over duration, and the whole group fades in from transparent
     * after delaySeconds. init passes 0.9 and 0.3 so it appears as the sliding panels stop.
     */
    public void drawMoney(float delaySeconds, float duration) {
        if (moneyGroup != null) {
            moneyGroup.remove();
        }

        moneyGroup = new Group();
        int crystal = GPlayData.getCrystal();
        // Static so run can update it each frame; drawMoney must have run before run uses it.
        numSprite = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("13"), crystal, -8, (byte) 6);
        numSprite.setPosition(437, 10);
        numSprite.setOrigin(numSprite.getWidth() / 2, numSprite.getHeight() / 2);
        numSprite.setScale(1.5f);
        numSprite.addAction(Actions.scaleTo(1, 1, duration, Interpolation.elasticOut));

        moneyGroup.addActor(numSprite);
        Image im = new Image(GTextureAtlas.upgradeAtlas.findRegion("12"));
        // The icon sits just left of the number, so a wider number moves it left: with a 60 px
        // number and a 30 px icon it lands at x 347.
        im.setPosition(437 - numSprite.getWidth() - im.getWidth(), 3);
        moneyGroup.addActor(im);

        moneyGroup.setColor(1, 1, 1, 0);
        moneyGroup.addAction(Actions.sequence(
                Actions.delay(delaySeconds),
                Actions.alpha(1, duration)
        ));
        GStage.addToLayer(GLayer.ui, moneyGroup);
    }

    private Group partButtonGroup;

    /**
     * Rebuilds the price and buy buttons of the selected part, or a max badge once it reaches
     * level 5. level is capped at 4 so getPrice is never asked for index 5, even for a maxed part
     * whose price then goes unused. The click listener captures price, which stays current because
     * drawLevelUp rebuilds this group after each purchase.
     */
    void drawPartButton() {
        if (partButtonGroup != null) {
            partButtonGroup.remove();
        }
        final int level = Math.min(4, GUpgradeData.getData(partId).getLevel());
        final int price = GUpgradeData.getData(partId).getPrice(level);
        partButtonGroup = new Group();

        if (GUpgradeData.getData(partId).getLevel() >= 5) {
            Image levelMax = new Image(GTextureAtlas.upgradeAtlas.findRegion("max"));
            levelMax.setPosition(194, 236);
            partButtonGroup.addActor(levelMax);
        } else {
            Image im = new Image(GTextureAtlas.upgradeAtlas.findRegion("12"));
            im.setPosition(220, 230);
            partButtonGroup.addActor(im);
            Actor moneyNum = new GNumSprite(GTextureAtlas.upgradeAtlas.findRegion("13"), price, -5, (byte) 0);
            moneyNum.setPosition(220 + im.getWidth() - 5f, 235);
            partButtonGroup.addActor(moneyNum);

            final Button buttonShop = GUI.createButton(GTextureAtlas.upgradeAtlas.findRegion("2511"), GTextureAtlas.upgradeAtlas.findRegion("2512"));
            buttonShop.setPosition(216, 289);

            buttonShop.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GSound.playSound("shield.ogg");
                    // Too few crystals opens the shop with code 15 and returns before
                    // super.clicked.
                    if (GPlayData.getCrystal() < price) {
                        GUITools.drawShopping(15);
                        return;
                    }
                    drawLevelUp(partId);
                    // Part 4 also adds one shield to the play data and shows a toast.
                    if (partId == 4) {
                        GPlayData.addShield();
                        GUITools.addToast(GStrRes.getShield1.get());
                    }
                    super.clicked(event, x, y);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    buttonShop.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buttonShop.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }

            });

            partButtonGroup.addActor(buttonShop);
            GUITools.addActorParticle(buttonShop, "ui_strengthen", partButtonGroup, 1.3f, 1.1f);

            final Button marketBuy = GUI.createButton(GTextureAtlas.upgradeAtlas.findRegion("2521"), GTextureAtlas.upgradeAtlas.findRegion("2522"));
            marketBuy.setPosition(343, 289);

            marketBuy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GSound.playSound("shield.ogg");
                    // Message 6 carries partId + 18, from 18 for part 0 to 23 for part 5.
                    GMessage.send(6, partId + 18);
                    super.clicked(event, x, y);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    marketBuy.setColor(Color.GRAY);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    marketBuy.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            partButtonGroup.addActor(marketBuy);
            GUITools.addActorParticle(marketBuy, "ui_strengthen", partButtonGroup, 1.3f, 1.1f);
        }

        partButtonGroup.addAction(Actions.fadeIn(0.3f));
        partInfoGroup.addActor(partButtonGroup);
    }

    /**
     * Builds the six part buttons and the highlight. Inside bottomGroup the unselected parts come
     * first, then partBgImage, then the selected part, so the highlight draws behind the selected
     * part and over the others. Each button's touch handler updates partId and redraws the info
     * panel.
     */
    void drawParts() {
        partBgImage = new Image(GTextureAtlas.upgradeAtlas.findRegion("57"));
        for (int i = 0; i < partsPosition.length; i++) {
            final int partIndex = i;
            final float x = partsPosition[partIndex][0];
            final float y = partsPosition[partIndex][1];

            buttonGroups[partIndex] = new Group();
            // Part images come from regions "51" to "56"; each group is 76x106 and scales around
            // its centre.
            partsImages[partIndex] = new Image(GTextureAtlas.upgradeAtlas.findRegion("5" + (partIndex + 1)));
            partsImages[partIndex].setOrigin(partsImages[partIndex].getWidth() / 2, partsImages[partIndex].getHeight() / 2);
            partsImages[partIndex].setPosition(0, 0);
            buttonGroups[partIndex].setPosition(x, y);
            buttonGroups[partIndex].setWidth(76);
            buttonGroups[partIndex].setHeight(106);
            buttonGroups[partIndex].setOrigin(buttonGroups[partIndex].getWidth() / 2, buttonGroups[partIndex].getHeight() / 2);
            partsImages[partIndex].addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float tx, float ty, int pointer, int button) {
                    GSound.playSound("button.ogg");
                    // Tapping the current part consumes the touch without redrawing anything.
                    if (partId == partIndex) {
                        return true;
                    }
                    // With no selection, every group lies below the highlight, so the tapped one
                    // is moved to the front and stands in as the previous part; swapActor then
                    // leaves it there.
                    if (partId == -1) {
                        buttonGroups[partIndex].toFront();
                        partId = partIndex;
                    }


                    partBgImage.setVisible(true);
                    partBgImage.setPosition(partsPosition[partIndex][0], partsPosition[partIndex][1]);
                    // Swapping child slots puts the tapped group in the top slot above the
                    // highlight and the old selection into the tapped group's slot below it.
                    bottomGroup.swapActor(buttonGroups[partId], buttonGroups[partIndex]);
                    partId = partIndex;
                    buttonGroups[partIndex].setColor(1, 1, 1, 1);
                    drawPartsInfo();
                    return super.touchDown(event, tx, ty, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float tx, float ty, int pointer, int button) {

                    super.touchUp(event, tx, ty, pointer, button);
                }
            });
            buttonGroups[partIndex].addActor(partsImages[partIndex]);
            // The selected part is skipped here and added after partBgImage below.
            if (partIndex != partId) {
                bottomGroup.addActor(buttonGroups[partIndex]);
            }

        }
        // A restored selection gets the highlight with a short pop from 0.8x to 1x; with no
        // selection it stays hidden until the first tap.
        if (partId != -1) {
            partBgImage.setPosition(partsPosition[partId][0], partsPosition[partId][1]);
            partBgImage.setScale(0.8f);
            partBgImage.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
        } else {
            partBgImage.setVisible(false);
        }
        bottomGroup.addActor(partBgImage);
        if (partId != -1) {
            bottomGroup.addActor(buttonGroups[partId]);
        }
        drawPartsInfo();
        GStage.addToLayer(GLayer.ui, partGroup);
    }

    /**
     * Rebuilds the info panel for partId: backgrounds, name, picture, particle and empty pips,
     * then drawLevel, drawInfoNum and drawPartButton, which add into the freshly cleared group;
     * drawLevel also resets the levelImage pips that purchase animations use. The panel pops from
     * scale 0 to 1 in 0.3 s around (240, 319).
     */
    void drawPartsInfo() {
        if (partInfoGroup != null) {
            // Cleared before the -1 check so no stale panel remains either way.
            partInfoGroup.clear();
        }
        if (partId == -1) {
            return;
        }
        partInfoGroup.setPosition(0, 98);

        partInfoGroup.setOrigin(240, 319);
        partInfoGroup.setScale(0);

        Image bg00 = new Image(GTextureAtlas.upgradeAtlas.findRegion("2u"));
        bg00.setPosition(0, 0);
        partInfoGroup.addActor(bg00);

        Image bg01 = new Image(GTextureAtlas.upgradeAtlas.findRegion("2d"));
        // The lower background's y is screenHeight minus 98 (this group's offset), 279 (the
        // panels' slide distance) and 65; with a screen height of 800 it lands at 358.
        bg01.setPosition(0, GMain.screenHeight - 98 - 279 - 65);
        partInfoGroup.addActor(bg01);

        Image nameIm = new Image(GTextureAtlas.upgradeAtlas.findRegion("24" + (partId + 1)));
        // Centred on x 240 by subtracting half the name image's width.
        nameIm.setPosition(240 - nameIm.getWidth() / 2, 48);
        partInfoGroup.addActor(nameIm);

        Image titleIm = new Image(GTextureAtlas.upgradeAtlas.findRegion("21"));
        titleIm.setPosition(21, 123);
        partInfoGroup.addActor(titleIm);
        Image im = new Image(GTextureAtlas.upgradeAtlas.findRegion("21" + (partId + 1)));
        im.setPosition(61, 168);
        partInfoGroup.addActor(im);

        GScene.addParticle("upgrade1", partInfoGroup, 113, 222, true);

        for (int i = 0; i < 5; i++) {
            Image lvIm = new Image(GTextureAtlas.upgradeAtlas.findRegion("231"));
            lvIm.setPosition(50 + (i) * 24, 294);
            partInfoGroup.addActor(lvIm);
        }
        drawLevel();
        drawInfoNum();
        drawPartButton();
        partInfoGroup.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut));
        GStage.addToLayer(GLayer.ui, partInfoGroup);
    }

    void drawPay(final int x, int y) {
        Image nameIm = new Image(GTextureAtlas.supplyAtlas.findRegion("028"));
        nameIm.setPosition(27, 50);
        nameIm.addListener(new ClickListener() {

        });

        Group payGroup = new Group();
        payGroup.addListener(new ClickListener() {

        });

        Button button00 = GUI.createButton(GTextureAtlas.publicAtlas.findRegion("007"));
        button00.addListener(new ClickListener() {

        });
        Button button01 = GUI.createButton(GTextureAtlas.publicAtlas.findRegion("007"));
        button01.addListener(new ClickListener() {

        });


    }

    /**
     * Returns an action that spawns one "upgrade2" particle in levelGroup at the centre of pip i
     * and returns true at once; it sits between two delays in the pip sequences.
     */
    Action getLevelUpAction(final int i) {
        return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
            @Override
            public boolean act(float dt, Actor actor) {
                GScene.addParticle("upgrade2", levelGroup, levelImage[i].getX() + levelImage[i].getWidth() / 2, levelImage[i].getY() + levelImage[i].getHeight() / 2, false);
                return true;
            }
        });
    }

    /**
     * Order matters: initRes creates the groups and loads the atlases the draw methods use,
     * drawParts needs bottomGroup, and addtempActor needs the part images from drawParts.
     */
    @Override
    public void init() {
        GMain.setScreenId(GMain.STRENGTHEN_PLANE_ID);
        initRes();
        drawBg();
        drawMoney(0.9f, 0.3f);
        drawButton();
        drawParts();

        // Until tutorial 8 is marked done, a guide is shown over tempTotalGroup; once it is done,
        // flag 12 is set as well.
        if (!GPlayData.getIsTeached(8)) {
            addtempActor();
            GMenu.drawTeach(this, 8, GStrRes.teach13.get().split("\n"), tempTotalGroup);
        }

        if (GPlayData.getIsTeached(8)) {
            GPlayData.setIsTeached(12, true);
        }
        GUITools.addAchtolayer();

        GMain.dialog.hideBannerAd();
    }


    /**
     * Must run before any drawing: loads the upgrade and supply atlases, registers both particle
     * effects and creates fresh top, bottom, part and info groups. partId becomes 0 only once
     * tutorial 8 or 12 is done; otherwise it keeps its static value, which is -1 until a part is
     * chosen.
     */
    void initRes() {
        GTextureAtlas.loadUpgradeAtlas();
        GTextureAtlas.loadSupplyAtlas();
        GScene.initParticles("upgrade1", "p/upgrade1.p", "p/upgrade1.pack");
        GScene.initParticles("upgrade2", "p/upgrade2.p", "p/upgrade2.pack");
        topGroup = new Group();
        bottomGroup = new Group();
        partGroup = new Group();
        partInfoGroup = new Group();
        if (GPlayData.getIsTeached(12) || GPlayData.getIsTeached(8)) {
            partId = 0;
        }
    }

    /**
     * Called each frame to keep the counter in step with the crystal total, so totals changed
     * elsewhere, such as in the shop, show without a redraw.
     */
    @Override
    public void run() {
        numSprite.setNum(GPlayData.getCrystal());
    }

    /**
     * Public way to select part i without a touch. It brings the group to the front rather than
     * swapping, moves the highlight and rebuilds the info panel; called with the current part it
     * still redraws the panel.
     */
    public void selectPart(int i) {
        GSound.playSound("button.ogg");
        // Like a tap on the part: the part is moved above the highlight.
        if (partId != i) {
            buttonGroups[i].toFront();
            partId = i;
        }
        partBgImage.setVisible(true);
        partBgImage.setPosition(partsPosition[i][0], partsPosition[i][1]);
        drawPartsInfo();
    }

}
