package app.text;

/** Small string helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
