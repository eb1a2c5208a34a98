package app.camera.util;

/**
 * String building shortcuts. The callers name the same steps more than one way; those names share
 * one body.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    /** A builder holding text and then separator, ready for the next part. */
    public static StringBuilder withSeparator(String text, String separator) {
        return newBuilder(text).append(separator);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String append(String first, String second) {
        return concat(first, second);
    }

    /** prefix followed by value. */
    public static String withPrefix(long value, String prefix) {
        return prefix + value;
    }
}
