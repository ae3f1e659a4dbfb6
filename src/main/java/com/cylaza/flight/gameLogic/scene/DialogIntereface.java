/*
 * Declares the calls the game makes to the host platform: info dialogs, login, vibration, payment
 * and gift checks, messages, toasts, and banner, interstitial and reward video ads. Results of
 * login and reward videos come back through the nested Callback.
 */
package com.cylaza.flight.gameLogic.scene;

public interface DialogIntereface {
	/**关于*/
	public void about();
	/**帮助*/
	public void help();
	/**点个赞*/
	public void moreGame();
	/**退出*/
	public void exit();
	
	/**登录，统计玩家是否之前就登录了。没登陆就登录，登录了就返回*/
	public void login(Callback callback);
	
	/**震动*/
	public void vibrator(long[] pattern, int loopCount);
	
	/**授权*/
	public void checkPay();
	
	/**发送消息*/
	public void sendMessage(int msg, int data);

	/**统计信息*/
	public void getEventCount(String key);

	/**开启帮助*/
	public void openHelp();

	/**开启隐私声明*/
	public void openPrivacy();
	//广告方法包括：banner、横幅或条幅、插页、喵币奖励
	public void loadBannerAd(int position);
	public void showBannerAd(int position);
	public void hideBannerAd();
	
	public void checkGift();

	public void loadInterstitialAd();
	public void showInterstitialAd();

	public boolean isMusicEnable();
	
	public void showChannelGift();

	public void exchange();
	
	public void getToast(String msg, int duration);

	public void loadRewardVideoAd();

	/**
	 * Lets callers check for a loaded video before calling showRewardVideoAd.
	 */
	public boolean isRewardVideoAdLoaded();
	
	public void showRewardVideoAd(final Callback callback);

	public void showCADPA();

	void updateUserData(String data);
	
	public interface Callback{
		public void success();
		
		public void cancel();
		
		public void failure(int code, String msg);
	}
}
