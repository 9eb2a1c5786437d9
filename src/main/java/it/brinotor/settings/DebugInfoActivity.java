/*
 * Debug screen that shows diagnostic data and offers test toggles. onCreate fills everything once:
 * a switch for each feature flag, three radio groups that set the age signals mocks, the
 * downloaded region codes, user account data, and buttons whose actions live in listener classes.
 * A one second poll on the main thread runs a refresh task until onStop clears isPolling. The
 * shared AppState marks this window as current while it is open and is set back to MAP on back
 * press and in onStop.
 */
package it.brinotor.settings;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import it.brinotor.BrinotorApplication;
import it.brinotor.agesignals.AgeSignalsDebugOverride;
import it.brinotor.agesignals.AgeSignalsLastResult;
import it.brinotor.appcommons.Paths;
import it.brinotor.application.AppState;
import it.brinotor.application.MainWindow;
import it.brinotor.feature.Features;
import it.brinotor.hd.DialogActivity;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.posidonia.buttons.ui.PrimaryButton;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.widgets.SegmentController;

import java.io.File;
import java.util.function.Consumer;


import unnamed.ActivityAction;
import unnamed.BasemapInfoClickListener;
import unnamed.CheckedChangeCallback;
import unnamed.CoroutineHelper;
import unnamed.DebugActionClickListener;
import unnamed.DebugInfoClickListener;
import unnamed.DebugResetListener;
import unnamed.DialogCloseClickListener;
import unnamed.SettingsUiRunnable;

public class DebugInfoActivity extends DialogActivity {

    public static final int initialValue = 0;
    public TextView regionCodesView;
    public Handler handler;
    public AppState appState;
    /**
     * Checked by the poll task before each repost; clearing it ends the polling loop.
     */
    public Boolean isPolling = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_info_layout);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        appState = viewModelProvider.get(AppState.class);
        // Marks this screen as the main window; onStop and the back handler set it back to MAP.
        appState.setMainWindow(MainWindow.DEBUGINFO);

        regionCodesView = findViewById(R.id.di_region_codes);

        findViewById(R.id.reset_tpg_updates).setOnClickListener(new DebugActionClickListener(0));

        Button showSCL = findViewById(R.id.showSCL);
        showSCL.setOnClickListener(new DebugInfoClickListener(this, 1));

        Button invalidateJwt = findViewById(R.id.invalidate_jwt);
        invalidateJwt.setOnClickListener(new DebugActionClickListener(1));


        ViewGroup featureFlagsContainer = findViewById(R.id.feature_flags_container);

        // Adds one switch per Features.Feature constant, in declaration order. Each switch starts
        // from the flag's current value, is followed by a separator line, and sends toggles to
        // CheckedChangeCallback for its feature.
        for (Features.Feature feature : Features.Feature.values()) {
            SwitchCompat flagSwitch = new SwitchCompat(this);
            flagSwitch.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            flagSwitch.setText(feature.getKey());
            flagSwitch.setTextColor(getColor(R.color.primary_font_color));
            flagSwitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            flagSwitch.setGravity(Gravity.CENTER);
            flagSwitch.setChecked(Features.Companion.isEnabled(feature));
            flagSwitch.setOnCheckedChangeListener(new CheckedChangeCallback(feature, 1));
            featureFlagsContainer.addView(flagSwitch);

            LinearLayout separator = new LinearLayout(this);
            // LayoutParams sizes are in pixels, so the separator is 4 px tall whatever the screen
            // density.
            int height = 4;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            int color = getColor(R.color.common_primary_background);
            separator.setBackgroundColor(color);
            separator.setLayoutParams(layoutParams);
            featureFlagsContainer.addView(separator);
        }

        // --- Age Signals mock controls ---
        bindRadioGroup(
                R.id.ageSignalsMockRadioGroup,
                AgeSignalsDebugOverride.getMockAgeState(),
                AgeSignalsDebugOverride.MockAgeState.values(),
                new int[]{
                    R.id.ageSignalsMockReal,
                    R.id.ageSignalsMockAdult,
                    R.id.ageSignalsMockTeenager,
                    R.id.ageSignalsMockChild
                },
                result -> { AgeSignalsDebugOverride.setMockAgeState((AgeSignalsDebugOverride.MockAgeState) result); setAgeSignalsMockEnabled(result != AgeSignalsDebugOverride.MockAgeState.REAL); }
        );
        // These two groups only matter when the age state is mocked, which is why the age group's
        // callback also enables or disables them.
        bindRadioGroup(
                R.id.ageSignalsMockSignificantChangeRadioGroup,
                AgeSignalsDebugOverride.getMockSignificantChangeState(),
                AgeSignalsDebugOverride.MockSignificantChangeState.values(),
                new int[]{
                    R.id.ageSignalsMockSignificantChangeApproved,
                    R.id.ageSignalsMockSignificantChangePending,
                    R.id.ageSignalsMockSignificantChangeDeclined
                },
                result -> AgeSignalsDebugOverride.setMockSignificantChangeState((AgeSignalsDebugOverride.MockSignificantChangeState) result)
        );
        bindRadioGroup(
                R.id.ageSignalsMockProblemRadioGroup,
                AgeSignalsDebugOverride.getMockProblem(),
                AgeSignalsDebugOverride.MockProblem.values(),
                new int[]{
                    R.id.ageSignalsMockProblemNone,
                    R.id.ageSignalsMockProblemNotShared,
                    R.id.ageSignalsMockProblemVerification,
                    R.id.ageSignalsMockProblemNetwork
                },
                result -> AgeSignalsDebugOverride.setMockProblem((AgeSignalsDebugOverride.MockProblem) result)
        );

        // Sets the initial enabled state, because bindRadioGroup sets its listener after checking
        // the current button, so no callback runs at startup.
        setAgeSignalsMockEnabled(
                AgeSignalsDebugOverride.getMockAgeState() != AgeSignalsDebugOverride.MockAgeState.REAL
        );

        String ageSignalsLastResult = AgeSignalsLastResult.get();
        TextView ageSignalsLastResultText = findViewById(R.id.ageSignalsLastResult);
        // Falls back to a fixed note when no real age check result is stored.
        ageSignalsLastResultText.setText(ageSignalsLastResult != null
                ? ageSignalsLastResult
                : "No real age check completed yet (mock active or not run)");

        String[] codes = BrinotorApplication.getBasemapsDownloader().getDownloadedRegionCodes();
        String regionCodesText = "";
        // For codes X and Y the text is "\n\tX\n\tY", one indented code per line; an empty array
        // shows a space followed by the localized no codes message.
        if (codes.length == 0) {
            regionCodesText = " " + getString(R.string.di_no_region_codes);
        } else {
            for (String code : codes) {
                regionCodesText += "\n\t" + code;
            }
        }
        regionCodesView.setText(regionCodesText);

        setupDialogLayout();

        ComposeView titleBar = findViewById(R.id.titleBar);
        // Skipped when the layout has no title bar; otherwise the bar gets the debug info title
        // and a close icon handled by ActivityAction.
        if (titleBar != null) {
            TopBarKt.setTopBarContent(titleBar, getString(R.string.debug_info), null,
                    NavigationIconType.CLOSE,
                    new ActivityAction(this, 26));
        }

        TextView tvUserInfos = findViewById(R.id.user_infos);
        tvUserInfos.setText("eMail: " + SSOAuthController.getMail() + "\n" +
                "GUID: " + SSOAuthController.getGUID() + "\n" +
                "User ID: " + SSOAuthController.getUserID() + "\n" +
                "Commit: " + "");

        PrimaryButton btnCopyGuid = findViewById(R.id.copy_user_guid);
        btnCopyGuid.setOnClickListener(new DebugInfoClickListener(this, 2));

        PrimaryButton btnCopyId = findViewById(R.id.copy_user_id);
        btnCopyId.setOnClickListener(new DebugInfoClickListener(this, 3));

        // Both basemap buttons get the same two files: the show button gets the embedded version
        // file first, and the download button gets them in swapped order.
        File fileBasemapUpdateInfo = new File(Paths.ugcXmlPath + "BasemapDownload/basemaps.cache");
        File fileEmbeddedMapInfo = new File(Paths.embeddedBasemapsPath + "version.txt");
        findViewById(R.id.show_basemaps_infos).setOnClickListener(
                new BasemapInfoClickListener(this, fileEmbeddedMapInfo, fileBasemapUpdateInfo, 0));

        findViewById(R.id.force_basemaps_download).setOnClickListener(
                new BasemapInfoClickListener(this, fileBasemapUpdateInfo, fileEmbeddedMapInfo, 1));

        // Created without a looper argument, so it uses the looper of the thread running onCreate,
        // which is the main thread.
        handler = new Handler();
        // Reposts itself every 1000 ms as long as isPolling is true, so the single post below
        // keeps the loop running until onStop. The refresh work itself is handed to
        // SettingsUiRunnable on the UI thread.
        Runnable pollRunnable = new Runnable() {
            @Override
            public void run() {
                if (isPolling) {
                    runOnUiThread(new SettingsUiRunnable(DebugInfoActivity.this, 3));
                    handler.postDelayed(this, 1000);
                }
            }
        };

        isPolling = true;
        handler.post(pollRunnable);

        TextView tvAppState = findViewById(R.id.appstatetxtv);
        tvAppState.setText(appState.toString());

        findViewById(R.id.posidonia_lib_viewers).setOnClickListener(new DebugInfoClickListener(this, 0));

        // Back press sets the main window to MAP before finishing, the same reset that onStop
        // does.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        appState.setMainWindow(MainWindow.MAP);
                        finish();
                    }
                }
        );

        ViewGroup content = findViewById(android.R.id.content);
        if (content != null) {
            ViewCompat.setOnApplyWindowInsetsListener(content, new CoroutineHelper(5));
        }
    }

    /**
     * Ties a SegmentController of radio buttons to an enum. radioIds[i] must be the button for
     * values[i], and values must follow the enum's ordinal order, since the initial button is
     * found through current.ordinal(). For an ordinal of 2, radioIds[2] is checked, and when the
     * user later checks radioIds[2], values[2] is passed to callback. The listener is set after
     * the initial check, so that check reports nothing, and an id not found in radioIds calls
     * nothing.
     */
    public final void bindRadioGroup(int groupId, Enum current, Enum[] values, int[] radioIds, Consumer callback) {
        SegmentController group = findViewById(groupId);
        group.check(radioIds[current.ordinal()]);
        group.setOnCheckedChangeListener((g, checkedId) -> {
            for (int i = 0; i < radioIds.length; i++) {
                if (radioIds[i] == checkedId) {
                    callback.accept(values[i]);
                    break;
                }
            }
        });
    }

    // enables or disables the dependent age signals mock groups, and fades them to 40% when disabled
    public final void setAgeSignalsMockEnabled(boolean enabled) {
        // Only the two dependent groups are touched; the age group stays enabled, so the user can
        // always switch back to REAL.
        for (int id : new int[]{ R.id.ageSignalsMockSignificantChangeRadioGroup,
                                  R.id.ageSignalsMockProblemRadioGroup }) {
            SegmentController group = findViewById(id);
            group.setEnabled(enabled);
            group.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }

    @Override
    public final void onStop() {
        appState.setMainWindow(MainWindow.MAP);
        // Stops the poll: a tick that is already queued sees isPolling as false and returns before
        // it would use handler.
        isPolling = false;
        handler = null;
        super.onStop();
    }

    /**
     * Only asks for confirmation; the reset runs in DebugResetListener when OK is pressed, and No
     * has no listener.
     */
    public void resetClick(View v) {
        NavAlertDialog.Builder dialogBuilder = new NavAlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.di_reset_alert_message));
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DebugResetListener(this, 0));
        dialogBuilder.setNegativeButton(getString(R.string.no), null);
        dialogBuilder.show();
    }

    /**
     * Same confirmation pattern as resetClick, with DialogCloseClickListener acting on OK.
     */
    public void resetWhatsNew(View v) {
        NavAlertDialog.Builder dialogBuilder = new NavAlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.reset_whats_new_msg));
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogCloseClickListener(0));
        dialogBuilder.setNegativeButton(getString(R.string.no), null);
        dialogBuilder.show();
    }
}
