/*
 * Binds the distance dialog's title and its descent, ascent, flat and total text views, looked up
 * once in the constructor, and on each onFillData call copies the matching values from a
 * DistanceConsoleData into them.
 */
package it.brinotor.navconsole.data.binding;

import android.view.View;
import android.widget.TextView;

import it.brinotor.navconsole.data.DistanceConsoleData;
import it.brinotor.resources.R;

public class DistanceDialogBinding extends BaseBinding<DistanceConsoleData> {

	private final TextView maxSpeedValue;
	private final TextView descent;
	private final TextView ascent;
	private final TextView flat;
	private final TextView total;

	/**
	 * The host must contain views with these ids; they are looked up once here, so each later fill
	 * reuses the same references.
	 */
	public DistanceDialogBinding(View host) {
		super(host);
		maxSpeedValue = (TextView) findView(R.id.distanceDialogTitle);
		descent = (TextView) findView(R.id.descent);
		ascent = (TextView) findView(R.id.ascent);
		flat = (TextView) findView(R.id.flat);
		total = (TextView) findView(R.id.total);
	}
	
	@Override
	protected void onFillData(DistanceConsoleData data) {
		maxSpeedValue.setText(data.dialogTitle());
		descent.setText(data.getDescent());
		ascent.setText(data.getAscent());
		flat.setText(data.getFlat());
		total.setText(data.getTotal());
	}

}
