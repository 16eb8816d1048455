/*
 * Holds paging state for a request, namely a page index, a page size and a flag, and carries it
 * across process boundaries as a Parcelable. Reads go through getters. Changes go through an
 * Editor that stages values and writes them back into the same instance on commit. The parcel
 * constructor reads three ints in the exact order writeToParcel writes them.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfo implements Parcelable {

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }

        @Override
        public PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }
    };

    /**
     * Defaults: page 1, 30 items per page, flag false.
     */
    public PageInfo() {
        this.pageIndex = 1;
        this.pageSize = 30;
        this.availablePage = false;

    }

    private PageInfo(Parcel in) {
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        // The flag travels as an int: 1 reads as true and any other value as false.
        this.availablePage = in.readInt() == 1;
    }

    private boolean availablePage;
    private int pageIndex;
    private int pageSize;

    public boolean isAvailablePage() {
        return availablePage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Each call creates a new Editor seeded from the current values; nothing on this object
     * changes until commit.
     */
    public PageInfo.Editor edit() {
        return new PageInfo.Editor(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.availablePage ? 1 : 0);
    }

    public class Editor {
        private boolean availablePage;
        private int pageIndex;
        private int pageSize;
        private PageInfo pageInfo;

        private Editor(PageInfo info) {
            this.pageIndex = info.pageIndex;
            this.pageSize = info.pageSize;
            this.availablePage = info.availablePage;
            this.pageInfo = info;
        }

        public PageInfo.Editor putPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public PageInfo.Editor putPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public PageInfo.Editor putAvailablePage(boolean availablePage) {
            this.availablePage = availablePage;
            return this;
        }

        /**
         * Copies the three staged values onto the originating PageInfo and returns that same
         * object, so every holder of the reference sees the change; if two editors commit in turn,
         * the later one's values win.
         */
        public PageInfo commit() {
            this.pageInfo.pageIndex = this.pageIndex;
            this.pageInfo.pageSize = this.pageSize;
            this.pageInfo.availablePage = this.availablePage;
            return this.pageInfo;
        }

    }
}
