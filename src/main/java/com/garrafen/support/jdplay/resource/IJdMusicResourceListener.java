/*
 * Gets each loaded page of groups, categories or songs together with its last and more flags, or
 * else a failure code or the no-network signal.
 */
package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

/**
 * Results of IJdMusicResourceModel.
 */
public interface IJdMusicResourceListener {
    void onGetCategoryGroup(List<List<BCategory>> datas, boolean last);

    void onGetCategoryList(List<BCategory> datas, boolean last, boolean more);

    void onGetSongList(List<EglSong> datas, boolean last, boolean more);

    void onFail(int code, String msg);

    void onNoNet();
}
