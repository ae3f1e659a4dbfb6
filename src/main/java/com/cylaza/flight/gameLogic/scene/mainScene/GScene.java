/*
 * Acts as a static registry for the main play scene. It keeps one scene2d group per kind of
 * object: friendly planes, enemy planes, each side's bullets, goods, HP bars, and several effect
 * layers. init stacks these groups onto the stage layers in draw order. run then ticks planes,
 * bullets, goods and bombs each frame unless the game is paused. Particle effects are looked up by
 * key through particleMap, which initParticles fills. createRoles must run before init or free,
 * because both use userPlane without a null check.
 */
package com.cylaza.flight.gameLogic.scene.mainScene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.action.exAction.GScreenFlashAction;
import com.cylaza.flight.core.action.exAction.GSimpleAction;
import com.cylaza.flight.core.exSprite.GShapeSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSprite;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GLogger;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.Bullet;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.flyer.goods.Goods;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsEnum;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;
import com.cylaza.flight.gameLogic.flyer.plane.PlaneEnum;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.game.GBonusData;
import com.cylaza.flight.gameLogic.game.GPlayData;

import java.util.HashMap;

/**
 * Every member is static and the constructor is private, so scene state lives in one shared copy.
 */
public class GScene {
    /**
     * Seconds of bomb effect left. addBomb sets it to 1 and runBomb counts it down, dealing damage
     * in proportion to each decrease.
     */
    private static float bombTime;
    private static boolean bonusMode;
    /**
     * The BG effect groups sit below roles in the sprite layer, and the FG groups sit above enemy
     * bullets.
     */
    private static Group effectBG = new Group();
    private static Group effectFG = new Group();
    private static boolean gamePause;
    private static Group hpBarGroup = new Group();
    /**
     * pEffectBG and pEffectFG live in the sprite layer, while pEffectFS lives in the effect layer
     * above it, together with flashRect.
     */
    private static PEffectGroup pEffectBG = new PEffectGroup();
    private static PEffectGroup pEffectFG = new PEffectGroup();
    private static PEffectGroup pEffectFS = new PEffectGroup();
    /**
     * Planes and bullets are split into these groups by isFriend, so code that walks one group
     * only ever sees one side.
     */
    private static Group roles = new Group();
    private static Group goods = new Group();
    private static Group enemys = new Group();
    private static Group eBullets = new Group();
    private static Group uBullets = new Group();
    private static GScreen screen;
    /**
     * A rectangle covering the whole screen. It stays invisible until a screen-flash action is
     * added to it.
     */
    private static GShapeSprite flashRect = new GShapeSprite();
    /**
     * These three arrays run in parallel with particleDat: index i of each describes the same
     * directory, so all four must keep the same length.
     */
    private static String[] particleDir = new String[]{"p0", "p0_2", "p1", "p2", "p"};
    private static String[] particleAtlas = new String[]{"p/particleAtlas0", "p/particleAtlas0", "p/particleAtlas1", "p/particleAtlas2", "p/tuhaojin"};
    private static boolean[] particleAdditive = new boolean[]{true, false, false, false, false};
    // Per directory: particle names alternating with their pool sizes
    private static Object[][] particleDat = new Object[][]{new Object[]{"baoxian", 8, "bomb", 1, "bombup", 1, "boom_m", 10, "boom_s", 10, "boss_fire1", 50, "boss_fire2", 50, "bossdeath", 13, "dianqiu", 1, "diaobao", 17, "diji06", 10, "fireball", 50, "fireball_boom", 30, "gaonengball", 20, "getcrystal", 20, "goods", 3, "hited", 50, "hurt", 5, "laser_fire", 12, "laser_hited", 1, "laser_hited_red", 10, "laser_hited_red2", 10, "lifeup", 1, "lightball1", 20, "lightball1_jz", 20, "lightball2", 20, "lightball2_jz", 20, "lock", 40, "mission", 1, "powermax", 1, "powerup", 5, "shieldup", 3, "super", 1, "super2", 1, "super3", 1, "tocrystal", 50, "transform", 1, "user_fire", 5, "user_firedian", 5, "user_hited", 1, "user3boom", 20, "useshield", 2, "victory", 1, "warning", 1}, new Object[]{"tishi", 1, "tishi2", 1, "ui_addmoney", 1, "ui_baoshi", 1, "ui_bigbutton", 3, "ui_choose_text", 1, "ui_countdown", 1, "ui_fanguang", 3, "ui_fanji", 1, "ui_guangyun", 1, "ui_magic_blue", 1, "ui_magic_bluepao", 1, "ui_magic_green", 1, "ui_magic_greenpao", 1, "ui_magic_lanenergy", 1, "ui_magic_porengergy", 3, "ui_magic_red", 1, "ui_magic_redpao", 1, "ui_payscan", 1, "ui_payshine", 1, "ui_plat_light", 1, "ui_plat_smoke", 1, "ui_rank_scan", 1, "ui_rank_shine", 1, "ui_ruqin", 1, "ui_strengthen", 1, "ui_strenth_dianci", 1, "ui_strenth_uplevel", 5, "ui_strenth_uplevel1", 1, "ui_tishi1", 1, "ui_tishi2", 1, "ui_tishi3", 1, "ui_libao", 1, "ui_shanguanggift", 1}, new Object[]{"shield", 1, "transforming1", 2, "transforming2", 2, "transforming3", 2, "transforming4", 2, "ui_current_rank", 1, "ui_rank_suipian", 1}, new Object[]{"ui_leftarrow", 1, "ui_rightarrow", 1}, new Object[]{"tuhaojin", 1}};
    /**
     * Maps a particle key to its ".p" path. A key that appears in two directories would keep only
     * the path registered last.
     */
    public static HashMap<String, String> particleMap = new HashMap<>();
    private static boolean userCtrl;
    /**
     * Created once by createRoles and reused across later init and free calls.
     */
    private static UserPlane userPlane;

    private GScene() {
    }

    /**
     * Assigning rather than adding means a second bomb during an active one restarts the full
     * second instead of stacking.
     */
    public static void addBomb() {
        bombTime = 1.0f;
        addParticle("bomb", pEffectFG, 340.0f, GMain.screenHeight / 2, false);
        GSound.playSound("bomb.ogg");
    }

    /**
     * Bullets are routed by side, so user and enemy bullets are ticked and cleared separately.
     */
    public static void addBullet(Bullet bullet) {
        if (bullet.isFriend()) {
            uBullets.addActor(bullet);
        } else {
            eBullets.addActor(bullet);
        }
    }

    private static void addEnemyPlane(Plane plane) {
        enemys.addActor(plane);
    }

    public static void addGoods(Goods goods) {
        GScene.goods.addActor(goods);
    }

    /**
     * Same as the full overload with skipIfFull false, so a sprite is created even when the pool
     * has no free entry.
     */
    public static GParticleSprite addParticle(String key, Group group, float x, float y, boolean loop) {
        return addParticle(key, group, x, y, loop, false);
    }

    /**
     * Returns null in three cases: the key is not registered, the group is null, or skipIfFull is
     * set and the pool reports zero free sprites. The first two are also logged.
     */
    public static GParticleSprite addParticle(String key, Group group, float x, float y, boolean loop, boolean skipIfFull) {
        GParticleSprite m = null;
        GParticleSystem p = getParticleSystem(key);
        if (p != null) {
            if (group != null) {
                if (!skipIfFull || p.getFree() != 0) {
                    m = p.create(group, x, y);
                    m.setLoop(loop);
                    // Inside a PEffectGroup the sprite is not transformed with its parent, and its
                    // emitters are placed directly at x and y.
                    if (group instanceof PEffectGroup) {
                        m.setTransform(false);
                        m.setAdditive(false);
                        m.setEmittersPosition(x, y);
                        m.setAttached(true);
                    }
                }
            } else {
                GLogger.e("GScene", "group======null");
            }
        } else {
            GLogger.e("GScene", "can't find partical " + key + "!!");
        }
        return m;
    }

    /**
     * Captures the arguments so the spawn happens only when the action is acted, for example after
     * a delay inside a sequence.
     */
    public static GSimpleAction addParticleAction(final String key, final Group group, final float x, final float y, final boolean loop) {
        return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
            public boolean act(float delta, Actor self) {
                GScene.addParticle(key, group, x, y, loop);
                return true;
            }
        });
    }

    public static void addPlane(Plane plane) {
        if (plane.isFriend()) {
            addRolePlane(plane);
        } else {
            addEnemyPlane(plane);
        }
    }

    private static void addRolePlane(Plane plane) {
        roles.addActor(plane);
    }

    /**
     * Turns each enemy bullet inside the play area into a type 6 goods item at the bullet's
     * position, then removes the bullet. Bullets outside the area are left alone. The loop walks
     * from the end so indices not yet visited stay valid if removeFlyer takes the bullet out of
     * eBullets.
     */
    public static void changeBulletToCrystal() {
        Array<Actor> bullets = eBullets.getChildren();
        int j = bullets.size;
        for (int i = j - 1; i >= 0; i--) {
            Bullet b = (Bullet) bullets.get(i);
            if (inScene(b)) {
                Goods go = (Goods) Flyer.createFlyer(GoodsEnum.goods);
                go.init(6);
                go.addMoveAction(0.5f, 30);
                go.addAbsorbAction(1.5f, -1, 1200);
                go.setPosition(b.getX(), b.getY());
                addGoods(go);
                // skipIfFull is set here, so converting many bullets at once spawns only as many
                // "tocrystal" effects as the pool has free sprites.
                addParticle("tocrystal", pEffectFG, b.getX(), b.getY(), false, true);
                b.removeFlyer();
            }
        }
    }

    /**
     * Walks backwards for the same reason as changeBulletToCrystal: removal during the loop must
     * not skip children.
     */
    public static void clearEnemyBullet() {
        Array<Actor> bullets = eBullets.getChildren();
        int j = bullets.size;
        for (int i = j - 1; i >= 0; i--) {
            ((Bullet) bullets.get(i)).removeFlyer();
        }
    }

    public static void clearUserBullet() {
        Array<Actor> bullets = uBullets.getChildren();
        int j = bullets.size;
        for (int i = j - 1; i >= 0; i--) {
            ((Bullet) bullets.get(i)).removeFlyer();
        }
    }

    /**
     * Runs only once: later calls keep the existing plane and do not re-add it to roles.
     */
    public static void createRoles() {
        if (userPlane == null) {
            userPlane = (UserPlane) Flyer.createFlyer(PlaneEnum.user);
            addRolePlane(userPlane);
            userPlane.init(GPlayData.getCurPlane());
        }
    }

    /**
     * Waits delay seconds before starting the flash, whereas the overload below starts it at once.
     */
    public static void flash(float delay, float time, float flashTime, int flashTimes) {
        SequenceAction sa = Actions.sequence(Actions.delay(delay), GScreenFlashAction.screenFlash(time, flashTime, flashTimes));
        flashRect.addAction(sa);
    }

    public static void flash(float time, float flashTime, int flashTimes) {
        GScreenFlashAction fa = GScreenFlashAction.screenFlash(time, flashTime, flashTimes);
        flashRect.addAction(fa);
    }

    /**
     * Clears goods, enemies and both bullet groups, but leaves roles untouched, so the user plane
     * survives into the next init. The layer offsets reset at the end undo any camera movement
     * applied to the sprite and effect layers.
     */
    public static void free() {
        freeFlyer(goods);
        freeFlyer(enemys);
        freeFlyer(eBullets);
        freeFlyer(uBullets);
        BombPlane.freeBomb();
        userPlane.freeShieldEffect();
        userPlane.stopShoot();
        freeParticle(GStage.getLayer(GLayer.sprite));
        freeParticle(GStage.getLayer(GLayer.effect));
        GStage.getLayer(GLayer.sprite).setPosition(0.0f, 0.0f);
        GStage.getLayer(GLayer.effect).setPosition(0.0f, 0.0f);
    }

    /**
     * begin() hands back a snapshot, so removeFlyer may change the live children without
     * disturbing the loop. end() must follow to release it. Every child must be a Flyer, or the
     * cast fails.
     */
    public static void freeFlyer(Group flyers) {
        SnapshotArray<Actor> children = flyers.getChildren();
        Actor[] flyerArray = children.begin();
        int size = children.size;
        for (int i = size - 1; i >= 0; i--) {
            ((Flyer) flyerArray[i]).removeFlyer();
        }
        children.end();
    }

    /**
     * Recurses into nested groups, so particle sprites at any depth under g are freed.
     */
    public static void freeParticle(Group g) {
        SnapshotArray<Actor> children = g.getChildren();
        Actor[] particles = children.begin();
        int size = children.size;
        for (int i = size - 1; i >= 0; i--) {
            Actor actor = particles[i];
            if (actor instanceof GParticleSprite) {
                ((GParticleSprite) actor).free();
            } else if (actor instanceof Group) {
                freeParticle((Group) actor);
            }
        }
        children.end();
    }

    public static Group getEffectBG() {
        return effectBG;
    }

    public static Group getEffectFG() {
        return effectFG;
    }

    public static Group getEnemyBullets() {
        return eBullets;
    }

    public static Group getEnemyPlanes() {
        return enemys;
    }

    public static Actor getFlashColor() {
        return flashRect;
    }

    public static Group getGoods() {
        return goods;
    }

    public static Group getHpBarGroup() {
        return hpBarGroup;
    }

    public static PEffectGroup getPEffectBG() {
        return pEffectBG;
    }

    public static PEffectGroup getPEffectFG() {
        return pEffectFG;
    }

    public static PEffectGroup getPEffectFS() {
        return pEffectFS;
    }

    /**
     * Returns null for keys never registered by initParticles or initLoadingParticle.
     */
    public static GParticleSystem getParticleSystem(String key) {
        String path = particleMap.get(key);
        if (path != null) {
            return GParticleSystem.getGParticleSystem(path);
        }
        return null;
    }

    public static Group getPlane(boolean friend) {
        if (friend) {
            return roles;
        }
        return enemys;
    }

    public static Group getRolePlanes() {
        return roles;
    }

    /**
     * For friend, this assumes the user plane is the first child of roles, which holds when
     * createRoles was the first to add to that group. For enemies, MathUtils.random(j - 1) is
     * inclusive: with 3 enemies it picks index 0, 1 or 2. It returns null when there are no
     * enemies.
     */
    public static Flyer getTrackTarget(boolean friend) {
        if (friend) {
            return (UserPlane) roles.getChildren().get(0);
        }
        Array<Actor> planes = enemys.getChildren();
        int j = planes.size;
        if (j > 0) {
            return (Plane) planes.get(MathUtils.random(j - 1));
        }
        return null;
    }

    public static Group getUserBullets() {
        return uBullets;
    }

    public static UserPlane getUserPlane() {
        return userPlane;
    }

    /**
     * Uses half-open bounds on the flyer's own coordinates within its group, so x equal to
     * PLAY_WIDTH or y equal to screenHeight already counts as outside.
     */
    public static boolean inScene(Flyer f) {
        return f.getX() >= 0.0f && f.getX() < GMap.PLAY_WIDTH && f.getY() >= 0.0f && f.getY() < GMain.screenHeight;
    }

    public static void init(GScreen s) {
        screen = s;
        bonusMode = false;
        setUserCtrl(true);
        GSound.playMusic();
        // Groups added later draw on top, so this order sets the stacking from enemies at the
        // bottom up to effectFG.
        GLayer maxLayer = GLayer.sprite;
        GStage.addToLayer(maxLayer, enemys);
        GStage.addToLayer(maxLayer, hpBarGroup);
        GStage.addToLayer(maxLayer, uBullets);
        GStage.addToLayer(maxLayer, pEffectBG);
        GStage.addToLayer(maxLayer, effectBG);
        GStage.addToLayer(maxLayer, roles);
        GStage.addToLayer(maxLayer, goods);
        GStage.addToLayer(maxLayer, eBullets);
        GStage.addToLayer(maxLayer, pEffectFG);
        GStage.addToLayer(maxLayer, effectFG);
        GLayer maxEffectLayer = GLayer.effect;
        GStage.addToLayer(maxEffectLayer, pEffectFS);
        flashRect.setColor(Color.WHITE);
        flashRect.createRectangle(true, 0.0f, 0.0f, GMain.GAME_WIDTH, GMain.screenHeight);
        flashRect.setVisible(false);
        GStage.addToLayer(maxEffectLayer, flashRect);
        // Starts 100 units beyond screenHeight, outside the range inScene accepts. x 340 matches
        // the x used by addBomb.
        userPlane.setPosition(340.0f, GMain.screenHeight + 100);
        GPlayData.updateWing();
        userPlane.changeModel(GPlayData.getCurPlane());
        // Aligns the parallax layers with the plane's starting x before play begins.
        moveCamera(userPlane);
        userPlane.reborn();
        clearUserBullet();
        userPlane.setChangeCrystalTime(0.0f);
        userPlane.updateShieldEffect();
        GSound.playSound("entry.ogg");
        GMain.dialog.hideBannerAd();
    }

    /**
     * Spawns one goods item per bonus entry and sends each one upward. For example, if the sprite
     * layer sits at x -50, backX is -50, so x becomes dat.x + 50 + offset, and after the layer
     * shift it shows at dat.x + offset on screen. Each item starts 5500 units below its data y and
     * moves up 6000 units over 8 seconds, or 750 per second. It ends 500 above its data y and is
     * then removed. The type must be 0 to 4, and curId must be 0 or 1.
     */
    public static void initBonus() {
        bonusMode = true;
        UserPlane userPlane = getUserPlane();
        userPlane.setRushEffect(true);
        userPlane.setCanShoot(false);
        GBonusData[] dats = GBonusData.getData();
        float backX = GStage.getLayer(GLayer.sprite).getX();
        int[] goodsTypes = new int[]{6, 7, 8, 5, 3};
        int[][] rememberXAllocation = new int[][]{new int[]{20, 46, 45, 38, 38}, new int[]{58, 62, 78, 78, 78}};
        int[][] rememberYAllocation = new int[][]{new int[]{19, 38, 43, 38, 38}, new int[]{22, 29, 37, 38, 38}};
        int curId = GBonusData.getCurId();
        for (GBonusData dat : dats) {
            int type = dat.getType();
            Goods go = (Goods) Flyer.createFlyer(GoodsEnum.goods);
            go.init(goodsTypes[type]);
            go.setX(((-backX) + dat.getX()) + rememberXAllocation[curId][type]);
            go.setY((dat.getY() + ((float) rememberYAllocation[curId][type])) - 5500.0f);
            go.addAbsorbAction(0.0f, 100, 1200);
            go.addMoveAction(Actions.sequence(Actions.moveBy(0.0f, 6000.0f, 8.0f), GRemoveFlyerAction.removeFlyer()));
            addGoods(go);
        }
    }

    /**
     * finishLoading makes this load synchronous. The system is registered only once, with a pool
     * of 1 that is not auto-freed.
     */
    public static void initLoadingParticle() {
        GAssetsManager.loadParticleEffectAsTextureAtlas("p/loading.p", "p/loading.pack");
        GAssetsManager.finishLoading();
        if (getParticleSystem("loading") == null) {
            particleMap.put("loading", "p/loading.p");
            new GParticleSystem("p/loading.p", "p/loading.pack", 1, 1).setAutoFree(false);
        }
    }

    /**
     * Expects the assets queued by loadParticles to be loaded. Each pool gets the listed count for
     * both size arguments; "hited", for example, gets 50.
     */
    public static void initParticles() {
        for (int i = 0; i < particleDir.length; i++) {
            String dir = particleDir[i];
            Object[] keys = particleDat[i];
            String atlas = particleAtlas[i] + ".pack";
            boolean additive = particleAdditive[i];
            for (int j = 0; j < keys.length; j += 2) {
                String key = keys[j].toString();
                int count = (Integer) keys[j + 1];
                String path = dir + "/" + key + ".p";
                particleMap.put(key, path);
                new GParticleSystem(path, atlas, count, count).setToAdditiveGroup(additive);
            }
        }
    }

    /**
     * Loads the given effect synchronously and registers it under key only if it is not already
     * known, with the same single, non-auto-freed pool as initLoadingParticle.
     */
    public static void initParticles(String key, String path, String atlasFileName) {
        GAssetsManager.getTextureAtlas(atlasFileName);
        GAssetsManager.loadParticleEffectAsTextureAtlas(path, atlasFileName);
        GAssetsManager.finishLoading();
        if (getParticleSystem(key) == null) {
            particleMap.put(key, path);
            new GParticleSystem(path, atlasFileName, 1, 1).setAutoFree(false);
        }
    }

    public static boolean isBonusMode() {
        return bonusMode;
    }

    public static boolean isGamePause() {
        return gamePause;
    }

    public static boolean isUserCtrl() {
        return userCtrl;
    }

    /**
     * Only queues the loads; the particle systems themselves are built later by initParticles.
     */
    public static void loadParticles() {
        for (int i = 0; i < particleDir.length; i++) {
            String dir = particleDir[i];
            Object[] keys = particleDat[i];
            String atlas = particleAtlas[i] + ".pack";
            boolean additive = particleAdditive[i];
            for (int j = 0; j < keys.length; j += 2) {
                GAssetsManager.loadParticleEffectAsTextureAtlas(dir + "/" + keys[j].toString() + ".p", atlas);
            }
        }
    }

    /**
     * Creates parallax: across the full play width the sprite layer shifts 200 units and the map
     * layer 40. For example, with the actor at half of PLAY_WIDTH, the sprite layer goes to -100
     * and the map layer to -20.
     */
    public static void moveCamera(Actor m) {
        float skyX = (200.0f * m.getX()) / GMap.PLAY_WIDTH;
        float mapX = (40.0f * m.getX()) / GMap.PLAY_WIDTH;

        GStage.getLayer(GLayer.map).setX(-mapX);
        GStage.getLayer(GLayer.sprite).setX(-skyX);
    }

    /**
     * Moves by the difference from each layer's current x, so after time seconds the layers sit
     * where moveCamera would have put them.
     */
    public static void moveToCamera(Actor m, float time) {
        float skyX = (200.0f * m.getX()) / GMap.PLAY_WIDTH;
        float mapX = (40.0f * m.getX()) / GMap.PLAY_WIDTH;
        Actor maxMap = GStage.getLayer(GLayer.map);
        Actor maxSky = GStage.getLayer(GLayer.sprite);
        maxMap.addAction(Actions.moveBy(-mapX - maxMap.getX(), 0.0f, time));
        maxSky.addAction(Actions.moveBy(-skyX - maxSky.getX(), 0.0f, time));
    }

    /**
     * Pauses all three stage layers together. On resume it also removes the pause UI group, if one
     * exists.
     */
    public static void pauseGame(boolean pause) {
        gamePause = pause;
        GStage.getLayer(GLayer.map).setPause(pause);
        GStage.getLayer(GLayer.sprite).setPause(pause);
        GStage.getLayer(GLayer.effect).setPause(pause);
        if (!gamePause && GPlayUI.pauseGroup != null) {
            GPlayUI.pauseGroup.remove();
            GPlayUI.pauseGroup = null;
        }
    }

    /**
     * Planes run before bullets and goods within each frame. Nothing here runs while the game is
     * paused.
     */
    public static void run() {
        if (!gamePause) {
            runPlane();
            runBullets();
            runGoods();
            BombPlane.runBomb();
        }
    }

    /**
     * Applies damage as the drop in floor(bombAttack * bombTime) each frame, so the frame amounts
     * add up to (int) bombAttack over the whole bomb. For example, with bombAttack 100 and a delta
     * of 0.016, bombTime goes from 1.0 to 0.984, and attack is 100 - 98 = 2. Enemy bullets are
     * also cleared on every frame while the bomb is active.
     */
    public static void runBomb() {
        if (bombTime > 0.0f) {
            float bombAttack = GPlayData.getBombAttack();
            int oldi = (int) (bombAttack * bombTime);
            clearEnemyBullet();
            // Clamping at zero makes the last frame deal exactly the damage that remains, and
            // stops further ticks.
            bombTime = Math.max(0.0f, bombTime - Gdx.graphics.getDeltaTime());
            int attack = oldi - ((int) (bombAttack * bombTime));
            Array<Actor> planes = enemys.getChildren();
            int i = 0;
            while (i < planes.size) {
                Plane plane = (Plane) planes.get(i);
                plane.hited();
                plane.reduceHp(attack);
                i += 1;
            }
        }
    }

    /**
     * Enemy bullets run before user bullets, each list walked from its end.
     */
    public static void runBullets() {
        Array<Actor> bs = eBullets.getChildren();
        int i = bs.size - 1;
        while (i >= 0) {
            ((Bullet) bs.get(i)).run();
            i--;
        }
        Array<Actor> bs2 = uBullets.getChildren();
        int j = bs2.size - 1;
        while (j >= 0) {
            ((Bullet) bs2.get(j)).run();
            j--;
        }
    }

    private static void runGoods() {
        Array<Actor> gs = goods.getChildren();
        int j = gs.size;
        for (int i = j - 1; i >= 0; i--) {
            ((Goods) gs.get(i)).run();
        }
    }

    /**
     * Friendly planes, including the user plane, run before enemy planes.
     */
    public static void runPlane() {
        Array<Actor> planes = roles.getChildren();
        int j = planes.size;
        for (int i = j - 1; i >= 0; i--) {
            ((Plane) planes.get(i)).run();
        }
        planes = enemys.getChildren();
        j = planes.size;
        for (int i = j - 1; i >= 0; i--) {
            ((Plane) planes.get(i)).run();
        }
    }

    public static void setBonusMode(boolean bonusMode) {
        GScene.bonusMode = bonusMode;
    }

    /**
     * Only changes the color; the flash timing comes from the actions added by flash.
     */
    public static void setFlashColor(float r, float g, float b, float a) {
        flashRect.setColor(r, g, b, a);
    }

    public static void setFlashColor(Color color) {
        flashRect.setColor(color);
    }

    public static void setUserCtrl(boolean userCtrl) {
        GScene.userCtrl = userCtrl;
    }
}
