/*
 * Keeps the app's open activities as a stack of Robolectric controllers and moves them through
 * their lifecycle as the platform would. start covers the top activity with a new one. settle
 * pumps the main looper and acts on any activity the app started or finished. press dispatches
 * each key to window() and settles after it. close tears down every activity, then stops the
 * server.
 */
package com.lanvelor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import apiserver.ApiServer;
import com.lanvelor.util.AppConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part for the start and the tests: runs the API server stand-in and points the
 * app at it, opens each activity that the app starts on top of the others and uncovers the one
 * below when it finishes, and sends the remote's keys to the window on top.
 */
public class Host implements AutoCloseable {
    public final ApiServer server;
    /**
     * The head of the deque is the top activity: push adds there, and peek and pop read there.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    /** Call before anything creates the application, which asks the server for the live lists. */
    public Host() throws Exception {
        // The server is listening once start returns, so the URL below already holds its port.
        server = ApiServer.start();
        AppConfig.serverUrl = server.url();
        // A TV has no touch screen, so its windows are never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    public <A extends Activity> A start(Class<A> type, Intent intent) {
        // Follows the platform's order when one activity covers another: the old one pauses, setup
        // creates and resumes the new one, and only then is the old one stopped.
        ActivityController<? extends Activity> below = activities.peek();
        if (below != null) {
            below.pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
        // Settling here lets the new screen's first server replies arrive before the caller checks
        // it.
        settle();
        return type.cast(top());
    }

    public Activity top() {
        // Needs at least one started activity; on an empty stack peek gives null.
        return activities.peek().get();
    }

    /** Runs the main looper, waiting for replies from the server, until the app is idle. */
    public void settle() {
        // Each of the 60 rounds advances the looper by 50 ms and sleeps 15 ms of real time. A
        // settle therefore covers 3 s of looper time and about 0.9 s of real waiting for the
        // server's threads. It ends early only when an activity is started.
        for (int round = 0; round < 60; round++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // Reading the intent removes it from the queue, so each start the app asks for is
            // carried out once.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                try {
                    start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // The nested start has already settled the new activity, so this settle ends here.
                return;
            }
            // A finishing top activity is torn down, and the one below is restarted and resumed.
            // The last activity on the stack is never popped here.
            if (activities.size() > 1 && top().isFinishing()) {
                activities.pop().pause().stop().destroy();
                activities.peek().restart().resume();
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The decor view of a showing dialog, else of the top activity. */
    public View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing decides whether keys go to
        // it or to the top activity.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    /**
     * Presses each key (a KeyEvent name without KEYCODE_) down and up. A D-pad key that nothing
     * handles moves focus, as Android's view root does.
     */
    public void press(String... keys) {
        for (String key : keys) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            View window = window();
            boolean handled = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            // Only the four D-pad keys map to a focus direction; all others give 0 and never move
            // focus here.
            int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = window.findFocus();
            // Focus moves only when no view handled the down event, so views that handle the D-pad
            // themselves keep control.
            if (!handled && direction != 0 && focused != null) {
                View next = focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            // The up event is sent even when the down event was handled, because a view's click on
            // the centre key and an activity's back action happen on key up.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            // Settling after every key lets a started or finished activity take over before the
            // next key looks up its window.
            settle();
        }
    }

    public void screenshot(File png) throws Exception {
        View window = window();
        // The window must have been laid out, since createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public void close() {
        while (!activities.isEmpty()) {
            ActivityController<? extends Activity> controller = activities.pop();
            // Activities are torn down from the top, and any that is already destroyed is skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
    }
}
