/*
 * Saves and restores game progress, both as a binary file in local storage named by a slot number
 * and as a JSON object. writeRecord serializes play, achievement, upgrade and message data in a
 * fixed order, and readRecord must read them back in that same order. writeRecord can also pass
 * the same data as JSON to GMain.dialog.updateUserData through uploadRecord. loadRecord applies
 * such a JSON object and then saves it to slot 0 without uploading it again.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.cylaza.flight.GMain;
import com.cylaza.flight.gameLogic.game.GAchieveData;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.game.GUpgradeData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 记录工具类，对记录进行读取、写入、删除<br>
 * <li>readRecord(int reco,RecordReader reader) <br>
 * <li>writeRecord(int reco,RecordWriter writer) <br>
 * <li>deleteRecord(int reco) <br>
 * 
 * @see #readRecord(int, RecordReader)
 * @see #writeRecord(int, RecordWriter)
 * @see #deleteRecord(int)
 */
public class GRecord {
	/**
	 * This prefix is joined with the slot number, so slot 0 gives the local file "g_game_0".
	 */
	private final static String RECORD_NAME = "g_game_";

	public static interface RecordWriter {
		void write(DataOutputStream out);
	}

	public static interface RecordReader {
		void read(InputStream in);
	}

	/**
	 * 写出指定的记录，记录位置为reco
	 * @param reco 记录位置
	 * @param writer 记录数据的写出接口
	 */
	public static void writeRecord(int reco, RecordWriter writer) {
		writeRecord(reco, writer, true);
	}
	
	public static void writeRecord(int reco, RecordWriter writer, boolean syn) {
		String str = RECORD_NAME + reco;
		FileHandle file = Gdx.files.local(str);
		// write(false) truncates the file instead of appending, so each save replaces the whole
		// record.
		DataOutputStream dos = new DataOutputStream(file.write(false));

		// 写入存档数据
		{
			// The four sections are written back to back with no markers between them, so this
			// order must match the read order in readRecord.
			try {
				GPlayData.writePlayData(dos);
				GAchieveData.writeAchieveData(dos);
				GUpgradeData.writeUpgradeDat(dos);
				GMessage.writeMessageData(dos);
				dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This closes the stream even when a section throws; exceptions are only printed,
				// never passed to the caller.
				StreamUtils.closeQuietly(dos);
			}
		}
		
		if (syn) {
			uploadRecord();
		}
	}

	public static void uploadRecord() {
		try {
			JSONObject json = new JSONObject();
			// These keys must match the ones loadRecord reads, including "archive" for the
			// achievement data.
			json.put("play", GPlayData.toJson());
			json.put("archive", GAchieveData.toJson());
			json.put("upgrade", GUpgradeData.toJson());
			json.put("message", GMessage.toJson());
			GMain.dialog.updateUserData(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadRecord(JSONObject json) {
		try {
			GPlayData.fromJson(json.optJSONObject("play"));
			GAchieveData.fromJson(json.optJSONArray("archive"));
			GUpgradeData.fromJson(json.optJSONArray("upgrade"));
			GMessage.fromJson(json.optJSONObject("message"));
			// Saving with syn false stores the loaded data in slot 0 without calling uploadRecord
			// again.
			writeRecord(0, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取指定的记录，记录位置为reco
	 * @param reco 记录位置
	 * @param reader 记录数据的读取接口
	 */
	public static void readRecord(int reco, RecordReader reader) {
		String str = RECORD_NAME + reco;
		FileHandle file = Gdx.files.local(str);
		DataInputStream dis = null;
		// A missing file returns at once, leaving the in-memory data unchanged.
		if (!file.exists()) {
			return;
		} else {
			dis = new DataInputStream(file.read());
		}

		// 读取存档数据
		{
			try {
				GPlayData.readPlayData(dis);
				GAchieveData.readAchieveData(dis);
				GUpgradeData.readUpgradeDat(dis);
				GMessage.readMessageData(dis);
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(dis);
			}
		}
	}

	/**
	 * 删除指定的存档，记录位置为reco
	 * @param reco 记录位置
	 */
	public static void deleteRecord(int reco) {
		String str = RECORD_NAME + reco;
		FileHandle file = Gdx.files.local(str);
		// Deleting a slot that has no file does nothing.
		if (file.exists()) {
			file.delete();
		}
	}

}
