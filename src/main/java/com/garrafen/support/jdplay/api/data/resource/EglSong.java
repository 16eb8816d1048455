/*
 * Carries one song's ids, names, file and image paths, status flags and an arbitrary extra object
 * as a Parcelable with public fields. writeToParcel(Parcel) and readFromParcel move every field in
 * one fixed order, followed by a tag that tells how transportable follows. equals and hashCode use
 * songId together with the value obtained by passing sourceType through SongSource.valueOf and
 * then SongListGroup.valueOf, so the raw sourceType is never compared directly.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EglSong implements Parcelable{
    public static final int ISLOCAL = 1;
    public static final int UNLOCAL = 2;

    /**
     * Affects equality and hashing only through SongSource.valueOf and SongListGroup.valueOf.
     */
    public int sourceType;
    /**
     * 歌曲的ID标记
     */
    public String songId;

    /**
     * 专辑ID
     */
    public String albumId;
    /**
     * 歌曲名
     */
    public String Name;

    /**
     * 歌曲的存放路径
     */
    public String Path="";
    /**
     * 歌词路径
     */
    public String lrcPath;
    /**
     * 歌手名字
     */
    public String singer;

    /**
     * Defaults to 0, which matches neither ISLOCAL nor UNLOCAL.
     */
    public int isLocal;
    /**
     * 专辑名
     */
    public String albumName;
    /**
     * 歌曲图片路径
     */
    public String imgPath;
    /**
     * 歌曲小图片的路径
     */
    public String thumImgPath;
    /**
     * 是否已经下载完成
     */
    public int isDownloaded;
    public int isPlayed;

    /**
     * 发行时间
     */
    public String publicTime;

    /**
     * 描述信息
     */
    public String des;

    /**
     * Parcelled according to its runtime type in writeToParcel. An object that is neither
     * Serializable nor Parcelable comes back from the parcel as its toString() string, not as its
     * original type.
     */
    public Object transportable;

    /**
     * Leaves every field at its default, except Path, which starts as an empty string rather than
     * null.
     */
    public EglSong() {

    }

    @Override
    public String toString() {
        return "Id:" + songId + "   Name:" + Name + "   Path:" + Path + "   singer:" + singer + "  sourceType"
                + sourceType + "  isLocal:" + isLocal + "  album_id" + albumId;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof EglSong))
            return false;
        SongListGroup mSlg = SongListGroup.valueOf(SongSource.valueOf(this.sourceType));
        EglSong to = (EglSong)o;
        SongListGroup slg = SongListGroup.valueOf(SongSource.valueOf(to.sourceType));
        // True only when this songId is non-null and equals the other's, and both sourceTypes give
        // equal SongListGroup values. Two different sourceTypes that map to the same group
        // therefore compare equal.
        boolean result = (songId != null && songId.equals(to.songId)) && mSlg.equals(slg);

        return result;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (songId == null ? -1 : songId.hashCode());
        // Hashes the group rather than sourceType, so songs that are equal under equals also hash
        // alike. For example, a null songId gives 31 * 1 + (-1) = 30, and the result is then 31 *
        // 30 = 930 plus the group's hash.
        result = 31 * result + SongListGroup.valueOf(SongSource.valueOf(sourceType)).hashCode();
        return result;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getThumImgPath() {
        return thumImgPath;
    }

    public void setThumImgPath(String thumImgPath) {
        this.thumImgPath = thumImgPath;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(int isPlayed) {
        this.isPlayed = isPlayed;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Object getTransportable() {
        return transportable;
    }

    public void setTransportable(Object transportable) {
        this.transportable = transportable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // The Parcelable flags are ignored; all writing happens in the one-argument overload.
        this.writeToParcel(out);
    }

    /**
     * Must mirror readFromParcel field for field; a field added to one and not the other shifts
     * every later read.
     */
    public void writeToParcel(Parcel out) {
        out.writeInt(sourceType);
        out.writeString(songId);
        out.writeString(Name);
        out.writeString(Path);
        out.writeString(lrcPath);
        out.writeString(singer);
        out.writeString(imgPath);
        out.writeString(thumImgPath);
        out.writeInt(isLocal);
        out.writeInt(isDownloaded);
        out.writeInt(isPlayed);
        out.writeString(des);
        out.writeString(publicTime);
        out.writeString(albumId);
        out.writeString(albumName);

        // Tags for transportable: -1 for null, 1 for Serializable, 2 for Parcelable preceded by
        // its class name, and 0 for anything else, which is sent as toString(). Serializable is
        // checked first, so an object that implements both is sent with tag 1.
        if (transportable != null) {
            if (transportable instanceof Serializable) {
                out.writeInt(1);
                out.writeSerializable(((Serializable) transportable));
            } else if (transportable instanceof Parcelable) {
                out.writeInt(2);
                out.writeString(transportable.getClass().getName());
                out.writeParcelable((Parcelable) transportable, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                out.writeInt(0);
                out.writeString(transportable.toString());
            }
        } else {
            out.writeInt(-1);
        }
    }

    /**
     * Public so that an existing instance can be refilled from a parcel; it reads values back in
     * the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        sourceType = in.readInt();
        songId = in.readString();
        Name = in.readString();
        Path = in.readString();
        lrcPath = in.readString();
        singer = in.readString();
        imgPath = in.readString();
        thumImgPath = in.readString();
        isLocal = in.readInt();
        isDownloaded = in.readInt();
        isPlayed = in.readInt();
        des = in.readString();
        publicTime = in.readString();
        albumId = in.readString();
        albumName = in.readString();

        int type = in.readInt();

        // Tag -1 and any unknown tag fall to default and leave transportable untouched, which is
        // null for an instance built by the parcel constructor.
        switch (type) {
            case 0:
                transportable = in.readString();
                break;

            case 1:
                transportable = in.readSerializable();
                break;
            case 2:
                try {
                    // The class name comes before the payload so its loader can be passed to
                    // readParcelable. If the class is not found, the stack trace is printed and
                    // transportable is not assigned.
                    Class<?> cls = Class.forName(in.readString());
                    ClassLoader cl = cls.getClassLoader();
                    transportable = in.readParcelable(cl);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Android rebuilds instances through this static CREATOR, which uses the private parcel
     * constructor.
     */
    public static final Parcelable.Creator<EglSong> CREATOR = new Parcelable.Creator<EglSong>() {
        @Override
        public EglSong createFromParcel(Parcel in) {
            return new EglSong(in);
        }

        @Override
        public EglSong[] newArray(int size) {
            return new EglSong[size];
        }
    };

    private EglSong(Parcel in) {
        readFromParcel(in);
    }
}
