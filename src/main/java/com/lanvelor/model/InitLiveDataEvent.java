/*
 * An immutable event whose one state number is fixed at construction; readers compare getState()
 * with 1 or 2.
 */
package com.lanvelor.model;

/** Posted when the live lists in MyApplication are loaded (state 1) or failed to load (state 2). */
public class InitLiveDataEvent {
    private final int state;

    public InitLiveDataEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
