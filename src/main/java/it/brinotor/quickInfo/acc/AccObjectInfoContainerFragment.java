/*
 * Hosts ACC point-of-interest pages in a fragment container. It first shows an
 * AccObjectInfoFragment for the URL resolved in onCreate, then switches pages as handleResponse
 * decodes JSON replies into AcdbResponse. When a reply asks for login, it stores the POI and retry
 * URLs in pendingRequest, shows a non-cancelable progress dialog, and either starts account login
 * or fetches a JWT; watcherListener resumes the same JWT path once login succeeds. JWT results are
 * posted to the main-thread handler, which takes and clears pendingRequest, replays the request
 * through NavManager and feeds the answer back into handleResponse. onAttach must set hostActivity
 * before onViewCreated builds the delegate and dialog.
 */
package it.brinotor.quickInfo.acc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountController;
import it.brinotor.appcommons.Constants;
import it.brinotor.common.activity.WrapperActivity;
import it.brinotor.common.bottomsheet.BottomsheetBasePage;
import it.brinotor.dialog.DialogsKt;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.auth.JWT_Callback;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.quickInfo.model.ACCUiState;
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.utils.GRMNLog;
import it.brinotor.watcher.Watcher;

import kotlin.jvm.internal.Reflection;

public class AccObjectInfoContainerFragment extends Fragment implements BottomsheetBasePage, AccDelegateInterface {
    public AppCompatActivity hostActivity;
    /**
     * The posted Runnables run on the main thread whatever thread calls onResult, so dialogs and
     * fragment transactions are touched only from the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Parses the info strings given to handleResponse into AcdbResponse.
     */
    public final Gson gson = new Gson();
    /**
     * Built in onViewCreated and handed to each child page, so the first POI page and every page
     * opened later share this one delegate.
     */
    public AccDelegate delegate;
    /**
     * Holds a request that is waiting for authentication. Each consumer takes and clears it in one
     * step, so a later callback finds null and replays nothing.
     */
    public PendingRequest pendingRequest;
    /**
     * Set only when onCreate relaunches the app instead of initialising; onDestroy then returns early.
     */
    public boolean restartPending = false;
    /**
     * Registered in onViewCreated and removed in onDestroy. Only SSO_CONTROLLER statuses with
     * non-empty text are handled, and they are matched by substring.
     */
    public final Watcher.WatcherInterface watcherListener =
        new Watcher.WatcherInterface() {
            // Data changes are ignored; only status changes drive the login flow.
            @Override
            public void onDataChanged(Watcher.Modules modules, String s) {
            }

            @Override
            public void onStatusChanged(Watcher.Modules modules, String status) {
                if (Watcher.Modules.SSO_CONTROLLER == modules && !TextUtils.isEmpty(status)) {
                    if (status.contains("user_login_success")) {
                        // user login success
                        PendingRequest pendingRequest = AccObjectInfoContainerFragment.this.pendingRequest;
                        // Cleared before anything else, so a repeated success status cannot reuse
                        // the same request.
                        AccObjectInfoContainerFragment.this.pendingRequest = null;
                        hideLoginDialog(AccObjectInfoContainerFragment.this);
                        if (pendingRequest != null) {
                            String rootPoiUrl = pendingRequest.poiUrl;
                            String retryUrl = pendingRequest.retryUrl;
                            // Stores the request again from the same two URLs, so the JWT callback
                            // below can take it.
                            pendingRequest = new PendingRequest(rootPoiUrl, retryUrl);
                            AccObjectInfoContainerFragment.this.pendingRequest = pendingRequest;
                            if (!(getActivity() == null || getActivity().isFinishing())) {
                                // The progress dialog stays up until the JWT result arrives and
                                // hides it.
                                alertDialog.show();
                            }
                            // Same JWT step as the logged-in branch of handleResponse.
                            SSOAuthController.getActiveCaptainJWT(new JWT_Callback() {
                                @Override
                                public void onResult(String jwtValue, boolean jwtAuthenticated) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AccObjectInfoContainerFragment.PendingRequest pendingRequest = AccObjectInfoContainerFragment.this.pendingRequest;
                                            // The request is cleared even when authentication
                                            // fails, so a failed JWT drops it.
                                            AccObjectInfoContainerFragment.this.pendingRequest = null;
                                            if (jwtAuthenticated) {
                                                hideLoginDialog(AccObjectInfoContainerFragment.this);
                                                if (pendingRequest != null) {
                                                    String rootPoiUrl = pendingRequest.poiUrl;
                                                    String retryUrl = pendingRequest.retryUrl;
                                                    // retryUrl becomes the current request URL of the
                                                    // replay. A reply that again sets show_login starts
                                                    // the login cycle over.
                                                    handleResponse(retryUrl, rootPoiUrl, NavManager.HandleInfoForActiveCaptainUrlSchemeWithJwt(rootPoiUrl, retryUrl, SSOAuthController.getNickname(), jwtValue));
                                                }
                                            } else {
                                                hideLoginDialog(AccObjectInfoContainerFragment.this);
                                                showGeneralError(AccObjectInfoContainerFragment.this);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else if (status.contains("user_login_failed")) {
                        // user login failed
                        pendingRequest = null;
                        // Dismisses the progress dialog before the error alert replaces it.
                        hideLoginDialog(AccObjectInfoContainerFragment.this);
                        showGeneralError(AccObjectInfoContainerFragment.this);
                    }
                }
            }
        };

    /**
     * Does nothing while getActivity() is null or finishing.
     */
    public static void hideLoginDialog(AccObjectInfoContainerFragment fragment) {
        if (!(fragment.getActivity() == null || fragment.getActivity().isFinishing())) {
            fragment.alertDialog.dismiss();
        }
    }

    /**
     * Shows an alert with only an OK button. It uses the same activity guard as hideLoginDialog.
     */
    public static void showGeneralError(AccObjectInfoContainerFragment fragment) {
        if (!(fragment.getActivity() == null || fragment.getActivity().isFinishing())) {
            SimpleAlertDialog dialog = new SimpleAlertDialog(fragment.getActivity());
            dialog.setMessage(R.string.general_error_message);
            dialog.setPositiveButton(R.string.ok);
            dialog.show();
        }
    }

    /**
     * Resolved in onCreate and used only for the first page built in onViewCreated.
     */
    public String poiUrl;
    /**
     * Progress-style dialog built in onViewCreated, shown while login or JWT retrieval is pending.
     */
    public SimpleAlertDialog alertDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for AccDelegate and dialogs in onViewCreated and to pick the fragment manager in showPage. A
        // context that is not an AppCompatActivity throws ClassCastException here.
        hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If application init has not started, the fragment relaunches the package's launch intent
        // with CLEAR_TOP and loads nothing. When there is no launch intent, restartPending stays
        // false.
        if (!BrinotorApplication.initStarted) {
            GRMNLog.Companion.error("AccObjectInfoContainerFragment", "onCreate - application not yet initialized");
            final Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            if (null != mStartActivity) {
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BrinotorApplication.getContext().startActivity(mStartActivity);
                restartPending = true;
            }
            return;
        }
        // Under MainActivity the URL comes from the shared view model's state, which must be an
        // ACCUiState or the cast throws. Elsewhere it comes from the "url" argument.
        QuickInfoViewModel viewModel = new ViewModelProvider(requireActivity()).get(QuickInfoViewModel.class);
        if (requireActivity() instanceof MainActivity) {
            poiUrl = ((ACCUiState) viewModel.getUiState()).getNavItem().getUrl();
        } else {
            // Outside MainActivity the fragment needs arguments that carry a "url" string.
            poiUrl = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_object_info_activity, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the early return in onCreate.
        if (restartPending) {
            return;
        }
        Watcher.getInstance().removeListener(watcherListener);
    }

    /**
     * Reports this page to the bottom sheet as the ACC page with BACK state.
     */
    @Override
    public BottomsheetBasePage.State getState() {
        return BottomsheetBasePage.State.BACK;
    }

    @Override
    public BottomsheetBasePage.Page getPage() {
        return BottomsheetBasePage.Page.ACC;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	delegate = new AccDelegate(hostActivity, this);
        // Non-cancelable, so the user cannot dismiss it while a login or JWT request is running.
        alertDialog = new SimpleAlertDialog(hostActivity);
        alertDialog.setProgressStyle();
        alertDialog.setCancelable(false);
        // Removed again in onDestroy.
        Watcher.getInstance().addListener(watcherListener);
        String rootPoiUrl = poiUrl;
        AccObjectInfoFragment fragment = new AccObjectInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_POI_URL", rootPoiUrl);
        fragment.setArguments(bundle);
        fragment.delegate = delegate;
        // "POI" pages skip the back stack in showPage, so the first page replaces the contents of
        // acc_container without adding an entry.
        showPage(fragment, "POI");
    }

    public final void handleResponse(String currentRequestUrl, String currentRootPoiUrl, String info) {
        // Malformed JSON makes Gson throw. A null result, as from null input, makes the method do
        // nothing. Branches are tried in fixed order and only the first match runs; a reply with
        // both photos_html and reviews_html opens only the PHOTO page, and one with none of the
        // fields does nothing.
        AcdbResponse response = gson.fromJson(info, AcdbResponse.class);
        if (null != response) {
            if (response.showLogin) {
                String retryUrl = response.retryUrl;
                // Offline, only a network-error dialog appears, and no request is stored.
                if (Constants.Companion.isActiveOnline()) {
                    SSOAuthController.LOGIN_STATUS userLoginStatus = SSOAuthController.getUserLoginStatus();
                    // With no SSO user present, the request is stored and account login starts
                    // with request code 1001. Its outcome comes back as a status through
                    // watcherListener.
                    if (SSOAuthController.LOGIN_STATUS.USER_NOT_PRESENT == userLoginStatus) {
                        pendingRequest = new PendingRequest(currentRootPoiUrl, retryUrl);
                        if (!(getActivity() == null || getActivity().isFinishing())) {
                            alertDialog.show();
                        }
                        final AccountController accountController = AccountController.getInstance();
                        accountController.login(getActivity(), false, true, 1001);
                    } else {
                        // A user is already present, so the JWT is fetched at once without a login
                        // screen.
                        pendingRequest = new PendingRequest(currentRootPoiUrl, retryUrl);
                        if (!(getActivity() == null || getActivity().isFinishing())) {
                            alertDialog.show();
                        }
                        SSOAuthController.getActiveCaptainJWT(new JWT_Callback() {
                            @Override
                            public void onResult(String jwtValue, final boolean jwtAuthenticated) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PendingRequest pendingRequest = AccObjectInfoContainerFragment.this.pendingRequest;
                                        // Taken and cleared on the main thread before the result
                                        // is checked.
                                        AccObjectInfoContainerFragment.this.pendingRequest = null;
                                        if (jwtAuthenticated) {
                                            hideLoginDialog(AccObjectInfoContainerFragment.this);
                                            if (null != pendingRequest) {
                                                String rootPoiUrl = pendingRequest.poiUrl;
                                                String retryUrl = pendingRequest.retryUrl;
                                                handleResponse(retryUrl, rootPoiUrl, NavManager.HandleInfoForActiveCaptainUrlSchemeWithJwt(rootPoiUrl, retryUrl, SSOAuthController.getNickname(), jwtValue));
                                            }
                                        } else {
                                            hideLoginDialog(AccObjectInfoContainerFragment.this);
                                            showGeneralError(AccObjectInfoContainerFragment.this);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // No connection available
                    DialogsKt.createDefaultNetErrorDialog(getActivity());
                }
            } else if (!TextUtils.isEmpty(response.otherPoiUrl)) {
                /* A new AccObjectInfoFragment must be shown */
                String url = response.otherPoiUrl;
                // A different POI replaces the current page and adds no back-stack entry.
                AccObjectInfoFragment fragment = new AccObjectInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ARG_POI_URL", url);
                fragment.setArguments(bundle);
                fragment.delegate = delegate;
                showPage(fragment, "POI");
            } else if (!TextUtils.isEmpty(response.photosHtml)) {
                // Photo and review pages get both the root POI URL and the request URL, with no
                // external URL.
                AccBaseFragment fragment = AccGenericPageFragment.newInstance(currentRootPoiUrl, currentRequestUrl, null);
                fragment.delegate = delegate;
                showPage(fragment, "PHOTO");
            } else if (!TextUtils.isEmpty(response.reviewsHtml)) {
                FragmentManager manager = null;
                FragmentManager.BackStackEntry entry = null;
                if (hostActivity instanceof MainActivity) {
                    manager = ((MainActivity) hostActivity).bottomsheetController.getContainer().getChildFragmentManager();
                    // Only the newest entry of the container's child back stack is read; an empty
                    // stack gives null.
                    entry = manager.getBackStackEntryCount() > 0 ? manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1) : null;
                }
                // The check covers only the last back stack entry, compared
                // case-insensitively. Outside MainActivity manager stays null, so popBackStack() is never
                // called.
                if ((manager != null) && (entry != null) && "REVIEW".equalsIgnoreCase(entry.getName())) {
                    // Popping a trailing REVIEW entry keeps review pages from piling up. For
                    // example, stack [PHOTO, REVIEW] becomes [PHOTO], and showPage then makes it
                    // [PHOTO, REVIEW] again.
                    manager.popBackStack();
                }
                AccBaseFragment fragment = AccGenericPageFragment.newInstance(currentRootPoiUrl, currentRequestUrl, null);
                fragment.delegate = delegate;
                showPage(fragment, "REVIEW");
            } else if (!TextUtils.isEmpty(response.seallSectionHtml)) {
                FragmentManager manager = null;
                FragmentManager.BackStackEntry entry = null;
                if (hostActivity instanceof MainActivity) {
                    Fragment mainFragment = ((MainActivity) hostActivity).bottomsheetController.getContainer();
                    // getContainer() can be null here; the manager then stays null and nothing is
                    // popped.
                    if (mainFragment != null) {
                        manager = mainFragment.getChildFragmentManager();
                        entry = manager.getBackStackEntryCount() > 0 ? manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1) : null;
                    }
                }
                // Same replace-the-last-entry rule as REVIEW, using the SEEALLSECTION tag.
                if ((manager != null) && (entry != null) && "SEEALLSECTION".equalsIgnoreCase(entry.getName())) {
                    manager.popBackStack();
                }
                AccBaseFragment fragment = AccGenericPageFragment.newInstance(currentRootPoiUrl, currentRequestUrl, null);
                fragment.delegate = delegate;
                showPage(fragment, "SEEALLSECTION");
            } else if (!TextUtils.isEmpty(response.webViewUrl)) {
            	Activity activity = getActivity();
                // Under MainActivity the external URL opens in WrapperActivity with request code
                // 39962. Elsewhere it is shown in place as a "URL" page with no request URL.
                if (activity != null && activity instanceof MainActivity) {
                    final Intent intent = new Intent(activity, WrapperActivity.class);
                    Bundle bundle = new Bundle();
                    // Tells WrapperActivity which fragment to host, by joining
                    // AccGenericPageFragment's package name with its simple class name.
                    bundle.putString("fragment_package_name", (AccGenericPageFragment.class.getPackage().getName() + ".AccGenericPageFragment"));
                    bundle.putString("ARG_POI_URL", currentRootPoiUrl);
                    bundle.putString("ARG_EXTERNAL_URL", response.webViewUrl);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 39962);
                } else {
                    AccBaseFragment fragment = AccGenericPageFragment.newInstance(currentRootPoiUrl, null, response.webViewUrl);
                    fragment.delegate = delegate;
                    showPage(fragment, "URL");
                }
            }
        }
    }

    /**
     * Under MainActivity pages go into the bottom sheet container's manager, otherwise into the
     * activity's. Every tag except "POI" (any case) is added to the back stack under its own
     * name.
     */
    public final void showPage(AccBaseFragment fragment, String backstackEntry) {
        // Under MainActivity the bottom sheet container must be non-null here.
        FragmentManager fragmentManager = (hostActivity instanceof MainActivity) ? ((MainActivity) hostActivity).bottomsheetController.getContainer().getChildFragmentManager() : hostActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Lets the fragment manager optimise the operations inside this transaction.
        transaction.setReorderingAllowed(true);
        // Fragments are added without a tag, so the back-stack name is the only label that
        // handleResponse checks.
        transaction.replace(R.id.acc_container, fragment, null);
        if (!"POI".equalsIgnoreCase(backstackEntry)) {
            // Every tag except "POI" (any case) becomes a back-stack entry under its own name, so
            // Back returns to the page before it.
            transaction.addToBackStack(backstackEntry);
        }
        transaction.commit();
    }

    /**
     * Root POI URL plus the retry URL from the reply that asked for login. Both fields are final,
     * so a retry makes a new instance.
     */
    public static final class PendingRequest {
        public final String poiUrl;
        public final String retryUrl;

        public PendingRequest(String poiUrl, String retryUrl) {
            this.poiUrl = poiUrl;
            this.retryUrl = retryUrl;
        }
    }
}
