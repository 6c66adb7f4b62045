package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A drama as the lists give it. albumTitle may be a JSON array of {"locale","str"} titles.
 * It travels in intents as its JSON.
 */
public class NewDramaInfo implements Parcelable {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<NewDramaInfo> CREATOR = new Creator<NewDramaInfo>() {
        @Override
        public NewDramaInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), NewDramaInfo.class);
        }

        @Override
        public NewDramaInfo[] newArray(int size) {
            return new NewDramaInfo[size];
        }
    };
}
