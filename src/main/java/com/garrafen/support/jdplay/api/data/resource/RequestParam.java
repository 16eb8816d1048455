/*
 * Carries the parameters of a content request and moves them between components as a Parcelable.
 * These are id, name, level, type, provider, paging, an extra string and two arbitrary payload
 * objects. Fields are set either with plain setters or staged through an Editor whose commit
 * writes them back into the same instance. The parcel constructor must read in the order
 * writeToParcel writes: nine fields, then a tagged block for parent and another for transportable.
 * equals and hashCode use only id, name, type and level, so requests that differ only in page or
 * provider compare equal.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RequestParam implements Parcelable{

    public static final Creator<RequestParam> CREATOR = new Creator<RequestParam>() {
        @Override
        public RequestParam[] newArray(int size) {
            return new RequestParam[size];
        }

        @Override
        public RequestParam createFromParcel(Parcel source) {
            return new RequestParam(source);
        }
    };
    /**
     * Sums 37 times each non-null string's hash with type and level; a null string adds nothing.
     * It uses the same four fields as equals, so equal objects always hash alike. Example: null id
     * and name, type 2 and level 1 give 3.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (this.id == null)
            result += 0;
        else
            result += this.id.hashCode() * 37;
        if (this.name == null)
            result += 0;
        else
            result += this.name.hashCode() * 37;
        result += this.type;
        result += this.level;
        return result;
    }

    /**
     * Returns false for null or any non-RequestParam; otherwise compares id and name null-safely
     * and type and level by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RequestParam) {
            RequestParam rp = (RequestParam) obj;
            if ((this.id == null ? rp.id == null : this.id.equals(rp.id))
                    && (this.name == null ? rp.name == null : this.name.equals(rp.name)) &&
                    this.type == rp.type && this.level == rp.level)
                return true;
        }
        return false;
    }

    // Parcel markers: 1 precedes a Serializable, 2 a Parcelable with its class name
    private final int TypeParcelable = 1;
    private final int TypeSerializeable = 2;

    /**
     * Opaque payload; only a Serializable or Parcelable value survives parceling, and anything
     * else is written as tag 0 and comes back null.
     */
    private Object parent;
    private String name;
    private String id;
    private MusicSource musicSource;
    /**
     * Parceled and edited separately from musicSource.
     */
    private int musicSourceId;
    /**
     * Set only through setVersion; the Editor neither copies nor commits it, so an edit leaves it
     * as it was.
     */
    private int version;
    private PageInfo pageInfo;
    private int type;
    private int level;
    private String ext1;
    private Object transportable;

    public RequestParam() {

    }

    private RequestParam(Editor editor) {
        this.id = editor.id;
        this.name = editor.name;
        this.parent = editor.parent;
        this.level = editor.level;
        this.pageInfo = editor.pageInfo;
    }

    public MusicSource getMusicSource() {
        return musicSource;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getTransportable() {
        return transportable;
    }

    public Object getParent() {
        return parent;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getExt1() {
        return ext1;
    }

    public RequestParam.Editor edit() {
        RequestParam.Editor editor = new RequestParam.Editor(this);
        return editor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private RequestParam(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.level = in.readInt();
        // The provider travels as its numeric id and is rebuilt through MusicSource.valueOf(int).
        this.musicSource = MusicSource.valueOf(in.readInt());
        this.pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
        this.ext1 = in.readString();
        this.type = in.readInt();
        this.musicSourceId = in.readInt();
        this.version = in.readInt();
        // Tag written by writeToParcel: 1 means a Serializable follows, 2 means a class name and
        // then a Parcelable, and any other value leaves parent null.
        int ptype = in.readInt();
        switch(ptype){
            case 1:
                this.parent = in.readSerializable();
                break;
            case 2:
                String className = in.readString();
                try {
                    // Loads the named class to get the class loader needed to unparcel it; if the
                    // class is not found, the stack trace is printed and parent stays null.
                    ClassLoader cl = Class.forName(className).getClassLoader();
                    this.parent = in.readParcelable(cl);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        // Same tagged layout as parent, here matched through the named constants, which hold the
        // same tag values.
        int timptype = in.readInt();
        switch(timptype){
            case TypeParcelable:
                this.transportable = in.readSerializable();
                break;
            case TypeSerializeable:
                String className = in.readString();
                try {
                    ClassLoader cl = Class.forName(className).getClassLoader();
                    this.transportable = in.readParcelable(cl);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.level);
        // A null provider is written as id 0.
        dest.writeInt(this.musicSource == null ? 0 : this.musicSource.getId());
        dest.writeParcelable(this.pageInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(this.ext1);
        dest.writeInt(this.type);
        dest.writeInt(this.musicSourceId);
        dest.writeInt(this.version);
        // Serializable is tested first, so an object implementing both interfaces takes the
        // Serializable route with tag 1.
        if (this.parent instanceof Serializable) {
            dest.writeInt(TypeParcelable);
            dest.writeSerializable((Serializable) this.parent);
        } else if (this.parent instanceof Parcelable) {
            dest.writeInt(TypeSerializeable);
            // The class name goes ahead of the Parcelable so the reader can find a class loader
            // for it.
            dest.writeString(this.parent.getClass().getName());
            dest.writeParcelable((Parcelable) this.parent, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else
            dest.writeInt(0);

        if (this.transportable instanceof Serializable) {
            dest.writeInt(TypeParcelable);
            dest.writeSerializable((Serializable) this.transportable);
        } else if (this.transportable instanceof Parcelable) {
            dest.writeInt(TypeSerializeable);
            dest.writeString(this.transportable.getClass().getName());
            dest.writeParcelable((Parcelable) this.transportable, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else
            dest.writeInt(0);
    }

    /**
     * Inner editor bound to the RequestParam it edits; edit() supplies that target, which commit
     * writes into.
     */
    public  class Editor {
        private Object parent;
        private String name;
        private String id;
        private MusicSource musicSource;
        private int musicSourceId;
        private PageInfo pageInfo;
        private int type;
        private int level;
        private Object transportable;
        private RequestParam pr;
        private String ext1;

        /**
         * Snapshots every field except version, so fields left untouched are written back
         * unchanged on commit.
         */
        private Editor(RequestParam pr) {
            this.parent = pr.parent;
            this.name = pr.name;
            this.id = pr.id;
            this.musicSourceId = pr.musicSourceId;
            this.level = pr.level;
            this.pageInfo = pr.pageInfo;
            this.musicSource = pr.musicSource;
            this.type = pr.type;
            this.transportable = pr.transportable;
            this.pr = pr;
            this.ext1 = pr.ext1;
        }

        private Editor() {
        }

        public RequestParam.Editor putId(String id) {
            this.id = id;
            return this;
        }

        public RequestParam.Editor putName(String name) {
            this.name = name;
            return this;
        }

        public RequestParam.Editor putParent(Object parent) {
            this.parent = parent;
            return this;
        }

        public RequestParam.Editor putLevel(int level) {
            this.level = level;
            return this;
        }

        public RequestParam.Editor putMusicSource(MusicSource musicSource) {
            this.musicSource = musicSource;
            return this;
        }

        public Editor putMusicSourceId(int musicSourceId) {
            this.musicSourceId = musicSourceId;
            return this;
        }

        public RequestParam.Editor putPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
            return this;
        }

        public RequestParam.Editor putType(int type) {
            this.type = type;
            return this;
        }

        public RequestParam.Editor putExt1(String ext1) {
            this.ext1 = ext1;
            return this;
        }

        public  RequestParam.Editor putTransportable(Object transportable) {
            this.transportable = transportable;
            return this;
        }

        /**
         * Overwrites ten fields on the original RequestParam and returns that same object; parent,
         * transportable and pageInfo are assigned by reference.
         */
        public RequestParam commit() {
            this.pr.name = this.name;
            this.pr.id = this.id;
            this.pr.musicSourceId = this.musicSourceId;
            this.pr.level = this.level;
            this.pr.pageInfo = this.pageInfo;
            this.pr.musicSource = this.musicSource;
            this.pr.type = this.type;
            this.pr.ext1 = this.ext1;
            this.pr.parent = this.parent;
            this.pr.transportable = this.transportable;
            return this.pr;
        }
    }

    /**
     * Setters change the object at once, unlike Editor puts, which take effect only on commit.
     */
    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setMusicSource(MusicSource musicSource) {
        this.musicSource = musicSource;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public int getMusicSourceId() {
        return musicSourceId;
    }
    public void setMusicSourceId(int musicSourceId) {
        this.musicSourceId = musicSourceId;
    }

    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }
}
