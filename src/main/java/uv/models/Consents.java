/*
 * Holds the nine consent answers as nullable Booleans, where null means unanswered. toMap gathers
 * only the answered ones into an insertion-ordered map, and isAllNull builds on it.
 * isOneConsentMandatoryNeedToBeSet looks only at the first two fields.
 */
package uv.models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's consents as the engine and the account server keep them. null means "not given yet";
 * the terms of service and the privacy policy are the mandatory ones.
 */
public class Consents {

    public Boolean termsOfService;
    public Boolean privacyPolicy;
    public Boolean shareDataConsent;
    public Boolean marketingConsent;
    public Boolean profilingConsent;
    public Boolean ugcNicknameShareConsent;
    public Boolean udsConsent;
    public Boolean crashReportConsent;
    public Boolean marineLiveTrackConsent;

    /**
     * Leaves every consent null, so both isAllNull and the mandatory check are true.
     */
    public Consents() {
    }

    public Consents(Boolean termsOfService, Boolean privacyPolicy, Boolean shareDataConsent, Boolean marketingConsent,
            Boolean profilingConsent, Boolean ugcNicknameShareConsent) {
        // Delegates with udsConsent null. crashReportConsent and marineLiveTrackConsent stay null
        // in both constructors, so they are left out of toMap unless set directly.
        this(termsOfService, privacyPolicy, shareDataConsent, marketingConsent, profilingConsent, ugcNicknameShareConsent, null);
    }

    public Consents(Boolean termsOfService, Boolean privacyPolicy, Boolean shareDataConsent, Boolean marketingConsent,
            Boolean profilingConsent, Boolean ugcNicknameShareConsent, Boolean udsConsent) {
        this.termsOfService = termsOfService;
        this.privacyPolicy = privacyPolicy;
        this.shareDataConsent = shareDataConsent;
        this.marketingConsent = marketingConsent;
        this.profilingConsent = profilingConsent;
        this.ugcNicknameShareConsent = ugcNicknameShareConsent;
        this.udsConsent = udsConsent;
    }

    /** True while a mandatory consent has not been given an answer. */
    public boolean isOneConsentMandatoryNeedToBeSet() {
        // A false answer counts as given; only null keeps this true.
        return termsOfService == null || privacyPolicy == null;
    }

    /** True when no consent has an answer. */
    public boolean isAllNull() {
        // Builds the whole map just to test it for emptiness. For example, only
        // privacyPolicy=false gives a one-entry map, so the result is false.
        return toMap().isEmpty();
    }

    /** The answered consents by name, in declaration order; unanswered ones are left out. */
    public Map<String, Boolean> toMap() {
        // LinkedHashMap keeps the order of the put calls below, so iteration always follows this
        // fixed sequence of keys.
        Map<String, Boolean> map = new LinkedHashMap<>();
        put(map, "termsOfService", termsOfService);
        put(map, "privacyPolicy", privacyPolicy);
        put(map, "shareDataConsent", shareDataConsent);
        put(map, "marketingConsent", marketingConsent);
        put(map, "profilingConsent", profilingConsent);
        put(map, "ugcNicknameShareConsent", ugcNicknameShareConsent);
        put(map, "udsConsent", udsConsent);
        put(map, "crashReportConsent", crashReportConsent);
        put(map, "marineLiveTrackConsent", marineLiveTrackConsent);
        return map;
    }

    /**
     * Skips null, so an unanswered consent is absent from the map rather than mapped to null; a
     * false value is still put.
     */
    private static void put(Map<String, Boolean> map, String key, Boolean value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
