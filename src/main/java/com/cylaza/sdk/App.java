/*
 * Drives the game SDK for one Activity. onCreate registers the event receiver, starts SDK
 * initialisation from the "uc" block of the app configuration, and schedules a login three seconds
 * later. Login is gated on initSucc: a login that comes before the init-success event only sets
 * retryLogin, and that event's handler replays it. The receiver also sends payment results to the
 * Pay singleton's listener and exit results to the listener stored by onExit. All state lives in
 * one lazily created instance shared through GET.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.cylaza.sdk.utils.Utils;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class App {
	private static final String TAG = "App";
	private static App _this;
	private Activity _activity;
	private Handler _handler;
	private OnExitListener _listener;
	//是否初始化成功
	private boolean initSucc = false;
	//初始化成功后是否需要登录一次
	private boolean retryLogin = false;
	/**
	 * Creates the shared instance on first use. There is no locking, so the first call should come
	 * from a single thread.
	 */
	public static App GET()
	{
		if ( null == _this )
			_this = new App();
		return _this ;
	}
	//判断是否是横屏
	protected static boolean isLandscape(Context context){
		// A null context counts as portrait. Otherwise this is true only when the current
		// configuration reports landscape.
		if(context == null){
			return false;
		}
		Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return false;
		}
	}
	private void logoutGameRole(){

	}
	//执行登录
	private void login(Activity activity){
		// Until onInitSucc sets initSucc, the request is only recorded. For example, the 3-second
		// login from onCreate lands here if initialisation is still running, and the init-success
		// handler then calls login again.
		if (!initSucc) {
			//初始化成功后再登录
			retryLogin = true;
			return;
		}
		// Cleared before the attempt so a later init-success event does not log in a second time.
		// The AliNotInitException branch sets it again if the SDK still refuses the call.
		retryLogin = false;
		try {
			SDKParams params =new SDKParams();
			UCGameSdk.defaultSdk().login(activity,params);
		} catch (AliLackActivityException e) {
		} catch (AliNotInitException e) {
			//sdk还未初始化成功，设置标志，等初始化成功后再登录
			retryLogin = true;
		} 
	}
	/**
	 * Keeps repeated failure events from stacking dialogs while one is open. Only the button
	 * handler resets it.
	 */
	private boolean isAlertDialogShowing = false;
	private void showAlertDialog(final String title, final String message, final boolean logout) {
		if (isAlertDialogShowing) {
			//已经显示了，不再显示第二次
			return;
		}
		isAlertDialogShowing = true;
		// Uses the Activity saved by onCreate, so this must not run before onCreate.
		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isAlertDialogShowing = false;
				// With logout set, pressing the button starts a new login. A further login failure
				// shows this dialog again.
				if (logout)
				{
					Log.e(TAG, "强制用户下线");
					login(_activity);
				}
			}
		});
		// The dialog cannot be cancelled, so the button is the only way out, and the button is
		// what resets isAlertDialogShowing.
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * Each method handles the event number in its Subscribe annotation. The SDK delivers events
	 * once onCreate has registered this receiver.
	 */
	private SDKEventReceiver receiver = new SDKEventReceiver(){
		//事件方法必须使用Subscribe
		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.e(TAG, "初始化成功");
			// Marks the SDK ready first, so the replayed login passes the initSucc gate.
			initSucc = true;
			if (retryLogin)
				login(_activity);
		}
		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			Log.e(TAG, "初始化失败：" + msg);
		}
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Log.e(TAG, "登录成功");
		}
		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			Log.e(TAG, "登录失败：" + msg);
			// Passing true makes the dialog button call login again.
			showAlertDialog("温馨提示", "根据国家防沉迷通知的相关要求，请登录并实名认证后进行游戏。", true);
		}
		@Subscribe(event = 8)
		private void onPayFailed(String msg) {
			// afterPay removes the stored order keys and clears isPaying before the listener hears
			// the result.
			Pay.GET().afterPay(_activity);
			if (Pay.GET()._listener != null)
				Pay.GET()._listener.onPayFailure(-1,msg);
		}
		@Subscribe(event = 7)
		private void onPaySucc(Bundle msg) {
			Pay.GET().afterPay(_activity);
			msg.putString("result", "00");
			if (Pay.GET()._listener != null)
				Pay.GET()._listener.onPaySuccess();
		}
		@Subscribe(event = 15)
		private void onExit(String msg) {
			// Holds the listener from the most recent onExit. It is null until then, so exit
			// events before any onExit are ignored.
			if (_listener != null)
				_listener.onExitConfirm();
		}
		@Subscribe(event = 16)
		private void onExitCanceled(String msg) {
			if (_listener != null)
				_listener.onExitCancel();
		}
		@Subscribe(event = 23)
		private void onAccountSwitch(String data) {
			Log.e(TAG, "切换账号：" + data);
			logoutGameRole();
			// Goes through the same initSucc gate as every other login.
			login(_activity);
		}
	};
	private void switchAccount(final String sid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject uc = new JSONObject(SdkProxy.getAppInfo(".","config.ability.fee")).getJSONObject("uc");
					SDKParams params = new SDKParams();
					String accountId = "";
					byte[] data = Utils.httpGet("http://203.0.113.10:9188/sync2/uc/verify.jsp?"
							+"pid="+SdkProxy.getPid()+"&gameId="+uc.optString("gameId","")+"&apikey="+uc.optString("apiKey","")+"&sid="+sid );
					if(data != null && data.length > 0){
						String result = new String(data);
						Log.e(TAG, "get:"+result);
						JSONObject JSON_RES = new JSONObject(result);
						JSONObject JSON_DATA = JSON_RES.optJSONObject("data");
						if (JSON_DATA != null)
							accountId = JSON_DATA.optString("accountId","");
					}
					else
					{
						Log.e(TAG, "网络错误");
					}
					params.put("success", accountId.length() > 0);
					params.put("sid", sid);
					params.put("account_id", accountId);
					UCGameSdk.defaultSdk().switchAccountCallback(_activity,params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	public void onCreate( final Activity activity )
	{
		_activity = activity;
		// Bound to the main looper, so the delayed login runs on the UI thread.
		_handler = new Handler(activity.getMainLooper());
		// Registered before initSdk so the receiver is in place when initialisation reports back.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		try {
			// If "uc" is missing or the configuration is not JSON, the outer catch skips both
			// initialisation and the scheduled login.
			final JSONObject uc = new JSONObject(SdkProxy.getAppInfo(".","config.ability.fee")).getJSONObject("uc");
			//初始化sdk的启动参数
			ParamInfo gameParamInfo = new ParamInfo();
			// gameId is read as a string. An empty or non-numeric value makes parseInt throw, and
			// the outer catch then skips init and login.
			gameParamInfo.setGameId(Integer.parseInt(uc.optString("gameId","")));
			//sdk横屏或者竖屏
			gameParamInfo.setOrientation(isLandscape(activity) ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams",gameParamInfo);
			try {
				UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
			//延迟3秒后登录
			_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					login(activity);
				}
			}, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void onStop()
	{

	}
	public void onDestroy( Activity activity )
	{
	}
	public void onDestroy()
	{
		// Uses the Activity saved by onCreate.
		onDestroy( _activity );
	}
	public void onPause( Activity activity )
	{
	}
	public void onRestart()
	{

	}
	public void onResume( Activity activity )
	{
	}
	public void onStart()
	{

	}
	public void onNewIntent( Intent intent )
	{

	}
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{

	}
	public void onExit( final Activity activity, final OnExitListener listener )
	{
		activity.runOnUiThread(new Runnable()
        {    
            public void run() 
            {
            	// Stored on the UI thread just before exit is requested, so the exit-confirm and
            	// exit-cancel events report to this listener.
            	_listener = listener;
                try {
                	// If the SDK throws, the exception is only printed and no listener call is
                	// made here.
                	UCGameSdk.defaultSdk().exit(activity,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}
}
