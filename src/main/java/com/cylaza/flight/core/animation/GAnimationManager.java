/*
 * Keeps a static, shared registry of animation samples read from one JSON file per package, keyed
 * as package@animation. load reads each animation's size, origin, init script and frames. Each
 * frame holds a delay, a script split into orders and a list of element records, and the finished
 * sample goes into the table. unload removes a package's samples, its loaded atlases and the
 * package asset. Two script parsers are also held here for other code to fetch. Every method works
 * on the same static maps, so loading and unloading a package affect all callers.
 */
package com.cylaza.flight.core.animation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.core.action.GActionScript;
import com.cylaza.flight.core.util.GAssetsManager;
import com.cylaza.flight.core.util.GLogger;
import com.cylaza.flight.core.util.GRes;
import com.cylaza.flight.core.util.GTools;

import java.util.Iterator;

public class GAnimationManager {
	public static final int RES_TYPE_IMAGE = 0;
	public static final int RES_TYPE_GIF = 1;
	public static final int RES_TYPE_MGROUP = 2;

	public static interface GAnimationCompleteListener {
		void complete(Actor actor);
	}

	public static interface GAnimationResListener {
		/* 改变元素dir */
		String changeResDir(String name, String dir);
	}

	public static interface GAnimationScriptParser {
		void parse(Actor actor, String[][] orders);
	}

	/**
	 * One element's state in one frame: resource location and type, transform, colour value and
	 * its own raw script lines.
	 */
	public static class GElementData {

		public int argb;
		public short curFrame;
		public float h;
		public String name;
		public float originX;
		public float originY;
		public String res_dir;
		public String res_name;
		public byte res_type;
		public float rotation;
		public float scaleX;
		public float scaleY;
		public String[] script;
		public byte transMode;
		public float w;
		public float x;
		public float y;

		/**
		 * Passing null leaves every field at its default. Otherwise each field is copied, and the
		 * script array is shared rather than duplicated.
		 */
		public GElementData(GElementData update) {
			super();
			// Copy from the given element, if any
			if (update != null) {
				this.argb = update.argb;
				this.curFrame = update.curFrame;
				this.h = update.h;
				this.name = update.name;
				this.originX = update.originX;
				this.originY = update.originY;
				this.res_dir = update.res_dir;
				this.res_name = update.res_name;
				this.res_type = update.res_type;
				this.rotation = update.rotation;
				this.scaleX = update.scaleX;
				this.scaleY = update.scaleY;
				this.script = update.script;
				this.transMode = update.transMode;
				this.w = update.w;
				this.x = update.x;
				this.y = update.y;
			}
		}

	}

	/**
	 * delay counts ticks, not seconds. GAnimationPlayer repeats the frame once per tick and writes
	 * its number negated when the delay is negative.
	 */
	public static class GFrameData {
		public int delay;

		public String[][] script;

		public GFrameData(int delay, String[][] script) {
			super();
			this.delay = delay;
			this.script = script;
		}

	}

	/**
	 * elementDatas is indexed first by frame and then by element, in step with frameDatas.
	 * initScript and each frame's script are null when the JSON script was empty (see toOrders).
	 */
	public static class GAnimationSample {

		GElementData[][] elementDatas;
		GFrameData[] frameDatas;
		float height;
		String[][] initScript;
		String name;
		float originX;
		float originY;
		String packageName;
		float width;

		public GAnimationSample(String packageName, String name, float originX, float originY, float width, float height, String[][] initScript,
				GFrameData[] frameDatas, GElementData[][] elementDatas) {
			super();
			this.elementDatas = elementDatas;
			this.frameDatas = frameDatas;
			this.height = height;
			this.initScript = initScript;
			this.name = name;
			this.originX = originX;
			this.originY = originY;
			this.packageName = packageName;
			this.width = width;
		}
	}

	private static GAnimationScriptParser initParser;

	private static GAnimationScriptParser frameParser;

	/**
	 * sampleTable is keyed by createAnimationKey. animationResTable maps a package name to the
	 * resource names that unload releases.
	 */
	private static ObjectMap<String, GAnimationSample> sampleTable = new ObjectMap<String, GAnimationSample>();
	private static ObjectMap<String, Array<String>> animationResTable = new ObjectMap<String, Array<String>>();

	/**
	 * Only the samples are cleared; the per-package resource lists remain.
	 */
	public static void clear() {
		sampleTable.clear();
	}

	/**
	 * For example ("ui", "boom") gives "ui@boom". unload relies on the "@" separator to find a
	 * package's keys.
	 */
	protected static String createAnimationKey(String packageName, String name) {
		return packageName + "@" + name;
	}

	public static GAnimationScriptParser getAnimationInitParser() {
		return initParser;
	}

	/**
	 * The keys come back in package@animation form, in the map's iteration order, which is not
	 * insertion order.
	 */
	public static String[] getAnimationList() {
		return sampleTable.keys().toArray().toArray(String.class);
	}

	/**
	 * Scans every sample and returns bare animation names, without the package prefix.
	 */
	public static Array<String> getAnimationPackList(String packName) {
		Array<String> array = new Array<String>();
		for (GAnimationSample sample : sampleTable.values()) {
			if (sample.packageName.equals(packName)) {
				array.add(sample.name);
			}
		}
		return array;
	}

	public static GAnimationScriptParser getFrameParser() {
		return frameParser;
	}

	/**
	 * Returns null for a package that load never stored.
	 */
	public static Array<String> getResTable(String packName) {
		return animationResTable.get(packName);
	}

	protected static GAnimationSample getSample(String key) {
		return sampleTable.get(key);
	}

	/**
	 * Gives the same result as getSample: the sample, or null when the key is absent.
	 */
	protected static GAnimationSample getSampleAnimation(String key) {
		GAnimationSample sample = getSample(key);

		if (sample == null) {

			return null;

		}
		return sample;
	}

	public static boolean isAnimationSampleExist(String key) {
		return sampleTable.containsKey(key);
	}

	/**
	 * A linear scan over all samples. load uses it to skip a package that already has at least one
	 * sample.
	 */
	public static boolean isExist(String packName) {
		for (GAnimationSample sample : sampleTable.values()) {
			if (sample.packageName.equals(packName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the whole package file the first time the package is seen. A repeated call returns at
	 * once.
	 */
	public static void load(String packName) {

		if (isExist(packName)) {
			return;
		}

		JsonValue root = new JsonReader().parse(GRes.openFileHandle(GRes.getAnimationPath(packName) + ".json"));
		int animCount = root.size;

		for (int i = 0; i < animCount; i++) {
			JsonValue animation = root.get(i);

			String animationName = animation.getString("name");
			if (!isAnimationSampleExist(animationName)) {
				float originX = animation.getFloat("originX");
				float originY = animation.getFloat("originY");
				float w = animation.getFloat("w");
				float h = animation.getFloat("h");
				// 初始化脚本
				String[] initScript = GTools.jsonValueToStringArray(animation.get("script"));
				// 帧
				JsonValue frames = animation.get("frames");
				// Both arrays are sized by the frame count, so frameDatas[i] and elementDatas[i]
				// describe the same frame.
				int frameCount = frames.size;
				GFrameData[] frameDatas = new GFrameData[frameCount];
				GElementData[][] elementDatas = new GElementData[frameCount][];

				for (int index = 0; index < frameCount; index++) {
					// 帧
					JsonValue frameJsonValue = frames.get(index);
					// 帧间隔
					float frameDelay = frameJsonValue.getFloat("delay");

					// 解析元素
					JsonValue elements = frameJsonValue.get("elements");
					int elementCount = elements.size;
					elementDatas[index] = new GElementData[elementCount];

					for (int elementIndex = 0; elementIndex < elementCount; elementIndex++) {
						JsonValue elementJsonValue = elements.get(elementIndex);
						GElementData element = parseElementData(packName, elementJsonValue);

						elementDatas[index][elementIndex] = element;
					}

					String[] frameScript = GTools.jsonValueToStringArray(frameJsonValue.get("script"));

					// The delay is read as a float and truncated toward zero, so 2.9 becomes 2 and
					// -1.5 becomes -1.
					frameDatas[index] = new GFrameData((int) frameDelay, toOrders(frameScript));
				}
				GAnimationSample sample = new GAnimationSample(packName, animationName, originX, originY, w, h, toOrders(initScript), frameDatas,
						elementDatas);
				sampleTable.put(createAnimationKey(packName, animationName), sample);
				// Each stored animation puts a new empty list for the package, replacing any list
				// stored before.
				animationResTable.put(packName, new Array<String>());
			}
		}
	}

	/**
	 * res_dir receives the package name. Elements of type RES_TYPE_MGROUP use it as their
	 * directory instead of the JSON value, while other types keep the JSON value.
	 */
	private static GElementData parseElementData(String res_dir, JsonValue elementJsonValue) {
		GElementData element = new GElementData(null);
		element.res_dir = elementJsonValue.getString("res_dir");
		element.res_name = elementJsonValue.getString("res_name");
		// res_type and transMode are narrowed to byte and curFrame to short, so JSON values
		// outside those ranges wrap around.
		element.res_type = (byte) elementJsonValue.getInt("res_type");
		if (element.res_type == RES_TYPE_MGROUP) {
			element.res_dir = res_dir;
		}
		element.name = elementJsonValue.getString("name");
		element.curFrame = (short) elementJsonValue.getInt("curFrame");
		element.x = elementJsonValue.getFloat("x");
		element.y = elementJsonValue.getFloat("y");
		element.w = elementJsonValue.getFloat("w");
		element.h = elementJsonValue.getFloat("h");
		element.originX = elementJsonValue.getFloat("originX");
		element.originY = elementJsonValue.getFloat("originY");
		element.scaleX = elementJsonValue.getFloat("scaleX");
		element.scaleY = elementJsonValue.getFloat("scaleY");
		element.rotation = elementJsonValue.getFloat("rotation");
		element.transMode = (byte) elementJsonValue.getInt("transMode");
		element.argb = elementJsonValue.getInt("argb");
		// Element scripts are kept as raw lines, unlike frame and init scripts, which are split
		// into orders.
		element.script = GTools.jsonValueToStringArray(elementJsonValue.get("script"));
		return element;
	}

	public static void setAnimationInitParser(GAnimationScriptParser parser) {
		initParser = parser;
	}

	public static void setFrameParser(GAnimationScriptParser parser) {
		frameParser = parser;
	}

	/**
	 * A null or empty script gives null, not an empty array, so callers of the order arrays must
	 * check for null. Lines that splitOrder turns into null are dropped, so the result can be
	 * shorter than the script, or empty.
	 */
	private static String[][] toOrders(String[] script) {
		if (script == null || script.length == 0) {
			return null;
		}
		Array<String[]> array = new Array<String[]>();
		for (int i = 0; i < script.length; i++) {
			String[] order = GActionScript.splitOrder(script[i]);
			if (order != null) {
				array.add(order);
			}
		}
		return array.toArray(String[].class);
	}

	/**
	 * Removes every sample of the package (keys "packName@..."). It then unloads each ".pack" atlas
	 * of the package's resource list that is still loaded, and finally the package asset itself.
	 */
	public static void unload(String packName) {

		// Matching on packName plus "@" stops "ui" from removing "ui2@x". Keys are removed through
		// the iterator, so the map is not changed behind the loop.
		for (Iterator<String> keys = sampleTable.keys().iterator(); keys.hasNext();) {
			String key = keys.next();
			if (key != null && key.startsWith(packName + "@")) {
				keys.remove();
			}
		}
		Array<String> resNames = getResTable(packName);

		// resNames is null for a package with no stored list, and the null check then skips the
		// loop.
		for (int i = 0; resNames != null && i < resNames.size; i++) {
			String resName = resNames.get(i);
			// Only atlases that the asset manager reports as loaded are unloaded, but the log line
			// runs for every name.
			if (GAssetsManager.isLoaded(GRes.getTextureAtlasPath(resName + ".pack"))) {
				GAssetsManager.unloadTextureAtlas(resName + ".pack");
			}
			GLogger.i("GAnimationManager", "animation unload texture _____________ " + resName + ".pack");
		}
		GLogger.i("GAnimationManager", "animation unload _____________ " + GRes.getAnimationPath(packName));
		if (GAssetsManager.isLoaded(packName)) {
			GAssetsManager.unload(packName);
		}
	}

	/**
	 * Builds the package@animation key itself, so callers can pass the two names separately.
	 */
	protected static GAnimationSample getSample(String packName, String animName) {
		return sampleTable.get(createAnimationKey(packName, animName));
	}

}
