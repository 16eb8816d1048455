// Stand-in for the X7 hub (a device reached through the camera P2P SDK). It keeps the devices
// paired to it, applies each command text "IPC1=<ID>,<code>#" to the device it names and
// answers with the reply texts the app parses ("=<ID>,<code>#0"). Devices put in range with
// inRange() are reported while the hub is in pairing mode; report() passes on what a device
// sends by itself (a lock alarm, a door bell).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Hub {
	public static final String MAIN_MODULE = "999999999";
	public static final String ALL_DEVICES = "111111111";
	static final Map<String, Hub> hubs = new TreeMap<String, Hub>();

	public final String contactId;
	// the device password, plain or (once set by P2PHandler.setDevicePassword) in the form
	// EntryPassword makes; null while any is taken
	public String password;
	// device ID -> state: key -> value (e.g. "power" -> "1", "gangs" -> "5", "key" -> "12")
	public final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
	// devices that answer the next pairing, ID -> version
	final Map<String, String> inRange = new LinkedHashMap<String, String>();
	// scene number -> device ID -> state value
	final Map<String, Map<String, String>> scenes = new TreeMap<String, Map<String, String>>();
	public boolean studying;
	public final List<String> received = new ArrayList<String>();

	public static synchronized Hub get(String contactId) {
		Hub hub = hubs.get(contactId);
		if (hub == null) {
			hub = new Hub(contactId);
			hubs.put(contactId, hub);
		}
		return hub;
	}

	public static synchronized void reset() {
		hubs.clear();
	}

	Hub(String contactId) {
		this.contactId = contactId;
	}

	public boolean accepts(String entryPassword) {
		return password == null || password.equals(entryPassword) || com.p2p.core.P2PHandler.getInstance().EntryPassword(password).equals(entryPassword);
	}

	public synchronized Map<String, String> device(String id) {
		Map<String, String> d = devices.get(id);
		if (d == null) {
			d = new TreeMap<String, String>();
			devices.put(id, d);
		}
		return d;
	}

	public synchronized void inRange(String deviceId, String version) {
		inRange.put(deviceId, version);
	}

	/** Applies one command text; returns the replies. */
	public synchronized List<String> apply(String text) {
		received.add(text);
		List<String> out = new ArrayList<String>();
		int eq = text.indexOf('='), comma = text.indexOf(',', eq);
		if (eq < 0 || comma < 0)
			return out;
		String id = text.substring(eq + 1, comma);
		String code = text.substring(comma + 1);
		if (code.indexOf('#') >= 0)
			code = code.substring(0, code.indexOf('#'));
		if (id.equals(MAIN_MODULE))
			mainModule(code, out);
		else if (code.startsWith("&"))
			scene(id, code.substring(1), out);
		else if (code.equals("ID"))
			out.add("=" + id + ",id#");
		else if (code.equals("RD"))
			out.add("=" + id + ",rd#0");
		else if (code.equals("xx"))
			devices.remove(id);
		else
			control(id, code, out);
		return out;
	}

	/** Applies a binary frame: "IPC2", 0xFE, ID (4 bytes, little-endian), 0x0D, 0x00 0x1F, five channel levels;
	 *  other bytes are a command text. */
	public synchronized List<String> applyFrame(byte[] frame) {
		if (frame.length >= 17 && frame[4] == (byte) 0xFE) {
			int id = (frame[5] & 0xff) | (frame[6] & 0xff) << 8 | (frame[7] & 0xff) << 16 | (frame[8] & 0xff) << 24;
			StringBuilder levels = new StringBuilder();
			for (int i = 12; i < 17; i++)
				levels.append(i > 12 ? "," : "").append(frame[i] & 0xff);
			device(String.valueOf(id)).put("colour", levels.toString());
			return new ArrayList<String>();
		}
		return apply(new String(frame));
	}

	void mainModule(String code, List<String> out) {
		if (code.equals("R1")) {
			studying = true;
			out.add("=" + contactId + ",r1#");
			for (Map.Entry<String, String> e : inRange.entrySet()) {
				device(e.getKey());
				out.add("=" + e.getKey() + ",v" + e.getValue() + "#0");
			}
			inRange.clear();
		} else if (code.equals("E1")) {
			studying = false;
			out.add("=" + contactId + ",e1#");
		} else if (code.equals("GC")) {
			devices.clear();
		} else if (code.equals("GS")) {
			for (String id : devices.keySet()) {
				String status = status(id);
				if (status != null)
					out.add("=" + id + "," + status + "#0");
			}
		} else if (code.equals("GL")) {
			StringBuilder list = new StringBuilder();
			for (String id : devices.keySet())
				list.append('=').append(id);
			out.add(list + ",gl#0");
		}
	}

	// "&n!v" stores the device's part in scene n, "&n!127" asks for it, "&n" on 111111111 runs it
	void scene(String id, String code, List<String> out) {
		int bang = code.indexOf('!');
		String num = bang < 0 ? code : code.substring(0, bang);
		if (id.equals(ALL_DEVICES)) {
			Map<String, String> parts = scenes.get(num);
			if (parts == null)
				return;
			for (Map.Entry<String, String> e : parts.entrySet()) {
				setState(e.getKey(), Integer.parseInt(e.getValue()));
				String status = status(e.getKey());
				if (status != null)
					out.add("=" + e.getKey() + "," + status + "#0");
			}
			return;
		}
		String value = code.substring(bang + 1);
		if (value.equals("127")) {
			Map<String, String> parts = scenes.get(num);
			String part = parts == null ? null : parts.get(id);
			out.add("=" + id + ",&" + num + "!" + (part == null ? "0" : part) + "#0");
		} else if (value.startsWith("12")) {
			for (Map<String, String> parts : scenes.values())
				parts.remove(id);
		} else {
			if (!scenes.containsKey(num))
				scenes.put(num, new TreeMap<String, String>());
			scenes.get(num).put(id, value);
		}
	}

	// a scene part holds two bits a gang, gang 1 lowest: 10 on, 11 off, 00 as it is
	void setState(String id, int value) {
		if (id.charAt(0) != '7' && id.charAt(0) != '8')
			return;
		int gangs = id.charAt(0) == '7' ? gangs(id) : "1".equals(device(id).get("power")) ? 1 : 0;
		for (int k = 0; k < 8; k++) {
			int part = value >> (2 * k) & 3;
			if (part == 2)
				gangs |= 1 << k;
			else if (part == 3)
				gangs &= ~(1 << k);
		}
		if (id.charAt(0) == '7')
			device(id).put("gangs", String.valueOf(gangs));
		else
			device(id).put("power", String.valueOf(gangs & 1));
	}

	int gangs(String id) {
		String g = device(id).get("gangs");
		return g == null ? 0 : Integer.parseInt(g);
	}

	// the status reply of a device, or null for the kinds that send none
	String status(String id) {
		Map<String, String> d = device(id);
		switch (id.charAt(0)) {
		case '7':
			return "s" + gangs(id);
		case '8':
			return "m" + (d.get("power") == null ? "0" : d.get("power"));
		case '4':
			return "k" + (d.get("lock") == null ? "1" : d.get("lock"));
		default:
			return null;
		}
	}

	void control(String id, String code, List<String> out) {
		Map<String, String> d = device(id);
		char op = code.charAt(0);
		String arg = code.substring(1);
		switch (id.charAt(0)) {
		case '7': // wall switch, gang k = bit k-1; it answers with all its gangs
			if (op == 'N' || op == 'F') {
				int bit = 1 << (Integer.parseInt(arg) - 1);
				d.put("gangs", String.valueOf(op == 'N' ? gangs(id) | bit : gangs(id) & ~bit));
			} else if (code.equals("M7"))
				d.put("gangs", "7");
			else if (code.equals("M0"))
				d.put("gangs", "0");
			else if (!code.equals("ST"))
				return;
			break;
		case '8': // socket
			if (code.equals("N1"))
				d.put("power", "1");
			else if (code.equals("F1"))
				d.put("power", "0");
			else if (!code.equals("ST"))
				return;
			break;
		case '5': // curtain motor
			if (op == 'P' || op == 'Q' || op == 'S')
				d.put("curtain", op == 'P' ? "open" : op == 'Q' ? "close" : "stop");
			else if (code.equals("X1"))
				d.put("reversed", "1".equals(d.get("reversed")) ? "0" : "1");
			else if (op == 'T')
				d.put("runtime", arg);
			return;
		case '1': // RF/IR remote: A/B send a key, I/J learn one, R0-R3 read the sensors
			if (op == 'A' || op == 'B')
				d.put("key", arg);
			else if (op == 'I' || op == 'J')
				d.put("learned" + arg, "1");
			else if (code.equals("R2") || code.equals("R3"))
				out.add("=" + id + ",g" + value(d, "temperature", "25") + "#0");
			else if (code.equals("R0") || code.equals("R1"))
				out.add("=" + id + ",e" + value(d, "humidity", "50") + "#0");
			return;
		case '4': // lock: K2 opens, K1 closes
			if (code.equals("K2") || code.equals("K1"))
				d.put("lock", arg);
			break;
		default: // line light, multi-remote, alarm sensor: keep the last code
			d.put("code", code);
			return;
		}
		out.add("=" + id + "," + status(id) + "#0");
	}

	static String value(Map<String, String> d, String key, String otherwise) {
		return d.containsKey(key) ? d.get(key) : otherwise;
	}

	// firmware: the version it runs and the one its maker offers
	public String curVersion = "13.0.1", upgVersion = "13.0.1";
	// true while it waits for Wi-Fi settings (smart-link); then the Wi-Fi it joined and its
	// mark on the local network (the last octet of its address), null while off it
	public boolean awaitingWifi;
	public String wifiSsid, wifiPassword, ipMark;

	/** The host on the local network with this mark, or null. */
	public static synchronized Hub onLan(String ipMark) {
		for (Hub hub : hubs.values())
			if (ipMark.equals(hub.ipMark))
				return hub;
		return null;
	}

	/** The hosts that hear a smart-link broadcast of these Wi-Fi settings join it; answers them. */
	public static synchronized List<Hub> joinWifi(String ssid, String wifiPassword) {
		List<Hub> joined = new ArrayList<Hub>();
		for (Hub hub : hubs.values())
			if (hub.awaitingWifi) {
				hub.awaitingWifi = false;
				hub.wifiSsid = ssid;
				hub.wifiPassword = wifiPassword;
				hub.ipMark = "1";
				joined.add(hub);
			}
		return joined;
	}

	public static synchronized List<Hub> onLan() {
		List<Hub> out = new ArrayList<Hub>();
		for (Hub hub : hubs.values())
			if (hub.ipMark != null)
				out.add(hub);
		return out;
	}

	/** A device of the hub reports by itself (a lock alarm, a door bell, an alarm sensor). */
	public void report(String deviceId, String code) {
		com.p2p.core.P2PHandler.getInstance().answer(contactId, java.util.Collections.singletonList("=" + deviceId + "," + code));
	}
}
