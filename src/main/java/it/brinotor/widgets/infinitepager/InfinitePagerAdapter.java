/*
 * Pager adapter that lays out a list of item views plus two mirror pages for endless swiping, and
 * positions every page view itself. getViewAt maps each pager position to a view, and getCount,
 * instantiateItem and getItemPosition all agree with that mapping. items, both ReflectionViews and
 * viewPager are dereferenced without checks, so they must be set before the pager uses the
 * adapter.
 */
package it.brinotor.widgets.infinitepager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import unnamed.ErrorLogger;

// Fa in modo che dato un array di n elementi l'adapter riservi n+2 slot per le transizioni infinite
// v. InfinitePagerListener per dettagli sulle transizioni
class InfinitePagerAdapter extends PagerAdapter
{
  public    ArrayList items;
  public    ReflectionView headReflection, tailReflection;
  public    ViewPager viewPager;

  public InfinitePagerAdapter() {}

  @Override public final int getCount()
  {
    // Three items give five pages; zero or one item gives no mirror pages.
    if (hasMultiplePages())
      return items.size() + 2;
    else
      return items.size();
  }

  @Override public final boolean isViewFromObject(View view, Object item)
  {
    return view == item;
  }

  @Override public final Object instantiateItem(ViewGroup viewPager, int position)
  {
    final ViewPager localViewPager = this.viewPager;
    int childIndex;

    // Each instantiate pass reorders all children of the pager to match getViewAt instead of
    // adding just one page. Afterwards, child i is the view for page i.
    for (childIndex = 0; childIndex < getCount(); childIndex++)
    {
      View view = getViewAt(childIndex);
      int currentIndex = localViewPager.indexOfChild(view);
      if ((currentIndex != childIndex))
      {
        if (currentIndex >= 0)
          localViewPager.removeView(view);
        localViewPager.addView(view, childIndex);
      }
    }
    // Any children beyond the page count, such as leftovers after the list shrank, are removed
    // from the end. Failures are ignored.
    int dimension = localViewPager.getChildCount() - getCount();

    if (dimension > 0)
    {
      try
      {
        localViewPager.removeViews(getCount(), dimension);
      }
      catch (Exception e) { }
    }
    return getViewAt(position);
  }

  @Override public final void destroyItem(ViewGroup viewPager, int position, Object item) {viewPager.removeView((View)item);}

  // Quando viene chiamato significa che il set dei dati e' cambiato:
  // le reflection di testa e di coda riflettono l'ultimo e il primo elemento per la circolarita'

  @Override public final void notifyDataSetChanged()
  {
    if (hasMultiplePages())
    {
      headReflection.setReflectedView((View)ErrorLogger.getFromEnd(1, items));
      tailReflection.setReflectedView((View)items.get(0));
    }
    else
    {
      headReflection.setReflectedView(null);
      tailReflection.setReflectedView(null);
    }
    super.notifyDataSetChanged();
  }

  @Override public final int getItemPosition(Object item)
  {
    if (hasMultiplePages())
    {
      // With three items, the head mirror is page 0, the tail mirror is page 4, and item k is page
      // k+1. Unknown objects get POSITION_NONE, so the pager drops them.
      if (item == headReflection)
        return 0;
      if (item == tailReflection)
        return getCount() - 1;
    }
    if (items.contains(item))
      return items.indexOf(item) + (hasMultiplePages() ? 1 : 0);

    return POSITION_NONE;
  }

  public final boolean hasMultiplePages() {return items.size() > 1; }

  public final View getViewAt(int position)
  {
    // Example with three items: 0 gives headReflection, 1 to 3 give items 0 to 2, and 4 gives
    // tailReflection. With one item or none, an out-of-range position also falls through to
    // headReflection.
    if (!hasMultiplePages())
    {
      if (position < items.size())
        return (View)items.get(position);
    }
    else if (position != 0)
    {
      if (position == getCount() - 1)
        return tailReflection;
      else
        return (View)items.get(position - 1);
    }
    return headReflection;
  }

}
