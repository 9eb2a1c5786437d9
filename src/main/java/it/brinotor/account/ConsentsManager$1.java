package it.brinotor.account;

import it.brinotor.account.abstractlayer.AbstractConsentsManager;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import uv.models.Consents;

class ConsentsManager$1
implements AbstractConsentsManager.OnConsentsListener {
    public final AbstractConsentsManager.OnNeedToShowConsentsListener listener;

    public ConsentsManager$1(AbstractConsentsManager.OnNeedToShowConsentsListener onNeedToShowConsentsListener) {
        this.listener = onNeedToShowConsentsListener;
    }

    @Override
    public final void onConsentsResult(int result, int requestType, Consents consents) {
        // Success shows the consents screen when none came back or a mandatory consent is still
        // unset.
        if (result == 0) {
            if (consents != null) {
                if (consents.isOneConsentMandatoryNeedToBeSet()) {
                    this.listener.onNeedToShowConsents(0, true, consents);
                } else {
                    this.listener.onNeedToShowConsents(0, false, consents);
                }
            } else {
                this.listener.onNeedToShowConsents(0, true, null);
            }
        } else {
            // Any non-zero result, 3 included, is forwarded as -1 without consents.
            boolean anonymousAccepted = NavSharedPreferencesHelper.getBoolean("tos_pp_anonymous_consents", false);
            boolean termsShown = NavSharedPreferencesHelper.getBoolean("TERMS_OF_USE_CONSENT_SHOWN", false);
            boolean needToShow = true;
            AbstractConsentsManager.OnNeedToShowConsentsListener onNeedToShowConsentsListener = this.listener;
            if (anonymousAccepted) {
                // Shown unless the anonymous consent was accepted and the terms were already
                // shown: true/true gives false, true/false gives true.
                needToShow = termsShown ^ true;
            }
            onNeedToShowConsentsListener.onNeedToShowConsents(-1, needToShow, null);
        }
    }
}
