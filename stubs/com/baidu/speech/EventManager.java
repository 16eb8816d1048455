// Stand-in for the Baidu speech SDK: a wake-word ("wp") or recognition ("asr") engine. There is
// no microphone here: a run or a test speaks to the engines that are listening with
// wakeUp(word) and recognise(words), and they send their events to their listeners.
package com.baidu.speech;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
	static final List<EventManager> engines = new ArrayList<EventManager>();
	final String kind;
	final List<EventListener> listeners = new ArrayList<EventListener>();
	boolean listening;

	EventManager(String kind) {
		this.kind = kind;
	}

	public void registerListener(EventListener listener) {
		listeners.add(listener);
		synchronized (engines) {
			if (!engines.contains(this))
				engines.add(this);
		}
	}

	public void unregisterListener(EventListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			synchronized (engines) {
				engines.remove(this);
			}
	}

	// "wp.start"/"asr.start" begin listening; "wp.stop", "asr.stop" and "asr.cancel" end it
	public void send(String name, String params, byte[] data, int offset, int length) {
		listening = name.equals(kind + ".start");
	}

	/** The wake word is said: each wake-word engine that listens sends "wp.data". */
	public static void wakeUp(String word) {
		String params = "{\"word\":" + JSONObject.quote(word) + "}";
		for (EventManager engine : listening("wp"))
			engine.deliver("wp.data", params);
	}

	/** Words are said: each recognition engine that listens sends what it heard ("" for silence) and ends. */
	public static void recognise(String words) {
		for (EventManager engine : listening("asr")) {
			engine.listening = false;
			if (words.length() > 0)
				engine.deliver("asr.partial", "{\"results_recognition\":" + new JSONArray().put(words) + "}");
			engine.deliver("asr.exit", "{\"error\":0}");
		}
	}

	static List<EventManager> listening(String kind) {
		List<EventManager> found = new ArrayList<EventManager>();
		synchronized (engines) {
			for (EventManager engine : engines)
				if (engine.kind.equals(kind) && engine.listening)
					found.add(engine);
		}
		return found;
	}

	void deliver(String name, String params) {
		for (EventListener listener : new ArrayList<EventListener>(listeners))
			listener.onEvent(name, params, null, 0, 0);
	}
}
