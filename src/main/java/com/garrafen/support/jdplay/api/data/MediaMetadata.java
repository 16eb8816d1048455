/*
 * Plain holder of the current song, whose setters store each value unchanged, null included.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * The song the speaker plays (media action 31). The id is itself JSON: {"songId":"..."}.
 */
public class MediaMetadata {
    /**
     * Holds the raw JSON text, so parse it into JdSongId to get the song id rather than using this
     * string as the id.
     */
    private String id;
    private String title;
    private String creator;
    /**
     * The uri and albumurl fields are kept as text, and nothing here checks that they parse.
     */
    private String uri;
    private String albumurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAlbumurl() {
        return albumurl;
    }

    public void setAlbumurl(String albumurl) {
        this.albumurl = albumurl;
    }
}
