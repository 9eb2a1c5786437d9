/*
 * A FrameLayout with no added behaviour.
 */
package it.brinotor.invitation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map screen's container of invitations (such as the maps update offer): shown while one is
 * offered, hidden otherwise.
 */
public class InvitationsContainerLayout extends FrameLayout {

    public InvitationsContainerLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor Android uses when the layout is inflated from XML; the other two
     * cover code and style attributes.
     */
    public InvitationsContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvitationsContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
