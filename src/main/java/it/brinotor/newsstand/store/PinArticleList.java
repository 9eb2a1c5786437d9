/*
 * Lists articles handed over in the intent for a map pin, reusing the ArticlesListActivity list
 * with its menu bar hidden. When the store service connects, a language dialog is shown first if
 * no language settings exist, and then the list is filled. Because no paging is used, the
 * progress, error and more-articles footers are removed. Both the back key and the location button
 * pop this screen from tab 3 of the parent StoreActivity.
 */
package it.brinotor.newsstand.store;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import it.brinotor.resources.R;

import java.util.Vector;

import org.json.JSONObject;

public class PinArticleList extends ArticlesListActivity
{

	private void loadArticlesList()
	{
		// The "index_articles_list" extra must be present; without it articles is null and the
		// size() call below throws.
		final Vector<JSONObject> articles = (Vector<JSONObject>)getIntent().getSerializableExtra("index_articles_list");
		this.setTitle(getString(R.string.number_articles_available, articles.size()));
		mAdapter.addArticles(articles);
		resumeLogoCacheUpdateListener();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.backToCategory:
			{
				try{
					final StoreActivity parent = (StoreActivity)getParent();
					// Pops the "NEARBY_PIN" entry of tab 3 in the parent. If the parent is not a
					// StoreActivity the cast fails and the click is ignored.
					parent.popActivityFrom(3, "NEARBY_PIN");
				} catch (ClassCastException e) {}
				break;
			}
			default:
				super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		findViewById(R.id.newsStandmenuBar).setVisibility(View.GONE);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			try{
				final StoreActivity parent = (StoreActivity)getParent();
				parent.popActivityFrom(3, "NEARBY_PIN");
			} catch (ClassCastException e) {}
			// Back is consumed even when the cast fails, so the default back handling never runs
			// for this screen.
			ret = true;
		}
		else ret = super.onKeyDown(keyCode, event);
		return ret;
	}


	@Override
	protected void onStoreServiceConnected()
	{
		if (!StoreUtils.hasLanguageSettings(PinArticleList.this))
		{
			// Loading waits until the user completes the language dialog; onDone lets the dialog
			// finish its own work before the list is filled.
			new NewsStandLanguageDialog(PinArticleList.this, false){
				
				@Override
				protected void onDone()
				{
					super.onDone();
					loadArticlesList();
				}
			}.show();
		}
		else loadArticlesList();
		// The footers are removed immediately, without waiting for the dialog, because the whole
		// list comes from the intent.
		getListView().removeFooterView(mProgressView);
		getListView().removeFooterView(mErrorView);
		getListView().removeFooterView(mMoreArticles);
	}


	@Override
	protected void setIndexType()
	{
		// Marks this list as a Pin index and shows only the location and library buttons, with
		// backToCategory relabelled as the location button.
		mType = StoreService.IndexType.Pin;
		setViewVisibility(findViewById(R.id.backToMapButton), View.GONE);
		setTextViewText(findViewById(R.id.backToCategory), getString(R.string.location));
		setViewVisibility(findViewById(R.id.backToCategory), View.VISIBLE);
		setViewVisibility(findViewById(R.id.backToMyLibrary), View.VISIBLE);
		findViewById(R.id.backToCategory).setOnClickListener(this);
	}

}
