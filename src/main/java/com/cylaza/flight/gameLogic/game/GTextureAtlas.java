/*
 * Keeps shared TextureAtlas references in static fields, fetched from GAssetsManager by fixed pack
 * paths under ui/. Six atlases are fetched in field initializers when the class is first
 * initialized and have no unload method here. The rest stay null until their load method runs.
 * Each unload method releases the same paths its load method requested but does not reset the
 * fields, so a screen must call the load method again before reading them.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cylaza.flight.core.util.GAssetsManager;

/**
 * 资源包存储器
 */
public class GTextureAtlas {

    public static TextureAtlas achievementAtlas;

    /**
     * cgAtlas and cgButtonAtlas are always loaded and unloaded together. Likewise, menu goes with
     * get, play with pause, and rank with rankBg.
     */
    public static TextureAtlas cgAtlas;
    public static TextureAtlas cgButtonAtlas;

    public static TextureAtlas evaluateAtlas;

    public static TextureAtlas getAtlas;
    public static TextureAtlas menuAtlas;

    public static TextureAtlas pauseAtlas;
    public static TextureAtlas planeAtlas;
    public static TextureAtlas playAtlas;

    public static TextureAtlas rankAtlas;
    public static TextureAtlas rankBgAtlas;

    public static TextureAtlas supplyAtlas;
    public static TextureAtlas upgradeAtlas;
    /**
     * These calls run during class initialization, so whatever GAssetsManager needs must be ready
     * before any member of this class is first used.
     */
    public static TextureAtlas kfAboutAtlas = GAssetsManager.getTextureAtlas("ui/kf_about.pack");
    public static TextureAtlas publicAtlas = GAssetsManager.getTextureAtlas("ui/public.pack");

    public static TextureAtlas publicBgAtlas = GAssetsManager.getTextureAtlas("ui/public_bg.pack");
    public static TextureAtlas payAtlas = GAssetsManager.getTextureAtlas("ui/pay.pack");
    public static TextureAtlas openAtlas = GAssetsManager.getTextureAtlas("ui/open.pack");
    public static TextureAtlas shoppingAtlas = GAssetsManager.getTextureAtlas("ui/shopping.pack");

    /**
     * Each call reassigns the field with whatever getTextureAtlas returns for the path, so
     * repeated loads replace the reference.
     */
    public static void loadAchievementAtlas() {
        achievementAtlas = GAssetsManager.getTextureAtlas("ui/achievement.pack");
    }

    public static void loadCgAtlas() {
        cgAtlas = GAssetsManager.getTextureAtlas("ui/cg.pack");
        cgButtonAtlas = GAssetsManager.getTextureAtlas("ui/cgbutton.pack");
    }

    public static void loadEvaluateAtlas() {
        evaluateAtlas = GAssetsManager.getTextureAtlas("ui/evaluation.pack");
    }

    /**
     * getAtlas has no load method of its own and becomes available only through this one.
     */
    public static void loadMenuAtlas() {
        menuAtlas = GAssetsManager.getTextureAtlas("ui/menu.pack");
        getAtlas = GAssetsManager.getTextureAtlas("ui/get.pack");
    }

    public static void loadPayAtlas() {

    }

    public static void loadPlaneAtlas() {
        planeAtlas = GAssetsManager.getTextureAtlas("ui/plane.pack");
    }

    public static void loadPlayAtlas() {
        playAtlas = GAssetsManager.getTextureAtlas("ui/play.pack");
        pauseAtlas = GAssetsManager.getTextureAtlas("ui/pause.pack");
    }

    public static void loadRankAtlas() {
        rankAtlas = GAssetsManager.getTextureAtlas("ui/rank.pack");
        rankBgAtlas = GAssetsManager.getTextureAtlas("ui/rank_bg.pack");
    }

    public static void loadSupplyAtlas() {
        supplyAtlas = GAssetsManager.getTextureAtlas("ui/supply.pack");
    }

    public static void loadUpgradeAtlas() {
        upgradeAtlas = GAssetsManager.getTextureAtlas("ui/upgrade.pack");
    }

    /**
     * Releases by the path used in loadAchievementAtlas; achievementAtlas keeps its previous
     * reference afterwards.
     */
    public static void unloadAchievementAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/achievement.pack");
    }

    public static void unloadCgAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/cg.pack");
        GAssetsManager.unloadTextureAtlas("ui/cgbutton.pack");
    }

    public static void unloadEvaluateAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/evaluation.pack");
    }

    public static void unloadMenuAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/menu.pack");
        GAssetsManager.unloadTextureAtlas("ui/get.pack");
    }

    public static void unloadPayAtlas() {

    }

    public static void unloadPlaneAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/plane.pack");
    }

    /**
     * Releases both packs loaded by loadPlayAtlas, so playAtlas and pauseAtlas must be reloaded
     * together.
     */
    public static void unloadPlayAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/play.pack");
        GAssetsManager.unloadTextureAtlas("ui/pause.pack");
    }

    public static void unloadRankAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/rank.pack");
        GAssetsManager.unloadTextureAtlas("ui/rank_bg.pack");
    }

    public static void unloadSupplyAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/supply.pack");
    }

    /**
     * Like every unload method here, this leaves upgradeAtlas assigned.
     */
    public static void unloadUpgradeAtlas() {
        GAssetsManager.unloadTextureAtlas("ui/upgrade.pack");
    }
}
