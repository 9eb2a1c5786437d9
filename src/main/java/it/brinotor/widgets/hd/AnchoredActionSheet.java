/*
 * Shows an action sheet as a floating window placed above a point on an anchor view, with a
 * triangle pointing down at that point. The anchor and its vertical offset are stored by
 * onContentReady or onItemBound. onStart hooks a pre-draw listener onto the anchor's view tree,
 * and onStop unhooks it. On each pass before drawing, the listener works out where the sheet
 * should go, keeps it inside the visible display frame, and updates the content width, window
 * position and triangle layout.
 */
package it.brinotor.widgets.hd;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import it.brinotor.menu.MenuCommand;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.handset.ActionSheet;

public class AnchoredActionSheet extends ActionSheet {
    public View anchorView;
    /**
     * Distance in pixels below the anchor's top edge that the triangle should point at; 0 means
     * the anchor's top edge.
     */
    public int  anchorOffsetY;
    public final View triangleView;

    @Override
    public final void onContentReady(View anchorView)
    {
        this.anchorView = anchorView;
        anchorOffsetY = 0;
    }

    @Override
    public final void onItemBound(View anchorView, int offsetY)
    {
        this.anchorView = anchorView;
        anchorOffsetY = offsetY;
    }

    public static class HdMenuAction extends BaseAction {
        @Override
        public final int getLayout() { return R.layout.blue_actionsheet_button; }
        public HdMenuAction(MenuCommand command, String text_) { super(command, text_); }
    }

    public static class HdMenuRedAction extends BaseAction {
        @Override
        public final int getLayout() { return R.layout.blue_actionsheet_red_button; }
        public HdMenuRedAction(MenuCommand command, String text_) { super(command, text_); }
    }

    public AnchoredActionSheet(Context context, BaseAction[] actions)
    {
        super(context, actions, R.style.ActionSheet_Transparent, R.layout.hd_actionsheet,
                false);

        Window window    = getWindow();
        // With top-left gravity, the window's x and y attributes, set in the pre-draw listener,
        // act as offsets from the top-left corner.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        setCanceledOnTouchOutside(true);

        // Looked up once here because the pre-draw listener reads it on every pass.
        triangleView = findViewById(R.id.actionsheetBottomTriangle);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // The listener has to be attached to the anchor's tree, not the dialog's, so that moving
        // or resizing the anchor triggers a new placement; the invalidate forces a first pass
        // right away.
        if (anchorView != null && preDrawListener != null) {
            anchorView.getViewTreeObserver()
                      .addOnPreDrawListener(preDrawListener);
            anchorView.invalidate();
        }
    }

   @Override
    public final void onStop()
    {
        super.onStop();

        // Without removal, the anchor's tree would keep calling back into a dismissed sheet.
        if (anchorView != null)
            anchorView.getViewTreeObserver()
                      .removeOnPreDrawListener(preDrawListener);
    }


    public final ViewTreeObserver.OnPreDrawListener preDrawListener
                        = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public final boolean onPreDraw()
        {
            final View triangle = triangleView, contentView = AnchoredActionSheet.this.contentView;
            if (anchorView == null) return true;
            boolean                 alreadyOK = true;
            final int               bgWidth = getContext().getResources()
                                        .getDimensionPixelOffset(R.dimen.actionsheet_bg_width);
            final Rect              windowVsbRect = new Rect();
            final int[]             anchorLocationOnScreen = new int[2];
            final int[]             contentLocationOnScreen;
            final int               aneScreenX, aneScreenY,
                                    aneCenterX, aneCenterY,
                                    thisX, thisY;
            int                     triangleGravity = Gravity.CENTER_HORIZONTAL;
            int                     triangleXMargin = 0;

            getWindow().getDecorView().getWindowVisibleDisplayFrame(windowVsbRect);

            anchorView.getLocationOnScreen(anchorLocationOnScreen);
            aneScreenX = anchorLocationOnScreen[0];
            aneScreenY = anchorLocationOnScreen[1];

            contentView.getLocationOnScreen(contentLocationOnScreen = new int[2]);
            thisX = contentLocationOnScreen[0];
            thisY = contentLocationOnScreen[1];

            /*** actionSheet rect goal calculations ***/
            aneCenterX = aneScreenX + anchorView.getWidth()/2;
            // For example, an anchor at x=100, y=300 with width 60 and offset 0 gives a center
            // point of (130, 300).
            aneCenterY = aneScreenY + anchorOffsetY;
            int goalX = aneCenterX - bgWidth / 2;
            // The sheet's bottom edge lands on the anchor point, so the sheet opens upward; a
            // 180-pixel-tall sheet at y=300 gets goalY=120.
            int goalY = aneCenterY - contentView.getHeight();
            // The right, left and top edges are clamped. If the visible right is 400 and aneCenterX is 350,
            // goalX becomes 100, and the triangle moves left-aligned so it still points at 350.
            if(goalX + bgWidth > windowVsbRect.right) {
                goalX = windowVsbRect.right - bgWidth;
                triangleGravity = Gravity.LEFT;
                triangleXMargin = aneCenterX - goalX - triangle.getWidth()/2;
            }
            // With bgWidth 200 and aneCenterX 130, goalX is 30; if the visible left is 50, goalX
            // becomes 50 and the triangle margin becomes 80 minus half the triangle width.
            if (goalX < windowVsbRect.left) {
                goalX = windowVsbRect.left;
                triangleGravity = Gravity.LEFT;
                triangleXMargin = aneCenterX - goalX - triangle.getWidth()/2;
            }
            if (goalY < windowVsbRect.top) {
                goalY = windowVsbRect.top;
            }

            /*** content stuff ***/
            // setting width
            if (contentView.getLayoutParams().width != bgWidth) {
                alreadyOK = false;
                contentView.getLayoutParams().width = bgWidth;
            }

            // changing position
            if (goalX != thisX || goalY != thisY) {
                alreadyOK = false;
                final WindowManager.LayoutParams windowLayoutParams
                                    = getWindow().getAttributes();
                // This turns the screen-space goal into an offset from the visible frame's
                // top-left corner.
                windowLayoutParams.x = goalX - windowVsbRect.left;
                windowLayoutParams.y = goalY - windowVsbRect.top;
                getWindow().setAttributes(windowLayoutParams);
            }

            /*** triangle stuff ***/
            final LinearLayout.LayoutParams triangleLayoutParams
                        = (LinearLayout.LayoutParams)triangle.getLayoutParams();
            // When no clamp applied, the margin of 0 with centered gravity leaves the triangle in
            // the middle, under the anchor's center.
            if (triangleLayoutParams.gravity != triangleGravity
                || triangleLayoutParams.leftMargin != triangleXMargin) {
                alreadyOK = false;
                triangleLayoutParams.gravity = triangleGravity;
                triangleLayoutParams.leftMargin = triangleXMargin;
                triangle.setLayoutParams(triangleLayoutParams);
            }

            // Returning false cancels this drawing pass whenever something changed, so the sheet
            // is never drawn in a stale place; the next pass checks again until every value
            // matches.
            return alreadyOK;
        }};
}
