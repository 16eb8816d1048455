/*
 * Converts raw JSON text and parsed entity objects into EglSong lists for playback.
 * parseMiguJson2EglSongs reads the "list" array into MiguInfo objects and maps each one through
 * parseMigu2EglSong. parseLrstEntityInfo builds an LrtsEntityInfo from one book object plus its
 * chapter list, which parseLrtsInfos2EglSongs then flattens into songs that share the book's
 * author, cover and description. Parse failures are printed and turned into an empty list or a
 * null result rather than thrown.
 */
package com.welriLio.utils;

import android.text.TextUtils;

import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.SongSource;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.welriLio.entity.LrtsBookInfor;
import com.welriLio.entity.LrtsEntityInfo;
import com.welriLio.entity.LrtsInfo;
import com.welriLio.entity.MiguInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicCastUtils {
    /**
     * Never returns null. A malformed document or a missing "list" key throws JSONException, which
     * is logged and leaves the list empty. Entries whose mapping fails appear as null elements.
     */
    public static List<EglSong> parseMiguJson2EglSongs(String result){
        List<EglSong> eglSongs = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String jsonList = jsonObject.getString("list");
            // The array is read back as text, so an empty array is the literal "[]" and is skipped
            // without calling the converter.
            if (!TextUtils.isEmpty(jsonList) && !"[]".equals(jsonList)){
                List<MiguInfo> miguInfos = JsonUtils.jsonToArrayList(jsonList, MiguInfo.class);
                if (null != miguInfos && miguInfos.size() != 0){
                    for (MiguInfo miguInfo : miguInfos) {
                        eglSongs.add(parseMigu2EglSong(miguInfo));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eglSongs;
    }

    /**
     * Returns null instead of throwing when the entry is null, since the first getter then raises
     * an exception that the catch absorbs.
     */
    public static EglSong parseMigu2EglSong(MiguInfo miguInfo){
        EglSong eglSong = null;
        try {
            eglSong = new EglSong();
            eglSong.songId = miguInfo.getSongId();
            eglSong.Name = miguInfo.getSongName();
            eglSong.imgPath = miguInfo.getImg();
            eglSong.singer = miguInfo.getSinger();
            eglSong.Path = miguInfo.getUrl();
            eglSong.sourceType = SongSource.Migu.getId();
        } catch (Exception e) {
            e.printStackTrace();
            eglSong = null;
        }
        return eglSong;
    }

    /**
     * The whole result is null when "index", "bookInfo" or "list" is missing, or when "index" is
     * not numeric; for example "3a" makes Integer.valueOf throw. Book fields use optString, so a
     * missing one becomes an empty string instead of failing the parse. Callers passing this
     * result to parseLrtsInfos2EglSongs have to check for that null.
     */
    public static LrtsEntityInfo parseLrstEntityInfo(String result){
        LrtsEntityInfo lrtsEntityInfo = null;
        try {
            lrtsEntityInfo = new LrtsEntityInfo();
            JSONObject jsonObject = new JSONObject(result);
            int index = Integer.valueOf(jsonObject.getString("index"));
            lrtsEntityInfo.setIndex(index);

            JSONObject lrtsBookInforJson = jsonObject.getJSONObject("bookInfo");
            LrtsBookInfor lrtsBookInfor = new LrtsBookInfor();
            lrtsBookInfor.setBookAnnouncer(lrtsBookInforJson.optString("bookAnnouncer"));
            lrtsBookInfor.setBookAuthor(lrtsBookInforJson.optString("bookAuthor"));
            lrtsBookInfor.setBookDesription(lrtsBookInforJson.optString("bookDesription"));
            lrtsBookInfor.setBookName(lrtsBookInforJson.optString("bookName"));
            lrtsBookInfor.setBookPhoto(lrtsBookInforJson.optString("bookPhoto"));
            lrtsBookInfor.setBookPlay(lrtsBookInforJson.optString("bookPlay"));
            lrtsBookInfor.setBookSections(lrtsBookInforJson.optString("bookSections"));
            lrtsBookInfor.setBookType(lrtsBookInforJson.optString("bookType"));
            lrtsEntityInfo.setLrtsBookInfor(lrtsBookInfor);


            ArrayList<LrtsInfo> lrtsInfos = new ArrayList<>();
            String lrtsInfoJson = jsonObject.getString("list");
            if (!TextUtils.isEmpty(lrtsInfoJson)){
                lrtsInfos.clear();
                // A null conversion result leaves the chapter list empty rather than null.
                List<LrtsInfo> infos = JsonUtils.jsonToArrayList(lrtsInfoJson, LrtsInfo.class);
                if (null != infos){
                    lrtsInfos.addAll(infos);
                }
            }
            lrtsEntityInfo.setLrtsInfos(lrtsInfos);
        } catch (Exception e) {
            e.printStackTrace();
            lrtsEntityInfo = null;
        }
        return lrtsEntityInfo;
    }

    /**
     * Each LrtsInfo becomes one song: id, path and name come from the chapter, while singer, image
     * and description are copied from the single book record, so every song shows the same author
     * and cover. A null entity or missing book info throws NullPointerException here, since
     * nothing is caught.
     */
    public static List<EglSong> parseLrtsInfos2EglSongs(LrtsEntityInfo lrtsEntityInfo){
        ArrayList<EglSong> eglSongs = new ArrayList<>();
        for (LrtsInfo lrtsInfo : lrtsEntityInfo.getLrtsInfos()) {
            EglSong eglSong = new EglSong();
            eglSong.songId = lrtsInfo.getId();
            eglSong.Path = lrtsInfo.getPath();
            eglSong.Name = lrtsInfo.getName();
            eglSong.singer = lrtsEntityInfo.getLrtsBookInfor().getBookAuthor();
            eglSong.imgPath = lrtsEntityInfo.getLrtsBookInfor().getBookPhoto();
            eglSong.albumName = lrtsInfo.getBookName();
            eglSong.sourceType = SongSource.LrtsMusic.getId();
            eglSong.des = lrtsEntityInfo.getLrtsBookInfor().getBookDesription();
            eglSongs.add(eglSong);
        }
        return eglSongs;
    }
}
