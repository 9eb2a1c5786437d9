/*
 * Callbacks from navigation data dialogs for changed settings and dismissal.
 */
package it.brinotor.enm;

import java.util.HashMap;

public interface NavigationDataDialogsListener {

    void onSettingsChanged(HashMap newValues);
    void onDialogDismissed();
}
