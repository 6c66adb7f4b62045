/*
 * A live channel as Gson reads it, holding the strings id and dname and the number classifyId, all
 * read-only.
 */
package com.lanvelor.model;

/** A live TV channel of the category classifyId. */
public class LiveChannelInfo {
    private String id;
    private String dname;
    private int classifyId;

    public String getId() {
        return id;
    }

    public String getDname() {
        return dname;
    }

    public int getClassifyId() {
        return classifyId;
    }
}
