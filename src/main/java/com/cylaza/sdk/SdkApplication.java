/*
 * An Application subclass that passes the two earliest application callbacks to a single client
 * instance.
 */
package com.cylaza.sdk;

import android.app.Application;
import android.content.Context;

import com.myapp.sdkproxy.SdkProxy;

/**
 * Sets up the SDK layer and registers the channel client before any activity starts, so that
 * SplashActivity can read the config.
 */
public class SdkApplication extends Application {
	private final SdkClient client = new SdkClient();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This runs before onCreate, so the client receives the base context before the SDK layer
		// is set up.
		client.attachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// init runs before the client is registered and before the client's own onCreate runs.
		SdkProxy.init(this);
		SdkProxy.setSdkClient(client);
		client.onCreate(this);
	}
}
