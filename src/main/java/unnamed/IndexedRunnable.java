/*
 * Only case 14 does anything. It imitates a tap on the object-info rating bar by passing that view
 * to the fragment's own click handler; the cast throws if owner is not an ObjectInfoFragment.
 */
package unnamed;

import android.view.View;

import it.brinotor.quickInfo.ObjectInfoFragment;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Work posted to the main thread, chosen by number: 14 is the object-info page's rate-and-review
 * button for a signed-in user, which opens the ratings the way a tap on the rating bar does.
 */
public final class IndexedRunnable implements Runnable {
    private final Object owner;
    private final int index;

    public IndexedRunnable(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 14) {
            ObjectInfoFragment fragment = (ObjectInfoFragment) owner;
            View root = fragment.getView();
            // The runnable executes after being posted, so the view may be gone or may lack the
            // bar; in either case nothing happens.
            View ratingBar = root == null ? null : root.findViewById(R.id.ratingBarContainer);
            if (ratingBar != null) {
                fragment.onClick(ratingBar);
            }
        }
    }
}
