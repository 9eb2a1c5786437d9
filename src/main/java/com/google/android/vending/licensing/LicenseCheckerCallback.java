package com.google.android.vending.licensing;

/**
 * Callback type of the store's licence check, which is not a served library. The app names it
 * only as the base of NavLicenseCheckerCallback and calls none of its members.
 */
public interface LicenseCheckerCallback {
}
