/*
 * Carries one category entry as a Parcelable: names, ids, an image path, display and navigation
 * settings, and an optional extra object ext1. setExt1 records in type whether ext1 is
 * Serializable or Parcelable and stores its class name in className. writeToParcel writes those
 * tags ahead of the payload, and the private parcel constructor reads them back in the same order
 * to choose how to restore ext1. Equality and hashing use id alone.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BCategory implements Parcelable {
    /**
     * Values 1 to 5 for nextType; the default of 0 that both constructors set matches none of
     * them.
     */
    public interface NextType {
        int Category = 1;
        int SongList = 2;
        int Song = 3;
        int PlaySongList = 4;
        int PlaySong = 5;
    }

    private String groupName;
    private String id;
    private String name;
    private int nextlevel;
    private boolean isShowIndexNum;
    private String imagePath;
    private int songListType;
    private int nextType;
    private String groupID;
    private Object ext1;

    /**
     * Tags written to the parcel to say how ext1 follows. Because they are final fields with
     * constant initializers, they can serve as switch case labels.
     */
    private final int TypeNull = 0;
    private final int TypeParcelable = 1;
    private final int TypeSerializeable = 2;

    /**
     * With the initial TypeNull tag and empty className, an object whose ext1 was never set writes
     * no payload after nextType.
     */
    private int type = TypeNull;
    private String className = "";

    public BCategory() {
        isShowIndexNum = true;
        nextlevel = 1;
        nextType = 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. groupID is not part of the
     * parcel, so it comes back null.
     */
    private BCategory(Parcel in) {
        isShowIndexNum = true;
        nextlevel = 1;
        nextType = 0;
        setGroupName(in.readString());
        setId(in.readString());
        setName(in.readString());
        nextlevel = in.readInt();
        // 1 restores true; any other value restores false.
        isShowIndexNum = in.readInt() == 1 ? true : false;
        imagePath = in.readString();
        songListType = in.readInt();
        type = in.readInt();
        className = in.readString();
        nextType = in.readInt();

        switch (type) {
            case TypeParcelable:
                try {
                    // The class is looked up by the name stored before the payload, so
                    // readParcelable gets a loader that can create it. If the lookup fails, the
                    // stack trace is printed and ext1 stays null.
                    ClassLoader cl = Class.forName(className).getClassLoader();
                    ext1 = in.readParcelable(cl);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case TypeSerializeable:
                ext1 = in.readSerializable();
                break;
        }
    }

    public int getNextlevel() {
        return nextlevel;
    }

    public void setNextlevel(int nextlevel) {
        this.nextlevel = nextlevel;
    }

    public int getNextType() {
        return nextType;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public int getSongListType() {
        return songListType;
    }

    public void setSongListType(int songListType) {
        this.songListType = songListType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BCategory) {
            BCategory bc = (BCategory) o;
            // The == test covers two null ids, so two entries with null ids are equal. Otherwise
            // ids are compared by value, so two entries with id "12" are equal whatever their
            // names.
            return bc.id == id || (id != null && id.equals(bc.id));
        }
        return false;
    }

    public boolean isShowIndexNum() {
        return isShowIndexNum;
    }

    public void setShowIndexNum(boolean isShowIndexNum) {
        this.isShowIndexNum = isShowIndexNum;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Object getExt1() {
        return ext1;
    }

    /**
     * Serializable is tested first, so an object that implements both interfaces is sent as
     * Serializable. An object that is neither leaves type and className as they were.
     */
    public void setExt1(Object ext1) {
        this.ext1 = ext1;
        if (this.ext1 instanceof Serializable) {
            type = TypeSerializeable;
            className = this.ext1.getClass().getName();
        } else if (this.ext1 instanceof Parcelable) {
            type = TypeParcelable;
            // the reading side loads the class by this name
            className = this.ext1.getClass().getName();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the parcel constructor; a new field must be
        // added at the same position in both.
        dest.writeString(getGroupName());
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeInt(nextlevel);
        dest.writeInt(isShowIndexNum ? 1 : 0);
        dest.writeString(imagePath);
        dest.writeInt(songListType);
        dest.writeInt(type);
        dest.writeString(className);
        dest.writeInt(nextType);

        switch (type) {
            case TypeParcelable:
                dest.writeParcelable((Parcelable) ext1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                break;

            case TypeSerializeable:
                dest.writeSerializable((Serializable) ext1);
                break;
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and it builds them through
     * the private parcel constructor.
     */
    public static final Parcelable.Creator<BCategory> CREATOR = new Parcelable.Creator<BCategory>() {
        @Override
        public BCategory createFromParcel(Parcel in) {
            return new BCategory(in);
        }

        @Override
        public BCategory[] newArray(int size) {
            return new BCategory[size];
        }
    };
}
