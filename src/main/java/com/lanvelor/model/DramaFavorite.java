/*
 * A favourite record built from a list drama plus the folder it goes in. contentId and title
 * identify it, while cateid and date stay 0 and null until their setters run.
 */
package com.lanvelor.model;

/** A favourite drama in a folder. */
public class DramaFavorite {
    private String contentId;
    private String name;
    private String albumTitle;
    private String posterpath;
    private String rating;
    private int type;
    /** The folder. */
    private String title;
    private int cateid;
    private String date;

    /**
     * Copies the list fields at creation, so a later setType on drama does not reach this record.
     */
    public DramaFavorite(NewDramaInfo drama, String title) {
        contentId = drama.getContentId();
        name = drama.getName();
        albumTitle = drama.getAlbumTitle();
        posterpath = drama.getPosterpath();
        rating = drama.getRating();
        type = drama.getType();
        this.title = title;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
