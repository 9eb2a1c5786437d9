package it.brinotor.digitalSearch;

import android.view.View;

/** The details button of a row (its tag is the row's position): tells the adapter's listener. */
public class NewSearchAdapter$2 implements View.OnClickListener {
    private final NewSearchAdapter adapter;

    public NewSearchAdapter$2(NewSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.moreInfoListener != null && v.getTag() instanceof Integer) {
            adapter.moreInfoListener.peerCliked((Integer) v.getTag());
        }
    }
}
