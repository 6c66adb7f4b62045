/*
 * Every API call runs through post. It builds the full address from AppConfig.serverUrl, starts a
 * thread that calls send and parses the reply, and hands a prepared callback call to the main
 * looper. The RequestHandle returned at once is shared with that posted step, which checks it just
 * before running, so dispose works right up to the moment of delivery. dataType reads the wanted
 * result type from the callback's own class.
 */
package com.lanvelor.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import basic.app.callback.DataCallback;
import common.async.handle.RequestHandle;

/**
 * Client of the video API server. A call POSTs its params as a form to AppConfig.serverUrl plus
 * the path on a thread of its own. The reply is {code, msg, data}: code 0 gives data converted
 * to the callback's type argument, anything else (or a failed connection) gives onFailure with
 * the message. Both run on the main thread, unless the returned handle was disposed first.
 */
public class ApiClient {
    private static final Gson gson = new Gson();

    /**
     * The same as post; both names lead to one code path.
     */
    public static <T> RequestHandle request(String path, Map<String, String> params, DataCallback<T> callback) {
        return post(path, params, callback);
    }

    public static <T> RequestHandle post(String path, Map<String, String> params, DataCallback<T> callback) {
        RequestHandle handle = new RequestHandle();
        // Read when the call starts, so a later change of serverUrl does not affect a request
        // already made.
        String url = AppConfig.serverUrl + path;
        new Thread(() -> {
            Runnable result;
            try {
                JsonObject reply = JsonParser.parseString(send(url, params)).getAsJsonObject();
                if (reply.get("code").getAsInt() == 0) {
                    // Needs the callback's class to declare DataCallback with a concrete type
                    // argument as its first generic interface, as the anonymous callbacks in the
                    // tests do. A missing or null data field gives onSuccess(null).
                    T data = gson.fromJson(reply.get("data"), dataType(callback));
                    result = () -> callback.onSuccess(data);
                } else {
                    String message = reply.get("msg").getAsString();
                    result = () -> callback.onFailure(message);
                }
            } catch (Exception e) {
                // Covers connection errors, the non-200 exception from send, a failing dataType,
                // and a reply without code or msg. An exception with no message arrives as the
                // text null.
                result = () -> callback.onFailure(String.valueOf(e.getMessage()));
            }
            // A lambda may capture only an effectively final local, and result is assigned in
            // several branches, so it is copied here.
            Runnable delivery = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked on the main thread at delivery time, so disposing after the reply has
                // arrived but before this runs still drops it.
                if (!handle.isDisposed()) {
                    delivery.run();
                }
            });
        }).start();
        return handle;
    }

    private static String send(String url, Map<String, String> params) throws Exception {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(form.build().getEncodedQuery()).getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 becomes an exception with a message such as HTTP 500, which post
            // turns into onFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int count; (count = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, count);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The T of an anonymous DataCallback<T>. */
    private static Type dataType(DataCallback<?> callback) {
        return ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }
}
