/*
 * Holds the player's game state in static fields: progress (rank, life, level, chosen plane),
 * resources (crystal, bomb, shield), lifetime counters that call GAchieveData.complete when they
 * pass thresholds, and combat stats derived from GUpgradeData levels. The state is saved and
 * loaded in three ways: a fixed-order binary stream (writePlayData/readPlayData), JSON
 * (toJson/fromJson), and a map (getSaveData). All three also carry GMenu fields and
 * GSelectPlane.isLocked. fromJson resets derived stats to base values, so updatePlayData must run
 * afterwards to reapply upgrades.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.core.util.GSound;
import com.cylaza.flight.gameLogic.flyer.plane.Boss;
import com.cylaza.flight.gameLogic.flyer.plane.UserPlane;
import com.cylaza.flight.gameLogic.scene.GMenu;
import com.cylaza.flight.gameLogic.scene.GSelectPlane;
import com.cylaza.flight.gameLogic.scene.mainScene.GPlayUI;
import com.cylaza.flight.gameLogic.scene.mainScene.GScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPlayData {

	/**
	 * Base attack value; getAttack, getBombAttack and getWingAttack add their power to it and
	 * scale the result.
	 */
	public static final int ATTACK = 100;

	public static final int BOMB_ATTACK = 5000;
	public static final int BOMB_TIME = 1;
	public static final int BURST_TIME = 3;
	public static final int MAX_LEVEL = 4;
	public static final int MAX_RANK_ID = 12;
	public static final int SHIELD_MAX = 5;
	
	private static int bomb;
	private static int bombPower = 100;
	private static Boss boss;
	private static int bossRank = 1;
	/**
	 * Bomb-use counter for each plane, indexed by curPlane; bytes, so addBombUse stops at 127.
	 */
	private static byte[] bombUse = new byte[4];
	private static byte[] bossDiff = new byte[12];
	private static int burstTime = BURST_TIME;
	private static int curPlane;
	private static int crystal;
	/**
	 * Leftover bonus crystals in hundredths of a crystal, carried between addCrystalWithRate
	 * calls.
	 */
	private static int crystal100;
	/**
	 * Percent bonus on crystal pickups, 0 to 100 in steps of 20 as set by updateCrystalRate.
	 */
	private static int crystalRate;
	private static boolean isGot360Gift;
	private static boolean isSilence;
	private static int killNum;
	private static int level;
	private static int life = 2;
	private static int power;
	private static int rank = 1;
	private static boolean rankPassed;
	/**
	 * Written first in both the binary and JSON formats.
	 */
	private static byte saveVersion;
	private static int score;
	private static int shield;
	private static int shieldMax = SHIELD_MAX;
	private static int startLevel;
	private static int totalCrystal;
	private static boolean[] isTeached = new boolean[20];
	private static int wingNum;
	private static int wingPower;

	/**
	 * Picking up a bomb also hides the GPlayUI.tishiGroup actor when it exists.
	 */
	public static int addBomb() {
		Actor tishiGroup = GPlayUI.tishiGroup;
		if (tishiGroup != null) {
			tishiGroup.setVisible(false);
		}
	    return ++bomb;
	}

	public static void addBombUse() {
		// The cap keeps the byte from wrapping past 127 to a negative value.
		if (bombUse[curPlane] < 127) {
			bombUse[curPlane]++;
		}
		for (int i = 0; i < bombUse.length; i++) {
			if (bombUse[i] >= 3 && i == bombUse.length - 1) {
				GAchieveData.complete(9);
			}
		}
	}

	/**
	 * crystal is the spendable balance and totalCrystal the lifetime sum; reduceCrystal lowers
	 * only crystal. Every call past a threshold calls complete again.
	 */
	public static void addCrystal(int count) {
		crystal += count;
		totalCrystal += count;
		if (totalCrystal >= 10000) {
			GAchieveData.complete(13);
		}
		if (totalCrystal >= 50000) {
			GAchieveData.complete(14);
		}
		if (totalCrystal >= 100000) {
			GAchieveData.complete(15);
		}
	}

	/**
	 * The bonus is count*crystalRate hundredths: whole crystals are added now and the rest goes to
	 * crystal100. Example at rate 20 with count 7: add is 140, so 8 crystals are added and
	 * crystal100 gains 40; on the third such call crystal100 reaches 120, so it drops to 20 and
	 * one more crystal is added. Both parts stay below 100, so one subtraction is enough.
	 */
	public static void addCrystalWithRate(int count) {
		int add = count * crystalRate;
		addCrystal(count + add / 100);
		crystal100 += add % 100;
		if (crystal100 >= 100) {
			crystal100 -= 100;
			addCrystal(1);
		}
	}

	public static void addKillNum() {
		killNum++;
		if (killNum >= 500) {
			GAchieveData.complete(10);
		}
		if (killNum >= 1000) {
			GAchieveData.complete(11);
		}
		if (killNum >= 2000) {
			GAchieveData.complete(12);
		}
	}

	public static int addLife() {
	    return ++life;
	}

	public static void addScore(int count) {
		score += count;
		if (score >= 100000) {
			GAchieveData.complete(16);
		}
		if (score >= 200000) {
			GAchieveData.complete(17);
		}
		if (score >= 500000) {
			GAchieveData.complete(18);
		}
	}

	/**
	 * No check against shieldMax happens here; the plane's shield effect is refreshed when a plane
	 * exists.
	 */
	public static int addShield() {
	    shield++;
	    if (GScene.getUserPlane() != null) {
		    GScene.getUserPlane().updateShieldEffect();
	    }
	    return shield;
	}

	public static void checkBossDiff(int id) {
	}

	/**
	 * reset runs first, so a missing key keeps its default and a short JSON array leaves the rest
	 * of the fresh array at zero. Longer arrays are cut at the array length. GSelectPlane.isLocked
	 * is not reset, so a missing key keeps the current unlocks. Any exception is printed and
	 * swallowed, which can leave the state partly loaded.
	 */
	public static void fromJson(JSONObject jsonObj) {
		try {
			reset();
			if (jsonObj != null) {
				saveVersion = (byte) jsonObj.optInt("saveVersion", 0);
				isSilence = jsonObj.optInt("isSilence", 0) == 1;

				// These fallbacks match the values reset writes.
				GMenu.lastYear = jsonObj.optInt("lastYear", 2014);
				GMenu.lastMonth = jsonObj.optInt("lastMonth", 2);
				GMenu.lastDay = jsonObj.optInt("lastDay", 17);
				GMenu.today = jsonObj.optInt("today", 0);
				GMenu.giftTime = jsonObj.optLong("giftTime", 0);
				GMenu.isShowCg = jsonObj.optInt("isShowCg", 0) == 1;

				rank = jsonObj.optInt("rank", 1);
				life = jsonObj.optInt("life", 2);
				curPlane = jsonObj.optInt("curPlane", 0);

				killNum = jsonObj.optInt("killNum", 0);
				shield = jsonObj.optInt("shield", 0);
				crystal = jsonObj.optInt("crystal", 0);
				totalCrystal = jsonObj.optInt("totalCrystal", 0);
				score = jsonObj.optInt("score", 0);
				bomb = jsonObj.optInt("bomb", 0);

				JSONArray jsonBombUse = jsonObj.optJSONArray("bombUse");
				if (jsonBombUse != null) {
					for (int i = 0; i < jsonBombUse.length(); i++) {
						if (i >= bombUse.length) {
							break;
						}
						bombUse[i] = (byte) jsonBombUse.optInt(i, 0);
					}
				}
				JSONArray jsonBossDiff = jsonObj.optJSONArray("bossDiff");
				if (jsonBossDiff != null) {
					for (int i = 0; i < jsonBossDiff.length(); i++) {
						if (i >= bossDiff.length) {
							break;
						}
						bossDiff[i] = (byte) jsonBossDiff.optInt(i, 0);
					}
				}
				JSONArray jsonIsTeached = jsonObj.optJSONArray("isTeached");
				if (jsonIsTeached != null) {
					for (int i = 0; i < jsonIsTeached.length(); i++) {
						if (i >= isTeached.length) {
							break;
						}
						isTeached[i] = jsonIsTeached.optInt(i, 0) == 1;
					}
				}
				JSONArray jsonIsLocked = jsonObj.optJSONArray("isLocked");
				if (jsonIsLocked != null) {
					for (int i = 0; i < jsonIsLocked.length(); i++) {
						if (i >= GSelectPlane.isLocked.length) {
							break;
						}
						GSelectPlane.isLocked[i] = jsonIsLocked.optInt(i, 0) == 1;
					}
				}
			}
			// reset cleared rankPassed, so it is set again here from the loaded rank.
			if (rank > MAX_RANK_ID) {
				setRankPassed();
			}
			GSound.setSilence(getIsSilence());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With ATTACK at 100 this gives power + 100; for example, power 50 gives 150.
	 */
	public static int getAttack() {
		return (power + ATTACK) * ATTACK / 100;
	}

	public static int getBomb() {
		return bomb;
	}

	/**
	 * Example: bombPower 100 gives 200 * 5000 / 100 = 10000, and upgrade level 5 (bombPower 200)
	 * gives 15000.
	 */
	public static int getBombAttack() {
		return (bombPower + ATTACK) * BOMB_ATTACK / 100;
	}

	public static int getBombPower() {
		return bombPower;
	}

	public static Boss getBoss() {
		return boss;
	}

	/**
	 * id must be 0 to 11; other values throw.
	 */
	public static byte getBossDiff(int id) {
		return bossDiff[id];
	}

	public static int getBossRank() {
		return bossRank;
	}

	public static int getBurstTime() {
		return burstTime;
	}

	public static int getCrystal() {
		return crystal;
	}

	public static int getCrystalRate() {
		return crystalRate;
	}

	/**
	 * Reads the plane's live burst time, or 0 when there is no user plane. This is separate from
	 * the burstTime field that getBurstTime returns.
	 */
	public static float getCurBurstTime() {
		float burstTime = 0;
		UserPlane userPlane = GScene.getUserPlane();
		if (userPlane != null) {
			burstTime = userPlane.getBurstTime();
		}
		return burstTime;
	}

	public static int getCurPlane() {
		return curPlane;
	}

	public static boolean getIsGot360Gifts() {
		return isGot360Gift;
	}

	public static boolean getIsSilence() {
		return isSilence;
	}

	public static boolean getIsTeached(int id) {
		return isTeached[id];
	}

	public static int getIsTeachedLength() {
		return isTeached.length;
	}

	public static int getKillNum() {
		return killNum;
	}

	public static int getLevel() {
		return level;
	}

	public static int getLife() {
	    return life;
	}

	public static int getPower() {
		return power;
	}

	public static int getRank() {
		return rank;
	}

	/**
	 * Unlike toJson, this stores today's date from GMenu.c and adds 1 to Calendar.MONTH because it
	 * is zero-based. Booleans go in as booleans, and the arrays go in as references to the live
	 * arrays.
	 */
	public static Map<String, Object> getSaveData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("saveVersion", saveVersion);
		data.put("isSilence", isSilence);

		data.put("lastYear", GMenu.c.get(Calendar.YEAR));
		data.put("lastMonth", GMenu.c.get(Calendar.MONTH) + 1);
		data.put("lastDay", GMenu.c.get(Calendar.DATE));
		data.put("today", GMenu.today);
		data.put("giftTime", GMenu.giftTime);
		data.put("isShowCg", GMenu.isShowCg);

		data.put("rank", rank);
		data.put("life", life);
		data.put("curPlane", curPlane);

		data.put("killNum", killNum);
		data.put("shield", shield);
		data.put("crystal", crystal);
		data.put("totalCrystal", totalCrystal);
		data.put("score", score);
		data.put("bomb", bomb);

		data.put("bossDiff", bossDiff);
		data.put("bombUse", bombUse);
		data.put("isLocked", GSelectPlane.isLocked);
		data.put("isTeached", isTeached);
	    return data;
    }

	public static int getScore() {
		return score;
	}

	public static int getShield() {
	    return shield;
    }

	public static int getShieldMax() {
	    return shieldMax;
    }

	public static int getStartLevel() {
		return startLevel;
	}

	public static int getTotalCrystal() {
		return totalCrystal;
	}

	public static int getWingAttack() {
		return (wingPower + ATTACK) * ATTACK / 100;
	}

	public static int getWingNum() {
		return wingNum;
	}

	public static int getWingPower() {
		return wingPower;
	}

	public static boolean isMaxLevel() {
		return level == MAX_LEVEL;
	}

	public static boolean isRankPassed() {
		return rankPassed;
	}

	/**
	 * GUserData is notified only when the level actually rises.
	 */
	public static int levelUp() {
		if (level < MAX_LEVEL) {
			level++;
			GUserData.updateUser();
		}
		return level;
	}

	public static void rankUp() {
		rank++;
	}

	/**
	 * Must read the same fields, in the same order and widths, that writePlayData writes. Byte
	 * fields come back sign-extended. The arrays are filled in place, so their current lengths
	 * decide how many bytes are read. Unlike fromJson, this does not call reset and does not
	 * update rankPassed.
	 */
	public static void readPlayData(DataInputStream inputData) throws IOException {
		saveVersion = inputData.readByte();
		isSilence = inputData.readBoolean();

		GMenu.lastYear = inputData.readInt();
		GMenu.lastMonth = inputData.readInt();
		GMenu.lastDay = inputData.readInt();
		GMenu.today = inputData.readByte();
		GMenu.giftTime = inputData.readLong();
		GMenu.isShowCg = inputData.readBoolean();

		rank = inputData.readByte();
		life = inputData.readByte();
		curPlane = inputData.readByte();

		killNum = inputData.readInt();
		shield = inputData.readShort();
		crystal = inputData.readInt();
		totalCrystal = inputData.readInt();
		score = inputData.readInt();
		bomb = inputData.readShort();

		inputData.readFully(bossDiff);
		inputData.readFully(bombUse);

		for (int i = 0; i < GSelectPlane.isLocked.length; i++) {
			GSelectPlane.isLocked[i] = inputData.readBoolean();
		}

		for (int i = 0; i < getIsTeachedLength(); i++) {
			isTeached[i] = inputData.readBoolean();
		}

		GSound.setSilence(getIsSilence());
	}

	/**
	 * No lower bound, so crystal can go negative.
	 */
	public static void reduceCrystal(int count) {
	    crystal -= count;
	}

	public static int reduceLife() {
	    return --life;
	}

	public static int reduceShield() {
		return --shield;
	}

	/**
	 * Derived stats go back to the values their update methods give at upgrade level 0: bombPower
	 * 100, burstTime 3, shieldMax 5, and zero for the rest. The arrays are replaced with new
	 * zeroed ones.
	 */
	private static void reset() {
		rankPassed = false;
		bossRank = 1;
		shieldMax = SHIELD_MAX;
		power = 0;
		wingPower = 0;
		burstTime = BURST_TIME;
		bombPower = 100;
		crystalRate = 0;

		saveVersion = 0;
		isSilence = false;

		GMenu.lastYear = 2014;
		GMenu.lastMonth = 2;
		GMenu.lastDay = 17;
		GMenu.today = 0;
		GMenu.giftTime = 0;
		GMenu.isShowCg = true;

		rank = 1;
		life = 2;
		curPlane = 0;

		killNum = 0;
		shield = 0;
		crystal = 0;
		totalCrystal = 0;
		score = 0;
		bomb = 0;

		bombUse = new byte[4];
		bossDiff = new byte[12];
		isTeached = new boolean[20];
	}

	/**
	 * The hint actor is hidden for any count of zero or more.
	 */
	public static void setBomb(int bomb) {
		GPlayData.bomb = bomb;
		Actor tishiGroup = GPlayUI.tishiGroup;
		if (tishiGroup != null && bomb >= 0) {
			tishiGroup.setVisible(false);
		}
	}

	public static void setBoss(Boss boss) {
		GPlayData.boss = boss;
	}

	/**
	 * After storing, it takes the minimum over all 12 entries. Achievement 27 completes only when
	 * every entry is positive, so one zero or negative entry blocks it.
	 */
	public static void setBossDiff(int id, int diff) {
		bossDiff[id] = (byte) diff;
		int min = bossDiff[0];
		for (byte bossD : bossDiff) {
			min = Math.min(bossD, min);
		}
		if (min > 0) {
			GAchieveData.complete(27);
		}
	}

	public static void setBossRank(int bossRank) {
		GPlayData.bossRank = bossRank;
	}

	public static void setCrystal(int crystal) {
		GPlayData.crystal = crystal;
	}

	public static void setCurPlane(int id) {
		curPlane = id;
	}

	public static void setIsGot360Gifts(boolean got) {
		isGot360Gift = got;
	}

	public static void setIsSilence(boolean isSilence) {
		GPlayData.isSilence = isSilence;
	}

	public static void setIsTeached(int id, boolean taught) {
		isTeached[id] = taught;
	}

	public static void setKillNum(int killNum) {
		GPlayData.killNum = killNum;
	}

	/**
	 * Clamped only from above, to MAX_LEVEL. GUserData is notified only on a real change.
	 */
	public static void setLevel(int level) {
		level = Math.min(level, MAX_LEVEL);
		if (GPlayData.level != level) {
			GPlayData.level = level;
			GUserData.updateUser();
		}
	}

	public static void setLife(int life) {
		GPlayData.life = life;
	}

	public static void setRank(int rank) {
		GPlayData.rank = rank;
	}

	public static void setRankPassed() {
		rankPassed = true;
	}

	public static void setScore(int score) {
		GPlayData.score = score;
	}

	public static void setShield(int shield) {
		GPlayData.shield = shield;
		if (GScene.getUserPlane() != null) {
		    GScene.getUserPlane().updateShieldEffect();
		}
	}

	public static void setTotalCrystal(int totalCrystal) {
		GPlayData.totalCrystal = totalCrystal;
	}

	public static void setWingNum(int num) {
		wingNum = num;
	}

	/**
	 * Booleans are written as 1 or 0 because fromJson tests for == 1. The date comes from the
	 * stored GMenu.last* fields, not from the calendar as in getSaveData.
	 */
	public static JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("saveVersion", saveVersion);
			jsonObj.put("isSilence", isSilence ? 1 : 0);
			jsonObj.put("lastYear", GMenu.lastYear);
			jsonObj.put("lastMonth", GMenu.lastMonth);
			jsonObj.put("lastDay", GMenu.lastDay);
			jsonObj.put("today", GMenu.today);
			jsonObj.put("giftTime", GMenu.giftTime);
			jsonObj.put("isShowCg", GMenu.isShowCg ? 1 : 0);

			jsonObj.put("rank", rank);
			jsonObj.put("life", life);
			jsonObj.put("curPlane", curPlane);

			jsonObj.put("killNum", killNum);
			jsonObj.put("shield", shield);
			jsonObj.put("crystal", crystal);
			jsonObj.put("totalCrystal", totalCrystal);
			jsonObj.put("score", score);
			jsonObj.put("bomb", bomb);

			JSONArray jsonBossDiff = new JSONArray();
			for (int i = 0; i < bossDiff.length; i++) {
				jsonBossDiff.put(bossDiff[i]);
			}
			jsonObj.put("bossDiff", jsonBossDiff);
			JSONArray jsonBombUse = new JSONArray();
			for (int i = 0; i < bombUse.length; i++) {
				jsonBombUse.put(bombUse[i]);
			}
			jsonObj.put("bombUse", jsonBombUse);
			JSONArray jsonIsTeached = new JSONArray();
			for (int i = 0; i < isTeached.length; i++) {
				jsonIsTeached.put(isTeached[i] ? 1 : 0);
			}
			jsonObj.put("isTeached", jsonIsTeached);
			JSONArray jsonIsLocked = new JSONArray();
			for (int i = 0; i < GSelectPlane.isLocked.length; i++) {
				jsonIsLocked.put(GSelectPlane.isLocked[i] ? 1 : 0);
			}
			jsonObj.put("isLocked", jsonIsLocked);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static void toStartLevel() {
		level = startLevel;
		GUserData.updateUser();
	}

	/**
	 * Upgrade entry 5 adds 20 per level; for example, level 5 gives 200.
	 */
	public static void updateBombPower() {
		bombPower = 100 + GUpgradeData.getData(5).getLevel() * 20;
	}

	public static void updateBurstTime() {
		burstTime = BURST_TIME + GUpgradeData.getData(3).getLevel();
	}

	public static void updateCrystalRate() {
		crystalRate = getCrystalRate(GUpgradeData.getData(0).getLevel());
	}

	/**
	 * Each step reads its own GUpgradeData entry (ids 0 to 5); run this whenever upgrade levels
	 * change or after loading.
	 */
	public static void updatePlayData() {
		updateCrystalRate();
		updateWing();
		updatePower();
		updateBurstTime();
		updateShieldMax();
		updateBombPower();
	}

	/**
	 * One upgrade level drives both values. Example: level 3 gives startLevel (3+1)/2 = 2 and
	 * power 50 * (3/2) = 50.
	 */
	public static void updatePower() {
		int level = GUpgradeData.getData(2).getLevel();
		startLevel = getStartLevel(level);
		power = getPower(level);
	}

	public static void updateShieldMax() {
	    shieldMax = SHIELD_MAX + GUpgradeData.getData(4).getLevel();
    }

	/**
	 * Example: level 3 gives wingNum 2 * ((3+1)/2) = 4 and wingPower 50.
	 */
	public static void updateWing() {
		int level = GUpgradeData.getData(1).getLevel();
		wingNum = getWingNum(level);
		wingPower = getWingPower(level);
	}

	/**
	 * rank, life, curPlane and today are written as single bytes, so only their low 8 bits
	 * survive. shield and bomb are written as shorts.
	 */
	public static void writePlayData(DataOutputStream outputData) throws IOException {
		outputData.writeByte(saveVersion);
		outputData.writeBoolean(isSilence);

		outputData.writeInt(GMenu.lastYear);
		outputData.writeInt(GMenu.lastMonth);
		outputData.writeInt(GMenu.lastDay);
		outputData.writeByte(GMenu.today);
		outputData.writeLong(GMenu.giftTime);
		outputData.writeBoolean(GMenu.isShowCg);

		outputData.writeByte(rank);
		// Writing the save also sets rankPassed when rank is above 12.
		if (rank > MAX_RANK_ID) {
			setRankPassed();
		}
		outputData.writeByte(life);
		outputData.writeByte(curPlane);

		outputData.writeInt(killNum);
		outputData.writeShort(shield);
		outputData.writeInt(crystal);
		outputData.writeInt(totalCrystal);
		outputData.writeInt(score);
		outputData.writeShort(bomb);

		outputData.write(bossDiff);
		outputData.write(bombUse);

		for (int i = 0; i < GSelectPlane.isLocked.length; i++) {
			outputData.writeBoolean(GSelectPlane.isLocked[i]);
		}

		for (int i = 0; i < getIsTeachedLength(); i++) {
			outputData.writeBoolean(isTeached[i]);
		}
	}
	
	/**
	 * The level is clamped to 0..5, so the rate runs from 0 to 100 in steps of 20.
	 */
	public static int getCrystalRate(int level) {
		level = Math.max(0, Math.min(5, level));
		return 20 * level;
	}
	
	/**
	 * Integer division pairs the levels: 0–1 give 0, 2–3 give 50 and 4–5 give 100.
	 */
	public static int getPower(int level) {
		level = Math.max(0, Math.min(5, level));
		return 50 * (level / 2);
	}
	
	/**
	 * Levels 0 through 5 map to 0, 1, 1, 2, 2, 3.
	 */
	public static int getStartLevel(int level) {
		level = Math.max(0, Math.min(5, level));
		return (level + 1) / 2;
	}

	/**
	 * Levels 0 through 5 map to 0, 2, 2, 4, 4, 6 wings.
	 */
	public static int getWingNum(int level) {
		level = Math.max(0, Math.min(5, level));
		return 2 * ((level + 1) / 2);
	}

	public static int getWingPower(int level) {
		level = Math.max(0, Math.min(5, level));
		return 50 * (level / 2);
	}

}
