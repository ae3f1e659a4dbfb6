package com.myapp.sdkproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * Posts one event report on its own thread. The Intent only carries the Event as a Serializable
 * extra and is never sent to the system.
 */
public class EventReporter implements Runnable {
	private Context context;
	private Event event;

	public EventReporter(Context ctx, Intent intent) {
		context = ctx;
		try {
			event = (Event) intent.getSerializableExtra("event");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static String generateJson(Event event) {
		JSONObject rootJson = SdkConfig.buildReportJson();
		try {
			rootJson.put("session", event.session);
			rootJson.put("event", event.eventName);
			rootJson.put("extras", mapToJson(event.extras));
		} catch (Exception e) {
			AppLogger.logThrowable(e);
		}
		return rootJson.toString();
	}

	@Override
	public void run() {
		try {
			if (event == null) {
				AppLogger.logMessage("event=null");
				return;
			}
			String json = generateJson(event);

			NetworkClient hc = new NetworkClient(context);
			// The JSON is Base64-encoded with NO_WRAP before postGzip. getBytes uses the platform
			// default charset.
			hc.postGzip(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP), Endpoints.getEventUrl());
		} catch (Exception ex) {
			AppLogger.logThrowable(ex);
		}
	}

	private static JSONObject mapToJson(Map<String, String> map) {
		JSONObject json = new JSONObject();
		if (map != null) {
			Iterator<Entry<String, String>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				try {
					json.put(entry.getKey(), entry.getValue());
				} catch (Exception e) {
					AppLogger.logThrowable(e);
				}
			}
		}
		return json;
	}

	/**
	 * Every call starts a new thread; nothing limits how many run at once or orders their
	 * delivery.
	 */
	public static void sendEvent(Context context, String session, String event, Map<String, String> extras) {
		try {
			Intent in = new Intent(context, EventReporter.class);
			Event e = new Event(session, event, extras);
			in.putExtra("event", e);
			new Thread(new EventReporter(context, in)).start();
		} catch (Exception ex) {
			AppLogger.logThrowable(ex);
		}
	}

	public static class Event implements Serializable {
		private String session;
		private String eventName;
		private Map<String, String> extras;

		public Event(String session, String eventName, Map<String, String> extras) {
			this.session = session;
			this.eventName = eventName;
			// extras is kept by reference, so changes the caller makes before run() reads it show
			// up in the report.
			this.extras = extras;
		}
	}
}
