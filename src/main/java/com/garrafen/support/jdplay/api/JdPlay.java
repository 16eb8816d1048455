/*
 * Wraps the jdplay2 native library as one shared object that keeps the Android context, a phone
 * flag, the last Wi-Fi SSID, the latest device list and a cached playback state. init stores the
 * context and starts the native side; start then registers mIJdPlayActionListener with native
 * code, listens for connectivity broadcasts and reports the network as up, so init must run before
 * start. Native code calls back into that listener, which rebuilds device info from a JSON
 * snapshot, passes it to JdDeviceManager and fans it out to device listeners. Media messages
 * update MediaStates before message listeners hear them, and the publish helpers forward to
 * nativePublishString with a fixed payload type.
 */
package com.garrafen.support.jdplay.api;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.HardwareInfo;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.api.data.MediaMetadata;
import com.garrafen.support.jdplay.api.data.MediaStates;
import com.garrafen.support.jdplay.api.data.SoftwareInfo;
import com.garrafen.support.jdplay.internal.JdPlayUtils;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.internal.NetChangeBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance comes from getInstance; its fields are filled by init and start and updated
 * by native callbacks, while the native wrappers are static and do not depend on that instance.
 */
public class JdPlay {

    private static final String TAG = "JdPlay.java";

    // 设备信息 JSON 中设备名称的键值名称
    public static final String KEY_DEVICE_NAME = "DeviceName";


    // 发布单播消息的指定目标id
    public static final String TARGET_DEFAULT = "default";
    public static final String TARGET_REMOTE = "remote";

    public static final String TOPIC_TYPE_BR = "/BR/";
    public static final String TOPIC_TYPE_DC = "/DC/";
    public static final String TOPIC_TYPE_DS = "/DS/";

    // 发送消息时flag
    public static final int PAYLOAD_FLAG_NOT_COMPRESS = 0x01;
    /**
     * Each flag occupies its own bit (0x01, 0x04, 0x08), so no two flags overlap when OR-ed into
     * one value.
     */
    public static final int PAYLOAD_FLAG_REMOTE = 0x04;
    public static final int PAYLOAD_FLAG_EVENT = 0x08;

    // 发布单播消息时消息类型
    public static final int PAYLOAD_TYPE_DEVICE = 0x01;
    /**
     * onMessageArrived compares the incoming type with the literal 2, this value, to decide
     * whether updateMediaState runs.
     */
    public static final int PAYLOAD_TYPE_MEDIA = 0x02;
    public static final int PAYLOAD_TYPE_MULTIROOM = 0x03;
    public static final int PAYLOAD_TYPE_MESSAGE = 0x04;

    // 发布单播消息MEDIA_PUBLISH时的ACTION
    public static final int MEDIA_PLAY = 2;
    public static final int MEDIA_PAUSE = 3;
    public static final int MEDIA_NEXT = 4;
    public static final int MEDIA_PREV = 5;

    public static final String MULTIROOM_CHANNEL_S = "S";
    public static final String MULTIROOM_CHANNEL_L = "L";
    public static final String MULTIROOM_CHANNEL_R = "R";

    // 发布单播消息时MULTIROOM_PUBLISH时的ACTION
    public static final int MULTIROOM_PLAY = 0;
    public static final int MULTIROOM_PAUSE = 1;
    public static final int MULTIROOM_SETVOLUME = 2;
    public static final int MULTIROOM_SETCHANNEL = 3;

    // 订阅事件回调时消息类型（message）
    public static final int MESSAGE_CLOUD_CMD = 0x01; // 云服务器下来的控制指令
    public static final int MESSAGE_FORCE_OFFLINE = 0x0A; // 被迫下线

    public static final int ARG_TYPE_NONE = 0;
    public static final int ARG_TYPE_CHAR = 1;
    public static final int ARG_TYPE_SHORT = 2;
    public static final int ARG_TYPE_INT = 3;
    public static final int ARG_TYPE_STRING = 4;


    // 发布单播消息MEDIA_PUBLISH时的ACTION
    public static final int MEDIA_DATASOURCE = 1;
    public static final int MEDIA_SEEK = 6;
    /**
     * Position (7) and duration (8) are matched by number in updateMediaState, which parses their
     * payloads as decimal integers.
     */
    public static final int MEDIA_POSITION = 7;
    public static final int MEDIA_DURATION = 8;
    /**
     * In updateMediaState, action 9 replaces the whole cached MediaStates with one parsed from the
     * JSON payload instead of changing a single field.
     */
    public static final int MEDIA_REPORT_STATES = 9;
    public static final int MEDIA_REPORT_PLAY_ERRO = 10;
    public static final int MEDIA_DATASOURCE_INDEX = 11;

    public static final int MEDIA_GET_VOLUME = 20;
    /**
     * Play mode (23) is stored as the raw payload string, with no parsing.
     */
    public static final int MEDIA_PLAYMODE = 23;
    public static final int MEDIA_PLAYLIST = 24;
    public static final int MEDIA_GET_MUSIC_RESOURCE = 25;
    public static final int MEDIA_EDITE_PLAYLIST = 26;

    public static final int MEDIA_ON_SEEK_COMPLETE = 40;
    public static final int MEDIA_ON_SETDATASOURCE = 41;
    public static final int MEDIA_ON_PREPARED = 42;
    public static final int MEDIA_ON_COMPLETE = 43;
    public static final int MEDIA_ON_ERROR = 44;
    public static final int MEDIA_ON_BUFFERING_UPDATE = 45;
    public static final int MEDIA_ON_DATASOURCE_MISMATCH = 46;
    public static final int MEDIA_DEL_CURRENT_DOUBAN_SONG = 47;

    /**
     * Metadata (31) carries a JSON payload, and playstate (32) carries a decimal integer string;
     * both are handled in updateMediaState.
     */
    public static final int MEDIA_METADATA = 31;
    public static final int MEDIA_PLAYSTATE = 32;
    public static final int MEDIA_SEARCH_MUSIC = 33;

    // 发布单播消息DEVICE_PUBLISH时的ACTION
    public static final int DEVICE_IP = 1;
    public static final int DEVICE_ONLINE = 2;
    public static final int DEVICE_GET_DEVICE_INFO = 3;
    public static final int DEVICE_INFO = 4;
    public static final int DEVICE_GET_DEVICE_MODE = 5;
    public static final int DEVICE_SET_DEVICE_MODE = 6;
    public static final int DEVICE_VOICE_SEARCH = 8;
    public static final int DEVICE_GET_BINDERS = 9;
    public static final int DEVICE_GET_STORAGE_SONGS = 10;
    public static final int DEVICE_GET_BINDKEY_SONGLIST_NAME = 11;
    public static final int DEVICE_GET_COLLECTED_RESOURCE = 12;
    public static final int DEVICE_GET_ACCOUNT_INFO = 13;
    public static final int DEVICE_SET_ACCOUNT_INFO = 14;
    public static final int DEVICE_EVENT_NAME_CHANGE = 16;
    public static final int DEVICE_SMART_LOGIN = 17;
    public static final int DEVICE_SMART_LOGOUT = 18;
    public static final int DEVICE_SMART_LOGINFO = 19;
    public static final int DEVICE_GET_QQ_BINDERS = 40;
    public static final int DEVICE_QQ_UNBINDERS = 41;
    public static final int DEVICE_SET_ALARM = 50;
    public static final int DEVICE_UPDATE_ALARM = 51;
    public static final int DEVICE_QUERY_ALARM = 52;
    public static final int DEVICE_DELETE_ALARM = 53;
    public static final int DEVICE_CHECK_UPDATE = 55;
    public static final int DEVICET_DOWNLOAD_PACKAGE = 56;
    public static final int DEVICE_START_UPDATE = 57;
    public static final int DEVICE_SETUPDATE_MODE = 58;
    public static final int DEVICE_UPDATE_INFO = 59;
    public static final int DEVICE_GET_BT_NAME = 60;
    public static final int DEVICE_SET_BT_NAME = 61;
    public static final int DEVICE_GET_BT_PWD = 62;
    public static final int DEVICE_SET_BT_PWD = 63;
    public static final int DEVICE_SET_DEVICE_STATUS = 70;
    public static final int DEVICE_GET_SHUTDOWN_STATUS = 71;
    public static final int DEVICE_SET_SHUTDOWN_TIME = 72;
    public static final int DEVICE_GET_SHUTDOWN_TIME = 73;
    public static final int DEVICE_CANCEL_SHUTDOWN = 74;
    public static final int DEVICE_SET_LED_MODE = 80;
    public static final int DEVICE_GET_LED_MODE = 81;
    public static final int DEVICE_SET_LED_BRIGHT = 82;
    public static final int DEVICE_GET_LED_BRIGHT = 83;
    public static final int DEVICE_REGISTER_SMART_ACCOUNT = 90;
    public static final int DEVICE_SHARE_RESULT = 91;
    public static final int DEVICE_CHNAGE_MODE = 92;
    public static final int DEVICE_QUIT_SHARE = 93;
    public static final int DEVICE_JSMART_CTRL_SCENE = 101;
    public static final int DEVICE_JSMART_CTRL_DEVICE = 102;
    public static final int DEVICE_JSMART_GET_SCENES = 103;
    public static final int DEVICE_JSMART_GET_DEVICES = 104;
    public static final int DEVICE_JSMART_GET_DEVICE_STATE = 105;
    public static final int DEVICE_JSMART_SET_SCENE_MUSIC = 106;
    public static final int DEVICE_JSMART_GET_SCENES_DETAIL = 107;
    public static final int DEVICE_JSMART_GET_SENSOR_RECORD = 108;
    public static final int DEVICE_JSMART_ON_SCENES_INFO_CHANGE = 120;
    public static final int DEVICE_JSMART_ON_DEVICES_INFO_CHANGE = 121;
    public static final int DEVICE_JSMART_ON_DEVICE_STATE_CHANGE = 122;


    public static final String RESULT_NOT_MODIFY = "304";

    // 初始化JNI库
    static {
        // Runs once, when the class is first initialized and before any native method can be
        // called; if the library cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("jdplay2");
    }

    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static JdPlay mJdPlay;

    /**
     * Set only by init; start, onNetChange, isOnlineSelectDevice and selectDevice all read it, and
     * start calls registerReceiver on it, so init must come first.
     */
    private Context mContext;
    /**
     * SSID recorded by start and onNetChange; onNetChange compares against it to tell a switch of
     * Wi-Fi network from a repeated broadcast, and null means no SSID is recorded.
     */
    private String mLastSSID;
    /**
     * Volume action 21, matched by number in updateMediaState and parsed as an integer.
     */
    public static final int MEDIA_VOLUME = 21;


    /**
     * Playback state cached from media messages, only updated when mIsPhone is true; action 9
     * swaps in a new object, so callers holding an older reference from getMediaStates keep a
     * stale copy.
     */
    private MediaStates mMediaStates = new MediaStates();

    /**
     * Set by init from the user agent; updateMediaState does nothing while this is false.
     */
    private boolean mIsPhone;



    /**
     * Lazily creates the instance on first call and returns the same object afterwards.
     */
    public static JdPlay getInstance() {
        if (mJdPlay == null) {
            mJdPlay = new JdPlay();
        }
        return mJdPlay;
    }

    /**
     * Receiver registered by start; each call to start creates and registers a new one and
     * overwrites this field.
     */
    private static NetChangeBroadcastReceiver mNetChangeBroadcastReceiver;

    /**
     * 初始化jdplay
     *
     * @param context   上下文
     * @param uuid      uuid
     * @param userAgent userAgent，包含 " (Phone;" 时视为手机端
     * @param logLevel  调试级别
     * @return nativeInit 的返回值
     */
    public int init(Context context, String uuid, String userAgent, int logLevel) {
        mContext = context;
        // indexOf must be greater than 0, so the marker counts only after the first character; for
        // "App/1.0 (Phone; Android)" it is found at index 7 and the flag becomes true. A null
        // userAgent throws here before nativeInit runs.
        mIsPhone = userAgent.indexOf(" (Phone;") > 0;
        int ret = nativeInit(uuid, userAgent);
        // The debug level is applied only after nativeInit returns, and nativeInit's result is
        // returned no matter what this call does.
        nativeSetDebugLevel(logLevel);


        // Starts the cached play mode as an empty string rather than leaving it at whatever
        // MediaStates defaults to.
        mMediaStates.setPlaymode("");

        return ret;
    }


    /**
     * The action listener is handed to native code before the network is reported up, so callbacks
     * raised after nativeAppOnNetChange(1) have a handler. Returns 0 on every path.
     */
    public int start() {

        //设置调用回调函数
        setActionListener(mIJdPlayActionListener);


        IntentFilter intentFilter = new IntentFilter();
        // This action string equals ConnectivityManager.CONNECTIVITY_ACTION; the receiver gets a
        // broadcast on each connectivity change.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        mNetChangeBroadcastReceiver = new NetChangeBroadcastReceiver();
        mContext.registerReceiver(mNetChangeBroadcastReceiver, intentFilter);

        //判断网络
        if (JdPlayUtils.isWifiActive(mContext)) {
            nativeAppOnNetChange(1);
        }

        // Sets the SSID baseline so the first onNetChange does not restart networking on the same
        // network.
        mLastSSID = JdPlayUtils.getWIFISSID(mContext);
        return 0;
    }

    /**
     * 判断当前选择的设备是否处在线
     *
     * @return true, 处在线；false，不在线
     */
    public boolean isOnlineSelectDevice() {
        // Delegates to JdDeviceManager, which holds the device list fed by onDevicesStateChange.
        return JdDeviceManager.getInstance(mContext).isSelectedDeviceOnline();
    }

    public static String getVersion() {
        return nativeGetVersion();
    }

    /**
     * 设置相关回调函数
     *
     * @param listener
     * @return
     */
    private int setActionListener(IJdPlayActionListener listener) {
        return nativeSetActionListener(listener);
    }

    /**
     * Static pass-through that reports one discovered device to native code.
     */
    public static int onMRFound(String urn, String location, String uuid, String deviceInfo) {
        return nativeAppOnMRFound(urn, location, uuid, deviceInfo);
    }

    public static String getDevicesInfo() {
        return nativeGetDeviceStatesInfo();
    }


    /**
     * 返回jdplay版本
     *
     * @return
     */
    public static native String nativeGetVersion();

    /**
     * 初始化 jdplay
     *
     * @param uuid
     * @param userAgent
     */
    public static native int nativeInit(String uuid, String userAgent);

    /**
     * 设置内部相关参数
     *
     * @param argName
     * @param argVale
     * @return
     */
    public static native int nativeSetParameter(String argName, String argVale);

    /**
     * 设置api调动回调函数
     *
     * @param listener
     * @return
     */
    public static native int nativeSetActionListener(IJdPlayActionListener listener);

    /**
     * 选择设备
     *
     * @param uuid
     * @return
     */
    public static native int nativeSelectDevice(String uuid);

    /**
     * 每发现一台设备，调用此函数
     *
     * @param urn
     * @param location
     * @param uuid
     * @param deviceInfo
     * @return
     */
    public static native int nativeAppOnMRFound(String urn, String location, String uuid, String deviceInfo);

    /**
     * 网络状态改变
     *
     * @param isUp
     * @return
     */
    public static native int nativeAppOnNetChange(int isUp);

    /**
     * APP切换到后台
     *
     * @return
     */
    public static native int nativeAppOnSuspend();

    /**
     * 恢复到前台
     *
     * @return
     */
    public static native int nativeAppOnResume();

    /**
     * 将DMS的地址转换为URL
     *
     * @param path
     * @return
     */
    public static native String nativeDmsPathToUrl(String path);

    /**
     * 获取所有设备及播放状态信息（JSON 字符串）
     *
     * @return
     */
    public static native String nativeGetDeviceStatesInfo();

    /**
     * 设置Debug Level
     *
     * @param level
     */
    public static native void nativeSetDebugLevel(int level);

    /**
     * 多房间主机填充音频数据
     *
     * @param data 音频数据
     */
    public static native int nativeMmMasterFillData(byte[] data);

    /**
     * 多房间从机接收音频数据
     *
     * @param data    数据缓冲区
     * @param offset  偏移
     * @param maxSize 最大长度
     */
    public static native int nativeMmSlaveRecvData(byte[] data, int offset, int maxSize);


    public static native int nativeMmJoinGroup(String groupId, String deviceId);

    public static native int nativeMmLeaveGroup(String groupId, String deviceId);

    public static native void nativeMmSenderStop();

    /**
     * 多房间控制
     *
     * @param type    控制类型
     * @param uuid    目标设备
     * @param payload 控制内容
     */
    public static native int nativeMmControl(int type, String uuid, String payload);


    /**
     * 开始接收多房间音频
     *
     * @param port 接收端口
     * @return
     */
    public static native int nativeMmRecvStart(int port);

    /**
     * 停止接收多房间音频
     */
    public static native void nativeMmRecvStop();

    /**
     * 开始发送多房间音频
     *
     * @param mode 发送模式
     */
    public static native int nativeMmSenderStart(int mode);

    public static native int nativeMmSenderAddDest(String mac, int port);

    public static native int nativeMmSenderRemoveDest(String mac, int port);

    public static native int nativeOtherMmControl(int destAddr, String destPort, String slaves);

    /**
     * 发布单播消息
     *
     * @param targetId 指定的目标id
     * @param topic    消息topic
     * @param type     消息类型，见 PAYLOAD_TYPE_*
     * @param action   消息动作
     * @param payload  消息内容
     * @param flag     消息标志，见 PAYLOAD_FLAG_*
     * @param xid      消息 id
     */
    public static native int nativePublishString(String targetId, String topic, int type, int action, String payload, int flag, int xid);

    public static int publishString(String targetId, String topic, int type, int action, String payload, int flag, int xid) {
        return nativePublishString(targetId, topic, type, action, payload, flag, xid);
    }

    /**
     * Same as the seven-argument form with xid fixed at 0.
     */
    public static int publishString(String targetId, String topic, int type, int action, String payload, int flag) {
        return nativePublishString(targetId, topic, type, action, payload, flag, 0);
    }

    /**
     * 发布device消息，type为PAYLOAD_TYPE_DEVICE
     *
     * @param targetId
     * @param action
     * @param payload
     * @return
     */
    public static int publishDevice(String targetId, String topic, int action, String payload, int flag, int xid) {
        // Forces type to PAYLOAD_TYPE_DEVICE (1); the overload below also fixes xid at 0.
        return nativePublishString(targetId, topic, PAYLOAD_TYPE_DEVICE, action, payload, flag, xid);
    }

    public static int publishDevice(String targetId, String topic, int action, String payload, int flag) {
        return nativePublishString(targetId, topic, PAYLOAD_TYPE_DEVICE, action, payload, flag, 0);
    }

    /**
     * 发布media消息，type为PAYLOAD_TYPE_MEDIA
     */
    public static int publishMedia(String targetId, String topic, int action, String payload, int flag, int xid) {
        // Forces type to PAYLOAD_TYPE_MEDIA (2); the overload below also fixes xid at 0.
        return nativePublishString(targetId, topic, PAYLOAD_TYPE_MEDIA, action, payload, flag, xid);
    }

    public static int publishMedia(String targetId, String topic, int action, String payload, int flag) {
        return nativePublishString(targetId, topic, PAYLOAD_TYPE_MEDIA, action, payload, flag, 0);
    }

    /**
     * 发布媒体消息 payload为数字，flag为0
     */
    public static int publishMedia(String targetId, String topic, int action, int val) {
        // The integer is sent as its decimal text; for example, publishMedia(id, topic,
        // MEDIA_SEEK, 30000) sends payload "30000" with flag 0 and xid 0.
        return nativePublishString(targetId, topic, PAYLOAD_TYPE_MEDIA, action, String.valueOf(val), 0, 0);
    }

    /**
     * 发布媒体消息 payload为数字，指定flag
     */
    public static int publishMedia(String targetId, String topic, int action, int val, int flag) {
        // As above, but with the caller's flag; xid is still 0.
        return nativePublishString(targetId, topic, PAYLOAD_TYPE_MEDIA, action, String.valueOf(val), flag, 0);
    }

    public static int appOnSuspend() {
        return nativeAppOnSuspend();
    }


    public static int appOnResume() {
        return nativeAppOnResume();
    }

    /**
     * Goes through JdDeviceManager rather than calling nativeSelectDevice directly.
     */
    public int selectDevice(String uuid) {
        return JdDeviceManager.getInstance(mContext).selectDevice(uuid);
    }

    public static String dmsPathToUrl(String path) {
        return nativeDmsPathToUrl(path);
    }

    public static int mmMasterFillData(byte[] data) {
        return nativeMmMasterFillData(data);
    }

    public static int mmSlaveRecvData(byte[] data, int offset, int maxSize) {
        return nativeMmSlaveRecvData(data, offset, maxSize);
    }

    public static int mmJoinGroup(String groupID, String deviceID) {
        return nativeMmJoinGroup(groupID, deviceID);
    }

    public static int mmLeaveGroup(String groupID, String deviceID) {
        return nativeMmLeaveGroup(groupID, deviceID);
    }

    public static int mmControl(int type, String uuid, String payload) {
        return nativeMmControl(type, uuid, payload);
    }


    public static void setDebugLevel(int level) {
        nativeSetDebugLevel(level);
    }

    public static final int DEVICE_SET_DEVICE_NAME = 7;

    // media action
    public static final int MEDIA_ACTION_ARRAY = 30;

    public static final int DEVICE_DEL_STORAGE_SONGS = 15;

    //收藏豆瓣歌曲
    public static final int MEDIA_COLLECT_DOUBAN_SONG = 48;
    //取消收藏豆瓣歌曲
    public static final int MEDIA_UNCOLLECT_DOUBAN_SONG = 49;


    /**
     * Replaced on each onDevicesStateChange that receives a non-empty JSON string, and set to null
     * if parsing returns null; it stays null until the first such callback.
     */
    private List<JdDeviceInfo> jdDeviceInfos;
    /**
     * The list object doubles as its own lock for add, remove and every fan-out loop.
     */
    private List<IJdPlayDeviceListener> mDeviceListener = new ArrayList<IJdPlayDeviceListener>();

    /**
     * Registered with native code by start; its methods are called from native code, and each one
     * iterates a listener list under that list's lock.
     */
    private IJdPlayActionListener mIJdPlayActionListener = new IJdPlayActionListener() {


        @Override
        public void onDevicesStateChange() {
            //获取所有设备状态信息
            String jsonStr = getDevicesInfo();
            Log.d(TAG, "device info data str >>> " + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                jdDeviceInfos = JsonUtils.jsonToArrayList(jsonStr, JdDeviceInfo.class);
                if (jdDeviceInfos != null) {
                    for (JdDeviceInfo info : jdDeviceInfos) {
                        Log.d(TAG, "device info swRand >>> " + info.getSwRand());
                        // softwareVersion is either JSON object text, parsed into SoftwareInfo, or
                        // a slash-separated string that is split by hand below.
                        if (info.getSoftwareVersion().startsWith("{")) {
                            info.setSoftwareInfo(JsonUtils.jsonToObject(info.getSoftwareVersion(), SoftwareInfo.class));
                            Log.v(TAG, "softwareInfo PackageName=" + info.getSoftwareInfo().getPackageName() + " " + info.getSoftwareInfo().getVerCode());
                        } else {
                            SoftwareInfo swInfo = new SoftwareInfo();
                            // For "X/android/12.3", index 1 gives os "android"; index 2 is split
                            // on dots into verCode 12 and phoneMinVersion 3. With only "12" and no
                            // dot, both numbers keep their defaults.
                            String[] softwareVersions = info.getSoftwareVersion().split("/");
                            Log.d(TAG, "softwareVersions >>> " + info.getSoftwareVersion());
                            if (softwareVersions.length > 1) {
                                swInfo.os = softwareVersions[1];
                            }
                            if (softwareVersions.length > 2) {
                                String[] versions = softwareVersions[2].split("\\.");
                                if (versions.length > 1) {
                                    // Non-numeric version parts throw NumberFormatException, which
                                    // is not caught anywhere in this callback.
                                    swInfo.verCode = Integer.parseInt(versions[0]);
                                    swInfo.phoneMinVersion = Integer.parseInt(versions[1]);
                                }
                            }
                            if (softwareVersions.length > 4) {
                            }
                            info.setSoftwareInfo(swInfo);
                        }


                        // Both branches set a HardwareInfo object; non-JSON hardware text gets an
                        // empty one rather than a parsed value.
                        if (info.getHardwareVersion().startsWith("{")) {
                            info.setHardwareInfo(JsonUtils.jsonToObject(info.getHardwareVersion(), HardwareInfo.class));
                            Log.v(TAG, "hardwareInfo Sn=" + info.getHardwareInfo().getSn());
                        } else {
                            info.setHardwareInfo(new HardwareInfo());
                        }
                    }

                    //更新设备核心层数据
                    JdDeviceManager.getInstance(mContext).onDevicesStateChange(jdDeviceInfos);

                    synchronized (mDeviceListener) {
                        // Iterating from the end keeps unvisited indices valid when a null entry
                        // is removed at i; because the lock is reentrant, a listener that removes
                        // itself during the callback also leaves earlier entries in place.
                        for (int i = mDeviceListener.size() - 1; i >= 0; i--) {
                            IJdPlayDeviceListener l = mDeviceListener.get(i);
                            if (l != null) {
                                mDeviceListener.get(i).onDevicesStateChange(jdDeviceInfos);
                            } else {
                                // Null entries can exist because addDeviceListener does not reject
                                // null; they are pruned here the first time they are reached.
                                mDeviceListener.remove(i);
                            }
                        }

                    }
                }
            }
        }

        @Override
        public void onCreateGroup(int type, String ip, String mac) {
            synchronized (mDeviceListener) {
                // Unlike onDevicesStateChange, this loop and the other group loops do not skip
                // null entries.
                for (int i = mDeviceListener.size() - 1; i >= 0; i--) {
                    mDeviceListener.get(i).onCreateGroup(type, ip, mac);
                }
            }
        }

        @Override
        public void onLeaveGroup(int type, int id, String ip, String mac) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size() - 1; i >= 0; i--) {
                    mDeviceListener.get(i).onLeaveGroup(type, id, ip, mac);
                }
            }

        }

        @Override
        public String onJoinGroup(int type, int id, String ip, String mac) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size() - 1; i >= 0; i--) {
                    mDeviceListener.get(i).onJoinGroup(type, id, ip, mac);
                }
            }
            // Return values from the listeners are discarded, and native code always receives
            // null.
            return null;
        }

        // Case labels are the MEDIA_* action numbers: 23 play mode, 31 metadata, 7 position, 21
        // volume, 8 duration, 32 play state and 9 full state. Any other action leaves the cache
        // unchanged.
        private void updateMediaState(int action, String value) {
            if (mIsPhone) {
                Log.d(TAG, "updateMediaState value:" + value + "   action:" + action);
                switch (action) {
                    case 23:
                        mMediaStates.setPlaymode(value);
                        break;
                    case 31:
                        if (!TextUtils.isEmpty(value)) {
                            MediaMetadata metadata = JsonUtils.jsonToObject(value, MediaMetadata.class);
                            mMediaStates.setMetadata(metadata);
                        } else {
                            // An empty or null metadata payload clears the cached metadata rather
                            // than keeping the previous track.
                            mMediaStates.setMetadata(null);
                        }
                        break;
                    case 7:
                        if (!TextUtils.isEmpty(value)) {
                            mMediaStates.setPosition(Integer.parseInt(value));
                        }

                        break;
                    case 21:
                        // Volume and play state expect a decimal integer string; an empty one is
                        // skipped, and a NumberFormatException from parseInt on other text is not
                        // caught in this method.
                        if (!TextUtils.isEmpty(value)) {
                            int progress = Integer.parseInt(value);
                            mMediaStates.setVolume(progress);
                        }
                        break;
                    case 8:
                        if (!TextUtils.isEmpty(value)) {
                            mMediaStates.setDuration(Integer.parseInt(value));
                        }

                        break;
                    case 32:
                        if (!TextUtils.isEmpty(value)) {
                            // Like volume, position and duration, this value is parsed as a
                            // decimal integer, and an empty payload is skipped.
                            mMediaStates.setPlaystate(Integer.parseInt(value));
                        }
                        break;
                    case 9:
                        // Only null is skipped here; an empty string still reaches the parser. Any
                        // exception thrown while parsing is caught, which keeps the previous
                        // object.
                        if (value != null) {
                            try {
                                Log.d(TAG, "value:" + value);
                                mMediaStates = JsonUtils.jsonToObject(value, MediaStates.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                }
            }

        }

        @Override
        public void onMessageArrived(int remote, long from, short msgId, int type, int action, String value) {
            //更新本地播放状态
            Log.v(TAG, "onMessageArrived type:" + type + " action:" + action);
            // 2 is PAYLOAD_TYPE_MEDIA. The cache is updated before listeners are called, so a
            // listener that reads getMediaStates sees the new value.
            if (type == 2) {
                //更新播放状态
                updateMediaState(action, value);
            }

            // mMessageListener is declared further down, but the field is read only when a
            // callback fires, after construction has initialized it.
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onMessageArrived(remote, from, msgId, type, action, value);
                }
            }
        }

        @Override
        public void onMMPlayEvent(int state, int volume) {
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onMMPlayEvent(state, volume);
                }
            }
        }

        @Override
        public void onPublished(String remote_id, int xid) {
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onPublished(remote_id, xid);
                }
            }
        }

        @Override
        public void onPublishFailed(String remote_id, int xid) {
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onPublishFailed(remote_id, xid);
                }
            }
        }
    };


    public void onNetChange() {
        // Logs whether Wi-Fi is active, but the decision below depends on general connectivity and
        // the SSID.
        Log.d(TAG, "onNetChange " + JdPlayUtils.isWifiActive(mContext));
        boolean isNetOK = JdPlayUtils.isConnectingToInternet(mContext);
        if (isNetOK) {
            String mCurrSSID = JdPlayUtils.getWIFISSID(mContext);

            Log.v(TAG, " mLastSSID:" + mLastSSID + " mCurrSSID=" + mCurrSSID);
            // A new SSID triggers down-then-up: with last "home" and current "office", native code
            // gets 0 then 1, and a repeat broadcast with "office" then sends nothing.
            if (mCurrSSID != null && !mCurrSSID.equals(mLastSSID)) {
                Log.d(TAG, "startService");
                mLastSSID = mCurrSSID;

                nativeAppOnNetChange(0);
                nativeAppOnNetChange(1);
            } else if (mCurrSSID == null) {
                mLastSSID = null;
                nativeAppOnNetChange(0);
                nativeAppOnNetChange(1);
            }


        } else {
            // Disconnected: networking is reported down and the SSID is cleared, so the next
            // connection to any network counts as a change.
            nativeAppOnNetChange(0);
            mLastSSID = null;
        }
    }

    public void addDeviceListener(IJdPlayDeviceListener iJdPlayDeviceListener) {
        synchronized (mDeviceListener) {
            // Deduplication relies on equals, so the same listener added twice is stored once.
            if (!mDeviceListener.contains(iJdPlayDeviceListener)) {
                mDeviceListener.add(iJdPlayDeviceListener);
                Log.d(TAG, "after addDeviceListener size " + mDeviceListener.size());
            }
        }

    }

    public void removeDeviceListener(IJdPlayDeviceListener iJdPlayDeviceListener) {
        synchronized (mDeviceListener) {
            // The size is logged even when the listener was not in the list.
            if (mDeviceListener.contains(iJdPlayDeviceListener)) {
                mDeviceListener.remove(iJdPlayDeviceListener);
            }
            Log.d(TAG, "after removeDeviceListener size " + mDeviceListener.size());
        }

    }

    /**
     * Message listeners, also used as their own lock; the callbacks iterate them from the end in
     * the same way as the device listeners.
     */
    private List<IJdPlayMessageListener> mMessageListener = new ArrayList<IJdPlayMessageListener>();

    public void addMessageListener(IJdPlayMessageListener iJdPlayMessageListener) {
        synchronized (mMessageListener) {
            if (!mMessageListener.contains(iJdPlayMessageListener)) {
                mMessageListener.add(iJdPlayMessageListener);
                Log.d(TAG, "after addMessageListener size " + mMessageListener.size());
            }
        }
    }

    public void removeMessageListener(IJdPlayMessageListener iJdPlayMessageListener) {
        synchronized (mMessageListener) {
            if (mMessageListener.contains(iJdPlayMessageListener)) {
                mMessageListener.remove(iJdPlayMessageListener);
            }
            Log.d(TAG, "after removeMessageListener size " + mMessageListener.size());
        }

    }

    /**
     * Returns the stored list itself, with no copy; it is null before the first device callback.
     */
    public List<JdDeviceInfo> getJdDeviceInfo() {
        return jdDeviceInfos;
    }

    /**
     * Returns the object currently cached; an action 9 message later replaces it instead of
     * changing this one.
     */
    public MediaStates getMediaStates() {
        return mMediaStates;
    }
}
