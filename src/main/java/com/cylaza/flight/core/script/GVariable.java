package com.cylaza.flight.core.script;

/**
 * Shared holder for script variables. Every get and set below goes to one define method; the
 * boolean flag is false for a read and true for a write.
 */
public abstract class GVariable {
	private static GVariable me;

	/**
	 * Returns null, after printing a warning, if no subclass has been constructed yet.
	 */
	public static GVariable getInstance() {
		if (me == null) {
			System.err.println("************ get variable instance is null **************");
		}
		return me;
	}

	/**
	 * Only the first instance constructed becomes the shared one. Later instances never replace
	 * it.
	 */
	protected GVariable() {
		if (me == null) {
			me = this;
		}
	}

	protected abstract int defineArray(String paramString, int paramInt1, int paramInt2, boolean paramBoolean);

	protected abstract boolean defineBool(String paramString, boolean paramBoolean1, boolean paramBoolean2);

	protected abstract boolean defineBoolEX(int paramInt, short[] paramArrayOfShort);

	protected abstract float defineFloat(String paramString, float paramFloat, boolean paramBoolean);

	protected abstract int defineInt(String paramString, int paramInt, boolean paramBoolean);

	protected abstract String defineString(String paramString1, String paramString2, boolean paramBoolean);

	int getArray(String paramString, int paramInt) {
		return defineArray(paramString, paramInt, 0, false);
	}

	boolean getBool(String paramString) {
		String str = paramString.trim();
		// Only the literal words true or false, in any letter case, are parsed directly. For
		// example, " TRUE " gives true. Any other text is trimmed and then looked up as a variable
		// name.
		if ((!str.toLowerCase().equals("true")) && (!str.toLowerCase().equals("false"))) return defineBool(str, false,
				false);

		return Boolean.parseBoolean(str);
	}

	boolean getBoolEx(int paramInt, short[] paramArrayOfShort) {
		return defineBoolEX(paramInt, paramArrayOfShort);
	}

	float getFloat(String paramString) {
		return defineFloat(paramString, 0.0F, false);
	}

	int getInt(String paramString) {
		return defineInt(paramString, 0, false);
	}

	String getString(String paramString) {
		return defineString(paramString, null, false);
	}

	void setArray(String paramString, int paramInt1, int paramInt2) {
		defineArray(paramString, paramInt1, paramInt2, true);
	}

	void setBool(String paramString, boolean paramBoolean) {
		defineBool(paramString, paramBoolean, true);
	}

	void setFloat(String paramString, float paramFloat) {
		defineFloat(paramString, paramFloat, true);
	}

	void setInt(String paramString, int paramInt) {
		defineInt(paramString, paramInt, true);
	}

	void setString(String paramString1, String paramString2) {
		defineString(paramString1, paramString2, true);
	}
}
