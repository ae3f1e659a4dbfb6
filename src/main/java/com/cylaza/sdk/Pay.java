/*
 * Starts in-app payments through the game SDK and tracks the pending order in the "uc_pay"
 * SharedPreferences file. pay builds the SDK parameters from the PayOrder, stores payId and then
 * the order id as reqId, and sets isPaying. afterPay removes both keys and clears isPaying; App's
 * payment result handlers call it, and so does pay when the SDK call throws. onCreate must run
 * first, because it records "uc" as the provider that pay checks.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.util.Log;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.text.DecimalFormat;

public class Pay {
	private Activity _activity;
	private Handler _handler;
	private static final String TAG = "Pay";
	private static Pay _this;
	/**
	 * Public so App's payment event handlers can report to the listener from the latest pay call.
	 */
	public OnPayListener _listener;
	private PayOrder _order;
	private boolean running = false;
	private boolean isPaying = false;
	public static Pay GET() {
		if (null == _this)
			_this = new Pay();
		return _this;
	}

	private String formatPrice(int price)
	{
		DecimalFormat format = new DecimalFormat("#0.00");
		// Turns an amount in hundredths into a two-decimal string. For example, 1999 gives "19.99"
		// and 5 gives "0.05".
		return format.format((float)price / 100); 
	}
	void afterPay(Activity activity)
	{
		SharedPreferences pref = activity.getSharedPreferences("uc_pay",Context.MODE_PRIVATE);
		 Editor edit = pref.edit();
		 edit.remove("payId");
		 edit.remove("reqId");
		 // commit writes synchronously, so both keys are gone before isPaying drops.
		 edit.commit();		
		 isPaying = false;
	}
	
	
	private void beforePay(Activity activity,String payId)
	{
		SharedPreferences pref = activity.getSharedPreferences("uc_pay",Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("payId", payId);
		// Only payId is written here. reqId follows in startPay, just before the SDK call.
		edit.commit();		
	}
	private void startPay(Activity activity,String reqId)
	{
		SharedPreferences pref = activity.getSharedPreferences("uc_pay",Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("reqId", reqId);
		edit.commit();		
		// Set together with reqId. IsPaying reports this flag until afterPay clears it.
		isPaying = true;
	}
	public boolean IsPaying()
	{
		return isPaying;
	}
	public void check_pay(final Activity activity,String payId,PayOrder order,final OnPayListener listener)
	{
		SharedPreferences pref = activity.getSharedPreferences("uc_pay",Context.MODE_PRIVATE);
		if(pref.contains("payId"))
		{
			final String reqId = pref.getString("reqId","");
		}
	}
	public void onCreate( final Activity activity )
	{
		_activity = activity;
		_handler = new Handler(activity.getMainLooper());
		SdkProxy.setAppInfo("provider", "uc");
	}
	public void pay(final Activity activity,String payId,final PayOrder order,final OnPayListener listener)
	{
		if(running)
		{
			return;
		}
		String m_provider = SdkProxy.getAppInfo(".", "provider");
		// The provider string is the one written by onCreate. Any other value fails at once with
		// code -1.
		if("uc".equals(m_provider))
		{
			// The keys stay stored until a payment result event or a thrown exception runs
			// afterPay.
			beforePay(activity,payId);
			_order = order;
			_listener = listener;
	        SDKParams params = new SDKParams();
	        params.put("app_name",SdkProxy.getAppName());// 游戏名称 
	        params.put("product_name",order.getName());// 商品名称
	        // Sends the amount as decimal text, for example 250 becomes "2.50".
	        params.put("order_amount",formatPrice(order.getAmount()));// 商品总价（单位：元）
	        params.put("notify_url", "");
	        //透传参数
	        params.put("attach_info", "");
			params.put("cp_order_id",order.getId());

			try {
				startPay(activity,order.getId());
				UCGameSdk.defaultSdk().pay(activity, params);
			} catch(Exception e) {
				// Undoes startPay so the stored keys and isPaying do not outlive a call that never
				// started.
				afterPay(activity);
				e.printStackTrace();
				Log.d(TAG, "charge failed - Exception: " + e.toString() + "\n");
			}
		}
		else
		{
			listener.onPayFailure(-1,"暂未开通");
		}
	}
}
