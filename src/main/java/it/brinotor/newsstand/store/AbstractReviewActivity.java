/*
 * A paged list of reviews. The header shows the average rating and the rating count. The rows come
 * from ReviewsListAdapter, and the footer is one of three views: a loading spinner, an error row
 * that retries, or a "more" row that moves to the next page. Subclasses load data in
 * startGettingItemsForCurrentPage and handlePageNumberChange. They hand results to
 * addItemsAndFillRatingData, or call handleError when loading fails. pageNumber is the shared
 * 1-based counter behind both the footer maths and the paging.
 */
package it.brinotor.newsstand.store;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatRatingBar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.common.Utils;
import it.brinotor.hd.DialogListActivity;
import it.brinotor.resources.R;
import it.brinotor.review.IndexedReviewInfo;
import it.brinotor.review.ReviewsListAdapter;
import it.brinotor.widgets.TitleBarHandler;

import java.util.Vector;

import galberio.ugc.RatingInfo;
import galberio.ugc.ReviewInfo;

public abstract class AbstractReviewActivity extends DialogListActivity {
	private static final String TAG = AbstractReviewActivity.class.getSimpleName();

	/**
	 * Page size used to decide whether more reviews remain and how many the "more" row promises.
	 */
	protected static final int DEFAULT_ITEMS_PER_PAGE = 25;
	private static final AbsListView.LayoutParams VIEW_LAYOUT_PARAMS =
			new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);

	protected LinearLayout mProgressView;
	protected View mErrorView;
	protected View foot, head;
	protected ReviewsListAdapter mAdapter;

	/**
	 * It goes up on each "more" click and resetList puts it back to 1.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitleBar(getTitleBarText());
		Utils.setBackground(getListView(), new ColorDrawable(getResources().getColor(
				R.color.newsstand_darkestgray)));
		// A zero cache colour hint lets the custom background show while scrolling.
		getListView().setCacheColorHint(0);

		mProgressView = new LinearLayout(this);
		mProgressView.setLayoutParams(VIEW_LAYOUT_PARAMS);
		mProgressView.setGravity(Gravity.CENTER_HORIZONTAL);
		getLayoutInflater().inflate(R.layout.circular_progress_bar,
				mProgressView);

		foot = getLayoutInflater().inflate(R.layout.reviews_footer_item, null);
		mErrorView = getLayoutInflater().inflate(R.layout.download_error_linear_layout, null);
		mErrorView.setLayoutParams(VIEW_LAYOUT_PARAMS);
		mErrorView.setOnClickListener(new NavClickListener() {

			@Override
			public void onSingleClick(View v) {
				// Retry asks again for the current page and puts the spinner in place of the error
				// row. setListAdapter is called again after the footers change, as setFooterView
				// and handleError also do.
				startGettingItemsForCurrentPage();

				ListView listView = getListView();
				listView.removeFooterView(mErrorView);
				listView.removeFooterView(foot);
				listView.addFooterView(mProgressView);

				setListAdapter(mAdapter);
			}
		});

		mAdapter = new ReviewsListAdapter(this);
		// The spinner is the first footer, shown until the first result or error arrives.
		getListView().addFooterView(mProgressView);

		head = getLayoutInflater().inflate(R.layout.reviews_header_item, null);
		getListView().addHeaderView(head);

		setListAdapter(mAdapter);
	}

	protected void initTitleBar(String titleText) {
		TitleBarHandler handler = TitleBarHandler.createHandler(this);
		if (handler != null) {
			handler.setBackButton(R.string.back, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			handler.setTitle(titleText);
			handler.closeHandler();
		}
	}

	protected void setHeaderView(RatingInfo ratingInfo) {
		int rc = ratingInfo.ratingCount;
		float mean = ratingInfo.rating;

		TextView averageVote =  head.findViewById(R.id.ReviewsHeaderItemTextView);
		// The header text is formatted with the rating count, and the bar shows the average.
		averageVote.setText(String.format(getString(R.string.average_value_based_on_ratings), rc));
		averageVote.setVisibility(View.VISIBLE);

		AppCompatRatingBar rating = head.findViewById(R.id.ReviewsHeaderRatingBar);
		rating.setRating(mean);

	}

	protected void setFooterView(int reviewCount) {
		// With 60 reviews: on page 1, 60 > 25 and 60 - 25 = 35 is more than 25, so the row shows
		// 25. On page 2, 60 > 50 and 10 ≤ 25, so it shows 10. On page 3, 60 > 75 fails and every
		// footer is removed.
		if(reviewCount > pageNumber * DEFAULT_ITEMS_PER_PAGE) {
			getListView().removeFooterView(mProgressView);
			getListView().removeFooterView(mErrorView);
			getListView().addFooterView(foot);
			setListAdapter(mAdapter);

			TextView moreTextView = foot.findViewById(R.id.ReviewsFooterTextView);
			Log.d(TAG, String.format("Calculating 'more' title for page %d with rc = %d",pageNumber,reviewCount));
			int remaining = 0;
			if ((reviewCount - pageNumber * DEFAULT_ITEMS_PER_PAGE) <= DEFAULT_ITEMS_PER_PAGE) {
				// last page: only the reviews left after the current pages
				remaining =  reviewCount - pageNumber * DEFAULT_ITEMS_PER_PAGE;
			} else {
				remaining = DEFAULT_ITEMS_PER_PAGE;
			}
			moreTextView.setText(String.format(getString(R.string.see_more_reviews), remaining));

			// The listener is set again on each call. A click advances the page and leaves the
			// loading to handlePageNumberChange.
			foot.setOnClickListener(new NavClickListener() {

				@Override
				public void onSingleClick(View v) {
					pageNumber++;
					handlePageNumberChange();
				}
			});
		} else {
			getListView().removeFooterView(foot);
			getListView().removeFooterView(mProgressView);
			getListView().removeFooterView(mErrorView);
		}
	}

	protected void handleError(){
		// Posting to the UI thread lets loaders call this from a background thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getListView().removeFooterView(mProgressView);
				getListView().removeFooterView(foot);
				getListView().addFooterView(mErrorView);
				setListAdapter(mAdapter);
			}
		});
	}

	protected void addItemsAndFillRatingData(int pageNumber, Vector<ReviewInfo> reviews, RatingInfo rating) {
		// Each item carries the page it came from in position. Loading page n cuts the list at the
		// first item whose position is n or more, then appends the new reviews. Reloading page 1
		// after pages 1 and 2 therefore empties the list before refilling it. If no such item
		// exists, nothing is dropped.
		Vector<IndexedReviewInfo> current = mAdapter.getItems();
		// drop the items of this page and the following ones before appending the new ones
		int currentStartingIndex = 0;
		boolean isCurrentStartingIndexFound = false;
		for (currentStartingIndex = 0; currentStartingIndex < current.size(); currentStartingIndex++) {
			if (current.elementAt(currentStartingIndex).position >= pageNumber) {
				isCurrentStartingIndexFound = true;
				break;
			}
		}
		if (isCurrentStartingIndexFound) {
			// setSize cuts the vector returned by getItems down to the items before that index.
			current.setSize(currentStartingIndex);
		}

		for (int i = 0; i < reviews.size(); i++) {
			current.add(new IndexedReviewInfo(pageNumber, reviews.elementAt(i)));
		}

		setHeaderView(rating);
		// The footer check uses the pageNumber field, not this method's parameter.
		setFooterView(rating.reviewCount);

		// The adapter is told only after all changes, so the list redraws once.
		mAdapter.notifyDataSetChanged();
	}

	protected int getPageNumber() {
		return pageNumber;
	}

	protected void resetList() {
		Log.d(TAG, "Resetting review list.");
		pageNumber = 1;
		// Back on page 1, the next addItemsAndFillRatingData for page 1 clears every earlier item.
		handlePageNumberChange();
	}

	protected abstract String getTitleBarText();
	protected abstract void startGettingItemsForCurrentPage();
	protected abstract void handlePageNumberChange();
}
