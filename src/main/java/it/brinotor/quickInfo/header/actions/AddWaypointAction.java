/*
 * performAction only writes an info log entry; it opens nothing and changes no state.
 */
package it.brinotor.quickInfo.header.actions;

import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.utils.GRMNLog;

public class AddWaypointAction extends Action {

	@Override
	public final void performAction(ActionView currentView) {
		GRMNLog.Companion.info( tag, tag.concat(".action()") );
	}//performAction

}
