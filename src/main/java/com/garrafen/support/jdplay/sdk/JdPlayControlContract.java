/*
 * Pairs a presenter that sends playback commands and edits the play list with a view that is
 * pushed each piece of speaker state through its own setter. One-off results of list edits and
 * searches come back through JdCallBack or JdSearchCallBack instead of through the view.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import java.util.List;

/**
 * Playback and play list of the selected speaker.
 */
public interface JdPlayControlContract {

    interface Presenter {
        void togglePlay();
        void next();
        void prev();
        void changePlayMode();
        /**
         * The only presenter method here that returns a value; every other one is void.
         */
        String getPlayMode();
        void setVolume(int percent);
        void seekTo(int percent);
        void getPlayList();
        void getPlayList(JdCallBack jdCallBack);
        void playPlaylistWithPos(int pos);
        void clearPlayList(JdCallBack jdCallBack);
        void deletePlayListByPos(int pos, JdCallBack jdCallBack);
        void searchMusic(String keyword, JdSearchCallBack jdCallBack);
        void addNextPlay(EglSong eglSong, JdCallBack jdCallBack);
        void play(List<EglSong> eglSongs, int pos);
        void play(BCategory bc);
        void destroy();
    }

    interface View {
        void setPlaylistPosition(int pos);
        void setSongName(String name);
        void setSingerName(String name);
        void setAlbumPic(String url);
        void setPlayOrPause(boolean playing);
        void setPlayMode(String mode);
        void setVolume(int volume);
        void setDuration(int duration);
        void setPosition(int position);
        void setSeekProgress(int percent);
        void setPlaylist(List<JdSong> songs);
    }

    /**
     * Reports a list edit as either success with no data or failure with a message only, without a
     * code.
     */
    interface JdCallBack {
        void onSuccess();

        void onFail(String msg);
    }

    interface JdSearchCallBack {
        void onSuccess(List<EglSong> songs);

        void onFail(String msg);
    }
}
