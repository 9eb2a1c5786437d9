/*
 * Shows the SonarCharts Live details dialog: an optional description stored in shared preferences
 * under SCL_GEN_DESCR, a title bar whose left button closes the screen, and a list of the external
 * products taken from InAppProductsManager at creation. It also tells SCLPromotingScheduler that
 * the screen appeared, once per onCreate.
 */
package it.brinotor.navinapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.hd.DialogActivity;
import it.brinotor.invitation.SCLPromotingScheduler;
import it.brinotor.navinapp.productpreview.InAppProductPreviewCellsAdapter;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.widgets.TitleBarHandler;

import java.util.HashMap;
import java.util.Vector;

public class SonarChartsLiveDetailsActivity extends DialogActivity implements NavInAppProductsListRequest {

	private Vector<InAppBillingProduct> sonarProductsList;
	private InAppProductPreviewCellsAdapter inAppProductPreviewCellsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scl_inapp_activity_layout);
		// The layout's default description text stays when no value is stored.
		String description = NavSharedPreferencesHelper.getString("SCL_GEN_DESCR", null);
		if(description != null)
		{
			((TextView)findViewById(R.id.scl_description)).setText(description);
		}
		
		TitleBarHandler mTitleBarHandler = TitleBarHandler.createHandler(this);
		// When createHandler returns null the screen has no title bar and no button to close it.
		if (mTitleBarHandler != null) {
			mTitleBarHandler.setTitle(this.getResources().getString(R.string.sonarcharts_live));
			mTitleBarHandler.setLeftButton(R.string.map, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mTitleBarHandler.closeHandler();
		}
		
		// The list is read once in onCreate and handed to the adapter; later changes to the
		// manager are not picked up here.
		sonarProductsList = InAppProductsManager.getInstance().getExternalProducts(); 
		inAppProductPreviewCellsAdapter = new InAppProductPreviewCellsAdapter(this, sonarProductsList);
		final ListView sonarListView = (ListView)(findViewById(R.id.sonar_listview));
		sonarListView.setAdapter(inAppProductPreviewCellsAdapter);
		
		
		SCLPromotingScheduler.getInstance().registerSonarChartsLiveDetailsActivityAppearance();
	}

	@Override
	public void onProductsListReady(HashMap<String, Vector<InAppBillingProduct>> aProductsHash) {
	}
}
