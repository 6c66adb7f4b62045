/*
 * Subclasses become Parcelable by turning the whole object into one JSON string. writeToParcel
 * writes that string, and the creator returned by creator() parses it back into the given class,
 * so each subclass sets its CREATOR to creator(ItsClass.class).
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/** A model that travels in intents as its JSON. */
public abstract class JsonParcelable implements Parcelable {
    private static final Gson gson = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serialises the runtime class of this, so the subclass fields go into the string
        // too.
        dest.writeString(gson.toJson(this));
    }

    static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return gson.fromJson(in.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // A generic T[] cannot be created directly, so the array is made by reflection
                // from the class passed to creator.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
