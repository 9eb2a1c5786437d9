/*
 * Menu controller for the full-screen menu activity. It takes AppState from that activity's
 * ViewModel store, and a menu result ends the activity, handing the result code and data back to
 * whoever started it.
 */
package it.brinotor.appmenu;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import it.brinotor.application.AppState;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.Animator;


public class FullscreenAppMenuController extends AppMenuController {
    public final MainMenuHostActivity activity;

    public FullscreenAppMenuController(MainMenuHostActivity activity) {
        this.activity = activity;
        hostAppState = new ViewModelProvider(activity).get(AppState.class);
    }

    @Override
    public final boolean deliverMainMenuResult(int resultCode, Intent data, boolean keepControllerOpen) {
        Activity activity = this.activity;
        // The host is finished for every result, so false is returned whatever keepControllerOpen
        // says.
        activity.setResult(resultCode, data);
        activity.finish();

        if (data != null && data.getBooleanExtra("CLOSE_MENU", false)) {
            Animator.Companion.applyTransition(activity, R.anim.activity_enter, R.anim.slide_down_in);
        }

        return false;
    }
}
