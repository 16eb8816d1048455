/*
 * Four text fields, each with a getter and setter and no checks; a chapter names its book only by
 * the text bookName, not by a LrtsBookInfor.
 */
package com.welriLio.entity;

/**
 * One chapter of a Lrts audio book (JSON).
 */
public class LrtsInfo {
    /**
     * All four fields stay null until set.
     */
    private String id;
    private String path;
    private String name;
    private String bookName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
