/*
 * Static account helpers. They build the report-abuse URL from the configured base URL, store a
 * non-empty user token and hand it to the in-app products manager, and check whether the
 * middleware holds a non-empty token.
 */
package it.brinotor.account;

import android.util.Log;

import it.brinotor.BrinotorConfig;
import it.brinotor.common.Utils;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import uv.middleware.UVMiddleware;

public class AccountConstants
{
    private static final String TAG = AccountConstants.class.getSimpleName();

    public static String getReportAbuseUrl(String api_token)
    {
        // The token is put into the query as given, e.g. token "abc" yields base URL +
        // "/ugc/suggest_spam?token=abc".
        return String.format(BrinotorConfig.getBaseUrl() + "/ugc/suggest_spam?token=%s", api_token);
    }

    public static void setUserToken(String userToken)
    {
        Log.d(TAG, "setUserToken");
        if (userToken != null && !userToken.isEmpty())
        {
            NavSharedPreferencesHelper.putString("user_token", userToken);
            // The products manager is updated only while its isUserTokenSet flag is false. If it
            // is not configured yet, a product refresh is started instead.
            if (InAppProductsManager.getInstance() != null && !InAppProductsManager.isUserTokenSet)
            {
                if (InAppProductsManager.isConfigured())
                {
                    InAppProductsManager.getInstance().SetUserToken(userToken);
                    InAppProductsManager.getInstance().GetProducts(null, true, null);
                }
                else
                    Utils.refreshProducts(true);
            }
        }
    }

    public static boolean isTokenValid()
    {
        // Reads the token held by UVMiddleware, not the preference written by setUserToken.
        return UVMiddleware.GetUserToken() != null && !UVMiddleware.GetUserToken().isEmpty();
    }
}
