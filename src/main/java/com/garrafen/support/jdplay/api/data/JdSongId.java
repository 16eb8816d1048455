package com.garrafen.support.jdplay.api.data;

/**
 * The id of the song in MediaMetadata.
 */
public class JdSongId {
    private String songId;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
