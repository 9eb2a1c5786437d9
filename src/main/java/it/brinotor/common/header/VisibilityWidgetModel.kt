/*
 * Holds one visibility widget state: status, display label and update flag, defaulting to LOADING
 * with the localized loading text.
 */
package it.brinotor.common.header

import it.brinotor.BrinotorApplication
import it.brinotor.singleAppMarineLakesHD.R

data class VisibilityWidgetModel(val status:VisibilityWidgetStatus = VisibilityWidgetStatus.LOADING,
                                 val label: String = BrinotorApplication.getContext().getString(R.string.loading),
                                 val needToUpdate:Boolean = false,
)
