/*
 * Keeps the upgrade tables for six upgrade kinds, each with a price and a UTF-8 info text per
 * level, along with the player's current level in each kind. loadData fills the shared static data
 * array from a binary stream. It must run before the save, JSON, lookup and minimum methods,
 * because they walk data directly; only fromJson creates missing entries. Levels travel apart from
 * the tables, either as one byte per kind through readUpgradeDat and writeUpgradeDat or as a JSON
 * array of objects with a level key. levelUp and levelMax raise a level and then call
 * GPlayData.updatePlayData.
 */
package com.cylaza.flight.gameLogic.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance per upgrade kind; the T_ constants below are its index in data.
 */
public class GUpgradeData
{
	public final static int T_CRYSTAL = 0; // crystal 水晶升级
	public final static int T_WING = 1; // wing 绿色、经验加成
	public final static int T_POWER = 2;// power 红色 攻击力
	public final static int T_BURST = 3;// burst 黄色 连发
	public final static int T_SHIELD = 4;// shield 蓝色 护盾	
	public final static int T_BOMB = 5;// bomb 紫色 闪电
	/**
	 * Six kinds, T_CRYSTAL through T_BOMB, so this is 6; it sizes data in loadData and fromJson.
	 */
	public final static int UPGRADE_COUNT = GUpgradeData.T_BOMB + 1;
    
    /**
     * Levels run from 0 to MAX_LEVEL, while the price and info tables hold MAX_LEVEL entries
     * indexed 0 to 4.
     */
    public final static int MAX_LEVEL = 5;

    /**
     * Indexed by the T_ constants; stays null until loadData or fromJson creates it.
     */
    public static GUpgradeData data[];

    private String info[] = new String[MAX_LEVEL];
    private int price[] = new int[MAX_LEVEL];

    /**
     * Current level of this kind, written by readUpgradeDat, fromJson, setLevel, levelUp and
     * levelMax.
     */
    private int level = 0;

    // ---------------------- 存档电文 --------------------------
    public static void readUpgradeDat(DataInputStream pStream)
    {
    	// Reads one signed byte per kind in data order, the layout writeUpgradeDat produces. Each
    	// read has its own try, so if the stream ends early the kinds already read keep their new
    	// level and the rest keep their old one.
    	for(GUpgradeData upgrade:data)
    	{
	        try {
	        	upgrade.level = pStream.readByte();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
    	}
        return;
    }
    
    public static void writeUpgradeDat(DataOutputStream pStream)
    {
    	for(GUpgradeData upgrade:data)
    	{
	        try {
	            // writeByte keeps only the low 8 bits, which is enough for levels 0 to 5.
	            pStream.writeByte(upgrade.level);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
    	}
        return;
    }

    /**
     * Stream layout: a short version, then for each of the 6 kinds and each of the 5 levels an int
     * price, a short byte length and that many UTF-8 bytes of info text.
     */
    public static void loadData(DataInputStream pStream)
    {
        try {
            pStream.readShort(); // ignore version of data

            // data is replaced before reading. If reading fails partway, later kinds stay null and
            // the failing kind keeps partly filled tables.
            data = new GUpgradeData[UPGRADE_COUNT];
            for (int i = 0; i < data.length; i++) {
                data[i] = new GUpgradeData();
                for (int j = 0; j < MAX_LEVEL; j++) {
                    data[i].price[j] = pStream.readInt();
                    byte byteArr[] = new byte[pStream.readShort()];
                    pStream.readFully(byteArr);
                    data[i].info[j] = new String(byteArr, "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            
            System.err.println("read upgrade error!");
        }
    }

    public static GUpgradeData getData(int i)
    {
        // No bounds check: i must be 0 to UPGRADE_COUNT - 1, and data must already be loaded.
        return data[i];
    }

    // 所有部件最低等级
    //
    public static int getMinPartsLevel()
    {
        // Starts at Integer.MAX_VALUE so the first level always replaces it; for levels {2, 5, 1,
        // 3, 0, 4} the result is 0.
        int minPartsLevel = Integer.MAX_VALUE;
        
        for(int i = 0; i < GUpgradeData.data.length; i++)
        {
            minPartsLevel = Math.min(GUpgradeData.data[i].getLevel(), minPartsLevel);
        }
        
        return minPartsLevel;
    }

    public static JSONArray toJson()
    {
        JSONArray array = new JSONArray();
        try{
        	for(int i = 0 ; i < data.length; i++){
        		JSONObject obj = new JSONObject();
        		// Only the level is exported; prices and texts come from loadData, not from JSON.
        		obj.put("level", data[i].level);
        		array.put(obj);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        return array;
    }

    public static void fromJson(JSONArray array)
    {
        try{
        	// Creates data and any null entry so JSON can be applied even before loadData; entries
        	// made here have zero prices and null texts.
        	if(data == null){
        		data = new GUpgradeData[UPGRADE_COUNT];
        	}
        
	        for ( int i = 0 ; i < data.length ; i++ ) {
	        	if(data[i] == null)
	        		data[i] = new GUpgradeData();
	            // A kind whose index is past the array's end, or whose element is not an object,
	            // keeps its current level; an object without a level key sets 0.
	            if ( array != null && array.length() > i) {
	            	JSONObject obj = array.optJSONObject(i);
	                if(obj!=null)
	                	data[i].level = obj.optInt("level", 0);
	            }
	        }
        }catch(Exception e){
        	e.printStackTrace();
        } 
    }

    // ---------------------- get/set --------------------------
    public String getInfo(int levelIdx)
    {
        // levelIdx must be 0 to MAX_LEVEL - 1.
        return this.info[levelIdx];
    }

    public int getLevel()
    {
        return this.level;
    }

    public void setLevel(int l)
    {
        this.level = l;
    }

    public int getPrice(int levelIdx)
    {
        return this.price[levelIdx];
    }
    

    //------------------public function------------------------------
    
    // 升级
    public boolean levelUp(){
        // Example: level 4 becomes 5 and returns true. At 5 nothing changes, GPlayData is not
        // updated and false is returned.
        if ( this.level < MAX_LEVEL ) {
            this.level++;
	        GPlayData.updatePlayData();
            return true;
        }
        return false;
    }
    
    public static Map<String, Object> getSaveData()
    {
    	Map<String, Object> map = new HashMap<String, Object>();
    	// Stores the data array itself under "data", so later level changes show through the map.
    	map.put("data", data);
    	return map;
    }
    
    // 升级到最大
    public boolean levelMax(){
        // Jumps straight to MAX_LEVEL from any lower level, for example 1 to 5, with a single
        // GPlayData.updatePlayData call.
        if(this.level < MAX_LEVEL){
	    	this.level = MAX_LEVEL;
	        GPlayData.updatePlayData();
	        return true;
        }
        return false;
    }
}
