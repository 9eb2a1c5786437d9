/*
 * Shows a no-connection screen with a title and a detail message, and wires up to three navigation
 * buttons. A click sets a result code and finishes the enclosing StoreActivity when this screen is
 * hosted inside one, and otherwise finishes this activity itself.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import it.brinotor.hd.TranslucentActivity;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.resources.R;

public class NoConnectionActivity extends TranslucentActivity implements View.OnClickListener
{
	private void initButtons()
	{
		// A lookup returns null when the layout lacks that button, and setThisAsClickListener
		// skips a null view, so any subset of the three buttons can be present.
		setThisAsClickListener(findViewById(R.id.backToCategory));
		setThisAsClickListener(findViewById(R.id.backToMyLibrary));
		setThisAsClickListener(findViewById(R.id.backToMapButton));
	}
	
	protected final void setThisAsClickListener(View v)
	{
		if (v != null) v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// By default the result and finish apply to this activity.
		Activity activity = this;
		try {
			// When the parent is a StoreActivity, the whole container receives the result and
			// closes. A parent of another type throws ClassCastException, which is swallowed so
			// that this activity stays the target.
			final StoreActivity parent = (StoreActivity)getParent();
			if (parent != null) activity = parent;
		} catch (ClassCastException e) {}
		switch (v.getId())
		{
			case R.id.backToMapButton:
			{
				activity.setResult(LibraryActivity.STORE_RESULT_BACKTOMAP);
				activity.finish();
				break;
			}
			case R.id.backToMyLibrary:
			{
				activity.setResult(NewsStandActivity.RESULT_GO_TO_LIBRARY);
				activity.finish();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setNoTitleFeature();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsstand_noconnection_layout);
		final TextView txtMsg = findViewById(R.id.navBackgroundTitle);
		final TextView txtMsgDetail = findViewById(R.id.navBackgroundText);
		txtMsg.setText(getText(R.string.cant_connect_to_newsstand));
		txtMsgDetail.setText(getText(R.string.please_connect_through));
		initButtons();
	}
}
