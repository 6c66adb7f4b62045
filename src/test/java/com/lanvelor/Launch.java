/*
 * Lazy application loading creates the application only when something first needs it, so the Host
 * built first can point the app at its server. Native graphics mode makes the screenshot hold real
 * drawn pixels.
 */
package com.lanvelor;

import android.content.Intent;

import com.lanvelor.activity.NewVodHomeActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start, not a test: runs the app from its launcher activity under Robolectric with the API
 * server stand-in, presses the keys of -Dkeys (for example DPAD_DOWN,DPAD_CENTER), then prints the
 * top activity and writes the top window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // Try-with-resources closes the host, so the activities are torn down and the server
        // stopped even when a key or the screenshot fails.
        try (Host host = new Host()) {
            host.start(NewVodHomeActivity.class, new Intent());
            // With -Dkeys unset, the split gives one empty string, which the blank check skips, so
            // no key is pressed.
            for (String key : System.getProperty("keys", "").split(",")) {
                if (!key.isBlank()) {
                    host.press(key.trim());
                }
            }
            System.out.println("Top activity: " + host.top().getClass().getName());
            host.screenshot(new File("target/screen.png"));
            System.out.println("Screen written to target/screen.png");
        }
    }
}
