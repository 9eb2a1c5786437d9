/*
 * Account dialog that the user cannot cancel and that is tied to an Activity. For the
 * STANDARD_WITH_BACKGROUND style it is paired with a second, floating background dialog. show and
 * dismiss do nothing once the activity is finishing, show or hide the background dialog together
 * with this one, and swallow any exception. The activity's requested orientation is captured at
 * construction and restored on dismiss, because show may force portrait on handsets. On HD
 * tablets, show sizes the dialog as a square limited by both the screen and a dimension resource.
 */
package it.brinotor.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import androidx.annotation.LayoutRes;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.common.Utils;
import it.brinotor.resources.R;
import it.brinotor.utils.DisplayUtils;

public class AccountRequestDialog extends Dialog
{
    final String TAG = AccountRequestDialog.class.getSimpleName();

    final Dialog backgroundDialog;

    private volatile Activity activity;

    final private int originalRequestedOrientation;

    final AccountRequests.AccountRequestDialogStyles dialogStyle;

    public AccountRequestDialog(Context context, @LayoutRes int contentView, AccountRequests.AccountRequestDialogStyles style)
    {
        super(context, style.getStyle());
        // The context must be an Activity; any other context makes this cast throw.
        activity = (Activity) context;

        // Captured before show can change the orientation, so dismiss can put it back.
        originalRequestedOrientation = activity.getRequestedOrientation();

        init(contentView);

        if (style.equals(AccountRequests.AccountRequestDialogStyles.STANDARD_WITH_BACKGROUND))
            backgroundDialog = new Dialog(context, R.style.DialogAccountRequest_Floating);
        else
            backgroundDialog = null;

        dialogStyle = style;
    }


    private void init(@LayoutRes int contentView)
    {
        setContentView(contentView);

        setCancelable(false);

        // Setting cancelable to false stops the framework's own Back handling, so Back is wired to
        // dismiss rather than cancel. This makes the orientation restore in dismiss run.
        setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
            {
                // Acting only on ACTION_UP means one Back press dismisses once, not once for key
                // down and again for key up.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dismiss();
                    return true;
                }

                return false;
            }
        });

    }



    @Override
    public void cancel()
    {
        super.cancel();
        Log.i(TAG, "Called " + AccountRequestDialog.class.getSimpleName() + " cancel()");
    }


    @Override
    public void dismiss()
    {
        try
        {
            if (activity == null || activity.isFinishing())
                return;

            // The background dialog is closed along with this one, mirroring the order in show.
            if (backgroundDialog != null)
                backgroundDialog.dismiss();

            super.dismiss();
            Log.i(TAG, "Called " + AccountRequestDialog.class.getSimpleName() + " dismiss()");

            activity.setRequestedOrientation(originalRequestedOrientation);
        }
        // any error here is ignored
        catch (Exception e) {}
    }


    @Override
    public void show()
    {
        try
        {
            if (activity == null || activity.isFinishing())
            {
                Log.w(TAG, "Show called when finishing activity");
                return;
            }

            // Shown first so that this dialog is stacked above it.
            if (backgroundDialog != null)
                backgroundDialog.show();

            super.show();
            Log.i(TAG, "Called " + AccountRequestDialog.class.getSimpleName() + " show()");

            if (Utils.isHDonTablet() && getWindow() != null)
            {
                Point size = DisplayUtils.getScreenSize(getContext());
                int padding = (int) getContext().getResources().getDimension(R.dimen.padding_large);
                int maxWidth = size.x - padding;
                int maxHeight = size.y - padding;
                int screenSquareSize = Math.min(maxWidth, maxHeight); // minimum so that it can adapt to any orientation change

                int mainContentSquareSize = (int) getContext().getResources().getDimension(R.dimen.account_request_dialog_dimensions);

                // Example: a 1200x1920 px screen with 32 px padding gives 1168 and 1888, so the
                // square is 1168. With a content dimension of 900, the dialog becomes 900x900.
                int prefDialogSize = Math.min(screenSquareSize, mainContentSquareSize);

                if (dialogStyle == AccountRequests.AccountRequestDialogStyles.FULL_SCREEN)
                {
                    // FULL_SCREEN leaves the window size alone; the frame size is subtracted and
                    // the square is applied to the inner content container instead.
                    prefDialogSize -= (int) getContext().getResources().getDimension(R.dimen.account_request_frame_size);

                    View mainContentContainer = findViewById(R.id.seductive_login_content_container);
                    if (mainContentContainer != null)
                    {
                        ViewGroup.LayoutParams layoutParams = mainContentContainer.getLayoutParams();
                        layoutParams.height = prefDialogSize;
                        layoutParams.width = prefDialogSize;
                        mainContentContainer.setLayoutParams(layoutParams);
                    }
                }
                else
                    getWindow().setLayout(prefDialogSize, prefDialogSize);
            }

            // On handsets this can lock portrait; dismiss restores the orientation captured in the
            // constructor.
            Utils.setPortraitOrientationIfHandset(activity);
        }
        // any error here is ignored
        catch (Exception e) {}
    }

}
