package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.ext.IExtension;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Finds IExtension implementations on the first init and forwards each lifecycle, pay and ad
 * callback to them in discovery order. Callbacks are not wrapped: an exception from one extension
 * stops delivery to the rest and reaches the caller.
 */
public abstract class ExtensionManager {
	private static List<IExtension> extensions = new ArrayList<IExtension>();

	private static boolean initialized = false;

	// Scans all loaded dex files for IExtension implementations in the known packages
	private static List<IExtension> loadExtensions() {
		List<IExtension> list = new ArrayList<IExtension>();
		List<DexFile> dexfiles = new ArrayList<DexFile>();

		try {

			// The context class loader must be a BaseDexClassLoader; otherwise the cast throws,
			// the exception is caught below, and the result is empty.
			BaseDexClassLoader loader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();

			Class<?> baseDexClz = loader.getClass();
			// pathList is looked up on the direct superclass of the loader's class. pathList,
			// dexElements and dexFile are private framework fields; if any is missing or
			// inaccessible, the scan returns an empty list.
			Field pathListField = baseDexClz.getSuperclass().getDeclaredField("pathList");
			pathListField.setAccessible(true);
			Object pathListObj = pathListField.get(loader);
			Class<?> pathListClz = pathListObj.getClass();
			Field dexElementsField = pathListClz.getDeclaredField("dexElements");
			dexElementsField.setAccessible(true);
			Object dexElementsObj = dexElementsField.get(pathListObj);
			int dexCount = Array.getLength(dexElementsObj);
			Field dexField = null;
			for (int i = 0; i < dexCount; i++) {
				Object eleObj = Array.get(dexElementsObj, i);
				if (dexField == null) {
					// Looked up once, on the first element, and reused for all the others.
					dexField = eleObj.getClass().getDeclaredField("dexFile");
					dexField.setAccessible(true);
				}
				DexFile dex = (DexFile) dexField.get(eleObj);
				if (dex != null) {
					dexfiles.add(dex);
				}
			}

			for (DexFile df : dexfiles) {
				Enumeration<String> es = df.entries();
				while (es.hasMoreElements()) {
					String name = es.nextElement();
					try {
						// Only names under these two prefixes are considered. Class.forName
						// initializes each match, and each match needs a public no-arg
						// constructor. A match that throws an Exception is skipped and the scan
						// goes on.
						if (name.startsWith("c`om`.my`a`pp`.su`p`por`t.sd`k.e`x`t".replace("`", "")) || name
							.startsWith("co`m.om`e`g".replace("`", ""))) {
							// The interface itself is excluded because it cannot be instantiated.
							if (!name.equals(IExtension.class.getName())
								&& IExtension.class.isAssignableFrom(Class.forName(name))) {
								IExtension intf = (IExtension) Class.forName(name).newInstance();
								list.add(intf);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static void initExtensions(Context context) {
		if (initialized)
			return;
		// Set before loading, so a failed or empty scan is never retried.
		initialized = true;
		extensions.clear();
		try {
			List<IExtension> list = loadExtensions();
			for (IExtension i : list) {
				// init runs before add, so an extension whose init throws is not kept, and the
				// loop ends there, skipping all later ones.
				i.init(context);
				extensions.add(i);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void notifyInit(Activity activity, String params) {
		for (IExtension i : extensions) {
			i.init(activity, params);
		}
	}

	public static void notifyLogin(Activity activity, String params) {
		for (IExtension i : extensions) {
			i.onLogin(activity, params);
		}
	}

	public static void notifyLogEvent(String event, String params) {
		for (IExtension i : extensions) {
			i.logEvent(event, params);
		}
	}

	public static void notifyActive(Activity activity) {
		for (IExtension i : extensions) {
			i.onActive(activity);
		}
	}

	public static void notifyCreate(Activity activity) {
		for (IExtension i : extensions) {
			i.onCreate(activity);
		}
	}

	public static void notifyActivityResult(int requestCode, int resultCode, Intent data) {
		for (IExtension i : extensions) {
			i.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void notifyNewIntent(Intent intent) {
		for (IExtension i : extensions) {
			i.onNewIntent(intent);
		}
	}

	public static void notifyPay(Activity activity, String payId, PayOrder order) {
		for (IExtension i : extensions) {

			i.onPay(activity, payId, order);
		}
	}

	public static void notifyPayResult(Activity activity, String payId, PayOrder order, int code, String msg) {
		for (IExtension i : extensions) {
			i.onPayResult(activity, payId, order, code, msg);
		}
	}

	public static void notifyRestart() {
		for (IExtension i : extensions) {
			i.onRestart();
		}
	}

	public static void notifyAgreePrivacy(Activity activity) {
		for (IExtension i : extensions) {
			i.onAgreePrivacy(activity);
		}
	}

	public static void notifyExit(Activity activity) {
		for (IExtension i : extensions) {
			i.onExit(activity);
		}
	}

	public static void notifyStop() {
		for (IExtension i : extensions) {
			i.onStop();
		}
	}

	public static void notifyPause(Activity activity) {
		for (IExtension i : extensions) {
			i.onPause(activity);
		}
	}

	public static void notifyResume(Activity activity) {
		for (IExtension i : extensions) {
			i.onResume(activity);
		}
	}

	public static void notifyStart() {
		for (IExtension i : extensions) {
			i.onStart();
		}
	}

	public static void notifyDestroy() {
		for (IExtension i : extensions) {
			i.onDestroy();
		}
	}

	public static void notifyRewardVideoAdClosed() {
		for (IExtension i : extensions) {
			i.onRewardVideoAdClosed();
		}
	}

	public static void notifyRewardVideoAdOpened() {
		for (IExtension i : extensions) {
			i.onRewardVideoAdOpened();
		}
	}

	public static void notifyBannerAdClosed() {
		for (IExtension i : extensions) {
			i.onBannerAdClosed();
		}
	}

	public static void notifyBannerAdOpened() {
		for (IExtension i : extensions) {
			i.onBannerAdOpened();
		}
	}

	public static void notifyBannerAdClicked() {
		for (IExtension i : extensions) {
			i.onBannerAdClicked();
		}
	}

	public static void notifyFullScreenAdClosed() {
		for (IExtension i : extensions) {
			i.onFullScreenAdClosed();
		}
	}

	public static void notifyFullScreenAdOpened() {
		for (IExtension i : extensions) {
			i.onFullScreenAdOpened();
		}
	}

	public static void notifyFullScreenAdClicked() {
		for (IExtension i : extensions) {
			i.onFullScreenAdClicked();
		}
	}

	public static void notifyInterstitialAdClosed() {
		for (IExtension i : extensions) {
			i.onInterstitialAdClosed();
		}
	}

	public static void notifyInterstitialAdOpened() {
		for (IExtension i : extensions) {
			i.onInterstitialAdOpened();
		}
	}

	public static void notifyInterstitialAdClicked() {
		for (IExtension i : extensions) {
			i.onInterstitialAdClicked();
		}
	}
}
