/*
 * Holds the current play list and converts it to and from the JSON exchanged with the device.
 * setPlayList parses incoming JSON into the fields and songs, keeping the md5 it carries or
 * hashing the raw text when there is none. dataChange builds the JSON back from the fields and
 * computes md5 before adding the md5 and pos keys. It also resets paging for paged list types.
 * getmPlayListJson and getMd5 return what the most recent of these two calls produced.
 */
package com.garrafen.support.jdplay.resource;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.PageInfo;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.internal.JdPlayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListInfor {

    private final static String TAG = "PlayListInfor";

    //可播放列表实体
    private List<EglSong> songs = new ArrayList<>();

    //播放列表名称
    private String mPlayListName;

    //播放列表ID
    private String mPlayListId;
    private String mPlayListType; // 播放列表类型
    /**
     * Set only by setPlayList and dataChange, and null before either one runs.
     */
    private String mPlayListJson;
    private String mPlayImgPath; //图片路径
    private String extString;//扩展参数
    private long mPlayPos = 0L;//播放指针
    private int mBindKey = -1;//绑定键值

    private PageInfo pageInfo;

    /**
     * -1 means no current song, and getCurrentEglSong then returns null.
     */
    private int mCurrPos = -1;

    /**
     * This placeholder holds until setPlayList or dataChange computes a real hash.
     */
    private String md5 = "abc";

    /**
     * Returns the live list, as getSongs does. Changing it alters the play list but not the JSON
     * or md5 until dataChange runs.
     */
    public List<EglSong> getEglSongs() {
        return songs;
    }

    public String getmPlayListName() {
        return mPlayListName;
    }

    public String getmPlayListId() {
        return mPlayListId;
    }

    public String getmPlayListType() {
        return mPlayListType;
    }

    public String getmPlayImgPath() {
        return mPlayImgPath;
    }

    public String getExtString() {
        return extString;
    }

    public long getmPlayPos() {
        return mPlayPos;
    }

    public int getmBindKey() {
        return mBindKey;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getmCurrPos() {
        return mCurrPos;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Copies into the existing list, so references from getSongs stay valid. A null argument just
     * empties the list.
     */
    public void setSongs(List<EglSong> eglSongs) {
        songs.clear();
        if (eglSongs != null) {
            songs.addAll(eglSongs);
        }
    }

    /**
     * None of these setters update mPlayListJson or md5, so call dataChange afterwards.
     */
    public void setmPlayListName(String mPlayListName) {
        this.mPlayListName = mPlayListName;
    }

    public void setmPlayListId(String mPlayListId) {
        this.mPlayListId = mPlayListId;
    }

    public void setmPlayListType(String mPlayListType) {
        this.mPlayListType = mPlayListType;
    }

    public void setmPlayImgPath(String mPlayImgPath) {
        this.mPlayImgPath = mPlayImgPath;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }

    public void setmPlayPos(long mPlayPos) {
        this.mPlayPos = mPlayPos;
    }

    public void setmBindKey(int mBindKey) {
        this.mBindKey = mBindKey;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setmCurrPos(int mCurrPos) {
        this.mCurrPos = mCurrPos;
    }

    public String getmPlayListJson() {
        return mPlayListJson;
    }

    public List<EglSong> getSongs() {
        return songs;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * @return 根据当前播放列表和播放位置，获得当前播放EglSong
     */
    public EglSong getCurrentEglSong() {

        // Example with 3 songs: a position of 2 returns the third song, while a position of 3 or
        // -1 returns null.
        return (songs != null && songs.size() > 0 && mCurrPos >= 0 && songs.size() > mCurrPos) ?
                songs.get(mCurrPos) : null;
    }

    public void setPlayList(String jsonStr) {
        // Null or blank input leaves all state unchanged.
        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            Log.e(TAG, "jsonStr is null");
            return;
        }

        Log.d(TAG, "parsePlayListJson start");
        try {
            JSONObject jo = new JSONObject(jsonStr);
            mPlayListName = jo.optString("song_list_name");
            // The type is stored as the string form of an int, and a missing key gives "0".
            mPlayListType = jo.optInt("song_list_type") + "";
            mPlayListId = jo.optString("song_list_id");
            mPlayImgPath = jo.optString("imgPath");
            extString = jo.optString("ext1");
            mBindKey = jo.optInt("bind_key", -1);
            mCurrPos = jo.optInt("pos", -1);

            JSONArray jsonArray = jo.optJSONArray("songs");
            songs.clear();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // song_id and source are required. A missing one throws a JSONException, which
                    // is caught below. The fields and songs read up to that point are kept, but
                    // md5 and the JSON keep their earlier values.
                    JSONObject o = (JSONObject) jsonArray.get(i);
                    EglSong eglSong = new EglSong();
                    eglSong.songId = o.getString("song_id");
                    eglSong.Name = o.optString("song_name");
                    eglSong.singer = o.optString("singers");
                    eglSong.imgPath = o.optString("pic_url");
                    eglSong.Path = o.optString("song_url");
                    eglSong.albumId = o.optString("album_id");
                    eglSong.isLocal = o.optInt("islocal");
                    eglSong.sourceType = Integer.valueOf(o.getString("source"));
                    songs.add(eglSong);
                }
            }

            String newMd5 = jo.optString("md5");
            Log.d(TAG, "parsePlayListJson newMd5:" + newMd5);
            // When the payload has no md5 of its own, the hash of the raw text is used instead.
            if (TextUtils.isEmpty(newMd5)) {
                newMd5 = JdPlayUtils.md5(jsonStr);
            }
            md5 = newMd5;
            mPlayListJson = jsonStr;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "parsePlayListJson end  mCurrPos" + mCurrPos + "    eglSongs:" + songs.size());
    }

    public void dataChange() {
        JSONObject playlistObj = new JSONObject();
        JSONArray songsArr = new JSONArray();
        try {
            // Key names mirror those read by setPlayList, so its output can be parsed back. The
            // one exception is pos, which is written only after md5 is computed.
            playlistObj.put("song_list_id", mPlayListId);
            playlistObj.put("song_list_type", mPlayListType);
            playlistObj.put("song_list_name", mPlayListName);
            playlistObj.put("bind_key", mBindKey);
            playlistObj.put("imgPath", mPlayImgPath);
            playlistObj.put("ext1", extString);

            //组装json
            for (EglSong jdsong : songs) {
                JSONObject songObj = new JSONObject();
                songObj.put("song_id", jdsong.songId);
                songObj.put("song_name", jdsong.Name);
                songObj.put("source", jdsong.sourceType);
                songObj.put("singers", jdsong.singer);
                songObj.put("pic_url", jdsong.imgPath);
                songObj.put("album_id", jdsong.albumId);
                // Local songs get islocal 1; a "JdMusic_local:" path is a phone path, made a URL
                // the device can fetch. All other sources keep their path and get islocal 2.
                if (jdsong.sourceType == 1) {//手机内部本地歌曲
                    String path = jdsong.Path;
                    if (jdsong.Path.startsWith("JdMusic_local:")) {
                        path = JdPlayUtils.convertDmsUrl(jdsong.Path.replace("JdMusic_local:", ""));
                    }
                    songObj.put("song_url", path);
                    songObj.put("islocal", 1);
                } else {
                    songObj.put("song_url", jdsong.Path);
                    songObj.put("islocal", 2);
                }
                songsArr.put(songObj);
            }
            playlistObj.put("songs", songsArr);

            //计算md5
            md5 = JdPlayUtils.md5(playlistObj.toString());
            playlistObj.put("md5", md5);
            playlistObj.put("pos", mCurrPos);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPlayListJson = playlistObj.toString();

        // mPlayListType must be a numeric string, otherwise parseInt throws here and the exception
        // is not caught.
        SongListType slt = SongListType.valueOf(Integer.parseInt(mPlayListType));
        if (slt.isAvailablePage()) {
            // Paged list types restart at page 1 with a page size of 30. Other types leave
            // pageInfo unchanged.
            pageInfo = new PageInfo().edit()
                    .putAvailablePage(true)
                    .putAvailablePage(true)
                    .putPageIndex(1)
                    .putPageSize(30)
                    .commit();
        }
    }
}
