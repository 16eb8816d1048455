/*
 * Plain holder of one state report. The song sits in a nested MediaMetadata and the rest are
 * scalars, each stored as given by its setter.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * The speaker's playback state, as its full state report (media action 9) carries it.
 */
public class MediaStates {
    private String playmode;
    /**
     * Null until set, so check it before reading the title or id.
     */
    private MediaMetadata metadata;
    /**
     * The int fields stay 0 until set, so a missing value reads the same as a real 0.
     */
    private int position;
    private int volume;
    private int duration;
    private int playstate;

    public String getPlaymode() {
        return playmode;
    }

    public void setPlaymode(String playmode) {
        this.playmode = playmode;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlaystate() {
        return playstate;
    }

    public void setPlaystate(int playstate) {
        this.playstate = playstate;
    }
}
