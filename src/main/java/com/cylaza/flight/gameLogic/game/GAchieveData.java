/*
 * Keeps the achievement table in one static array shared by all callers. loadData builds each
 * entry's name, info, award type and amount from the binary database. fromJson or readAchieveData
 * then restore each entry's completed and award flags, and toJson or writeAchieveData save them.
 * complete marks one entry and calls GUITools.drawAch, while addAward grants its prize through
 * GPlayData. The counting and lookup methods index data directly, so loadData or fromJson must run
 * first.
 */
package com.cylaza.flight.gameLogic.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GAchieveData {
	private String name;
	private String info;
	private byte quality;
	private int awardType;
	private int awardNum;
	private boolean completed;
	private boolean award;
		
	private static GAchieveData[] data;

	public static void complete(int id) {
		// An id that is already completed returns early, so drawAch runs only on the first
		// completion.
		if(data[id].isCompleted())return;
		
		data[id].completed=true;
		
		GUITools.drawAch(id);
	}
	
	public static void fromJson(JSONArray jsonArray) {
		try {
			// If loadData has not run, 30 blank entries are made so that flags can still be
			// stored.
			if(data==null)
				data = new GAchieveData[30];
			
			for(int i=0;i<data.length;i++){
				if(data[i]==null){
					data[i]=new GAchieveData();
				}
				
				// A null array, or entries past the array's end, keep their current flags; a
				// missing key defaults to 0, which reads as false.
				if(jsonArray==null || jsonArray.length()<=i)
					continue;
				
				JSONObject json=jsonArray.optJSONObject(i);
				
				if(json!=null){
					data[i].award=json.optInt("award", 0)==1;
					data[i].completed=json.optInt("completed", 0)==1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将完成成就但尚未领取奖励的成就个数
	 */
	public static int getAwardCount() {
		// Counts entries that are completed but whose award flag is still false; for example, 5
		// completed with 2 claimed gives 3.
		int count=0;
		
		for(int i=0;i<data.length;i++)
			if(data[i].isCompleted() && !data[i].isAward())
				count++;
		
		return count;
	}
	
	public static int getCompletedCount(){
		int count=0;
		
		for(int i=0;i<data.length;i++)
			if(data[i].isCompleted())
				count++;
		
		return count;
	}

	public static GAchieveData getData(int index) {
		return data[index];
	}
	
	public static int getDataLength() {
		return data.length;
	}

	public static Map<String, Object>getSaveData(){
		Map<String, Object>json=new HashMap<String, Object>();
		
		// Puts the array itself under "data", so later changes to the entries show through the
		// map.
		json.put("data", data);
		
		return json;
	}
	
	public static void loadData(DataInputStream data) {
		try {
			// Layout: a short count, then for each entry a short-length UTF-8 name and info, a
			// byte award type and a short amount; quality is never read, so it stays 0.
			GAchieveData.data = new GAchieveData[data.readShort()];

			for (int i = 0; i < GAchieveData.data.length; i++) {
				GAchieveData.data[i] = new GAchieveData();

				byte[] bt = new byte[data.readShort()];
				data.readFully(bt);
				GAchieveData.data[i].name = new String(bt, "UTF-8");

				bt = new byte[data.readShort()];
				data.readFully(bt);
				GAchieveData.data[i].info = new String(bt, "UTF-8");

				GAchieveData.data[i].awardType = data.readByte();
				GAchieveData.data[i].awardNum = data.readShort();
				
				// Fixed strings replace some entries' text by index, so these indexes depend on
				// the entry order in the pack.
				if(i==5)
					GAchieveData.data[i].info="击毁“幽灵”";
				else if (i == 8) {
					GAchieveData.data[i].name = "9.终极机甲";
					GAchieveData.data[i].info = "开启终极机甲";
				} else if (i == 21)
					GAchieveData.data[i].info = "“僚机威力”升至满级";
				else if (i == 22)
					GAchieveData.data[i].name = "23.核电武器";
				else if (i == 23)
					GAchieveData.data[i].info = "“暴走攻击”升至满级";
				else if (i == 27)
					GAchieveData.data[i].info = "BOSS挑战普通难度通关";
				else if (i == 28)
					GAchieveData.data[i].info = "BOSS挑战困难难度通关";
				else if (i == 29)
					GAchieveData.data[i].info = "BOSS挑战地狱难度通关";
			}
		} catch (Exception e) {
			// On a read error the array keeps the entries built so far, and the remaining slots
			// stay null.
			System.out.println("read achieve error!");
		}
	}
	
	public static void readAchieveData(DataInputStream data) throws IOException{
		// Reads two booleans per entry in array order, the same order writeAchieveData writes, so
		// the stream must match the current array length.
		for(GAchieveData ach:GAchieveData.data){
			ach.completed=data.readBoolean();
			ach.award=data.readBoolean();
		}
	}

	/**
	 * Writes the flags as 1 or 0 ints in array order, which is the form fromJson reads back.
	 */
	public static JSONArray toJson(){
		JSONArray json=new JSONArray();
		try {
			for(int i=0;i<data.length;i++){
				JSONObject jo=new JSONObject();
				
				jo.put("award",data[i].award?1:0);
				jo.put("completed", data[i].completed?1:0);
				
				json.put(jo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void writeAchieveData(DataOutputStream data) throws IOException{
		for(GAchieveData ach:GAchieveData.data){
			data.writeBoolean(ach.completed);
			data.writeBoolean(ach.award);
		}
	}
	
	public void addAward(){
		// The award flag is set before the switch, so a second call grants nothing; types other
		// than 0, 3, 4 and 5 only set the flag.
		if(!award){
			award=true;
			switch(awardType){
			case 0:GPlayData.addCrystal(awardNum);break;
			case 3:GPlayData.addShield();break;
			case 4:GPlayData.addLife();break;
			case 5:GPlayData.addBomb();break;
			}
		}
	}

	public String getAwardInfo(){
		switch(awardType){
		// Type 0 appends the amount to the crystal label; unknown types return an empty string.
		case 0:return GStrRes.crystal.get()+awardNum;
		case 3:return GStrRes.shield1.get();
		case 4:return GStrRes.life1.get();
		case 5:return GStrRes.bomb1.get();
		default:return "";
		}
	}

	public int getAwardNum() {
		return awardNum;
	}

	public int getAwardType() {
		return awardType;
	}

	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public byte getQuality() {
		return quality;
	}
	
	public boolean isAward(){
		return award;
	}

	public boolean isCompleted() {
		return completed;
	}
	
	public void setIsCompleted(boolean b){
		completed=b;
	}
}
