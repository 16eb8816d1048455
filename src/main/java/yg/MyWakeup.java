package yg;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

/**
 * Wake-word detection over the Baidu speech SDK: while started, the listener gets "wp.data" each
 * time the wake word is heard.
 */
public class MyWakeup {

    private EventManager wakeup;

    private EventListener listener;

    public MyWakeup(Context context, EventListener listener) {
        this.listener = listener;
        wakeup = EventManagerFactory.create(context, "wp");
        wakeup.registerListener(listener);
    }

    public void start() {
        wakeup.send("wp.start", "{}", null, 0, 0);
    }

    public void stop() {
        wakeup.send("wp.stop", null, null, 0, 0);
    }

    public void release() {
        stop();
        wakeup.unregisterListener(listener);
    }
}
