/*
 * ViewPager that records whether it has consumed a touch event. The flag becomes true when the
 * base class handles a touch and stays true until resetUserInteract is called.
 */
package it.brinotor.account;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AccountRequestsViewPager extends ViewPager {

    public AccountRequestsViewPager(Context context) {
        super(context);
    }

    public AccountRequestsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isUserInteract = false;

    public boolean isUserInteract() {
        return isUserInteract;
    }

    public void resetUserInteract(){
        isUserInteract = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only touches the base ViewPager consumes set the flag; ignored touches leave it
        // unchanged.
        if(super.onTouchEvent(ev)){
            isUserInteract = true;
            return true;
        }
        return false;
    }
}
