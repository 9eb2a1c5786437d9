/*
 * Needs an InfinitePagerAdapter whose first and last slots are reflections. onPageSelected keeps
 * those slots from the listener, and onPageScrollStateChanged leaves them once scrolling stops.
 */
package it.brinotor.widgets.infinitepager;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes the pager endless: once a swipe settles on the head reflection (slot 0) the pager jumps,
 * without animation, to the last item it mirrors; on the tail reflection it jumps to the first
 * item. The console listener hears each item that becomes current, never a reflection slot.
 */
class InfinitePagerListener implements ViewPager.OnPageChangeListener
{
  private final ViewPager viewPager;
  private final InfiniteViewPagerUtils.OnConsolePageChangeListener listener;

  InfinitePagerListener(ViewPager viewPager, InfiniteViewPagerUtils.OnConsolePageChangeListener listener)
  {
    this.viewPager = viewPager;
    this.listener = listener;
  }

  private boolean isReflection(int position)
  {
    InfinitePagerAdapter adapter = (InfinitePagerAdapter) viewPager.getAdapter();
    // With a count of 5, slots 0 and 4 are reflections. With a single page there are none, so
    // nothing ever jumps.
    return adapter.hasMultiplePages() && (position == 0 || position == adapter.getCount() - 1);
  }

  @Override public void onPageSelected(int position)
  {
    if (!isReflection(position))
      listener.onPageChanged();
  }

  @Override public void onPageScrollStateChanged(int state)
  {
    int position = viewPager.getCurrentItem();
    // Jumping only at idle lets the swipe finish on the reflection first. With a count of 5, slot
    // 0 goes to 3 and slot 4 goes to 1. That jump selects a real slot, which onPageSelected then
    // reports.
    if (state == ViewPager.SCROLL_STATE_IDLE && isReflection(position))
      viewPager.setCurrentItem(position == 0 ? viewPager.getAdapter().getCount() - 2 : 1, false);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
