/*
 * A play-history record filled field by field through setters, so every field is null or zero
 * until it is set. Only dramaid, season and num can be read back, so those three are all a reader
 * of the record can use.
 */
package com.lanvelor.model;

/** The last episode played of a drama. */
public class DramaHistory {
    private String dramaid;
    private String dramaname;
    private String image;
    private int videotype;
    private int season;
    /**
     * A float, unlike the string rating that NewDramaInfo and DramaDetailBean carry.
     */
    private float score;
    private int num;
    private String date;
    private int dolby;
    private String mtrack;
    private String msub;
    private String resolution;

    public String getDramaid() {
        return dramaid;
    }

    public void setDramaid(String dramaid) {
        this.dramaid = dramaid;
    }

    public void setDramaname(String dramaname) {
        this.dramaname = dramaname;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDolby(int dolby) {
        this.dolby = dolby;
    }

    public void setMtrack(String mtrack) {
        this.mtrack = mtrack;
    }

    public void setMsub(String msub) {
        this.msub = msub;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
