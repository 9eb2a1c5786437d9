package it.brinotor.resources.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields, so it keeps no references to any views.
 */
public final class FragmentShopBinding implements ViewBinding {}
