/*
 * An activity built in code: a Compose top bar over a LinearLayout into which the chosen form
 * layout is inflated. The bar's send icon runs send, which builds JSON from the extras and from
 * every EditText found recursively in the form, then returns it with the extras to the caller. The
 * back icon finishes without setting a result. onCreate must have set args and form before send
 * can run.
 */
package it.brinotor.quickInfo.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;

import it.brinotor.BrinotorApplication;
import it.brinotor.posidonia.compose.bar.ActionIconType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.utils.GRMNLog;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Last step of a user contribution: the form of the chosen object type (extra "layoutId") for the
 * object picked on the second level ("layoutCategory") at "CoordX"/"CoordY". Send returns 4128
 * (the contribution is done) with the object, its position and the texts typed in the form as
 * JSON under "data".
 */
public class UgcFinalLayout2 extends UgcButtonContainer {

    private static final String TAG = "UgcFinalLayout2";

    public Bundle args;
    public ViewGroup form;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If app start-up has not begun, handleAppNotInitialized takes over and no view is built,
        // so args and form stay null.
        if (!BrinotorApplication.initStarted) {
            handleAppNotInitialized();
            return;
        }
        // Missing extras become an empty Bundle, so the getInt calls below read 0 instead of
        // failing.
        args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ComposeView titleBar = new ComposeView(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        form = new LinearLayout(this);
        // A zero layoutId leaves the form empty, and send then returns only the category and
        // position.
        if (args.getInt("layoutId") != 0) {
            getLayoutInflater().inflate(args.getInt("layoutId"), form, true);
        }
        root.addView(form, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setupDialogLayout();
        TopBarKt.setupTopBar(titleBar, args.getString("catString", ""),
                new Pair[]{TopBarKt.actionIcon(ActionIconType.SEND, (Function0<Unit>) () -> {
                    send();
                    return Unit.INSTANCE;
                })},
                NavigationIconType.BACK,
                (Function0<Unit>) () -> {
                    finish();
                    return Unit.INSTANCE;
                });
    }

    /** Hands the contribution back with result 4128 and closes the form. */
    public final void send() {
        final JSONObject data = new JSONObject();
        try {
            data.put("category", args.getInt("layoutCategory"));
            data.put("x", args.getInt("CoordX"));
            data.put("y", args.getInt("CoordY"));
            collectTexts(form, data);
        } catch (JSONException e) {
            // On a JSON error, no result is set and the form stays open.
            GRMNLog.Companion.e(TAG, e, "Can't build the contribution");
            return;
        }
        BrinotorApplication.getEventLogger().logEvent("ugc_action_send");
        // Copying args hands every incoming extra back, so the caller gets its own keys plus
        // "data".
        final Bundle result = new Bundle(args);
        result.putString("data", data.toString());
        setResult(4128, new Intent().putExtras(result));
        finish();
    }

    /* The text of every field of the form, under the field's id name */
    private void collectTexts(ViewGroup container, JSONObject out) throws JSONException {
        // The walk is depth-first: nested groups are searched before later siblings.
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                collectTexts((ViewGroup) child, out);
            } else if (child instanceof EditText && child.getId() != View.NO_ID) {
                out.put(getResources().getResourceEntryName(child.getId()), ((EditText) child).getText().toString());
            }
        }
    }
}
