/*
 * Gson fills the four lists from the reply data and the page reads them through getters; a list
 * the reply leaves out stays null. firstDramas, lastDramas and each HomeFilterDramas hold
 * NewDramaInfo entries, while filterInfos holds only the names of the filters.
 */
package com.lanvelor.model;

import java.util.List;

/** The reply of getFilterDetail: the sections of the Home page. */
public class HomeVodBean {
    private List<NewDramaInfo> firstDramas;
    private List<NewDramaInfo> lastDramas;
    private List<NewVodCateInfo> filterInfos;
    private List<HomeFilterDramas> filterDramas;

    public List<NewDramaInfo> getFirstDramas() {
        return firstDramas;
    }

    public List<NewDramaInfo> getLastDramas() {
        return lastDramas;
    }

    public List<NewVodCateInfo> getFilterInfos() {
        return filterInfos;
    }

    public List<HomeFilterDramas> getFilterDramas() {
        return filterDramas;
    }

    /** The dramas of one operation tag. */
    public static class HomeFilterDramas {
        private int operationTagId;
        private String operationTagName;
        private String operationTagTitle;
        /**
         * The dramas listed under this tag, in the order of the reply.
         */
        private List<NewDramaInfo> dramas;

        public int getOperationTagId() {
            return operationTagId;
        }

        public String getOperationTagName() {
            return operationTagName;
        }

        public String getOperationTagTitle() {
            return operationTagTitle;
        }

        public List<NewDramaInfo> getDramas() {
            return dramas;
        }
    }
}
