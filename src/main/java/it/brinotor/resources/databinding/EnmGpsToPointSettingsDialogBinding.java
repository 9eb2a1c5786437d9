package it.brinotor.resources.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields or methods, so it exposes no child views.
 */
public final class EnmGpsToPointSettingsDialogBinding implements ViewBinding {

}
