/*
 * Holds bullet definitions read once from the binary database into a static array that getData
 * indexes by bullet id. Each entry keeps a type, an animation name, a hit box, rotate and canHit
 * flags, and a power.
 */
package com.cylaza.flight.gameLogic.game;

import java.io.DataInputStream;

public class GBulletData {
	private int type;
	private String animation;
	private int hitX,hitY,hitW,hitH;
	private boolean rotate,canHit;
	private int power;
	
	private static GBulletData[] data;
	
	public static GBulletData getData(int index) {
		return data[index];
	}
	
	/**
	 * Layout: a short count, then for each bullet a byte type, a short-length UTF-8 animation,
	 * four shorts for hit box x, y, w and h, two booleans rotate and canHit, and a short power.
	 */
	public static void loadData(DataInputStream data){
		try{
			int num=data.readShort();
			GBulletData.data=new GBulletData[num];
			
			for(int i=0;i<GBulletData.data.length;i++){
				GBulletData.data[i]=new GBulletData();
				GBulletData.data[i].type=data.readByte();

				byte[] bt=new byte[data.readShort()];
				data.readFully(bt);
				GBulletData.data[i].animation=new String(bt,"UTF-8");
				
				GBulletData.data[i].hitX=data.readShort();
				GBulletData.data[i].hitY=data.readShort();
				GBulletData.data[i].hitW=data.readShort();
				GBulletData.data[i].hitH=data.readShort();

				GBulletData.data[i].rotate=data.readBoolean();
				GBulletData.data[i].canHit=data.readBoolean();

				GBulletData.data[i].power=data.readShort();
			}
		}catch(Exception e){
			// Errors are only logged, so entries that were not yet read stay null.
			System.err.println("read bullet error!");
		}
	}

	public String getAnimation() {
		return animation;
	}

	public int getHitH() {
		return hitH;
	}

	public int getHitW() {
		return hitW;
	}

	public int getHitX() {
		return hitX;
	}

	public int getHitY() {
		return hitY;
	}

	public int getPower() {
		return power;
	}

	public int getType() {
		return type;
	}

	public boolean isCanHit() {
		return canHit;
	}

	public boolean isRotate() {
		return rotate;
	}
}
