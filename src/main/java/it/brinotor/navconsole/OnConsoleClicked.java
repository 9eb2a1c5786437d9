/*
 * Base for a console screen's click handling: subclasses supply the handlers and canDismiss, and
 * inner listener classes bound to the enclosing instance route taps to them. runCallback marks the
 * console shown and then runs the optional callback. Each subclass of
 * ExclusiveConsoleClickListener checks that flag first, so only the first exclusive tap reaches a
 * handler and later ones are logged and dropped. The dismiss listeners close the dialog only when
 * canDismiss allows it. Nothing in this class clears shown once it is set.
 */
package it.brinotor.navconsole;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import it.brinotor.utils.GRMNLog;

public abstract class OnConsoleClicked {
    /**
     * Optional; runCallback runs it after setting shown and skips it when null.
     */
    public Runnable callback;
    public boolean shown;

    public abstract void onViewClicked(View view);
    public abstract void onDialogClicked(Dialog dialog);
    public abstract void onNeutralClicked();
    public abstract void onHideClicked();
    public abstract void onDismissClicked();
    public abstract void onPrimaryClicked();
    public abstract boolean canDismiss();

    /**
     * shown is set before the callback runs, so a click on an exclusive listener that the callback
     * triggers is already skipped.
     */
    public static void runCallback(OnConsoleClicked listener) {
        listener.shown = true;
        if (listener.callback != null) {
            listener.callback.run();
        }
    }

    /**
     * A null button is ignored; otherwise a tap closes the dialog only when canDismiss returns
     * true.
     */
    public final void bindDismissButton(Button button, Dialog dialog) {
        if (button != null) {
            button.setOnClickListener(new DismissClickListener(dialog));
        }
    }

    /**
     * A null view is ignored, and its taps reach onViewClicked without any shown check.
     */
    public final void bindViewClick(View view) {
        if (view != null) {
            view.setOnClickListener(new ViewClickListener());
        }
    }

    /** The fields of a console page: a tap on each reaches onViewClicked with the field's view. */
    public final void listenTimeClick(View view) {
        bindViewClick(view);
    }

    public final void listenSpeedClick(View view) {
        bindViewClick(view);
    }

    public final void listenDistanceClick(View view) {
        bindViewClick(view);
    }

    public final void listenRunsClick(View view) {
        bindViewClick(view);
    }

    public final void listenElevationClick(View view) {
        bindViewClick(view);
    }

    /**
     * Inner, so it reads the enclosing console's shown flag. Once runCallback has marked this
     * console shown, every exclusive listener of it skips its click.
     */
    public abstract class ExclusiveConsoleClickListener implements View.OnClickListener {
        public abstract void onExclusiveClick(View view);

        @Override
        public final void onClick(View view) {
            if (shown) {
                GRMNLog.Companion.info("OnConsoleClicked", "Skipping click because console is already shown");
            } else {
                onExclusiveClick(view);
            }
        }
    }

    private class ExclusiveDismissClickListener extends ExclusiveConsoleClickListener {
        private final OnConsoleClicked console;

        private ExclusiveDismissClickListener(){
            console = OnConsoleClicked.this;
        }

        /**
         * The callback runs and shown is set before onDismissClicked, so a second tap during the
         * handler is skipped; the primary and hide listeners follow the same order.
         */
        @Override
        public final void onExclusiveClick(View view) {
            runCallback(console);
            console.onDismissClicked();
        }
    }

    private class ExclusivePrimaryClickListener extends ExclusiveConsoleClickListener {
        private final OnConsoleClicked console;

        private ExclusivePrimaryClickListener(){
            console = OnConsoleClicked.this;
        }

        @Override
        public final void onExclusiveClick(View view) {
            runCallback(console);
            console.onPrimaryClicked();
        }
    }

    class ExclusiveHideClickListener extends ExclusiveConsoleClickListener {
        private final OnConsoleClicked console;

        private ExclusiveHideClickListener() {
            console = OnConsoleClicked.this;
        }

        @Override
        public final void onExclusiveClick(View view) {
            runCallback(console);
            console.onHideClicked();
        }
    }

    private class ExclusiveEmptyClickListener extends ExclusiveConsoleClickListener {
        private ExclusiveEmptyClickListener(){}
        @Override
        public final void onExclusiveClick(View view) {
            // This listener is bound to no console
            runCallback(null);
            throw null;
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        private final OnConsoleClicked console;

        private ViewClickListener() {
            console = OnConsoleClicked.this;
        }

        @Override
        public final void onClick(View view) {
            console.onViewClicked(view);
        }
    }

    protected class DismissClickListener implements View.OnClickListener {
        private final OnConsoleClicked console;
        private final Dialog dialog;

        private DismissClickListener(Dialog dialog) {
            console = OnConsoleClicked.this;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            if (console.canDismiss()) {
                dialog.dismiss();
            }
        }
    }

    protected class DialogDismissClickListener implements View.OnClickListener {
        private final OnConsoleClicked console;
        private final Dialog dialog;

        private DialogDismissClickListener(Dialog dialog) {
            console = OnConsoleClicked.this;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            if (console.canDismiss()) {
                dialog.dismiss();
            }
        }
    }

    private class ExclusiveNeutralClickListener implements View.OnClickListener {
        private final OnConsoleClicked console;

        private ExclusiveNeutralClickListener() {
            console = OnConsoleClicked.this;
        }

        /**
         * Not an exclusive listener: shown is never checked here, so every tap runs the callback
         * and onNeutralClicked.
         */
        @Override
        public final void onClick(View view) {
            runCallback(console);
            console.onNeutralClicked();
        }
    }

    protected class DialogHideClickListener implements View.OnClickListener {
        private final OnConsoleClicked console;
        private final Dialog dialog;

        private DialogHideClickListener(Dialog dialog){
            console = OnConsoleClicked.this;
            this.dialog = dialog;
        }

        /**
         * The handler gets the dialog before hide is called; hide keeps the dialog for showing
         * again, unlike the dismiss listeners.
         */
        @Override
        public final void onClick(View view) {
            console.onDialogClicked(dialog);
            dialog.hide();
        }
    }

}
