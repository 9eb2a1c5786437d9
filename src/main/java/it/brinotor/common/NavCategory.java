/*
 * A GeoIcon-based category entry that is never stored: each save and delete override returns false
 * without touching the provider, and its type is -1. The inherited commitOnDb and removeFromDb
 * therefore also return false.
 */
package it.brinotor.common;

import android.content.Context;

public class NavCategory extends GeoIcon {
	
	public int categoryIndex;
	
	protected NavCategory() {
		super(0, 0, 0);
	}
	
	@Override
	public final boolean saveItem(Context context,boolean saveCreationDateToModDate) {
		return false;
	}

	@Override
	public final boolean saveItemWithFlags(Context context, boolean fromSync, boolean saveCreationDateToModDate) {
		return false;
	}

	@Override
	public final int getType() {
		return -1;
	}

	@Override
	public final boolean delete(Context context) {
		return false;
	}

	@Override
	public final boolean deleteFromDatabase(Context context, int type, boolean fromSync)  {
		return false;
	}
}
