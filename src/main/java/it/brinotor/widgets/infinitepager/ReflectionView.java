/*
 * Placeholder view that measures, draws and forwards touches to another view, so a page slot can
 * show a second copy of an existing view. Setting a new target removes the touch listener from the
 * old one.
 */
package it.brinotor.widgets.infinitepager;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class ReflectionView extends View
{
  public View reflectedView;
  public final OnTouchListener touchListener = new OnTouchListener()
  {
    @Override public boolean onTouch(View v, MotionEvent event)
    {
      // Redraws the mirror whenever the reflected view is touched, and returns false so the
      // reflected view still handles the event.
      ReflectionView.this.invalidate();
      return false;
    }
  };

  public ReflectionView(Context context) {super(context);}

  public void setReflectedView(View view)
  {
    View previousView = reflectedView;
    if (previousView != null)
      previousView.setOnTouchListener((OnTouchListener)null);
    reflectedView = view;
    if (view != null)
      view.setOnTouchListener(touchListener);
    requestLayout();
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event)
  {
    if (reflectedView != null)
      return reflectedView.dispatchTouchEvent(event);
    else
      return false;
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (reflectedView != null)
    {
      reflectedView.measure(widthMeasureSpec, heightMeasureSpec);
      // Takes the reflected view's measured size, so the mirror matches the original page.
      setMeasuredDimension(reflectedView.getMeasuredWidth(), reflectedView.getMeasuredHeight());
    }
    else
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override public void draw(Canvas canvas)
  {
    super.draw(canvas);
    if (reflectedView != null)
      reflectedView.draw(canvas);
  }
}
