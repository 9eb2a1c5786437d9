/*
 * Static helpers only; the private constructor blocks instances.
 */
package unnamed;

/**
 * String joining helpers.
 */
public final class ComposeNodeHelper {

    private ComposeNodeHelper() {
    }

    /**
     * This is Java string concatenation, so a null argument appears as the text "null".
     */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** A builder holding text followed by the separator, ready for the next value. */
    public static StringBuilder withSeparator(String text, String separator) {
        // For example, ("a", ", ") gives a builder that holds "a, ".
        return new StringBuilder(text).append(separator);
    }
}
