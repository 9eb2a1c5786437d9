/*
 * Runs the account sign-in flow on Android. A carousel invitation dialog leads to an
 * email/password form, password or Facebook-account restore, account creation with consent
 * collection, and nickname entry. Requests go out through static UVMiddleware calls. Replies
 * arrive later as SSO_CONTROLLER status strings on the Watcher, and the main listener here picks
 * the next dialog from the status and from fields set just before the request (unregisterStatus,
 * mFromCreateAccount, mNewUserConsents). Each consents write is bracketed by a one-shot watcher
 * that is added first and removes itself on the matching reply. Outcomes reach an instance
 * listener and a static global one through callListeners.
 */
package it.brinotor.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.DisclosureActivity;
import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.SplashActivity;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.plotter.Action;
import it.brinotor.resources.R;
import it.brinotor.settings.activities.NavActivitiesActivity;
import it.brinotor.settings.activities.NavActivitiesController;
import it.brinotor.settings.activities.NavActivitiesFragment;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.watcher.Watcher;
import it.brinotor.widgets.FTabLayout;

import uv.middleware.UVMiddleware;
import uv.models.Consents;
import uv.models.Status;

/**
 * Holds one activity's account dialogs and the state they share. Most dialog fields are replaced
 * by a new instance each time their screen opens, so handlers that read a field see the most
 * recently built dialog.
 */
public class AccountRequests {
    /**
     * Records which screen sent the request, so that an unregistered_account reply is answered in
     * place. Login opens account creation, ForgotPassword shows a negative reply in the restore
     * form, and FacebookEmail does nothing.
     */
    private enum UnregisteredAccountCases {
        Login, ForgotPassword, FacebookEmail
    }

    /**
     * Entry point of the login dialog. SeductiveLoginEnum.reorderFor maps it to the order of the
     * carousel cards, and Default and Sync give the same order.
     */
    public enum SeductiveLoginOrder {
        Default, Sync, Devices, UGC, JoinCommunity
    }

    private static final String TAG = AccountRequests.class.getSimpleName();
    /**
     * Shared parser for the JSON status payloads delivered by Watcher; each reply is read into
     * Status and only its status string is used.
     */
    private static final Gson gson = new Gson();
    private short SHOW_UPDATE_DIALOG = 10923;

    /**
     * Per-instance result receiver. callListeners notifies it before the static global one, and
     * removeResultListener clears it.
     */
    private LoginResultListenerInterface mResListener = null;
    /**
     * Static, so one receiver is shared by every AccountRequests instance and sees the results of
     * all of them.
     */
    private static LoginResultListenerInterface globalLoginListener;
    /**
     * When set, dismissing the login dialog without registering completes the login flow instead of reporting an error
     */
    private boolean skipEnabled = false;

    private String name;
    /**
     * Host activity for every dialog and intent. Most UI paths first test it with checkContext or
     * isFinishing, so that nothing is shown on an activity that is going away.
     */
    private volatile Activity activity;
    private final int originalRequestedOrientation;
    /**
     * Both flags are set by the public showLoginDialog overloads (the activities flag also by
     * showNicknameDialog) and read later by the watcher, so they apply to the whole flow started
     * by that call.
     */
    private boolean disableNicknameRequest;
    private boolean disableActivitiesRequest;
    /**
     * Set right before a login or forgot-password request and read when an unregistered_account
     * status arrives, to decide which screen reacts; starts as Login.
     */
    private UnregisteredAccountCases unregisterStatus = UnregisteredAccountCases.Login;
    private boolean isMandatoryLoginMode = false;
 

    // dialogs
    private AccountRequestDialog loginDialog;
    private AccountRequestDialog registrationLoginDialog;
    private AccountRequestDialog confirmRestoreAccountDialog;
    private AccountRequestDialog forgotPasswordDialog;
    private AccountRequestDialog insertEmailDialog;
    private AccountRequestDialog insertNicknameDialog;
    /**
     * Shared by the account-creation path (newAccountFlag) and the missing-consents path;
     * showConsentsDialog reuses the existing instance only while it is still showing.
     */
    private AccountRequestDialog consentsAndAccountCreationDialog;

    // controls
    private EditText email;
    /**
     * The email, password and their error views are bound by registrationLoginDialog.
     * silentAccountCreation and the watcher's failure branch read them later, so those paths need
     * that dialog to have been built first.
     */
    private TextView emailError;
    private EditText password;
    private TextView passwordError;
    private TextView nicknameEditTextError;
    private EditText nicknameEditText;
    private Switch makeNicknameVisibleSwitch;
    /**
     * Bound by forgotPasswordDialog; the watcher writes the forgot_pwd replies into
     * forgotPasswordError.
     */
    private TextView forgotPasswordError;
    private EditText forgotPasswordEmail;
    /**
     * Bound by insertEmailDialogForSocialLogin, which reuses the forgot-password layout for the
     * social-login email prompt.
     */
    private EditText forgotEmailEditText;
    private TextView forgotPasswordEditTextError;

    /**
     * Main-looper handler built in the constructor. Sending code 10 opens showConfirmDialog(10),
     * so that dialog is built on the main thread whatever thread sends the message.
     */
    private Handler mShowDialogHandler;
    /**
     * Assigned only in showLoginDialog, when the skip button exists and mandatory-login mode is
     * on. It retags the skip button as connectivity changes, is registered when the login dialog
     * shows, and is removed on dismiss or skip.
     */
    private ConnectionBroadcastReceiver.ConnectionChangeListener connectionChangeListener;

    /**
     * Request code passed to startActivityForResult by showActivitiesFragment, so the host
     * activity can recognise the activities screen's result.
     */
    public static final int NAV_ACTIVITIES_REQUEST_CODE = 7534;

    /**
     * Created lazily by addProgressBar and reused afterwards; its cancel also stops a running
     * account-creation task.
     */
    private AccountRequestsProgressDialog progressDialog;
    private static final int INVITATION_TO_LOGIN_AUTO_SCROLL_TIMER_DURATION = 6000;
    private AccountRequestsViewPager invitationToLoginViewPager;
    private SeductiveLoginEnumAdapter invitationToLoginViewPagerAdapter;
    /**
     * The countdown length and the tick interval are both 6000 ms, so onFinish fires once, 6 s
     * after each start. onFinish advances the carousel and starts the timer again, giving a new
     * page every 6 s until the user touches the pager.
     */
    private final CountDownTimer invitationToLoginAutoScrollTimer = new CountDownTimer(INVITATION_TO_LOGIN_AUTO_SCROLL_TIMER_DURATION, INVITATION_TO_LOGIN_AUTO_SCROLL_TIMER_DURATION) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The pager stays null until the first showLoginDialog binds it.
            if (invitationToLoginViewPager != null) {
                if (!invitationToLoginViewPager.isUserInteract()) {
                    showNextInvitationToLoginPage();
                    restartInvitationToLoginAutoScrollTimer();
                }
            }
        }
    };
    /**
     * The latest account-creation request, kept so that the progress dialog's cancel can stop it.
     */
    private AccountCreationAsyncTask accountCreationAsyncTask;


    /**
     * Input to showConsentsDialog. Callers set it to the current consents just before the call and
     * reset it to null right after, so null means no consent data, which changes which rows are
     * shown.
     */
    private Consents mConsentsDataFromGet = null;

    /**
     * Main SSO listener, attached while the login dialog (or the dialog from showNicknameDialog)
     * is showing. It turns each SSO_CONTROLLER status string into the next step of the flow and
     * reports results through callListeners.
     */
    private Watcher.WatcherInterface watcher = new Watcher.WatcherInterface() {

        @Override
        public void onStatusChanged(Watcher.Modules inModule, String inJsonData) {
            try {
                if (inModule == Watcher.Modules.SSO_CONTROLLER) {

                    // The create-account flag and its consents are taken and reset before anything
                    // else, so they apply to exactly one status message. doLoginSync sets them
                    // again for the next request.
                    boolean fromCreateAccount = mFromCreateAccount;
                    mFromCreateAccount = false;

                    Consents newUserConsents = mNewUserConsents;
                    mNewUserConsents = null;

                    Log.d(TAG, "module:" + inModule.toString() + " data:" + inJsonData);
                    // A null status string throws on the comparisons below, and the exception is
                    // caught at the end of this method.
                    Status status = gson.fromJson(inJsonData, Status.class);
                    // The server does not know the account: the progress bar goes away, FORBIDDEN
                    // is reported, and unregisterStatus picks the follow-up.
                    if (status.getStatus().equalsIgnoreCase("unregistered_account")) {
                        removeProgressBar();
                        callListeners(LoginResultListenerInterface.LoginResult.FORBIDDEN);

                        switch (unregisterStatus) {
                            case Login:
                                // After a failed email/password login, the consents dialog opens
                                // in new-account mode. Its create button then creates the account
                                // from the email and password still typed in the registration
                                // form.
                                showConsentsDialog(true, false);
                                break;

                            case ForgotPassword:
                                // The typed restore email has no account, so the negative reply is
                                // shown in the restore form's error view.
                                if (forgotPasswordDialog != null) {
                                    ((TextView) forgotPasswordDialog.findViewById(R.id.forgotPasswordEditTextError)).setText(BrinotorApplication.getAppResources().getString(R.string.forgot_password_negative_reply));
                                    forgotPasswordDialog.findViewById(R.id.forgotPasswordEditTextError).setVisibility(View.VISIBLE);
                                } else {
                                    Log.e(TAG, "No dialog available");
                                }
                                break;

                            case FacebookEmail:
                                break;

                            default:
                                mShowDialogHandler.sendEmptyMessage(7);
                                break;
                        }
                    } else if (status.getStatus().equalsIgnoreCase("user_login_success") ||
                            status.getStatus().equalsIgnoreCase("update_nickname_success") ||
                            status.getStatus().equalsIgnoreCase("user_no_nickname") && disableNicknameRequest) {
                        // After account creation, the stored consents must be written before the
                        // login counts as complete. A one-shot watcher is added first so the
                        // consents_set reply is not missed, then setConsents sends them.
                        // consents_set_succeded finishes the login; consents_set_failed shows the
                        // generic error alert.
                        if (fromCreateAccount) {
                            // SPECIAL CASE: AFTER ACCOUNT CREATION (ONLINE)
                            Watcher.getInstance().addWatcher(new Watcher.WatcherInterface() {
                                @Override
                                public void onStatusChanged(Watcher.Modules inModule, String inJsonData) {
                                    if (inModule == Watcher.Modules.SSO_CONTROLLER) {
                                        Log.i(TAG, "message:" + inJsonData);
                                        Status newstatus = gson.fromJson(inJsonData, Status.class);
                                        // Unreadable or status-less messages return early without
                                        // removing the watcher, so it keeps waiting for a consents
                                        // reply. The same rule holds in the other one-shot
                                        // watchers.
                                        if (newstatus == null || newstatus.getStatus() == null) return;
                                        if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {
                                            Log.e(TAG, "Failure in getting consents");
                                            Watcher.getInstance().removeWatcher(this);
                                        } else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                                            Log.e(TAG, "Consents retrieved");
                                            Watcher.getInstance().removeWatcher(this);
                                        } else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {
                                            Log.e(TAG, "Failure in setting consents");
                                            Watcher.getInstance().removeWatcher(this);
                                            showErrorAlert();
                                        } else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
                                            Log.e(TAG, "Consents set");
                                            Watcher.getInstance().removeWatcher(this);

                                            continueStartLoginOk();
                                        }
                                    }
                                }


                                @Override
                                public void onDataChanged(Watcher.Modules inModule, String inJsonData) {
                                }
                            });

                            UVMiddleware.setConsents(newUserConsents);
                            // END SPECIAL CASE: AFTER ACCOUNT CREATION (ONLINE)
                        } else {
                            // For an existing account with a mandatory consent still unset
                            // locally, the consents are first refreshed from the server. The
                            // one-shot watcher waits for consents_get_succeded and then lets
                            // showConsentsDialog ask for whatever is still missing; a get failure
                            // only detaches the watcher.
                            Consents currentConsents = UVMiddleware.getConsents();
                            if (currentConsents.isOneConsentMandatoryNeedToBeSet()==true) {
                                Watcher.getInstance().addWatcher(new Watcher.WatcherInterface() {
                                    @Override
                                    public void onStatusChanged(Watcher.Modules inModule, String inJsonData) {
                                        if (inModule == Watcher.Modules.SSO_CONTROLLER) {
                                            Log.i(TAG, "message:" + inJsonData);
                                            Status newstatus = gson.fromJson(inJsonData, Status.class);
                                            if (newstatus == null || newstatus.getStatus() == null) return;
                                            if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {
                                                Log.e(TAG, "Failure in getting consents");
                                                Watcher.getInstance().removeWatcher(this);
                                            } else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                                                Log.e(TAG, "Consents retrieved");
                                                Watcher.getInstance().removeWatcher(this);
                                                Consents consents = UVMiddleware.getConsents();
                                                if (consents!=null) {
                                                    mConsentsDataFromGet = consents;

                                                    // showConsentsDialog returns false when nothing
                                                    // needs asking, and login then completes at once.
                                                    // Otherwise its create button finishes the flow
                                                    // after the consents are saved.
                                                    boolean showingConsentsDialogFlag = showConsentsDialog(false, false);
                                                    if (!showingConsentsDialogFlag) {
                                                        continueStartLoginOk();
                                                    }
                                                    mConsentsDataFromGet = null;
                                                }
                                            } else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {
                                                Log.e(TAG, "Failure in setting consents");
                                                Watcher.getInstance().removeWatcher(this);
                                            } else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
                                                Log.e(TAG, "Consents set");
                                                Watcher.getInstance().removeWatcher(this);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDataChanged(Watcher.Modules inModule, String inJsonData) {
                                    }
                                });
                                UVMiddleware.RefreshConsents();
                           } else {
                               // The local consents already cover the mandatory ones, so they are
                               // used directly without a refresh.
                               mConsentsDataFromGet = currentConsents;

                                boolean showingConsentsDialogFlag = showConsentsDialog(false, false);
                                if (!showingConsentsDialogFlag) {
                                    continueStartLoginOk();
                                }
                                mConsentsDataFromGet = null;
                            }
                        }
                    } else if (status.getStatus().equalsIgnoreCase("user_no_nickname")) {
                        // With nickname requests enabled, the nickname dialog opens and its close
                        // button and back key are rewired here. This replaces the close handler
                        // set in buildNickNameDialog, so closing the dialog still counts as a
                        // successful login.
                        if (!disableNicknameRequest) {
                            insertNicknameDialog();
                            insertNicknameDialog.findViewById(R.id.sl_toolbar_closebutton).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!disableActivitiesRequest) {
                                        showActivitiesFragment();
                                        // Dismiss the login dialogs once the activities screen is shown
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                // On the splash screen the dialogs are left in place
                                                // and only the main watcher is detached. Elsewhere
                                                // the login chain is dismissed 500 ms after the
                                                // activities screen is started.
                                                if (!name.equals(SplashActivity.TAG)) {
                                                    dismissDialogs(insertEmailDialog, loginDialog, insertNicknameDialog, registrationLoginDialog);
                                                } else {
                                                    Watcher.getInstance().removeWatcher(watcher);
                                                }
                                            }
                                        }, 500);
                                    }
                                    // SUCCESS is reported right away, even with the activities
                                    // request disabled, while the dialogs close only after the
                                    // delay.
                                    callListeners(LoginResultListenerInterface.LoginResult.SUCCESS);
                                }
                            });
                            insertNicknameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                                    // Only the release of the back key is handled, so one press
                                    // runs this once. Returning true stops the dialog's own back
                                    // handling from also running.
                                    if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                                        if (!disableActivitiesRequest) {
                                            showActivitiesFragment();
                                        }
                                        callListeners(LoginResultListenerInterface.LoginResult.SUCCESS);
                                        dismissDialogs(insertEmailDialog, loginDialog, insertNicknameDialog, registrationLoginDialog);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                    } else if (status.getStatus().equalsIgnoreCase("update_nickname_fail")) {
                        // update_nickname_fail keeps the nickname dialog open and shows the
                        // invalid-nickname error.
                        if (insertNicknameDialog != null && nicknameEditTextError != null) {
                            nicknameEditTextError.setText(BrinotorApplication.getAppResources().getString(R.string.sl_nickname_invalid_error));
                            nicknameEditTextError.setVisibility(View.VISIBLE);
                        }
                    } else if (status.getStatus().equalsIgnoreCase("nickname_network_error")) {
                        // A network failure during the nickname step is reported as FORBIDDEN, and
                        // code 10 asks the handler for the confirm dialog.
                        callListeners(LoginResultListenerInterface.LoginResult.FORBIDDEN);
                        mShowDialogHandler.sendEmptyMessage(10);
                    } else if (status.getStatus().equalsIgnoreCase("login_network_error") ||
                            status.getStatus().equalsIgnoreCase("email_not_confirmed") ||
                            status.getStatus().equalsIgnoreCase("user_login_failed")) {
                        // The failure is shown in whichever form is on screen: the registration
                        // form gets the generic data error, and the social-login email form gets
                        // the email-already-present text. With neither showing, code 7 is sent to
                        // the handler.
                        if (registrationLoginDialog != null && registrationLoginDialog.isShowing() && emailError != null) {
                            emailError.setText(R.string.error_data_alert);
                            emailError.setVisibility(View.VISIBLE);
                        } else if (insertEmailDialog != null && insertEmailDialog.isShowing() && forgotPasswordEditTextError != null) {
                            forgotPasswordEditTextError.setText(R.string.sl_email_already_present);
                            forgotPasswordEditTextError.setVisibility(View.VISIBLE);
                        } else {
                            mShowDialogHandler.sendEmptyMessage(7);
                        }
                        removeProgressBar();
                    } else if (status.getStatus().equalsIgnoreCase("forgot_pwd_success") || status.getStatus().equalsIgnoreCase("forgot_pwd_failed") || status.getStatus().equalsIgnoreCase("forgot_pwd_network_error")) {
                        // The forgot_pwd replies change the UI only while the activity is alive.
                        // Success swaps the restore form for the confirmation screen, while both
                        // failures keep the form open with a message.
                        if (checkContext() && !activity.isFinishing()) {
                            removeProgressBar();
                            switch (status.getStatus()) {
                                case "forgot_pwd_success":
                                    showConfirmRestoreAccountDialog();
                                    forgotPasswordDialog.dismiss();
                                    break;
                                case "forgot_pwd_failed":
                                    forgotPasswordError.setText(R.string.forgot_password_negative_reply);
                                    break;
                                case "forgot_pwd_network_error":
                                    forgotPasswordError.setText(R.string.forgot_password_error_reply);
                                    break;
                            }
                        }
                    } else if (status.getStatus().equalsIgnoreCase("err_unknown") || status.getStatus().equalsIgnoreCase("json_parsing_error")) {
                        // Unknown errors and unreadable replies log the user out of both the
                        // middleware and the Facebook SDK.
                        UVMiddleware.Logout();
                        LoginManager.getInstance().logOut();
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a status ends here. The restore and nickname
                // dialogs are closed as a fallback, and a failure while closing them is ignored.
                try {
                    dismissDialogs(forgotPasswordDialog, insertNicknameDialog);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onDataChanged(Watcher.Modules inModule, String inJsonData) {
        }

    };
    /**
     * Set by doLoginSync for the login that follows account creation. The watcher reads it once
     * and then writes mNewUserConsents before completing that login.
     */
    private boolean mFromCreateAccount = false;
    private Consents mNewUserConsents = null;

    /**
     * Creates an account from the email and password typed in the registration form, then on
     * success logs in so the watcher stores the chosen consents. The four flags fill the Consents
     * built on success; the marketing and profiling flags are also sent with the creation request.
     */
    private void silentAccountCreation(boolean termOfService, boolean privacyPolicy, boolean marketingChecked, boolean profilingChecked) {
        if (checkContext()) {

            final String newmail = email.getText().toString();
            final String newpass = password.getText().toString();

            accountCreationAsyncTask = new AccountCreationAsyncTask();
            accountCreationAsyncTask.setOnTaskCompleteListener(new AccountCreationAsyncTask.OnTaskCompleteListener() {
                @Override
                public void OnTaskComplete(AccountCreationAsyncTask.AccountCreationResponseModel result) {
                    // A null result is logged and ignored, and the progress bar is left as it is.
                    if (result == null) {
                        Log.i(TAG, "Called OnTaskComplete() but result is null, maybe task was cancelled");
                        return;
                    } else {
                        Log.i(TAG, "Called OnTaskComplete() result class is: " + result.getClass());
                    }
                    removeProgressBar();
                    if (result instanceof AccountCreationAsyncTask.AccountCreationSuccessResponseModel) {
                        // Resetting unregisterStatus to Login makes an unregistered_account reply
                        // to the follow-up login open account creation again.
                        unregisterStatus = UnregisteredAccountCases.Login;

                        Consents consentsFroNewUser = new Consents(new Boolean(termOfService), new Boolean(privacyPolicy), null, new Boolean(marketingChecked), new Boolean(profilingChecked), null,null);
                        // fromCreateAccount=true routes the next login success through the
                        // consents write in the watcher before the flow completes.
                        doLoginSync(newmail, newpass, true, consentsFroNewUser);
                    } else if (result instanceof AccountCreationAsyncTask.AccountCreationErrorResponseModel) {
                        AccountCreationAsyncTask.AccountCreationErrorResponseModel.AccountCreationErrorResponseModelBody.AccountCreationErrorResponseModelBodyItem errorItem = ((AccountCreationAsyncTask.AccountCreationErrorResponseModel) result).getErrorItem();
                        // Server error codes map to the field they concern: ALREADY_EXISTS and
                        // TOO_SHORT show the server's own message, while NOT_VALID and BLANK show
                        // local strings. A code that maps to null shows nothing, and the form
                        // stays as it was.
                        AccountCreationAsyncTask.AccountCreationErrorCode errorCode = AccountCreationAsyncTask.AccountCreationErrorCode.getCodeFromString(errorItem.code);
                        if (errorCode != null) {
                            switch (errorCode) {
                                case ALREADY_EXISTS:
                                    emailError.setVisibility(View.VISIBLE);
                                    emailError.setText(errorItem.msg);
                                    break;
                                case NOT_VALID:
                                    emailError.setVisibility(View.VISIBLE);
                                    emailError.setText(R.string.insert_correct_mail);
                                    break;
                                case BLANK:
                                    passwordError.setVisibility(View.VISIBLE);
                                    passwordError.setText(R.string.password_empty);
                                    break;
                                case TOO_SHORT:
                                    passwordError.setVisibility(View.VISIBLE);
                                    passwordError.setText(errorItem.msg);
                                    break;
                            }
                        }
                    }
                }
            });
            // The completion listener is attached and the progress bar is shown before execute, so
            // the bar covers the whole request and the result is observed.
            addProgressBar(R.string.generic_wait_message);
            AccountCreationAsyncTask.Parameters p = new AccountCreationAsyncTask.Parameters();
            p.email = newmail;
            p.password = newpass;
            p.allowMarketingEmail = marketingChecked;
            p.allowProfiling = profilingChecked;
            accountCreationAsyncTask.execute(p);

        }
    }

    /**
     * True only while the consents/account-creation dialog exists and is on screen.
     */
    public boolean isConsentsVisible() {
        return (consentsAndAccountCreationDialog!=null && consentsAndAccountCreationDialog.isShowing());
    }

    /**
     * Plain alert with the generic error text and a close button; nothing happens when there is no
     * activity.
     */
    private void showErrorAlert() {
        if (activity != null) {
            NavAlertDialog.Builder builder = new NavAlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.general_error_message));
            builder.setNegativeButton(activity.getString(R.string.close), null);
            NavAlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Builds the consents dialog and reports whether it has anything to ask. newAccountFlag
     * switches it to account creation: new-user button label, a cancel button, and always shown.
     * skipLoginFlag is the not-now path, which always asks for terms and privacy and offers a back
     * button. Returns false without building anything while the dialog is already showing.
     */
    private boolean showConsentsDialog(boolean newAccountFlag, boolean skipLoginFlag) {
        removeProgressBar();

        boolean showingFlag = false;

        boolean dialogWasShowing = (consentsAndAccountCreationDialog != null) && consentsAndAccountCreationDialog.isShowing();
        if (!dialogWasShowing) {
            AccountRequestDialogStyles consentsAndAccountCreationDialogStyles = AccountRequestDialogStyles.FULL_SCREEN;
            consentsAndAccountCreationDialog = new AccountRequestDialog(activity,R.layout.sl_confirmaccountcreation, consentsAndAccountCreationDialogStyles);

            RelativeLayout toolBarContainer = (RelativeLayout) consentsAndAccountCreationDialog.findViewById(R.id.consentsToolbarContainer);
            final Button backButton = (Button) consentsAndAccountCreationDialog.findViewById(R.id.consents_toolbar_backbutton);
            TextView toolbarTitle = (TextView) consentsAndAccountCreationDialog.findViewById(R.id.consents_toolbar_title);


            // On the not-now path the toolbar back button can close the dialog. On the other paths
            // the dialog cannot be cancelled, so the user must answer the consents to go on.
            if (skipLoginFlag && toolBarContainer!=null && backButton!=null) {
                toolBarContainer.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        consentsAndAccountCreationDialog.dismiss();
                    }
                });
                toolbarTitle.setText("");
            } else {
                consentsAndAccountCreationDialog.setCancelable(false);

                // Returns false only for the back key's press-down, and true for every other key
                // event, including the back release.
                consentsAndAccountCreationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode != KeyEvent.KEYCODE_BACK
                                || event.getAction() != KeyEvent.ACTION_DOWN;
                    }
                });
            }

            final Switch marketingConsentSwitch = (Switch) consentsAndAccountCreationDialog.findViewById(R.id.sl_confirm_creation_marketing_consent_switch);
            // Tapping a switch's label toggles the switch through performClick, which also fires
            // the switch's change listener; the two labels below work the same way.
            consentsAndAccountCreationDialog.findViewById(R.id.sl_confirm_creation_marketing_consent_switch_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    marketingConsentSwitch.performClick();
                }
            });

            final Switch infoAndServicesSwitch = (Switch) consentsAndAccountCreationDialog.findViewById(R.id.sl_confirm_receive_services_info_switch);
            consentsAndAccountCreationDialog.findViewById(R.id.sl_confirm_receive_services_info_switch_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoAndServicesSwitch.performClick();
                }
            });

            final Switch tosAndPPConsentSwitch = (Switch) consentsAndAccountCreationDialog.findViewById(R.id.sl_tos_pp_switch);
            consentsAndAccountCreationDialog.findViewById(R.id.sl_tos_pp_switch_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tosAndPPConsentSwitch.performClick();
                }
            });

            // The privacy policy and terms labels are underlined over their full length. Each
            // opens its link in a browser only when online; otherwise the network error alert is
            // shown.
            TextView privacyPolicy = (TextView) consentsAndAccountCreationDialog.findViewById(R.id.privace_policy_consents);
            String privacyPolicyText = activity.getString(R.string.sl_privacy_policy);
            SpannableString content = new SpannableString(privacyPolicyText);
            content.setSpan(new UnderlineSpan(), 0, privacyPolicyText.length(), 0);
            privacyPolicy.setText(content);
            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                        showNetworkErrorDialog();
                    } else {
                        final String pp = activity.getString(R.string.privacy_settings_privacy_policy_link);
                        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pp));
                        activity.startActivity(browserIntent);
                    }
                }
            });

            TextView termOfUse = (TextView) consentsAndAccountCreationDialog.findViewById(R.id.term_of_service_consents);
            String termOfUseText = activity.getString(R.string.sl_terms_of_use);
            SpannableString termContent = new SpannableString(termOfUseText);
            termContent.setSpan(new UnderlineSpan(), 0, termOfUseText.length(), 0);
            termOfUse.setText(termContent);
            termOfUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                        showNetworkErrorDialog();
                    } else {
                        final String tos = activity.getString(R.string.privacy_settings_term_of_use_link);
                        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tos));
                        activity.startActivity(browserIntent);
                    }
                }
            });


            final ViewGroup tosAndPpContainer = (ViewGroup) consentsAndAccountCreationDialog.findViewById(R.id.tosAndPpContainer);
            final ViewGroup marketingContainer = (ViewGroup) consentsAndAccountCreationDialog.findViewById(R.id.marketingContainer);
            final ViewGroup profilingContainer = (ViewGroup) consentsAndAccountCreationDialog.findViewById(R.id.profilingContainer);
            final View createButton = consentsAndAccountCreationDialog.findViewById(R.id.sl_confirm_creation_create_button);

            // The create button is enabled exactly while the terms and privacy switch is on.
            tosAndPPConsentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        Utils.setViewEnabled(createButton, true);
                    } else {
                        Utils.setViewEnabled(createButton, false);
                    }
                }
            });

            Button notNowButton = (Button) consentsAndAccountCreationDialog.findViewById(R.id.sl_confirm_creation_not_now_button);
            // New-account mode starts with the create button disabled until the terms switch is
            // turned on. It adds a cancel button that drops the dialog reference after dismissing
            // it.
            if (newAccountFlag && notNowButton != null) {
                ((Button) createButton).setText(activity.getString(R.string.sl_btn_create_user));
                Utils.setViewEnabled(createButton, false);

                // SPECIAL CASE: AFTER ACCOUNT CREATION (ONLINE)
                notNowButton.setVisibility(View.VISIBLE);
                notNowButton.setText(activity.getString(R.string.cancel));
                notNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        consentsAndAccountCreationDialog.dismiss();
                        consentsAndAccountCreationDialog = null;
                    }
                });
                // END SPECIAL CASE: AFTER ACCOUNT CREATION (ONLINE)
            }

            // Rows that are hidden leave their value null, so Consents carries only the answers
            // the user was shown. The single terms switch value is sent for both the terms of
            // service and the privacy policy.
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addProgressBar(R.string.generic_wait_message);

                    Boolean marketingChecked = null;
                    Boolean profilingChecked = null;
                    Boolean tosAndPPChecked = null;

                    if (tosAndPpContainer.getVisibility() == View.VISIBLE) {
                        tosAndPPChecked = new Boolean(tosAndPPConsentSwitch.isChecked());
                    }

                    if (marketingContainer.getVisibility() == View.VISIBLE) {
                        marketingChecked = new Boolean(marketingConsentSwitch.isChecked());
                    }

                    if (profilingContainer.getVisibility() == View.VISIBLE) {
                        profilingChecked = new Boolean(infoAndServicesSwitch.isChecked());
                    }

                    // In new-account mode the account is created first and the watcher writes the
                    // consents after login. Otherwise the consents are written now, and a one-shot
                    // watcher added before the write waits for the reply.
                    if (newAccountFlag) {
                        // SPECIAL CASE: AFTER ACCOUNT CREATION (ONLINE)
                        silentAccountCreation(tosAndPPChecked, tosAndPPChecked, marketingChecked, profilingChecked);
                    } else {
                        Watcher.getInstance().addWatcher(new Watcher.WatcherInterface() {
                            @Override
                            public void onStatusChanged(Watcher.Modules inModule, String inJsonData) {
                                if (inModule == Watcher.Modules.SSO_CONTROLLER) {
                                    Log.i(TAG, "message:" + inJsonData);
                                    Status newstatus = gson.fromJson(inJsonData, Status.class);
                                    if (newstatus == null || newstatus.getStatus() == null) return;
                                    if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {
                                        Watcher.getInstance().removeWatcher(this);
                                    } else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                                        Watcher.getInstance().removeWatcher(this);
                                    } else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {
                                        Watcher.getInstance().removeWatcher(this);

                                        showErrorAlert();
                                        removeProgressBar();
                                    } else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
                                        Watcher.getInstance().removeWatcher(this);

                                        removeProgressBar();

                                        // A successful write ends the flow as a skip on the
                                        // not-now path and as a login otherwise. A failed write
                                        // shows the error alert and leaves the dialog open.
                                        if (skipLoginFlag) {
                                            continueStartSkipLogin();
                                        } else {
                                            continueStartLoginOk();
                                        }

                                        consentsAndAccountCreationDialog.dismiss();

                                    }
                                }
                            }

                            @Override
                            public void onDataChanged(Watcher.Modules inModule, String inJsonData) {
                            }
                        });

                        Consents consents = new Consents(tosAndPPChecked, tosAndPPChecked, null, marketingChecked, profilingChecked, null,null);
                        UVMiddleware.setConsents(consents);
                    }

                }
            });

            // counter records which rows are shown as bit flags: 1 for terms and privacy, 2 for
            // marketing, 4 for profiling. Example: with terms already accepted but marketing and
            // profiling missing, counter is 2+4=6.
            int counter = 0;
            if (mConsentsDataFromGet != null) {

                // The terms row is shown when either terms value is missing, or on the not-now
                // path, and the create button then stays disabled until that switch is on. With
                // terms already given, the button starts enabled.
                if (mConsentsDataFromGet.termsOfService == null || mConsentsDataFromGet.privacyPolicy == null || skipLoginFlag) {
                    consentsAndAccountCreationDialog.findViewById(R.id.tosAndPpContainer).setVisibility(View.VISIBLE);
                    Utils.setViewEnabled(createButton, false);
                    showingFlag = true;
                    counter += 1;
                } else {
                    consentsAndAccountCreationDialog.findViewById(R.id.tosAndPpContainer).setVisibility(View.GONE);
                    Utils.setViewEnabled(createButton, true);
                }

                if (mConsentsDataFromGet.marketingConsent == null) {
                    consentsAndAccountCreationDialog.findViewById(R.id.marketingContainer).setVisibility(View.VISIBLE);

                    showingFlag = true;
                    counter += 2;


                } else {
                    consentsAndAccountCreationDialog.findViewById(R.id.marketingContainer).setVisibility(View.GONE);
                }

                if (mConsentsDataFromGet.profilingConsent == null) {
                    consentsAndAccountCreationDialog.findViewById(R.id.profilingContainer).setVisibility(View.VISIBLE);

                    showingFlag = true;
                    counter += 4;

                } else {
                    consentsAndAccountCreationDialog.findViewById(R.id.profilingContainer).setVisibility(View.GONE);
                }

            } else {
                // Without consent data only the not-now path asks anything: terms and privacy
                // alone, under their own header text. Otherwise the rows keep their layout
                // defaults and showingFlag stays false.
                if (skipLoginFlag) {

                    TextView consentHeaderTextView = (TextView) consentsAndAccountCreationDialog.findViewById(R.id.consents_header_text);
                    consentHeaderTextView.setText(activity.getString(R.string.gdpr_not_now_tos_pp_text));

                    consentsAndAccountCreationDialog.findViewById(R.id.tosAndPpContainer).setVisibility(View.VISIBLE);
                    consentsAndAccountCreationDialog.findViewById(R.id.marketingContainer).setVisibility(View.GONE);
                    consentsAndAccountCreationDialog.findViewById(R.id.profilingContainer).setVisibility(View.GONE);
                    Utils.setViewEnabled(createButton, false);

                    showingFlag = true;
                }
            }

            String addOnStr = activity.getString(R.string.gdpr_mk_pr_add_on_text);
            // The header text depends on counter. 1 (only terms) uses the terms-only text. 2, 4 or
            // 6 (marketing and/or profiling only) uses the optional-consents text plus the add-on.
            // Any other value, such as 0, 3, 5 or 7, appends the add-on to the layout's header;
            // failures while setting it are ignored.
            if (counter == 1) {
                try {
                    String consentHeaderTextStr = activity.getString(R.string.gdpr_only_tos_and_pp_text);
                    ((TextView) (consentsAndAccountCreationDialog.findViewById(R.id.consents_header_text))).setText(consentHeaderTextStr);
                } catch (Exception ignored) {
                }
            } else if (counter == 2 || counter == 4 || counter == 6) {
                try {
                    String onlyMkPrText = activity.getString(R.string.gdpr_only_mk_and_pr_text);
                    String consentHeaderTextStr = onlyMkPrText + " " + addOnStr;
                    ((TextView) (consentsAndAccountCreationDialog.findViewById(R.id.consents_header_text))).setText(consentHeaderTextStr);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    String consentHeaderTextStr = ((TextView) (consentsAndAccountCreationDialog.findViewById(R.id.consents_header_text))).getText().toString() + " " + addOnStr;
                    ((TextView) (consentsAndAccountCreationDialog.findViewById(R.id.consents_header_text))).setText(consentHeaderTextStr);
                } catch (Exception ignored) {
                }
            }

            // The dialog is shown when it has something to ask, and always in new-account mode.
            if (showingFlag || newAccountFlag) {
                consentsAndAccountCreationDialog.show();
            }
        }

        return showingFlag;
    }

    /**
     * Common end of a successful login. It marks that the user did not log out, opens the
     * activities screen unless disabled, and closes the login chain (on the splash screen it only
     * detaches the main watcher). It then hides the progress bar and reports SUCCESS.
     */
    private void continueStartLoginOk() {
        NavSharedPreferencesHelper.putBoolean("LOG_OUT_DONE_BY_USER", false);

        if (!disableActivitiesRequest) {
            showActivitiesFragment();
        }
        // dismissDialogs skips any dialog that is not showing, and stops at the first showing one
        // if the activity is finishing.
        if (!name.equals(SplashActivity.TAG)) {
            dismissDialogs(insertEmailDialog, loginDialog, insertNicknameDialog, registrationLoginDialog, consentsAndAccountCreationDialog);
        } else {
            Watcher.getInstance().removeWatcher(watcher);
        }

        removeProgressBar();
        callListeners(LoginResultListenerInterface.LoginResult.SUCCESS);
    }

    /**
     * Common end of the not-now and offline choices. It logs the event to both analytics sinks,
     * reports ERROR, detaches the main watcher, dispatches NotNow to the plotter sync and
     * unregisters the connection listener.
     */
    private void continueStartSkipLogin() {
        BrinotorApplication.getEventLogger().logEventWithParams("Account_notnow_alert", "Action", "Not_Now");
        NavFlurry.logEvent("Account_notnow_alert", "Action", "Not_Now");

        callListeners(LoginResultListenerInterface.LoginResult.ERROR);

        Watcher.getInstance().removeWatcher(watcher);
        Log.i(TAG, "Removed watcher");
        BrinotorApplication.getPlotterSync().dispatchAction(new Action("NotNow"));
        Log.i(TAG, "Set plotter sync action: NotNow");

        // Outside the splash screen the login dialog is closed, which also runs its dismiss
        // listener.
        if (!name.equals(SplashActivity.TAG)) {
            loginDialog.dismiss();
        }
        BrinotorApplication.getConnectionManager().removeConnectionChangeListener(connectionChangeListener);
    }

    public void setMandatoryLoginMode(boolean mode) {
        isMandatoryLoginMode = mode;
    }

    /**
     * Sends the result to the instance listener first and then to the static global one; either
     * may be null and is then skipped.
     */
    private void callListeners(LoginResultListenerInterface.LoginResult status) {
        if (this.mResListener != null) {
            this.mResListener.getLoginResult(status);
        }
        if (globalLoginListener != null) {
            globalLoginListener.getLoginResult(status);
        }
    }

    /**
     * Checks the login, registration, restore, social-email and nickname dialogs. The consents,
     * restore-confirmation and progress dialogs are not counted.
     */
    public boolean thereIsADialogThatIsShowing() {
        return (loginDialog != null && loginDialog.isShowing()) ||
                (registrationLoginDialog != null && registrationLoginDialog.isShowing()) ||
                (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) ||
                (insertEmailDialog != null && insertEmailDialog.isShowing()) ||
                (insertNicknameDialog != null && insertNicknameDialog.isShowing());
    }

    /**
     * Opens the activities picker for a registered user who has not selected any activities yet,
     * and returns true when it was started. Every frame of the current stack is logged at debug
     * level first.
     */
    public boolean showActivitiesFragment() {
        boolean activitiesShown = false;
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null) {
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                Log.d(TAG, "StackTraceElement when showActivitiesFragment() is called "
                        .concat("\n")
                        .concat("Class name is: ")
                        .concat(stackTraceElement.getClassName())
                        .concat("\n")
                        .concat("Field name is: ")
                        .concat(stackTraceElement.getFileName())
                        .concat("\n")
                        .concat("Method name is: ")
                        .concat(stackTraceElement.getMethodName())
                        .concat("\n")
                        .concat("Line number is: ")
                        .concat(String.valueOf(stackTraceElement.getLineNumber()))
                        .concat("\n")
                ) ;
            }
        }
        NavActivitiesController activities = new NavActivitiesController();
        // An empty selection string means no activities have been chosen; unregistered users never
        // get the screen.
        if ("".equals(activities.getSelectedActivities(activity))
                && UVMiddleware.IsUserRegistered()) {
            Intent intent;
            // On the splash screen of an HD tablet a dedicated activity is used. Elsewhere
            // MainMenuHostActivity hosts the fragment with arguments built for this caller, and
            // either way the result returns with NAV_ACTIVITIES_REQUEST_CODE.
            if (name.equals(SplashActivity.TAG) && Utils.isHDonTablet()) {
                intent = new Intent(activity, NavActivitiesActivity.class);
            } else {
                Bundle args = NavActivitiesFragment.buildArgs(false, TAG);
                intent = MainMenuHostActivity.createIntent(activity, NavActivitiesFragment.class, args);
            }
            activity.startActivityForResult(intent, NAV_ACTIVITIES_REQUEST_CODE);
            activitiesShown = true;
        }
        return activitiesShown;
    }

    /**
     * Dismisses each given dialog that is showing, skipping nulls and hidden dialogs. Clearing
     * dialogs[i] only changes the varargs array, so the caller's fields keep their references. If
     * a showing dialog is met while the activity is finishing, the loop returns and the rest stay
     * up.
     */
    private void dismissDialogs(Dialog... dialogs) {
        for (int i = 0; i < dialogs.length; i++) {
            if (dialogs[i] != null && dialogs[i].isShowing()) {
                if (activity != null && !activity.isFinishing()) {
                    dialogs[i].dismiss();
                    dialogs[i] = null;
                } else
                    return;
            }
        }
    }

    /**
     * True when there is an activity and it is not the same object as its application context;
     * used as the guard before building dialogs.
     */
    private boolean checkContext() {
        return activity != null && activity != activity.getApplicationContext();
    }


    /**
     * Callback for the outcome of the flow. This class only sends SUCCESS, ERROR and FORBIDDEN,
     * and each result carries an integer through getValue.
     */
    public interface LoginResultListenerInterface {
        enum LoginResult {

            SUCCESS(0),
            ERROR(-1),
            FORBIDDEN(403),
            MAIL_NOT_EXISTS(404),
            MAIL_NOT_CONFIRMED(2);

            private int value;

            LoginResult(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }

        }

        void getLoginResult(LoginResult status);
    }

    /**
     * Replaces the static listener shared by all instances; passing null stops global
     * notifications.
     */
    public static void setGlobalLoginListener(LoginResultListenerInterface listener) {
        globalLoginListener = listener;
    }

    public void setResultListener(LoginResultListenerInterface listener) {
        mResListener = listener;
    }

    public void removeResultListener() {
        mResListener = null;
    }

    /**
     * Binds the instance to an activity and a caller name, which is compared with
     * SplashActivity.TAG to pick splash-specific behaviour. The handler runs on the main looper
     * and acts only on message code 10, which opens the confirm dialog.
     */
    public AccountRequests(Activity activity, String name) {
        this.name = name;
        this.activity = activity;
        this.originalRequestedOrientation = activity.getRequestedOrientation();
        this.mShowDialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10) {
                    showConfirmDialog(msg.what);
                }
            }
        };
    }

    /**
     * Calls show again on a login dialog that is already on screen; a hidden or missing dialog is
     * left alone.
     */
    public void updateDialogIfNecessary() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * Only logs; no dialog, watcher or listener is released here.
     */
    public void destroy() {
        Log.w(TAG, String.format("Destroy requests thread [%s], %s", this.name, this.toString()));
    }

    /**
     * Starts a Facebook-token login with the given email; offline, code 10 opens the confirm
     * dialog instead. If the middleware refuses the request, status 0 logs out of the middleware
     * and the Facebook SDK. Any other status counts as already logged in and reports SUCCESS.
     * Either way the progress bar and the login dialogs are then closed.
     */
    private void doSocialLoginSync(String email, String facebooktoken) {
        if (activity != null && !checkConnection())
            mShowDialogHandler.sendEmptyMessage(10);
        else {
            boolean socialLoginRequest = UVMiddleware.SocialLogin(email, facebooktoken);
            if (socialLoginRequest) {
                addProgressBar(R.string.generic_wait_message);
            } else {
                int loginStatus = UVMiddleware.GetUserLoginStatus();
                String user = UVMiddleware.GetLoginName();

                String msg = "Cannot fire social login request - loginStatus: " + loginStatus + " user:" + user;
                Log.e(TAG, msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                if (loginStatus == 0) {
                    LoginManager.getInstance().logOut();
                    UVMiddleware.Logout();
                } else {
                    callListeners(LoginResultListenerInterface.LoginResult.SUCCESS);
                    if (!disableActivitiesRequest)
                        showActivitiesFragment();
                }
                removeProgressBar();
                dismissDialogs(insertEmailDialog, loginDialog, insertNicknameDialog, registrationLoginDialog);
            }
        }
    }

    /**
     * Starts an email/password login. The create-account flag and consents are stored before
     * anything else so the watcher can read them with the reply, and only then does the offline
     * check send code 10 instead of the request. A queued request shows the checking progress bar;
     * a refused one is handled as in doSocialLoginSync.
     */
    private void doLoginSync(String username, String password, boolean fromCreateAccount, Consents consentsFroNewUser) {
        this.mFromCreateAccount = fromCreateAccount;
        if (fromCreateAccount) {
            // Consents are set only for the login that follows creation; a plain login leaves
            // mNewUserConsents as the watcher last reset it.
            this.mNewUserConsents = consentsFroNewUser;
        }

        if (activity != null && !checkConnection())
            mShowDialogHandler.sendEmptyMessage(10);
        else {
            boolean loginRequest = UVMiddleware.Login(username, password);
            if (loginRequest) {
                addProgressBar(R.string.checking);
            } else {
                int loginStatus = UVMiddleware.GetUserLoginStatus();
                String user = UVMiddleware.GetLoginName();

                String msg = "Cannot fire login request - loginStatus:" + loginStatus + " user:" + user;
                Log.e(TAG, msg);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

                if (loginStatus == 0) {
                    LoginManager.getInstance().logOut();
                    UVMiddleware.Logout();
                } else {
                    callListeners(LoginResultListenerInterface.LoginResult.SUCCESS);
                    if (!disableActivitiesRequest)
                        showActivitiesFragment();
                }
                removeProgressBar();
                dismissDialogs(insertEmailDialog, loginDialog, insertNicknameDialog, registrationLoginDialog);
            }
        }
    }

    /**
     * Sends the restore request for the email stored in RestoreAccountType, which the resend
     * button also uses. With no stored email nothing is sent and no progress bar appears.
     */
    private void doForgotPassword() {
        if (!TextUtils.isEmpty(RestoreAccountType.getRestoreAccountEmail())) {
            UVMiddleware.ForgotPassword(RestoreAccountType.getRestoreAccountEmail());
            addProgressBar(R.string.generic_wait_message);
        }
    }

    /**
     * The account dialog opened from the settings pages. The pager lays itself out in the window, so
     * the given size is not needed; the flag is the nickname request's.
     */
    public void showBrinotorAccountDialogWithSize(int width, int height, boolean disableNicknameRequest) {
        showLoginDialog(SeductiveLoginOrder.Default, disableNicknameRequest, false);
    }

    /** The account dialog opened from the sonar-log sharing setting: the pager starts on its sync page. */
    public void showBrinotorSonarAccountDialogWithSize(int width, int height, boolean disableNicknameRequest) {
        showLoginDialog(SeductiveLoginOrder.Sync, disableNicknameRequest, false);
    }

    /**
     * Sends the nickname update; the main watcher receives update_nickname_success or
     * update_nickname_fail.
     */
    private void doUpdateProfile(final String nickname) {
        UVMiddleware.UpdateNickname(nickname);
    }

    /**
     * Starts the login flow without a completion listener.
     */
    public void showLoginDialog(SeductiveLoginOrder openFrom, boolean disableNicknameRequest, boolean disableActivitiesRequest) {
        showLoginDialog(openFrom, disableNicknameRequest, disableActivitiesRequest, null);
    }

    /**
     * Stores the flow flags and resets skipEnabled, so enableShowLoginSkippedAlert has to be
     * called after this for a dismissal to count as completion.
     */
    public void showLoginDialog(SeductiveLoginOrder openFrom, boolean disableNicknameRequest, boolean disableActivitiesRequest, final OnLoginFlowCompletedListener listener) {
        this.disableNicknameRequest = disableNicknameRequest;
        this.disableActivitiesRequest = disableActivitiesRequest;
        this.skipEnabled = false;
        showLoginDialog(openFrom, listener);
    }

    /**
     * The next dismissal of the login dialog by an unregistered user then completes the flow
     * through the completion listener instead of reporting ERROR. The flag is reset once used.
     */
    public void enableShowLoginSkippedAlert() {
        this.skipEnabled = true;
    }

    /**
     * Builds and shows the carousel login dialog. Nothing is shown when the context check fails or
     * a login dialog is already showing, and any Facebook session is logged out first so the flow
     * starts without one.
     */
    private void showLoginDialog(SeductiveLoginOrder openFrom, final OnLoginFlowCompletedListener listener) {
        if (!checkContext()) {
            Log.w(TAG, "Context check failed, not showing login UI.");
            return;
        }

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        if (loginDialog != null && loginDialog.isShowing()) {
            Log.w(TAG, "Login dislog already showing!");
            return;
        }
        // getDialogStyles(true) gives the background style on tablets outside the splash screen.
        AccountRequestDialogStyles accountRequestDialogStyles = getDialogStyles(true);
        loginDialog = new AccountRequestDialog(activity, R.layout.seductive_login_screen, accountRequestDialogStyles);
        loginDialog.setCancelable(true);
        if (loginDialog.getWindow() != null) {
            loginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // A back press or outside tap cancels: ERROR is reported, the completion listener runs,
        // the watcher is detached and NotNow is dispatched. A cancelled dialog is also dismissed,
        // so onDismiss below runs after this.
        loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callListeners(LoginResultListenerInterface.LoginResult.ERROR);
                if (listener != null) {
                    listener.onLoginFlowCompleted();
                }

                Watcher.getInstance().removeWatcher(watcher);
                Log.i(TAG, "Removed watcher");
                BrinotorApplication.getPlotterSync().dispatchAction(new Action("NotNow"));
                Log.i(TAG, "Set plotter sync action: NotNow");
            }
        });
        // The main watcher and the connection listener live exactly as long as the dialog is on
        // screen: they are added here and removed in onDismiss.
        loginDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                invitationToLoginAutoScrollTimer.start();
                Watcher.getInstance().addWatcher(watcher);
                Log.i(TAG, "Added watcher");
                BrinotorApplication.getConnectionManager().addConnectionChangeListener(connectionChangeListener);
            }
        });
        // For an unregistered user, a dismissal completes the flow when skipEnabled is set and
        // reports ERROR otherwise. NotNow goes to the plotter sync only while the user is still
        // unregistered.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                invitationToLoginAutoScrollTimer.cancel();
                if (skipEnabled && !UVMiddleware.IsUserRegistered()) {
                    skipEnabled = false;

                    if (listener != null) {
                        listener.onLoginFlowCompleted();
                    }

                } else {
                    if (!UVMiddleware.IsUserRegistered()) {
                        callListeners(LoginResultListenerInterface.LoginResult.ERROR);
                    }
                }

                Watcher.getInstance().removeWatcher(watcher);
                Log.i(TAG, "Removed watcher");
                if (!UVMiddleware.IsUserRegistered()) {
                    BrinotorApplication.getPlotterSync().dispatchAction(new Action("NotNow"));
                    Log.i(TAG, "Set plotter sync action: NotNow");
                }
                BrinotorApplication.getConnectionManager().removeConnectionChangeListener(connectionChangeListener);
            }
        });

        View loginButton = loginDialog.findViewById(R.id.sl_btn_standard_login);
        // The standard login button opens the email/password form on top of the carousel.
        loginButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                registrationLoginDialog();
            }
        });

        final TextView skipLoginButton = (TextView) loginDialog.findViewById(R.id.sl_btn_skip_login);
        if (skipLoginButton != null) {

            // The skip button appears only in mandatory-login mode; otherwise it is made invisible
            // but keeps its space in the layout.
            if (AppModeController.getInstance().isMandatoryLoginMode() == true) {
                skipLoginButton.setVisibility(View.VISIBLE);
                skipLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's tag holds a string resource id, not-now or offline-mode,
                        // and selects the action. When a mandatory consent is unset, not-now opens
                        // the consents dialog on the not-now path. Otherwise a confirmation alert
                        // asks first, and its right button skips login.
                        Consents consents = UVMiddleware.getConsents();
                        if (consents.isOneConsentMandatoryNeedToBeSet()==true) {
                            switch ((int) skipLoginButton.getTag()) {
                                case R.string.not_now:
                                    showConsentsDialog(false, true);
                                    break;
                                // Offline mode skips login after an alert when the user is
                                // unregistered; a registered user continues as logged in.
                                case R.string.offline_mode:
                                    if (!UVMiddleware.IsUserRegistered()) {
                                        NavAlertDialog.Builder builder = new NavAlertDialog.Builder(activity);
                                        builder.setTitle(activity.getString(R.string.sl_login_offline_mode_alert_title));
                                        builder.setMessage(activity.getString(R.string.gdpr_offline_no_logged_in_alert_text));

                                        builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                continueStartSkipLogin();
                                            }
                                        });

                                        NavAlertDialog dialog = builder.create();
                                        dialog.show();
                                    } else {
                                        continueStartLoginOk();
                                    }
                                    break;
                            }
                        } else {
                            final SimpleAlertDialog skipLoginAlertDialog = new SimpleAlertDialog(activity);

                            SimpleAlertDialog.OnRightButtonClickListener onRightButtonClickListener = new SimpleAlertDialog.OnRightButtonClickListener() {
                                @Override
                                public void onRightButtonClick(SimpleAlertDialog dialog) {
                                    continueStartSkipLogin();
                                    dialog.dismiss();
                                }
                            };

                            SimpleAlertDialog.OnLeftButtonClickListener onLeftButtonClickListener = new SimpleAlertDialog.OnLeftButtonClickListener() {
                                @Override
                                public void onLeftButtonClick(SimpleAlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            };

                            switch ((int) skipLoginButton.getTag()) {
                                case R.string.not_now:
                                    skipLoginAlertDialog.setDialogMessage(R.string.gdpr_login_not_now_alert_message);
                                    skipLoginAlertDialog.setLeftButton(R.string.sl_login_not_now_alert_message_left_button, onLeftButtonClickListener);
                                    skipLoginAlertDialog.setRightButton(R.string.sl_login_not_now_alert_message_right_button, onRightButtonClickListener);
                                    skipLoginAlertDialog.show();
                                    break;
                                case R.string.offline_mode:
                                    if (!UVMiddleware.IsUserRegistered()) {
                                        NavAlertDialog.Builder builder = new NavAlertDialog.Builder(activity);
                                        builder.setTitle(activity.getString(R.string.sl_login_offline_mode_alert_title));
                                        builder.setMessage(activity.getString(R.string.gdpr_offline_no_logged_in_alert_text));

                                        builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                continueStartSkipLogin();
                                            }
                                        });

                                        NavAlertDialog offlineDialog = builder.create();
                                        offlineDialog.show();
                                    } else {
                                        continueStartLoginOk();
                                    }

                                    break;
                            }

                        }
                    }
                });


                // The first tag follows the current connection: online gives not-now, offline or
                // disconnected gives offline mode. The listener below keeps the tag current while
                // the dialog is shown.
                if (Constants.isActiveOnline()) {
                    skipLoginButton.setTag(R.string.not_now);
                    manageSkipLoginButton(skipLoginButton);
                }

                if (Constants.isConnectionActiveAndOffline() || Constants.isConnectionGone()) {
                    skipLoginButton.setTag(R.string.offline_mode);
                    manageSkipLoginButton(skipLoginButton);
                }

                connectionChangeListener = new ConnectionBroadcastReceiver.ConnectionChangeListener() {
                    @Override
                    public void onOnline() {
                        skipLoginButton.setTag(R.string.not_now);
                        manageSkipLoginButton(skipLoginButton);
                    }

                    @Override
                    public void onOffline() {
                        skipLoginButton.setTag(R.string.offline_mode);
                        manageSkipLoginButton(skipLoginButton);
                    }

                    @Override
                    public void onDisconnected() {
                        skipLoginButton.setTag(R.string.offline_mode);
                        manageSkipLoginButton(skipLoginButton);
                    }
                };
            } else {
                skipLoginButton.setVisibility(View.INVISIBLE);
            }
        }

        // Builds agree + " terms" + " et" + " privacy" + " footer", with one space before each
        // part after the first; the span offsets below depend on this exact layout.
        SpannableStringBuilder termsAndPrivacySpannableStringBuilder = new SpannableStringBuilder();

        String agreeWith = activity.getString(R.string.sl_agree_with);
        String termsOfUseString = activity.getString(R.string.sl_terms_of_use);
        String etString = activity.getString(R.string.sl_et);
        String privacyPolicyString = activity.getString(R.string.sl_privacy_policy);
        String privacyPolicyFooterString = activity.getString(R.string.sl_privacy_policy_footer);

        termsAndPrivacySpannableStringBuilder.append(agreeWith)
                .append(" " + termsOfUseString)
                .append(" " + etString)
                .append(" " + privacyPolicyString)
                .append(" " + privacyPolicyFooterString);

        // Both links open DisclosureActivity and are drawn bold without an underline.
        ClickableSpan termOfUseClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                activity.startActivity(new Intent(activity, DisclosureActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                activity.startActivity(new Intent(activity, DisclosureActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan termOfUseColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.bold_dark_gray));

        ForegroundColorSpan privacyPolicyColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.bold_dark_gray));

        // The offsets skip the joining spaces: terms start one space after the agree text, and
        // privacy starts after the terms end, one space, the et text and one more space. Example:
        // a 12-char agree text, 5-char terms and 3-char et put terms at 13–18 and privacy's start
        // at 18+3+2=23.
        int termOfUseSpannableStart = agreeWith.length() + 1;
        int termOfUseSpannableEnd = termOfUseSpannableStart + termsOfUseString.length();
        int privacyPolicySpannableStart = etString.length() + termOfUseSpannableEnd + 2;
        int privacyPolicySpannableEnd = privacyPolicySpannableStart + privacyPolicyString.length();

        termsAndPrivacySpannableStringBuilder.setSpan(termOfUseClickableSpan, termOfUseSpannableStart, termOfUseSpannableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndPrivacySpannableStringBuilder.setSpan(termOfUseColorSpan, termOfUseSpannableStart, termOfUseSpannableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndPrivacySpannableStringBuilder.setSpan(privacyPolicyClickableSpan, privacyPolicySpannableStart, privacyPolicySpannableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndPrivacySpannableStringBuilder.setSpan(privacyPolicyColorSpan, privacyPolicySpannableStart, privacyPolicySpannableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView termsAndPrivacy = (TextView) loginDialog.findViewById(R.id.sl_btn_terms_and_privacy);
        termsAndPrivacy.setText(termsAndPrivacySpannableStringBuilder);
        // LinkMovementMethod lets the clickable spans react to taps, and the transparent highlight
        // hides the tap colour.
        termsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPrivacy.setHighlightColor(Color.TRANSPARENT);

        invitationToLoginViewPager = (AccountRequestsViewPager) loginDialog.findViewById(R.id.sl_pager);
        // User interaction is cleared for the new dialog so that auto-scroll runs again. Any page
        // selection, manual or automatic, restarts the 6 s timer.
        invitationToLoginViewPager.resetUserInteract();
        invitationToLoginViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                restartInvitationToLoginAutoScrollTimer();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The card order follows the entry point openFrom.
        invitationToLoginViewPagerAdapter = new SeductiveLoginEnumAdapter(activity, openFrom);
        invitationToLoginViewPager.setAdapter(invitationToLoginViewPagerAdapter);

        FTabLayout sl_dots = (FTabLayout) loginDialog.findViewById(R.id.sl_dots);
        sl_dots.setChildBackground(R.drawable.dots_scroll);
        sl_dots.setupWithPager(invitationToLoginViewPager);
        // The dots start on the first card. The timer is restarted after show, so the first
        // automatic page turn comes 6 s after the dialog opens.
        sl_dots.setSelected(0);
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
        restartInvitationToLoginAutoScrollTimer();
    }

    /**
     * Applies the text and background for the tag; any other tag leaves the button unchanged.
     */
    private void manageSkipLoginButton(TextView skipLoginButton) {
        switch ((int) skipLoginButton.getTag()) {
            case R.string.not_now:
                skipLoginButton.setText(R.string.not_now);
                skipLoginButton.setBackgroundResource(R.drawable.btn_flat_circle_blue);
                break;
            case R.string.offline_mode:
                skipLoginButton.setText(R.string.offline_mode);
                skipLoginButton.setBackgroundResource(R.drawable.btn_full_rounded_blue_border);
                break;
        }
    }

    /**
     * Only HD tablets get windowed styles, and only outside the splash screen, where the flag
     * picks STANDARD_WITH_BACKGROUND over STANDARD. Phones and the tablet splash screen always get
     * FULL_SCREEN.
     */
    @NonNull
    private AccountRequestDialogStyles getDialogStyles(boolean showDialogBackground) {
        return Utils.isHDonTablet() ? name.equals(SplashActivity.TAG) ? AccountRequestDialogStyles.FULL_SCREEN : showDialogBackground ? AccountRequestDialogStyles.STANDARD_WITH_BACKGROUND : AccountRequestDialogStyles.STANDARD : AccountRequestDialogStyles.FULL_SCREEN;
    }

    /**
     * Cancel-then-start restarts the 6 s count. Once the user has touched the pager the timer is
     * not restarted, so auto-scroll stops.
     */
    private void restartInvitationToLoginAutoScrollTimer() {
        if (invitationToLoginViewPager != null) {
            if (!invitationToLoginViewPager.isUserInteract()) {
                invitationToLoginAutoScrollTimer.cancel();
                invitationToLoginAutoScrollTimer.start();
            }
        }
    }

    /**
     * Moves one card ahead and wraps to the first after the last; with 4 cards, page 3 goes to 0.
     */
    private void showNextInvitationToLoginPage() {
        if (invitationToLoginViewPager != null) {
            if (invitationToLoginViewPagerAdapter != null) {
                int currentPage = invitationToLoginViewPager.getCurrentItem();
                if (currentPage == invitationToLoginViewPagerAdapter.getCount() - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                invitationToLoginViewPager.setCurrentItem(currentPage, true);
            }
        }
    }

    /**
     * Pages one card per position, in the order chosen by reorderFor; tapping a card advances the
     * carousel and restarts the auto-scroll timer.
     */
    private class SeductiveLoginEnumAdapter extends PagerAdapter {
        private Context mContext;
        private SeductiveLoginEnum[] cards;

        SeductiveLoginEnumAdapter(Context context, SeductiveLoginOrder openFrom) {
            mContext = context;
            cards = SeductiveLoginEnum.reorderFor(openFrom);
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            SeductiveLoginEnum head = cards[position];
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.seductive_login_header, collection, false);
            ImageView image = (ImageView) layout.findViewById(R.id.sl_header_image);
            TextView title = (TextView) layout.findViewById(R.id.sl_header_title);
            TextView subtitle = (TextView) layout.findViewById(R.id.sl_header_subtitle);
            title.setText(head.title);
            subtitle.setText(head.subtitle);
            image.setImageResource(head.image);
            layout.findViewById(R.id.sl_main_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextInvitationToLoginPage();
                    restartInvitationToLoginAutoScrollTimer();
                }
            });
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // The count is the number of card kinds, which matches the four entries that
            // reorderFor fills.
            return SeductiveLoginEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Card content as drawable, title and subtitle resource ids.
     */
    private enum SeductiveLoginEnum {
        JoinCommunity(R.drawable.scl_navionicscommunity, R.string.sl_header_join_community_title, R.string.sl_header_join_community_subtitle),
        UGC(R.drawable.scl_ugc_teaser, R.string.sl_header_community_edit_title, R.string.sl_header_community_edit_subtitle),
        Sync(R.drawable.scl_syncdata_teaser, R.string.sl_header_uds_title, R.string.sl_header_uds_title_subtitle),
        Restore(R.drawable.scl_restore_purchases_teaser, R.string.sl_header_restore_purchases_title, R.string.sl_header_restore_purchases_subtitle);

        private int image;
        private int title;
        private int subtitle;

        SeductiveLoginEnum(int scl_image, int scl_title, int scl_subtitle) {
            this.image = scl_image;
            this.title = scl_title;
            this.subtitle = scl_subtitle;
        }

        /**
         * Returns a new four-entry array with the card for the entry point first; Default and Sync
         * share one order.
         */
        public static SeductiveLoginEnum[] reorderFor(SeductiveLoginOrder openFrom) {
            SeductiveLoginEnum[] neworder = new SeductiveLoginEnum[4];
            //Add fixedly the most informative element on top
            switch (openFrom) {
                case Default:
                case Sync:
                    neworder[0] = SeductiveLoginEnum.Sync;
                    neworder[1] = SeductiveLoginEnum.UGC;
                    neworder[2] = SeductiveLoginEnum.Restore;
                    neworder[3] = SeductiveLoginEnum.JoinCommunity;
                    break;
				case Devices:
                    neworder[0] = SeductiveLoginEnum.Restore;
                    neworder[1] = SeductiveLoginEnum.Sync;
                    neworder[2] = SeductiveLoginEnum.UGC;
                    neworder[3] = SeductiveLoginEnum.JoinCommunity;
                    break;
                case UGC:
                    neworder[0] = SeductiveLoginEnum.UGC;
                    neworder[1] = SeductiveLoginEnum.Sync;
                    neworder[2] = SeductiveLoginEnum.Restore;
                    neworder[3] = SeductiveLoginEnum.JoinCommunity;
                    break;
                case JoinCommunity:
                    neworder[0] = SeductiveLoginEnum.JoinCommunity;
                    neworder[1] = SeductiveLoginEnum.Sync;
                    neworder[2] = SeductiveLoginEnum.UGC;
                    neworder[3] = SeductiveLoginEnum.Restore;
                    break;
            }

            return neworder;
        }
    }

    /**
     * Window styles for the account dialogs; STANDARD and STANDARD_WITH_BACKGROUND use the same
     * style resource.
     */
    public enum AccountRequestDialogStyles {
        STANDARD(R.style.DialogAccountRequest),
        STANDARD_WITH_BACKGROUND(R.style.DialogAccountRequest),
        FULL_SCREEN(R.style.DialogAccountRequest_FullScreen);

        private int style;

        AccountRequestDialogStyles(int style) {
            this.style = style;
        }

        @StyleRes
        public int getStyle() {
            return style;
        }
    }

    /**
     * Builds the email/password form and binds the shared email and password fields that account
     * creation reads later. Fields are validated on focus loss and on submit, and the form offers
     * password restore and Facebook-account restore. It is shown only when online; offline, code
     * 10 opens the confirm dialog instead.
     */
    private void registrationLoginDialog() {
        if (activity != null) {
            AccountRequestDialogStyles accountRequestDialogStyles = getDialogStyles(false);
            registrationLoginDialog = new AccountRequestDialog(activity, R.layout.sl_registrationlogin, accountRequestDialogStyles);
            registrationLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callListeners(LoginResultListenerInterface.LoginResult.ERROR);
                }
            });

            registrationLoginDialog.findViewById(R.id.sl_toolbar_backbutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (registrationLoginDialog != null) {
                        registrationLoginDialog.dismiss();
                    }
                }
            });


            emailError = (TextView) registrationLoginDialog.findViewById(R.id.LoginEmailEditTextError);
            email = (EditText) registrationLoginDialog.findViewById(R.id.LoginEmailEditText);

            email.setFilters(new InputFilter[]{Utils.excludeSpaceFilter});

            email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Leaving the field with an invalid address shows the empty-email text for no
                    // text and the invalid text otherwise; a valid address hides the error. Typing
                    // hides it again every time.
                    if (!hasFocus && !isMail(email.getText().toString())) {

                        if (TextUtils.isEmpty(email.getText())) {
                            emailError.setText(R.string.email_empty);
                        } else {
                            emailError.setText(R.string.sl_email_invalid_error);

                        }
                        emailError.setVisibility(View.VISIBLE);
                    } else {
                        emailError.setVisibility(View.INVISIBLE);
                    }
                }
            });

            email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    emailError.setVisibility(View.INVISIBLE);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            passwordError = (TextView) registrationLoginDialog.findViewById(R.id.LoginPasswordEditTextError);
            password = (EditText) registrationLoginDialog.findViewById(R.id.LoginPasswordEditText);

            password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The password only has to be non-empty here; no length rule is checked.
                    if (!hasFocus && !validatePassword(password.getText().toString())) {
                        passwordError.setText(R.string.password_empty);
                        passwordError.setVisibility(View.VISIBLE);
                    } else {
                        passwordError.setVisibility(View.INVISIBLE);
                    }
                }
            });

            password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    passwordError.setVisibility(View.INVISIBLE);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            password.setSingleLine();
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());

            Button forgotPwd = (Button) registrationLoginDialog.findViewById(R.id.LoginForgotPasswordButton);
            forgotPwd.setOnClickListener(new NavClickListener() {
                @Override
                public void onSingleClick(View v) {
                    NavFlurry.logEvent("Login Forgot Password");
                    Log.e(TAG, "FORGOT PASSWORD: " + email.getText().toString());
                    // The restore form needs a connection, and the typed email is carried over to
                    // it.
                    if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                        showNetworkErrorDialog();
                    } else {
                        RestoreAccountType.setRestoreAccountType(RestoreAccountType.Brinotor);
                        forgotPasswordDialog(email.getText().toString());
                    }

                }
            });

            Button login = (Button) registrationLoginDialog.findViewById(R.id.LoginButton);
            login.setOnClickListener(new NavClickListener() {
                @Override
                public void onSingleClick(View v) {
                    String usernameString = null;
                    // Both fields are checked on every tap, so both errors can show at once. The
                    // login is sent only when each field yields a trimmed value, with
                    // unregisterStatus set to Login so that an unknown account opens account
                    // creation.
                    if (!isMail(email.getText().toString())) {
                        if ("".equals(email.getText().toString())) {
                            emailError.setText(R.string.email_empty);
                        } else {
                            emailError.setText(R.string.sl_email_invalid_error);
                        }

                        emailError.setVisibility(View.VISIBLE);
                    } else {
                        emailError.setVisibility(View.INVISIBLE);
                        usernameString = email.getText().toString().trim();
                    }

                    String passwordString = null;
                    // A password made only of spaces counts as empty, and the password that is
                    // sent is trimmed.
                    if ("".equals(password.getText().toString().trim())) {
                        passwordError.setText(BrinotorApplication.getAppResources().getText(R.string.password_empty));
                        passwordError.setVisibility(View.VISIBLE);
                    } else {
                        passwordString = password.getText().toString().trim();
                        passwordError.setVisibility(View.INVISIBLE);
                    }

                    if (usernameString != null && passwordString != null) {
                        unregisterStatus = UnregisteredAccountCases.Login;
                        doLoginSync(usernameString, passwordString, false, null);
                    }
                }
            });
            View restoreFacebookAccount = registrationLoginDialog.findViewById(R.id.LoginRestoreFacebookPasswordButton);
            // Switches the restore form to its Facebook texts and shows its more-details link.
            restoreFacebookAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RestoreAccountType.setRestoreAccountType(RestoreAccountType.Facebook);
                    forgotPasswordDialog(email.getText().toString());
                }
            });
            if (activity != null && !activity.isFinishing()) {
                if (checkConnection())
                    registrationLoginDialog.show();
                else
                    mShowDialogHandler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Builds the restore form with the texts of the current RestoreAccountType and prefills a
     * non-empty previous email. Confirm validates the trimmed address, stores it in
     * RestoreAccountType and sends the request; the watcher handles the forgot_pwd replies.
     */
    private void forgotPasswordDialog(@Nullable String previous_email) {

        AccountRequestDialogStyles accountRequestDialogStyles = getDialogStyles(false);
        forgotPasswordDialog = new AccountRequestDialog(activity, R.layout.sl_forgotpassword, accountRequestDialogStyles);

        TextView toolbarTitle = (TextView) forgotPasswordDialog.findViewById(R.id.sl_toolbar_title);
        toolbarTitle.setText(RestoreAccountType.getRestoreAccountType().toolbarTitle);

        TextView title = (TextView) forgotPasswordDialog.findViewById(R.id.sl_forgotpassword_title);
        title.setText(RestoreAccountType.getRestoreAccountType().title);

        TextView subtitle = (TextView) forgotPasswordDialog.findViewById(R.id.sl_forgotpassword_subtitle);
        subtitle.setText(RestoreAccountType.getRestoreAccountType().subtitle);

        forgotPasswordDialog.findViewById(R.id.sl_toolbar_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgotPasswordDialog != null) {
                    forgotPasswordDialog.dismiss();
                }
            }
        });

        forgotPasswordError = (TextView) forgotPasswordDialog.findViewById(R.id.forgotPasswordEditTextError);

        forgotPasswordEmail = (EditText) forgotPasswordDialog.findViewById(R.id.forgotEmailEditText);
        forgotPasswordEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears the error text but leaves the view's visibility as it was.
                if (!TextUtils.isEmpty(s)) {
                    forgotPasswordError.setText(R.string.empty_string);
                }
            }
        });
        if (!TextUtils.isEmpty(previous_email)) {
            forgotPasswordEmail.setText(previous_email);
        }

        Button ConfirmButton = (Button) forgotPasswordDialog.findViewById(R.id.ConfirmButton);
        ConfirmButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean forgotPasswordStatus = false;
                String emailString = "";
                if (!isMail(forgotPasswordEmail.getText().toString().trim())) {
                    forgotPasswordError.setText(BrinotorApplication.getAppResources().getString(R.string.sl_email_invalid_error));
                    forgotPasswordError.setVisibility(View.VISIBLE);
                } else {
                    forgotPasswordError.setVisibility(View.INVISIBLE);
                    emailString = forgotPasswordEmail.getText().toString().trim();
                    forgotPasswordStatus = true;
                }

                if (forgotPasswordStatus && emailString.length() > 0) {
                    // With ForgotPassword set, an unregistered_account reply shows the negative
                    // answer in this form.
                    unregisterStatus = UnregisteredAccountCases.ForgotPassword;

                    RestoreAccountType.setRestoreAccountEmail(emailString);
                    doForgotPassword();
                }
            }
        });

        View moreDetailsButton = forgotPasswordDialog.findViewById(R.id.MoreDetailButton);
        // The more-details link is visible only for the Facebook restore type. It opens its page
        // in a browser only when online and only when some app can handle the intent.
        moreDetailsButton.setVisibility(RestoreAccountType.getRestoreAccountType().moreDetailButtonVisibility);
        moreDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                    showNetworkErrorDialog();
                } else {
                    String discontinuedLink = activity.getString(R.string.gdpr_fb_login_discontinued_link);
                    Uri facebookLoginDiscontinuedUri = Uri.parse(discontinuedLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, facebookLoginDiscontinuedUri);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "No web browser available", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        });

        forgotPasswordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callListeners(LoginResultListenerInterface.LoginResult.ERROR);
            }
        });
        if (activity != null && !activity.isFinishing())
            forgotPasswordDialog.show();
    }

    /**
     * Shows the email-sent screen unless one is already showing. Back and go-to-login only close
     * it, returning to the form beneath; resend repeats the request for the stored email when
     * online.
     */
    private void showConfirmRestoreAccountDialog() {
        if (confirmRestoreAccountDialog == null || !confirmRestoreAccountDialog.isShowing()) {
            AccountRequestDialogStyles accountRequestDialogStyles = getDialogStyles(false);
            confirmRestoreAccountDialog = new AccountRequestDialog(activity, R.layout.sl_confirm_restore_account, accountRequestDialogStyles);

            View.OnClickListener backOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRestoreAccountDialog.dismiss();
                }
            };
            confirmRestoreAccountDialog.findViewById(R.id.sl_toolbar_backbutton).setOnClickListener(backOnClickListener);
            confirmRestoreAccountDialog.findViewById(R.id.sl_confirm_restore_account_go_to_login_button).setOnClickListener(backOnClickListener);
            View.OnClickListener resendMailOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                        showNetworkErrorDialog();
                    } else {
                        doForgotPassword();
                    }
                }
            };
            confirmRestoreAccountDialog.findViewById(R.id.sl_confirm_restore_account_resend_email_button).setOnClickListener(resendMailOnClickListener);

            TextView toolbarTitle = (TextView) confirmRestoreAccountDialog.findViewById(R.id.sl_toolbar_title);
            toolbarTitle.setText(RestoreAccountType.getRestoreAccountType().toolbarTitle);
            if (activity != null && !activity.isFinishing()) {
                confirmRestoreAccountDialog.show();
            }
        }
    }

    /**
     * Alert with the network error text and a close button; nothing happens when there is no
     * activity.
     */
    private void showNetworkErrorDialog() {
        if (activity != null) {
            NavAlertDialog.Builder builder = new NavAlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.snowreportsnetworkerrormessage));
            builder.setNegativeButton(activity.getString(R.string.close), null);
            NavAlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Nickname dialog for the login flow, in the windowed style without background on tablets; the
     * watcher rewires its close button and back key after this returns.
     */
    private void insertNicknameDialog() {
        AccountRequestDialogStyles accountRequestDialogStyles = getDialogStyles(false);
        buildNickNameDialog(accountRequestDialogStyles);
        if (activity != null && !activity.isFinishing())
            insertNicknameDialog.show();
    }

    /**
     * Builds the nickname dialog around the share-nickname switch, starting from the current
     * nickname and the saved ugcNicknameShareConsent (a missing value counts as off). Confirm
     * first saves the switch as consent. Once that is saved, the nickname is updated only when
     * sharing is on and the text differs from the current nickname.
     */
    private void buildNickNameDialog(AccountRequestDialogStyles accountRequestDialogStyles) {
        insertNicknameDialog = new AccountRequestDialog(activity, R.layout.sl_insertnickname, accountRequestDialogStyles);
        makeNicknameVisibleSwitch = (Switch) insertNicknameDialog.findViewById(R.id.sl_insertnickname_make_visible_switch);
        nicknameEditText = (EditText) insertNicknameDialog.findViewById(R.id.nicknameEditText);
        nicknameEditTextError = (TextView) insertNicknameDialog.findViewById(R.id.nicknameEditTextError);
        final Button confirmButton = (Button) insertNicknameDialog.findViewById(R.id.ConfirmButton);
        View makeNicknameVisibleContainer = insertNicknameDialog.findViewById(R.id.sl_insertnickname_make_visible_container);

        insertNicknameDialog.findViewById(R.id.sl_toolbar_closebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (insertNicknameDialog != null) {
                    insertNicknameDialog.dismiss();
                }
            }
        });
        // This default cancel reports ERROR; showNicknameDialog replaces the listener.
        insertNicknameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callListeners(LoginResultListenerInterface.LoginResult.ERROR);
            }
        });

        final String userNickname = UVMiddleware.GetUserNickname();
        Consents consents = UVMiddleware.getConsents();
        final boolean ugcNicknameShareConsent = consents.ugcNicknameShareConsent == null ? false : consents.ugcNicknameShareConsent;
        // The initial state is applied directly, and the switch is checked before its listener is
        // attached, so the listener does not fire for the initial value.
        manageNicknameVisibleSwitch(ugcNicknameShareConsent, confirmButton, userNickname);
        makeNicknameVisibleSwitch.setChecked(ugcNicknameShareConsent);
        makeNicknameVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manageNicknameVisibleSwitch(isChecked, confirmButton, userNickname);
            }
        });

        makeNicknameVisibleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeNicknameVisibleSwitch.setChecked(!makeNicknameVisibleSwitch.isChecked());
            }
        });

        nicknameEditText.setText(userNickname);
        nicknameEditText.setFilters(new InputFilter[]{Utils.excludeSpaceFilter});
        nicknameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = TextUtils.isEmpty(s);
                nicknameEditText.setTypeface(null, empty ? Typeface.NORMAL : Typeface.BOLD);
                nicknameEditTextError.setText(empty ? R.string.sl_nickname_empty_error : R.string.empty_string);
                // Confirm is disabled only when the field is empty while sharing is on; sharing
                // anonymously needs no nickname.
                Utils.setViewEnabled(confirmButton, empty && makeNicknameVisibleSwitch.isChecked() ? false : true);
            }
        });
        confirmButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                addProgressBar(R.string.generic_wait_message);
                // The one-shot watcher is added before setConsents so the reply is not missed. On
                // success, with sharing on and a changed nickname, UpdateNickname is sent and the
                // dialog stays open for the main watcher's update_nickname reply; otherwise the
                // dialog closes. A failed save shows the network error alert.
                Watcher.getInstance().addWatcher(new Watcher.WatcherInterface() {
                    @Override
                    public void onStatusChanged(Watcher.Modules inModule, String inJsonData) {
                        if (inModule == Watcher.Modules.SSO_CONTROLLER) {
                            Log.i(TAG, "message:" + inJsonData);
                            Status newStatus = gson.fromJson(inJsonData, Status.class);
                            if (newStatus == null || newStatus.getStatus() == null) return;
                            switch (newStatus.getStatus()) {
                                case "consents_set_failed":
                                    Log.e(TAG, "Failure in setting consents");
                                    Watcher.getInstance().removeWatcher(this);

                                    showNetworkErrorDialog();
                                    removeProgressBar();
                                    break;
                                case "consents_set_succeded":
                                    Log.e(TAG, "Consents set");
                                    Watcher.getInstance().removeWatcher(this);
                                    if (makeNicknameVisibleSwitch.isChecked()) {
                                        String nicknameSet = nicknameEditText.getText().toString().trim();
                                        String nickname = UVMiddleware.GetUserNickname();
                                        if (!nicknameSet.equals(nickname)) {
                                            doUpdateProfile(nicknameSet);
                                        } else {
                                            insertNicknameDialog.dismiss();
                                            removeProgressBar();
                                        }
                                    } else {
                                        insertNicknameDialog.dismiss();
                                        removeProgressBar();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onDataChanged(Watcher.Modules inModule, String inJsonData) {
                    }
                });
                boolean checked = makeNicknameVisibleSwitch.isChecked();

                Consents consents = UVMiddleware.getConsents();
                // Only ugcNicknameShareConsent changes; the other fields go back as they were read
                // from the middleware.
                consents.ugcNicknameShareConsent = checked;
                UVMiddleware.setConsents(consents);

            }
        });
        confirmButton.setText(makeNicknameVisibleSwitch.isChecked() ? R.string.share_nickname_text : R.string.share_anonymously_text);

    }

    /**
     * Keeps the nickname controls in step with the share switch: turning sharing off clears the
     * error, the label follows the switch, and confirm is enabled when not sharing or when a
     * nickname is typed.
     */
    private void manageNicknameVisibleSwitch(boolean isChecked, Button confirmButton, String userNickname) {
        if (!isChecked) {
            nicknameEditTextError.setText(R.string.empty_string);
        }
        confirmButton.setText(isChecked ? R.string.share_nickname_text : R.string.share_anonymously_text);
        Utils.setViewEnabled(confirmButton, !isChecked || !TextUtils.isEmpty(nicknameEditText.getText()));
        // The nickname can be typed only when the user has none yet and chose to share it
        nicknameEditText.setEnabled(TextUtils.isEmpty(userNickname) && isChecked);
        nicknameEditText.clearFocus();
    }

    /**
     * Shows the nickname dialog when the share consent was never set, or when it is on and the
     * middleware reports login status 2. Returns whether the dialog was shown.
     */
    public boolean showNicknameDialogIfNeeded(boolean disableActivitiesRequest) {
        boolean shown = true;
        Consents consents = UVMiddleware.getConsents();
        if (consents.ugcNicknameShareConsent == null) {
            showNicknameDialog(disableActivitiesRequest);
        } else if (consents.ugcNicknameShareConsent && UVMiddleware.GetUserLoginStatus() == 2) {
            showNicknameDialog(disableActivitiesRequest);
        } else {
            shown = false;
        }
        return shown;

    }

    /**
     * Standalone nickname dialog, in the background style on tablets. The main watcher is attached
     * only while this dialog is showing, so nickname replies are handled. Its cancel only detaches
     * the watcher and does not report ERROR.
     */
    private void showNicknameDialog(boolean disableActivitiesRequest) {
        this.disableActivitiesRequest = disableActivitiesRequest;
        AccountRequestDialogStyles accountRequestDialogStyles = getDialogStyles(true);
        buildNickNameDialog(accountRequestDialogStyles);
        insertNicknameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Watcher.getInstance().removeWatcher(watcher);
                Log.i(TAG, "Removed watcher");
            }
        });

        insertNicknameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Watcher.getInstance().addWatcher(watcher);
                Log.i(TAG, "Added watcher");
            }
        });
        insertNicknameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Watcher.getInstance().removeWatcher(watcher);
                Log.i(TAG, "Removed watcher");
            }
        });

        if (activity != null && !activity.isFinishing()) {
            insertNicknameDialog.show();
        }
    }

    /**
     * Reuses the restore layout to ask for an email for a Facebook login with the given token.
     * Confirm sends a valid trimmed address with the token, and back or the toolbar button leaves
     * the flow and logs out of the Facebook SDK.
     */
    private void insertEmailDialogForSocialLogin(final String token) {
        AccountRequestDialogStyles accountRequestDialogStyles = getDialogStyles(false);
        insertEmailDialog = new AccountRequestDialog(activity, R.layout.sl_forgotpassword, accountRequestDialogStyles);

        Button sl_toolbar_backbutton = (Button) insertEmailDialog.findViewById(R.id.sl_toolbar_backbutton);
        sl_toolbar_backbutton.setText(R.string.tbr_login);
        sl_toolbar_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageToolbarLoginButtonTap();
            }
        });

        TextView toolbarTitle = (TextView) insertEmailDialog.findViewById(R.id.sl_toolbar_title);
        toolbarTitle.setText(R.string.sl_forgotpassword_title);

        TextView subtitle = (TextView) insertEmailDialog.findViewById(R.id.sl_forgotpassword_subtitle);
        subtitle.setText(R.string.sl_enter_email_registration);

        forgotEmailEditText = (EditText) insertEmailDialog.findViewById(R.id.forgotEmailEditText);

        forgotPasswordEditTextError = (TextView) insertEmailDialog.findViewById(R.id.forgotPasswordEditTextError);

        Button ConfirmButton = (Button) insertEmailDialog.findViewById(R.id.ConfirmButton);
        ConfirmButton.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                String email = forgotEmailEditText.getText().toString().trim();
                if (isMail(email) && !TextUtils.isEmpty(email)) {
                    forgotPasswordEditTextError.setVisibility(View.INVISIBLE);
                    doSocialLoginSync(email, token);
                } else {
                    forgotPasswordEditTextError.setText(BrinotorApplication.getAppResources().getString(R.string.sl_email_invalid_error));
                    forgotPasswordEditTextError.setVisibility(View.VISIBLE);
                }
            }
        });

        insertEmailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every back key event, press and release, is consumed and runs the leave action.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    manageToolbarLoginButtonTap();
                    return true;
                }
                return false;
            }
        });
        insertEmailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callListeners(LoginResultListenerInterface.LoginResult.ERROR);
            }
        });
        if (activity != null && !activity.isFinishing()) {
            insertEmailDialog.show();
        }
    }

    /**
     * Leaves the social-email screen; nothing happens if that dialog was never built.
     */
    private void manageToolbarLoginButtonTap() {
        if (insertEmailDialog != null) {
            insertEmailDialog.dismiss();
            removeProgressBar();
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Rejects null, empty and blank text, then matches Android's email pattern against the
     * untrimmed text, so surrounding spaces fail the match.
     */
    private boolean isMail(String text) {
        return text != null && !"".equals(text) && text.trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Only non-empty is required, so spaces count as content here, unlike the trimmed check on
     * submit.
     */
    private boolean validatePassword(String password) {
        return !TextUtils.isEmpty(password);
    }

    private boolean isNick(String text) {
        return text.matches("\\w+");
    }

    /**
     * Only ACTIVE_ONLINE counts as connected; an active but offline connection does not.
     */
    private boolean checkConnection() {
        return Constants.connectionState == ConnectionState.ACTIVE_ONLINE;
    }

    /**
     * The dialog's own dismiss skips the call while the activity is finishing.
     */
    private void removeProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the shared progress dialog with the given message, creating it on first use. A dialog
     * that is already showing keeps its old message, and a message id of 0 or less keeps the
     * previous text.
     */
    private void addProgressBar(@StringRes int message) {
        if (checkContext() && !activity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new AccountRequestsProgressDialog(activity, R.style.BrinotorProgressDialog);
            }
            if (!progressDialog.isShowing()) {
                if (message > 0)
                    progressDialog.setMessage(activity.getResources().getString(message));
                progressDialog.show();
            }
        }
    }

    /**
     * Progress dialog that records whether it was cancelled and stops a running account-creation
     * task when cancelled.
     */
    private class AccountRequestsProgressDialog extends ProgressDialog implements DialogInterface.OnKeyListener {
        boolean cancelled;

        AccountRequestsProgressDialog(Context context) {
            super(context);
            init();
        }

        AccountRequestsProgressDialog(Context context, int theme) {
            super(context, theme);
            init();
        }

        /**
         * Cancelling (by back or outside tap, since the dialog is cancelable) marks the dialog
         * cancelled and interrupts the account-creation task if it is not already cancelled.
         */
        @Override
        public void cancel() {
            super.cancel();
            Log.i(TAG, "Called " + AccountRequestsProgressDialog.class.getSimpleName() + " cancel()");
            cancelled = true;
            if (accountCreationAsyncTask != null && !accountCreationAsyncTask.isCancelled()) {
                accountCreationAsyncTask.cancel(true);
                Log.i(TAG, "Try to interrupt account creation task");
            }
        }

        /**
         * Skipped while the activity is finishing, and any exception from the window is swallowed.
         */
        @Override
        public void dismiss() {
            if (activity != null && !activity.isFinishing()) {
                try {
                    super.dismiss();
                } catch (Exception ignored) {
                }
                Log.i(TAG, "Called " + AccountRequestsProgressDialog.class.getSimpleName() + " dismiss()");
            }
        }

        /**
         * Each show starts a fresh attempt, so the cancelled flag is cleared.
         */
        @Override
        public void show() {
            super.show();
            Log.i(TAG, "Called " + AccountRequestsProgressDialog.class.getSimpleName() + " show()");
            this.cancelled = false;
        }

        /**
         * As a key listener, it cancels the dialog on the back key's release.
         */
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                Log.i(TAG, AccountRequestsProgressDialog.class.getSimpleName() + " Back button pressed");
                this.cancel();
                return true;
            }
            return false;
        }

        /**
         * Needs the outer activity for the progress drawable, so addProgressBar creates the dialog
         * only after its context check.
         */
        private void init() {
            this.cancelled = false;
            this.setIndeterminateDrawable(ContextCompat.getDrawable(activity, R.drawable.circular_progress_bar));
            this.setCancelable(true);
        }

        boolean isCancelled() {
            return this.cancelled;
        }
    }

    /**
     * Opens ConfirmDialog for the given code, after the context check.
     */
    private void showConfirmDialog(int what) {
        if (checkContext()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.showDialog(what);
        }
    }

    public Dialog getLoginDialog() {
        return loginDialog;
    }

    /**
     * Null until showLoginDialog has run in mandatory-login mode with a skip button present.
     */
    public ConnectionBroadcastReceiver.ConnectionChangeListener getConnectionChangeListener() {
        return connectionChangeListener;
    }

    /**
     * Texts and more-details visibility for the restore form, in a Brinotor and a Facebook
     * variant. The chosen type and the restore email are static, so every AccountRequests instance
     * shares them and they persist from one dialog to the next.
     */
    private enum RestoreAccountType {

        Brinotor(R.string.gdpr_title_forgot_and_fb_text, R.string.sl_forgotpassword_title, R.string.sl_forgotpassword_subtitle, View.INVISIBLE),
        Facebook(R.string.gdpr_title_forgot_and_fb_text, R.string.gdpr_restore_facebook_account_title, R.string.gdpr_restore_facebook_account_subtitle, View.VISIBLE);

        @StringRes
        int toolbarTitle;

        @StringRes
        int title;

        @StringRes
        int subtitle;

        int moreDetailButtonVisibility;

        static RestoreAccountType restoreAccountType;

        static String restoreAccountEmail;

        RestoreAccountType(int toolbarTitle, int title, int subtitle, int moreDetailButtonVisibility) {
            this.toolbarTitle = toolbarTitle;
            this.title = title;
            this.subtitle = subtitle;
            this.moreDetailButtonVisibility = moreDetailButtonVisibility;
        }

        public static void setRestoreAccountType(RestoreAccountType restoreAccountType) {
            RestoreAccountType.restoreAccountType = restoreAccountType;
        }

        /**
         * Defaults to the Brinotor type until one has been set.
         */
        public static RestoreAccountType getRestoreAccountType() {
            return restoreAccountType == null ? Brinotor : restoreAccountType;
        }

        public static String getRestoreAccountEmail() {
            return restoreAccountEmail;
        }

        public static void setRestoreAccountEmail(String restoreAccountEmail) {
            RestoreAccountType.restoreAccountEmail = restoreAccountEmail;
        }
    }

    public interface OnLoginFlowCompletedListener {
        void onLoginFlowCompleted();
    }

}
