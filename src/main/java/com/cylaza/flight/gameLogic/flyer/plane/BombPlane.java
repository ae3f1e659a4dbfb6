/*
 * Runs the friendly bomber strike as one shared, static formation. initBomb spawns the bombers for
 * the current bomb upgrade level, gives the user brief invulnerability and plays a sound; runBomb
 * advances the shared clock. Each bomber's run calls runAI, checkCrash and absorbBullet in turn.
 * It shoots in formation, keeps its slot x against the sprite layer offset and removes enemy
 * bullets it touches. At INIT_TIME + LEVEL_TIME × level it stops shooting and dives at a random
 * enemy. The first enemy it meets takes 500 damage, as does each other enemy near the bomber, and
 * the bomber is removed.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.core.action.exAction.GRemoveFlyerAction;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.core.util.GStage;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.Bullet;
import com.cylaza.flight.gameLogic.game.GMath;
import com.cylaza.flight.gameLogic.game.GShooterData;
import com.cylaza.flight.gameLogic.game.GUpgradeData;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

/**
 * 轰炸机
 */
public class BombPlane extends Plane {

	private final static int ST_MOVE=0,ST_SHOOT=1,ST_CRASH=2;
	private static Array<BombPlane> bombPlane=new Array<BombPlane>(8);
	private static boolean isBomb=false;
	private static float runTime=0;
	/**
	 * Each slot has an x,y offset in position and a fallback dive angle in crashDegree, both
	 * indexed by the slot number.
	 */
	private static int[]position[]={{0,0},{-85,60},{85,60},{-170,120},{0,120},{170,120},{-85,180},{85,180}},crashDegree={0,30,-30,30,0,-30,30,-30};
	/**
	 * One formation per upgrade level, listing the slots for each row, so the level must be 0
	 * through 5.
	 */
	private static int[][][]planeList={
		{
			{0,1,2}
		},{
			{0,1,2},
			{4,0,0}
		},{
			{0,1,2,3,5}
		},{
			{0,1,2,3,5},
			{4,0,0,0,0}
		},{
			{0,1,2,3,5},
			{6,7}
		},{
			{0,1,2,3,5},
			{4,6,7}
		}
	};

	private static final int INIT_TIME=4;
	private static final float LEVEL_TIME=0.7f;
	private static final int SPACING_W=85,SPACING_H=60;

	private int px,py;
	private int curST=ST_MOVE;

	public static void freeBomb() {
		if (!isBomb) {
			return;
		}
		isBomb=false;
		for (int i=bombPlane.size-1; i>=0; i--) {
			// Iterates backward because removeFlyer also removes the plane from this list.
			bombPlane.get(i).removeFlyer();
		}
	}

	public static void initBomb() {
		if (isBomb) {
			return;
		}
		isBomb=true;
		runTime=0;
		// The user is invulnerable for INIT_TIME-1, which is 3 seconds.
		GScene.getUserPlane().setUnbeatableTime(INIT_TIME-1);
		GSound.playSound("boom_user.ogg");
		// Formation x is measured against the sprite layer's offset, so slots keep the same place
		// as the layer moves.
		float startX=240-GStage.getLayer(GLayer.sprite).getX();
		int level=GUpgradeData.getData(GUpgradeData.T_BOMB).getLevel();
		// Rows start at y 908, each next row 120 higher, using the formation of the upgrade level:
		// at level 5, slots 0,1,2,3,5 then 4,6,7.
		int y=908;
		int[][]curPlaneList=planeList[level];
		for (int i=0; i<curPlaneList.length; i++,y+=SPACING_H*2) {
			for (int j=0; j<curPlaneList[i].length; j++) {
				int type=curPlaneList[i][j];
				BombPlane plane=(BombPlane)Flyer.createFlyer(PlaneEnum.bomb);
				int[]p=position[type];
				plane.px=p[0];
				plane.py=p[1];
				plane.init(type);
				plane.setPosition(plane.px+startX, y);
				plane.setFriend(true);
				// Slides each bomber down to y = py+508; slot 0 in the first row starts at 908, so
				// my=-400 and the move takes 400/300 ≈ 1.33 s.
				int my=plane.py+508-y;
				plane.addAction(Actions.moveBy(0, my, -my/300f,Interpolation.pow2Out));
				plane.startShoot();
				plane.curST=ST_SHOOT;
				bombPlane.add(plane);
				GScene.addPlane(plane);
			}
		}
	}

	public static boolean isBomb() {
		return isBomb;
	}

	public static void runBomb() {
		int level=GUpgradeData.getData(GUpgradeData.T_BOMB).getLevel();
		// The flag clears one second after the dive time: at level 2, dives start at 5.4 s and the
		// flag clears at 6.4 s.
		if (runTime>=INIT_TIME+1+LEVEL_TIME*level) {
			isBomb=false;
		}
		runTime+=GStage.getDelta();
	}

	public BombPlane() {
		// An 85 by 60 box, with x running from -42 to 43 because of integer halving.
		hitArea=new int[][]{{-SPACING_W/2,-35,SPACING_W,60}};
	}

	public void absorbBullet() {
		Array<Actor> enemyBullet=GScene.getEnemyBullets().getChildren();
		for (int i=0; i<enemyBullet.size; i++) {
			Bullet bullet=(Bullet)enemyBullet.get(i);
			if (hit(bullet)) {
				bullet.removeFlyer();
			}
		}
	}

	public void checkCrash() {
		if (curST!=ST_CRASH) {
			return;
		}
		//玩家不能射击时，撞击不造成伤害
		if(GScene.getUserPlane().canShoot()){
			Array<Actor> enemy=GScene.getEnemyPlanes().getChildren();
			Plane cur;
			for (int i=enemy.size-1; i>=0; i--) {
				cur=(Plane)enemy.get(i);
				if (hit(cur)) {
					GSound.playSound("boom_m.ogg");
					cur.reduceHp(500);
					if (cur.isAlive()) {
						GScene.addParticle("boom_m", GScene.getPEffectFG(), cur.getHitedX(), cur.getHitedY(), false);
					}
					int tempX,tempY;
					Plane tempPlane;
					for (int j=enemy.size-1; j>=0; j--) {
						tempPlane=(Plane)enemy.get(j);
						if (tempPlane==cur) {
							continue;
						}
						tempX=(int)(tempPlane.getX()-this.getX());
						tempY=(int)(tempPlane.getY()-this.getY());
						// 90000 is 300 squared, so enemies within 300 px of the bomber also take
						// 500 damage.
						if (tempX*tempX+tempY*tempY<=90000) {
							tempPlane.reduceHp(500);
						}
					}
					this.removeFlyer();
					return;
				}
			}
		}

	}

	public void crash() {
		float degree;
		Group enemy=GScene.getEnemyPlanes();
		int size=enemy.getChildren().size;
		if (size>0) {
			// If there are enemies, the dive aims at a random one; otherwise it uses the slot's
			// fallback angle plus 90, e.g. slot 1 gives 120 degrees.
			int index=MathUtils.random(size-1);
			EnemyPlane plane=(EnemyPlane)enemy.getChildren().get(index);
			degree=GMath.getDegree(getX(), getY(), plane.getX(), plane.getY());
		}else {
			degree=crashDegree[model]+90;
		}
		setRotation(degree-90);
		addAction(Actions.sequence(
			Actions.moveBy(MathUtils.cosDeg(degree)*10*100, -(MathUtils.sinDeg(degree)*10*100), 1),
			GRemoveFlyerAction.removeFlyer()
		));
	}

	@Override
	public void init(int type) {
		super.init(type);
		changeAnimation("dijiall", "baoxianfeiji");
		initShooter(GShooterData.getShooters("baoxian"));
		setAttack(100);
		initParticle("baoxian");
		particle.setLoop(false);
	}

	public boolean removeFlyer() {
		bombPlane.removeValue(this, true);
		return super.removeFlyer();
	}

	public void run() {
		runAI();
		checkCrash();
		absorbBullet();
		super.run();
	}

	public void runAI() {
		int level=GUpgradeData.getData(GUpgradeData.T_BOMB).getLevel();
		switch (curST) {
		case ST_MOVE:
			break;
		case ST_SHOOT:
			boolean crash=false;
			if(runTime>=INIT_TIME+LEVEL_TIME*level){
				curST=ST_CRASH;
				crash=true;
			}
			float startX=240-GStage.getLayer(GLayer.sprite).getX();
			// Reapplied each frame so the slot stays on screen relative to the sprite layer.
			setX(px+startX);
			if (crash) {
				stopShoot();
				crash();
			}
			break;
		case ST_CRASH:
			break;
		}

	}
}
