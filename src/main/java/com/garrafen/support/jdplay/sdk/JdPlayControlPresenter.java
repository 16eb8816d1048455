/*
 * Keeps a set of registered playback views in step with a remote player and forwards the user's
 * commands to that player. Transport, mode, volume and seek commands go straight to static
 * JdPlayMediaPlayer calls. Playlist fetch, search, insert and remove are sent as JdPlayRequest
 * objects, whose callbacks report to a caller-supplied callback. Player state arrives through
 * onMessageArrived and is moved onto the Handler's thread. There it updates the cached duration,
 * position, play mode and playlist, and is passed on to every view in mViews. A device switch
 * (onChange) resets that cache and fetches the playlist again.
 */
package com.garrafen.support.jdplay.sdk;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.JdPlayMediaPlayer;
import com.garrafen.support.jdplay.api.data.JdPlayList;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.JdSongId;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.api.data.MediaMetadata;
import com.garrafen.support.jdplay.api.data.MediaStates;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;
import com.garrafen.support.jdplay.resource.PlayListController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class JdPlayControlPresenter implements JdPlayControlContract.Presenter, IJdPlayMessageListener,
        JdDeviceManager.OnSelectedDeviceChangeListener {
    private static final String TAG = "JdPlayControlPresenter";
    /**
     * Static and overwritten on every getInstance call, so string lookups use the most recently
     * passed Application. getInstance assigns it before construction because the constructor reads
     * it.
     */
    private static Application mContext;
    /**
     * Last reported play state. togglePlay reads it to choose between pause and play, so it only
     * changes when the player reports back, not when a command is sent.
     */
    private AtomicBoolean mIsPlaying = new AtomicBoolean(false);
    /**
     * Cached in the player's own units and used to convert between a seek percentage and an
     * absolute position; 0 means unknown.
     */
    private int mDuration;
    private int mPosition;
    /**
     * Null until the first state snapshot or mode message arrives, and again after onChange.
     */
    private String mCurrPlayMode;
    private List<JdPlayControlContract.View> mViews = new ArrayList<>();
    private JdPlayControlContract.View mView;
    /**
     * The last parsed playlist. Null means none is known, which changes how deletePlayListByPos
     * and addNextPlay behave.
     */
    private JdPlayList mJdPlayList;
    /**
     * Restored to this default by onChange and replaced by device-mode messages in
     * onMessageArrived.
     */
    private String mCurrDeviceMode = "switchmode_online";
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. All
     * message handling runs on that thread, so that call must come from a thread with a Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile JdPlayControlPresenter mJdPlayControlPresenter;

    /**
     * The string values sent to setPlayMode and cycled through by getNextPlayMode.
     */
    public interface PlayMode {
        String SINGLE = "SINGLE";
        String SHUFFLE = "SHUFFLE";
        String REPEAT_ALL = "REPEAT_ALL";
        String REPEAT_ONE = "REPEAT_ONE";
    }

    /**
     * Builds the instance at most once with double-checked locking, but stores the context on
     * every call, even when the instance already exists.
     */
    public static JdPlayControlPresenter getInstance(Application context) {
        mContext = context;
        if (mJdPlayControlPresenter == null) {
            synchronized (JdPlayControlPresenter.class) {
                if (mJdPlayControlPresenter == null) {
                    mJdPlayControlPresenter = new JdPlayControlPresenter();
                }
            }
        }
        return mJdPlayControlPresenter;
    }

    /**
     * Registers for both player messages and device-selection changes, so the instance starts
     * receiving callbacks as soon as it is built.
     */
    private JdPlayControlPresenter() {
        JdPlay.getInstance().addMessageListener(this);
        JdDeviceManager.getInstance(mContext).addOnSelectDeviceChangeListener(this);
    }

    /**
     * Adds the view at most once, then replays the player's current state so a newly attached view
     * does not wait for the next message. The replay goes to every registered view, not only the
     * new one.
     */
    public void addJdPlayControlContractView(JdPlayControlContract.View view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
        MediaStates states = JdPlay.getInstance().getMediaStates();
        if (states != null) {
            onMediaStatesChanged(states);
        }
    }

    public void removeJdPlayControlContractView(JdPlayControlContract.View view) {
        if (mViews.contains(view)) {
            mViews.remove(view);
        }
    }

    @Override
    public void togglePlay() {
        if (mIsPlaying.get()) {
            JdPlayMediaPlayer.pause();
        } else {
            JdPlayMediaPlayer.play();
        }
    }

    @Override
    public void next() {
        JdPlayMediaPlayer.next();
    }

    @Override
    public void prev() {
        JdPlayMediaPlayer.prev();
    }

    /**
     * Cycles SINGLE to SHUFFLE to REPEAT_ALL to REPEAT_ONE and back to SINGLE. Any other value,
     * including null before any state has arrived, yields REPEAT_ALL.
     */
    private String getNextPlayMode(String mode) {
        return PlayMode.SINGLE.equals(mode) ? PlayMode.SHUFFLE :
                PlayMode.SHUFFLE.equals(mode) ? PlayMode.REPEAT_ALL :
                        PlayMode.REPEAT_ALL.equals(mode) ? PlayMode.REPEAT_ONE :
                                PlayMode.REPEAT_ONE.equals(mode) ? PlayMode.SINGLE :
                                        PlayMode.REPEAT_ALL;
    }

    @Override
    public void changePlayMode() {
        // The cached mode is not updated here; it changes only when the device reports. Two quick
        // calls before that report therefore send the same mode.
        String mode = getNextPlayMode(mCurrPlayMode);
        JdPlayMediaPlayer.setPlayMode(mode);
    }

    @Override
    public String getPlayMode() {
        return mCurrPlayMode;
    }

    @Override
    public void setVolume(int percent) {
        JdPlayMediaPlayer.setVolume(percent);
    }

    @Override
    public void seekTo(int percent) {
        // Converts a percentage into an absolute position with integer division. For example,
        // duration 240 at 25 percent gives 240*25/100 = 60. Nothing is sent while the duration is
        // still unknown (0).
        if (mDuration > 0)
            JdPlayMediaPlayer.seek(mDuration * percent / 100);
    }

    @Override
    public void getPlayList() {
        getPlayList(null);
    }

    @Override
    public void getPlayList(JdPlayControlContract.JdCallBack jdCallBack) {
        Log.d(TAG, "getPlayList 0:mJdPlayList:" + mJdPlayList);
        JdPlayRequest req = new JdPlayRequest(2,
                24,
                "",
                new JdplayStringCallback() {
                    @Override
                    public void onDeviceDisConnected() {
                        if (jdCallBack != null) {
                            jdCallBack.onFail(mContext.getString(R.string.on_device_off));
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        if (jdCallBack != null) {
                            jdCallBack.onFail(mContext.getString(R.string.ontime_out));
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "getPlayList onSuccess:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            // The literal result "304" counts as success without a list: the
                            // caller is told first and the views are cleared after. Any other
                            // non-empty result is parsed as playlist JSON and pushed to the views
                            // before the caller is notified.
                            if (!result.equals("304")) {
                                parsePlayListInfor(result);
                                if (jdCallBack != null) {
                                    jdCallBack.onSuccess();
                                }
                                return;
                            } else if ("304".equals(result)) {
                                Log.d(TAG, "getPlayList onSuccess 1");
                                if (jdCallBack != null) {
                                    jdCallBack.onSuccess();
                                }
                                clearMediaData();
                                return;
                            }
                        }
                        // An empty or null result reaches here and is reported as a failure.
                        if (jdCallBack != null) {
                            jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                        }
                    }

                    @Override
                    public void onFail() {
                        if (jdCallBack != null) {
                            jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                        }
                    }
                });

        req.doRequest();
    }

    @Override
    public void playPlaylistWithPos(int pos) {
        // The index refers to the device's playlist order, which is the order of the list last
        // given to the views.
        JdPlayMediaPlayer.setDatasourceIndex(pos);
    }

    @Override
    public void clearPlayList(JdPlayControlContract.JdCallBack jdCallBack) {
        // Asks editPlaylist to remove "all". Only after the device confirms are the caller told
        // and the views reset. jdCallBack must be non-null here.
        editPlaylist("all", new JdPlayControlContract.JdCallBack() {
            @Override
            public void onSuccess() {
                jdCallBack.onSuccess();
                clearMediaData();
            }

            @Override
            public void onFail(String msg) {
                jdCallBack.onFail(msg);
            }
        });
    }

    @Override
    public void deletePlayListByPos(int pos, JdPlayControlContract.JdCallBack jdCallBack) {
        // With no known playlist, nothing is sent and the caller gets the timeout message.
        if (mJdPlayList == null) {
            jdCallBack.onFail(mContext.getString(R.string.ontime_out));
        } else {
            // The same radio test appears in addNextPlay and refreshListAndPos. A radio list is
            // shown as one placeholder entry, so deleting any position clears the whole list
            // instead of removing an index.
            int song_list_type = mJdPlayList.getSong_list_type();
            boolean isRadio = false;
            if (SongListType.isBaiDuResource(SongListType.valueOf(song_list_type))
                    || SongListType.DoubanHZ.getId() == song_list_type) {
                isRadio = true;
            }
            if (isRadio) {
                clearPlayList(jdCallBack);
            } else {
                editPlaylist(String.valueOf(pos), jdCallBack);
            }
        }
    }

    @Override
    public void searchMusic(String keyword, JdPlayControlContract.JdSearchCallBack jdCallBack) {
        // The keyword is the request payload. Success needs code 0 and data that parses into a
        // non-empty EglSong list. A non-zero code, empty data, a failed parse or an empty list all
        // give the same generic failure.
        JdPlayRequest req = new JdPlayRequest(2,
                33,
                keyword,
                new JdplayCallback() {
                    @Override
                    public void onDeviceDisConnected() {
                        jdCallBack.onFail(mContext.getString(R.string.on_device_off));
                    }

                    @Override
                    public void onTimeOut() {
                        jdCallBack.onFail(mContext.getString(R.string.ontime_out));
                    }

                    @Override
                    public void onSuccess(JdplayEvent result) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                List<EglSong> eglSongs = JsonUtils.jsonToArrayList(result.getData(), EglSong.class);
                                if (eglSongs != null && eglSongs.size() != 0) {
                                    jdCallBack.onSuccess(eglSongs);
                                    return;
                                }
                            }
                            jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                        } else {
                            jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                        }
                    }

                    @Override
                    public void onFail() {
                        jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                    }
                });

        req.doRequest();
    }

    @Override
    public void addNextPlay(EglSong eglSong, JdPlayControlContract.JdCallBack jdCallBack) {
        // With no known playlist, the song is started as a one-item list at index 0, and success
        // is reported at once without waiting for the device.
        if (mJdPlayList == null) {
            List<EglSong> eglSongs = new ArrayList<>();
            eglSongs.add(eglSong);
            PlayListController.getInstance().play(eglSongs, "OpenSdk", "-1", "-1", "", "", 0);
            jdCallBack.onSuccess();
        } else {
            int song_list_type = mJdPlayList.getSong_list_type();
            boolean isRadio = false;
            if (SongListType.isBaiDuResource(SongListType.valueOf(song_list_type))
                    || SongListType.DoubanHZ.getId() == song_list_type) {
                isRadio = true;
            }
            if (isRadio) {
                // Radio lists reject insertion with a fixed message, and no request is sent.
                jdCallBack.onFail("电台歌单不支持插入操作");
            } else {
                // Otherwise the song is sent as JSON, and success depends only on the returned
                // code being 0.
                JdPlayRequest req = new JdPlayRequest(2,
                        26,
                        JsonUtils.objectToJson(eglSong),
                        new JdplayCallback() {
                            @Override
                            public void onDeviceDisConnected() {
                                jdCallBack.onFail(mContext.getString(R.string.on_device_off));
                            }

                            @Override
                            public void onTimeOut() {
                                jdCallBack.onFail(mContext.getString(R.string.ontime_out));
                            }

                            @Override
                            public void onSuccess(JdplayEvent result) {
                                if (result.getCode() == 0) {
                                    jdCallBack.onSuccess();
                                } else {
                                    jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                                }
                            }

                            @Override
                            public void onFail() {
                                jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                            }
                        });

                req.doRequest();
            }
        }

    }

    @Override
    public void play(List<EglSong> eglSongs, int pos) {
        // The source arguments are fixed; only the songs and the start index vary.
        PlayListController.getInstance().play(eglSongs, "OpenSdk", "-1", "-1", "", "", pos);
    }

    @Override
    public void play(BCategory bc) {
        PlayListController.getInstance().play(bc);
    }

    /**
     * Sends "remove:" plus either an index string or "all". On code 0 the local copy is changed to
     * match the device, so later index-based calls line up. The md5 is replaced with the returned
     * data, and then either the whole list is dropped or one song is removed. Views are not
     * refreshed here.
     */
    private void editPlaylist(String pos, JdPlayControlContract.JdCallBack jdCallBack) {
        JdPlayRequest req = new JdPlayRequest(2,
                26,
                "remove:" + pos,
                new JdplayCallback() {
                    @Override
                    public void onDeviceDisConnected() {
                        jdCallBack.onFail(mContext.getString(R.string.on_device_off));
                    }

                    @Override
                    public void onTimeOut() {
                        jdCallBack.onFail(mContext.getString(R.string.ontime_out));
                    }

                    @Override
                    public void onSuccess(JdplayEvent result) {
                        if (result.getCode() == 0) {
                            if (mJdPlayList != null) {
                                mJdPlayList.setMd5(result.getData());
                                if ("all".equals(pos)) {
                                    mJdPlayList = null;
                                } else {
                                    List<JdSong> eglSongs = mJdPlayList.getSongs();
                                    // intValue() forces the List.remove(int) overload, so "2"
                                    // removes the third song rather than searching for an Integer
                                    // object. A non-numeric pos other than "all" would throw here.
                                    JdSong res = eglSongs.remove(Integer.valueOf(pos).intValue());
                                    if (res != null) {
                                        mJdPlayList.setSongs(eglSongs);
                                    }
                                }
                            }
                            jdCallBack.onSuccess();
                        } else {
                            jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                        }
                    }

                    @Override
                    public void onFail() {
                        jdCallBack.onFail(mContext.getString(R.string.onoperation_fail));
                    }
                });

        req.doRequest();
    }

    private void updatePlaylistPosition(MediaMetadata metadata) {
        // With no metadata or no id, the views are not told anything, so they keep their previous
        // position.
        if (metadata == null || TextUtils.isEmpty(metadata.getId())) {
            return;
        }
        int currSongPos = -1;
        // The metadata id is itself a JSON string carrying the song id. A linear search gives the
        // index, for example 2 when the id matches the third song, and -1 when there is no match
        // or no playlist.
        JdSongId jdSongId = JsonUtils.jsonToObject(metadata.getId(), JdSongId.class);
        if (!TextUtils.isEmpty(jdSongId.getSongId()) && mJdPlayList != null) {
            int pos = 0;
            for (JdSong jdSong : mJdPlayList.getSongs()) {
                if (jdSongId.getSongId().equals(jdSong.getSong_id())) {
                    currSongPos = pos;
                    break;
                }
                pos++;
            }
        }
        for (JdPlayControlContract.View mView : mViews) {
            mView.setPlaylistPosition(currSongPos);
        }
    }

    /**
     * For each view, sets the title and the creator, with a fixed fallback text when the creator
     * is null. URIs with the scheme tested below get a fixed marker string instead of the album
     * URL. An empty URI leaves the album picture unchanged.
     */
    private void updateMetadata(MediaMetadata metadata) {
        if (metadata != null) {
            for (JdPlayControlContract.View mView : mViews) {
                mView.setSongName(metadata.getTitle());
                mView.setSingerName(metadata.getCreator() == null ? "unkown" : metadata.getCreator());
                if (!TextUtils.isEmpty(metadata.getUri())) {
                    if (metadata.getUri().startsWith("airplay://")) {
                        mView.setAlbumPic("airplay");
                    } else {
                        mView.setAlbumPic(metadata.getAlbumurl());
                    }
                }

                // Works out the playlist position from the same metadata so the highlighted row
                // follows the current track.
                updatePlaylistPosition(metadata);
            }
        } else {
            // Null metadata means nothing is loaded, so every view is reset to its empty state.
            clearMediaData();
        }
    }

    /**
     * Handles a full state snapshot: it caches the fields, pushes them to every view, then applies
     * the metadata. A playstate of 1 is treated as playing. Progress is a whole percentage; for
     * example, position 30 of duration 120 gives 25, and it is 0 when the duration is 0.
     */
    private void onMediaStatesChanged(MediaStates mediaStates) {
        Log.d(TAG, "onMediaStatesChanged:" + mediaStates);
        mDuration = mediaStates.getDuration();
        mPosition = mediaStates.getPosition();
        mIsPlaying.set(mediaStates.getPlaystate() == 1);
        mCurrPlayMode = mediaStates.getPlaymode();
        for (JdPlayControlContract.View mView : mViews) {
            mView.setPlayOrPause(mediaStates.getPlaystate() == 1);
            mView.setPlayMode(mediaStates.getPlaymode());
            mView.setVolume(mediaStates.getVolume());
            mView.setDuration(mediaStates.getDuration());
            mView.setPosition(mediaStates.getPosition());
            mView.setSeekProgress(mDuration > 0 ? mPosition * 100 / mDuration : 0);
        }

        updateMetadata(mediaStates.getMetadata());
    }

    /**
     * Resets only the views. The cached duration, position, mode and mJdPlayList are left as they
     * are.
     */
    private void clearMediaData() {
        for (JdPlayControlContract.View mView : mViews) {
            mView.setPlayOrPause(false);
            mView.setPlayMode("REPEAT_ALL");
            mView.setDuration(0);
            mView.setPosition(0);
            mView.setSeekProgress(0);
            mView.setSongName("未知");
            mView.setSingerName("未知");
            mView.setAlbumPic(null);

            List<JdSong> jdSongs = new ArrayList<>();
            mView.setPlaylist(jdSongs);
            mView.setPlaylistPosition(-1);
        }
    }

    @Override
    public void onMMPlayEvent(int isMaster, int playOrPause) {

    }

    @Override
    public void onPublished(String clientId, int msgId) {

    }

    @Override
    public void onPublishFailed(String clientId, int msgId) {

    }

    @Override
    public void onMessageArrived(final int remote, long from, short msg_id, final int type, final int action, String
            value) {
        Log.d(TAG, "onMessageArrived: remote=" + remote + " type=" + type + " action" + action + " value:" + value + "" +
                "   msg_id:" + msg_id);
        //切换到 mHandler 所在线程处理
        final String fValue = value;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (type == 2) {
                    switch (action) {
                        case 7://播放位置变化
                            if (fValue != null) {
                                // Progress is recomputed with the cached duration, so it is only
                                // correct once a duration has arrived.
                                mPosition = Integer.parseInt(fValue);
                                for (JdPlayControlContract.View mView : mViews) {
                                    mView.setPosition(mPosition);
                                    mView.setSeekProgress(mDuration > 0 ? mPosition * 100 / mDuration : 0);
                                }
                            }
                            break;
                        case 8://歌曲时长变化
                            // Only the duration is cached and shown here; progress is recomputed
                            // on the next position message.
                            mDuration = Integer.parseInt(fValue);
                            for (JdPlayControlContract.View mView : mViews) {
                                mView.setDuration(mDuration);
                            }
                            break;
                        case 9://播放状态变化
                            // Takes the same path as the replay in addJdPlayControlContractView.
                            onMediaStatesChanged(JsonUtils.jsonToObject(fValue, MediaStates.class));
                            break;
                        case 10://播放结束
                            // Resets the views only; the cached position, duration and play state
                            // stay as they were.
                            for (JdPlayControlContract.View mView : mViews) {
                                mView.setPlayOrPause(false);
                                mView.setPosition(0);
                                mView.setDuration(0);
                            }
                            break;
                        case 21://音量变化
                            if (!TextUtils.isEmpty(fValue)) {
                                for (JdPlayControlContract.View mView : mViews) {
                                    mView.setVolume(Integer.parseInt(fValue));
                                }
                            }
                            break;
                        case 23://歌单管理 播放模式变化
                            mCurrPlayMode = fValue;
                            for (JdPlayControlContract.View mView : mViews) {
                                mView.setPlayMode(mCurrPlayMode);
                            }
                            break;
                        case 24://歌单管理播放列表变化
                            // Goes through the same parser as getPlayList, which ignores "304".
                            parsePlayListInfor(fValue);
                            break;
                        case 31://metadata 信息变化
                            if (!TextUtils.isEmpty(fValue)) {
                                MediaMetadata metadata = JsonUtils.jsonToObject(fValue, MediaMetadata.class);
                                updateMetadata(metadata);
                            }
                            break;
                        case 32://播放暂停状态变化
                            // "1" means playing, which matches the playstate == 1 test in
                            // onMediaStatesChanged.
                            mIsPlaying.set(fValue.equals("1"));
                            for (JdPlayControlContract.View mView : mViews) {
                                mView.setPlayOrPause(fValue.equals("1"));
                            }
                            break;
                    }
                } else if (type == 1) {
                    switch (action) {
                        case 92://设备模式变化
                            // Of the type-1 messages, only this action is handled; all others are
                            // ignored.
                            mCurrDeviceMode = fValue;
                            break;
                    }
                }
            }
        });
    }

    public String getCurrentDeviceMode() {
        return mCurrDeviceMode;
    }

    /**
     * Synchronized so that two parses cannot interleave their writes to mJdPlayList. "304" and
     * unparseable JSON leave the current list in place.
     */
    private synchronized void parsePlayListInfor(String json) {
        if (!"304".equals(json)) {
            Log.d(TAG, "parsePlayListInfor:" + json);
            JdPlayList jdPlayList = JsonUtils.jsonToObject(json, JdPlayList.class);
            if (jdPlayList != null) {
                mJdPlayList = JsonUtils.jsonToObject(json, JdPlayList.class);
                refreshListAndPos(mJdPlayList);
            }
        }
    }

    /**
     * A radio list is shown as a single placeholder song built from the list's id, name and type,
     * at position 0 when player state exists. The special case of id "0" with that name is shown
     * as an empty list at -1. Other lists are shown in full, and the position is then taken from
     * the current metadata.
     */
    private void refreshListAndPos(JdPlayList jdPlayList) {
        if (jdPlayList != null) {
            mJdPlayList = jdPlayList;
            int song_list_type = mJdPlayList.getSong_list_type();
            boolean isRadio = false;
            if (SongListType.isBaiDuResource(SongListType.valueOf(song_list_type))
                    || SongListType.DoubanHZ.getId() == song_list_type) {
                isRadio = true;
            }

            //处理电台
            if (isRadio) {
                List<JdSong> jdSongs = new ArrayList<>();
                if ("0".equals(mJdPlayList.getSong_list_id()) && "私人电台".equals(mJdPlayList.getSong_list_name())) {
                    for (JdPlayControlContract.View mView : mViews) {
                        mView.setPlaylist(jdSongs);
                        mView.setPlaylistPosition(-1);
                    }
                } else {
                    JdSong jdSong = new JdSong();
                    jdSong.setSong_id(mJdPlayList.getSong_list_id());
                    jdSong.setSong_name(mJdPlayList.getSong_list_name());
                    jdSong.setSource(mJdPlayList.getSong_list_type());
                    jdSong.setSingers("电台类型");
                    jdSongs.add(jdSong);
                    for (JdPlayControlContract.View mView : mViews) {
                        mView.setPlaylist(jdSongs);
                        if (JdPlay.getInstance().getMediaStates() != null) {
                            mView.setPlaylistPosition(0);
                        }
                    }
                }
            } else {
                for (JdPlayControlContract.View mView : mViews) {
                    mView.setPlaylist(mJdPlayList.getSongs());
                }

                if (JdPlay.getInstance().getMediaStates() != null) {
                    updatePlaylistPosition(JdPlay.getInstance().getMediaStates().getMetadata());
                }
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Runs when the selected device changes. It clears the cached state and fetches the new
     * device's playlist without a callback. The views are updated only when that fetch succeeds.
     */
    @Override
    public void onChange() {
        Log.d(TAG, "onChange");
        mJdPlayList = null;
        mCurrPlayMode = null;
        mDuration = 0;
        mPosition = 0;
        mCurrDeviceMode = "switchmode_online";
        getPlayList();
    }
}
