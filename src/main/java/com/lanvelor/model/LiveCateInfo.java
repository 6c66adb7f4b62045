/*
 * A live category as Gson reads it: a cateid number and a name, both read-only.
 */
package com.lanvelor.model;

/** A live TV category. */
public class LiveCateInfo {
    private int cateid;
    private String name;

    public int getCateid() {
        return cateid;
    }

    public String getName() {
        return name;
    }
}
