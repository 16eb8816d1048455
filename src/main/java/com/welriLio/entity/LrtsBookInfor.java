/*
 * A plain holder of eight text fields for one book, each set by its own setter. Only author,
 * description and photo have getters, so the other five can be written through this class but not
 * read back.
 */
package com.welriLio.entity;

/**
 * The book of a Lrts list.
 */
public class LrtsBookInfor {
    private String bookAnnouncer;
    private String bookAuthor;
    private String bookDesription;
    private String bookName;
    private String bookPhoto;
    private String bookPlay;
    /**
     * The section count is kept as text, like every other field here.
     */
    private String bookSections;
    private String bookType;

    public void setBookAnnouncer(String bookAnnouncer) {
        this.bookAnnouncer = bookAnnouncer;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookDesription() {
        return bookDesription;
    }

    public void setBookDesription(String bookDesription) {
        this.bookDesription = bookDesription;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookPhoto() {
        return bookPhoto;
    }

    public void setBookPhoto(String bookPhoto) {
        this.bookPhoto = bookPhoto;
    }

    public void setBookPlay(String bookPlay) {
        this.bookPlay = bookPlay;
    }

    public void setBookSections(String bookSections) {
        this.bookSections = bookSections;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
}
