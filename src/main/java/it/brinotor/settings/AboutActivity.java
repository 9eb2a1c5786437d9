/*
 * Fills the about screen with version and server details: app version, the host of the configured
 * base URL, the geocore and middleware versions, and the basemap version read from an asset file.
 * It also wires a mail link and a privacy policy link. Five taps on the app name open a database
 * backup and restore dialog in any build. Debug builds add extra entries: a tap on the version
 * label opens a dialog for tile size and display density, stored in shared preferences. They also
 * show a pane of test buttons for logcat and ad debug info, and a long press on the user name to
 * log in again.
 */
package it.brinotor.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Paths;
import it.brinotor.DeviceIdLoader;
import it.brinotor.DisclosureActivity;
import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;
import it.brinotor.account.AccountConstants;
import it.brinotor.account.AccountRequests;
import it.brinotor.ads.AdRequestBuilder;
import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.resources.R;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.FileUtils;
import it.brinotor.widgets.TitleBarHandler;
import it.brinotor.wifish.WiFishController;

import java.io.File;
import java.net.URI;

import uv.middleware.UVMiddleware;

public class AboutActivity extends TranslucentActivity {

    protected final static String TAG = AboutActivity.class.getSimpleName();
    private LinearLayout mBasemapLayout;
    private String mAppName;
    private String mAppVersion;
    private Intent emailIntent;
    private static String[] NAV_EMAIL = new String[]{"help@vendor.example"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutpage);
        String aboutWifish = WiFishController.getAboutString();
        // An absent about string becomes empty so the label is always set from a non-null value.
        if (aboutWifish == null) aboutWifish = "";

        TitleBarHandler handler = TitleBarHandler.createHandler(this);
        // The title bar handler can be null; the title and back button are set only when it
        // exists, and the handler is closed once they are set.
        if (handler != null) {
            handler.setTitle(com.brinotor.wifish.R.string.about);
            handler.setBackButton(R.string.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            handler.closeHandler();
        }

        mAppName = "Boating HD";
        mAppVersion = Constants.getAppVersion(getApplicationContext());
        // Debug builds append the middleware commit to the version text shown below.
        if (Constants.isDebug())
            mAppVersion += " " + UVMiddleware.GetMiddlewareCommitVersion();

        TextView tv = findViewById(R.id.postaBrinotor);
        tv.setOnClickListener(new NavClickListener() {

            @Override
            public void onSingleClick(View v) {
                Utils.startMailActivity(AboutActivity.this);
            }
        });
        TextView appNameView = findViewById(R.id.appName);
        appNameView.setText(mAppName);
        // Tapping the app name five times opens the database backup/restore dialog
        appNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The counter is static, so taps made on an earlier instance of this screen in the
                // same process still count; it is reset only after the dialog opens.
                debugCounter++;
                if (debugCounter >= 5) {
                    backUpRestore();
                    debugCounter = 0;
                }
            }
        });
        TextView v = findViewById(R.id.versionLabel);
        v.setText(getString(R.string.ver) + " ");

        if (Constants.isDebug()) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showAdvancedConfigurationDialog(AboutActivity.this);
                }
            });
        }

        TextView numV = findViewById(R.id.appVersion);
        numV.setText(mAppVersion);

        TextView t = findViewById(R.id.serverName);
        // Only the host part of the base URL is shown, after a leading space.
        t.setText(" " + URI.create(BrinotorConfig.getBaseUrl()).getHost());

        TextView geo = findViewById(R.id.geocoreVersion);
        geo.setText(" " + NavManager.getGeoCoreVersion() + "-" + UVMiddleware.GetMiddlewareVersion());

        TextView wfAbout = findViewById(R.id.wifishAboutText);
        if (wfAbout != null) {
            wfAbout.setText(aboutWifish);
        }
        // The user row appears only when the account token is valid, in a debug build, and when a
        // login name is available.
        if (AccountConstants.isTokenValid() && Constants.isDebug()) {

            final TextView userName = findViewById(R.id.userNameId);
            LinearLayout userLayout = findViewById(R.id.usernameLayout);
            if ((userLayout != null) && (userName != null) && (UVMiddleware.GetLoginName() != null)) {
                userLayout.setVisibility(View.VISIBLE);
                userName.setText(UVMiddleware.GetLoginName());
                userName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Re-login is offered only while online; otherwise a toast reports the
                        // connection as unavailable, and the long press is consumed either way.
                        if (Constants.connectionState == ConnectionState.ACTIVE_ONLINE) {
                            // The login dialog is hosted by the application's current activity,
                            // and nothing happens if there is none.
                            Activity tmpContext = BrinotorApplication.getApplication().getActivity();
                            if (tmpContext != null) {
                                // The stored user data file under the tiles path is deleted before
                                // the login dialog opens; any error while deleting is ignored.
                                File userData = new File(Paths.tilesPath + "/auth/user_data");
                                if (userData.exists()) {
                                    try {
                                        userData.delete();

                                    } catch (Throwable t) {
                                    }
                                }
                                AccountRequests accountRequest = new AccountRequests(tmpContext, TAG);
                                accountRequest.setResultListener(new AccountRequests.LoginResultListenerInterface() {
                                    @Override
                                    public void getLoginResult(AccountRequests.LoginResultListenerInterface.LoginResult status) {
                                        if (status == AccountRequests.LoginResultListenerInterface.LoginResult.SUCCESS) {
                                            // The result callback posts the label update to the UI
                                            // thread, because views must only be changed there.
                                            AboutActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    userName.setText(UVMiddleware.GetLoginName());
                                                }
                                            });
                                        }
                                    }
                                });
                                accountRequest.showLoginDialog(AccountRequests.SeductiveLoginOrder.Default, false, false);
                            }
                        } else {
                            Toast.makeText(AboutActivity.this, getString(R.string.alert_connection_unavailable), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                });
            }
        }
        mBasemapLayout = findViewById(R.id.basemapLayout);
        String basemapsVersionFile = FileUtils.readAssetAsString("basemap/basemaps.properties", getApplicationContext());
        // The asset is expected as key=value; for example, text of the form name=1.2 shows " 1.2".
        // With no '=' the label keeps its layout text.
        String[] bmpVer = basemapsVersionFile.split("=");
        TextView basemapV = findViewById(R.id.basemapVersion);
        if (bmpVer.length > 1) {
            basemapV.setText(" " + bmpVer[1]);
        }
        TextView privacyPolicy = findViewById(R.id.privace_policy);
        String privacyPolicyText = getString(R.string.privacy_policy_title);
        SpannableString content = new SpannableString(privacyPolicyText);
        // The underline spans the whole title so the text reads as a link.
        content.setSpan(new UnderlineSpan(), 0, privacyPolicyText.length(), 0);
        privacyPolicy.setText(content);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, DisclosureActivity.class));
            }
        });

        // The test pane is optional in the layout; when present it is visible only in debug builds
        // and removed from layout otherwise.
        View testButtons = findViewById(R.id.testButtons);
        if (testButtons != null) {
            if (Constants.isDebug()) {
                testButtons.setVisibility(View.VISIBLE);
                Button btnGetLogcat = testButtons.findViewById(R.id.btnAboutGetLogcat);
                btnGetLogcat.setOnClickListener(new NavClickListener() {

                    @Override
                    public void onSingleClick(View v) {
                        try {
                            LogcatCollector hack = new LogcatCollector();
                            hack.justDoIt();

                        } catch (Exception exc) {
                            // Logcat collection failures are only logged, so the button never
                            // crashes the screen.
                            Log.d(LogcatCollector.TAG, "Failed getting logcat: " + exc.toString(), exc);
                        }
                    }
                });

                Button adDebug = testButtons.findViewById(R.id.btnAdDebugInfo);
                if (null != adDebug) {
                    adDebug.setOnClickListener(new NavClickListener() {

                        @Override
                        public void onSingleClick(View v) {
                            final Activity currentActivity = AboutActivity.this;
                            String identifier;
                            // Prefers the advertising id and falls back to the Android id when it
                            // is empty; the chosen identifier is the dialog title and the ad debug
                            // request is its message.
                            if (!BrinotorApplication.getAdvertisementId().isEmpty()) {
                                identifier = "adid=" + BrinotorApplication.getAdvertisementId();
                            } else {
                                identifier = "deviceId=" + DeviceIdLoader.getAndroidId(AboutActivity.this);
                            }
                            AlertDialog ad = Utils.buildErrorForMessage(currentActivity, identifier, AdRequestBuilder.getDebugRequest());
                            ad.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Confirming the ad debug dialog also finishes this screen.
                                    currentActivity.finish();
                                }
                            });
                            ad.setCancelable(true);
                            // Showing a dialog on a finishing activity is skipped.
                            if (!currentActivity.isFinishing()) {
                                ad.show();
                            }
                        }
                    });
                }
            } else {
                testButtons.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Taps on the app name since the backup dialog last opened.
     */
    private static int debugCounter = 0;

    /**
     * The dialog cannot be cancelled, so the user must pick Backup (positive button) or Restore
     * (negative button); each shows a toast with the result of the copy or restore.
     */
    private void backUpRestore() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose database operation")
                .setCancelable(false)
                .setPositiveButton("Backup", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Utils.copyDBFileOnSD(AboutActivity.this)) {
                            Toast.makeText(AboutActivity.this, "File has been copied in DB_BRINOTOR folder", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AboutActivity.this, "Error copying db", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Restore", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Utils.restoreDBFile(AboutActivity.this)) {
                            Toast.makeText(AboutActivity.this, "File has been restored successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AboutActivity.this, "Error restoring file", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * The title shows the stored tile size, the stored density and the device density, and the
     * current values set up the controls. Apply writes both preferences, and the toast asks for a
     * restart for them to take effect.
     */
    private AlertDialog showAdvancedConfigurationDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final int tileSize = NavSharedPreferencesHelper.getInt("uv_tile_size", 256);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Defaults are a 256 tile size and the device's own density when nothing has been stored.
        final float density = NavSharedPreferencesHelper.getFloat("uv_density", dm.density);
        String title = "Advanced Settings (s:" + tileSize + ")(d:" + density + ")(dm:" + dm.density + ")";
        builder.setTitle(title);

        LayoutInflater inflater = activity.getLayoutInflater();
        View input = inflater.inflate(R.layout.device_settings_input_view, null);
        final CheckBox tablet_mode = input.findViewById(R.id.tablet_mode);
        // Tablet mode is checked for any stored tile size other than 256.
        tablet_mode.setChecked(!(tileSize == 256));
        final SeekBar seekbar = input.findViewById(R.id.seekBar1);
        // The middle position stands for the device density; when the stored density differs, the
        // bar keeps its layout position.
        if (density == dm.density) {
            seekbar.setProgress(45);
        }
        // The seek bar snaps to three positions: 0, 45 and 90
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Values of 65 and above snap to 90, values from 25 to 64 snap to 45, and lower
                // values snap to 0; for example, 30 becomes 45. Snapping calls this listener again
                // with 0, 45 or 90, each of which maps to itself, so it settles after one extra
                // call.
                seekBar.setProgress((progress >= 65) ? 90 : (progress <= 65 && progress >= 25) ? 45 : 0);

            }
        });
        builder.setCancelable(false);
        builder.setView(input);
        // Apply sits on the negative button and Not now on the positive one.
        builder.setNegativeButton(activity.getString(R.string.apply), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tablet mode stores 512 as the tile size, and 256 otherwise.
                if (tablet_mode.isChecked()) NavSharedPreferencesHelper.putInt("uv_tile_size", 512);
                else NavSharedPreferencesHelper.putInt("uv_tile_size", 256);
                int progress = seekbar.getProgress();
                // Position 0 doubles the device density, 45 keeps it and 90 halves it; with a
                // device density of 2.0 these store 4.0, 2.0 and 1.0. Any other progress leaves
                // the stored density unchanged.
                switch (progress) {
                    case 0:
                        NavSharedPreferencesHelper.putFloat("uv_density", dm.density * 2);
                        break;
                    case 45:
                        NavSharedPreferencesHelper.putFloat("uv_density", dm.density);
                        break;
                    case 90:
                        NavSharedPreferencesHelper.putFloat("uv_density", dm.density / 2);
                }
                Toast.makeText(AboutActivity.this, "Please restart the app", Toast.LENGTH_LONG).show();
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(activity.getString(R.string.not_now), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        // The dialog is returned even when it is not shown because the activity is finishing.
        if (!activity.isFinishing()) alert.show();
        return alert;
    }
}
