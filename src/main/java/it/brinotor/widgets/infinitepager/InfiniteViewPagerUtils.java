/*
 * Builds a PagerController around a ViewPager. The constructor wires a fresh InfinitePagerAdapter
 * with an empty list and two ReflectionViews, and installs an InfinitePagerListener for page
 * changes. Callers work with item indexes, which are translated to and from pager pages by the
 * one-page offset the head mirror adds.
 */
package it.brinotor.widgets.infinitepager;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class InfiniteViewPagerUtils
{
  public static PagerController create(ViewPager pager, OnConsolePageChangeListener listener) {return new PagerControllerImpl(pager, listener);}

  public interface OnConsolePageChangeListener {void onPageChanged();}

  public static class PagerControllerImpl implements PagerController
  {
    public final ViewPager viewPager;
    public final OnConsolePageChangeListener pageListener;
    public InfinitePagerAdapter adapter;

    public PagerControllerImpl(ViewPager viewPager, OnConsolePageChangeListener onPageChangeListener)
    {
      this.viewPager = viewPager;
      this.pageListener = onPageChangeListener;
      if (viewPager != null)
      {
        // Keeps every page attached, since the adapter places all page views itself on each
        // instantiate.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        InfinitePagerAdapter adapter = new InfinitePagerAdapter();
        adapter.items = new ArrayList();
        adapter.viewPager = viewPager;
        adapter.headReflection = new ReflectionView(viewPager.getContext());
        adapter.tailReflection = new ReflectionView(viewPager.getContext());
        this.adapter = adapter;
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setOnPageChangeListener(new InfinitePagerListener(viewPager, onPageChangeListener));
      }
    }

    @Override public int getCurrentPosition()
    {
      InfinitePagerAdapter pagerAdapter = this.adapter;
      if (pagerAdapter != null)
      {
        // Subtracts the head-mirror offset and wraps. With three items, page 4 (the tail mirror)
        // gives 3, which wraps to 0; page 0 (the head mirror) gives -1, which wraps to 2.
        int position = this.viewPager.getCurrentItem();
        if (pagerAdapter.hasMultiplePages())
          position--;
        if (!pagerAdapter.items.isEmpty())
          return (pagerAdapter.items.size() + position) % pagerAdapter.items.size();
        else
          return position;
      }
      else
      {
        return 0;
      }
    }

    @Override public void setCurrentPosition(int position, boolean isSmoothScroll)
    {
      ViewPager viewPager = this.viewPager;
      if (viewPager != null)
      {
        InfinitePagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter != null)
        {
          // Adds the head-mirror offset, so item 0 lands on page 1.
          if (pagerAdapter.hasMultiplePages())
            position++;
          viewPager.setCurrentItem(position, isSmoothScroll);
        }
      }
    }

    @Override public void refresh()
    {
      InfinitePagerAdapter pagerAdapter = this.adapter;
      if (pagerAdapter != null)
        pagerAdapter.notifyDataSetChanged();
      this.getCurrentPosition();
      // Notifies the listener directly, even when there is no adapter; a null listener passed to
      // the constructor would fail here.
      this.pageListener.onPageChanged();
    }

    @Override public void setItems(ArrayList items)
    {
      InfinitePagerAdapter pagerAdapter = this.adapter;
      if (pagerAdapter != null)
      {
        // Stores the caller's list itself, so later changes to it reach the pager only after
        // refresh or another setItems.
        pagerAdapter.items = items;
        pagerAdapter.notifyDataSetChanged();
      }
    }
  }
}
