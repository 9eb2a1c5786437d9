/*
 * Immutable pair of strings, both set once in the constructor.
 */
package uv.models;

/**
 * One key/value parameter of an analytics event.
 */
public class NavDictionary {

    public final String key;
    public final String value;

    public NavDictionary(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
