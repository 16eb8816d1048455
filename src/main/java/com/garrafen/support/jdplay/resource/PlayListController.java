/*
 * Singleton that hands a play list to PlayListManager and starts it on the device. play stores the
 * songs and metadata, then playCurrentList sends only the list's md5 and position as an "epos="
 * data source. When a message of type 2 with action 46 arrives, onMessageArrived sends the full
 * play list JSON. The instance registers as a JdPlay message listener when it is created and
 * unregisters only in finish.
 */
package com.garrafen.support.jdplay.resource;

import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.JdPlayMediaPlayer;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlayListController：播放列表相关的控制类
 * PlayListManager：播放类内部管理类，作为数据收集管理使用
 */
public class PlayListController implements IJdPlayMessageListener {

    private static final String TAG = "PlayListController";

    /**
     * Eagerly created, so the constructor's listener registration runs once when the class
     * initializes.
     */
    private static PlayListController ourInstance = new PlayListController();

    public static PlayListController getInstance() {
        return ourInstance;
    }

    private PlayListController() {
        JdPlay.getInstance().addMessageListener(this);
    }

    /**
     * 播放列表
     */
    public void play(List<EglSong> eglSongs, String playListName, String playListId, String playType, String playImgPath, String ext1, int currPos) {
        // A bindKey of -1 is used here, which matches the default in PlayListInfor.
        play(eglSongs, playListName, playListId, playType, playImgPath, ext1, -1, currPos);
    }

    public void play(List<EglSong> eglSongs, String playListName, String playListId, String playType, String playImgPath, String ext1, int bindKey, int currPos) {
        PlayListManager.getInstance().setPlayList(eglSongs, playListName, playListId, playType, playImgPath, ext1, bindKey, currPos);
        Log.v(TAG, " md5:" + PlayListManager.getInstance().getPlayListInfor().getMd5() + " json:" + PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());

        // Plays from the position stored by PlayListManager rather than from currPos directly.
        playCurrentList(PlayListManager.getInstance().getPlayListInfor().getmCurrPos());
    }

    /**
     * 发送当前播放列表的md5和播放位置
     * Eg.
     * epos={"md5":"...", "pos":3}
     */
    public void playCurrentList(int pos) {
        Log.v(TAG, "playCurrentList md5:" + PlayListManager.getInstance().getPlayListInfor().getMd5() + " json:" + PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());

        // A JSONException is only logged, and the string is still sent with whatever keys were
        // added before it.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("md5", PlayListManager.getInstance().getPlayListInfor().getMd5());
            jsonObj.put("pos", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = "epos=" + jsonObj.toString();
        JdPlayMediaPlayer.setDatasource(str);
    }

    public void finish() {
        // Once the listener is removed, action 46 messages go unanswered. The constructor never
        // runs again, so nothing registers the listener anew.
        JdPlay.getInstance().removeMessageListener(this);
    }

    @Override
    public void onMessageArrived(int remote, long from, short msg_id, int type, int action, String value) {
        Log.v(TAG, "onMessageArrived type:" + type + " action:" + action + " value:" + value);

        // Message types other than 2, and actions other than 46, are ignored.
        if (type == 2) {//接收事件处理
            switch (action) {//设置播放列表

                case 46:
                    // 发送完整的播放列表json
                    JdPlayMediaPlayer.setDatasource(PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());
                    break;
            }
        }
    }

    @Override
    public void onPublishFailed(String s, int i) {

    }

    @Override
    public void onPublished(String s, int i) {

    }

    @Override
    public void onMMPlayEvent(int i, int i1) {

    }

    /**
     * 按分类播放，从第0首开始
     */
    public void play(BCategory bc) {
        // Passes null songs, so the play list is set from the category's metadata alone. The list
        // type is sent as a string, a null ext1 becomes an empty string, and playback starts at
        // position 0.
        this.play(null, bc.getName(), bc.getId(), bc.getSongListType() + "", bc.getImagePath(), (bc.getExt1() == null ? "" : bc.getExt1().toString()), 0);
    }
}
