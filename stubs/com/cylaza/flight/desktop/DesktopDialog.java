/*
 * Stand-in for the Android host's platform services (NoticeDilog and the SDKs behind it) on the desktop:
 * about, help and toasts print; exit quits; login answers as a local guest; ads show nothing; purchases
 * answer unpaid; music is enabled. Used by DesktopLauncher and the headless game tests.
 */
package com.cylaza.flight.desktop;

import com.badlogic.gdx.Gdx;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.gameLogic.scene.DialogIntereface;

public class DesktopDialog implements DialogIntereface {
	public void about() { System.out.println("about"); }
	public void help() { System.out.println("help"); }
	public void moreGame() { }
	public void exit() { Gdx.app.exit(); }

	public void login(Callback callback) {
		GMain.openid = "guest";
		callback.success();
	}

	public void vibrator(long[] pattern, int loopCount) { }
	public void checkPay() { }

	public void sendMessage(int msg, int data) {
		GMessage.setPayIndex(msg);
		GMessage.fail();
	}

	public void getEventCount(String key) { }
	public void openHelp() { System.out.println("help"); }
	public void openPrivacy() { System.out.println("privacy"); }
	public void loadBannerAd(int postion) { }
	public void showBannerAd(int postion) { }
	public void hideBannerAd() { }
	public void checkGift() { }
	public void loadInterstitialAd() { }
	public void showInterstitialAd() { }
	public boolean isMusicEnable() { return true; }
	public void showChannelGift() { }
	public void exchange() { }
	public void getToast(String msg, int duration) { System.out.println("toast: " + msg); }
	public void loadRewardVideoAd() { }
	public boolean isRewardVideoAdLoaded() { return false; }
	public void showRewardVideoAd(Callback callback) { callback.cancel(); }
	public void showCADPA() { }
	public void updateUserData(String data) { }
}
