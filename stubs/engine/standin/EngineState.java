/*
 * Stand-in for the native map engine's settings memory (library navnative, not rebuilt): what the
 * app sets through the engine facades is kept here by name and read back by the matching getter.
 */
package engine.standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EngineState {

    private static final Map<String, Object> values = new HashMap<>();

    private EngineState() {
    }

    public static synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key, T fallback) {
        Object value = values.get(key);
        return value == null ? fallback : (T) value;
    }

    /** The names kept under a prefix, without it. */
    public static synchronized List<String> names(String prefix) {
        List<String> names = new ArrayList<>();
        for (String key : values.keySet()) {
            if (key.startsWith(prefix)) names.add(key.substring(prefix.length()));
        }
        return names;
    }

    /** Forgets everything, as a fresh engine would. */
    public static synchronized void reset() {
        values.clear();
    }

    /** Spherical Mercator in metres, the engine's map units: {x, y}. */
    public static int[] toMapUnits(double latitude, double longitude) {
        double r = 6378137.0;
        double x = r * Math.toRadians(longitude);
        double y = r * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
        return new int[] {(int) Math.round(x), (int) Math.round(y)};
    }

    /** The inverse of toMapUnits: {latitude, longitude} in degrees. */
    public static double[] toDegrees(double x, double y) {
        double r = 6378137.0;
        double longitude = Math.toDegrees(x / r);
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / r)) - Math.PI / 2);
        return new double[] {latitude, longitude};
    }

    /** Hands a JSON answer, when there is one, to the object's private callback, as the engine does through JNI. */
    public static void answer(Object target, String callback, String json) throws ReflectiveOperationException {
        if (json != null) call(target, callback, json);
    }

    /** Calls the object's private callback of that name that takes as many arguments, as the engine does through JNI. */
    public static void call(Object target, String callback, Object... args) throws ReflectiveOperationException {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(callback) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(target, args);
                return;
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + callback);
    }
}
