/*
 * Builds its view in code: a five-star indicator bar and a line with the numbers of ratings and
 * reviews, both filled from the RatingInfo extra.
 */
package it.brinotor.ugc;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import galberio.ugc.RatingInfo;

/**
 * Ratings and reviews of a map object, opened from its object info: the average rating and the
 * numbers of ratings and reviews handed in the extras (rating_info_extra_key; url, x, y name the
 * object).
 */
public class UgcReviewListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RatingInfo info = getIntent().getParcelableExtra("rating_info_extra_key");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels: at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        RatingBar bar = new RatingBar(this);
        bar.setIsIndicator(true);
        bar.setNumStars(5);
        TextView counts = new TextView(this);
        if (info != null) {
            bar.setRating(info.rating);
            // Example: 12 ratings and 3 reviews show as "12 / 3". Without the extra, the bar stays
            // at zero and the text is empty.
            counts.setText(info.ratingCount + " / " + info.reviewCount);
        }
        // A wrap-content width keeps the RatingBar at the five stars set; a wider layout can make
        // it draw more.
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(counts);
        setContentView(layout);
    }
}
