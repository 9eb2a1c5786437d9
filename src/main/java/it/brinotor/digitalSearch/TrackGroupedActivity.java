/*
 * Shows the grouped track summary screen. It sets the layout and configures the title bar with a
 * back button that finishes the activity and the title from the intent's "title" extra. It then
 * gives the track ids from the "ids" extra, together with the R.id.season view, to a
 * TracksDataExtractor and starts it.
 */
package it.brinotor.digitalSearch;

import android.os.Bundle;
import android.view.View;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.resources.R;
import it.brinotor.track.TracksDataExtractor;
import it.brinotor.track.TracksIdContainer;
import it.brinotor.widgets.TitleBarHandler;

import java.util.Vector;

public class TrackGroupedActivity extends CoreActivity {

	private TitleBarHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.season_summary_2);

		handler = TitleBarHandler.createHandler(this);

		// Title bar setup is skipped when createHandler returns null, but the screen is still
		// loaded below.
		if (handler!=null) {
			handler.setBackButton(getString(R.string.back), new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			handler.setTitle(getIntent().getStringExtra("title"));

			handler.closeHandler();
		}

		@SuppressWarnings("unchecked")
		Vector<Integer> ids = ((TracksIdContainer) getIntent().getSerializableExtra("ids")).ids;

		// The extractor gets the season view after setContentView, so findViewById can resolve it.
		TracksDataExtractor extr = new TracksDataExtractor(this, findViewById(R.id.season), ids);

		extr.start();
	}
}
