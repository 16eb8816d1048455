// Stand-in for the camera of a host (the device behind the camera P2P SDK's call and video
// calls). It takes or refuses a call by the device password, keeps what the app asks of it
// (video mode, pan and tilt, zoom, talk, presets, GPIO pulses, door commands, defence) and shows
// a plain picture, one colour per camera, as its video.
package standin;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Camera {
	static final Map<String, Camera> cameras = new TreeMap<String, Camera>();

	public final String contactId;
	// the plain device password, or null while any is taken
	public String password;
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
	public final List<String> commands = new ArrayList<String>();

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
	}

	public boolean accepts(String entryPassword) {
		return password == null || com.p2p.core.P2PHandler.getInstance().EntryPassword(password).equals(entryPassword);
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
}
