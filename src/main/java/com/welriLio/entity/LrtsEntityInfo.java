/*
 * Holds one page's index, book and chapter list. getLrtsInfos returns the same ArrayList that was
 * set, so changes made through it show here, and index can be set but not read back.
 */
package com.welriLio.entity;

import java.util.ArrayList;

/**
 * A Lrts list: its page index, its book and its chapters.
 */
public class LrtsEntityInfo {
    private int index;
    private LrtsBookInfor lrtsBookInfor;
    /**
     * Null until set; nothing here creates the list.
     */
    private ArrayList<LrtsInfo> lrtsInfos;

    public void setIndex(int index) {
        this.index = index;
    }

    public LrtsBookInfor getLrtsBookInfor() {
        return lrtsBookInfor;
    }

    public void setLrtsBookInfor(LrtsBookInfor lrtsBookInfor) {
        this.lrtsBookInfor = lrtsBookInfor;
    }

    public ArrayList<LrtsInfo> getLrtsInfos() {
        return lrtsInfos;
    }

    public void setLrtsInfos(ArrayList<LrtsInfo> lrtsInfos) {
        this.lrtsInfos = lrtsInfos;
    }
}
