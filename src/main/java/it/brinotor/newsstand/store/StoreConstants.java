/*
 * Assembles every store request as a plain string: the base URL, a fixed path, then query
 * parameters in a fixed order, with the token passed through as given. List requests share
 * getLanguagesString, which turns the user's language settings into repeated languages[]
 * parameters. Top free, magazine and category lists also take an order key and add coordinates
 * only when neither one is the -1.0 marker. The class also holds the request timeout, paging
 * defaults and two string keys.
 */
package it.brinotor.newsstand.store;

import android.util.Log;

import it.brinotor.BrinotorConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

/**
 * Builds store request URLs on BrinotorConfig.getBaseUrl(). Parameter values are appended as
 * given; only the keyword search queries are URL-encoded.
 */
public class StoreConstants {

    /**
     * Ten seconds, in milliseconds (1000 * 10).
     */
    public static final int STORE_DEFAULT_TIMEOUT = 1000 * 10;
    static public final String ALL_LANGUAGES = "all";
    static public final String NO_ENGLISH = "no_en";
    static public final String DEFAULT_LANGUAGE = ALL_LANGUAGES;
    /**
     * Not final, so any code may change these defaults for every later request that uses them.
     */
    public static int DEFAULT_PAGE = 1;
    public static int DEFAULT_PER_PAGE = 25;


    public static enum StoreLanguages {
        EN,
        ALL
    }

    private static final String TAG = StoreConstants.class.getSimpleName();

    /**
     * Example: id 42, language "all" gives base + "/articles/fetch_ndf/42?token=" + token +
     * "&language=all".
     */
    public static String getSingleArticleUrl( int aId, String aToken, String aLang )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/fetch_ndf/");
        lBuilder.append(aId);
        lBuilder.append("?token=");
        lBuilder.append(aToken);
        lBuilder.append("&language=");
        lBuilder.append(aLang);
        return lBuilder.toString();
    }

    public static String getArticleRateUrl(int aId, int aRate, String aToken )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/rate/");
        lBuilder.append(aId);
        lBuilder.append("?rate=");
        lBuilder.append(aRate);
        lBuilder.append("&token=");
        lBuilder.append(aToken);
        return lBuilder.toString();
    }

    public static String getMagazines( String aToken )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/magazines?token=");
        lBuilder.append(aToken);
        return lBuilder.toString();
    }

    public static String getCategoriesUrl(String aToken)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/categories");
        lBuilder.append("?token=");
        lBuilder.append(aToken);
        return lBuilder.toString();
    }

    public static String getNearArticlesUrl( float aLat, float aLng, float aRadius, int aPage, int aPerPage, String aToken, List<StoreService.LanguageSetting> aLanguageSettings )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/article_near_location");
        lBuilder.append("?lat=");
        lBuilder.append(aLat);
        lBuilder.append("&lng=");
        lBuilder.append(aLng);
        // Exact comparison against the -1.0 marker: a radius of -1 drops the radius parameter
        // entirely, and any other value, including 0, is sent.
        if( aRadius != -1.0 )
        {
            lBuilder.append("&radius=");
            lBuilder.append(aRadius);
        }
        lBuilder.append("&page=");
        lBuilder.append(aPage);
        lBuilder.append("&per_page=");
        lBuilder.append(aPerPage);
        lBuilder.append("&token=");
        lBuilder.append(aToken);

        // The languages string begins with '&', so it follows the token parameter directly.
        lBuilder.append( getLanguagesString(aLanguageSettings) );

        return lBuilder.toString();
    }

    /**
     * aPath is appended straight after the base URL, so it must bring its own leading slash. Only
     * spaces are escaped, e.g. "/logos/my mag.png" becomes "/logos/my%20mag.png".
     */
    public static String getMagazineLogoUrl( String aPath )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append( aPath );

        String lUrl = lBuilder.toString();
        lUrl = lUrl.replace( " ", "%20" );

        return lUrl;
    }

    public static String getTopFreeUrl(int page, int aPerPage, double lat, double lon, String aToken, List<StoreService.LanguageSetting> aLanguageSettings, String aOrderBy)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/top/free");
        lBuilder.append("?page=");
        lBuilder.append(page);

        lBuilder.append("&per_page=");
        lBuilder.append(aPerPage);

        lBuilder.append("&token=");
        lBuilder.append(aToken);

        lBuilder.append( getLanguagesString(aLanguageSettings) );

        lBuilder.append("&order_by=");
        lBuilder.append( aOrderBy );

        // Both coordinates must differ from -1.0; if either is -1.0, both are left out. This
        // endpoint calls the longitude "lon", while the near-location request uses "lng".
        if( lat != -1.0 && lon != -1.0 )
        {
            lBuilder.append("&lat=");
            lBuilder.append(lat);

            lBuilder.append("&lon=");
            lBuilder.append(lon);
        }

        return lBuilder.toString();
    }

    public static String getPreinstalledArticlesUrl(List<StoreService.LanguageSetting> aLanguageSettings)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/preloaded_article_list");
        lBuilder.append("?app_name=");
        // Fixed app name and no token; the languages string then adds its '&'-prefixed parameters.
        lBuilder.append("BoatingHDAndroid");

        lBuilder.append( getLanguagesString(aLanguageSettings) );

        return lBuilder.toString();
    }

    public static String getSearchKeywordUrl(String aQuery, int page, int aPerPage, String aToken, List<StoreService.LanguageSetting> aLanguageSettings)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/search_keywords");

        lBuilder.append("?query=");
        try {
            // URLEncoder uses form encoding, so "sail & wind" becomes "sail+%26+wind"; if encoding
            // fails, the caller gets an empty string instead of a URL.
            lBuilder.append(URLEncoder.encode(aQuery, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Exc on decoding search query: " + e.toString());
            return "";
        }

        lBuilder.append("&page=");
        lBuilder.append(page);
        lBuilder.append("&per_page=");
        lBuilder.append(aPerPage);

        lBuilder.append("&token=");
        lBuilder.append(aToken);

        lBuilder.append( getLanguagesString(aLanguageSettings) );
        return lBuilder.toString();
    }

    /**
     * Same parameters and encoding as getSearchKeywordUrl, only the path differs.
     */
    public static String getLiveSearchKeywordUrl(String aQuery, int page, int aPerPage, String aToken, List<StoreService.LanguageSetting> aLanguageSettings) {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/live_search_keywords");

        lBuilder.append("?query=");
        try {
            lBuilder.append(URLEncoder.encode(aQuery, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Exc on decoding live search query: " + e.toString());
            return "";
        }

        lBuilder.append("&page=");
        lBuilder.append(page);
        lBuilder.append("&per_page=");
        lBuilder.append(aPerPage);

        lBuilder.append("&token=");
        lBuilder.append(aToken);

        lBuilder.append(getLanguagesString(aLanguageSettings));
        return lBuilder.toString();
    }

    /**
     * Same query layout as getTopFreeUrl, with the magazine id placed in the path.
     */
    public static String getArticlePerMagazines(int aId, int aPage, int aPerPage, double lat, double lon, String aToken, List<StoreService.LanguageSetting> aLanguageSettings, String aOrderBy)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/magazine/");
        lBuilder.append(aId);
        lBuilder.append("?page=");
        lBuilder.append(aPage);

        lBuilder.append("&per_page=");
        lBuilder.append(aPerPage);

        lBuilder.append("&token=");
        lBuilder.append(aToken);

        lBuilder.append( getLanguagesString(aLanguageSettings) );

        lBuilder.append("&order_by=");
        lBuilder.append( aOrderBy );

        if( lat != -1.0 && lon != -1.0 )
        {
            lBuilder.append("&lat=");
            lBuilder.append(lat);

            lBuilder.append("&lon=");
            lBuilder.append(lon);
        }

        return lBuilder.toString();
    }

    /**
     * Same query layout as getTopFreeUrl, with the category id in the path; note the parameter
     * order here puts lat and lon before perPageAmount.
     */
    public static String getArticlesByCategoryUrl(int categoryId, int pageNumber, double lat, double lon, int perPageAmount, String token, List<StoreService.LanguageSetting> aLanguageSettings, String aOrderBy )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/category/");
        lBuilder.append(categoryId);

        lBuilder.append("?page=");
        lBuilder.append(pageNumber);

        lBuilder.append("&per_page=");
        lBuilder.append(perPageAmount);

        lBuilder.append("&token=");
        lBuilder.append(token);

        lBuilder.append( getLanguagesString(aLanguageSettings) );

        lBuilder.append("&order_by=");
        lBuilder.append( aOrderBy );

        if( lat != -1.0 && lon != -1.0 )
        {
            lBuilder.append("&lat=");
            lBuilder.append(lat);

            lBuilder.append("&lon=");
            lBuilder.append(lon);
        }

        return lBuilder.toString();
    }

    /**
     * Walks the settings in order: an active one adds its id, an inactive English adds no_en, an
     * inactive Italian adds no_it, and any other inactive one adds nothing. Example: active "en",
     * inactive Italian, inactive German gives "&languages[]=en&languages[]=no_it". An empty list
     * gives ""; a null list throws NullPointerException at iterator().
     */
    private static String getLanguagesString( List<StoreService.LanguageSetting> aLanguageSettings )
    {
        StringBuilder lBuilder = new StringBuilder();

        StoreService.LanguageSetting lSetting;
        for( Iterator<StoreService.LanguageSetting> iter = aLanguageSettings.iterator(); iter.hasNext(); )
        {
            lSetting = iter.next();
            if( lSetting.isActive() )
            {
                lBuilder.append( "&languages[]=" + lSetting.getId() );
            }
            else if( lSetting.getName().equals("English") )
            {
                lBuilder.append( "&languages[]=" + StoreConstants.NO_ENGLISH);
            }
            else if( lSetting.getName().equals("Italian") )
            {
                lBuilder.append( "&languages[]=no_it");
            }
        }

        return lBuilder.toString();
    }

    /**
     * No token or other query parameters are added to this request.
     */
    public static String getArticlesMetaInfoUrl(int articleId)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/article_by_id/");
        lBuilder.append(articleId);
        return lBuilder.toString();
    }

    static public final String NEWSSTAND_LANGUAGES = "NEWSSTAND_LANGUAGE";
    static public final String NEWSSTAND_INITIALIZED = "NEWSSTAND_INITIALIZED";

    /**
     * Singular "/article/" path with a long id and no query, e.g. 7 gives base + "/article/7".
     */
    public static String getArticleInfoUrl(long articleId)
    {
        return BrinotorConfig.getBaseUrl() + "/article/" + String.valueOf( articleId );
    }

    /**
     * Paged like the list requests, but without language or order parameters.
     */
    public static String getReviewsByArticleUrl(int aId, int aPage, int aPerPage, String aToken )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/reviews_by_article/");
        lBuilder.append(aId);

        lBuilder.append("?page=");
        lBuilder.append( aPage );

        lBuilder.append("&per_page=");
        lBuilder.append( aPerPage );

        lBuilder.append("&token=");
        lBuilder.append( aToken );
        return lBuilder.toString();
    }

    public static String getArticleReview(int aId, String aToken )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/review/");
        lBuilder.append(aId);
        lBuilder.append("?token=");
        lBuilder.append(aToken);
        return lBuilder.toString();
    }

    public static String getArticleReview(int aId, String aTitle, String aReview, String aToken )
    {
        // Null title or review becomes empty so the replace calls below cannot throw
        // NullPointerException.
        if( aTitle == null || aTitle == "" )
        {
            aTitle = "";
        }

        if( aReview == null || aReview == "" )
        {
            aReview = "";
        }

        // CRLF is replaced before LF so a Windows line break becomes one space rather than leaving
        // a stray carriage return.
        aReview = aReview.replace("\r\n", " ");
        aTitle = aTitle.replace("\r\n", " ");

        aReview = aReview.replace("\n", " ");
        aTitle = aTitle.replace("\n", " ");

        // '%' is escaped first so the percent signs added by the later replacements are not
        // escaped again. Each special character gets its own escape with that percent itself
        // escaped, e.g. "a&b" becomes "a%2526b", which one decode turns into "a%26b".
        aReview = aReview.replace("%", "%2525").replace("&", "%2526").replace("#", "%2523").replace("=", "%253D");
        aTitle = aTitle.replace("%", "%2525").replace("&", "%2526").replace("#", "%2523").replace("=", "%253D");
        // Spaces, including those left by line breaks, are escaped last and the same way, e.g. "a
        // b" becomes "a%2520b".
        aReview = aReview.replace(" ", "%2520" );
        aTitle = aTitle.replace(" ", "%2520" );


        Log.i( "review", aReview );
        Log.i( "title", aTitle );

        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/articles/review/");
        lBuilder.append(aId);
        lBuilder.append("?review=");
        lBuilder.append(aReview);
        lBuilder.append("&title=");
        lBuilder.append(aTitle);
        lBuilder.append("&token=");
        lBuilder.append(aToken);

        Log.i("StoreConstants", "getArticleReview() uri: " + lBuilder.toString());

        return lBuilder.toString();
    }

    /**
     * Request for the list of languages, taking only the token.
     */
    public static String getArticleLanguages( String aToken )
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());
        lBuilder.append("/languages");
        lBuilder.append("?token=");
        lBuilder.append( aToken );
        return lBuilder.toString();
    }

    static String getGoToMagazineStatsUrl(String token, long magazineId) {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(BrinotorConfig.getBaseUrl());

        return lBuilder.toString();
    }

}
