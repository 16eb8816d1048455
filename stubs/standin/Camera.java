// Stand-in for the camera side of a host (the device behind the camera P2P SDK's settings and
// playback calls): it keeps its settings, defence state, learned defence areas and the record
// files it holds, checks the device password, and counts its reboots.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
	// the plain device password, or null while any is taken
	public String password;
	public final Map<String, Integer> settings = new TreeMap<String, Integer>();
	public int defence;
	// learned items of each of the 8 defence areas, one bit an item
	public final int[] defenceAreas = new int[8];
	public final List<Date> records = new ArrayList<Date>();
	public int reboots;

	public static synchronized Camera get(String contactId) {
		Camera camera = cameras.get(contactId);
		if (camera == null) {
			camera = new Camera(contactId);
			cameras.put(contactId, camera);
		}
		return camera;
	}

	Camera(String contactId) {
		this.contactId = contactId;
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

	public boolean accepts(String entryPassword) {
		return password == null || com.p2p.core.P2PHandler.getInstance().EntryPassword(password).equals(entryPassword);
	}

	/** The names of the newest PAGE records from start to end, newest first ("disc1/yyyy-MM-dd_HH-mm-ss.av"). */
	public synchronized List<String> recordNames(Date start, Date end) {
		List<Date> sorted = new ArrayList<Date>(records);
		java.util.Collections.sort(sorted, java.util.Collections.reverseOrder());
		List<String> names = new ArrayList<String>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		for (Date d : sorted)
			if (!d.before(start) && !d.after(end) && names.size() < PAGE)
				names.add("disc1/" + f.format(d) + ".av");
		return names;
	}
}
