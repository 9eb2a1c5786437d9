/*
 * Lists three chart types, each tied to a button view id and two mode flags. SONAR sets only
 * ugdMode, GOV sets only s57Mode, and NAV sets neither.
 */
package it.brinotor.map;

import it.brinotor.singleAppMarineLakesHD.R;

public enum MapType {

	NAV(R.id.navChartBtn, false, false),
	SONAR(R.id.sonarChartBtn, true, false),
	GOV(R.id.govChartBtn, false, true);

	private final boolean ugdMode;
	private final boolean s57Mode;
	private final int resourceId;

	private MapType(final int resourceId, final boolean ugdMode, final boolean s57Mode) {
		this.ugdMode = ugdMode;
		this.s57Mode = s57Mode;
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}


	public boolean isS57Mode() {
		return s57Mode;
	}

	public boolean isUgdMode() {
		return ugdMode;
	}
}
