/*
 * Keeps static tables of boss and enemy animation records, loaded from binary streams and looked
 * up by index. Each string in a stream is a short byte length followed by that many UTF-8 bytes,
 * and the text 'Null' stands for an absent value. Fields have no tags, so the reads must follow
 * the stream's field order exactly.
 */
package com.cylaza.flight.gameLogic.game;

import com.cylaza.flight.core.util.GTools;

import java.io.DataInputStream;
import java.io.IOException;

public class GPlaneAniData {
	
	private static GPlaneAniData[] bossData;
	
	private static GPlaneAniData[] enemyData;

	/**
	 * Works only after loadBossData; before that the table is null and the call throws. Slots left
	 * unread by a failed load return null.
	 */
	public static GPlaneAniData getBoss(int index){
		return bossData[index];
	}
	
	public static GPlaneAniData getEnemy(int index){
		return enemyData[index];
	}

	
	/**
	 * Each record holds pack, name, two hit-area strings, boomEffect and deathAnimation, in that
	 * order. An error is printed to standard error and ends the load, so the later slots stay
	 * null.
	 */
	public static void loadBossData(DataInputStream dis) throws IOException{
		try{
			short count = dis.readShort();
			bossData = new GPlaneAniData[count]; 
			
			byte[] data;String dataStr; 
			String[] hitStrArray;
			int[][] hitArea;
			for(int i=0;i<count;i++){
				bossData[i]= new GPlaneAniData();
				// readShort is signed, so a length above 32767 comes out negative and this
				// allocation fails.
				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				bossData[i].pack = dataStr.equals("Null") ? null : dataStr;

				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				bossData[i].name = dataStr.equals("Null") ? null : dataStr;

				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				if(!dataStr.equals("Null")){
					// Areas are split on '/' and their numbers on ',', so '0,0,40,30/5,5,10,10'
					// becomes {{0,0,40,30},{5,5,10,10}}.
					hitStrArray = GTools.splitString(dataStr, "/" );
					hitArea = new int[hitStrArray.length][] ; 
					for(int j=0;j<hitStrArray.length;j++){
						hitArea[j] = GMath.toIntArray(GTools.splitString( hitStrArray[j] , ",") );
					}
					bossData[i].hitArea = hitArea;
				}
				
				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				if(!dataStr.equals("Null")){
					hitStrArray = GTools.splitString(dataStr, "/" );
					hitArea = new int[hitStrArray.length][] ; 
					for(int j=0;j<hitStrArray.length;j++){
						hitArea[j] = GMath.toIntArray(GTools.splitString( hitStrArray[j] , ","));
					}
					bossData[i].hitArea2 = hitArea;
				}
				
				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				// Stored exactly as read, so here 'Null' stays a string.
				bossData[i].boomEffect = dataStr;

				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				if(!dataStr.equals("Null")){ bossData[i].deathAnimation = GTools.splitString(dataStr, "," ) ; }
			}
		}catch(Exception e){
			System.err.println("read bossAni error!");
			e.printStackTrace();
		}
	}
	/**
	 * Unlike boss records, pack is fixed rather than read, the single hit area is four raw shorts
	 * rather than text, and hitArea2 stays null.
	 */
	public static void loadEnemyData(DataInputStream dis) throws IOException{
		try{
			short count = dis.readShort();
			enemyData = new GPlaneAniData[count]; 
			byte[] data;
			String dataStr;
			
			for(int i=0;i<count;i++){
				enemyData[i]= new GPlaneAniData();
				enemyData[i].pack = "dijiall";
				
				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				enemyData[i].name = dataStr.equals("Null") ? null : dataStr;
				
				int[][] hitArea =  new int[1][4];
				for(int j=0;j<hitArea[0].length;j++){
					hitArea[0][j] = dis.readShort() ;
				}
	
				enemyData[i].hitArea = hitArea;
				
				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				enemyData[i].boomEffect = dataStr ;
				
				data = new byte[dis.readShort() ] ;
				dis.readFully(data);
				dataStr = new String(data,"UTF-8");
				if(!dataStr.equals("Null")){ enemyData[i].deathAnimation = GTools.splitString(dataStr, "," ) ; }
			}
		}catch(Exception e){
			System.err.println("read enemyAni error!");
			e.printStackTrace();
		}
	}
	
	private String pack;
	
	private String name;
	
	private int[][] hitArea;
	
	private int[][] hitArea2;
	
	private String boomEffect;
	
	private String[] deathAnimation;
	
	
	public String getBoomEffect() {
		return boomEffect;
	}
	
	
	public String[] getDeathAnimation() {
		return deathAnimation;
	}
	
    public int[][] getHitArea() {
		return hitArea;
	}
	
	
	public int[][] getHitArea2() {
		return hitArea2;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPack() {
		return pack;
	}
	
	public void setBoomEffect(String boomEffect) {
		this.boomEffect = boomEffect;
	}
}
