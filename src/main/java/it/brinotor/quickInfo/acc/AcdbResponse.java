/*
 * Gson target for ACC replies, with keys carrying the "acdb::" prefix. Missing keys leave false or
 * null. handleResponse acts on the first field set, in the order login, other POI, photos,
 * reviews, see-all section, web view.
 */
package it.brinotor.quickInfo.acc;

import com.google.gson.annotations.SerializedName;

class AcdbResponse {

	@SuppressWarnings("unused")
	@SerializedName("acdb::show_login")
	public boolean showLogin;

	@SuppressWarnings("unused")
	@SerializedName("acdb::retry_url")
	public String retryUrl;

	@SuppressWarnings("unused")
	@SerializedName("acdb::otherPoi_url")
	public String otherPoiUrl;

	@SuppressWarnings("unused")
	@SerializedName("acdb::photos_html")
	public String photosHtml;

	@SuppressWarnings("unused")
	@SerializedName("acdb::reviews_html")
	public String reviewsHtml;

	@SuppressWarnings("unused")
	@SerializedName("acdb::seeAllSection")
	public String seallSectionHtml;

	@SuppressWarnings("unused")
	@SerializedName("acdb::webview_url")
	public String webViewUrl;
}
