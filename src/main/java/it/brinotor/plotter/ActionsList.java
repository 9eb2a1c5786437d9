/*
 * Maps plotter action types to the label string and button background shown for them. getActions
 * builds the shared table lazily on first call, and getActionUI looks entries up in it. Six types
 * (Start, Abort, Continue, LoggedIn, PaymentSuccess and RenewOrSubscribeFromAIS) have no entry, so
 * getActionUI returns null for them.
 */
package it.brinotor.plotter;

import it.brinotor.singleAppMarineLakesHD.R;

import java.util.HashMap;

public class ActionsList {

    /**
     * Returns null for a null action as well as for any unmapped type, so callers must handle
     * both.
     */
    public static ActionUI getActionUI(ActionsList.type action) {
        if (action != null && getActions().containsKey(action)) {
            return (ActionUI) getActions().get(action);
        } else {
            return null;
        }
    }

    /**
     * Raw-typed public map filled by getActions; reading this field directly before that call sees
     * null.
     */
    public static HashMap actions;

    public static HashMap getActions() {
        // Built once; later calls return the same map, including any changes made to it through
        // the public field.
        if(actions == null ) {
            actions = new HashMap<ActionsList.type,ActionUI>();

            // None maps to zero ids rather than being absent, so it yields a non-null ActionUI.
            actions.put(type.None, new ActionUI(0,0));
            actions.put(type.SyncButton, new ActionUI(R.string.nps_action_syncbutton, R.drawable.bg_btn_rounded_green));
            actions.put(type.Close, new ActionUI(R.string.close, R.drawable.bg_btn_rounded_blue));
            actions.put(type.Info, new ActionUI(R.string.nps_action_info, R.drawable.bg_btn_rounded_green));
            actions.put(type.StartPlotterSync, new ActionUI(R.string.nps_action_startplottersync, R.drawable.bg_btn_rounded_green));
            actions.put(type.RestartFullSync, new ActionUI(R.string.nps_action_restartfullsync, R.drawable.bg_btn_rounded_green));
            actions.put(type.StopSync, new ActionUI(R.string.nps_action_stopsync, R.drawable.bg_btn_rounded_red));
            // Unlock, UnlockNow and Subscribe share the same label and green background, as do
            // RenewMobile and RenewCard.
            actions.put(type.Unlock, new ActionUI(R.string.nps_action_subscribe, R.drawable.bg_btn_rounded_green));
            actions.put(type.UnlockNow, new ActionUI(R.string.nps_action_subscribe, R.drawable.bg_btn_rounded_green));
            actions.put(type.NotNow, new ActionUI(R.string.nps_action_notnow, R.drawable.bg_btn_rounded_blue));
            actions.put(type.LearnMore, new ActionUI(R.string.nps_action_learnmore, R.drawable.bg_btn_rounded_blue));
            actions.put(type.GotIt, new ActionUI(R.string.ok, R.drawable.bg_btn_rounded_blue));
            actions.put(type.Activate, new ActionUI(R.string.nps_action_activatenow, R.drawable.bg_btn_rounded_green));
            actions.put(type.OpenWifiSettings, new ActionUI(R.string.nps_action_openwifisettings, R.drawable.bg_btn_rounded_green));
            actions.put(type.RenewMobile, new ActionUI(R.string.nps_action_renew, R.drawable.bg_btn_rounded_green));
            actions.put(type.RenewCard, new ActionUI(R.string.nps_action_renew, R.drawable.bg_btn_rounded_green));
            actions.put(type.Subscribe, new ActionUI(R.string.nps_action_subscribe, R.drawable.bg_btn_rounded_green));

        }
        return actions;
    }

    /**
     * Action resolves constants from strings by exact name, so renaming one changes which
     * serialized names are recognized.
     */
    public enum type {
        None,
        SyncButton,
        Start,
        Abort,
        Close,
        Continue,
        Info,
        StartPlotterSync,
        RestartFullSync,
        StopSync,
        Unlock,
        UnlockNow,
        NotNow,
        LearnMore,
        GotIt,
        Activate,
        OpenWifiSettings,
        RenewCard,
        RenewMobile,
        Subscribe,
        LoggedIn,
        PaymentSuccess,
        RenewOrSubscribeFromAIS,
    }
}
