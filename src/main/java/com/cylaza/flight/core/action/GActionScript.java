/*
 * Builds libGDX scene2d action trees from line-based scripts. parseOrder walks the lines with the
 * static cursor curLine. It recurses at loop, { and sync, and returns at the matching endLoop, }
 * or endSync, so each block becomes a repeat, sequence or parallel action. Other lines go to
 * GActionList.parseAction. An instance loads events from a JSON file into a table keyed by
 * eventID, and getAction(id) parses that event's stored script.
 */
package com.cylaza.flight.core.action;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.core.util.GRes;
import com.cylaza.flight.core.util.GTools;

/**
 * 动作脚本
 * 
 * 
 */
public class GActionScript {
	/**
	 * 解析动作脚本生成动作组件
	 * 
	 * @param orders 动作命令数组
	 * @param time 循环次数
	 * @return 动作组件
	 */
	private static Action parseOrder(String[] orders, int time) {
		// Integer.MIN_VALUE marks the outermost call, which resets the shared cursor; nested calls
		// pass a real count and carry on from where the caller stopped.
		if (time == Integer.MIN_VALUE) {// 最开始处理
			curLine = 0;
		}

		Array<Action> actions = new Array<Action>();// 缓存动作
		int loop = 0;

		while (curLine < orders.length) {
			String[] order = splitOrder(orders[curLine]);
			if (order[0].equals("loop")) {// loop循环
				curLine++;
				try {
					loop = Integer.parseInt(order[1]);
				} catch (Exception e) {
					// A count that is not an integer is read as a boolean: true gives -1, which
					// Actions.repeat treats as forever, and anything else gives 1.
					if (Boolean.parseBoolean(order[1])) {
						loop = -1;
					} else {
						loop = 1;
					}
				}
				// The recursive call consumes lines up to its closing token and moves curLine past
				// them, so this loop resumes after the block.
				actions.add(parseOrder(orders, loop));
			} else if (order[0].equals("{") || order[0].equals("sync")) {
				curLine++;
				// 嵌套的顺序或同步动作块
				actions.add(parseOrder(orders, 0));
			} else if (order[0].equals("endLoop")) {
				curLine++;
				// time is the count from the opening loop line; for example loop 3 repeats the
				// block's sequence three times.
				return Actions.repeat(time, Actions.sequence(actions.toArray(Action.class)));
			} else if (order[0].equals("}")) {
				curLine++;
				return Actions.sequence(actions.toArray(Action.class));
			} else if (order[0].equals("endSync")) {
				curLine++;
				// The closing token picks the block type, so the lines since sync run in parallel.
				return Actions.parallel(actions.toArray(Action.class));
			} else {
				// 顺序动作
				curLine++;
				Action action = GActionList.parseAction(order);
				if (action != null) {
					actions.add(action);
				}
			}
		}

		// Reached when the lines run out, which is how the outermost call ends.
		return Actions.sequence(actions.toArray(Action.class));
	}

	/**
	 * 解析动作命令数组
	 * 
	 * @param orders 动作命令数组
	 * @return 动作组件
	 */
	public static Action getAction(String[] orders) {
		if (orders == null) {
			return null;
		}
		return parseOrder(orders, Integer.MIN_VALUE);
	}

	/**
	 * Static, so it is shared by all instances and by both getAction methods.
	 */
	private static int curLine;

	/**
	 * 解析动作命令
	 * 
	 * @param order 动作命令
	 * @return 符号:字符串 0,多参数1
	 */
	public static String[] splitOrder(String order) {
		// Drops the first character and surrounding spaces, then splits on spaces; for example ".
		// move 10" becomes ["move", "10"].
		order = order.substring(1, order.length());
		order = order.trim();
		return GTools.splitString(order, " ");
	}

	private ObjectMap<String, ActionScript> actionTable;

	/**
	 * 构造动作脚本
	 * 
	 * @param actionPath 动作脚本路径
	 */
	public GActionScript(String actionPath) {
		actionTable = new ObjectMap<String, ActionScript>();
		loadFromJson(GRes.getActionPath(actionPath));
	}

	/**
	 * 构造动作脚本
	 * 
	 * @param actionFile 动作脚本文件
	 */
	public GActionScript(FileHandle actionFile) {
		actionTable = new ObjectMap<String, ActionScript>();
		loadFromJson(actionFile);
	}

	private void initData(String data) {
		JsonValue jObj = new JsonReader().parse(data);
		JsonValue jArray = jObj.get("event");
		int size = jArray.size;

		for (int i = 0; i < size; i++) {
			jObj = jArray.get(i);

			Array<String> array = new Array<String>();
			String id = jObj.getString("eventID");
			String name = jObj.getString("name");
			String info = jObj.getString("info");
			array.add(id);
			array.add(name);
			array.add(info);
			String[] script = GTools.jsonValueToStringArray(jObj.get("script"));

			// info holds comma-separated from=to pairs that are applied to each line's second
			// token; for example info "A=5" turns ". move A,A" into ". move 5,5". The from part
			// acts as a regular expression in replaceAll.
			String[] replaces = GTools.splitString(info, ",");
			if (replaces != null) {
				for (int j = 0; j < script.length; j++) {
					String[] order = GActionScript.splitOrder(script[j]);
					if (order.length >= 2) {
						for (int k = 0; k < replaces.length; k++) {
							String[] fromTo = GTools.splitString(replaces[k], "=");
							order[1] = order[1].replaceAll(fromTo[0], fromTo[1]);
						}
						// Restores the ". " prefix that splitOrder strips; tokens after order[1]
						// are not kept.
						script[j] = new StringBuffer().append(". ").append(order[0]).append(" ").append(order[1])
								.toString();
					}
				}
			}

			String[] attribs = array.toArray(String.class);
			ActionScript actionScript = new ActionScript(attribs, script);
			// A later event with the same eventID replaces the earlier one in the table.
			actionTable.put(id, actionScript);
		}
	}

	/**
	 * 将动作描述脚本的读入内存
	 * 
	 * @param filePath 动作脚本路径
	 */
	private void loadFromJson(String filePath) {
		initData(GRes.readTextFile(filePath));
	}

	private void loadFromJson(FileHandle file) {
		initData(GRes.readTextFile(file));
	}

	public Action getAction(String id) {
		ActionScript actionScript = actionTable.get(id);
		if (actionScript == null) {
			return null;
		}
		return parseOrder(actionScript.getOrders(), Integer.MIN_VALUE);
	}

	public int getSize() {
		return actionTable.size;
	}

	class ActionScript {
		private String[] attribs;
		private String[] orders;

		public ActionScript(String[] attribs, String[] orders) {
			this.attribs = attribs;
			this.orders = orders;
		}

		public String[] getOrders() {
			return orders;
		}
	}
}
