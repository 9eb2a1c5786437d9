package it.brinotor.quickInfo.header.actions;

import it.brinotor.dialog.DialogsKt;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.utils.GRMNLog;

public class DeleteAction extends Action {

	@Override
	public final void performAction(ActionView currentView) {
		GRMNLog.Companion.info( tag, tag.concat(".action()") );
		// The dialog callback returns true and does nothing else.
		DialogsKt.showDeleteDialog(
			context, false,
			(v, dialog) ->
				Boolean.TRUE);
	}//performAction

}
