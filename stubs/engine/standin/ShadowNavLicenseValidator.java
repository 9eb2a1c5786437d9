/*
 * Stand-in for the native licence check of com.google.android.vending.licensing.NavLicenseValidator
 * (library navnative, not rebuilt): it always refuses the licence.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.vending.licensing.NavLicenseValidator")
public class ShadowNavLicenseValidator {

    @Implementation
    protected boolean validateLicense(String sPKey, String licenseData) {
        return false;
    }
}
