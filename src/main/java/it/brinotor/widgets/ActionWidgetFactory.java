/*
 * Actions are the same HD kinds on every screen. Only the sheet differs, chosen by
 * BrinotorApplication.isLargeScreen on each createActionSheet call, so the choice follows the
 * screen at the time the sheet is made.
 */
package it.brinotor.widgets;

import android.content.Context;

import it.brinotor.BrinotorApplication;
import it.brinotor.menu.MenuCommand;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.handset.ActionSheet;
import it.brinotor.widgets.hd.AnchoredActionSheet;

/**
 * Makes action sheets and their actions: on large screens a sheet anchored to the button that opens it, on
 * handsets a sheet at the bottom of the screen.
 */
public class ActionWidgetFactory {
    private final Context context;

    public ActionWidgetFactory(Context context) {
        this.context = context;
    }

    public ActionSheet.BaseAction createAction(MenuCommand command, String text) {
        // The anchored sheet's action type is used on handsets too.
        return new AnchoredActionSheet.HdMenuAction(command, text);
    }

    /** An action that deletes or ends something, in red. */
    public ActionSheet.BaseAction createDestructiveAction(MenuCommand command, String text) {
        return new AnchoredActionSheet.HdMenuRedAction(command, text);
    }

    public ActionSheet.BaseAction createRedAction(MenuCommand command, String text) {
        // Gives the same red action as createDestructiveAction.
        return createDestructiveAction(command, text);
    }

    public ActionSheet createActionSheet(ActionSheet.BaseAction[] actions) {
        if (BrinotorApplication.isLargeScreen()) {
            return new AnchoredActionSheet(context, actions);
        }
        // Handset sheet with the transparent style and the hd_actionsheet layout, filled with the
        // same actions.
        return new ActionSheet(context, actions, R.style.ActionSheet_Transparent, R.layout.hd_actionsheet, true);
    }
}
