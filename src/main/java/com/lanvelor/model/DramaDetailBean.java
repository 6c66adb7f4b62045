/*
 * Gson fills these fields from the data of a detail reply, and there are no setters, so an
 * instance built with new keeps every field null or zero. A screen reads the drama's texts and
 * pictures from the getters. It walks seasons for each season number and its episode list, and
 * takes dramaVos as the recommended dramas. Only the episode type can cross between screens,
 * written into a Parcel as its JSON by JsonParcelable.
 */
package com.lanvelor.model;

import java.util.List;

/** The reply of getDramaDetail: one drama, its seasons with their episodes, and recommendations. */
public class DramaDetailBean {
    private String name;
    private String albumTitle;
    private String backgroundImg;
    private String posterpath;
    private String fanartpath;
    private String plot;
    private String premiered;
    /** In seconds. */
    private long duration;
    private int dolby;
    private String director;
    private String genres;
    private String labels;
    /** Plain names, or JSON with a "name". */
    private String actors;
    private String rating;
    /**
     * Null when the reply has no seasons field; each entry pairs a season number with its
     * episodes.
     */
    private List<SeasonsDTO> seasons;
    /**
     * The recommended dramas, in the same NewDramaInfo form the lists use, so each can be handed
     * on as a Parcelable extra.
     */
    private List<NewDramaInfo> dramaVos;

    public String getName() {
        return name;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getPosterpath() {
        return posterpath;
    }

    public String getFanartpath() {
        return fanartpath;
    }

    public String getPlot() {
        return plot;
    }

    public String getPremiered() {
        return premiered;
    }

    public long getDuration() {
        return duration;
    }

    public int getDolby() {
        return dolby;
    }

    public String getDirector() {
        return director;
    }

    public String getGenres() {
        return genres;
    }

    public String getLabels() {
        return labels;
    }

    public String getActors() {
        return actors;
    }

    public String getRating() {
        return rating;
    }

    public List<SeasonsDTO> getSeasons() {
        return seasons;
    }

    public List<NewDramaInfo> getDramaVos() {
        return dramaVos;
    }

    public static class SeasonsDTO {
        private int season;
        private List<VideoInfosDTO> videoInfoVos;

        public int getSeason() {
            return season;
        }

        public List<VideoInfosDTO> getVideoInfoVos() {
            return videoInfoVos;
        }
    }

    /** One episode; p2purl is its play address, empty when it has none. */
    public static class VideoInfosDTO extends JsonParcelable {
        /**
         * The episode's own season number, which it keeps once it is taken out of its SeasonsDTO,
         * for example when it travels through a Parcel.
         */
        private int season;
        private int episode;
        private String p2purl;

        public int getSeason() {
            return season;
        }

        public int getEpisode() {
            return episode;
        }

        public String getP2purl() {
            return p2purl;
        }

        /**
         * The lookup Parcelable needs; it rebuilds a VideoInfosDTO from the JSON string that
         * writeToParcel wrote.
         */
        public static final Creator<VideoInfosDTO> CREATOR = creator(VideoInfosDTO.class);
    }
}
