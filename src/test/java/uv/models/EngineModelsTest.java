/*
 * Walks one Consents object from empty to having terms and privacy answered, checking isAllNull,
 * isOneConsentMandatoryNeedToBeSet and toMap at each step.
 */
package uv.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The consents rule that sign-in decides on: a missing terms or privacy answer sends the user to the consents page. */
public class EngineModelsTest {

    @Test
    public void mandatoryConsentsAreTermsAndPrivacy() {
        Consents consents = new Consents();
        assertTrue(consents.isAllNull());
        assertTrue(consents.isOneConsentMandatoryNeedToBeSet());

        consents.termsOfService = true;
        consents.marketingConsent = false;
        assertFalse(consents.isAllNull());
        assertTrue(consents.isOneConsentMandatoryNeedToBeSet());
        // toMap holds only the two consents set so far, so unset ones are left out.
        assertEquals(2, consents.toMap().size());

        consents.privacyPolicy = false;
        // privacyPolicy false still counts as set: the rule asks for an answer, not an agreement.
        assertFalse(consents.isOneConsentMandatoryNeedToBeSet());
    }
}
