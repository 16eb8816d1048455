/*
 * Plain data holder whose snake-case getters and setters store each value as given, null included,
 * with no checks.
 */
package com.garrafen.support.jdplay.api.data;

import java.util.List;

/**
 * The speaker's play list, as PlayListInfor.dataChange writes it and media action 24 returns it.
 */
public class JdPlayList {
    private String song_list_id;
    private int song_list_type;
    private String song_list_name;
    /**
     * Null until set, and an empty list is kept apart from null, so readers should check for both.
     */
    private List<JdSong> songs;
    /**
     * Stored as given; nothing here computes it or checks it against songs.
     */
    private String md5;

    public String getSong_list_id() {
        return song_list_id;
    }

    public void setSong_list_id(String song_list_id) {
        this.song_list_id = song_list_id;
    }

    public int getSong_list_type() {
        return song_list_type;
    }

    public void setSong_list_type(int song_list_type) {
        this.song_list_type = song_list_type;
    }

    public String getSong_list_name() {
        return song_list_name;
    }

    public void setSong_list_name(String song_list_name) {
        this.song_list_name = song_list_name;
    }

    public List<JdSong> getSongs() {
        return songs;
    }

    public void setSongs(List<JdSong> songs) {
        this.songs = songs;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
