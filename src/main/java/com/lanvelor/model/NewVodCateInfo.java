/*
 * A named filter of the Home page, holding only its name.
 */
package com.lanvelor.model;

/** A filter (VOD category) of the Home page. */
public class NewVodCateInfo {
    private String name;

    public String getName() {
        return name;
    }
}
