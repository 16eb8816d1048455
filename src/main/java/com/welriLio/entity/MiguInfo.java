/*
 * Five text fields, each with a plain getter and setter and no checks; the image and url are kept
 * as strings, exactly as given.
 */
package com.welriLio.entity;

/**
 * One song of a Migu music list (JSON).
 */
public class MiguInfo {
    /**
     * Every field starts null and holds whatever its setter last received.
     */
    private String songId;
    private String songName;
    private String img;
    private String singer;
    private String url;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
