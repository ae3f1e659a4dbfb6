/*
 * Runs one level of the shooter. initRank picks the map, bonus and decoration files for the
 * selected rank or boss and queues their assets. init builds the scrolling background and
 * decoration actors from those assets, and run is called each frame to release enemy waves from a
 * position-sorted spawn list and then drive the end-of-level sequence. Nearly all state is static
 * and shared through the single instance in me, so a level needs initRank, init, repeated run
 * calls and then destroy; resetRank restarts a level without reloading assets.
 */
package com.cylaza.flight.gameLogic.scene.mainScene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.animation.GAnimationManager;
import com.cylaza.flight.core.exSprite.particle.GParticleSystem;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GLogger;
import com.cylaza.flight.core.util.GRes;
import com.cylaza.flight.core.util.GScreen;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.PEffectGroup;
import com.cylaza.flight.gameLogic.flyer.plane.GroupPlane;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;
import com.cylaza.flight.gameLogic.flyer.plane.PlaneEnum;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GBonusData;
import com.cylaza.flight.gameLogic.game.GData;
import com.cylaza.flight.gameLogic.game.GEnemyData;
import com.cylaza.flight.gameLogic.game.GMapPlaneData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.scene.GEvaluation;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.GSelectRank;

public class GMap
{
    private static GMap me;

    public static final int BG_WIDTH=520;
    public static final int PLAY_WIDTH=680;

    public static final byte MODE_RANK=0,MODE_BOSS=1;
    private static byte gameMode=MODE_RANK;
    public static void setGameMode(byte mode)
    {
        gameMode=mode;
    }
    public static final byte DIFF_EASY=0,DIFF_NORMAL=1,DIFF_HARD=2;
    private static byte difficulty=DIFF_EASY;
    public static void setDifficulty(byte diff)
    {
        difficulty=diff;
    }
    public static byte getGameMode()
    {
        return gameMode;
    }
    public static byte getDifficulty()
    {
        return difficulty;
    }

    static{
        me=new GMap();
    }

    private GMap()
    {
    }

    /**
     * Counts every enemy spawned this level; checkRankAchieve compares it with killNum for the
     * full-kill achievement.
     */
    private static int maxNum;
    private static int killNum;
    public static void addKillNum()
    {
        killNum++;
    }
    public static int getKillNum()
    {
        return killNum;
    }
    static boolean rankPass;
    private static float mapTime;
    private static GMapPlaneData[] planeData;
    /**
     * Seconds per map position. mapPos is mapTime divided by this, about 60 positions per second,
     * so after 2.5 s mapPos is 150.
     */
    private static float POS_TIME=0.0166666f;
    /**
     * Index of the next unspawned entry in planeData; every entry below it has already been
     * released.
     */
    private static int dataIndex=0;


    public static int enemyActorCount=0;

    private static GScreen screen;
    private static String mapName;
    public static final float RATE=1.3076923f;
    private static int rank;
    /**
     * Countdown in seconds for the end-of-level sequence in checkRankPass: 23 in rank mode, 8 in
     * boss mode.
     */
    static float rankPassWait;

    public static int getMap(int r)
    {
        // Folds a rank into one of four scene sets: rank 1 gives 0, rank 4 gives 3, and rank 5
        // gives 0 again.
        return ((r+3)%4);
    }
    public static void initRank()
    {
        mapName="";
        if(gameMode==MODE_RANK)
        {
            rank=GSelectRank.selectRankId;
            // A selected rank of 13 or more falls back to rank 1.
            rank=rank<13?rank:1;
            mapName=rank+".map";
        }else{
            rank=GPlayData.getBossRank();
            String[] names={"easy","normal","hard"};
            mapName=rank+names[difficulty]+".map";
        }
        if(gameMode==MODE_RANK&&rank==12)
        {
            // Rank 12 in rank mode loads the boss animations of ranks 6 through 12 (array indices
            // 5 to 11), and destroy unloads the same set.
            for(int i=6;i<=12;i++)
            {
                GData.loadAnimation(GData.bossAnimation[i-1]);
            }
        }else{
            GData.loadAnimation(GData.bossAnimation[rank-1]);
        }

        // Ranks below 10 get a leading zero, so rank 3 in rank mode loads "03.map" and boss rank 2
        // on hard loads "02hard.map".
        if(rank<10)
        {
            mapName="0"+mapName;
        }
        // These paths are only queued here, and init and destroy rebuild the same names from rank,
        // mode and difficulty, so those must not change in between.
        int place=getMap(rank);
        GAssetsManager.loadTextureAtlas("scene/bg"+place+".pack");
        GAssetsManager.loadTextureAtlas("scene/dec"+place+".pack");
        GAssetsManager.loadTextureAtlas("scene/bg_bonus.pack");
        GAssetsManager.loadGameData(GRes.getMapPath(mapName), GMapPlaneData.mapAssetLoad);
        String bonusPath=GRes.getBonusPath(""+(rank%2));
        // Rank parity picks one of two bonus data sets; for example, rank 7 uses set 1.
        GBonusData.setCurId(rank%2);
        GAssetsManager.loadGameData(bonusPath,GBonusData.bonusAssetLoad);
        GAssetsManager.loadGameData(GRes.getDecPath(""+place),decAssetLoad);
        GAssetsManager.loadMusic("bgm_boss.ogg");
    }

    /**
     * Load callback for the decoration file: it parses the file into the static mapDec and returns
     * true as the stored asset value.
     */
    private static GAssetsManager.GDataAssetLoad decAssetLoad=new GAssetsManager.GDataAssetLoad()
    {
        @Override
        public Object load(String assetName, FileHandle fileHandle)
        {
            loadDecData(fileHandle);
            return true;
        }
    };
    private static MapDec mapDec;
    private static void loadDecData(FileHandle fileHandle)
    {
        mapDec=new MapDec();
        mapDec.loadDecData(fileHandle);
    }

    /**
     * In rank mode, killing everything spawned completes achievement 4, and ranks 1, 5, 6 and 12
     * complete their own achievement. In boss mode it arms the 8-second exit countdown and records
     * difficulty+1 for the boss at index bossRank-1.
     */
    public static void checkRankAchieve()
    {
        if(gameMode==MODE_RANK)
        {
            if(killNum==maxNum)
            {
                GAchieveData.complete(4);
            }
            switch(GPlayData.getRank())
            {
                case 1:GAchieveData.complete(0);break;
                case 12:GAchieveData.complete(3);break;
                case 5:GAchieveData.complete(5);break;
                case 6:GAchieveData.complete(2);break;
            }
        }else{
            rankPassWait=8;
            GPlayData.setBossDiff(GPlayData.getBossRank()-1,difficulty+1);
        }
    }

    /**
     * Called each frame from runMap. Once every spawn entry is used and no enemy is left, it
     * starts a countdown whose marks trigger the victory, bonus and exit steps.
     */
    public static void checkRankPass()
    {
        UserPlane userPlane=GScene.getUserPlane();

        if(rankPass)
        {
            PEffectGroup peff = GScene.getPEffectFS();
            int Y = GMain.screenHeight / 2;

            // each step of the end-of-rank sequence fires once, when the countdown crosses its mark
            float w=rankPassWait;
            rankPassWait-=Gdx.graphics.getDeltaTime();
            // The else-if chain checks marks from the lowest up and runs at most one branch per
            // frame, so a frame whose delta crosses two marks runs only the lower one. In rank
            // mode the marks come at 18.5, 18, 15, 13, 3 and 0 seconds left; boss mode starts at 8
            // and reaches only the 3 and 0 steps.
            if(rankPassWait<=0)
            {
                if(gameMode==MODE_BOSS)
                {
                    screen.setScreen(GMain.selectBossScreen());
                }else{
                    // Progress advances only when the played rank equals GPlayData's current rank,
                    // so replaying another rank does not move it.
                    if(GPlayData.getRank()==GSelectRank.selectRankId)
                    {
                        GPlayData.rankUp();
                    }
                    GScene.setBonusMode(false);
                    GEvaluation.isRank=true;
                    screen.setScreen(GMain.evaluationScreen());
                }
            }else if(w>3&&rankPassWait<=3)
            {
                userPlane.moveToNextRank();
            }else if(w>13&&rankPassWait<=13)
            {
                GScene.setUserCtrl(true);
                GScene.initBonus();
                GScene.addParticle("super3", peff, 240, Y, true);
                GSound.playSound("rush.ogg");
            }else if(w>15&&rankPassWait<=15)
            {
                toBonusBG();
                GScene.addParticle("super2", peff, 240, Y, false);
            }else if(w>18&&rankPassWait<=18)
            {
                userPlane.moveToBonusRank();
                GSound.stopMusic();
                GScene.addParticle("victory", peff, 240, Y, false);
                GSound.playSound("mission_complete.ogg");
                // Only rank mode gets here, since the boss countdown starts at 8 and never crosses
                // 18; boss mode already called checkRankAchieve when the level ended.
                checkRankAchieve();
            }else if(w>(18.5f)&&rankPassWait<=(18.5f))
            {
                if(gameMode==MODE_RANK)
                {
                    if(GPlayData.getRank()==GSelectRank.selectRankId)
                    {
                        GMenu.drawTeach(9);
                    }
                }
            }
        }else if(dataIndex>=planeData.length&&GScene.getEnemyPlanes().getChildren().size==0)
        {
            // Runs once, when all spawn entries are used and the enemy group is empty. Rank mode
            // gets a 23-second sequence, and boss mode goes through checkRankAchieve, which sets 8
            // seconds.
            rankPass=true;
            if(gameMode==MODE_RANK)
            {
                rankPassWait=23f;
            }else{
                checkRankAchieve();
            }
            // Shooting stays off for the whole sequence; resetRank turns it back on.
            userPlane.setCanShoot(false);
            GMain.dialog.showBannerAd(1);
        }
    }

    private TextureAtlas bgAtlas,bgAtlas2;
    private static MapBg bg;
    private static MapBg bg2;
    private int mapPos;
    /**
     * Seconds left in the level-start countdown. While it is positive, runMap spawns nothing and
     * mapTime does not advance.
     */
    public static float waitTime;

    private TextureAtlas decAtlas;
    private Image bg_bonus;

    public static int getMapPos()
    {
        return me.mapPos;
    }

    /**
     * Hides the scrolling background and the decorations; the bonus background is not affected.
     */
    public static void setMapVisible(boolean visible)
    {
        bg.setVisible(visible);
        mapDec.setVisible(visible);
    }
    Group decGroup;

    /**
     * Restarts the level from position 0 with the already loaded map, turning shooting back on and
     * leaving bonus mode without rebuilding actors or reloading assets. killNum, maxNum and
     * waitTime are not reset, so no start countdown runs.
     */
    public static void resetRank()
    {
        me.mapPos = 0;
        mapTime=0;
        dataIndex=0;
        GScene.setBonusMode(false);
        me.bg_bonus.setVisible(false);
        UserPlane userPlane=GScene.getUserPlane();
        userPlane.setCanShoot(true);
        userPlane.startShoot();
        userPlane.setRushEffect(false);
        rankPass=false;
        System.gc();
        // Heap size is read before and after disposing all particle systems, with a GC before each
        // read, and the freed amount is logged in kilobytes.
        long after,before=Gdx.app.getJavaHeap();
        GParticleSystem.disposeAll();
        System.gc();
        after=Gdx.app.getJavaHeap();
        GLogger.e("map","________________heap : "+((before-after)/1024));

        // Particles are recreated after disposeAll removed them.
        GScene.initLoadingParticle();
        GScene.initParticles();
    }

    /**
     * Releases everything initRank queued by rebuilding the same paths from the current rank and
     * mapName. It also clears the map layer and puts its offset back to 0,0.
     */
    public void destroy()
    {
        GLayer layer=GLayer.map;
        GStage.clearLayer(layer);
        GStage.getLayer(layer).setPosition(0,0);
        int place=getMap(rank);
        GAssetsManager.unloadTextureAtlas("scene/bg"+place+".pack");
        GAssetsManager.unloadTextureAtlas("scene/dec"+place+".pack");
        GAssetsManager.unloadTextureAtlas("scene/bg_bonus.pack");
        GAssetsManager.unload(GRes.getMapPath(mapName));
        GAssetsManager.unload(GRes.getBonusPath(""+(rank%2)));
        GAssetsManager.unload(GRes.getDecPath(""+place));
        if(gameMode==MODE_RANK&&rank==12)
        {
            for(int i=6;i<=12;i++)
            {
                GAnimationManager.unload(GData.bossAnimation[i-1]);
            }
        }else {
            GAnimationManager.unload(GData.bossAnimation[rank-1]);
        }
        GAssetsManager.finishLoading();
        planeData=null;
    }

    /**
     * Expects initRank's assets to be loaded. It fetches the atlases and spawn data, resets the
     * counters, sorts the spawn list and adds the background, decorations and hidden bonus image
     * to the map layer, later ones drawn on top. It then starts the 6-second start countdown and
     * the game music.
     */
    public void init(GScreen screen)
    {
        me.screen=screen;
        mapPos=0;

        mapTime=0;
        dataIndex=0;
        rankPass=false;
        maxNum=0;
        killNum=0;
        int place=getMap(rank);

        bgAtlas=GAssetsManager.getTextureAtlas("scene/bg"+place+".pack");

        decAtlas=GAssetsManager.getTextureAtlas("scene/dec"+place+".pack");

        bg=new MapBg(bgAtlas.findRegion("bg"));

        TextureAtlas bonusAtlas=GAssetsManager.getTextureAtlas("scene/bg_bonus.pack");
        bg_bonus=new Image(bonusAtlas.findRegion("0"));

        bg_bonus.setVisible(false);
        bg_bonus.setWidth(GMain.GAME_WIDTH);
        bg_bonus.setHeight(GMain.screenHeight);

        planeData= (GMapPlaneData[]) GAssetsManager.getGameData(GRes.getMapPath(mapName),GMapPlaneData.mapAssetLoad);
        // runMap stops at the first entry beyond mapPos, so the list has to be in position order
        // before play starts.
        sortData();

        mapDec.setAtlas(decAtlas);
        // Scene set 3 repeats its decorations every 800 pixels, and the others every 2400.
        mapDec.setLoopH(mapLoop[place]);
        mapDec.initRegion();

        GLayer layer=GLayer.map;
        GStage.addToLayer(layer,bg);
        GStage.addToLayer(layer,mapDec);
        GStage.addToLayer(layer,bg_bonus);

        waitTime=6;
        GSound.initMusic("bgm_game.ogg");
        GSound.playMusic();
    }
    int[] mapLoop={2400,2400,2400,800};
    public void run()
    {
        runMap();
    }

    /**
     * Each frame it counts down the start delay, then releases every due spawn entry in position
     * order, advances mapTime and checks for the end of the level. Nothing advances while the
     * player's hp is 0 or below.
     */
    public void runMap()
    {
        if(waitTime>0)
        {
            float w=waitTime;
            waitTime-=Gdx.graphics.getDeltaTime();
            // Each mark fires on the one frame where the countdown passes it: GMenu.drawTeach(3)
            // at 3.5 seconds left, and GPlayUI.missionStart with its sound at 3.
            if(w>=3.5f&&waitTime<3.5f)
            {
                if(gameMode==MODE_RANK)
                {
                    if(GPlayData.getRank()==GSelectRank.selectRankId)
                    {
                        GMenu.drawTeach(3);
                    }
                }
            }else if(w>=3&&waitTime<3)
            {
                GPlayUI.missionStart();
                GSound.playSound("mission_start.ogg");
                if(gameMode==MODE_RANK&&GPlayData.getRank()==2)
                {
                    GAchieveData.complete(1);
                }
            }
            return;
        }else if(GScene.getUserPlane().getHp()<=0){
            return;
        }

        mapPos= (int) (mapTime/POS_TIME);
        while (dataIndex<planeData.length&&planeData[dataIndex].getPos()<=mapPos)
        {
            GMapPlaneData data=planeData[dataIndex];
            // hold the map until the previous wave is cleared
            if(data.isWaitPrev()&&GScene.getEnemyPlanes().getChildren().size>0)
            {
                // Returning here also skips the mapTime update and checkRankPass, so map time
                // stands still until the enemy group is empty.
                return;
            }
            int mid=data.getModel();
            GEnemyData eData=GEnemyData.getData(mid);
            PlaneEnum pe= eData.isBoss()?PlaneEnum.boss:PlaneEnum.enemy;
            // maxNum grows by the entry's count, so each member of a group is counted.
            maxNum+=data.getNum();
            // An entry with more than one plane goes whole to GroupPlane; a single plane is built
            // and placed here.
            if(data.getNum()>1)
            {
                GroupPlane gp=new GroupPlane();
                gp.init(pe,data);
            }else{
                Plane plane= (Plane) Flyer.createFlyer(pe);
                plane.init(mid);
                // X is scaled by the same ratio as PLAY_WIDTH/BG_WIDTH (680/520), while y is used
                // as stored.
                plane.setX(data.getX()*1.3076922f);
                plane.setY(data.getY());
                // The plane waits for the entry's delay and then runs the action that GData
                // returns for the entry's action id.
                plane.addAction(Actions.sequence(Actions.delay(data.getDelay()),GData.getAction(data.getAction())));
                GScene.addPlane(plane);
            }
            // A boss entry shows the warning particle, switches to the boss music and turns off
            // the player's shooting.
            if(eData.isBoss())
            {
                GScene.addParticle("warning", GScene.getPEffectFS(), 240, GMain.screenHeight/2, false);
                GSound.playSound("warning.ogg");
                GSound.initMusic("bgm_boss.ogg");
                GSound.playMusic();
                GScene.getUserPlane().setCanShoot(false);
            }
            dataIndex++;
        }
        mapTime+=Gdx.graphics.getDeltaTime();
        checkRankPass();

    }

    /**
     * Exchange sort into ascending position order. It compares every pair, about n²/2 comparisons,
     * and does not keep the file order of equal positions; afterwards it logs each position.
     */
    public void sortData()
    {
        for(int i=0;i<planeData.length;i++)
        {
            for(int j=i+1;j<planeData.length;j++)
            {
                if(planeData[i].getPos()>planeData[j].getPos())
                {
                    GMapPlaneData data=planeData[j];
                    planeData[j]=planeData[i];
                    planeData[i]=data;
                }
            }
        }
        for(int i=0;i<planeData.length;i++)
        {
            GLogger.i("GMap",""+planeData[i].getPos());
        }
    }

    public static GMap getMap()
    {
        return me;
    }

    /**
     * Places the bonus background at the negated map-layer x so it lines up with the visible area
     * when the layer is scrolled; a layer at x -80 puts it at 80. It fades in over 1 second, while
     * the flash overlay appears after 0.7 seconds and fades out over 0.5.
     */
    public static void toBonusBG()
    {
        float x=-GStage.getLayer(GLayer.map).getX();
        me.bg_bonus.setPosition(x,0);
        me.bg_bonus.setVisible(true);
        me.bg_bonus.setColor(1,1,1,0);
        me.bg_bonus.addAction(Actions.fadeIn(1));

        SequenceAction sa= Actions.sequence();
        sa.addAction(Actions.delay(0.7f));
        sa.addAction(Actions.visible(true));
        sa.addAction(Actions.fadeOut(0.5f));
        sa.addAction(Actions.visible(false));

        GScene.getFlashColor().addAction(sa);
    }
    /**
     * Draws the decoration layout parsed from JSON, repeated every loopH pixels and shifted by
     * speed pixels per second as decIndex grows.
     */
    public static class MapDec extends Actor
    {
        float decIndex;
        DecData[] decData;
        TextureAtlas atlas;
        int speed=200;
        int loopH=800;

        /**
         * Reads the top-level "data" array, where each element needs id, x, y, transMode, rotation
         * and exDat; JsonValue's getInt and getString throw when a field is missing.
         */
        private void loadDecData(FileHandle fh)
        {
            JsonReader reader=new JsonReader();
            JsonValue root=reader.parse(fh);
            JsonValue data=root.get("data");
            decData=new DecData[data.size];
            for(int i=0;i<data.size;i++)
            {
                decData[i]=new DecData();
                JsonValue cur=data.get(i);
                decData[i].setId(cur.getInt("id"));
                decData[i].setX(cur.getInt("x"));
                decData[i].setY(cur.getInt("y"));
                decData[i].setTransMode(cur.getInt("transMode"));
                decData[i].setRotation(cur.getInt("rotation"));
                decData[i].setExData(cur.getString("exDat"));
            }
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);
            // The fraction is kept from frame to frame, so scrolling runs at speed px/s at any
            // frame rate.
            decIndex= (decIndex+speed*delta)%loopH;
        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {
            // Tiling starts one loop below decIndex, between -loopH and 0, and steps by loopH
            // until past the screen height. For example, decIndex 300, loopH 800 and screen height
            // 800 draw tiles at -500 and 300.
            int startY=(int)decIndex-loopH;
            while (startY<GMain.screenHeight)
            {
                for(int i=0;i<decData.length;i++)
                {
                    TextureAtlas.AtlasRegion region=decData[i].getRegion();
                    int x=decData[i].getX();
                    int y=decData[i].getY()+startY;
                    int w=region.getRegionWidth();
                    int h=region.getRegionHeight();
                    int r=decData[i].getRotation();
                    // Bit 0 of transMode mirrors horizontally and bit 1 mirrors vertically, using
                    // a negative scale around the region centre, which is also the rotation pivot.
                    int fx=(decData[i].getTransMode()&0x1)!=0?-1:1;
                    int fy=(decData[i].getTransMode()&0x2)!=0?-1:1;
                    // only draw decorations that are on screen
                    if(y+h>=0&&y<=GMain.screenHeight)
                    {
                        batch.draw(region,x,y,w/2,h/2,w,h,fx,fy,r);
                    }
                }
                startY+=loopH;
            }
            super.draw(batch, parentAlpha);
        }
        /**
         * setAtlas has to be called first; each decoration's region is then resolved by its id.
         */
        public void initRegion()
        {
            for(int i=0;i<decData.length;i++)
            {
                decData[i].setRegion(atlas);
            }
        }

        public void setAtlas(TextureAtlas atlas)
        {
            this.atlas = atlas;
        }

        public void setLoopH(int loopH)
        {
            this.loopH = loopH;
        }

        public void setSpeed(int speed)
        {
            this.speed = speed;
        }
    }

    public static class DecData
    {
        String exData;
        int x,y;
        int transMode;
        int rotation;
        TextureAtlas.AtlasRegion region;
        int id;

        public String getExData()
        {
            return exData;
        }

        public int getId()
        {
            return id;
        }

        public TextureAtlas.AtlasRegion getRegion()
        {
            return region;
        }

        public int getRotation()
        {
            return rotation;
        }

        public int getTransMode()
        {
            return transMode;
        }

        public int getX()
        {
            return x;
        }

        public int getY()
        {
            return y;
        }

        public void setExData(String exData)
        {
            this.exData = exData;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public void setRegion(TextureAtlas atlas)
        {
            // The region name is the id as text, and findRegion returns null when the atlas has no
            // region by that name.
            region=atlas.findRegion(id+"");
        }

        public void setRotation(int rotation)
        {
            this.rotation = rotation;
        }

        public void setTransMode(int transMode)
        {
            this.transMode = transMode;
        }

        public void setX(int x)
        {
            this.x = x;
        }

        public void setY(int y)
        {
            this.y = y;
        }
    }

    /**
     * A background image tiled vertically. loopH starts as the region height, and the offset
     * bgIndex wraps within it at speed pixels per second.
     */
    public class MapBg extends Image
    {
        float bgIndex;
        int speed=100;
        int loopH;

        public MapBg(TextureRegion region)
        {
            super(region);
            loopH=region.getRegionHeight();
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);
            bgIndex= (bgIndex+speed*delta)%loopH;
        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {
            // super.draw uses the actor's y, so y is moved to each tile's start and restored
            // afterwards, leaving the actor's own position unchanged.
            float y=getY();
            float start=y-loopH+bgIndex;

            while (start<GMain.screenHeight)
            {
                setY(start);
                super.draw(batch,parentAlpha);
                start+=loopH;
            }
            setY(y);
        }

        public void setLoopH(int loopH)
        {
            this.loopH = loopH;
        }

        public void setSpeed(int speed)
        {
            this.speed = speed;
        }
    }

}
