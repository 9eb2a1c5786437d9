/*
 * Shows a privacy settings list with three consent checkboxes (marketing, profiling and nickname
 * sharing), fills them from UVMiddleware, and sends changed consents back when the user leaves. On
 * resume, cached consents are shown at once; if every cached consent is null, a Watcher listener
 * waits for an SSO_CONTROLLER status, and the progress bar covers the list until then. Toggling a
 * checkbox only sets a per-consent changed flag, or reverts the box when offline. The flags become
 * a partial Consents object sent on back press or, on HD tablets, when the lateral menu closes. On
 * back press the screen then waits for the set result before closing.
 */
package it.brinotor.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountRequests;
import it.brinotor.appmenu.LateralAppMenuController;
import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import kotlin.Unit;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.watcher.Watcher;

import java.util.Vector;

import uv.middleware.UVMiddleware;
import uv.models.Consents;
import uv.models.Status;

public class PrivacyMenuFragment extends AppMenuListFragment implements CompoundButton.OnCheckedChangeListener {

    private SettingsAdapter adapter;
    /**
     * Rows in display order (space, marketing, profiling, space, nickname), handed to
     * SettingsAdapter as the list content.
     */
    private Vector<ViewGroup> cells;
    /**
     * Each tag value is stored on a checkbox under the R.string.privacy_tag key, and
     * onCheckedChanged switches on it to pick the row.
     */
    private final int SELVIREX_TAG=3;
    private final int MARKETING_TAG=4;
    private final int PROFILING_TAG=5;
    private final int UGC_NICKNAME_TAG=6;
    private ViewGroup mMarketing;
    private ViewGroup mProfiling;
    private ViewGroup mUgcNickname;
    /**
     * Changed flags are set by handleSwitch and cleared when the value is copied into a Consents
     * to send; while set, they also stop setValue from overwriting the user's choice.
     */
    private boolean isUgcChanged=false;
    private boolean isMkChanged=false;
    private boolean isPrChanged=false;
    /**
     * Set only on HD tablets, otherwise null; a non-null value is what makes onBackPressed
     * unregister the menu listener.
     */
    private MainActivity activity;
    /**
     * Created once and reused, so adding and removing it refer to the same instance.
     */
    private LateralAppMenuController.MenuStatusListener listener;
    private ProgressBar mWaitProgressBar;
    private AccountRequests mAccountRequests;
    /**
     * Kept in a field so onPause can unregister a refresh that is still pending.
     */
    private Watcher.WatcherInterface mConsentsWatcher;
    private static final String TAG = PrivacyMenuFragment.class.getSimpleName();

    public PrivacyMenuFragment(){
        super();
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacypage, container, false);
        // Looked up here so onViewCreated and the consent callbacks can switch between the spinner
        // and the list.
        this.mWaitProgressBar=view.findViewById(R.id.waitProgressBar);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TopBarKt.setupTopBar(view.findViewById(R.id.titleBar), getString(R.string.privacy_settings_privacy), null, NavigationIconType.BACK, () -> {
			getMenuController().handleBackPressed(requireActivity(), false);
			return Unit.INSTANCE;
		});
        // The list stays hidden until consents are known; onResume or its watcher reveals it.
        getListView().setVisibility(View.GONE);
        mWaitProgressBar.setVisibility(View.VISIBLE);
        // onConfigurationChanged and onDestroy null-check this field because they can run without
        // onViewCreated having set it.
        this.mAccountRequests = new AccountRequests(getActivity(),TAG);
        // initUI must run before onResume, since setValue reads the row views it creates.
        initUI();
        initListener();
    }



    @Override
    public void onResume() {
        super.onResume();
        Consents consensiBackUp= UVMiddleware.getConsents();
        // All-null cached consents are treated as not loaded, so a refresh is requested instead of
        // showing all boxes unchecked.
        if (consensiBackUp.isAllNull()){
            mConsentsWatcher = new Watcher.WatcherInterface() {
                @Override
                public void onStatusChanged(Watcher.Modules inModule, String inJsonData) {
                    if (inModule==Watcher.Modules.SSO_CONTROLLER){
                        Log.i(TAG, "message:"+inJsonData);
                        Gson gson=new Gson();
                        Status newstatus=gson.fromJson(inJsonData,Status.class);
                        // Messages that do not parse to a status string are ignored, and the
                        // watcher stays registered.
                        if (newstatus == null || newstatus.getStatus() == null) return;
                        // Each of the four consent statuses removes this watcher, so one refresh
                        // produces at most one update of the boxes.
                        if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {
                            Watcher.getInstance().removeWatcher(this);
                            Log.e(TAG,"Failure in getting consents");
                        } else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
                            Watcher.getInstance().removeWatcher(this);
                            Log.e(TAG,"Consents set");
                        }else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                            Watcher.getInstance().removeWatcher(this);
                            // The status only carries the outcome; the values themselves are read
                            // back from UVMiddleware.
                            Consents consensi=UVMiddleware.getConsents();
                            setValue(consensi);
                            mWaitProgressBar.setVisibility(View.GONE);
                            getListView().setVisibility(View.VISIBLE);

                        }else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {
                            Watcher.getInstance().removeWatcher(this);
                            Log.e(TAG,"Consents set");
                        }

                    }
                }

                @Override
                public void onDataChanged(Watcher.Modules inModule, String inJsonData) {
                }
            };
            // Registered before the refresh is requested so the resulting status can be received.
            Watcher.getInstance().addWatcher(mConsentsWatcher);
        boolean refreshFlag=UVMiddleware.RefreshConsents();
        // If the refresh cannot be started, an error dialog appears, the spinner stays visible,
        // and the watcher stays registered until onPause removes it.
        if (!refreshFlag){
            showErrorAlert(false,false, R.string.general_error_message);
        }

    }else{
            setValue(consensiBackUp);
            mWaitProgressBar.setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending refresh watcher is dropped on pause; the next onResume registers a new one if
        // the consents are still all null.
        if (mConsentsWatcher!=null){
            Watcher.getInstance().removeWatcher(mConsentsWatcher);
            mConsentsWatcher=null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAccountRequests!=null){
            mAccountRequests.updateDialogIfNecessary();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAccountRequests!=null){
            mAccountRequests.destroy();
        }
    }

    private void initUI(){
        // With no activity attached, no rows and no adapter are built.
        if (getActivity()!=null){
            LayoutInflater inflater = getActivity().getLayoutInflater();
            cells = new Vector<ViewGroup>();
            addSpaceView(inflater);
            addMarketingCell(inflater);
            addProfilingCell(inflater);
            addSpaceView(inflater);
            addUgcNicknameCell(inflater);

            adapter = new SettingsAdapter(cells);
            // No dividers, a transparent cache colour hint and a grey background, so the rows' own
            // shapes form the table look.
            getListView().setDividerHeight(0);
            getListView().setCacheColorHint(0);
            getListView().setBackgroundResource(R.color.gray_bg);
            setListAdapter(adapter);
        }
    }

    private void addSpaceView(LayoutInflater inflater){
        // Inflated without a parent, so the layout's root params are not applied against a
        // container.
        ViewGroup space= (ViewGroup)inflater.inflate(R.layout.space_layout_for_table,null);
        cells.add(space);
    }

    private void addSelviRexCell(LayoutInflater inflater){
     }

    private void addMarketingCell(LayoutInflater inflater){
        mMarketing= (ViewGroup)inflater.inflate(R.layout.privacy_settings_row_layout,null);
        ((TextView)mMarketing.findViewById(R.id.titleText)).setText(R.string.marketing_optin_text);
        ((TextView)mMarketing.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);
        mMarketing.findViewById(R.id.titleText).setVisibility(View.GONE);
        ((TextView)mMarketing.findViewById(R.id.sub1Text)).setText(R.string.gdpr_marketing_switch_text);
        mMarketing.findViewById(R.id.sub2Text).setVisibility(View.GONE);
        mMarketing.findViewById(R.id.checkBox).setTag(R.string.privacy_tag,MARKETING_TAG);
        // Marks the row for SettingsAdapter with CellPosition.ROUNDED.
        mMarketing.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mMarketing);
    }
    private void addProfilingCell(LayoutInflater inflater){
        mProfiling= (ViewGroup)inflater.inflate(R.layout.privacy_settings_row_layout,null);
        ((TextView)mProfiling.findViewById(R.id.titleText)).setText(R.string.profiling_optin_text);
        ((TextView)mProfiling.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);
        ((TextView)mProfiling.findViewById(R.id.titleText)).setVisibility(View.GONE);
        ((TextView)mProfiling.findViewById(R.id.sub1Text)).setText(R.string.gdpr_profiling_switch_text);
        mProfiling.findViewById(R.id.sub2Text).setVisibility(View.GONE);
        mProfiling.findViewById(R.id.checkBox).setTag(R.string.privacy_tag,PROFILING_TAG);
        mProfiling.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mProfiling);
    }

    private void addUgcNicknameCell(LayoutInflater inflater){
        float textSizeDp;
        // TextView.setTextSize(float) interprets the value as scaled pixels: 16 on HD tablets, 12
        // elsewhere.
        if (Utils.isHDonTablet()) textSizeDp = 16;
        else textSizeDp = 12;
        mUgcNickname= (ViewGroup)inflater.inflate(R.layout.privacy_settings_row_layout,null);
        ((TextView)mUgcNickname.findViewById(R.id.titleText)).setText(R.string.nickname_optin_text);
        ((TextView)mUgcNickname.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);
        ((TextView)mUgcNickname.findViewById(R.id.titleText)).setTextSize(textSizeDp);
        ((TextView)mUgcNickname.findViewById(R.id.sub1Text)).setText(R.string.nickname_optin_subtext);
        mUgcNickname.findViewById(R.id.sub2Text).setVisibility(View.GONE);
        mUgcNickname.findViewById(R.id.checkBox).setTag(R.string.privacy_tag,UGC_NICKNAME_TAG);
        mUgcNickname.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mUgcNickname);
    }

    /**
     * Applies consent values to the three checkboxes without triggering the change handler.
     */
    private void setValue(Consents consensi){
        boolean valueMR=false;
        boolean valuePR=false;
        boolean valueUN=false;
        // All-null input leaves all three values false; a single null field becomes false, so
        // marketing true and profiling null gives checked and unchecked.
        if (!consensi.isAllNull()){
            valueMR=(consensi.marketingConsent!=null ?consensi.marketingConsent:false);
            valuePR=(consensi.profilingConsent!=null ?consensi.profilingConsent:false);
            valueUN=(consensi.ugcNicknameShareConsent!=null ?consensi.ugcNicknameShareConsent:false);
        }
        ((CheckBox)mMarketing.findViewById(R.id.checkBox)).setOnCheckedChangeListener(null);
        ((CheckBox)mProfiling.findViewById(R.id.checkBox)).setOnCheckedChangeListener(null);
        ((CheckBox)mUgcNickname.findViewById(R.id.checkBox)).setOnCheckedChangeListener(null);
        // A box the user already toggled keeps its value even when a refresh arrives later.
        if (!isMkChanged) ((CheckBox)mMarketing.findViewById(R.id.checkBox)).setChecked(valueMR);
        if (!isPrChanged) ((CheckBox)mProfiling.findViewById(R.id.checkBox)).setChecked(valuePR);
        if (!isUgcChanged) ((CheckBox)mUgcNickname.findViewById(R.id.checkBox)).setChecked(valueUN);
        ((CheckBox)mMarketing.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
        ((CheckBox)mProfiling.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
        ((CheckBox)mUgcNickname.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);


    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            int tag = 0;
            // The tag is unboxed to int; a checkbox without the tag makes this throw, and the
            // catch below only logs it.
            tag = (int) buttonView.getTag(R.string.privacy_tag);
            switch (tag) {
                // This tag matches no row built in initUI, so it performs no action here.
                case SELVIREX_TAG:

                    break;
                case MARKETING_TAG:
                    handleSwitch(isChecked, mMarketing);
                    break;
                case PROFILING_TAG:
                    handleSwitch(isChecked, mProfiling);
                    break;
                case UGC_NICKNAME_TAG:
                    handleSwitch(isChecked, mUgcNickname);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG,"PrivacyPolicy.onCheckedChanged(...) something going wrong after tapping over a checkbox");
        }
    }

    private void initListener() {
        // The activity reference is kept only on HD tablets, where the lateral menu listener is
        // used.
        if (Utils.isHDonTablet()){
            this.activity=(MainActivity)getActivity();
        }else this.activity=null;
        addRemoveMenuListenerIfNeeded(true);
    }

    private void addRemoveMenuListenerIfNeeded(boolean addFlag){
        if (Utils.isHDonTablet()){
            // The listener is built on the first call only; later calls reuse it for both adding
            // and removing.
            if (listener==null)
                 listener=new LateralAppMenuController.MenuStatusListener() {
                    @Override
                    public void onMenuStatusChanged(int state, boolean isOpened) {
                        // Only the menu closing triggers a save; opening events are ignored.
                        if (!isOpened){
                            // When offline, nothing is sent and the flags stay set, so
                            // onBackPressed can still send the changes later.
                            if ((isMkChanged ||isPrChanged||isUgcChanged) &&
                                    Constants.connectionState== ConnectionState.ACTIVE_ONLINE){
                                Consents newconsents=new Consents();
                                if (isMkChanged){
                                    boolean value=((CheckBox)mMarketing.findViewById(R.id.checkBox)).isChecked();
                                    newconsents.marketingConsent=new Boolean(value);
                                    isMkChanged=false;
                                }
                                if (isPrChanged){
                                    boolean value=((CheckBox)mProfiling.findViewById(R.id.checkBox)).isChecked();
                                    newconsents.profilingConsent=new Boolean(value);
                                    isPrChanged=false;
                                }
                                if (isUgcChanged){
                                    boolean value=((CheckBox)mUgcNickname.findViewById(R.id.checkBox)).isChecked();
                                    newconsents.ugcNicknameShareConsent=new Boolean(value);
                                    isUgcChanged=false;
                                }
                                // Always true here because at least one flag was set, so one field
                                // is non-null.
                                if (!newconsents.isAllNull()){
                                    UVMiddleware.setConsents(newconsents);
                                }
                            }
                            // The listener unregisters itself after the first close, whether or
                            // not a save was sent.
                            addRemoveMenuListenerIfNeeded(false);
                        }
                    }
                };
            // activity is non-null only on HD tablets, per initListener.
            if (this.activity!=null && this.activity instanceof  MainActivity){
                this.activity.listerForMenu(listener,addFlag);
            }
        }

    }

    @Override
    public boolean onBackPressed(boolean isHardware) {
        if (activity!=null){
            // Unregistering here stops a later menu close from sending the same changes again.
            addRemoveMenuListenerIfNeeded(false);
        }
        // A partial update: only changed fields become non-null, so toggling only marketing off
        // sends marketingConsent false with the other two null.
        Consents newconsents=new Consents();
        if (isMkChanged){
            boolean value=((CheckBox)mMarketing.findViewById(R.id.checkBox)).isChecked();
            newconsents.marketingConsent=new Boolean(value);
            // Flags are cleared before the request is sent, so a failed save is not repeated on
            // the next back press.
            isMkChanged=false;
        }
        if (isPrChanged){
            boolean value=((CheckBox)mProfiling.findViewById(R.id.checkBox)).isChecked();
            newconsents.profilingConsent=new Boolean(value);
            isPrChanged=false;
        }
        if (isUgcChanged){
            boolean value=((CheckBox)mUgcNickname.findViewById(R.id.checkBox)).isChecked();
            newconsents.ugcNicknameShareConsent=new Boolean(value);
            isUgcChanged=false;
        }

        // With nothing changed, the default back handling runs at once.
        if (newconsents.isAllNull()){
            return super.onBackPressed(isHardware);
        }else{
            // This watcher is not stored in a field, so onPause does not remove it; it removes
            // itself when a consent status arrives.
            Watcher.getInstance().addWatcher(new Watcher.WatcherInterface() {
                @Override
                public void onStatusChanged(Watcher.Modules inModule, String inJsonData) {
                    if (inModule==Watcher.Modules.SSO_CONTROLLER) {
                        Gson gson=new Gson();
                        Status newstatus=gson.fromJson(inJsonData,Status.class);
                        if (newstatus == null || newstatus.getStatus() == null) return;
                        if (newstatus.getStatus().equalsIgnoreCase("consents_get_failed")) {
                            Watcher.getInstance().removeWatcher(this);
                        } else if (newstatus.getStatus().equalsIgnoreCase("consents_get_succeded")) {
                            Watcher.getInstance().removeWatcher(this);
                        }else if (newstatus.getStatus().equalsIgnoreCase("consents_set_failed")) {
                            Watcher.getInstance().removeWatcher(this);
                            // Passing true gives the dialog a close action that closes the screen,
                            // so a failed save still lets the user leave.
                            showErrorAlert(true,isHardware, R.string.snowreportsnetworkerrormessage);
                        }else if (newstatus.getStatus().equalsIgnoreCase("consents_set_succeded")) {
                            Watcher.getInstance().removeWatcher(this);
                            // The screen closes only after the middleware reports the set
                            // succeeded.
                            closeScreen();
                        }

                    }
                }

                @Override
                public void onDataChanged(Watcher.Modules inModule, String inJsonData) {

                }
            });

            boolean consentsFlag=UVMiddleware.setConsents(newconsents);
            // If the request cannot be started, a dialog without a close action appears and the
            // screen stays open.
            if (!consentsFlag ){
                showErrorAlert(false,false, R.string.general_error_message);
            }
            // Returning true consumes the back event while the save is in progress.
            return true;
        }
    }




    /**
     * With withActionFlag set, the Close button also calls closeScreen; otherwise it just
     * dismisses the dialog.
     */
    private void showErrorAlert(boolean withActionFlag, boolean hardware,int messageId) {
        // No dialog appears when the fragment is detached from its activity.
        if (getActivity()!=null){
            NavAlertDialog.Builder builder = new NavAlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(messageId));
            if (withActionFlag) {
                builder.setNegativeButton(getActivity().getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeScreen();
                    }
                });
            } else {
                builder.setNegativeButton(getActivity().getString(R.string.close), null);
            }
            NavAlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void handleSwitch(boolean isChecked, ViewGroup viewGroup) {
        // When offline, the toggle is refused with an alert, and the box is flipped back to its
        // previous state, the inverse of isChecked.
        if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
            // Offline: revert the checkbox without notifying this listener again
            showErrorAlert(false,false, R.string.snowreportsnetworkerrormessage);
            ((CheckBox) viewGroup.findViewById(R.id.checkBox)).setOnCheckedChangeListener(null);
            ((CheckBox) viewGroup.findViewById(R.id.checkBox)).setChecked(isChecked?false:true);
            ((CheckBox) viewGroup.findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
        }else if (viewGroup==mMarketing){
            // The row is identified by view identity, so only the three stored rows can set a
            // flag.
            isMkChanged=true;
        }else if (viewGroup==mProfiling){
            isPrChanged=true;
        }else if (viewGroup==mUgcNickname){
            isUgcChanged=true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the Facebook callback manager before the default fragment
        // handling.
        BrinotorApplication.getFacebookCallbackManager().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
