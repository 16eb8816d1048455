package standin;

import com.garrafen.support.jdplay.api.IJdPlayActionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Stand-in for the native library jdplay2 of the speaker SDK: its C entry points
 * (stubs/jni/jdplay2.c) hand each native method of JdPlay to the static method of the same name
 * here. It keeps the speakers on this machine's Wi-Fi, the selected one that the target "default"
 * names, and the message ids (1 to 0x7FFF, returned in the upper 16 bits). A request reaches its
 * speaker on the network thread after nativePublishString has returned; the reply, with the
 * request's id, type and action, and the speaker's own events (id 0) come back through the
 * IJdPlayActionListener the app handed in.
 */
public class JdPlayNative {
    /** How long a message takes across the Wi-Fi. */
    private static final int LATENCY_MS = 20;
    private static final List<Speaker> speakers = new CopyOnWriteArrayList<Speaker>();
    private static final ScheduledExecutorService network = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "jdplay2 stand-in network");
        t.setDaemon(true);
        return t;
    });
    private static volatile IJdPlayActionListener listener;
    private static volatile boolean netUp;
    private static volatile String selected;
    private static int lastMsgId;

    public static int nativeInit(String uuid, String userAgent) {
        return 0;
    }

    public static void nativeSetDebugLevel(int level) {
    }

    public static String nativeGetVersion() {
        return "jdplay2 stand-in 1.0";
    }

    public static int nativeSetActionListener(IJdPlayActionListener actionListener) {
        listener = actionListener;
        return 0;
    }

    /** Up: the speakers on the Wi-Fi are reported; down: none is reachable. */
    public static int nativeAppOnNetChange(int isUp) {
        netUp = isUp == 1;
        devicesChanged();
        return 0;
    }

    /** The speakers found, as a JSON array of device infos. */
    public static String nativeGetDeviceStatesInfo() {
        JSONArray devices = new JSONArray();
        if (netUp) {
            for (Speaker s : speakers) {
                devices.put(s.info());
            }
        }
        return devices.toString();
    }

    public static int nativeSelectDevice(String uuid) {
        selected = uuid;
        return find(uuid) == null ? -1 : 0;
    }

    /** A file on the phone, as a URL the speakers on this machine can read. */
    public static String nativeDmsPathToUrl(String path) {
        return path == null ? null : "file://" + path;
    }

    public static int nativePublishString(String targetId, String topic, int type, int action, String payload, int flag, int xid) {
        final Speaker speaker = find("default".equals(targetId) ? selected : targetId);
        final short msgId;
        synchronized (JdPlayNative.class) {
            lastMsgId = lastMsgId % 0x7FFF + 1;
            msgId = (short) lastMsgId;
        }
        if (speaker != null && netUp) {
            network.schedule(() -> {
                String reply = speaker.receive(type, action, payload);
                if (reply != null) {
                    deliver(msgId, type, action, reply);
                }
            }, LATENCY_MS, TimeUnit.MILLISECONDS);
        }
        return msgId << 16;
    }

    /** Puts a speaker on this machine's Wi-Fi; the app is told once its network is up. */
    public static void addSpeaker(Speaker speaker) {
        speakers.remove(speaker);
        speakers.add(speaker);
        devicesChanged();
    }

    /** Takes every speaker off the Wi-Fi. */
    public static void removeSpeakers() {
        speakers.clear();
        selected = null;
    }

    /** An event the speaker sends by itself, after what it is answering. */
    static void event(int type, int action, String value) {
        network.schedule(() -> deliver((short) 0, type, action, value), LATENCY_MS, TimeUnit.MILLISECONDS);
    }

    static void devicesChanged() {
        network.execute(() -> {
            IJdPlayActionListener l = listener;
            if (l != null && netUp) {
                l.onDevicesStateChange();
            }
        });
    }

    private static void deliver(short msgId, int type, int action, String value) {
        IJdPlayActionListener l = listener;
        if (l != null && netUp) {
            l.onMessageArrived(0, 0L, msgId, type, action, value);
        }
    }

    private static Speaker find(String uuid) {
        for (Speaker s : speakers) {
            if (s.uuid.equals(uuid)) {
                return s;
            }
        }
        return null;
    }
}
