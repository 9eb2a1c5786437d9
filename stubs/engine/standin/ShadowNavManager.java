/*
 * Stand-in for the native side of it.brinotor.nativelib.NavManager (the navigation core in library
 * navnative, not rebuilt), used under Robolectric: the conversions between degrees and map units
 * (spherical Mercator, the same as the map engine stand-in's) and between degrees and semicircles,
 * the community POI pages of the POIs a test gives it, and the search by name among the objects of a category
 * that a test gives it. Other natives answer 0, false or null.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.nativelib.NavManager")
public class ShadowNavManager {

    @Implementation
    protected static int[] latLongToMm(double latitude, double longitude) {
        return EngineState.toMapUnits(latitude, longitude);
    }

    @Implementation
    protected static double[] mMtoLatLong(int x, int y) {
        return EngineState.toDegrees(x, y);
    }

    @Implementation
    protected static double SemiCirclesToDegree(int semicircle) {
        return semicircle * (180.0 / 2147483648.0);
    }

    @Implementation
    protected static int SemiCirclesFromDegree(double degree) {
        return (int) Math.round(degree * (2147483648.0 / 180.0));
    }

    @Implementation
    protected static String getGeoCoreVersion() {
        return "stand-in";
    }
    /**
     * The details of a chart object: the engine's answer a test gives under "details:" + its url
     * (null for an object the engine doesn't know).
     */
    @Implementation
    protected String getDetailedInfoForUrl(String objectUrl, String userid, int lat, int lng, boolean emptyMap, boolean getMetaInfo) {
        return EngineState.get("details:" + objectUrl, null);
    }

    /** A chart object's user-contribution meta info (JSON): what a test gives under "ugc:" + its url, else none ({}). */
    @Implementation
    protected static String ugcGetMetainfoForURL(String url) {
        return EngineState.get("ugc:" + url, "{}");
    }

    /** A community POI page, asked without a token: see accPage. */
    @Implementation
    protected static String HandleInfoForActiveCaptainUrlScheme(String url, String request, String idCard) {
        return accPage(request, null);
    }

    /** A community POI page, asked with the signed-in user's token, which the engine then keeps for later requests. */
    @Implementation
    protected static String HandleInfoForActiveCaptainUrlSchemeWithJwt(String url, String request, String idCard, String jwtToken) {
        return accPage(request, jwtToken);
    }

    /**
     * The answer (JSON) a test gives under "acc:" + the request; a request the test marks "acc_login:" + request
     * asks for login and a retry of the same request, unless it carries the signed-in user's token ("sso_jwt").
     */
    private static String accPage(String request, String jwt) {
        if (jwt != null) {
            EngineState.put("acc_session_jwt", jwt);
        } else {
            jwt = EngineState.get("acc_session_jwt", null);
        }
        String userToken = EngineState.get("sso_jwt", null);
        if (EngineState.get("acc_login:" + request, false) && (jwt == null || !jwt.equals(userToken))) {
            com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
            answer.addProperty("acdb::show_login", true);
            answer.addProperty("acdb::retry_url", request);
            return answer.toString();
        }
        return EngineState.get("acc:" + request, null);
    }

    /**
     * Searches the objects of a category, given by a test under "category:" + its name as entries
     * "name:::description:::x:::y:::type:::subtype[:::url]": those whose name holds [name] (any case), at most
     * [maxResults]; they are read back one by one with getSearchNameAtIndex.
     */
    @Implementation
    protected int searchInCategoryByName(String basepath, String category, int maxResults, String name) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (String entry : EngineState.get("category:" + category, new String[0])) {
            if (found.size() < maxResults && entry.split(":::")[0].toLowerCase().contains(name.toLowerCase()))
                found.add(entry);
        }
        EngineState.put("category_search_results", found);
        return found.size();
    }

    @Implementation
    protected String getSearchNameAtIndex(int index) {
        return EngineState.get("category_search_results", new java.util.ArrayList<String>()).get(index);
    }
}
