/*
 * Callers implement both methods; onFailure gets only a message and no partial data.
 */
package basic.app.callback;

/**
 * Result of an ApiClient call, delivered on the main thread. T is the type that the reply's data
 * is converted to.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(String message);
}
