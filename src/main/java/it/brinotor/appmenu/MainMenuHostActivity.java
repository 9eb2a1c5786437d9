/*
 * Activity that shows a menu full screen as its own screen. createIntent packs the start fragment
 * class and its arguments, and onCreate builds a FullscreenAppMenuController on the
 * mainMenuHostFrame container, opening that class only on a fresh start. Page requests from
 * AppMenuHost callers go through the same controller. Menu results and the update-dialog choices
 * set the activity result and finish. Back presses go to the controller first and only then to the
 * other handlers.
 */
package it.brinotor.appmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.appmenu.api.AppMenuHandlerActivity;
import it.brinotor.appmenu.api.AppMenuHost;
import it.brinotor.common.OrientationUtils;
import it.brinotor.hd.DialogActivity;
import it.brinotor.settings.boat.BoatSettingsFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.updatemaps.view.UpdateMapsDialog;

public class MainMenuHostActivity extends DialogActivity implements AppMenuHost,
                                                                    AppMenuHandlerActivity, UpdateMapsDialog.OnUpdateMapsClickListener {
    public static final int NO_RESULT_CODE = 0;
    private static final String ARG_ARGS = "args";
    private static final String ARG_INIT_CLASS = "init_class";

    public FullscreenAppMenuController fullscreenMenuController;

    /**
     * The class travels as a Serializable extra and is read back with getSerializableExtra in
     * onCreate.
     */
    public static Intent createIntent(Context context, Class startDestClass, Bundle startDestArgs) {
        Intent i = new Intent(context, MainMenuHostActivity.class);
        i.putExtra(ARG_INIT_CLASS, startDestClass);
        i.putExtra(ARG_ARGS, startDestArgs);
        return i;
    }

    @Override
    public final void openMenu(Class menuController, int type, Bundle args) {
        // The type argument is ignored; menuController is opened through startMenu like any other
        // page.
        fullscreenMenuController.startMenu(this, menuController, args);
    }

    @Override
    public final AppMenuController getAppMenuController() {
        return fullscreenMenuController;
    }

    @Override
    public final void openBoatSettings(Bundle args) {
        // Goes through replaceMenu rather than startMenu, unlike the other page requests.
        fullscreenMenuController.replaceMenu(this, BoatSettingsFragment.class, args);
    }

    @Override
    public final void openMenuPage(Bundle args, Class menuClass) {
        fullscreenMenuController.startMenu(this, menuClass, args);
    }

    @Override
    public final void onUpdateConfirmed() {
        // The two result codes let the starter tell a confirmed update from a deferred one.
        setResult(11030);
        finish();
    }

    @Override
    public final void onLaterClicked() {
        Intent intent = new Intent();
        setResult(11031, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application has not been initialized: leave this screen
        if (!BrinotorApplication.initStarted) {
            handleAppNotInitialized();
            return;
        }

        fullscreenMenuController = new FullscreenAppMenuController(this);
        // Menu fragments are placed into this frame of the layout set below.
        fullscreenMenuController.containerId = R.id.mainMenuHostFrame;

        // When isLargeScreen is false this controller becomes the application's menuController;
        // otherwise that global is left unchanged.
        if (!BrinotorApplication.isLargeScreen()) {
            BrinotorApplication.menuController = fullscreenMenuController;
        }

        setContentView(R.layout.main_menu_fullscreen);


        View rootMainMenuHostFrame = findViewById(R.id.mainMenuHostFrame);
        // The menu frame keeps clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootMainMenuHostFrame, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        OrientationUtils.applyOrientation(this);

        // After recreation the fragment manager has already restored the menu pages, so starting
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            Class initClass = (Class) getIntent().getSerializableExtra(ARG_INIT_CLASS);
            Bundle args = getIntent().getBundleExtra(ARG_ARGS);

            fullscreenMenuController.startMenu(this, initClass, args);
        }

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                // Stop here when the activity is finishing or the app menu controller handled the event
                if (isFinishing() || fullscreenMenuController.handleBackPressed(MainMenuHostActivity.this, true)) return;

                // Invoke the other handlers
                setEnabled(false); // Disable us
                MainMenuHostActivity.this.getOnBackPressedDispatcher().onBackPressed(); // Let the dispatcher propagate the event to the other handlers or the activity
                setEnabled(true); // Enable us again
            }
        });
    }
}
