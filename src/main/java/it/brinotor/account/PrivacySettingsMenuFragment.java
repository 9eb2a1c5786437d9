/*
 * Builds a privacy settings screen as a list of inflated row views, each tagged with a numeric
 * code, and routes taps on those rows to a multiple-choice screen, a toggle screen, or a consent
 * refresh that ends by opening a legal page in a browser. onViewCreated fills the shared items
 * vector through the add helpers and wraps it in a SettingsAdapter. onResume then fills the status
 * labels from the SSO consents and the privacy manager's visibility map. The EULA and privacy
 * policy taps register a Watcher listener before calling refreshConsents, and the listener removes
 * itself on the status messages it checks for. On large screens a refresh callback is registered
 * with MainActivity and passed again with false on back.
 */
package it.brinotor.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.dialog.DialogsKt;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.nativelib.marineconnections.PrivacySettingsManager;
import it.brinotor.nativelib.marineconnections.VisibilityStatusType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.settings.SettingsAdapter;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.UtilsKt;
import it.brinotor.watcher.Watcher;

import java.util.Map;
import java.util.Vector;

import unnamed.ActivityRefreshCallback;
import unnamed.ConsentsObserver;
import unnamed.ErrorLogger;
import unnamed.ToolbarBackListener;

import uv.models.Consents;
import uv.models.Status;

public class PrivacySettingsMenuFragment extends AppMenuListFragment {
    /**
     * Ordered row views shown by the adapter. The order of the add calls in onViewCreated is the
     * on-screen order, and the header is always first.
     */
    public Vector items;
    public ViewGroup headerView;
    public ViewGroup nicknameCell;
    public ViewGroup promotionalCell;
    public ViewGroup eulaCell;
    public ViewGroup privacyPolicyCell;
    public ViewGroup udsConsentCell;
    public ViewGroup shareTracksCell;
    public ViewGroup shareSonarLogsCell;
    public ViewGroup liveLocationCell;
    public ViewGroup crashOptinCell;
    public ViewGroup boatSettingsCell;
    public ViewGroup activitiesCell;
    public ViewGroup connectionsCell;
    public TextView boatSettingsCellText;
    public TextView activitiesCellText;
    public TextView connectionsCellText;
    public SettingsAdapter adapter;
    /**
     * Holds the error dialog opened by showErrorDialog or by the EULA flow, so onDestroyView can
     * dismiss it. It is null when no such dialog has been opened.
     */
    public AlertDialog errorDialog = null;
    /**
     * Taken from the application instance when the fragment is constructed. Its visibility map is
     * read in onResume and openMultipleChoice.
     */
    public final PrivacySettingsManager privacyManager = BrinotorApplication.instance.getPrivacySettingsManager();

    /**
     * Non-null only on large screens, because onViewCreated assigns it there and leaves it null
     * otherwise. It gates both onBackPressed and registerSettingsListener.
     */
    public MainActivity mainActivity;
    public ActivityRefreshCallback refreshCallback;


    /**
     * On a large screen this passes false to the refresh callback registration, pairing with the
     * true passed in onViewCreated. It returns false in every case.
     */
    @Override
    public final boolean onBackPressed(boolean isBackPressed) {
        if (mainActivity != null) {
            registerSettingsListener(false);
        }
        return false;
    }

    @Override
    public final ListView getListView() {
        throw null;
    }

    /**
     * The layout is inflated without attaching it to the container, which the fragment framework
     * does itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacypage, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The titleBar view may be missing from the inflated layout, so the top bar is set up only
        // when it is found.
        final ComposeView composeView = view.findViewById(R.id.titleBar);
        if(composeView != null){
            TopBarKt.setupTopBar(composeView, getString(R.string.privacy), null, NavigationIconType.BACK, new ToolbarBackListener(this, 28));
        }
        // The rows, adapter and the three status TextViews exist only when a host is present here.
        // onResume writes to those TextViews without checking them.
        if (getActivity() != null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();

            items = new Vector();

            // The header is inflated with no parent and added first, so it becomes row 0 of the
            // adapter.
            headerView = (ViewGroup) inflater.inflate(R.layout.privacy_settings_header_layout, null);

            items.add(headerView);

            addSectionTitle(inflater, requireContext().getString(R.string.show_on_profile));

            connectionsCell = addTitleStatusCell(inflater, requireContext().getString(R.string.connections));
            // The tag values 100 to 112 are the keys that onListItemClick switches on. A new row
            // needs a matching case there, or its taps fall into the default branch and do
            // nothing.
            connectionsCell.setTag(R.string.privacy_tag, 111);

            boatSettingsCell = addTitleStatusCell(inflater, requireContext().getString(R.string.boat_settings_title));
            boatSettingsCell.setTag(R.string.privacy_tag, 109);

            activitiesCell = addTitleStatusCell(inflater, requireContext().getString(R.string.boat_settings_activities));
            activitiesCell.setTag(R.string.privacy_tag, 110);

            // These status labels are kept so onResume can fill in the visibility text without looking
            // them up again.
            boatSettingsCellText = boatSettingsCell.findViewById(R.id.status_label);
            activitiesCellText = activitiesCell.findViewById(R.id.status_label);
            connectionsCellText = connectionsCell.findViewById(R.id.status_label);


            addDivider(inflater);

            addSectionTitle(inflater, getActivity().getString(R.string.show_on_community_edits_and_reviews));

            nicknameCell = addTitleStatusCell(inflater, getActivity().getString(R.string.nickname_optin_text));
            nicknameCell.setTag(R.string.privacy_tag, 100);


            addDivider(inflater);

            addSectionTitle(inflater, getActivity().getString(R.string.communications_preferences));

            // Rows built with addTitleCell have their status label hidden. Only the rows built
            // with addTitleStatusCell show a value such as only me or everyone.
            promotionalCell = addTitleCell(inflater, getActivity().getString(R.string.promotional_content));
            promotionalCell.setTag(R.string.privacy_tag, 101);

            addDivider(inflater);

            addSectionTitle(inflater, getActivity().getString(R.string.legal));

            eulaCell = addTitleCell(inflater, getActivity().getString(R.string.end_user_license_agreement));
            eulaCell.setTag(R.string.privacy_tag, 102);

            privacyPolicyCell = addTitleCell(inflater, getActivity().getString(R.string.sl_privacy_policy));
            privacyPolicyCell.setTag(R.string.privacy_tag, 103);

            addDivider(inflater);

            addSectionTitle(inflater, getActivity().getString(R.string.data));

            udsConsentCell = addTitleCell(inflater, getActivity().getString(R.string.uds_consent_toggle_label));
            udsConsentCell.setTag(R.string.privacy_tag, 104);

            shareTracksCell = addTitleCell(inflater, getActivity().getString(R.string.share_tracks_with_us));
            shareTracksCell.setTag(R.string.privacy_tag, 105);

            shareSonarLogsCell = addTitleCell(inflater, getActivity().getString(R.string.share_sonarlogs_with_us));
            shareSonarLogsCell.setTag(R.string.privacy_tag, 106);

            liveLocationCell = addTitleCell(inflater, getActivity().getString(R.string.live_location_sharing));
            liveLocationCell.setTag(R.string.privacy_tag, 108);

            // This row is kept only in a local variable because nothing later updates its label.
            // It is still tagged, so its taps reach case 112.
            final ViewGroup shareDataCell = addTitleCell(inflater, getContext().getString(R.string.share_data_consent));
            shareDataCell.setTag(R.string.privacy_tag, 112);

            crashOptinCell = addTitleCell(inflater, getActivity().getString(R.string.crash_optin_text));
            crashOptinCell.setTag(R.string.privacy_tag, 107);

            // The adapter is built once, from the vector after every row has been added.
            adapter = new SettingsAdapter(items);

            // Divider height is zeroed because explicit divider rows are already inserted between
            // sections by addDivider.
            listView.setDividerHeight(0);
            listView.setCacheColorHint(Color.TRANSPARENT);

            setListAdapter(adapter);
        }


        // This is set after the rows are built and before registerSettingsListener runs. On small
        // screens it stays null, so the registration below does nothing.
        mainActivity = BrinotorApplication.isLargeScreen() ? (MainActivity) getActivity() : null;

        registerSettingsListener(true);

        // The fragment is the lifecycle owner, so LiveData delivers consent updates only while the
        // fragment is active and drops the observer when it is destroyed.
        ConsentsManager.getInstance().liveData.observe(this, new ConsentsObserver(this, 11));
    }

    /**
     * The callback is created lazily and reused, so the same instance is passed with both true and
     * false. Nothing happens on small screens or when mainActivity is null.
     */
    public final void registerSettingsListener(boolean value) {
        if (BrinotorApplication.isLargeScreen()) {
            if (refreshCallback == null) {
                refreshCallback = new ActivityRefreshCallback(this);
            }
            if (mainActivity != null) {
                mainActivity.registerRefreshCallback(this.refreshCallback, value);
            }
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int pos, long id) {
        try {
            // The row tag is unboxed from Integer. A row without a tag, such as the header, a
            // divider or a section title, throws here and is caught by the catch below, which logs
            // it.
            switch ((Integer) v.getTag(R.string.privacy_tag)) {
                case 100: // nickname
                    // Type 0 is the nickname choice. openMultipleChoice reads its current value
                    // from the SSO consents rather than from the privacy manager.
                    openMultipleChoice(0,
                            getActivity().getString(R.string.nickname_optin_text),
                            getActivity().getString(R.string.nickname_subtext),
                            getActivity().getString(R.string.nickname_only_me_sub_title),
                            getActivity().getString(R.string.nickname_everyone_sub_title));
                    break;
                case 101: // promotional content
                    openToggle(getActivity().getString(R.string.promotional_content), getActivity().getString(R.string.gdpr_marketing_switch_text), null, 0);
                    break;
                case 102: // end user license agreement
                    // The listener reacts only to SSO_CONTROLLER status messages and removes
                    // itself on each of the status strings it checks. The browser opens only after
                    // consents_get_succeded, and only if the fragment is still attached.
                    final Watcher.WatcherInterface eulaListener = new Watcher.WatcherInterface() {

                        @Override
                        public void onStatusChanged(Watcher.Modules module, String message) {
                            try {
                                if ((module == Watcher.Modules.SSO_CONTROLLER)) {
                                    GRMNLog.Companion.d("PrivacySettingsMenuFragment", "message:" + message);
                                    // The status message is JSON, parsed into a Status object with
                                    // a new Gson instance for each message.
                                    Status status = (new Gson()).fromJson(message, Status.class);
                                    // A failed fetch shows the generic error only while the
                                    // activity is not finishing, and the dialog is stored so onDestroyView
                                    // can dismiss it.
                                    if (status.getStatus().equalsIgnoreCase("consents_get_failed")) {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            errorDialog = DialogsKt.createErrorDialog(getActivity());
                                        }
                                        Watcher.getInstance().removeListener(this);
                                        return;
                                    }
                                    // These statuses end the wait with no visible result, so the
                                    // listener is removed and nothing is shown.
                                    if (status.getStatus().equalsIgnoreCase("consents_set_succeded") ||
                                            status.getStatus().equalsIgnoreCase("consents_set_not_authorized") ||
                                            status.getStatus().equalsIgnoreCase("consents_get_not_authorized") ||
                                            status.getStatus().equalsIgnoreCase("consents_set_failed")) {
                                        Watcher.getInstance().removeListener(this);
                                    }
                                    if (status.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                                        Watcher.getInstance().removeListener(this);
                                        if (getActivity() != null) {
                                            String privacyUrlEula = getActivity().getString(R.string.privacy_settings_term_of_use_link);
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrlEula));
                                            // The intent is resolved first, so a device with no
                                            // browser logs a warning instead of throwing from
                                            // startActivity.
                                            if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                startActivity(browserIntent);
                                            } else {
                                                GRMNLog.Companion.w("PrivacySettingsMenuFragment", "No application found to handle intent");
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                // Any throwable in the handler, including a null Status from
                                // unexpected JSON, is logged here and never reaches the Watcher.
                                ErrorLogger.logException(e, new StringBuilder("Exc in privacy menu:"), "PrivacySettingsMenuFragment", e);
                            }
                        }


                        @Override
                        public void onDataChanged(Watcher.Modules module, String topic) {

                        }
                    };
                    // The listener is added before the refresh starts, so a status posted as soon
                    // as refreshConsents begins is not missed.
                    Watcher.getInstance().addListener(eulaListener);

                    ConsentsManager.getInstance();
                    // A false return means the refresh did not start. The listener is removed at
                    // once so it cannot fire later, and the generic error dialog is shown and
                    // stored.
                    if (!SSOAuthController.refreshConsents()) {
                        Watcher.getInstance().removeListener(eulaListener);
                        errorDialog = showErrorDialog();
                    }
                    return;
                case 103: // privacy policy
                    // Follows the same flow as the EULA row but opens the privacy policy link. It
                    // has no catch of its own, and it checks for a null status before reading it.
                    final Watcher.WatcherInterface privacyListener = new Watcher.WatcherInterface() {
                        @Override
                        public void onStatusChanged(Watcher.Modules module, String message) {
                            if ((module == Watcher.Modules.SSO_CONTROLLER)) {
                                GRMNLog.Companion.d("PrivacySettingsMenuFragment", "message:" + message);
                                Status status = (new Gson()).fromJson(message, Status.class);
                                // An early return here leaves the listener registered, so it keeps
                                // waiting for a later message that it can read.
                                if (status == null || status.getStatus() == null) return;
                                if (status.getStatus().equalsIgnoreCase("consents_get_failed")) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        // This error dialog is not kept in errorDialog, so
                                        // onDestroyView does not dismiss it.
                                        DialogsKt.createErrorDialog(getActivity());
                                    }
                                    Watcher.getInstance().removeListener(this);
                                    return;
                                }
                                if (status.getStatus().equalsIgnoreCase("consents_set_succeded") ||
                                        status.getStatus().equalsIgnoreCase("consents_set_not_authorized") ||
                                        status.getStatus().equalsIgnoreCase("consents_set_failed") ||
                                        status.getStatus().equalsIgnoreCase("consents_get_not_authorized")) {
                                    Watcher.getInstance().removeListener(this);
                                }
                                if (status.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                                    Watcher.getInstance().removeListener(this);
                                    if (getActivity() != null) {
                                        String privacyUrl = getActivity().getString(R.string.privacy_settings_privacy_policy_link);
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                                        if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                            startActivity(browserIntent);
                                        } else {
                                            GRMNLog.Companion.w("PrivacySettingsMenuFragment", "No application found to handle intent");
                                        }
                                    }
                                }
                            }

                        }

                        @Override
                        public void onDataChanged(Watcher.Modules module, String topic) {

                        }
                    };
                    Watcher.getInstance().addListener(privacyListener);
                    ConsentsManager.getInstance();
                    if (!SSOAuthController.refreshConsents()) {
                        Watcher.getInstance().removeListener(privacyListener);
                        errorDialog = showErrorDialog();
                    }
                    return;
                // Toggle types run from 0 to 6, one for each toggle row. For types 1, 5 and 6, and
                // for type 0 above, a null checked value means no current state is put into the
                // bundle.
                case 104: // usage data consent
                    openToggle(getActivity().getString(R.string.uds_consent_toggle_label), getActivity().getString(R.string.uds_consent_toggle_message), null, 1);
                    break;
                case 105: // share tracks
                    // Types 2, 3 and 4 read their current state from shared preferences. A missing
                    // key counts as true, so these toggles open checked until the user turns them
                    // off.
                    openToggle(getContext().getString(R.string.share_tracks_with_us), getContext().getString(R.string.share_tracks_with_us_body), NavSharedPreferencesHelper.getBoolean("SHARE_TRACKS_KEY", true), 2);
                    break;
                case 106: // share sonar logs
                    openToggle(getActivity().getString(R.string.share_sonarlogs_with_us), getActivity().getString(R.string.share_sonarlogs_with_us_body), NavSharedPreferencesHelper.getBoolean("SHARE_SONAR_LOGS_KEY", true), 3);
                    break;
                case 107: // crash reports
                    // Crash reports have no body text, so an empty content string is passed.
                    openToggle(getActivity().getString(R.string.crash_optin_text), "", NavSharedPreferencesHelper.getBoolean("CRASH_CONSENT_SHARED_PREF", true), 4);
                    break;
                case 108: // live location sharing
                    openToggle(getActivity().getString(R.string.live_location_sharing), getActivity().getString(R.string.enables_you_to_share_your_real_time_location_with_people), null, 5);
                    break;
                case 109: // boat settings
                    // Types 3, 4 and 5 are the values openMultipleChoice maps to the vessels,
                    // activities and connections visibility keys.
                    openMultipleChoice(3,
                            requireContext().getString(R.string.boat_settings_title),
                            requireContext().getString(R.string.boat_visibility_subtext),
                            requireContext().getString(R.string.boat_visibility_only_me_sub_title),
                            requireContext().getString(R.string.boat_visibility_everyone_sub_title));
                    break;
                case 110: // activities
                    openMultipleChoice(4,
                            requireContext().getString(R.string.boat_settings_activities),
                            requireContext().getString(R.string.activities_visibility_subtext),
                            requireContext().getString(R.string.activities_visibility_only_me_sub_title),
                            requireContext().getString(R.string.activities_visibility_everyone_sub_title));
                    break;
                case 111: // connections
                    openMultipleChoice(5,
                            requireContext().getString(R.string.connections),
                            requireContext().getString(R.string.connections_visibility_subtext),
                            requireContext().getString(R.string.connections_visibility_only_me_sub_title),
                            requireContext().getString(R.string.connections_visibility_everyone_sub_title));
                    break;
                case 112: // share data
                    openToggle(getActivity().getString(R.string.share_data_consent), getActivity().getString(R.string.share_consent_description), null, 6);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure in the tap handling is logged with a fixed message only; the exception
            // itself is not included.
            GRMNLog.Companion.e("PrivacySettingsMenuFragment", "PrivacySettingsMenuFragment.onListItemClick(...) something going wrong after tapping over a cell");
        }
    }

    /**
     * Builds and shows a Material error dialog whose OK button has no listener, so it only closes
     * the dialog. It returns null when the fragment is detached, which leaves errorDialog null.
     */
    public final AlertDialog showErrorDialog() {
        if (getActivity() != null) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.Posidonia_AlertDialog);
            String title = getActivity().getString(R.string.error);
            builder.setTitle(title);
            builder.setMessage(getActivity().getString(R.string.general_error_message));
            builder.setPositiveButton(R.string.ok, null);
            return builder.show();
        } else {
            return null;
        }
    }

    /**
     * Only a Boolean.TRUE consent shows everyone; both null and false show only me. The label is
     * written only when the activity and the nickname row's status label both exist.
     */
    public final void updateNicknameStatus(Consents consents){
        String status = "";
        if(getActivity() != null && nicknameCell != null && nicknameCell.findViewById(R.id.status_label) != null){
            status = consents.ugcNicknameShareConsent != null && consents.ugcNicknameShareConsent ? getActivity().getString(R.string.everyone) : getActivity().getString(R.string.only_me);
            ((TextView) nicknameCell.findViewById(R.id.status_label)).setText(status);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        ConsentsManager.getInstance();
        // The nickname label is refreshed from the current SSO consents each time the fragment
        // resumes.
        updateNicknameStatus(SSOAuthController.GetConsents());

        String vesselsStatus = null;
        String activitiesStatus = null;
        String connectionsStatus = null;
        // A key missing from the map gives null, and a null type leaves its status string null.
        // TextView treats a null text as empty, so that row's label shows blank.
        Map<String, VisibilityStatusType> settings = privacyManager.getSettings();

        VisibilityStatusType vesselStatusType = settings.get("vesselsVisibility");
        VisibilityStatusType activitiesStatusType = settings.get("activitiesVisibility");
        VisibilityStatusType connectionsStatusType = settings.get("connectionsVisibility");

        if (vesselStatusType == VisibilityStatusType.ONLY_ME) {
            vesselsStatus = requireContext().getString(R.string.only_me);
        } else if (vesselStatusType == VisibilityStatusType.EVERYONE) {
            vesselsStatus = requireContext().getString(R.string.everyone);
        }

        if (activitiesStatusType == VisibilityStatusType.ONLY_ME) {
            activitiesStatus = requireContext().getString(R.string.only_me);
        } else if (activitiesStatusType == VisibilityStatusType.EVERYONE) {
            activitiesStatus = requireContext().getString(R.string.everyone);
        }

        if (connectionsStatusType == VisibilityStatusType.ONLY_ME) {
            connectionsStatus = requireContext().getString(R.string.only_me);
        } else if (connectionsStatusType == VisibilityStatusType.EVERYONE) {
            connectionsStatus = requireContext().getString(R.string.everyone);
        }


        // These TextViews were assigned in onViewCreated only when an activity was present, as the
        // comment there notes.
        boatSettingsCellText.setText(vesselsStatus);
        activitiesCellText.setText(activitiesStatus);
        connectionsCellText.setText(connectionsStatus);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed only while it is still showing. The reference is cleared only in
        // that case, so the dialog is not kept past the destroyed view.
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
            this.errorDialog = null;
        }
    }

    /**
     * Inflates the shared title, subtitle and status layout and hides both the subtitle and the
     * status. It appends the row to items and returns it so the caller can tag it.
     */
    public final ViewGroup addTitleCell(LayoutInflater inflater, String title) {
        ViewGroup cell = (ViewGroup) inflater.inflate(R.layout.title_subtitle_status_cell, null);

        cell.findViewById(R.id.subtitle_label).setVisibility(View.GONE);
        cell.findViewById(R.id.status_label).setVisibility(View.GONE);

        TextView titleView = cell.findViewById(R.id.title_label);
        titleView.setText(title);
        titleView.setTypeface(null, Typeface.NORMAL);

        items.add(cell);
        return cell;
    }

    /**
     * Same as addTitleCell, but the status label stays visible and starts empty. onResume or
     * updateNicknameStatus fills it in later.
     */
    public final ViewGroup addTitleStatusCell(LayoutInflater inflater, String title) {
        ViewGroup cell = (ViewGroup) inflater.inflate(R.layout.title_subtitle_status_cell, null);

        cell.findViewById(R.id.subtitle_label).setVisibility(View.GONE);

        TextView titleView = cell.findViewById(R.id.title_label);
        titleView.setText(title);
        titleView.setTypeface(null, Typeface.NORMAL);

        ((TextView) cell.findViewById(R.id.status_label)).setText("");

        items.add(cell);
        return cell;
    }

    /**
     * Divider rows are appended untagged, so a tap on one lands in the catch of onListItemClick.
     */
    public final void addDivider(LayoutInflater inflater) {
        ViewGroup cell = (ViewGroup) inflater.inflate(R.layout.horizontal_line, null);

        items.add(cell);
    }

    /**
     * The title passes through formatTitle before display. Section rows are untagged, like
     * dividers.
     */
    public final void addSectionTitle(LayoutInflater inflater, String title) {
        ViewGroup cell = (ViewGroup) inflater.inflate(R.layout.section_title_cell, null);

        TextView titleView = cell.findViewById(R.id.title_label);
        titleView.setText(UtilsKt.formatTitle(title));

        items.add(cell);
    }

    /**
     * Packs the labels and the current selection into a bundle for MultipleChoiceFragment. The
     * selection is 1 for only me, 2 for everyone and 0 when no value is known. For example, type 3
     * with vesselsVisibility set to EVERYONE gives selection 2.
     */
    public final void openMultipleChoice(int multipleChoiceType, String title, String content, String noCheckboxContent, String checkboxContent) {
        Bundle data = new Bundle();
        data.putInt("MULTIPLE_CHOICE_TYPE_KEY", multipleChoiceType);
        data.putString("MULTIPLE_CHOICE_TITLE_KEY", title);
        data.putString("MULTIPLE_CHOICE_CONTENT_KEY", content);
        data.putString("MULTIPLE_CHOICE_ONLY_ME_LABEL_KEY", noCheckboxContent);
        data.putString("MULTIPLE_CHOICE_EVERYONE_LABEL_KEY", checkboxContent);

        int statusMultipleChoice;
        if (multipleChoiceType == 0) { //nickname
            ConsentsManager.getInstance();
            Boolean consent = SSOAuthController.GetConsents().ugcNicknameShareConsent;
            // A null or false nickname consent maps to 1 and true maps to 2, so the nickname
            // choice never opens with selection 0.
            statusMultipleChoice = consent == null || !consent ? 1 : 2;
        } else {
            Map<String, VisibilityStatusType> settings = privacyManager.getSettings();
            VisibilityStatusType statusType;
            // Types 3, 4 and 5 look up a stored setting. Any other non-nickname type opens with
            // selection 0.
            switch (multipleChoiceType) {
                case 3: //boat settings
                    statusType = settings.get("vesselsVisibility");
                    break;
                case 4: //activities
                    statusType = settings.get("activitiesVisibility");
                    break;
                case 5: //connections
                    statusType = settings.get("connectionsVisibility");
                    break;
                default:
                    statusType = null;
                    break;
            }

            if (statusType == VisibilityStatusType.ONLY_ME) {
                statusMultipleChoice = 1;
            } else if (statusType == VisibilityStatusType.EVERYONE) {
                statusMultipleChoice = 2;
            } else {
                statusMultipleChoice = 0;
            }
        }

        data.putInt("MULTIPLE_CHOICE_SELECTION_KEY", statusMultipleChoice);

        // requireActivity throws when the fragment is detached, so this is meant to be called only
        // from tap handling while attached.
        openFragment(requireActivity(), MultipleChoiceFragment.class, data);
    }

    /**
     * Packs the toggle type, title and body text for ToggleFragment. The type tells the toggle
     * screen which setting it shows.
     */
    public final void openToggle(String title, String content, Boolean checked, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("TOGGLE_FRAGMENT_TYPE_KEY", type);
        bundle.putString("TOGGLE_FRAGMENT_TITLE_KEY", title);
        bundle.putString("TOGGLE_FRAGMENT_CONTENT_KEY", content);
        // When checked is null the key is left out of the bundle entirely rather than stored as
        // false.
        if (checked != null) {
            bundle.putBoolean("TOGGLE_FRAGMENT_CHECKED_KEY", checked);
        }
        openFragment(requireActivity(), ToggleFragment.class, bundle);
    }
}
