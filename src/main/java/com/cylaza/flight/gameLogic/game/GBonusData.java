/*
 * Holds bonus placements (x, y, type) parsed from the "data" array of a JSON file, plus a static
 * current index that callers set and read. bonusAssetLoad lets the asset manager trigger loadData
 * and reports the load with true.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GRes;

public class GBonusData {
	private int x,y,type;
	
	private static GBonusData[] data;
	
	/**
	 * Not tied to data here; only its getter and setter use it.
	 */
	private static int curId;
	
	public static int getCurId() {
		return curId;
	}
	
	public static GBonusData[] getData() {
		return data;
	}
	
	public static GAssetsManager.GDataAssetLoad bonusAssetLoad=new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String file, FileHandle fileHandle) {
			loadData(fileHandle);
			return true;
		}
	};
	
	public static void loadData(FileHandle file){
		JsonValue json=new JsonReader().parse(GRes.readTextFile(file));
		json=json.get("data");
		// Each load replaces the whole array, sized to the JSON array; the key "id" fills type.
		data=new GBonusData[json.size];
		for(int i=0;i<json.size;i++){
			JsonValue json1=json.get(i);
			data[i]=new GBonusData();
			data[i].x=json1.getInt("x");
			data[i].y=json1.getInt("y");
			data[i].type=json1.getInt("id");
		}
	}
	
	public static void setCurId(int curId) {
		GBonusData.curId = curId;
	}
	
	public int getType() {
		return type;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
}
