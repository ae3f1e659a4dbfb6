/*
 * Gives script code typed access to named variables through one shared instance. Each getter or
 * setter forwards to an abstract define method with a write flag, false for reads and true for
 * writes, and a subclass supplies the storage. The first subclass constructed becomes the shared
 * instance.
 */
package com.cylaza.flight.core.script;

public abstract class GVariable {
	/**
	 * Set once by the first constructor call. Later instances never replace it, and getInstance
	 * returns null until one exists.
	 */
	private static GVariable me;

	public static GVariable getInstance() {
		if (me == null) {
			System.err.println("************ get variable instance is null **************");
		}
		return me;
	}

	protected GVariable() {
		if (me == null) {
			me = this;
		}
	}

	protected abstract int defineArray(String name, int index, int value, boolean write);

	protected abstract boolean defineBool(String name, boolean value, boolean write);

	protected abstract boolean defineBoolEX(int index, short[] params);

	protected abstract float defineFloat(String name, float value, boolean write);

	protected abstract int defineInt(String name, int value, boolean write);

	protected abstract String defineString(String name, String value, boolean write);

	int getArray(String name, int index) {
		return defineArray(name, index, 0, false);
	}

	boolean getBool(String name) {
		// A trimmed literal such as " TRUE " parses directly to true, since parseBoolean ignores
		// case; any other text is looked up as a variable name.
		String str = name.trim();
		if ((!str.toLowerCase().equals("true")) && (!str.toLowerCase().equals("false"))) return defineBool(str, false,
				false);

		return Boolean.parseBoolean(str);
	}

	boolean getBoolEx(int index, short[] params) {
		return defineBoolEX(index, params);
	}

	float getFloat(String name) {
		return defineFloat(name, 0.0F, false);
	}

	int getInt(String name) {
		return defineInt(name, 0, false);
	}

	String getString(String name) {
		return defineString(name, null, false);
	}

	void setArray(String name, int index, int value) {
		defineArray(name, index, value, true);
	}

	void setBool(String name, boolean value) {
		defineBool(name, value, true);
	}

	void setFloat(String name, float value) {
		defineFloat(name, value, true);
	}

	void setInt(String name, int value) {
		defineInt(name, value, true);
	}

	void setString(String name, String value) {
		defineString(name, value, true);
	}
}
