/*
 * Activity that only shows the season summary layout when created.
 */
package it.brinotor;

import android.os.Bundle;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.resources.R;

public class SeasonSummaryActivity extends CoreActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_summary);
    }

}
