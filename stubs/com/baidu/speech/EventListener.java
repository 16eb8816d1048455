// Stand-in for the Baidu speech SDK: the events an engine sends to the app ("wp.data" when the
// wake word is heard; "asr.partial" with the words heard so far, "asr.exit" when a recognition ends).
package com.baidu.speech;

public interface EventListener {
	void onEvent(String name, String params, byte[] data, int offset, int length);
}
