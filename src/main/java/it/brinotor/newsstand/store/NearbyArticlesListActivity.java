/*
 * Shows articles of the location tab as a list, with buttons to view them as a list or as a map.
 * The list button is handled here, and every other click goes to ArticlesListActivity.
 * currentChecked records which view is active, so clicking the list button again does nothing.
 * onCreate selects the list view by calling onClick itself and marks the list button's background
 * selected.
 */
package it.brinotor.newsstand.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.resources.R;

public class NearbyArticlesListActivity extends ArticlesListActivity {

	private static final int NEARBY_LIST_REQUEST_CODE = 1234;
	private static final String TAG = "NearbyArticleList";
	private ListView listview;

	private int currentChecked = -1;

	private StoreActivity storeActivity;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.viewaslist: {
			// Acts only on a change of selection. It shows the list and hides the progress bar.
			if (currentChecked != R.id.viewaslist) {
				currentChecked = R.id.viewaslist;
				listview.setVisibility(View.VISIBLE);
				this.findViewById(R.id.magazinesPB)
						.setVisibility(View.GONE);
			}
		}
			break;
		default:
			super.onClick(view);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newsstand_nearby_layout);
		((TextView) this.findViewById(R.id.titleText))
				.setText(this.getString(R.string.location));

		Intent callerIntent = this.getIntent();
		// Logs the caller's category code and index type, which default to 0 and 1 when the extras
		// are absent.
		Log.e(TAG, " mCategoryCode "
				+ callerIntent.getIntExtra("index_category_code", 0) + " x "
				+ callerIntent.getIntExtra("index_type", 1));
		findViewById(R.id.viewaslist).setOnClickListener(this);
		findViewById(R.id.viewasmap).setOnClickListener(this);
		this.findViewById(R.id.newsStandmenuBar).setVisibility(View.GONE);
		listview = this.getListView();

		// Runs the list button's click path once so the screen starts in list view.
		this.onClick(this.findViewById(R.id.viewaslist));

		findViewById(R.id.viewaslist).getBackground()
				.setState(new int[] { android.R.attr.state_selected });
		this.getListView().setOnItemClickListener(this);
	}

}
