/*
 * The drama entry of every list reply, filled by Gson and passed between screens as a Parcelable
 * through its JSON. Only type can change after parsing; the other fields have no setters, so the
 * tests build instances from JSON.
 */
package com.lanvelor.model;

/** A drama as the lists give it. albumTitle may be a JSON array of {"locale","str"} titles. */
public class NewDramaInfo extends JsonParcelable {
    private String contentId;
    private String name;
    private String albumTitle;
    private String posterpath;
    private int type;
    private String rating;
    private int dolby;
    private String mtrack;
    private String msub;
    private String resolution;

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getPosterpath() {
        return posterpath;
    }

    public int getType() {
        return type;
    }

    /**
     * The one setter, which lets a caller overwrite the type the reply gave.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getRating() {
        return rating;
    }

    public int getDolby() {
        return dolby;
    }

    public String getMtrack() {
        return mtrack;
    }

    public String getMsub() {
        return msub;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Recreates the drama from the JSON string written by writeToParcel.
     */
    public static final Creator<NewDramaInfo> CREATOR = creator(NewDramaInfo.class);
}
