/*
 * Marker subtype of LicenseCheckerCallback that adds no methods of its own.
 */
package com.google.android.vending.licensing;

public interface NavLicenseCheckerCallback extends LicenseCheckerCallback {
}
