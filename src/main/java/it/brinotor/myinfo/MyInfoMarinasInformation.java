/*
 * A navigation item with a distance added, which is set through the constructor and read back by
 * the search list adapter.
 */
package it.brinotor.myinfo;

import it.brinotor.common.NavItem;

public class MyInfoMarinasInformation extends NavItem {
	private float distance;

	public MyInfoMarinasInformation(int id, int groupID, int stringId, String text, String subText, int iconId, String url, int order,
			float distance) {
		super(id, groupID, stringId, text, subText, iconId, url, order);
		this.distance = distance;
	}


	public float getDistance() {
		return distance;
	}
}
