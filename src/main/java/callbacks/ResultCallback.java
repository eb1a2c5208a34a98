package callbacks;

import java.io.Serializable;

/**
 * Hears how a load or upload ended: a result, or an error message. The callers use two names for
 * each outcome; each default hands on to the other name, so whichever one a callback implements
 * is the one that runs.
 */
public interface ResultCallback<T extends Serializable> {

    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
    }

    default void onError(String message) {
        onFailure(message);
    }

    default void onFailure(String message) {
    }
}
