/*
 * Base list screen for the store that registers itself as click handler for its shared navigation
 * buttons each time content is set. Setting content from a layout ID also inflates a reusable
 * "more articles" row, with a progress view and a languages button, sized for use inside a list.
 * Clicks either open the languages screen for a result or close the hosting screen with a
 * navigation result code.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.resources.R;

class StoreListActivity extends TranslucentListActivity implements View.OnClickListener {

	/**
	 * Request code passed with the languages screen launch, so the result can be recognised when
	 * it returns.
	 */
	protected static final int LANGUAGES_REQCODE = 1010;

	protected View mMoreArticles;
	protected View mMoreArticlesProgress;

	private void initButtons() {
        setThisAsClickListener(findViewById(R.id.backToCategory));
        setThisAsClickListener(findViewById(R.id.backToMyLibrary));
        setThisAsClickListener(findViewById(R.id.backToMapButton));
	}

    @Override
    public void onClick(View v) {
        // when hosted inside a StoreActivity, act on the parent instead
    	Activity act = this;
    	// When a StoreActivity hosts this screen, the result and finish go to it so the whole
    	// store closes; a null parent or any other parent type falls back to this activity.
    	try { act = (StoreActivity)getParent(); if (act == null) act = this; }
    	catch(ClassCastException e) { act = this; }
        switch (v.getId()) {
        case R.id.languagesButton: {
            final Intent i = new Intent(this, Languages.class);
            startActivityForResult(i, LANGUAGES_REQCODE);
            break;
        }
        case R.id.backToMyLibrary:
			act.setResult(NewsStandActivity.RESULT_GO_TO_LIBRARY);
        	act.finish();
			break;
        case R.id.backToMapButton:
			act.setResult(LibraryActivity.STORE_RESULT_BACKTOMAP);
			act.finish();
			break;
		}
	}

    @Override
    protected void onCreate(Bundle icicle) {
        // Runs before super.onCreate, so it acts before the superclass's own creation steps.
        setNoTitleFeature();
        super.onCreate(icicle);
    }

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initButtons();
		// Only this overload builds the "more articles" row; the View-based overloads leave
		// mMoreArticles and mMoreArticlesProgress unset.
		mMoreArticles = LayoutInflater.from(this).inflate(R.layout.newsstand_more_articles, null);
		// AbsListView.LayoutParams lets the row be placed inside a list: full width, height
		// wrapped to its content.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mMoreArticles.setLayoutParams(params);
		mMoreArticles.setOnClickListener(this);
		mMoreArticlesProgress = mMoreArticles.findViewById(R.id.moreArticlesProgress);
		View languages = mMoreArticles.findViewById(R.id.languagesButton);
		languages.setOnClickListener(this);
    	mMoreArticles.findViewById(R.id.separtor).setVisibility(View.GONE);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initButtons();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initButtons();
	}

    /**
     * Null-tolerant, since a layout may lack any of the navigation buttons.
     */
    protected final void setThisAsClickListener(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

}
