/*
 * Toggles a map point as a saved favorite and colors the icon to match. On an unsaved tap it
 * builds a NavItem from the public fields and the point, saves it and keeps its database id. On a
 * saved tap it looks the row up by id through the content provider and deletes it. Each path flips
 * saved, recomputes textColor and repaints the view's icon.
 */
package it.brinotor.quickInfo.header.actions;

import android.database.Cursor;
import android.graphics.Bitmap;

import it.brinotor.appcommons.Constants;
import it.brinotor.common.DBUtils;
import it.brinotor.common.NavItem;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import uv.models.VHFInfo;

public class FavoriteAction extends Action {
	public boolean saved = false;
	public int itemId;
	
	public String title;
	public String subtitle;
	public int category;
	public Bitmap icon;
	public String description;
	public int iconSource;
	public VHFInfo vhfInfo;
	public boolean visible;
	public boolean editable;
	public String locationNote;

	@Override
	public final void performAction( ActionView currentView ) {
		if (context == null) {
			GRMNLog.Companion.info( tag, tag.concat( ".action() ERROR CONTEXT = NULL" ) );
			return;
		}
		GRMNLog.Companion.info( tag, tag.concat( ".action()" ) );
		Cursor cur = null;
		if (!saved) {
			// A non-negative itemId means the row already exists, so only the flag and color
			// change.
			if (itemId < 0) {
				NavItem item = new NavItem( (int) point.x, (int) point.y, itemId, title, subtitle, category, description, iconResId, null, null, vhfInfo, null, visible, editable );
				item.website=locationNote;
				// Only an iconSource of -1 attaches the bitmap icon to the new item.
				if (iconSource == -1){
					item.icon= icon;
				}
				item.saveItem(context , false);
				itemId = item.dbId;
			}
			saved = true;
			updateColor();
		} else {
			// The clause is built from the int id, for example "_id=42".
			String clause = "_id=" + itemId;
			try {
				cur = context.getContentResolver().query( GeoItemsContentProvider.CONTENT_URI, GeoItemsContentProvider.PROJECTION, clause, null, null );
				if ( cur != null && cur.moveToFirst() ) {
					NavItem item = DBUtils.readNavItem( cur );
					item.delete( context );
				}

			} catch ( Exception e ) {
				// Any query or delete failure is swallowed, and the state below is still reset to
				// unsaved.
				Constants.Companion.isNotStore();
			} finally {
				if ( cur != null ) {
					cur.close();
				}
			}
			saved = false;
			// -1 makes the next save create a fresh row.
			itemId = -1;
			updateColor();
		}
		// The filter reads textColor through currentView.action, so that view is expected to hold
		// this action.
		currentView.iconView.setColorFilter(currentView.action.textColor);
		currentView.invalidate();
	}//performAction
	
	@Override
	public final void onInit(){
		updateColor ();	
	}
	
	public final void updateColor (){
		// During the base constructor context is still null, so textColor keeps the style's value
		// until updateColor runs again with a context.
		if (context!=null){
			if ( saved ){
				textColor = context.getResources().getColor( R.color.icon_yellow );
			}else {
				textColor = context.getResources().getColor( R.color.secondary_button_text );
			}
		}
	}
}
