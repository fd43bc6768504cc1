/* Stand-in for the novel reader's book bean (com.valtaza.novelreader.read.bean.CollBookBean): a book
 * on the shelf. For a local book the cover holds the text file's path. */
package com.valtaza.novelreader.read.bean;

import java.io.Serializable;

public class CollBookBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private boolean isLocal;
    private String lastChapter;
    private String updated;
    private String lastRead;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }
}
