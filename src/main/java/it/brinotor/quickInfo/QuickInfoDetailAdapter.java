/*
 * Renders a list of InfoElement type/text pairs as a detail list with four row kinds: category
 * headers, phone rows, text rows with links, and an HTML web view. getItemViewType maps each
 * element's type code to a row kind. getView inflates or reuses the matching layout, and
 * getViewTypeCount keeps recycled views of the same kind. The caller sets context, elements,
 * origin and url before the list draws, and drawing a phone row writes phoneNumber and
 * lastPosition.
 */
package it.brinotor.quickInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.NavManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.util.LinkedList;
import java.util.StringTokenizer;

public class QuickInfoDetailAdapter extends BaseAdapter {


	/**
	 * Row kind ids returned by getItemViewType; they must stay within 0..3 to agree with
	 * getViewTypeCount.
	 */
	protected static final int TYPE_CATEGORY = 0;
	protected static final int TYPE_PHONE = 1;
	protected static final int TYPE_SIMPLE_TEXT = 2;
	protected static final int TYPE_ACC = 3;
	public Context context;
	/**
	 * Raw list whose elements are cast to InfoElement; it must be set before the adapter is
	 * attached.
	 */
	public LinkedList elements;
	/**
	 * Set by getView to the position of the last phone row drawn.
	 */
	public int lastPosition;
	/**
	 * Phone text of the last phone row drawn, with spaces removed for "T" entries.
	 */
	public String phoneNumber;
	public String url;
	public String label;
    /**
     * Map position used by address rows to build a geo URI; it must be non-null before such a row
     * is clicked.
     */
    public Point origin;
    public int flags;
	public static class InfoElement {
		public final String type;
		public final String text;


		public InfoElement(String type, String text) {
			this.type = type;
			this.text = text;
		}

		@Override
		public final String toString() {
			return type + ": " + text;
		}
	}

	public QuickInfoDetailAdapter() {
		super();
	}

	/**
	 * Link span that keeps the default link style but drops the underline.
	 */
	public class URLSpanNoUnderline extends URLSpan {
	    public URLSpanNoUnderline(String s) {
	        super(s);
	    }
	    @Override public final void updateDrawState(TextPaint ds) {
	        super.updateDrawState(ds);
	        ds.setUnderlineText(false);
	    }
	}

	
	@Override
	public final int getViewTypeCount() {
		// Four row layouts, one per TYPE constant, so the ListView only hands back convertViews of
		// the same kind.
		return 4;
	}

	@Override
	public final int getItemViewType(int position) {
		// Header codes become category rows only when their text is null or empty; with text they
		// fall through to the checks below and render as simple text. Empty "T" or "WN" entries
		// still become phone rows.
		InfoElement ie = (InfoElement) elements.get(position);
		String text = ie.text;
		String type = ie.type;
        if(text == null || text.isEmpty())
            switch(type) {
                case "REP":
                case "SKISERVICES":
                case "USERNAME":
                case "FUEL":
                case "DATE":
                    return TYPE_CATEGORY;
            }

       if (ie.type.equals("T") || ie.type.equals("WN")) {
			return TYPE_PHONE;
		} else if (ie.type.equals("ACC"))
			return TYPE_ACC;
		else
			return TYPE_SIMPLE_TEXT;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		// Only phone rows ("T" or "WN") respond to item clicks.
		if ((((InfoElement) elements.get(position)).type.equals("T"))||(((InfoElement) elements.get(position)).type.equals("WN")))
			return true;
		else
			return false;
	}
	@Override
	public final int getCount() {
		return elements.size();
	}

	@Override
	public final Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Context ctx = context;
		LinkedList elements = this.elements;
		InfoElement o;
		switch (getItemViewType(position)) {
        case TYPE_CATEGORY: {
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(parent
							.getContext());
					convertView = inflater.inflate(
							R.layout.quickinfodetails_item_category, parent,
							false);
				}

				o = (InfoElement) elements.get(position);
				final TextView value = (TextView) convertView;

				// The label comes from resources by type code; the element text is empty for these
				// rows and is not shown.
				if (o.type.equals("REP") ) 
				{
					value.setText(ctx.getString(R.string.repairs));
				} else if (o.type.equals("SKISERVICES") ) 
				{
					value.setText(ctx.getString(R.string.facilities));
				}
				else if (o.type.equals("USERNAME") ) 
				{
					value.setText(ctx.getString(R.string.modifiedby));
				}
				else if (o.type.equals("DATE")) 
				{
					value.setText(ctx.getString(R.string.when));
				}
				else if (o.type.equals("FUEL")) 
				{
					value.setText(ctx.getString(R.string.fuel));
				}
			
			return convertView;
		}
		case TYPE_PHONE: {
			View item;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				convertView = inflater.inflate(
						R.layout.quickinfodetails_item_phone, parent, false);
			}
			item = convertView;
			o = (InfoElement) elements.get(position);
			TextView telTextView = (TextView) item
					.findViewById(R.id.quickInfoDetails_item_tel_value);

			// Only the part before the first '/' is shown, so "012 345/678" displays as "Tel: 012
			// 345".
			StringTokenizer st = new StringTokenizer(o.text, "/");
			String theValue = null;

			if (st.hasMoreTokens()) {
				theValue = st.nextToken();
			}
			if (theValue != null)
				telTextView.setText("Tel: " + theValue);
			lastPosition = position;
			// For "T" all spaces are stripped from the whole text, so "012 345/678" becomes
			// "012345/678"; "WN" keeps the text as is.
			phoneNumber = o.type.equals("T") ? o.text.replaceAll(" ", "")
					: o.text;
			return convertView;
		}
		case TYPE_SIMPLE_TEXT: {
			View simpleTextItem;

				boolean divVis = true;
				// The divider is hidden directly below a category header.
				if (position > 0
						&& (getItemViewType(position - 1) == TYPE_CATEGORY))
					divVis = false;

				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(parent
							.getContext());
					convertView = inflater.inflate(
							R.layout.quickinfodetails_item_simple_text, parent,
							false);
				}

				simpleTextItem = convertView;
				o = (InfoElement) elements.get(position);
				final View divider = simpleTextItem
						.findViewById(R.id.quickInfoDetails_simpleText_divider);

				final TextView value = (TextView) simpleTextItem
						.findViewById(R.id.quickInfoDetails_simpleText_value);
				value.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

				int color;
				if (o.type.equals("M") || o.type.equals("T") || o.type.equals("WN")) {
					color = R.color.common_blue;
				} else {
					color = R.color.primary_font_color;
				}
				value.setTextColor(ctx.getColor(color));
				value.setLinkTextColor(ctx.getColor(R.color.common_blue));
				
				int dVis = divVis ? View.VISIBLE : View.GONE;
				divider.setVisibility(dVis);
				// Newlines become <br> so that Html.fromHtml keeps the line breaks.
				final String html = o.text.replace("\n", "<br>");

				value.setText(Html.fromHtml(html));
				value.setMovementMethod(LinkMovementMethod.getInstance());
				// Clears any listener left on a recycled view before a type-specific one is set.
				value.setOnClickListener(null);
				if (o.type.equals("A")) {

					// Address rows open a geo URI. origin is converted to latitude and longitude,
					// and the text with spaces replaced by '+' becomes the query, e.g.
					// "geo:45.0,7.6?q=Main+Street".
					value.setOnClickListener(new NavClickListener() {

						@Override
						public void onSingleClick(View v) {
							String text = html.trim();
							final Location location = NavManager.mMtoLatLong(origin);
							text = text.replace(" ", "+");
							Uri uri = null;
							uri = Uri.parse("geo:" + location.getLatitude() + ","
									+ location.getLongitude() + "?q=" + text);

							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW, uri);
							context.startActivity(intent);

						}
					});
					
				} else if (o.type.equals("M")) {
					// Rows containing that text open the url field instead of their own text, with
					// "Http" lowered to "http" so the scheme is lowercase.
					if(html.contains("Odyssea City Guide")){
						value.setOnClickListener(new NavClickListener() {

							@Override
							public void onSingleClick(View v) {
								int language = Utils.language;
								
								url = url.replace("Http", "http");
								Uri uri = null;

								uri = Uri.parse(url);

								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW, uri);
								context.startActivity(intent);
								
							}
						});
					}else{
						try{
							// Each autolinked span is swapped for a URLSpanNoUnderline over the
							// same range; if the text is not Spannable, the cast fails and the
							// error is logged.
							Spannable spans = (Spannable) value.getText();
							URLSpan[] currentSpans = spans.getSpans(0, spans.length(), URLSpan.class);
							for (URLSpan span : currentSpans) {
								int spanStart = spans.getSpanStart(span);
								int spanEnd = spans.getSpanEnd(span);
								spans.removeSpan(span);
								span = new URLSpanNoUnderline(span.getURL());
								spans.setSpan(span, spanStart, spanEnd, 0);
							}
						}
						catch(Exception e) {
							GRMNLog.Companion.logException("QuickInfoDetailAdapter", e, "exception in: QuickInfoDetailAdapter.stripUnderlines");
						}
					}
				}

			return simpleTextItem;
		}
		case TYPE_ACC: {
			WebView wv;
			if (convertView == null) {
				convertView = new WebView(ctx);
			}
			wv = (WebView) convertView;
			o = (InfoElement) elements.get(position);
			// File and content access are turned off while JavaScript stays on; the asset folder
			// is the base URL, so relative references in the HTML resolve there.
			wv.getSettings().setAllowFileAccess(false);
			wv.getSettings().setAllowContentAccess(false);
			wv.getSettings().setAllowFileAccessFromFileURLs(false);
			wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.loadDataWithBaseURL("file:///android_asset/acc/", o.text,
					"text/html", "UTF-8", null);
			return convertView;
		}
		default:

			break;
		}
		// Reached only for a view type outside the four constants.
		return null;
	}

}
