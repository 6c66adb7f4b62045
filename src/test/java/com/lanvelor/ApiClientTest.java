/*
 * Runs ApiClient against the host's API server and records each callback result in results, in the
 * order of delivery. Each test calls host.settle() before reading results, because deliveries
 * happen on the main looper. The cases cover typed data, a server error, a refused connection and
 * a disposed handle.
 */
package com.lanvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import basic.app.callback.DataCallback;
import com.lanvelor.model.HomeVodBean;
import com.lanvelor.util.ApiClient;
import com.lanvelor.util.AppConfig;
import common.async.handle.RequestHandle;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ApiClientTest extends AppTest {
    private final List<Object> results = new ArrayList<>();

    /** Records the play count, or the failure, on the main thread. */
    private RequestHandle incrPlayCount(String contentId) {
        // An anonymous DataCallback<String>, so ApiClient parses the reply data as a String.
        return ApiClient.post("video/api/incrPlayCount", Map.of("contentId", contentId), new DataCallback<String>() {
            @Override
            public void onSuccess(String count) {
                // Fails the test if a delivery happens off the main thread.
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                results.add(count);
            }

            @Override
            public void onFailure(String message) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                results.add("failure: " + message);
            }
        });
    }

    @Test
    public void replyDataArrivesAsTheCallbacksType() {
        ApiClient.request("video/api/getFilterDetail", Map.of("cpId", "2"), new DataCallback<HomeVodBean>() {
            @Override
            public void onSuccess(HomeVodBean page) {
                results.add(page);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        // Settling between the two requests fixes their order in results: index 0 is the page and
        // index 1 the count.
        host.settle();
        incrPlayCount("1001");
        host.settle();
        HomeVodBean page = (HomeVodBean) results.get(0);
        assertEquals("Family", page.getFilterDramas().get(0).getOperationTagName());
        assertEquals(2, page.getFilterDramas().get(0).getDramas().size());
        assertEquals("341", results.get(1));
    }

    @Test
    public void failureReplyAndRefusedConnectionReachOnFailure() throws Exception {
        incrPlayCount("9999");
        host.settle();
        assertEquals(List.of("failure: unknown contentId"), results);

        // Port 0 picks a free port, and closing the socket right away leaves nothing listening
        // there, so the next request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            AppConfig.serverUrl = "http://localhost:" + socket.getLocalPort() + "/";
        }
        incrPlayCount("1001");
        host.settle();
        assertEquals(2, results.size());
        // The text of the refusal comes from the platform, so only the prefix is checked.
        assertTrue(results.get(1).toString().startsWith("failure: "));
    }

    @Test
    public void disposedHandleDeliversNothing() {
        RequestHandle handle = incrPlayCount("1001");
        handle.dispose();
        // The handle is disposed before settling, so the delivery step finds the flag set and
        // skips the callback.
        host.settle();
        assertTrue(handle.isDisposed());
        assertEquals(List.of(), results);
    }
}
