package com.myapp.sdkproxy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SdkConfig {
	public static Context appContext;
	private static EnvConfig envConfig;
	/**
	 * LinkedHashMap keeps insertion order, so the string that saveEnv stores lists keys in the
	 * order init puts them.
	 */
	private static Map<String, String> envMap = new LinkedHashMap<String, String>();
	public static String[] sdkVersions = { "", "", "2.0", "" };
	public static MobileOperator operator = MobileOperator.UNKN;

	private static boolean initialized = false;

	/**
	 * Keyed by the pay point id as a decimal string. getPayPoint and getPayPoints parse keys with
	 * Integer.parseInt, so a non-numeric key makes them throw NumberFormatException.
	 */
	private static Map<String, PayPoint> payPoints = new LinkedHashMap<String, PayPoint>();
	private static SimpleDateFormat timeFormat = null;

	private static byte[] decodeBytes(byte[] raw) {
		return xorBytes(raw);
	}

	/**
	 * XORs every byte with 0x0F, so applying it twice gives back the input. Null or empty input is
	 * returned as is, not copied.
	 */
	private static byte[] xorBytes(byte[] raw) {
		if (raw == null || raw.length == 0)
			return raw;
		int keyCode = 0xf;
		byte[] res = new byte[raw.length];
		for (int i = 0; i < raw.length; i++) {
			res[i] = (byte) (raw[i] ^ keyCode);
		}
		return res;
	}

	public static final String getEnvValue(String key) {
		return envMap.get(key);
	}

	public static String getOpenId() {
		return PreferenceStore.getInstance(appContext, "MYAPP_PREFS").getString("openid", "");
	}

	/**
	 * Returns one copy per distinct code, keeping the entry with the smallest numeric id. For
	 * example, ids "7" and "3" with the same code give one point with id 3. Array order follows
	 * HashMap iteration, not id order.
	 */
	public static PayPoint[] getPayPoints() {
		Map<String, PayPoint> tmpPoints = new HashMap<String, PayPoint>();
		Iterator<Entry<String, PayPoint>> iter = SdkConfig.payPoints.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, PayPoint> entry = iter.next();
			if (!tmpPoints.containsKey(entry.getValue().getCode())
					|| Integer.parseInt(entry.getKey()) < tmpPoints.get(entry.getValue().getCode()).getId()) {
				tmpPoints.put(entry.getValue().getCode(),
						new PayPoint(entry.getValue().getCode(), entry.getValue().getName(),
								entry.getValue().getPrice(), entry.getValue().getDesc()));
				tmpPoints.get(entry.getValue().getCode()).setId(Integer.parseInt(entry.getKey()));
			}
		}
		PayPoint[] paypoints = new PayPoint[tmpPoints.size()];
		int i = 0;
		Iterator<Entry<String, PayPoint>> iter2 = tmpPoints.entrySet().iterator();
		while (iter2.hasNext()) {
			Entry<String, PayPoint> entry = iter2.next();
			paypoints[i] = new PayPoint(entry.getValue().getCode(), entry.getValue().getName(),
					entry.getValue().getPrice(), entry.getValue().getDesc());
			// New objects are built here, so setId on a returned point does not change payPoints.
			paypoints[i++].setId(entry.getValue().getId());
		}
		return paypoints;
	}

	/**
	 * The formatter is created on the first call and reused after that.
	 */
	private static String currentTimestamp() {
		if (SdkConfig.timeFormat == null)
			SdkConfig.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
		return SdkConfig.timeFormat.format(new Date());
	}

	// Intentionally does nothing.
	private static void collectPhoneInfo(Context context) {
	}

	/**
	 * Builds the common report body from envMap. A key missing from envMap gives null, and
	 * JSONObject.put with null removes the key, so it is left out. A put failure is logged and the
	 * partly filled object is still returned.
	 */
	public static JSONObject buildReportJson() {
		JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("v", 190311);
			// Each report gets a new 32-character hex id: a random UUID with its dashes removed.
			rootJson.put("id", UUID.randomUUID().toString().replace("-", ""));
			rootJson.put("appid", SdkConfig.getEnvValue("appid"));
			rootJson.put("chid", SdkConfig.getEnvValue("chid"));
			rootJson.put("imsi", SdkConfig.getEnvValue("imsi"));
			rootJson.put("imei", SdkConfig.getEnvValue("imei"));
			// The report key "iccid" is read from the env key "simsn".
			rootJson.put("iccid", SdkConfig.getEnvValue("simsn"));
			rootJson.put("mobile", SdkConfig.getEnvValue("mobile"));
			rootJson.put("operator", SdkConfig.operator.name());
			rootJson.put("operator_name", SdkConfig.operator.getDisplayName());
			rootJson.put("mac", SdkConfig.getEnvValue("mac"));
			rootJson.put("nettype", SdkConfig.getEnvValue("nettype"));
			rootJson.put("program_id", SdkConfig.getEnvValue("program_id"));
			rootJson.put("package_id", SdkConfig.getEnvValue("package_id"));
			rootJson.put("package_name", SdkConfig.getEnvValue("package"));
			rootJson.put("version_code", SdkConfig.getEnvValue("versionCode"));
			rootJson.put("version_name", SdkConfig.getEnvValue("versionName"));
			rootJson.put("location", SdkConfig.getEnvValue("location"));
			rootJson.put("size", SdkConfig.getEnvValue("size"));
			rootJson.put("md5", SdkConfig.getEnvValue("md5"));
			rootJson.put("sign", SdkConfig.getEnvValue("sign"));

			JSONObject androidJson = new JSONObject();
			androidJson.put("android_id", SdkConfig.getEnvValue("android_id"));
			androidJson.put("model", SdkConfig.getEnvValue("build.model"));
			androidJson.put("sdk_int", SdkConfig.getEnvValue("build.version.sdk_int"));
			androidJson.put("sdk", SdkConfig.getEnvValue("build.version.sdk"));
			androidJson.put("release", SdkConfig.getEnvValue("build.version.release"));
			androidJson.put("manufacturer", SdkConfig.getEnvValue("build.manufacturer"));
			androidJson.put("brand", SdkConfig.getEnvValue("build.brand"));
			androidJson.put("board", SdkConfig.getEnvValue("build.board"));
			androidJson.put("product", SdkConfig.getEnvValue("build.product"));
			androidJson.put("device", SdkConfig.getEnvValue("build.device"));
			rootJson.put("android", androidJson);

			rootJson.put("timestamp", currentTimestamp());

		} catch (Exception ex) {
			AppLogger.logThrowable(ex);
		}
		return rootJson;
	}

	public static enum MobileOperator {

		CMCC("中国移动"), UNICOM("中国联通"), TELECOM("中国电信"), UNKN("未知运营商");

		private final String displayName;

		MobileOperator(String name) {
			displayName = name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getIdentifier() {
			return name();
		}
	}

	public static SettingItem createOrder(String paypoint) {
		return new SettingItem("", "", 0, "");
	}

	/**
	 * Returns a copy whose id is the parsed key, or null when the key is unknown.
	 */
	public static PayPoint getPayPoint(String poi) {
		if (!SdkConfig.payPoints.containsKey(poi)) {
			return null;
		}
		PayPoint pp = SdkConfig.payPoints.get(poi);
		PayPoint result = new PayPoint(pp.getCode(), pp.getName(), pp.getPrice(), pp.getDesc());
		result.setId(Integer.parseInt(poi));
		return result;
	}

	public static final Map<String, String> getEnvMap() {
		return envMap;
	}

	/**
	 * appContext is replaced on every call; everything after the flag check runs only once.
	 * loadEnvFile must set envConfig before its values are copied, and saveEnv runs last so the
	 * stored snapshot holds every key. An exception thrown before the end leaves initialized
	 * false, so a later call runs again.
	 */
	public static void init(Context context) {
		appContext = context;
		if (initialized)
			return;
		loadEnvFile(context);
		// If the asset could not be read, an empty EnvConfig is used so the getValue calls below
		// still have an object.
		if (SdkConfig.envConfig == null)
			SdkConfig.envConfig = new EnvConfig("");

		envMap.put("appid", SdkConfig.envConfig.getValue(".", "appid"));
		envMap.put("chid", SdkConfig.envConfig.getValue(".", "chid"));
		envMap.put("program_id", SdkConfig.envConfig.getValue(".", "program_id"));
		envMap.put("package_id", SdkConfig.envConfig.getValue(".", "package_id"));

		loadPayPoints(context);

		envMap.put("imei", "");
		envMap.put("imsi", "");
		envMap.put("simsn", "");
		envMap.put("mobile", "");
		envMap.put("operator", "");
		envMap.put("mac", "");
		envMap.put("nettype", "");

		envMap.put("android_id", getOrCreateAndroidId());
		envMap.put("build.model", Build.MODEL);
		envMap.put("build.version.release", Build.VERSION.RELEASE);
		envMap.put("build.version.sdk_int", Build.VERSION.SDK_INT + "");
		envMap.put("build.version.sdk", Build.VERSION.SDK + "");
		envMap.put("build.manufacturer", Build.MANUFACTURER);
		envMap.put("build.brand", Build.BRAND);
		envMap.put("build.board", Build.BOARD);
		envMap.put("build.product", Build.PRODUCT);
		envMap.put("build.device", Build.DEVICE);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int h_pixels = wm.getDefaultDisplay().getWidth();
		int v_pixels = wm.getDefaultDisplay().getHeight();
		// Stored as width "X" height in pixels, for example "1080X1920".
		envMap.put("display", h_pixels + "X" + v_pixels);

		// A failure here skips the remaining keys in this block, and reports then carry null for
		// them.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			envMap.put("app_name", SdkConfig.getAppName(context));
			envMap.put("package", pinfo.applicationInfo.packageName);
			envMap.put("versionCode", pinfo.versionCode + "");
			envMap.put("versionName", pinfo.versionName);
			envMap.put("location", "");
			// Size in bytes of the installed APK at sourceDir.
			envMap.put("size", new File(context.getApplicationInfo().sourceDir).length() + "");
			envMap.put("md5", "");
			envMap.put("appflag", (context.getApplicationInfo().flags) + "");
			envMap.put("sign", getAppSignature(context));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		envMap.put("version", "2.01");

		PrivacyChecker checker = PrivacyChecker.getInstance(appContext);
		if (checker.isPrivacyAgreed()) {
			collectPhoneInfo(appContext);
		}

		saveEnv();
		SdkConfig.initialized = true;
	}

	/**
	 * Reads the whole asset. A read or decode error is logged and leaves envConfig unchanged.
	 */
	private static void loadEnvFile(Context context) {
		try {
			InputStream is = context.getAssets().open("myapp/myapp_info");
			if (is == null) {
				AppLogger.logWithTag("Env", "myapp_info file not found!");
				return;
			}

			InputStreamReader r = new InputStreamReader(is);
			StringBuffer sb = new StringBuffer();
			char[] buf = new char[1024];
			int len = 0;
			while ((len = r.read(buf)) > 0) {
				sb.append(buf, 0, len);
			}
			r.close();
			String rawString = sb.toString();
			String envString;
			// Plain config starts with "[.]", otherwise it is Base64 of the XOR-encoded text
			if (rawString.startsWith("[.]")) {
				envString = rawString;
			} else {
				envString = new String(decodeBytes(Base64.decode(rawString, Base64.NO_WRAP)));
			}
			envConfig = new EnvConfig(envString);
		} catch (Exception ex) {
			AppLogger.logThrowable(ex);
		}
	}

	/**
	 * DataInputStream reads big-endian: a short version (anything but 21 loads nothing), then a
	 * short count. Each entry holds key, code and name as short-length-prefixed byte strings, then
	 * an int price, then desc. Each string goes through Endpoints.xorDecrypt and is read as UTF-8.
	 * A read error stops the loop, but entries already read are kept.
	 */
	private static void loadPayPoints(Context context) {
		// Cleared first, so entries from an earlier call never mix with a new load.
		payPoints.clear();
		try {
			InputStream is = context.getAssets().open("myapp/myapp_pay");
			if (is == null) {
				AppLogger.logWithTag("Env", "myapp_pay file not found!");
				return;
			}
			DataInputStream dis = new DataInputStream(is);
			int version = dis.readShort();
			if (version != 21)
				return;
			int count = dis.readShort();
			for (int i = 0; i < count; i++) {
				byte[] keyBytes = new byte[dis.readShort()];
				dis.read(keyBytes);
				String key = new String(Endpoints.xorDecrypt(keyBytes), "UTF-8");
				byte[] codeBytes = new byte[dis.readShort()];
				dis.read(codeBytes);
				String code = new String(Endpoints.xorDecrypt(codeBytes), "UTF-8");
				byte[] nameBytes = new byte[dis.readShort()];
				dis.read(nameBytes);
				String name = new String(Endpoints.xorDecrypt(nameBytes), "UTF-8");
				int price = dis.readInt();
				byte[] descBytes = new byte[dis.readShort()];
				dis.read(descBytes);
				String descrip = new String(Endpoints.xorDecrypt(descBytes), "UTF-8");
				payPoints.put(key, new PayPoint(code, name, price, descrip));
			}
		} catch (Exception ex) {
			AppLogger.logThrowable(ex);
		}
	}

	private static void saveEnv() {
		PreferenceStore ps = PreferenceStore.getInstance(appContext, "MYAPP_PREFS");
		// The snapshot is Map.toString() text such as "{appid=..., chid=...}", not JSON.
		ps.putString("env", envMap.toString());
		ps.reset();

	}

	/**
	 * A random 32-hex UUID stored under "_android_id". It is reused while that value is non-empty
	 * and is unrelated to Settings.Secure.ANDROID_ID.
	 */
	private static String getOrCreateAndroidId() {
		String androidId = PreferenceStore.getInstance(appContext, "MYAPP_PREFS").getString("_android_id", "");
		if (TextUtils.isEmpty(androidId)) {
			androidId = UUID.randomUUID().toString().replace("-", "");
			PreferenceStore.getInstance(appContext, "MYAPP_PREFS").putString("_android_id", androidId);
		}
		return androidId;

	}

	public static final EnvConfig getEnvConfig() {
		return envConfig;
	}

	/**
	 * 获取app签名
	 */
	private static String getAppSignature(Context context) {
		try {
			PackageInfo pis = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);

			Signature[] signs = pis.signatures;
			// Only the first signer certificate is hashed. With no signatures, or on error, the
			// result is an empty string.
			if (signs != null && signs.length > 0)
				return SignatureHasher.hash(signs[0].toByteArray());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static void setOpenId(String id) {
		PreferenceStore ps = PreferenceStore.getInstance(appContext, "MYAPP_PREFS");
		ps.putString("openid", id);
		ps.reset();

	}

	public static void setUnionId(String id) {
		PreferenceStore ps = PreferenceStore.getInstance(appContext, "MYAPP_PREFS");
		ps.putString("unionid", id);
		ps.reset();

	}

	/**
	 * get the icon of application
	 */
	public static synchronized int getAppIcon(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			return pinfo.applicationInfo.icon;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * get the friendly name of application
	 */
	public static synchronized String getAppName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			// labelRes is 0 when the label is a plain string rather than a resource; getString(0)
			// then throws, and "" is returned.
			return context.getResources().getString(pinfo.applicationInfo.labelRes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Context.checkSelfPermission needs API 23, and appContext must already be set by init.
		if (SdkConfig.appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			collectPhoneInfo(appContext);
	}

	public static void initPrivacy(Activity activity) {
		PrivacyChecker checker = PrivacyChecker.getInstance(activity);
		if (checker.isPrivacyAgreed()) {
			collectPhoneInfo(activity);
		}
	}
}
