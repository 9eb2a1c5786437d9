package it.brinotor.review;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.newsstand.store.AbstractReviewActivity;

import java.util.Vector;

import galberio.ugc.ReviewInfo;

/**
 * Used for Reviews management
 * the Adapter for the ListView holding the list of reviews
 *
 */
public class ReviewsListAdapter extends BaseAdapter {	    
	public final LayoutInflater inflater;
	/**
	 * Raw Vector; getView casts every element to IndexedReviewInfo, so only those may be added
	 * here.
	 */
	public final Vector reviews;
	public final Splitter timeSplitter = Splitter.on("T").omitEmptyStrings();
	public final Splitter dashSplitter = Splitter.on("-").omitEmptyStrings();
	public final Joiner dashJoiner = Joiner.on("-");
	
    
	public ReviewsListAdapter(AbstractReviewActivity activity) {
		inflater = LayoutInflater.from(activity);	
		
		reviews = new Vector();
	}
	
    /**
     * Returns false: the list items are not selectable
     *
     * @return boolean
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public final Vector<IndexedReviewInfo> getItems() {
        return reviews;
    }

    @Override
    public final int getCount() {
        return reviews.size();
    }

    /**
     * Returns the item at the given position, or null past the end of the list
     *
     * @param position
     * @return Object
     */
    @Override
    public final Object getItem(int position) {
        if (position > reviews.size()) {
            return null;
        }

        return reviews.get(position);
    }

    /**
     * Returns the position of the list item
     *
     * @param position
     * @return long
     */
    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted or removed
        // before it.
        return position;
    }

    /**
     * Defines the way to inflate the list items
     *
     * @param position
     * @param convertView
     * @param parent
     * @return View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Inflated without a parent, so the layout params on the root of the item layout are
            // not applied.
            view = inflater.inflate(R.layout.reviews_article_item, null);
        }    	
       
        IndexedReviewInfo item = (IndexedReviewInfo) this.getItem(position);
        ReviewInfo r = item.review;
             
        TextView reviewTextView = view.findViewById(R.id.ReviewsItemreviewTextView);
		TextView writtenByTextView = view.findViewById(R.id.ReviewsItemWrittenByTextView);
		TextView ReviewsItemTitleTextView = view.findViewById(R.id.ReviewsItemTitleTextView);
		RatingBar ratingBar = (AppCompatRatingBar) view.findViewById(R.id.ReviewsItemRatingBar);    
		
		// Visibility is set in both branches because a recycled row may still carry the other
		// state. A title of only spaces counts as empty. title must be non-null because trim is
		// called on it.
		if(TextUtils.isEmpty(r.title.trim())) {
			ReviewsItemTitleTextView.setVisibility(View.GONE); 
		}
		else {
			ReviewsItemTitleTextView.setVisibility(View.VISIBLE); 			
			ReviewsItemTitleTextView.setText(r.title);
		}
		
		ratingBar.setRating(r.rating);

		String date = r.updateDate;	
		// updateDate is split with timeSplitter and the first piece is kept. That piece is then
		// split on dashes, reversed and joined back with "-".
		date = timeSplitter.splitToList(date).get(0);
		date = dashJoiner.join(Lists.reverse(dashSplitter.splitToList(date)));
		
		String writtenByAndDate = r.userName + " \u00B7 " + date ;    	
		writtenByTextView.setText(writtenByAndDate);	 

		// Same rule as the title: whitespace-only content hides the text view, and content must be
		// non-null.
		if(TextUtils.isEmpty(r.content.trim())) {
			reviewTextView.setVisibility(View.GONE); 
		}
		else {
			reviewTextView.setVisibility(View.VISIBLE); 			
			reviewTextView.setText(r.content);
		}

		view.setTag(r);
		
		
        return view;
    }

    /**
     * Returns true if the item is enabled
     *
     * @param position
     * @return boolean
     */
    @Override
    public final boolean isEnabled(int position) {
       // Every row reports disabled, which matches areAllItemsEnabled returning false.
       return false;
    }


}
