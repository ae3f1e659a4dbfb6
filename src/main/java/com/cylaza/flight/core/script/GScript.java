/*
 * Loads a pack of scripted events from a JSON file into a table keyed by each event's eventID
 * header and drives them through a GParser. Each run call moves an event one state step. A READY
 * event starts only when the parser's checkIn agrees, and a GO event runs. When a run ends the
 * event, checkOut is called and, if auto reset is on, the event is reset.
 */
package com.cylaza.flight.core.script;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.core.util.GRes;

public class GScript {
	private String packName;
	private GParser parser;
	private int eventType;
	protected void parse(Object target, GEvent.SOrder order){
		parser.parse(target,this, order);
	}
	
	/**
	 * A READY event that passes checkIn only becomes GO here; it first runs on the next call.
	 */
	private void runEvent(Object target,GEvent event) {
		if (event==null || event.getStatus() == GEvent.STATUS_END) 
			return;
		int status = event.getStatus();
		if (status == GEvent.STATUS_READY){
			if (parser.checkIn(target, this,event))
				event.setStatus(GEvent.STATUS_GO);
		}
		else if (status == GEvent.STATUS_GO){ //状态为运行
			event.run(target);
			if (event.getStatus() == GEvent.STATUS_END)
			{
				parser.checkOut(target,this, event);
				if (event.isAutoReset())
					event.reset();
			}
		}
		
	}
	
	protected int getEventType(){
		return eventType;
	}

	ObjectMap<String, GEvent> eventTable = new ObjectMap<String, GEvent>();
	
	public boolean checkEventStatus(String eventId,int status){
		GEvent event = getEvent(eventId);
		if (event == null)
			return false;
		return event.getStatus()==status;
	}
	
	public GEvent getEvent(String eventId){
		return eventTable.get(eventId);
	}
	
	public int getEventSize(){
		return eventTable.size;
	}
	
	public String getPackName() {
		return packName;
	}
	
	public void load(String packName){
		// Only top-level members named "event" are read, and each of their elements becomes one
		// event.
		JsonValue events = new JsonReader().parse(GRes.readTextFile(GRes.getScriptPath(packName))); //默认读Script目录
		for (int z = 0; z < events.size; ++z) {
			if (!"event".equals(events.get(z).name)) continue;
			JsonValue eventList = events.get(z);
			for (int i=0;i<eventList.size;i++){
				GEvent.Data daEvt = new GEvent.Data(eventList.get(i));
				GEvent gEvt = GEvent.newInstance(this,daEvt);
				// A repeated eventID replaces the earlier event.
				eventTable.put(daEvt.getHeader("eventID"), gEvt);
			}
		}
	}
	
	/**
	 * A null eventId runs every event once, in the table's iteration order. An unknown id does
	 * nothing.
	 */
	public void run(Object eveScript,String eventId){
		if (eventId==null){
			 ObjectMap.Values<GEvent> values = eventTable.values();
	        while(values.hasNext()) 
	        	runEvent(eveScript,values.next());
		}else
			runEvent(eveScript,getEvent(eventId));
	}
	
	public void setEventAutoReset(String eventId, boolean autoReset) {
		if (eventId==null){
			ObjectMap.Values<GEvent> values = eventTable.values();
			while(values.hasNext()) 
				values.next().setAutoReset(autoReset);
		}
		else{
		GEvent event = getEvent(eventId);
		if (event != null)
			event.setAutoReset(autoReset);
		}
	}
	
	public GScript(String packName,int eventType,GParser sParser){
		this.packName = packName;
		this.eventType = eventType;
		// load runs before parser is assigned, so parser is still null while the events are built.
		load(packName);
		parser = sParser;
	}
}
