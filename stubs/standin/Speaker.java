/*
 * Each request is dispatched by type to device() or media(), which change the speaker's fields and
 * answer with a code/data JSON from code(), with a bare value, or, for most media actions, with
 * null, so their outcome reaches the app only through events queued with JdPlayNative.event(). A
 * thrown JSONException or RuntimeException becomes a code -1 reply, while being off line or
 * setAnswering(false) gives null, so no reply is delivered. The play list carries an md5 of its
 * songs: an "epos=" request must match it before playAt() moves, and each edit in editList()
 * recomputes it and reports the new list.
 */
package standin;

import com.vallarix.jni.WaveDecode;
import com.vallarix.util.CRC16;
import com.vallarix.util.SwtrCommon;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a music speaker on this machine's Wi-Fi, reached through JdPlayNative. It keeps
 * its state (device info, mode, volume, play list, alarms, names, LED, screen, accounts, QQ
 * binders, firmware), answers each request as the speaker layer expects (type 1 device and type 2
 * media actions) and sends its playback events. Before it is on a Wi-Fi it can listen for the
 * sound-wave setup: hear() takes the phone's audio and decodes "ssid\npwd\ncode" with WaveDecode.
 */
public class Speaker {
    public final String uuid;
    private String name;
    private String ssid = "";
    private String swRand = "";
    private String firmware = "2.1";
    private String offeredFirmware;
    private int onlineStatus = 1;
    private boolean answering = true;

    private final Map<String, String> modes = new LinkedHashMap<String, String>();
    private String mode = "switchmode_online";
    private int volume = 50;
    private int playstate;
    private int position;
    private String playmode = "REPEAT_ALL";
    private JSONObject playList;
    private int pos;
    private final List<JSONObject> library = new ArrayList<JSONObject>();

    private final List<JSONObject> alarms = new ArrayList<JSONObject>();
    private int lastAlarmId;
    private String btName;
    private String btPwd = "0000";
    private int ledBright = 50;
    private boolean ledNight;
    private boolean screenOn = true;
    private final List<JSONObject> qqBinders = new ArrayList<JSONObject>();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, String> logins = new HashMap<String, String>();
    private final List<String> sharedHomes = new ArrayList<String>();

    public Speaker(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.btName = name;
        modes.put("switchmode_online", "Online music");
        modes.put("switchmode_bt", "Bluetooth");
        modes.put("switchmode_linein", "Line in");
    }

    // ---- what a user does at the speaker, or its network and maker do

    /** Goes off or back on line; the app sees it in the next device list. */
    public void setOnline(boolean online) {
        onlineStatus = online ? 1 : 0;
        JdPlayNative.devicesChanged();
    }

    /** false: the speaker's replies are lost on the way, so requests time out. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** A song the speaker's music service offers, in a category. */
    public void addSong(String category, String songId, String title, String singer, int seconds) {
        try {
            library.add(new JSONObject().put("category", category).put("songId", songId).put("name", title)
                    .put("singer", singer).put("path", "http://music.invalid/" + songId).put("sourceType", 3)
                    .put("duration", seconds));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The QQ account of a user who binds the speaker in the QQ app. */
    public void bindQQ(String nickName) throws JSONException {
        qqBinders.add(new JSONObject().put("nickName", nickName));
    }

    /** The maker offers a firmware version. */
    public void offerFirmware(String version) {
        offeredFirmware = version;
    }

    /** Sound-wave setup: the speaker starts listening. */
    public void listenForSetup() {
        WaveDecode.init(44100, 44100, 7000, 2);
        WaveDecode.reset();
    }

    /** Audio that reaches the speaker's microphone while it listens for the setup. */
    public void hear(byte[] pcm) {
        if (WaveDecode.fillData(pcm) != 1) {
            return;
        }
        byte[] message = WaveDecode.getCodeResult();
        if (!CRC16.decode(message)) {
            WaveDecode.reset();
            return;
        }
        String[] parts = SwtrCommon.bytes2String(message, 0, message.length - 2).split("\n");
        if (parts.length == 3) {
            ssid = parts[0];
            swRand = parts[2];
            JdPlayNative.addSpeaker(this);
        }
    }

    // ---- the network side

    JSONObject info() {
        try {
            return new JSONObject().put("uuid", uuid).put("name", name).put("nickName", name).put("ip", "127.0.0.1")
                    .put("ssid", ssid).put("version", firmware).put("deviceType", "M")
                    .put("onlineStatus", onlineStatus).put("swRand", swRand)
                    .put("softwareVersion", "speaker/Linux/" + firmware)
                    .put("hardwareVersion", new JSONObject().put("sn", "SN-" + uuid).toString())
                    .put("hasUpdate", offeredFirmware != null).put("updateInfo", offeredFirmware == null ? "" : offeredFirmware);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request from the phone; returns the reply, or null when none gets back. */
    synchronized String receive(int type, int action, String payload) {
        if (onlineStatus != 1 || !answering) {
            return null;
        }
        try {
            return type == 1 ? device(action, payload) : media(action, payload);
        } catch (JSONException | RuntimeException e) {
            return code(-1, String.valueOf(e.getMessage()));
        }
    }

    private String device(int action, String payload) throws JSONException {
        switch (action) {
            case 5: {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> m : modes.entrySet()) {
                    list.put(new JSONObject().put("modeKey", m.getKey()).put("modeName", m.getValue()));
                }
                return new JSONObject().put("deviceModes", list).put("currentMode", mode).toString();
            }
            case 6:
                if (!modes.containsKey(payload)) {
                    return code(-1, "no such mode");
                }
                mode = payload;
                JdPlayNative.event(1, 92, mode);
                return code(0, null);
            case 7:
                name = payload;
                JdPlayNative.devicesChanged();
                return code(0, null);
            case 9: {
                JSONArray list = new JSONArray();
                for (JSONObject b : qqBinders) {
                    list.put(b);
                }
                return list.toString();
            }
            case 41:
                if (qqBinders.isEmpty()) {
                    return code(1, "not bound");
                }
                qqBinders.clear();
                return code(0, null);
            case 17: {
                JSONObject login = new JSONObject(payload);
                String key = login.getString("vendor") + "/" + login.getString("usr");
                if (!login.getString("pwd").equals(accounts.get(key))) {
                    return code(-1, "wrong user or password");
                }
                logins.put(login.getString("vendor"), login.getString("usr"));
                return code(0, login.getString("usr"));
            }
            case 18:
                return logins.remove(payload) == null ? code(-1, "not logged in") : code(0, null);
            case 19:
                return logins.containsKey(payload) ? code(0, logins.get(payload)) : code(-1, "not logged in");
            case 90: {
                JSONObject account = new JSONObject(payload);
                String key = account.getString("vendor") + "/" + account.getString("email");
                if (accounts.containsKey(key)) {
                    return code(1, "already registered");
                }
                accounts.put(key, account.getString("pwd"));
                return code(0, null);
            }
            case 91:
                sharedHomes.add(payload);
                return code(0, null);
            case 93:
                return sharedHomes.remove(payload) ? code(0, null) : code(1, "not in this home");
            case 50: {
                JSONObject alarm = new JSONObject(payload);
                alarm.put("id", String.valueOf(++lastAlarmId));
                alarms.add(alarm);
                return alarm.getString("id");
            }
            case 51: {
                JSONObject alarm = new JSONObject(payload);
                int i = alarmIndex(alarm.optString("id"));
                if (i < 0) {
                    return "0";
                }
                alarms.set(i, alarm);
                return "1";
            }
            case 52:
                return new JSONObject().put("alarms", new JSONArray(alarms)).toString();
            case 53: {
                int i = alarmIndex(payload);
                if (i < 0) {
                    return "0";
                }
                alarms.remove(i);
                return "1";
            }
            case 55:
                JdPlayNative.event(1, 59, offeredFirmware == null ? code(0, null)
                        : new JSONObject().put("code", 1).put("value", offeredFirmware).toString());
                return code(0, null);
            case 57:
                if (offeredFirmware == null) {
                    JdPlayNative.event(1, 59, code(0, null));
                } else {
                    JdPlayNative.event(1, 59, new JSONObject().put("code", 2).put("value", "updated to " + offeredFirmware).toString());
                    firmware = offeredFirmware;
                    offeredFirmware = null;
                    JdPlayNative.devicesChanged();
                }
                return code(0, null);
            case 60:
                return btName;
            case 61:
                btName = payload;
                return code(0, null);
            case 62:
                return code(0, btPwd);
            case 63:
                btPwd = payload;
                return btPwd;
            case 70:
                screenOn = "screenOn".equals(payload);
                return code(0, null);
            case 71:
                return screenOn ? "1" : "0";
            case 80:
                ledNight = "1".equals(payload);
                return code(0, null);
            case 81:
                return ledNight ? "1" : "0";
            case 82:
                ledBright = Integer.parseInt(payload);
                return code(0, null);
            case 83:
                return String.valueOf(ledBright);
            default:
                return code(-1, "unknown action " + action);
        }
    }

    private String media(int action, String payload) throws JSONException {
        switch (action) {
            case 1:
                if (payload.startsWith("epos=")) {
                    JSONObject epos = new JSONObject(payload.substring(5));
                    if (playList != null && epos.getString("md5").equals(playList.optString("md5"))) {
                        playAt(epos.getInt("pos"));
                    } else {
                        JdPlayNative.event(2, 46, "");
                    }
                } else {
                    playList = new JSONObject(payload);
                    playAt(Math.max(0, playList.optInt("pos")));
                    JdPlayNative.event(2, 24, listJson());
                }
                return null;
            case 2:
            case 3:
                if (playList != null) {
                    playstate = action == 2 ? 1 : 0;
                    JdPlayNative.event(2, 32, String.valueOf(playstate));
                }
                return null;
            case 4:
            case 5:
                if (songs() != null && songs().length() > 0) {
                    int n = songs().length();
                    playAt((pos + (action == 4 ? 1 : n - 1)) % n);
                }
                return null;
            case 6:
                position = Integer.parseInt(payload);
                JdPlayNative.event(2, 7, payload);
                return null;
            case 11:
                playAt(Integer.parseInt(payload));
                return null;
            case 21:
                volume = Integer.parseInt(payload);
                JdPlayNative.event(2, 21, payload);
                return null;
            case 23:
                playmode = payload;
                JdPlayNative.event(2, 23, payload);
                return null;
            case 24:
                return playList == null ? "304" : listJson();
            case 25:
                return resource(new JSONObject(payload));
            case 26:
                return editList(payload);
            case 33: {
                JSONArray found = new JSONArray();
                for (JSONObject song : library) {
                    if ((song.getString("name") + " " + song.getString("singer")).toLowerCase().contains(payload.toLowerCase())) {
                        found.put(song);
                    }
                }
                return code(0, found.toString());
            }
            default:
                return code(-1, "unknown action " + action);
        }
    }

    /** Root (type All): the categories; a category: its songs. */
    private String resource(JSONObject request) throws JSONException {
        JSONArray data = new JSONArray();
        if (request.optInt("type") == 1) {
            List<String> names = new ArrayList<String>();
            for (JSONObject song : library) {
                if (!names.contains(song.getString("category"))) {
                    names.add(song.getString("category"));
                    data.put(new JSONObject().put("id", song.getString("category")).put("name", song.getString("category"))
                            .put("songListType", 3001).put("nextType", 3));
                }
            }
            return new JSONObject().put("code", 0).put("format", "category:end").put("data", data.toString()).toString();
        }
        for (JSONObject song : library) {
            if (song.getString("category").equals(request.optString("id"))) {
                data.put(song);
            }
        }
        if (data.length() == 0) {
            return code(1, "no such category");
        }
        return new JSONObject().put("code", 0).put("format", "songs:end").put("data", data.toString()).toString();
    }

    private String editList(String payload) throws JSONException {
        if ("remove:all".equals(payload)) {
            playList = null;
            playstate = 0;
            JdPlayNative.event(2, 32, "0");
            return code(0, "");
        }
        if (playList == null) {
            return code(1, "no play list");
        }
        JSONArray songs = songs();
        if (payload.startsWith("remove:")) {
            int i = Integer.parseInt(payload.substring(7));
            if (i < 0 || i >= songs.length()) {
                return code(1, "no such song");
            }
            songs.remove(i);
        } else {
            JSONObject song = new JSONObject(payload);
            JSONArray changed = new JSONArray();
            for (int i = 0; i < songs.length(); i++) {
                changed.put(songs.get(i));
                if (i == pos) {
                    changed.put(new JSONObject().put("song_id", song.getString("songId")).put("song_name", song.optString("name"))
                            .put("singers", song.optString("singer")).put("source", song.optInt("sourceType"))
                            .put("song_url", song.optString("path")).put("pic_url", song.optString("imgPath")));
                }
            }
            playList.put("songs", changed);
        }
        playList.put("md5", md5(songs().toString()));
        JdPlayNative.event(2, 24, listJson());
        return code(0, playList.getString("md5"));
    }

    private JSONArray songs() {
        return playList == null ? null : playList.optJSONArray("songs");
    }

    private String listJson() throws JSONException {
        return playList.put("pos", pos).toString();
    }

    private void playAt(int index) throws JSONException {
        JSONArray songs = songs();
        if (songs == null || index < 0 || index >= songs.length()) {
            return;
        }
        pos = index;
        position = 0;
        playstate = 1;
        JSONObject song = songs.getJSONObject(index);
        JSONObject known = null;
        for (JSONObject s : library) {
            if (s.getString("songId").equals(song.optString("song_id"))) {
                known = s;
            }
        }
        JSONObject metadata = new JSONObject().put("id", new JSONObject().put("songId", song.optString("song_id")).toString())
                .put("title", song.optString("song_name")).put("creator", song.optString("singers"))
                .put("uri", song.optString("song_url")).put("albumurl", song.optString("pic_url"));
        JdPlayNative.event(2, 31, metadata.toString());
        JdPlayNative.event(2, 8, String.valueOf(known == null ? 0 : known.getInt("duration")));
        JdPlayNative.event(2, 7, "0");
        JdPlayNative.event(2, 32, "1");
    }

    private int alarmIndex(String id) {
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).optString("id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static String code(int code, String data) {
        try {
            return new JSONObject().put("code", code).put("data", data == null ? "" : data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
