/*
 * Parses script events from JSON into command rows and defines the shared state for running them.
 * Data splits each "script" string into a row whose index 0 is the command and the rest are
 * parameters. newInstance picks a subclass by the script's event type, then calls init so the
 * subclass can load those rows under root. SNode holds child orders, and SOrder wraps one row,
 * reading parameter n from slot n+1. Subclasses supply run, status handling and setEnd, which
 * stores the outcome in result.
 */
package com.cylaza.flight.core.script;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.core.util.GTools;

import java.util.Vector;

public abstract class GEvent {
	public final static int EVENT_TYPE_SIMPLE = 0, EVENT_TYPE_TREE = 1;
	public final static int STATUS_READY = 0, STATUS_GO = 1, STATUS_END = 2;
	
	/**
	 * Exact "true" and "false" are matched first; any other text goes to Boolean.parseBoolean,
	 * which yields true only for "true" in any letter case, so "TRUE" gives true and "yes" gives
	 * false.
	 */
	protected static boolean getBool(String data) {
		if(data.equals("true")) return true;
		if(data.equals("false")) return false;
		return Boolean.parseBoolean(data);
	}
	
	protected static boolean getBoolEX(String data1, String data2) {
		return true;
	}
	
	protected static float getFloat(String data) {
		return Float.parseFloat(data);
	}
	
	protected static int getInt(String data) {
		return Integer.parseInt(data);
	}
	
	protected static String getString(String data) {
		return data;
	}
	
	/**
	 * Dispatches on script.getEventType(): EVENT_TYPE_SIMPLE builds a GEvent_Simple and
	 * EVENT_TYPE_TREE a GEvent_Tree, and init runs right away so the event holds its script and
	 * data before use.
	 */
	protected static GEvent newInstance(GScript script, Data data) {
		GEvent event = null;
		switch (script.getEventType()) {
			case GEvent.EVENT_TYPE_SIMPLE:
				event = new GEvent_Simple();
				break;
			
			case GEvent.EVENT_TYPE_TREE:
				event = new GEvent_Tree();
				break;
		}
		event.init(script, data);
		return event;
	}
	
	/**
	 * The first character is dropped and the rest trimmed, then the first space-separated token
	 * becomes the command and the second is split on commas. If GTools.splitString returns the
	 * pieces between separators, "#setInt a,1" becomes ["setInt", "a", "1"], while a line with no
	 * space comes back as a one-element array.
	 */
	public static String[] splitOrder(String strOrder) {
		strOrder = strOrder.substring(1, strOrder.length()).trim();
		
		String[] tokenParams = GTools.splitString(strOrder, " ");
		if(tokenParams.length > 1) {
			String[] params = GTools.splitString(tokenParams[1], ",");
			String[] datas = new String[params.length + 1];
			datas[0] = tokenParams[0];
			// index 0 holds the command, parameters follow
			for(int i=0; i<params.length; i++) {
				datas[i + 1] = params[i];
			}
			return datas;
		}
		else {
			return tokenParams;
		}
	}
	
	
	/**
	 * Outcome text written by subclasses through setEnd.
	 */
	protected String result;
	protected GScript script;
	protected Data data;
	/**
	 * Top of the order tree, with no parent; subclasses fill it in init.
	 */
	protected SNode root;
	
	private boolean isAutoReset;
	
	public GEvent() {
		root = new SNode(null);
		isAutoReset = false;
	}
	
	static final String L_LEFT = "{", L_RIGHT = "}";
	static final String L_SET_RESULT = "setResult";
	
	
	static final String L_IF = "if", L_ELSE = "else", L_ENDIF = "endIf", L_IF_EX = "if_ex";
	static final String L_LOOP = "loop", L_ENDLOOP = "endLoop", L_BREAK = "break", L_LOOP_EX = "loop_ex";
	static final String L_SYNC = "sync", L_ENDSYNC = "endSync";
	static final String L_CALL = "call";
	static final String E_SET_INT = "setInt", E_SET_BOOL = "setBool", E_SET_STRING = "setString";
	
	public abstract int getStatus();
	public String getID() { return data.getHeader("eventID"); }
	public String getResult() { return result; }
	
	protected abstract void init(GScript script, Data data);
	protected abstract void run(Object sender);
	public abstract void reset();
	protected abstract void setStatus(int status);
	protected abstract void setEnd(SOrder order);
	
	protected boolean isAutoReset() { return isAutoReset; }
	public void setAutoReset(boolean isAutoReset) {
		this.isAutoReset = isAutoReset;
	}
	
	static class Data {
		private ObjectMap<String, String> header;
		private Array<String[]> order;
		
		/**
		 * Each entry named "script" is read as a list of order strings, and each string is split
		 * by splitOrder. Every other entry is kept in the header as text, which is where getID's
		 * "eventID" comes from.
		 */
		public Data(JsonValue data) {
			header = new ObjectMap<String, String>();
			order = new Array<String[]>();
			for (int i = 0; i < data.size; i++) {
				String name = data.get(i).name;
				if( name.equals("script") ) {
					JsonValue values = data.get(i);
					for(int j=0; j<values.size; j++) {
						this.order.add( splitOrder(values.getString(j)) );
					}
				}
				else {
					this.header.put(name, data.getString(i));
				}
			}
		}
		
		public String getHeader(String key) { return header.get(key); }
		public String[] getOrder(int line) { return order.get(line); }
		public int getOrderSize() { return order.size; }
		/**
		 * Returns a new outer array, but each row is the same String[] held in order, so editing a
		 * row changes this Data.
		 */
		public String[][] getOrders() {
			String[][] orders = new String[getOrderSize()][];
			for(int i=0; i<orders.length; i++) {
				orders[i] = getOrder(i);
			}
			return orders;
		}
	}
	
	static class SNode extends BaseOrder {
		/**
		 * Index of the child order being executed, set back to 0 by init.
		 */
		int curLine;
		int type;
		private Vector<BaseOrder> data;
		
		protected SNode(SNode parent) {
			super(parent, GEvent.STATUS_READY);
			data = new Vector<BaseOrder>();
		}
		
		public void addOrder(BaseOrder order) {
			data.add(order);
		}
		
		public void addOrder(int status, String[] data) {
			this.addOrder(new SOrder(this, status, data));
		}
		
		public BaseOrder getOrder(int line) { return data.get(line); }
		public int getSize() { return data.size(); }

		/**
		 * Resets this node and, recursively, every child order to STATUS_READY.
		 */
		public void init() {
			status = GEvent.STATUS_READY;
			curLine = 0;
			for(int i=0; i<data.size(); i++) {
				this.getOrder(i).init();
			}
		}
		
		public boolean isEmpty() { return data.isEmpty(); }
		/**
		 * Compares the exact class, so only plain SNode children count, not subclasses.
		 */
		public boolean isNode(int line) { return data.get(line).getClass() == SNode.class; }
		public int lastLine() { return data.size() - 1; }
	}
	
	abstract static class BaseOrder {
		SNode parent;
		
		int status;
		
		protected BaseOrder(SNode parent, int status) {
			this.parent = parent;
			this.status = status;
		}
		
		public abstract void init();
	}
	
	public static class SOrder extends BaseOrder {
		String[] order;
		
		protected SOrder(SNode parent, int status, String[] data) {
			super(parent, status);
			this.order = data;
		}
		
		/**
		 * Each getter shifts the index one past the command, so getInt(0) parses order[1]; an
		 * index past the last parameter throws ArrayIndexOutOfBoundsException.
		 */
		public boolean getBool(int index) { return GEvent.getBool(order[index + 1]); }
		public boolean getBoolEX(int i, int j) { return GEvent.getBoolEX(order[i + 1], order[j + 1]); }
		public String getCommand() { return order[0]; }
		public float getFloat(int index) { return GEvent.getFloat(order[index + 1]); }
		public int getInt(int index) { return GEvent.getInt(order[index + 1]); }
		public String getString(int index) { return GEvent.getString(order[index + 1]); }

		public void init() {
			this.status = GEvent.STATUS_READY;
		}

		@Override
		public String toString() {
			String data = "";
			// Every element is followed by a comma, so ["setInt", "a", "1"] prints as
			// "setInt,a,1,".
			for(int i=0; i<order.length; i++) { data += order[i] + ","; }
			return data;
		}
	}
}
