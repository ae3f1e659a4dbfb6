/*
 * Central loader for shared game data. It keeps the current action script and loads named
 * animations and boss animations, both plain and "_2" variants, through the asset manager only
 * when they are not already present. It also reads text lists and unpacks data/db.pak, handing
 * each named section to the matching data class. loadDB reads the pack header of names and offsets
 * first, then walks the sections in header order on one stream, so each section reader must
 * consume exactly its own bytes.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.StreamUtils;
import com.cylaza.flight.core.action.GActionScript;
import com.cylaza.flight.core.animation.GAnimationManager;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GRes;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GData {
	private static GActionScript actionScript;

	/**
	 * Needs initActionScript to have run first, or actionScript is null.
	 */
	public static Action getAction(String actionName){
		return actionScript.getAction(actionName);
	}
	
	public static void initActionScript(String actionName) {
		actionScript=(GActionScript) GAssetsManager.getGameData(GRes.getActionPath(actionName),null);
	}
	
	/**
	 * Loads by file name and ignores the handle; returning true only tells the asset manager the
	 * load happened.
	 */
	static final GAssetsManager.GDataAssetLoad animationAssetLoad=new GAssetsManager.GDataAssetLoad(){
		@Override
		public Object load(String file, FileHandle fileHandle) {
			GAnimationManager.load(file);
			return true;
		}
	};
	
	public static void loadAnimation(String...files){
		for(String file:files){
			if(!GAnimationManager.isExist(file)){
				GAssetsManager.loadGameData(file, animationAssetLoad);
			}
		}
	}
	
	public static final byte TYPE_ANIMATION=0;
	public static final byte TYPE_PARTICLE=1;
		
	public static final String[] animation={
		"airplane","airplane2","airplane3","baoshi06","baoxian01","bullet01","bullet02","bullet03","bullet04",
		"bullet05","bullet06","bullet07","bullet08","bullet09","bullet10","bullet11","bullet12","bullet13",
		"bullet14","bullet15","bullet16","bullet17","bullet19","bullet20","bullet21","bullet22","bullet23",
		"bullet24","bullet27","bullet28","bullet29","bullet30","bullet31","bullet32","dijiall","huoli02",
		"huoli03","jiaxie04","jinbi06","jinbi07","jinbi08","wing1","wing2","wing3","zhuanhuan05","zuheji"};
	public static final String[] bossAnimation={"boss","BOSS5","BOSS2","BOSS4","BOSS3","BOSS6","boss7",
		"BOSS10","BOSS8","BOSS11","BOSS9","BOSS12"};
	
	public static void loadBossAnimation() {
		for(String str:bossAnimation){
			if(!GAnimationManager.isExist(str))
				GAssetsManager.loadGameData(str, animationAssetLoad);
		}
	}
	
	/**
	 * Unloads only the "_2" variants and leaves the base boss animations loaded.
	 */
	public static void unloadBossAnimation2() {
		for(String str:bossAnimation){
			GAnimationManager.unload(str+"_2");
		}
	}
	
	public static void loadBossAnimation2() {
		for(String str:bossAnimation){
			str+="_2";
			if(!GAnimationManager.isExist(str))
				GAssetsManager.loadGameData(str, animationAssetLoad);
		}
	}	
	
	static int[]offsetArray;
	static String[]files;
	
	public static void loadDB(){
		InputStream is=GRes.openFileHandle("data/db.pak").read();

		if(is!=null){
			try{
				DataInputStream dis=new DataInputStream(is);
				
				openPack(dis);
				
				// Every section is read from the same stream, so a reader that takes too many or
				// too few bytes shifts all later sections.
				for(int i=0;i<files.length;i++){
					try{
						if(files[i].equals("bullet"))
							GBulletData.loadData(dis);
						else if(files[i].equals("plane"))
							GPlaneAniData.loadEnemyData(dis);
						else if(files[i].equals("boss"))
							GPlaneAniData.loadBossData(dis);
						else if(files[i].equals("enemy"))
							GEnemyData.loadData(dis);
						else if(files[i].equals("upgrade"))
							GUpgradeData.loadData(dis);
						else if(files[i].equals("achieve"))
							GAchieveData.loadData(dis);
						else if(files[i].equals("user"))
							GUserData.loadData(dis);
						else{
							// Unknown sections are skipped by size, because offsets are cumulative
							// ends: with offsets 100 and 250, section 1 skips 150 bytes.
							int offset = (i==0)?0:offsetArray[i-1];
							is.skip(offsetArray[i]-offset);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				StreamUtils.closeQuietly(is);
			}
		}

		// The header arrays are needed only during loading, so they are cleared afterwards.
		files=null;
		offsetArray=null;
		
	}
	
	/**
	 * 加载文本文件（一行对应数组中的一项），返回不为""的行
	 */
	public static String[] loadList(String path){
		InputStream is=GRes.openFileHandle(path).read();
		BufferedReader br=new BufferedReader(new InputStreamReader(is));
		Vector<String>strArray=new Vector<String>();
		try{
			String temp;
			while((temp=br.readLine())!=null){
				// Lines are trimmed first, so lines of only whitespace are dropped as well.
				temp=temp.trim();
				if(!temp.equals(""))
					strArray.add(temp);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			StreamUtils.closeQuietly(br);
		}

		String[] strs=new String[strArray.size()];
		strArray.toArray(strs);

		return strs;
	}
	
	/**
	 * 打开pak文件，读取文件名数组与偏移数组
	 */
	private static int openPack(DataInputStream data) throws IOException {
		// Header: a short read as a char that must be 'A', a short count, each name as a one-byte
		// length plus UTF-8 bytes, then one int offset per name. Returns the count, or -1 when the
		// marker differs.
		char c=(char) data.readShort();
		
		if(c=='A'){
			int num=data.readShort();
			files=new String[num];
			offsetArray=new int[num];
			
			byte[]bt;

			for(int i=0;i<num;i++){
				// read() returns a single unsigned byte, so each name is at most 255 bytes long.
				bt=new byte[data.read()];
				data.readFully(bt);
				files[i]=new String(bt,"UTF-8");
			}
			for(int i=0;i<num;i++){
				offsetArray[i]=data.readInt();
			}

			return num;
		}else{
			System.out.println("file format error");
			return -1;
		}
	}

}
