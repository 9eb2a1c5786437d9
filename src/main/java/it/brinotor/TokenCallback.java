/*
 * Ends a device token request: success updates the language and configures downloads, while an
 * error only updates the language.
 */
package it.brinotor;

import it.brinotor.applicationtoken.GetTokenInterface;

class TokenCallback implements GetTokenInterface {
    @Override
    public void onTokenReady() {
        BrinotorApplication.updateLanguage();
        BrinotorApplication.navManager.configureDownloadController();
    }
    @Override
    public void onTokenError() {
        BrinotorApplication.updateLanguage();
    }
}
