/*
 * Turns the shown consoles into view pager pages. update rebuilds the page lists only when the
 * shown views change, then makes the adapter create every page again. The visible console follows
 * the selected page, through onPageSelected when the user swipes and through the current item when
 * update runs. showConsole jumps to a console's page.
 */
package it.brinotor.consoles;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import it.brinotor.application.AppState;

/**
 * Handsets show one console at a time: the visible consoles are the pages of a view pager, and
 * the page on screen is the visible console.
 */
public class HandsetConsoleSet extends ConsoleSet {
    public final ViewPager viewPager;
    public final List<View> pages = new ArrayList<>();
    public final List<ConsoleType> pageTypes = new ArrayList<>();

    public HandsetConsoleSet(ViewPager viewPager, View searchZoomInGroup, AppState appState) {
        // The pager is passed as the container, so the base class's container handling applies to
        // the pager.
        super(viewPager);
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(new Adapter());
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The bound check skips a position left over from a page list that has since
                    // shrunk.
                    if (position < pageTypes.size()) setVisibleConsole(false, pageTypes.get(position));
                }
            });
        }
    }

    @Override
    public void update() {
        List<ConsoleType> shownTypes = new ArrayList<>();
        List<View> shown = shownViews(shownTypes);
        // List equals compares the views in order, so the same consoles in the same order cause no
        // adapter reload.
        if (!shown.equals(pages)) {
            pages.clear();
            pages.addAll(shown);
            pageTypes.clear();
            pageTypes.addAll(shownTypes);
            for (View page : pages) page.setVisibility(View.VISIBLE);
            if (viewPager != null && viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
        }
        if (viewPager != null) viewPager.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
        int current = viewPager != null ? viewPager.getCurrentItem() : 0;
        // Clamps the current item to the last page. For example, if pages [route, track] shrink to
        // [track] while item 1 was selected, min(1, 0) gives 0 and the visible console is track.
        setVisibleConsole(pages.isEmpty(), pages.isEmpty() ? ConsoleType.Unknown : pageTypes.get(Math.min(current, pages.size() - 1)));
    }

    @Override
    public void showConsole(ConsoleType type) {
        int index = pageTypes.indexOf(type);
        if (index >= 0 && viewPager != null) viewPager.setCurrentItem(index);
    }

    private final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A view can have only one parent and addView throws otherwise, so a page still
            // attached from an earlier instantiation is detached first.
            if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages,
            // since page positions may have shifted.
            return POSITION_NONE;
        }
    }
}
