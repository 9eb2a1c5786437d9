/*
 * Builds and runs the settings screen as a list whose rows are views inflated once in onCreate,
 * kept in display order in a Vector and handed to SettingsAdapter, each tagged with a
 * CellPosition. Check boxes report to the one shared onCheckedChanged, arrow rows to
 * onListItemClick, and layout buttons to the public on...Click handlers. Toggles persist through
 * NavSharedPreferencesHelper, but the UDS and sonar notification toggles first require a
 * registered account and otherwise open an account dialog whose result comes back through a
 * main-thread Handler. Twitter login makes its network calls on worker threads and posts results
 * to mHandler, Facebook login depends on onActivityResult feeding its CallbackManager, and finish
 * saves SettingsData before closing.
 */
package it.brinotor.settings;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.talbenor.twitter.TwitterDialog;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountConstants;
import it.brinotor.account.AccountRequests;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentContentManager;
import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.navinapp.NavInAppUtility;
import it.brinotor.newsstand.store.NewsStandLanguageDialog;
import it.brinotor.resources.R;
import it.brinotor.settings.boat.BoatSettingsActivity;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.uds.UdsManager;
import it.brinotor.ui.dialogs.EnjoyDialogFragment;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.v3inappbilling.BillingManager;
import it.brinotor.widgets.EnjoyNavPlusPopup;
import it.brinotor.widgets.SegmentController;
import it.brinotor.widgets.TitleBarHandler;

import java.util.Vector;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import uv.middleware.UVMiddleware;

/**
 * Implements both checked-change interfaces so this one instance listens to every check box;
 * TwitterDialog reports through onAccessTokenReceived and onCancel, and the preference listener is
 * attached only between onStart and onStop.
 */
public class SettingsActivity extends TranslucentListActivity implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, TwitterDialog.TwitterDialogListener, SharedPreferences.OnSharedPreferenceChangeListener{


    /**
     * Used as the log tag and also passed to AccountRequests as its tag.
     */
    private final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Public preference keys read and written through NavSharedPreferencesHelper; renaming a
     * string leaves values already stored under the old key unread.
     */
    public static final String BRINOTOR_SETTINGS = "BRINOTOR_SETTINGS_";
    public static final String BRINOTOR_WEATHER = "BRINOTOR_WEATHER_";
    public static final String CHART_TYPE = "CHART";
    public static final String SCREEN_OFF = "SCREEN_OFF";
    public static final String SINGLE_APP_ON = "singleApp";
    public static final String UGC_ON = "UGC_ON";
    public static final String USE_MY_INFO_LACTION = "USE_MY_INFO_LACTION";
    public static final String USE_MY_INFO_LACTION_DATE = "USE_MY_INFO_LACTION_DATE";
    public static final String ANONYMOUS_TRACK_SYNC = "ANONYMOUS_TRACK_SYNC";
    public static final String ANONYMOUS_TRACK_SYNC_DATE = "ANONYMOUS_TRACK_SYNC_DATE";
    public static final String SONAR_LOGS_NOTIFICATION = "SONAR_LOGS_NOTIFICATION";
    public static final String SONAR_LOGS_NOTIFICATION_DATE = "SONAR_LOGS_NOTIFICATION_DATE";

    public static final String SELVIREX_OPTIN_VALUE_KEY = "SELVIREX_OPTIN_VALUE_KEY";
    public static final String SELVIREX_OPTIN_DATE_KEY = "SELVIREX_OPTIN_DATE_KEY";
    /**
     * A missing value counts as true, so resetUGCIfNeeded forces UGC_ON on once and then clears
     * this flag for good.
     */
    public static final String UGC_RESET_NEEDED = "UGC_RESET_NEEDED";
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches only on 1010 and
     * 1020, so results for these codes are handled only by the generic 11010 check.
     */
    private static final int ABOUTSACTIVITY = 30;
    private static final int PRIVACYACTIVITY = 40;
    private static final int UNITS_SETTING_REQUEST_CODE = 1983;
    private static final int BOAT_SETTING_REQUEST_CODE = 1984;

    /**
     * Row ids matched in onListItemClick; RANKING, ABOUT and PRIVACY are set with setId on copies
     * of the same arrow-cell layout, which is what lets one click handler tell those rows apart.
     */
    private static final int UNITS = R.id.unit_settingsL;
    private static final int BOATS = R.id.boat_settingsL;
    private static final int NEWSSTAND = R.id.newsstandLL;
    private static final int RANKING = R.id.rankingLinearLayout;
    private static final int PRIVACY = R.id.privacyLL;
    private static final int ABOUT = R.id.aboutLL;
    /**
     * TWITTER_LOGIN_KEY is the only flag isTwitterAlreadyLoggedIn reads; the token and secret keys
     * are written with it in setTwitterSettings and removed with it in removeTwitterSettings.
     */
    public static final String FACEBOOK_ACCESS_TOKEN = "FACEBOOK_ACCESS_TOKEN";
    public static final String TWITTER_ACCESS_TOKEN = "TWITTER_ACCESS_TOKEN";
    public static final String TWITTER_ACCESS_SECRET = "TWITTER_ACCESS_SECRET";
    public static final String TWITTER_LOGIN_KEY = "isTwitterLogedIn";

    /**
     * Rows in display order; the adapter receives this Vector, so the order of cells.add calls in
     * onCreate is the order on screen.
     */
    private Vector<ViewGroup> cells;
    private SettingsData set;
    private SettingsAdapter adapter;
    private LinearLayout settingsHeader;
    private RelativeLayout mFacebookCell;
    private LinearLayout mTwitterCell;

    private ViewGroup mRankingCell;
    private ViewGroup boatSettings;
    private ViewGroup unitSettings;
    private ViewGroup mAboutCell;
    private ViewGroup mPrivacyCell;
    private ViewGroup anonymousTrackCell;
    private ViewGroup restorePurchaseCell;
    private ViewGroup sonarLogsNotificationCell;

    private SegmentController mOverlayController;
    private LinearLayout mOverlayCell;

    private CheckBox mUgcCheckBox;
    private CheckBox mUdsCheckBox;
    private CheckBox mAnonimousTrackCheckBox;
    private ViewGroup screenSaverCell;
    private CheckBox mScreenSaverCheckBox;
    private CheckBox sonarLogsNotificationBox;

    private TextView mUgcText;
    private TextView sonarLogsNotificationTextView;

    private int fuelConsumptionValueDecimal;
    private int cruisingSpeedValueDecimal;

    /**
     * Created in onCreate on the main thread, so the runnables that the Twitter worker threads
     * post here run their view updates on the main thread.
     */
    private Handler mHandler;

    /**
     * OAuth consumer credentials set on each new ConfigurationBuilder; the callback URL is sent
     * with the request-token call.
     */
    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    private static final String TWITTER_CALLBACK_URL = "navApp://localhost";

    private AccountRequests mAccountRequests;

    /**
     * Set only when onCreate bails out to relaunch the app; onResume then skips all view work,
     * because none of the views were built.
     */
    private boolean restarting = false;
    /**
     * Armed before the sonar notification box changes from code or through its listener;
     * onSharedPreferenceChanged copies a SONAR_LOGS_NOTIFICATION change onto the box only while
     * this is true, then disarms it.
     */
    private boolean sonarLogSettingsReaction = false;
    private ProgressBar twitterProgressBar;

    /**
     * Volatile because the main thread assigns them in the click handler while worker threads
     * assign or read them during the OAuth exchange.
     */
    private volatile Twitter twitter;
    private volatile RequestToken requestToken;

    /**
     * Its fixLeaks is called in onDestroy, after super.onDestroy.
     */
    private LeakSafeFacebookLoginButton loginFacebook;
    private ImageButton loginTwitter;

    /**
     * Gets Facebook login results only because onActivityResult forwards results that
     * BillingManager did not consume.
     */
    private CallbackManager facebook_callbackManager;
    /**
     * Shared by the Twitter button and the Facebook overlay; the branch is chosen by the clicked
     * view's id.
     */
    private NavClickListener clickListener = new NavClickListener(){
        @Override
        public void onSingleClick(View v) {
            if(v.getId() == R.id.twitterConnectButton){
                // Offline, nothing else happens; checkConnection has already shown its error
                // alert.
                if(checkConnection()){
                    // Items stay disabled until restoreTwitterButton, onCancel or the token
                    // callback enables them again; the logout branch below enables them straight
                    // away.
                    adapter.setItemsEnabled(false);
                    if(!isTwitterAlreadyLoggedIn()){
                        // The button is swapped for the spinner; the getParent checks here and
                        // later keep addView from being called on a view that already has a
                        // parent, which Android rejects with an exception.
                        mTwitterCell.removeView(loginTwitter);
                        // Add a spinner
                        if(twitterProgressBar.getParent() == null){
                            mTwitterCell.addView(twitterProgressBar);
                        }
                        // A fresh client on each login; it is kept in the twitter field because
                        // onAccessTokenReceived needs the same instance together with
                        // requestToken.
                        ConfigurationBuilder builder = new ConfigurationBuilder();
                        builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
                        builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
                        Configuration configuration = builder.build();
                        TwitterFactory factory = new TwitterFactory(configuration);
                        twitter = factory.getInstance();

                        // The request-token call is network I/O, so it runs off the main thread
                        // and every UI step is posted back through mHandler.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
                                    final String uri = Uri.parse(requestToken.getAuthenticationURL()).toString();
                                    // The dialog loads the authentication URL and reports back
                                    // through this activity as its listener; the isFinishing guard
                                    // avoids showing a dialog on a closing activity.
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            TwitterDialog twd = new TwitterDialog(SettingsActivity.this, uri);
                                            twd.setTwitterDialogListener(SettingsActivity.this);
                                            twd.setCanceledOnTouchOutside(false);
                                            if(!SettingsActivity.this.isFinishing())
                                                twd.show();
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any failure here, network errors included, brings back the
                                    // connect button and re-enables the items.
                                    Log.e(TAG, "Exc when connecting twitter: " +e.toString());
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            restoreTwitterButton();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {

                        // Already logged in: the click acts as logout, clearing the stored token,
                        // secret and flag and showing the connect drawable again.
                        removeTwitterSettings();
                        loginTwitter.setBackgroundResource(R.drawable.twitter_connect_button);
                        twitter = null;
                        adapter.setItemsEnabled(true);
                    }
                }
            }else if(v.getId()==R.id.facebookConnectButtonOverlay){
                if(checkConnection()){
                    // The overlay sits over the real login button so the connection check runs
                    // first; callOnClick then starts the SDK's own login flow.
                    View connectButton = mFacebookCell.findViewById(R.id.facebookConnectButton);
                    connectButton.callOnClick();
                }
            }
        }
    };

    /**
     * Only logs the outcome; nothing is stored here on success.
     */
    private FacebookCallback<com.facebook.login.LoginResult> SettingsFacebookLogin = new FacebookCallback<com.facebook.login.LoginResult>() {
        public void onSuccess(com.facebook.login.LoginResult loginResult) {
            Log.e(TAG, "FACEBOOK >>>> LOGIN OK");
            NavFlurry.logEvent("Settings - Facebook Login done");
        }

        public void onCancel() {
            Log.e(TAG, "FACEBOOK >>>> LOGIN CANCELED");
        }

        public void onError(FacebookException exc) {
            Log.e(TAG, "FACEBOOK >>>> LOGIN ERRROR >> "+exc.toString());
        }
    };

    /**
     * Persists SettingsData; it is called from finish, so every exit that goes through finish
     * writes the settings.
     */
    private void save(){
        Log.i(TAG, "save()");
        set.doSave();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Preference listening spans only the visible period, so onSharedPreferenceChanged never
     * updates the sonar box after onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NavSharedPreferencesHelper.addSharedPreferencessListener(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        NavSharedPreferencesHelper.removeSharedPreferencessListener(this);
    }

    /**
     * mAccountRequests is still null when onCreate took the restart path, hence the null check.
     */
    @Override
    public void onDestroy() {
        if(mAccountRequests != null )
            mAccountRequests.destroy();
        if(invalidTokenReceiver != null)
            unregisterReceivers(invalidTokenReceiver);
        super.onDestroy();
        if(loginFacebook!=null)
            loginFacebook.fixLeaks();
    }

    /**
     * Refreshes state that may have changed while another screen was on top: the Twitter button
     * face, the UGC box, the login button and the UDS box.
     */
    public void onResume()
    {
        super.onResume();
        if(!restarting){
            Log.i(TAG, "onResume()");
            if(isTwitterAlreadyLoggedIn())
                loginTwitter.setBackgroundResource(R.drawable.twitter_logout_button);
            else
                loginTwitter.setBackgroundResource(R.drawable.twitter_connect_button);

            updateUgcViews();
            if(AccountConstants.isTokenValid())
                hideLoginButton();

            // Set uds checkbox according to its state
            boolean udsState = getUdsCheckValue();
            // Set with the listener detached, so reflecting stored state never starts the enable
            // flow or a login dialog.
            setUdsCheckbox(udsState);


        }
    }

    /**
     * The box takes the boolean Utils.getUGCFlag returns for the UGC text view.
     */
    private void updateUgcViews()
    {
        mUgcCheckBox.setChecked( Utils.getUGCFlag(mUgcText) );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If the application has not finished initializing, the launch activity is started with
        // CLEAR_TOP and this screen closes before building any view; restarting tells onResume to
        // skip its work.
        if(!BrinotorApplication.isInitialized())
        {
            Log.e(TAG, "onCreate - application not yet initialized");
            Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage( getApplicationContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationContext().startActivity(i);
            restarting=true;
            finish();
            return;
        }

        Log.i(TAG, "onCreate()");
        mAccountRequests = new AccountRequests(this, TAG);
        // Default result is code 9 with the starting intent; onActivityResult and
        // onOpenMapOptionsClick replace it before finishing.
        setResult(9, getIntent());
        // Registered here and unregistered in onDestroy, so invalid-token broadcasts arrive even
        // while the screen is stopped.
        registerReceivers( invalidTokenReceiver, "invalid_token_error");

        mHandler = new Handler();
        // If the SDK check or inflating the layout throws, the SDK is initialized unconditionally
        // and the layout inflated a second time; a second failure is not caught.
        try{
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(BrinotorApplication.getAppContext());
            }
            setContentView(R.layout.settings_activity);
        } catch (Exception e){
            FacebookSdk.sdkInitialize(BrinotorApplication.getAppContext());
            setContentView(R.layout.settings_activity);
        }
        // createHandler can return null, in which case the screen gets no title and no map button.
        TitleBarHandler handler = TitleBarHandler.createHandler(this);
        if (handler != null) {
            handler.setTitle(com.brinotor.wifish.R.string.settings);
            handler.setLeftButton(R.string.map, new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    finish();
                }
            });
            handler.closeHandler();
        }

        // Rows are appended in display order; space_layout_for_table rows separate the groups and
        // each real row carries a CellPosition tag for SettingsAdapter.
        cells = new Vector<ViewGroup>();

        set = SettingsData.getInstance();
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, like every cell here, because the adapter hands these views
        // to the list itself.
        settingsHeader = (LinearLayout) inflater.inflate(R.layout.settings_header_layout, null);
        settingsHeader.setTag(SettingsAdapter.CellPosition.CUSTOM);

        cells.add(settingsHeader);
        // In S57 mode the header drops its map options button and description.
        if(set.getSelectedMap().isS57Mode()){
            settingsHeader.findViewById(R.id.map_options_button).setVisibility(View.GONE);
            settingsHeader.findViewById(R.id.map_options_description_text).setVisibility(View.GONE);
        }


        ////////////
        //Units
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        unitSettings = (ViewGroup) inflater.inflate(R.layout.unit_settings,null);
        cells.add(unitSettings);
        ViewGroup space1 = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space1);
        ////////////
        //Boats
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        boatSettings = (ViewGroup) inflater.inflate(R.layout.boat_settings,null);
        cells.add(boatSettings);
        ViewGroup space2 = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space2);
        ////////////
        //Ranking
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        LinearLayout ugcSettings = (LinearLayout) inflater.inflate(R.layout.ugc,null);
        mUgcCheckBox = (CheckBox) ugcSettings.findViewById(R.id.ugcCheckBox);
        mUgcText = (TextView) ugcSettings.findViewById(R.id.ugcText);
        updateUgcViews();

        mUgcCheckBox.setOnCheckedChangeListener(this);
        ugcSettings.setTag(SettingsAdapter.CellPosition.TOP);

        mRankingCell = (ViewGroup) inflater.inflate(R.layout.settings_arrow_cell,null);
        mRankingCell.setId(RANKING);
        ((TextView)mRankingCell.findViewById(R.id.textLabel)).setText(R.string.ranking);

        // S57 mode leaves out the UGC row, so the ranking row takes the TOP position of its group
        // instead.
        if(!set.getSelectedMap().isS57Mode()) {
            cells.add(ugcSettings);
        } else {
            mRankingCell.setTag(SettingsAdapter.CellPosition.TOP);
        }
        cells.add(mRankingCell);
        ViewGroup space3 = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space3);


        ////////////
        //Screen saver
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        screenSaverCell = (LinearLayout) inflater.inflate(R.layout.screen_saver,null);
        // The initial state comes from SCREEN_OFF, default false; the listener is attached only
        // after setChecked, so loading does not write the value back.
        mScreenSaverCheckBox = (CheckBox) screenSaverCell.findViewById(R.id.screenSaverCheckBox);
        mScreenSaverCheckBox.setChecked(NavSharedPreferencesHelper.getBoolean(SCREEN_OFF, false));
        mScreenSaverCheckBox.setOnCheckedChangeListener(this);
        screenSaverCell.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(screenSaverCell);
        ViewGroup space4 = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space4);

        ////////////
        //Uds
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        View udsSettings = inflater.inflate(R.layout.uds_settings, null);
        mUdsCheckBox = (CheckBox) udsSettings.findViewById(R.id.udsCheckBox);
        udsSettings.setTag(SettingsAdapter.CellPosition.BOTTOM);
        cells.add((LinearLayout) udsSettings);
        // The listener is attached after the initial setChecked so loading the stored state does
        // not run udsSettingsManager.
        mUdsCheckBox.setChecked(getUdsCheckValue());
        mUdsCheckBox.setOnCheckedChangeListener(this);

        ///////////
        anonymousTrackCell = (LinearLayout) inflater.inflate(R.layout.anonymous_track,null);
        // Sharing shows as on only when ANONYMOUS_TRACK_SYNC and SHARE_SONAR_LOGS are both true,
        // each defaulting to true; for example a stored SHARE_SONAR_LOGS of false shows the box
        // unchecked even if track sync is true.
        boolean enabledTrackSharing = NavSharedPreferencesHelper.getBoolean(SettingsActivity.ANONYMOUS_TRACK_SYNC,true) &&
                NavSharedPreferencesHelper.getBoolean("SHARE_SONAR_LOGS",true);
        mAnonimousTrackCheckBox = (CheckBox) anonymousTrackCell.findViewById(R.id.anonymousTrackCheckBox);
        mAnonimousTrackCheckBox.setChecked(enabledTrackSharing);
        mAnonimousTrackCheckBox.setOnCheckedChangeListener(this);
        anonymousTrackCell.setTag(SettingsAdapter.CellPosition.CUSTOM);

        sonarLogsNotificationCell = (ViewGroup) inflater.inflate(R.layout.sonar_logs_notification_switch, null);
        sonarLogsNotificationCell.setTag(SettingsAdapter.CellPosition.CUSTOM);
        sonarLogsNotificationBox = (CheckBox) sonarLogsNotificationCell.findViewById(R.id.sonar_logs_notification_switch);
        sonarLogsNotificationTextView = (TextView) sonarLogsNotificationCell.findViewById(R.id.sonar_logs_notification_switch_text);
        // Armed before the initial setChecked; the listener is attached afterwards, so this load
        // does not reach sonarLogsNotificationSettingsManager.
        sonarLogSettingsReaction = true;
        sonarLogsNotificationBox.setChecked(NavSharedPreferencesHelper.getBoolean(SettingsActivity.SONAR_LOGS_NOTIFICATION, false));
        sonarLogsNotificationBox.setOnCheckedChangeListener(this);

        // Runs after the sonar listener is attached, so any change it makes to the sonar box
        // passes through onCheckedChanged; it also rewrites ANONYMOUS_TRACK_SYNC and reconfigures
        // the middleware with the loaded value.
        updateAnonymousTrackSharing(enabledTrackSharing);//Set ui
        ///////////
        // Facebook
        ///////////
        mFacebookCell = (RelativeLayout) inflater.inflate(R.layout.facebook, null);

        // Requests only public_profile; the callback is registered on a new CallbackManager that
        // onActivityResult feeds.
        loginFacebook = (LeakSafeFacebookLoginButton) mFacebookCell.findViewById(R.id.facebookConnectButton);
        loginFacebook.setReadPermissions("public_profile");
        facebook_callbackManager = CallbackManager.Factory.create();
        loginFacebook.registerCallback(facebook_callbackManager, SettingsFacebookLogin);
        mFacebookCell.setTag(SettingsAdapter.CellPosition.TOP);

        // Clicks land on the overlay, not the button, so clickListener can check connectivity
        // before forwarding.
        View buttonOverlay = mFacebookCell.findViewById(R.id.facebookConnectButtonOverlay);
        buttonOverlay.setOnClickListener(clickListener);
        cells.add(mFacebookCell);
        ViewGroup space5 = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space5);
        /*
        //Twitter
         */
        mTwitterCell = (LinearLayout) inflater.inflate(R.layout.twittersettings, null);
        // Created once and moved into and out of mTwitterCell in place of loginTwitter while a
        // login is pending.
        twitterProgressBar = new ProgressBar(this);
        mTwitterCell.setTag(SettingsAdapter.CellPosition.BOTTOM);
        loginTwitter = (ImageButton) mTwitterCell.findViewById(R.id.twitterConnectButton);
        loginTwitter.setOnClickListener(clickListener);
        cells.add(mTwitterCell);
        ////////////
        //Restore Purchase
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        restorePurchaseCell = (LinearLayout) inflater.inflate(R.layout.settings_restore_purchare_layout,null);
        restorePurchaseCell.setTag(SettingsAdapter.CellPosition.CUSTOM);
        cells.add(restorePurchaseCell);
        ////////////
        //About
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        mAboutCell = (ViewGroup) inflater.inflate(R.layout.settings_arrow_cell,null);
        mAboutCell.setId(ABOUT);
        ((TextView)mAboutCell.findViewById(R.id.textLabel)).setText(com.brinotor.wifish.R.string.about);
        mAboutCell.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mAboutCell);

        ViewGroup space6 = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space6);
        ////////////
        //Privacy
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        mPrivacyCell = (ViewGroup) inflater.inflate(R.layout.settings_arrow_cell,null);
        mPrivacyCell.setId(PRIVACY);
        ((TextView)mPrivacyCell.findViewById(R.id.textLabel)).setText(R.string.privacy);
        mPrivacyCell.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mPrivacyCell);

        ViewGroup space7 = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space7);
        ////////////
        //Adapter
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        adapter = new SettingsAdapter(cells);
        getListView().setDividerHeight(0);
        getListView().setCacheColorHint(0);
        getListView().setBackgroundResource(R.color.listitem_divider_gray);

        setListAdapter(adapter);
    }

    /**
     * Only stored state 2 yields true; 0, 1, a missing key or any other number yield false.
     */
    private boolean getUdsCheckValue() {
        boolean udsState = false;
        // UDS state: 0 - never touched, 1 - off, 2 - on
        switch(NavSharedPreferencesHelper.getInt("UDS_STATE", 0)){
            case 2:
                udsState = true;
                break;
            default:
                break;
        }
        return udsState;
    }


    /**
     * Hides the login container in the header; called when the token is valid or a login succeeds.
     */
    public void hideLoginButton(){
        LinearLayout loginButton = (LinearLayout)settingsHeader.findViewById(R.id.brinotor_login_button_container);
        loginButton.setVisibility(View.GONE);
    }

    public void resetDataSet(){
        
    }

    private void inflateView() {

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cells.add(settingsHeader);

        LinearLayout ugcSettings = (LinearLayout) inflater.inflate(R.layout.ugc,null);
        mUgcCheckBox = (CheckBox) ugcSettings.findViewById(R.id.ugcCheckBox);
        mUgcText = (TextView) ugcSettings.findViewById(R.id.ugcText);
        updateUgcViews();

        mUgcCheckBox.setOnCheckedChangeListener(this);
        ugcSettings.setTag(SettingsAdapter.CellPosition.TOP);
        cells.add(ugcSettings);
        cells.add(mRankingCell);

        View udsSettings = inflater.inflate(R.layout.uds_settings, null);
        mUdsCheckBox = (CheckBox) udsSettings.findViewById(R.id.udsCheckBox);
        udsSettings.setTag(SettingsAdapter.CellPosition.BOTTOM);
        mUdsCheckBox.setChecked(getUdsCheckValue());
        mUdsCheckBox.setOnCheckedChangeListener(this);
        cells.add((LinearLayout) udsSettings);

        cells.add(screenSaverCell);
        cells.add(mFacebookCell);
        cells.add(mTwitterCell);
        cells.add(anonymousTrackCell);
        cells.add(sonarLogsNotificationCell);
        cells.add(restorePurchaseCell);
        cells.add(mAboutCell);

    }

    /**
     * Dispatches on the clicked row's view id; rows with no matching id, such as spacers and
     * check-box rows, do nothing.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        switch(v.getId())
        {
            default:break;
            case RANKING:
            {
                NavFlurry.logEvent("Settings - Ranking selected");
                // The device token travels as the token extra.
                Intent i = new Intent(this, NewRankingActivity.class);
                i.putExtra("token", DeviceToken.getInstance().getToken());
                startActivity(i);

            }break;
            // About and Privacy both open with the ABOUTSACTIVITY request code.
            case ABOUT:
            {
                NavFlurry.logEvent("Settings - About selected");
                Intent i = new Intent(this, AboutActivity.class);
                startActivityForResult(i,ABOUTSACTIVITY);
            }break;
            case PRIVACY:
            {
                NavFlurry.logEvent("Settings - Privacy selected");
                Intent i = new Intent(this, PrivacyActivity.class);
                startActivityForResult(i,ABOUTSACTIVITY);
            }break;
            case NEWSSTAND:
            {
                // Language dialog for the newsstand, not shown once the screen is finishing.
                NewsStandLanguageDialog ns = new NewsStandLanguageDialog(this, true);
                if(!isFinishing())
                    ns.show();
            }break;
            // Units and boats open their own screens with their own request codes.
            case UNITS:
                handleBasicUnitSettings();
                break;
            case BOATS:
                handleBoatUnitSettings();
                break;
        }
    }

    /**
     * Asks the adapter to redraw rows and any open account dialog to adjust after a configuration
     * change handled in place.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(adapter!=null)
            adapter.notifyDataSetChanged();
        if (mAccountRequests != null)
            mAccountRequests.updateDialogIfNecessary();

    }

    /**
     * BillingManager gets the result first; when it consumes it, nothing below runs, not even the
     * Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(!BillingManager.get().onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
            // Result 11010 from any child screen is passed up and closes settings, whatever the
            // request code.
            if( resultCode == 11010 )
            {
                setResult(resultCode, data);
                finish();
            }

            switch(requestCode)
            {
                default:break;
                case 1010:
                    if( resultCode == 11010 )
                    {
                        setResult(resultCode, data);
                        finish();
                    }
                break;

                // Request 1020 always closes settings and forwards the child's result code and
                // data unchanged.
                case 1020:
                    setResult(resultCode, data);
                    finish();
                break;
            }
            // Forwarded last so a Facebook login result reaches SettingsFacebookLogin; this still
            // runs even when finish was called above in the same call.
            facebook_callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        Log.i(TAG, "RadioGroup.onCheckedChanged() - id: " + checkedId);
        if( group.equals(mOverlayController))
        {
        }
    }

    /**
     * Fires for user taps and for every setChecked that changes state while the listener is
     * attached, so the setChecked calls inside these branches re-enter this method.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        int id = buttonView.getId();
        Log.i(TAG, "CompoundButton.onCheckedChanged() - id: " + id);

        switch(id)
        {
            // Applied to the application at once and persisted under SCREEN_OFF.
            case R.id.screenSaverCheckBox:
                BrinotorApplication.setScreenSaver(isChecked);
                NavSharedPreferencesHelper.putBoolean(SCREEN_OFF, isChecked);
                break;

            // UGC_ON is written only when a product has been purchased and the map is not in S57
            // mode; otherwise the box is forced off and an explanation shown.
            case R.id.ugcCheckBox:
                if(!isChecked)
                {
                    NavFlurry.logEvent("Settings - Community layer OFF");
                }
                else
                {
                    NavFlurry.logEvent("Settings - Community layer ON");
                }
                // Without a purchase the upsell popup anchored on the box is shown and nothing is
                // saved.
                if(!InAppProductsManager.getInstance().hasPurchasedProduct())
                {
                    mUgcCheckBox.setChecked(false);
                    alertCreationForUGC();
                    break;
                }
                else if(set.getSelectedMap().isS57Mode())
                {
                    mUgcCheckBox.setChecked(false);
                    alertCreationForUGCS57();
                }
                else
                {
                    NavSharedPreferencesHelper.putBoolean(UGC_ON, isChecked);
                }
                break;
            case R.id.udsCheckBox:
                udsSettingsManager(isChecked);
                break;
            // Turning sharing on applies at once; turning it off first asks for confirmation.
            case R.id.anonymousTrackCheckBox:
            {
                if(isChecked)
                {
                    updateAnonymousTrackSharing(true);
                }
                else
                {
                    // Any dismissal other than a negative click re-checks the box, which re-enters
                    // this method with true and keeps sharing on. Each button handler removes that
                    // dismiss listener first so its own outcome stands.
                    final ConfirmationDialog d = new ConfirmationDialog(ConfirmationDialog.TYPE.TRACK_CONFIRMATION, this);
                    try {
                        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                ((CheckBox) findViewById(R.id.anonymousTrackCheckBox)).setChecked(true);
                            }
                        });
                        d.setDialogListener(new ConfirmationDialog.DialogListener() {

                            @Override
                            public void onPositiveButtonClick() {
                                try {
                                    d.setOnDismissListener(null);
                                } catch (Throwable t){}
                                d.dismiss();
                                ((CheckBox)findViewById(R.id.anonymousTrackCheckBox)).setChecked(true);
                            }

                            @Override
                            public void onNegativeButtonClick() {
                                try {
                                    d.setOnDismissListener(null);
                                } catch (Throwable t){}
                                d.dismiss();
                                // The only path that turns sharing off.
                                updateAnonymousTrackSharing(false);
                            }
                        });
                    } catch (Throwable t) {
                    }
                    d.show();
                }
            }break;
            // Armed so the preference write inside the manager can be mirrored back onto the box
            // by onSharedPreferenceChanged.
            case R.id.sonar_logs_notification_switch:{
                sonarLogSettingsReaction = true;
                sonarLogsNotificationSettingsManager(isChecked);
                break;
            }

            default: break;
        }
    }



    /**
     * Stores the choice, switches live sonar chart writing in the middleware and has the nav
     * manager reconfigure its download controller. The sonar notification box follows it: enabling
     * restores the box from SONAR_LOGS_NOTIFICATION, defaulting to whether the user is registered,
     * and recolours its label; disabling unchecks it, disables it and greys the label.
     */
    public void updateAnonymousTrackSharing(boolean enabled){
        NavSharedPreferencesHelper.putBoolean(ANONYMOUS_TRACK_SYNC, enabled);
        UVMiddleware.setLiveSonarChartWritingEnabled(enabled);
        BrinotorApplication.navManager.configureDownloadController();
        if(enabled){
            sonarLogsNotificationBox.setEnabled(enabled);
            sonarLogSettingsReaction = true;
            sonarLogsNotificationBox.setChecked(NavSharedPreferencesHelper.getBoolean(SONAR_LOGS_NOTIFICATION, UVMiddleware.IsUserRegistered()));
            sonarLogsNotificationTextView.setTextColor(getResources().getColor(R.color.navlogo_bg_color));
        }else{
            // Unchecked while still enabled and with the listener attached, so the change runs
            // sonarLogsNotificationSettingsManager(false), which stores false.
            if(sonarLogsNotificationBox.isChecked()){
                sonarLogSettingsReaction = true;
                sonarLogsNotificationBox.setChecked(enabled);
            }
            sonarLogsNotificationBox.setEnabled(enabled);
            sonarLogsNotificationTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * The popup's click opens EnjoyDialogFragment centred on the last known location, or else on
     * the CENTER_X and CENTER_Y intent extras; when those extras are missing the point is (0, 0).
     */
    private void alertCreationForUGC() {

        final EnjoyNavPlusPopup builder = new EnjoyNavPlusPopup();
        builder.setOnClickListener(new EnjoyNavPlusPopup.OnClickListener() {
            @Override
            public void onEnjoyNavPlusPopupClicked(Context context, int enjoyNavPlusPopupOption) {
                MercatorPoint centerPoint;
                if(BrinotorApplication.getNavLocationManager().hasLastLocation()){
                    centerPoint = BrinotorApplication.getNavLocationManager().getLastMercatorPoint();
                }else{
                    centerPoint = new MercatorPoint(getIntent().getIntExtra("CENTER_X", 0),getIntent().getIntExtra("CENTER_Y", 0));
                }
                EnjoyDialogFragment.ContentsShowMode contentsShowMode = EnjoyDialogFragment.ContentsShowMode.eMapOptionUGCAndSettingsUGC;
                EnjoyDialogFragment.ShowEnjoyDialog(SettingsActivity.this,contentsShowMode,centerPoint);
            }
        });
        builder.showOnView(mUgcCheckBox);
    }
    /**
     * Message-only alert explaining why UGC cannot be turned on in S57 mode, with just a cancel
     * button.
     */
    private void alertCreationForUGCS57() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.alert_text_for_ugc_s57_checkbox));
        alert.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Returning false keeps the options menu from showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }


    /**
     * Any menu item closes the screen, saving through finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        finish();
        return true;
    }

    /**
     * Saving here ties persistence to leaving the screen rather than to onPause.
     */
    @Override
    public void finish()
    {
         save();
         super.finish();
    }


    /**
     * Detaches the listener around setChecked so a change from code never runs udsSettingsManager;
     * the listener is attached again afterwards.
     */
    private void setUdsCheckbox(boolean mode){
        mUdsCheckBox.setOnCheckedChangeListener(null);
        mUdsCheckBox.setChecked(mode);
        mUdsCheckBox.setOnCheckedChangeListener(this);
    }
    /**
     * Same silent update as setUdsCheckbox, but also arms the flag so onSharedPreferenceChanged
     * may copy the next SONAR_LOGS_NOTIFICATION change onto the box.
     */
    private void setSonarLogsNotificationCheckbox(boolean mode){
        sonarLogsNotificationBox.setOnCheckedChangeListener(null);
        sonarLogSettingsReaction = true;
        sonarLogsNotificationBox.setChecked(mode);
        sonarLogsNotificationBox.setOnCheckedChangeListener(this);
    }
    /**
     * Applies a UDS toggle. Stored states are 0 never touched, 1 off, 2 on, and the box is only
     * left checked once UDS is actually enabled or the user has registered.
     */
    private void udsSettingsManager(boolean enableUds) {
        boolean isMapleLoggedIn = UVMiddleware.IsUserRegistered();
        Log.i(TAG, "udsSettingsManager() - user registered: " + isMapleLoggedIn);

        // Disabling stores 1 for a registered user and 0 otherwise, so an unregistered user goes
        // back to never touched; the manager is disabled in both cases when it exists.
        if(!enableUds) {
            UdsManager udsManager = UdsManager.instance;
            if(isMapleLoggedIn) {
                NavSharedPreferencesHelper.putInt("UDS_STATE", 1);
                if(udsManager != null)
                    udsManager.disable();
            } else {
                NavSharedPreferencesHelper.putInt("UDS_STATE", 0);
                if(udsManager != null)
                    udsManager.disable();
            }
        } else {
            // Reset the checkbox: it has to be set to true only if UDS has been activated with success
            setUdsCheckbox(false);
            // Enabling needs a registered user; otherwise the login dialog in
            // showBrinotorLoginScreen decides the final state.
            if(UVMiddleware.IsUserRegistered()) {
                if(UdsManager.instance != null){
                    // When past synced items exist, a non-cancelable dialog asks whether to drop
                    // local changes; both buttons enable the manager, but Delete clears its cache
                    // first.
                    if(UdsManager.instance.cacheLayer.getPastSynchedItems().size() > 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle(getString(R.string.uds_settings));

                        alert.setMessage(getString(R.string.uds_keep_changes));
                        alert.setCancelable(false);
                        alert.setNegativeButton(getString(R.string.del), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Local changes are dropped: the cache is cleared and the next pass fetches everything.
                                UdsManager.instance.clearCache();
                                UdsManager.instance.enable();
                                Log.w(TAG, "UDS enabled - Deleting local changes!!!");
                            }
                        });
                        alert.setPositiveButton(getString(R.string.dontdelete), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                UdsManager.instance.enable();
                                Log.i(TAG, "UDS enabled - Keeping local changes");
                            }
                        });
                        alert.show();
                    }
                    else
                        UdsManager.instance.enable();

                }

                // Stored as on and checked right away, without waiting for the dialog choice and
                // even when no manager instance exists.
                NavSharedPreferencesHelper.putInt("UDS_STATE", 2);
                setUdsCheckbox(true);
                Log.i(TAG, "UDS enabled");
            } else
                showBrinotorLoginScreen();
        }
        // 0 - UDS never touched
        // 1 - UDS off
        // 2 - UDS on
    }

    /**
     * Applies a sonar log notification toggle. Turning it on needs a registered user; turning it
     * off just stores false.
     */
    private void sonarLogsNotificationSettingsManager(boolean value){
        boolean isLoggedIn = UVMiddleware.IsUserRegistered();
        Log.i(TAG, "sonarLogsNotificationSettingsManager() - user registered: " + isLoggedIn);
        if(value){
            if(isLoggedIn){
                NavSharedPreferencesHelper.putBoolean(SONAR_LOGS_NOTIFICATION, true);
                setSonarLogsNotificationCheckbox(true);
            }else{
                // Unregistered: the box goes back off silently and the sonar account dialog opens,
                // so the box turns on only after a successful login.
                setSonarLogsNotificationCheckbox(false);
                final Handler notification = new Handler() {
                    public void handleMessage(Message msg) {
                        int status = msg.what;
                        // Success needs both a SUCCESS status and a registered user when the
                        // message is handled; anything else stores false and resets the soft input
                        // mode.
                        if(UVMiddleware.IsUserRegistered() && AccountRequests.LoginResultListenerInterface.LoginResult.SUCCESS.getValue() == status){
                            NavSharedPreferencesHelper.putBoolean(SONAR_LOGS_NOTIFICATION, true);
                            setSonarLogsNotificationCheckbox(true);
                        } else {
                            NavSharedPreferencesHelper.putBoolean(SONAR_LOGS_NOTIFICATION, false);
                            Log.i(TAG, "Sonar notification not enabled, email not confirmed?");
                            resetLayout();
                        }
                    }
                };
                // Passes the status value as msg.what so the decision runs in the Handler created
                // on the main thread.
                AccountRequests.LoginResultListenerInterface mList = new AccountRequests.LoginResultListenerInterface() {

                    @Override
                    public void getLoginResult(AccountRequests.LoginResultListenerInterface.LoginResult status) {
                        notification.sendEmptyMessage(status.getValue());
                    }
                };
                mAccountRequests.setResultListener(mList);
                // The dialog is sized to the translucent content area minus the window's decor
                // padding.
                int screenWidth = calculateWidthWithPadding();
                int screenHeight = calculateHeightWithPadding();

                mAccountRequests.showBrinotorSonarAccountDialogWithSize(screenWidth, screenHeight,false);
            }
        } else {
            NavSharedPreferencesHelper.putBoolean(SONAR_LOGS_NOTIFICATION, value);
        }
    }

    /**
     * Puts the window back to pan mode for the soft keyboard after an account dialog closes
     * without success.
     */
    private void resetLayout() {
        Log.d(TAG, "Resetting soft keyboard from Settings layout");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Online only when the shared state is ACTIVE_ONLINE; any other state returns false and,
     * unless the screen is finishing, shows an alert with no buttons.
     */
    boolean checkConnection(){
        boolean  backgroundConnectionState = false;
        backgroundConnectionState = Constants.connectionState == ConnectionState.ACTIVE_ONLINE;
        if(!backgroundConnectionState && !isFinishing()){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.alert_connection_err));
            alert.setMessage(getString(R.string.snowreportsnetworkerrormessage));
            alert.show();
        }
        return backgroundConnectionState;
    }

    /**
     * Reads only the stored flag, not the token itself.
     */
    private boolean isTwitterAlreadyLoggedIn(){
        return NavSharedPreferencesHelper.getBoolean(TWITTER_LOGIN_KEY, false);
    }

    /**
     * TwitterDialog callback after the user authorizes; both values must be non-null to continue.
     */
    public void onAccessTokenReceived(final String accessToken, final String accessVerifier) {
        if(accessToken!=null && accessVerifier!=null){
            Thread thread = new Thread(new Runnable() {

                // Volatile because the worker thread writes it and the posted main-thread runnable
                // reads it.
                volatile AccessToken oAuthAccessToken = null;
                String access_verifier = accessVerifier;

                @Override
                public void run() {
                    try
                    {
                        // Exchanges the request token from the earlier click for an access token
                        // using the verifier, so twitter and requestToken must still hold that
                        // flow's values.
                        oAuthAccessToken = twitter.getOAuthAccessToken(requestToken, access_verifier);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // A null token clears stored settings; in either case the spinner
                                // gives way to the button.
                                if(oAuthAccessToken != null)
                                    setTwitterSettings(oAuthAccessToken);
                                else
                                    removeTwitterSettings();

                                mTwitterCell.removeView(twitterProgressBar);
                                if(loginTwitter.getParent() == null)
                                    mTwitterCell.addView(loginTwitter);

                                // Only a token with a non-null token string switches the button to
                                // logout and logs the login event.
                                if(oAuthAccessToken!=null && oAuthAccessToken.getToken()!=null){
                                    loginTwitter.setBackgroundResource(R.drawable.twitter_logout_button);
                                    NavFlurry.logEvent("Settings - Twitter Login done");
                                }
                                adapter.setItemsEnabled(true);
                            }
                        });
                    }
                    catch (TwitterException e){
                        // On a TwitterException nothing is stored and the connect button returns.
                        Log.e(TAG, "Exc when handling twitter access token: " +e.toString());
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                restoreTwitterButton();
                            }
                        });
                    }
                }

            });

            thread.start();
        }else{
            // A missing token or verifier clears stored credentials and restores the button.
            removeTwitterSettings();
            restoreTwitterButton();
        }
    }

    /**
     * Replaces the spinner with the connect button and re-enables the list items.
     */
    private void restoreTwitterButton() {
        mTwitterCell.removeView(twitterProgressBar);
        if(loginTwitter.getParent() == null)
            mTwitterCell.addView(loginTwitter);
        adapter.setItemsEnabled(true);
    }

    /**
     * Dialog cancelled: stored credentials are cleared, the button returns with the connect
     * drawable and the items are enabled.
     */
    public void onCancel() {

        removeTwitterSettings();
        mTwitterCell.removeView(twitterProgressBar);
        if(loginTwitter.getParent() == null)
            mTwitterCell.addView(loginTwitter);
        loginTwitter.setBackgroundResource(R.drawable.twitter_connect_button);
        adapter.setItemsEnabled(true);
    }


    /**
     * Stores token, secret and login flag together; isTwitterAlreadyLoggedIn checks only the flag.
     */
    private void setTwitterSettings(AccessToken accessToken) {
        NavSharedPreferencesHelper.putString(TWITTER_ACCESS_TOKEN, accessToken.getToken());
        NavSharedPreferencesHelper.putString(TWITTER_ACCESS_SECRET, accessToken.getTokenSecret());
        NavSharedPreferencesHelper.putBoolean(TWITTER_LOGIN_KEY, true);
    }

    /**
     * Removes all three Twitter keys, turning the next button click back into a login.
     */
    public void removeTwitterSettings() {
        NavSharedPreferencesHelper.remove(TWITTER_ACCESS_TOKEN);
        NavSharedPreferencesHelper.remove(TWITTER_ACCESS_SECRET);
        NavSharedPreferencesHelper.remove(TWITTER_LOGIN_KEY);
    }
    /**
     * Closes with result code 1020 and no data; finish saves settings first.
     */
    public void onOpenMapOptionsClick(View view){
        NavFlurry.logEvent("Settings - Map Options button pressed");
        setResult(1020);
        finish();
    }

    public void onBrinotorLoginClick(View vie){
        // Ignored while a login dialog is already showing, so a second tap does not open another.
        if(mAccountRequests.getLoginDialog() == null || !mAccountRequests.getLoginDialog().isShowing()){
            Log.i(TAG,"onBrinotorLoginClick() = ");
            // An already registered user only needs the login button hidden.
            if(!UVMiddleware.IsUserRegistered()){
                final Handler loginResult = new Handler() {
                    public void handleMessage(Message msg) {
                        Log.w(TAG, "Got callback with msg: " +msg);
                        hideLoginButton();
                        // This setChecked runs with the listener attached, so it calls
                        // udsSettingsManager(true), which now sees a registered user and enables
                        // UDS. Non-success results never reach this Handler.
                        mUdsCheckBox.setChecked(true);
                    }
                };
                AccountRequests.LoginResultListenerInterface mList = new AccountRequests.LoginResultListenerInterface() {
                    @Override
                    public void getLoginResult(AccountRequests.LoginResultListenerInterface.LoginResult status) {
                        Log.i(TAG,"Login Result Status: " +status);
                        if(status == AccountRequests.LoginResultListenerInterface.LoginResult.SUCCESS)
                            loginResult.sendEmptyMessage(status.getValue());
                    }
                };
                this.mAccountRequests.setResultListener(mList);
                int screenWidth = calculateWidthWithPadding();
                int screenHeight = calculateHeightWithPadding();
                mAccountRequests.showBrinotorAccountDialogWithSize(screenWidth, screenHeight,false);
            }else{
                hideLoginButton();
            }
        }
    }

    /**
     * Example: a translucent width of 1080 with left and right decor padding of 24 each gives 1080
     * - 48 = 1032.
     */
    private int calculateWidthWithPadding(){
        int screenWidth = TranslucentContentManager.getTranslucentWidth();
        View decorView = getWindow().getDecorView();
        int paddingLeft = decorView.getPaddingLeft();
        int paddindRight = decorView.getPaddingRight();
        screenWidth -= paddindRight + paddingLeft;
        return screenWidth;
    }

    /**
     * Example: a translucent height of 1920 with top padding 60 and bottom padding 0 gives 1860.
     */
    private int calculateHeightWithPadding(){
        int screenHeight = TranslucentContentManager.getTranslucentHeight();
        View decorView = getWindow().getDecorView();
        int paddingTop = decorView.getPaddingTop();
        int paddingBottom = decorView.getPaddingBottom();
        screenHeight -= paddingTop + paddingBottom;
        return screenHeight;
    }

    /**
     * One-time switch: while UGC_RESET_NEEDED is missing or true, UGC_ON is forced to true and the
     * flag cleared, so later calls change nothing.
     */
    public static void resetUGCIfNeeded(){
        boolean value = NavSharedPreferencesHelper.getBoolean(UGC_RESET_NEEDED, true);
        if(value){
            NavSharedPreferencesHelper.putBoolean(UGC_RESET_NEEDED, false);
            NavSharedPreferencesHelper.putBoolean(UGC_ON, true);
        }
    }

    /**
     * Opens the purchase list only when online; offline it shows the network error alert with a
     * close button.
     */
    public void onRestorePurchaseButtonClick(View v){
        if(Constants.connectionState == ConnectionState.ACTIVE_ONLINE){
            NavInAppUtility.openPurchaseProductSeeAll(SettingsActivity.this, 4, true, 0, null);
        }else{
            Utils.showOnlyNegativeBtnAlert(SettingsActivity.this, getString(R.string.snowreportsnetworkerrormessage), getString(R.string.close));
        }
    }

    /**
     * Handles basic units settings button
     */
    private void handleBasicUnitSettings() {
        Intent intent = new Intent(this, UnitSettingsActivity.class);
        startActivityForResult(intent, UNITS_SETTING_REQUEST_CODE);
    }

    /**
     * Handles boat units settings button
     */
    private void handleBoatUnitSettings() {
        Intent intent = new Intent(this, BoatSettingsActivity.class);
        startActivityForResult(intent, BOAT_SETTING_REQUEST_CODE);
    }

    /** Register and Unregister to Receiver */
    private void registerReceivers(BroadcastReceiver receiver, String receiverKey) {
        // Uses the application context's LocalBroadcastManager, so only in-process broadcasts with
        // the exact action string arrive.
        LocalBroadcastManager mInstance = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter mIntentFilter = new IntentFilter(receiverKey);
        mInstance.registerReceiver(receiver, mIntentFilter);
    }

    /**
     * Must be given the same receiver instance that was registered.
     */
    private void unregisterReceivers(BroadcastReceiver receiver) {
        LocalBroadcastManager mInstance = LocalBroadcastManager.getInstance(getApplicationContext());
        mInstance.unregisterReceiver(receiver);
    }

    /**
     * On an invalid-token broadcast UDS goes back to never touched, the box is unchecked silently
     * and the login dialog opens; the work is posted to the main looper because it touches views.
     */
    final BroadcastReceiver invalidTokenReceiver = new BroadcastReceiver() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("invalid_token_error")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NavSharedPreferencesHelper.putInt("UDS_STATE", 0);
                            setUdsCheckbox(false);
                            showBrinotorLoginScreen();
                        }
                    });
                }
            }
        }
    };

    /**
     * Opens the account dialog for UDS and applies its result through a main-thread Handler.
     */
    private void showBrinotorLoginScreen(){
        final Handler loginResult = new Handler() {
            public void handleMessage(Message msg) {
                int status = msg.what;
                Log.i(TAG, "Got UDS login callback with status: " +status);
                // Success stores 2, checks the box silently, hides the login button and enables
                // the manager when one exists; any other status stores 0 and unchecks.
                if(UVMiddleware.IsUserRegistered() && AccountRequests.LoginResultListenerInterface.LoginResult.SUCCESS.getValue() == status){
                    NavSharedPreferencesHelper.putInt("UDS_STATE", 2);
                    setUdsCheckbox(true);
                    hideLoginButton();
                    UdsManager manager = UdsManager.instance;
                    if(manager !=null)
                        manager.enable();
                    Log.i(TAG, "UDS enabled");
                } else {
                    NavSharedPreferencesHelper.putInt("UDS_STATE", 0);
                    setUdsCheckbox(false);
                    Log.i(TAG, "UDS NOT enabled, email not confirmed?");
                }
                // Runs after either outcome.
                resetLayout();
            }
        };
        AccountRequests.LoginResultListenerInterface mList = new AccountRequests.LoginResultListenerInterface() {
            @Override
            public void getLoginResult(AccountRequests.LoginResultListenerInterface.LoginResult status) {
                loginResult.sendEmptyMessage(status.getValue());
            }
        };
        mAccountRequests.setResultListener(mList);
        Log.d(TAG, "Call showLoginDialog()");
        int screenWidth = calculateWidthWithPadding();
        int screenHeight = calculateHeightWithPadding();
        mAccountRequests.showBrinotorAccountDialogWithSize(screenWidth, screenHeight, false);
    }

    /**
     * Copies a SONAR_LOGS_NOTIFICATION change onto the box only while the flag is armed, then
     * disarms it, so each armed change syncs the box once; changes to other keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key.equals(SONAR_LOGS_NOTIFICATION) && sonarLogSettingsReaction){
            sonarLogsNotificationBox.setChecked( sharedPreferences.getBoolean(key, false));
            sonarLogSettingsReaction = false;
        }
    }

}
