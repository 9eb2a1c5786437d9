/*
 * Declares only two private native methods taking strings, with no Java logic here.
 */
package com.google.android.vending.licensing;

public class NavLicenseValidator {

    private native void init(NavLicenseValidator navLicenseValidator, String sPKey);
    private native boolean validateLicense(String sPKey, String licenseData);

}
