/*
 * Plain song record with public fields and matching accessors. Its equality and hash depend only
 * on source and song_id, so songs that differ in name, singers, URI or locality still count as the
 * same song.
 */
package com.garrafen.support.jdplay.api.data;

public class JdSong {
    public String song_id;
    public String song_name;
    public String pic_url;
    public String singers;
    public String uri;
    public int source;
    public int islocal;
    
    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getIslocal() {
        return islocal;
    }

    public void setIslocal(int islocal) {
        this.islocal = islocal;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test lets a subclass instance compare equal to a JdSong with the same
        // source and song_id.
        if (!(o instanceof JdSong)) return false;

        JdSong jdSong = (JdSong) o;

        if (getSource() != jdSong.getSource()) return false;
        // A null song_id equals only another null song_id.
        return getSong_id() != null ? getSong_id().equals(jdSong.getSong_id()) : jdSong.getSong_id() == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses. For example, source 2 with a null song_id
        // gives 31 * 2 + 0 = 62.
        int result = getSource();
        result = 31 * result + (getSong_id() != null ? getSong_id().hashCode() : 0);
        return result;
    }
}
