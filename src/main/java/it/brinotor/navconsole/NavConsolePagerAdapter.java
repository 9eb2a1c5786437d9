/*
 * Turns a list of NavConsole entries into ViewPager pages. For each page, instantiateItem inflates
 * the console's layout through a TrackConsoleBinding, passes it the console's track data and
 * routes five tap areas to the console's click listener. The page's root view is also the key
 * object the pager keeps, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package it.brinotor.navconsole;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.navconsole.data.binding.TrackConsoleBinding;

import java.util.ArrayList;
import java.util.List;

public class NavConsolePagerAdapter extends PagerAdapter{

    private Context mContext;

    /**
     * The constructor replaces this default with the caller's list, so getCount follows whatever
     * that list holds.
     */
    List<NavConsole> navConsoles = new ArrayList<>();

    public NavConsolePagerAdapter(Context context, List<NavConsole> navConsoles) {
        mContext = context;
        this.navConsoles = navConsoles;
    }


    @Override
    public int getCount() {
        return navConsoles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        NavConsole console = navConsoles.get(position);

        // A null parent inflates the page unattached. The page is added to the pager below.
        TrackConsoleBinding binding = new TrackConsoleBinding(LayoutInflater.from(mContext), console.getViewResourseId(), null);

        // The data is bound before the page is attached, so the page never appears empty.
        binding.setData(console.getTrackConsoleData());

        // All five areas share the listener object the console returns, but each goes to its own
        // method, so time, speed, distance, runs and elevation taps are handled separately.
        console.getOnConsoleClickListener().listenTimeClick(binding.consoleTimeLayout);
        console.getOnConsoleClickListener().listenSpeedClick(binding.consoleSpeedLayout);
        console.getOnConsoleClickListener().listenDistanceClick(binding.consoleDistanceLayout);
        console.getOnConsoleClickListener().listenRunsClick(binding.consoleRunsLayout);
        console.getOnConsoleClickListener().listenElevationClick(binding.consoleElevationLayout);


        // The page must be attached here, and the same root is returned as the key that
        // destroyItem and isViewFromObject later receive.
        collection.addView(binding.getRootView());
        return binding.getRootView();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
