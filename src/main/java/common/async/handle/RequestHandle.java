/*
 * One flag, written by dispose and read at delivery; volatile makes a write on one thread visible
 * on another.
 */
package common.async.handle;

/**
 * A pending request: once disposed, its callback is no longer delivered.
 */
public class RequestHandle {
    private volatile boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
