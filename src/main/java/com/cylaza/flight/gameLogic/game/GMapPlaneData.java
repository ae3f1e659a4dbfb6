/*
 * Holds one plane entry of a map and reads and writes it as a plain-text section. loadPlaneData
 * looks for '[name]' headers and, for each one, hands the same reader to load, which reads 'key =
 * value' lines up to '- end -'. Sharing the reader means the outer loop carries on right after
 * each section. save writes the same layout back, and mapAssetLoad lets the asset manager call
 * loadPlaneData.
 */
package com.cylaza.flight.gameLogic.game;

import com.badlogic.gdx.files.FileHandle;
import com.cylaza.flight.core.util.GAssetsManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.Vector;

public class GMapPlaneData {
	
	/**
	 * Returns the sections in file order: an empty array if the file has no headers, or null if
	 * reading throws. Only a line that both starts with '[' and ends with ']' opens a record, so
	 * other text outside sections is skipped.
	 */
	public static GMapPlaneData[] loadPlaneData(FileHandle file){
		BufferedReader br = null;
		try{
			InputStream in = file.read();
			br = new BufferedReader(new InputStreamReader(in), 512);
			String line;
			GMapPlaneData data;
			Vector<GMapPlaneData> dataVec = new Vector<GMapPlaneData>();
			while((line = br.readLine()) != null){
				line = line.trim();
				if(line.equals("")) continue;
				if(line.charAt(0) == '['){
					if(line.charAt(0) == '[' && line.charAt(line.length()-1) == ']'){
						data = new GMapPlaneData();
						// The text between the brackets becomes the name, and a 'name =' key
						// inside the section replaces it.
						data.setName(line.substring(1, line.length()-1));
						// If load stops early on a parse error, that section's remaining lines
						// come back to this loop, which skips them because they are not headers.
						data.load(br);
						dataVec.add(data);
					}
				}
			}
			
			GMapPlaneData[] dataArray = new GMapPlaneData[dataVec.size()];
			dataVec.toArray(dataArray);
			
			return dataArray;
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(br != null){
				try{
					br.close();
				}catch(IOException ioe){
					ioe.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Only the file handle is used; the file name is ignored.
	 */
	public static GAssetsManager.GDataAssetLoad mapAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String fileName, FileHandle file) {
			return GMapPlaneData.loadPlaneData(file);
		}
	};

	
	private String name;
	
	private int pos;
	
	private int x;

	private int y;
	
	private int model;

	private boolean waitPrev;

	private float delay;

	private String action;
	
	private int num;
	
	private float waitTime;
	
	private int offX;
	
	private int offY;
	
	public GMapPlaneData(){
	}
	
	/**
	 * Sets all twelve fields on a new instance; the two String fields refer to the same String
	 * objects.
	 */
	public GMapPlaneData copy(){
		GMapPlaneData data = new GMapPlaneData();
		data.setName(name);
		data.setPos(pos);
		data.setX(x);
		data.setY(y);
		data.setModel(model);
		data.setWaitPrev(waitPrev);
		data.setDelay(delay);
		data.setAction(action);
		data.setNum(num);
		data.setWaitTime(waitTime);
		data.setOffX(offX);
		data.setOffY(offY);
		
		return data;
	}
	
	public String getAction() {
		return action;
	}
	
	public float getDelay() {
		return delay;
	}
	
	public int getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}
	
	public int getOffX() {
		return offX;
	}

	public int getOffY() {
		return offY;
	}

	public int getPos() {
		return pos;
	}
	
	public float getWaitTime() {
		return waitTime;
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isWaitPrev() {
		return waitPrev;
	}
	
	/**
	 * Reads from the reader's current position until a '- end -' line or end of input. Blank lines
	 * and other lines starting with '-' are skipped, lines without '=' are printed and skipped,
	 * and unknown keys are ignored. A malformed number is printed and ends the section, and fields
	 * already read keep their values.
	 */
	public void load(BufferedReader br) throws IOException{
		String line, trimmed;
		String optStr, valStr;
		int equalPos;
		
		try{
			while((line = br.readLine()) != null){
				trimmed = line.trim();
				if(trimmed.equals("")) continue;
				if(trimmed.equals("- end -")) return;
				
				if(trimmed.charAt(0) == '-') continue;
				
				// The split is at the first '=', so 'action = a=b' yields the value 'a=b'.
				equalPos = trimmed.indexOf("=");
				if(equalPos < 0){
					System.out.println(trimmed);
					continue;
				}
				
				optStr = trimmed.substring(0, equalPos).trim();
				valStr = trimmed.substring(equalPos + 1).trim();
				
				if(optStr.equals("name")){
					// Only name turns the text 'null' into a null reference; action keeps it as a
					// string.
					if(valStr.equals("null")) valStr = null;
					name = valStr;
				}else if(optStr.equals("pos")){
					pos = Integer.parseInt(valStr);
				}else if(optStr.equals("x")){
					x = Integer.parseInt(valStr);
				}else if(optStr.equals("y")){
					y = Integer.parseInt(valStr);
				}else if(optStr.equals("model")){
					model = Integer.parseInt(valStr);
				}else if(optStr.equals("num")){
					num = Integer.parseInt(valStr);
				}else if(optStr.equals("action")){
					action = valStr;
				}else if(optStr.equals("waitPrev")){
					waitPrev = Boolean.parseBoolean(valStr);
				}else if(optStr.equals("delay")){
					delay = Float.parseFloat(valStr);
				}else if(optStr.equals("waitTime")){
					waitTime = Float.parseFloat(valStr);
				}else if(optStr.equals("offX")){
					offX = Integer.parseInt(valStr);
				}else if(optStr.equals("offY")){
					offY = Integer.parseInt(valStr);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a section that loadPlaneData reads back, with name only in the header. offX, offY and
	 * waitTime are written only when num is 2 or more, so with num 1 they reload as 0.
	 */
	public void save(Writer w) throws IOException{
		w.write("[" + getName() + "]\n");
		w.write("pos = " + pos + "\n");
		w.write("x = " + x + "\n");
		w.write("y = " + y + "\n");
		w.write("model = " + model + "\n");
		w.write("num = " + num + "\n");
		w.write("waitPrev = " + waitPrev + "\n");
		w.write("delay = " + delay + "\n");
		w.write("action = " + action + "\n");
		
		if(num >= 2){
			w.write("offX = " + offX + "\n");
			w.write("offY = " + offY + "\n");
			w.write("waitTime = " + waitTime + "\n");
		}
		
		w.write("- end -" + "\n");
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}
	
	public void setModel(int model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}
	
	public void setOffX(int offX) {
		this.offX = offX;
	}

	public void setOffY(int offY) {
		this.offY = offY;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public void setWaitPrev(boolean waitPrev) {
		this.waitPrev = waitPrev;
	}
	
	public void setWaitTime(float waitTime) {
		this.waitTime = waitTime;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
