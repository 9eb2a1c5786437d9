/*
 * Logs the tap, then shows the delete confirmation dialog on the action's context, passing false
 * as the dialog's second argument.
 */
package it.brinotor.quickInfo.header.actions;

import it.brinotor.dialog.DialogsKt;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.utils.GRMNLog;

public class DeleteAction extends Action {

	@Override
	public final void performAction(ActionView currentView) {
		GRMNLog.Companion.info( tag, tag.concat(".action()") );
		// The dialog callback does nothing.
		DialogsKt.createDeleteConfirmDialog(
			context, false,
			(dialog, which) ->
				kotlin.Unit.INSTANCE);
	}//performAction

}
