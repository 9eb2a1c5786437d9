/*
 * Shows a themed popup menu anchored to the view's button, with edit, move, report abuse and
 * delete entries. Their visibility and labels are adjusted from the item's JSON flags and from the
 * route editing state. Menu clicks go to menuListener, which the caller assigns beforehand.
 */
package it.brinotor.quickInfo.header.actions;

import android.content.Context;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.widget.PopupMenu;

import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.route.RouteManager;
import it.brinotor.singleAppMarineLakesHD.R;

import org.json.JSONObject;

import unnamed.MenuItemClickListener;

public class EditAction extends Action {
	public MenuItemClickListener menuListener;

	public JSONObject item;

	@Override
	public final void performAction( ActionView currentView ) {
		Context wrapper = new ContextThemeWrapper( context, R.style.PopupMenu );
		// Masking with 0xffffff drops the alpha byte so the hex is plain RGB; for example
		// 0xFFC62828 gives "#c62828".
		String colorCode = "#" + Integer.toHexString( context.getColor(  R.color.common_red ) & 0xffffff );
		PopupMenu popup = new PopupMenu( wrapper, currentView.getButton() );
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.edit_menu, popup.getMenu());
		// Titles are set from string resources in code, replacing whatever the menu resource
		// declares.
		popup.getMenu().findItem( R.id.quick_info_detail_edit ).setTitle( context.getString( R.string.edit ) );
		popup.getMenu().findItem( R.id.quick_info_detail_move ).setTitle( context.getString( R.string.move ) );
		popup.getMenu().findItem( R.id.quick_info_detail_report_abuse ).setTitle( context.getString( R.string.report_abuse ) );
		// The HTML font tag makes the delete entry render in the red color computed above.
		popup.getMenu().findItem( R.id.quick_info_detail_delete ).setTitle( Html.fromHtml( "<font color='" + colorCode + "'>" + context.getString( R.string.delete ) + "</font>" ) );
		// Hide report abuse for not added/not edited items
		if ( item == null || ( !item.optBoolean( "isAdded", false ) && !item.optBoolean( "isEdited", false ) ) ) {
			popup.getMenu().findItem( R.id.quick_info_detail_report_abuse ).setVisible( false );
		}
		// Disable move menu item while editing route
		if ( RouteManager.routeStatus.isEditing() ) {
			popup.getMenu().findItem( R.id.quick_info_detail_move ).setEnabled( false );
		}
		// A deleted item keeps only the delete entry, relabelled undelete, still in red.
		if ( item != null && item.optBoolean( "isDeleted", false ) ) {
			popup.getMenu().findItem( R.id.quick_info_detail_edit ).setVisible( false );
			popup.getMenu().findItem( R.id.quick_info_detail_move ).setVisible( false );
			popup.getMenu().findItem( R.id.quick_info_detail_delete ).setTitle( Html.fromHtml( "<font color='" + colorCode + "'>" + context.getString( R.string.undelete ) + "</font>" ) );
		}
		popup.setOnMenuItemClickListener( menuListener );
		popup.show();
	}
}
