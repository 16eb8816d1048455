/*
 * Keeps one shared play list, the current song position and the play mode, and tells registered
 * listeners when any of them changes. List edits go through the PlayListInfor holder.
 * doPlayListChange then asks the holder for a fresh digest and notifies list listeners only when
 * it differs from the one last seen. Song listeners are told separately whenever the current
 * position may have moved. getNextSong and getPreSong pick the new position from the mode. Methods
 * that restructure the list are synchronized on the instance; the position and mode changers and
 * the Json loader are not.
 */
package com.garrafen.support.jdplay.resource;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * PlayListManager<br>
 * 用于管理播放列表
 */
public class PlayListManager {
    private final static String TAG = "PlayListManager";
    private static PlayListManager playListManager = new PlayListManager();
    /**
     * Digest of the list as last seen by the change check; it starts null, so the first digest
     * compared against it counts as a change.
     */
    private String md5;
    /**
     * 当前播放模式
     */
    private PlayMode mCurrentMode = PlayMode.LOOP_LIST;

    /**
     * The add methods skip a callback already present by equals, so each listener is called at
     * most once per notification.
     */
    private List<PlayModeCallBack> playModeCallBacks = new ArrayList<>();
    private List<PlayListCallback> playListCallbacks = new ArrayList<>();
    private List<PlaySongCallback> playSongCallbacks = new ArrayList<>();
    private PlayListInfor playListInfor = new PlayListInfor();

    public void addPlayModeListener(PlayModeCallBack callBack) {
        if (!playModeCallBacks.contains(callBack)) {
            playModeCallBacks.add(callBack);
        }
    }

    /**
     * 切换模式
     */
    public void switchPlayMode() {
        // Cycles the mode values 0 (LOOP_LIST), 1 (LOOP_SINGLE), 2 (SHUFFLE) and back to 0;
        // listeners are always notified.
        int curr = mCurrentMode.getValue();
        mCurrentMode = PlayMode.valueOf((curr + 1) % 3);
        notifyPlayModeChange();
    }

    /**
     * key must not be null. Listeners fire whenever key differs from the current mode's key, and
     * keyOf turns an unrecognised key into LOOP_LIST, so such a key while already in LOOP_LIST
     * still fires with the mode unchanged.
     */
    public void switchPlayMode(String key) {
        if (!key.equals(mCurrentMode.getKey())) {
            mCurrentMode = PlayMode.keyOf(key);
            notifyPlayModeChange();
        }
    }

    /**
     * 切换播放模式
     */
    public void switchPlayMode(int value) {
        // Same rule by number: values outside 0 to 2 become LOOP_LIST through
        // PlayMode.valueOf(int).
        if (value != mCurrentMode.getValue()) {
            mCurrentMode = PlayMode.valueOf(value);
            notifyPlayModeChange();
        }
    }

    /**
     * 获取当前播放模式
     */
    public PlayMode getPlayMode() {
        return mCurrentMode;
    }

    /**
     * Listeners run in registration order after the new mode is stored, so getPlayMode inside a
     * listener already returns it.
     */
    private void notifyPlayModeChange() {
        if (playModeCallBacks == null || playModeCallBacks.size() == 0) {
            return;
        }
        for (PlayModeCallBack callBack : playModeCallBacks) {
            callBack.onModeChange(mCurrentMode);
        }
    }

    private PlayListManager() {
    }

    /**
     * The instance is created when the class loads, so the null branch runs only if the static
     * field has been cleared.
     */
    public static PlayListManager getInstance() {
        if (playListManager == null) {
            playListManager = new PlayListManager();
        }
        return playListManager;
    }

    public void addPlayListCallback(PlayListCallback playListCallback) {

        if (!playListCallbacks.contains(playListCallback)) {
            playListCallbacks.add(playListCallback);
        }
    }

    private void notifyPlayListChange() {
        if (playListCallbacks == null || playListCallbacks.size() == 0) {
            return;
        }
        for (PlayListCallback playListCallback : playListCallbacks) {
            playListCallback.onPlayListChange();
        }

    }

    public void addPlaySongCallback(PlaySongCallback playListCallback) {
        if (!playSongCallbacks.contains(playListCallback)) {
            playSongCallbacks.add(playListCallback);
        }
    }

    /**
     * getCurrentSong is read once per listener, so each one gets the song at the current position
     * at the moment it is called.
     */
    private void notifyPlaySongChange() {
        if (playSongCallbacks == null || playSongCallbacks.size() == 0) {
            return;
        }
        for (PlaySongCallback playSongCallback : playSongCallbacks) {
            playSongCallback.onPlaySongChange(getCurrentSong());
        }

    }

    /**
     * 设置新的播放列表
     */
    public synchronized void setPlayList(List<EglSong> songs, String playListName, String playListId,
                                         String playListType, String playImgPath, String extStr, int bindKey, int pos) {
        // Every holder field is replaced before any listener runs, so listeners see the complete
        // new list; pos is taken as the current position without a range check.
        playListInfor.setmCurrPos(pos);
        playListInfor.setmBindKey(bindKey);
        playListInfor.setExtString(extStr);
        playListInfor.setmPlayImgPath(playImgPath);
        playListInfor.setmPlayListId(playListId);
        playListInfor.setmPlayListName(playListName);
        playListInfor.setmPlayListType(playListType);
        playListInfor.setSongs(songs);
        // dataChange runs here and again inside doPlayListChange before the digest is compared;
        // song listeners are then told even when the digest matched.
        playListInfor.dataChange();
        doPlayListChange();
        notifyPlaySongChange();
    }

    /**
     * 设置播放列表，从Json中加载
     */
    public void setPlayList(String jsonStr) {
        // Null, empty or whitespace-only text is logged and ignored, leaving the list and digest
        // as they were.
        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            Log.e(TAG, "jsonStr is null");
            return;
        }
        Log.d(TAG, "parsePlayListJson start");

        // The holder takes the Json text and fills its own fields; the digest is read from it
        // afterwards.
        playListInfor.setPlayList(jsonStr);

        String newMd5 = playListInfor.getMd5();
        boolean haveChange = !newMd5.equals(md5);
        md5 = newMd5;
        if (haveChange) {
            notifyPlayListChange();
        }
        // Song listeners run only when the loaded position is above 0, so a list that starts at
        // position 0 sends no song change from here.
        if (playListInfor.getmCurrPos() > 0) {
            notifyPlaySongChange();
        }
    }

    /**
     * Shared by every list edit: recompute the digest, store it and notify list listeners only if
     * it changed, so an edit that leaves the digest as it was stays silent.
     */
    private void doPlayListChange() {
        playListInfor.dataChange();
        String newMd5 = playListInfor.getMd5();
        boolean haveChange = !newMd5.equals(md5);
        md5 = newMd5;
        if (haveChange) {
            notifyPlayListChange();
        }
    }

    /**
     * 传入歌曲当前序号，设置该歌曲为当前歌曲
     *
     * @param pos 歌曲序号
     */
    public void setCurrentEglSong(int pos) {
        // Listeners run only when the index really changes; pos is not checked against the list
        // size.
        if (playListInfor.getmCurrPos() != pos) {
            playListInfor.setmCurrPos(pos);
            notifyPlaySongChange();
        }

    }

    /**
     * indexOf uses equals and takes the first match; a song not in the list, or a null song list,
     * leaves the position unchanged.
     */
    public void setCurrentEglSong(EglSong song) {
        if (playListInfor.getSongs() != null) {
            int pos = playListInfor.getSongs().indexOf(song);
            if (pos >= 0) {
                setCurrentEglSong(pos);
            }
        }
    }

    /**
     * 在播放列表指定位置添加歌曲
     */
    public synchronized boolean addSongToPlayList(int index, EglSong eglSong) {
        // The current song is captured before inserting and looked up again afterwards, so the
        // same song stays current. Example: current position 3, insert at 1, the song moves to 4
        // and the position follows. An index at or past the size appends; a negative one makes
        // List.add throw.
        EglSong temp = getCurrentSong();
        if (playListInfor.getEglSongs().size() > index) {
            playListInfor.getEglSongs().add(index, eglSong);
        } else {
            playListInfor.getEglSongs().add(eglSong);
        }
        playListInfor.setmCurrPos(playListInfor.getEglSongs().indexOf(temp));
        doPlayListChange();

        return true;
    }

    /**
     * 将歌曲添加到下一首
     *
     * @param eglSong 要添加的歌曲
     */
    public synchronized void addSongToNext(EglSong eglSong) {
        // Places the song right after the current one. A song already in the list is removed
        // first, and if it sat before the current song the target slot moves back one. Example:
        // [A,B,C,D] with C current at 2; adding A gives [B,C,D] and currPos 1, then inserting at 2
        // gives [B,C,A,D], and C's index 1 becomes current.
        EglSong temp = getCurrentSong();
        int currPos = playListInfor.getmCurrPos();
        int index = playListInfor.getEglSongs().indexOf(eglSong);
        if (index >= 0) {
            playListInfor.getEglSongs().remove(eglSong);
            if (index < currPos) {
                currPos = currPos - 1;
            }
        }
        playListInfor.getEglSongs().add((currPos + 1), eglSong);
        // Also covers re-adding the current song: [A,B,C] with B current removes B and reinserts
        // it at 2, and indexOf finds it there, so the position follows it.
        playListInfor.setmCurrPos(playListInfor.getEglSongs().indexOf(temp));
        doPlayListChange();
    }

    /**
     * 在播放列表指定位置添加歌曲
     */
    public synchronized boolean addSongsToPlayList(int index, List<EglSong> eglSongs) {
        // As the single insert but with a whole list: the current song's position grows by the
        // number of songs inserted before it.
        EglSong temp = getCurrentSong();
        if (playListInfor.getEglSongs().size() > index) {
            playListInfor.getEglSongs().addAll(index, eglSongs);
        } else {
            playListInfor.getEglSongs().addAll(eglSongs);
        }
        playListInfor.setmCurrPos(playListInfor.getEglSongs().indexOf(temp));
        doPlayListChange();
        return true;
    }

    /**
     * 向播放列表添加歌曲，可先清空原列表
     *
     * @param songs   歌曲列表
     * @param restart 是否先清空列表并从头开始
     */
    public synchronized void addSongsToPlayList(List<EglSong> songs, boolean restart) {
        // With restart the list is emptied and position 0 set before appending; without it the
        // songs go to the end and the position is kept. Song listeners are told in both cases.
        if (restart) {
            playListInfor.getEglSongs().clear();
            playListInfor.setmCurrPos(0);
        }
        playListInfor.getEglSongs().addAll(songs);
        doPlayListChange();
        notifyPlaySongChange();
    }

    /**
     * 删除指定歌曲
     *
     * @param pos 指定歌曲的当前序号
     * @return 是否删除成功
     */
    public synchronized boolean removeSong(int pos) {
        boolean isSuccesss = false;
        // Only indexes below the size are removed; a negative index reaches List.remove and
        // throws.
        if (playListInfor.getEglSongs().size() > pos) {
            isSuccesss = playListInfor.getEglSongs().remove(pos) != null;
        }
        if (isSuccesss)
            doPlayListChange();
        // The current position is not shifted by the removal, so when pos equals it, song
        // listeners get whichever song now sits at that index.
        if (pos == playListInfor.getmCurrPos()) {
            notifyPlaySongChange();
        }
        return isSuccesss;
    }

    /**
     * 删除指定歌曲
     *
     * @param eglSong 指定歌曲
     * @return 始终返回 true
     */
    public synchronized boolean removeSong(EglSong eglSong) {

        // Removes the first equal match through removeSong(int); the result is true whether or not
        // anything was removed.
        int index = playListInfor.getEglSongs().indexOf(eglSong);
        if (index >= 0) {
            removeSong(index);
        }
        return true;
    }

    /**
     * 获取当前播放歌曲
     *
     * @return 当前歌曲
     */
    public EglSong getCurrentSong() {
        return playListInfor.getCurrentEglSong();
    }

    /**
     * 获取当前歌曲的当前序号
     *
     * @return 当前序号
     */
    public int getCurrentPos() {
        return playListInfor.getmCurrPos();
    }

    /**
     * 根据指定参数获取指定歌曲
     *
     * @param pos 歌曲的当前序号
     * @return 指定歌曲
     */
    public EglSong getEglSongByPos(int pos) {
        // Besides returning the song, this makes pos current and notifies song listeners. Only the
        // upper bound is checked: pos at or past the size logs and returns null.
        if (playListInfor.getEglSongs().size() <= pos) {
            Log.e(TAG, "pos is erro");
            return null;
        }
        playListInfor.setmCurrPos(pos);
        notifyPlaySongChange();
        return playListInfor.getEglSongs().get(pos);
    }

    /**
     * 根据当前模式获取下一首歌
     *
     * @return 下一首歌
     */
    public EglSong getNextSong() {
        // A null or empty list logs and returns null without touching the position.
        int currPos = playListInfor.getmCurrPos();
        if (playListInfor.getEglSongs() == null || playListInfor.getEglSongs().size() == 0) {
            Log.e(TAG, "eglsong list is empty");
            return null;
        }
        final int currentModeValue = mCurrentMode.getValue();
        if (currentModeValue == PlayMode.LOOP_LIST.getValue()) {
            // LOOP_LIST wraps from the last index to 0; with 5 songs, position 4 goes to 0.
            // LOOP_SINGLE keeps the position but still notifies listeners.
            currPos = currPos == playListInfor.getEglSongs().size() - 1 ? 0 : currPos + 1;
        } else if (currentModeValue == PlayMode.LOOP_SINGLE.getValue()) {
            // 单曲循环，位置不变
        } else if (currentModeValue == PlayMode.SHUFFLE.getValue()) {
            // Any index from 0 to size-1 with equal chance, the current one included.
            currPos = new Random().nextInt(playListInfor.getEglSongs().size());
        }
        playListInfor.setmCurrPos(currPos);
        notifyPlaySongChange();
        return getCurrentSong();
    }

    /**
     * 根据当前模式获取上一首歌
     *
     * @return 上一首歌
     */
    public EglSong getPreSong() {
        int currPos = playListInfor.getmCurrPos();
        if (playListInfor.getEglSongs() == null || playListInfor.getEglSongs().size() == 0) {
            Log.e(TAG, "eglsong list is empty");
            return null;
        }
        final int currentModeValue = mCurrentMode.getValue();
        if (currentModeValue == PlayMode.LOOP_LIST.getValue()) {
            // Backwards wrap: position 0 goes to the last index, so 4 for a list of 5.
            currPos = currPos == 0 ? playListInfor.getEglSongs().size() - 1 : currPos - 1;
        } else if (currentModeValue == PlayMode.LOOP_SINGLE.getValue()) {
            // 单曲循环，位置不变
        } else if (currentModeValue == PlayMode.SHUFFLE.getValue()) {
            currPos = new Random().nextInt(playListInfor.getEglSongs().size());
        }
        playListInfor.setmCurrPos(currPos);
        notifyPlaySongChange();
        return getCurrentSong();
    }

    /**
     * 清空当前播放列表
     */
    public synchronized void clearPlayList() {
        // Swaps in a fresh holder without notifying anyone; md5 keeps the old digest, and code
        // holding the object from getPlayListInfor keeps the old list.
        playListInfor = new PlayListInfor();
    }

    /**
     * 判断是否是列表中最后一首歌曲
     */
    public boolean isLastSong() {
        // Also true when the position is past the end, and for an empty list at position 0, since
        // 0 >= -1.
        return playListInfor.getmCurrPos() >= playListInfor.getEglSongs().size() - 1;
    }


    public interface PlayListCallback {
        void onPlayListChange();
    }

    public interface PlaySongCallback {
        void onPlaySongChange(EglSong song);
    }

    public interface PlayModeCallBack {
        void onModeChange(PlayMode mode);
    }

    /**
     * Returns the live holder; changes made through it skip every listener and the digest check.
     */
    public PlayListInfor getPlayListInfor() {
        return playListInfor;
    }

    /**
     * Each mode has a string key for switchPlayMode(String) and an int value for
     * switchPlayMode(int); the values 0, 1 and 2 are what the (curr + 1) % 3 cycle relies on.
     */
    public enum PlayMode {
        /**
         * 列表循环
         */
        LOOP_LIST("REPEAT_ALL", 0),
        /**
         * 单曲循环
         */
        LOOP_SINGLE("REPEAT_ONE", 1),
        /**
         * 随机模式
         */
        SHUFFLE("SHUFFLE", 2);
        private int value;
        private String key;

        PlayMode(String key, int value) {
            this.value = value;
            this.key = key;
        }

        /**
         * Overloads the enum's built-in valueOf(String); any number other than 1 or 2 gives
         * LOOP_LIST.
         */
        public static PlayMode valueOf(int value) {
            switch (value) {
                case 0:
                    return LOOP_LIST;
                case 1:
                    return LOOP_SINGLE;
                case 2:
                    return SHUFFLE;
                default:
                    return LOOP_LIST;
            }
        }

        /**
         * Exact, case-sensitive match; null or any other text gives LOOP_LIST.
         */
        public static PlayMode keyOf(String key) {
            if ("REPEAT_ALL".equals(key)) return LOOP_LIST;
            if ("REPEAT_ONE".equals(key)) return LOOP_SINGLE;
            if ("SHUFFLE".equals(key)) return SHUFFLE;
            return LOOP_LIST;
        }

        public int getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }
    }
}
