/*
 * Pairs a presenter that loads categories and songs page by page and starts playback with a view
 * that gets each page.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import java.util.List;

/**
 * Browsing the music the selected speaker offers.
 */
public interface JdMusicResourceContract {

    interface Presenter {
        void getMusicResource(BCategory category);
        void getMusicResourceMore();
        void play(List<EglSong> eglSongs, int pos);
        void play(BCategory bc);
    }

    interface View {
        /**
         * The list may hold categories or songs, so the view has to check the element type.
         */
        void setMusicResource(List<?> datas, boolean last, boolean more);
        void onOperationFail(int code, String msg);
    }
}
