package com.cylaza.flight.gameLogic.game;

import java.io.DataInputStream;

public class GEnemyData {
	private boolean isBoss;
	private int model;
	private String shooters;
	private int score, hp, crystal;
	private int dropItem;

	private static GEnemyData[] data;

	public static GEnemyData getData(int index) {
		return data[index];
	}

	/**
	 * Layout: short count, then per enemy a boolean isBoss, a short model, a short-length UTF-8
	 * shooter name, ints hp, score and crystal (hp comes before score), and a byte dropItem.
	 * Errors are only logged.
	 */
	public static void loadData(DataInputStream data) {
		try {
			GEnemyData.data = new GEnemyData[data.readShort()];

			for (int i = 0; i < GEnemyData.data.length; i++) {
				GEnemyData.data[i] = new GEnemyData();
				GEnemyData.data[i].isBoss = data.readBoolean();
				GEnemyData.data[i].model = data.readShort();

				byte[] bt = new byte[data.readShort()];
				data.readFully(bt);
				String str = new String(bt, "UTF-8");
				// The literal "Null" in the file means no shooters and is stored as null.
				GEnemyData.data[i].shooters = str.equals("Null") ? null : str;

				GEnemyData.data[i].hp = data.readInt();
				GEnemyData.data[i].score = data.readInt();
				GEnemyData.data[i].crystal = data.readInt();

				GEnemyData.data[i].dropItem = data.readByte();
			}
		} catch (Exception e) {
			System.err.println("read enemy error!");
		}
	}

	public int getCrystal() {
		return crystal;
	}

	public int getDropItem() {
		return dropItem;
	}

	public int getHp() {
		return hp;
	}

	public int getModel() {
		return model;
	}

	public int getScore() {
		return score;
	}

	public String getShooters() {
		return shooters;
	}

	public boolean isBoss() {
		return isBoss;
	}

	public void setShooters(String shooters) {
		this.shooters=shooters;
	}

	public static GEnemyData[] getData() {
		return data;
	}

}
