/*
 * Base class for the navigation data dialogs. The constructor sets a shared frame layout, inflates
 * the subclass layout into its placeholder and wires an optional close button. Dialogs can be
 * nested through parentDialog and childDialog. bindData passes new data down to the child.
 * Dismissing a child unlinks it from its parent, and only a top-level dialog reports its dismissal
 * to the listener.
 */
package it.brinotor.enm.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import it.brinotor.NavClickListener;
import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.enm.OnRouteNavigationDataChanged;
import it.brinotor.hd.TranslucentDialog;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.singleAppMarineLakesHD.R;

abstract public class ENMDialog extends TranslucentDialog implements DialogInterface.OnDismissListener, OnRouteNavigationDataChanged {
    public final NavigationDataDialogsListener listener;
    public final View contentView;
    public ENMDialog parentDialog;
    public ENMDialog childDialog;
    public final Context context;

    /**
     * Called from the base constructor before the subclass constructor body runs, so it may only
     * return a constant and must not read subclass fields.
     */
    abstract public int getLayoutResId();

    public ENMDialog(Context _context, NavigationDataDialogsListener _listener) {
        super(_context, R.style.MultiDialog);
        context = _context;
        listener = _listener;
        setContentView(R.layout.enm_dialog_layout);
        // If registering the dismiss listener throws anything, the exception is swallowed and
        // construction goes on without it.
        try {
            setOnDismissListener(this);
        }
        catch(Throwable tr){

        }

        FrameLayout enmContentPlaceHolder = findViewById(R.id.placeholder_enm_content);
        // Inflating with attach set to true adds the subclass layout inside the placeholder frame.
        contentView = getLayoutInflater().inflate(getLayoutResId(), enmContentPlaceHolder, true);

        AppCompatImageButton enmDialogCloseButton = contentView.findViewById(R.id.enmDialogClose);
        // The close button is optional; a layout without enmDialogClose gets no close handler.
        if (enmDialogCloseButton!= null) {
            enmDialogCloseButton.setOnClickListener(new NavClickListener() {
                @Override
                public void onSingleClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Forwards new data to an open child dialog so that both stay in sync; subclasses call super
     * first and then bind their own views.
     */
    public void bindData(RouteNavigationData data) {
        if (childDialog != null) {
            childDialog.bindData(data);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A dialog with no parent reports to the listener; a child stays silent so that closing a
        // settings child does not count as closing the whole dialog.
        if (parentDialog == null && listener != null) {
            listener.onDialogDismissed();
        }

        // Clears the parent's link so the parent can open a new child later.
        if (parentDialog != null) {
            parentDialog.childDialog = null;
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A finished touch that no view consumed closes this dialog and its parent together, so
        // tapping a child's background closes the whole stack.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
            return true;
        }
        return false;
    }
}
