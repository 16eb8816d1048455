package yg;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

/**
 * One sentence of speech recognition over the Baidu speech SDK: after start the listener gets
 * "asr.partial" with the words heard so far and "asr.exit" when the sentence ends.
 */
public class MyRecognizer {

    private EventManager asr;

    private EventListener listener;

    public MyRecognizer(Context context, EventListener listener) {
        this.listener = listener;
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(listener);
    }

    public void start() {
        asr.send("asr.start", "{}", null, 0, 0);
    }

    public void stop() {
        asr.send("asr.stop", null, null, 0, 0);
    }

    public void cancel() {
        asr.send("asr.cancel", null, null, 0, 0);
    }

    public void release() {
        cancel();
        asr.unregisterListener(listener);
    }
}
