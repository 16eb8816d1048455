// Stand-in for the camera of a host (the device behind the camera P2P SDK's call, video, settings
// and playback calls). It takes or refuses a call by the host's device password (the one its hub
// keeps), keeps what the app asks of it (video mode, pan and tilt, zoom, talk, presets, GPIO
// pulses, door commands, defence, its settings and learned defence areas), lists the record
// files it holds, counts its reboots, and shows a plain picture, one colour per camera, as its
// video.
package standin;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Camera {
	static final Map<String, Camera> cameras = new TreeMap<String, Camera>();

	// record files answered per search, newest first
	public static final int PAGE = 10;

	public final String contactId;
	// the video type and scale it reports when it takes a call
	public int type = 2, scale = 0;
	public int colour;
	public boolean inCall, playing, talking;
	public int viewers, videoMode = 7, defence = 1;
	// lens steps: right and up are positive
	public int pan, tilt, zoom;
	// preset number -> {pan, tilt}
	public final Map<Integer, int[]> presets = new TreeMap<Integer, int[]>();
	public int gpioPulses;
	// the value last set on each GPIO group, and its lamp: 1 on, 0 off
	public final Map<Integer, Integer> gpio = new TreeMap<Integer, Integer>();
	public int lamp;
	public final List<String> commands = new ArrayList<String>();
	public final Map<String, Integer> settings = new TreeMap<String, Integer>();
	// learned items of each of the 8 defence areas, one bit an item
	public final int[] defenceAreas = new int[8];
	public final List<Date> records = new ArrayList<Date>();
	public int reboots;
	// the record file played back, or null
	public String playingFile;

	public static synchronized Camera get(String contactId) {
		Camera camera = cameras.get(contactId);
		if (camera == null) {
			camera = new Camera(contactId);
			cameras.put(contactId, camera);
		}
		return camera;
	}

	public static synchronized void reset() {
		cameras.clear();
	}

	Camera(String contactId) {
		this.contactId = contactId;
		colour = 0xff000000 | (contactId.hashCode() & 0xffffff);
		settings.put("videoFormat", 0);
		settings.put("videoVolume", 5);
		settings.put("recordType", 0);
		settings.put("recordTime", 1);
		settings.put("remoteRecord", 0);
		settings.put("buzzer", 0);
		settings.put("motion", 1);
		settings.put("netType", 1);
		settings.put("sdTotal", 8192);
		settings.put("sdFree", 8192);
	}

	// the host's device password is the one its hub keeps
	public boolean accepts(String entryPassword) {
		return Hub.get(contactId).accepts(entryPassword);
	}

	public synchronized void answer() {
		inCall = true;
		viewers++;
	}

	public synchronized void hangUp() {
		if (inCall)
			viewers--;
		inCall = playing = talking = false;
	}

	/** 0 left, 1 right, 2 up, 3 down */
	public synchronized void turn(int direction) {
		pan += direction == 1 ? 1 : direction == 0 ? -1 : 0;
		tilt += direction == 2 ? 1 : direction == 3 ? -1 : 0;
	}

	/** op 1 keeps the lens position as preset pos, op 0 turns the lens to it. */
	public synchronized void preset(int op, int pos) {
		if (op == 1)
			presets.put(pos, new int[] { pan, tilt });
		else if (presets.containsKey(pos)) {
			pan = presets.get(pos)[0];
			tilt = presets.get(pos)[1];
		}
	}

	/** The current frame of its video. */
	public Bitmap picture() {
		Bitmap b = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	/** The names of the newest PAGE records from start to end, newest first ("disc1/yyyy-MM-dd_HH-mm-ss.av"). */
	public synchronized List<String> recordNames(Date start, Date end) {
		List<Date> sorted = new ArrayList<Date>(records);
		Collections.sort(sorted, Collections.reverseOrder());
		List<String> names = new ArrayList<String>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		for (Date d : sorted)
			if (!d.before(start) && !d.after(end) && names.size() < PAGE)
				names.add("disc1/" + f.format(d) + ".av");
		return names;
	}

	/** The camera raises an alarm by itself: a sensor of defence area group, item, or its own (group -1). */
	public void alarm(final int type, final int group, final int item) {
		final com.p2p.core.P2PInterface listener = com.p2p.core.MediaPlayer.getP2pInterface();
		if (listener != null)
			new Thread(new Runnable() {
				public void run() {
					listener.vAllarming(contactId, type, group >= 0, group, item);
				}
			}).start();
	}
}
