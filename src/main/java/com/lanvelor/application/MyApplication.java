/*
 * Stores the application in a static field that the database singletons read. It then starts one
 * getLiveData request with an empty parameter map. On success it refills the static liveCateList
 * and liveChannelMap in place, grouping channels into lists by classify id, and adds the
 * favourites under favoriteCateId. The event is posted only after both collections are filled.
 */
package com.lanvelor.application;

import android.app.Application;

import com.lanvelor.model.InitLiveDataEvent;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.util.ApiClient;
import com.lanvelor.util.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import basic.app.callback.DataCallback;

/**
 * Loads the live lists when the app starts: the categories, and the channels by category id with
 * the favourite channels under AppConfig.LiveKeys.favoriteCateId. Then it posts InitLiveDataEvent,
 * state 1 when loaded, 2 when the request failed.
 */
public class MyApplication extends Application {
    public static List<LiveCateInfo> liveCateList = new ArrayList<>();
    public static Map<Integer, List<LiveChannelInfo>> liveChannelMap = new HashMap<>();
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the request starts, so getInstance returns this object for everything that
        // runs after onCreate.
        instance = this;
        ApiClient.post("video/api/getLiveData", new HashMap<>(), new DataCallback<LiveData>() {
            @Override
            public void onSuccess(LiveData data) {
                // clear and addAll keep the same list object, so anything holding liveCateList
                // sees the new contents.
                liveCateList.clear();
                liveCateList.addAll(data.categories);
                liveChannelMap.clear();
                for (LiveChannelInfo channel : data.channels) {
                    // Example: channels with classify ids 3, 5 and 3 give two keys: 3 with two
                    // channels in reply order, and 5 with one.
                    List<LiveChannelInfo> channels = liveChannelMap.get(channel.getClassifyId());
                    if (channels == null) {
                        channels = new ArrayList<>();
                        liveChannelMap.put(channel.getClassifyId(), channels);
                    }
                    channels.add(channel);
                }
                // Put last, so the favourites replace any channel list whose id equals
                // favoriteCateId.
                liveChannelMap.put(AppConfig.LiveKeys.favoriteCateId, data.favorites);
                EventBus.getDefault().post(new InitLiveDataEvent(1));
            }

            @Override
            public void onFailure(String message) {
                EventBus.getDefault().post(new InitLiveDataEvent(2));
            }
        });
    }

    /** The reply of getLiveData. */
    public static class LiveData {
        List<LiveCateInfo> categories;
        List<LiveChannelInfo> channels;
        List<LiveChannelInfo> favorites;
    }
}
