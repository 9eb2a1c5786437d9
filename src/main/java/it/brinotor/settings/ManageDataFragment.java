/*
 * Builds a list screen of privacy rows: a spacer, five checkbox rows, a text row and a delete row.
 * initUI adds each row to cells in display order, then wraps cells in a SettingsAdapter. Every
 * checkbox and the delete row carry a distinct int under the privacy_tag key, so onCheckedChanged
 * and onListItemClick route events by that value. The screen-recording checkbox is enabled and
 * fully opaque only while the mAppSee checkbox is checked; addAppSeeCell must therefore run before
 * addScreenRecordingCell, which reads mAppSeeCheckBox. The Flurry checkbox starts from
 * FlurryAgent's consent and writes changes back through NavFlurry.
 */
package it.brinotor.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import it.brinotor.appmenu.api.AppMenuListFragment;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.resources.R;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import kotlin.Unit;

import java.util.Vector;

public class ManageDataFragment extends AppMenuListFragment implements CompoundButton.OnCheckedChangeListener {

    protected static final String TAG = ManageDataFragment.class.getSimpleName();

    /**
     * Rows in the order they appear; SettingsAdapter receives this Vector only after initUI has
     * added every row.
     */
    private Vector<ViewGroup> cells;

    private ViewGroup mFacebook;
    private ViewGroup mFireBase;
    private ViewGroup mFlurry;
    private ViewGroup mAppSee;
    private ViewGroup mScreenRecording;

    private CheckBox mAppSeeCheckBox;
    private CheckBox mScreenRecordingCheckBox;

    private ViewGroup mDeleteAnalyticsData;

    /**
     * Values stored under the privacy_tag key; each must stay unique because the two dispatch
     * switches tell rows apart only by these numbers.
     */
    private final int FACEBOOK_TAG = 1;
    private final int FIREBASE_TAG = 2;
    private final int FLURRY_TAG = 3;
    private final int APPSEE_TAG = 4;
    private final int VIDEO_TAG = 5;
    private final int DELETE_TAG = 6;

    private SettingsAdapter adapter;

    public ManageDataFragment() {
        // empty constructor required
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacypage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back lambda returns Unit.INSTANCE because the Kotlin callback type expects Unit.
        TopBarKt.setupTopBar(view.findViewById(R.id.titleBar), getString(R.string.manage_data), null, NavigationIconType.BACK, () -> {
			getMenuController().handleBackPressed(requireActivity(), false);
			return Unit.INSTANCE;
		});
        initUI();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Every checkbox gets an Integer under privacy_tag before its listener is attached, so
        // this cast and unboxing always find a value.
        switch ((Integer) compoundButton.getTag(R.string.privacy_tag)) {
            case FACEBOOK_TAG:
                handleFacebookSwitch(b);
                break;
            case FIREBASE_TAG:
                handleFirebaseSwitch(b);
                break;
            case FLURRY_TAG:
                handleFlurrySwitch(b);
                break;
            case APPSEE_TAG:
                handleAppseeSwitch(b);
                break;
            case VIDEO_TAG:
                handleVideoRecordingSwitch(b);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // Only mDeleteAnalyticsData is given privacy_tag among the rows; a clicked view
            // without it yields null, unboxing throws, and the catch below logs instead of
            // crashing.
            switch ((Integer) v.getTag(R.string.privacy_tag)) {
                case DELETE_TAG:
                    handleDeleteAction();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "ManageDataFragment.onListItemClick(...) something going wrong after tapping over a cell");
        }
    }

    /**
     * Call order sets row order: spacer first, the five checkbox rows, the text row, then delete
     * last.
     */
    private void initUI(){
        LayoutInflater inflater = getActivity().getLayoutInflater();

        cells = new Vector<ViewGroup>();

        addSpaceView(inflater);
        addFacebookCell(inflater);
        addFirebaseCell(inflater);
        addFlurryCell(inflater);
        addAppSeeCell(inflater);
        addScreenRecordingCell(inflater);

        addTextCell("Lorem ipsum dolor sit amet ...");

        addDeleteCell(inflater);

        adapter = new SettingsAdapter(cells);

        // Divider height 0 and a transparent cache hint leave row spacing and background to the
        // rows themselves over gray_bg.
        getListView().setDividerHeight(0);
        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setBackgroundResource(R.color.gray_bg);

        setListAdapter(adapter);
    }

    private void addSpaceView(LayoutInflater inflater) {

        // Inflating with a null root keeps the layout's own views but drops the root's layout_*
        // parameters.
        ViewGroup space = (ViewGroup) inflater.inflate(R.layout.space_layout_for_table, null);

        cells.add(space);

    }

    private void addTextCell(String text){

        WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);

        // Converts dp to pixels by truncation: at density 2.625, LR = (int) 26.25 = 26 and TB =
        // (int) 52.5 = 52.
        float den = metrics.density;
        int LR = (int) (10*den);
        int TB = (int) (20*den);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(getActivity());

        textView.setText(text);
        textView.setTextColor(Color.parseColor("#000000"));

        linearLayout.addView(textView);

        // MATCH_PARENT width lets the text wrap across the row instead of growing wider.
        textView.setLayoutParams(params);

        // Horizontal padding is 10 dp and vertical padding is 20 dp, taken from the values
        // computed above.
        textView.setPadding(LR, TB, LR, TB);

        cells.add(linearLayout);
    }

    private void addFacebookCell(LayoutInflater inflater){
        mFacebook = (ViewGroup) inflater.inflate(R.layout.privacy_settings_row_layout, null);

        ((TextView)mFacebook.findViewById(R.id.titleText)).setText(R.string.manage_data_facebook_text);
        ((TextView)mFacebook.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);

        mFacebook.findViewById(R.id.sub1Text).setVisibility(View.GONE);
        mFacebook.findViewById(R.id.sub2Text).setVisibility(View.GONE);

        CheckBox checkBox = mFacebook.findViewById(R.id.checkBox);

        // privacy_tag is a resource id, as setTag with a key requires; onCheckedChanged reads it
        // to route the event.
        checkBox.setTag(R.string.privacy_tag, FACEBOOK_TAG);

        checkBox.setOnCheckedChangeListener(this);

        //noinspection ResourceType
        mFacebook.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mFacebook);
    }

    private void addFirebaseCell(LayoutInflater inflater){
        mFireBase = (ViewGroup) inflater.inflate(R.layout.privacy_settings_row_layout, null);

        ((TextView)mFireBase.findViewById(R.id.titleText)).setText(R.string.manage_data_firebase_text);
        ((TextView)mFireBase.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);

        mFireBase.findViewById(R.id.sub1Text).setVisibility(View.GONE);
        mFireBase.findViewById(R.id.sub2Text).setVisibility(View.GONE);

        CheckBox checkBox = mFireBase.findViewById(R.id.checkBox);

        checkBox.setTag(R.string.privacy_tag, FIREBASE_TAG);

        checkBox.setOnCheckedChangeListener(this);

        //noinspection ResourceType
        mFireBase.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mFireBase);
    }

    private void addFlurryCell(LayoutInflater inflater){
        mFlurry = (ViewGroup) inflater.inflate(R.layout.privacy_settings_row_layout, null);

        ((TextView)mFlurry.findViewById(R.id.titleText)).setText(R.string.manage_data_flurry_text);
        ((TextView)mFlurry.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);

        mFlurry.findViewById(R.id.sub1Text).setVisibility(View.GONE);
        mFlurry.findViewById(R.id.sub2Text).setVisibility(View.GONE);

        CheckBox checkBox = mFlurry.findViewById(R.id.checkBox);

        checkBox.setTag(R.string.privacy_tag, FLURRY_TAG);

        checkBox.setOnCheckedChangeListener(this);

        // Runs after the listener is attached, so when consent reports true the box flips from
        // unchecked, onCheckedChanged fires, and handleFlurrySwitch passes true to NavFlurry
        // during setup.
        checkBox.setChecked(FlurryAgent.getFlurryConsent().isGdprScope());


        //noinspection ResourceType
        mFlurry.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mFlurry);
    }

    private void addAppSeeCell(LayoutInflater inflater){
        mAppSee = (ViewGroup) inflater.inflate(R.layout.privacy_settings_row_layout, null);

        ((TextView)mAppSee.findViewById(R.id.titleText)).setText(R.string.manage_data_appsee_text);
        ((TextView)mAppSee.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);

        mAppSee.findViewById(R.id.sub1Text).setVisibility(View.GONE);
        mAppSee.findViewById(R.id.sub2Text).setVisibility(View.GONE);

        // Kept in a field because addScreenRecordingCell and manageScreenRecordingCheckBox read
        // its checked state later.
        mAppSeeCheckBox = mAppSee.findViewById(R.id.checkBox);

        mAppSeeCheckBox.setTag(R.string.privacy_tag, APPSEE_TAG);

        mAppSeeCheckBox.setOnCheckedChangeListener(this);

        //noinspection ResourceType
        mAppSee.setTag(SettingsAdapter.CellPosition.ROUNDED);
        cells.add(mAppSee);
    }

    private void addScreenRecordingCell(LayoutInflater inflater){
        mScreenRecording = (ViewGroup) inflater.inflate(R.layout.privacy_settings_row_layout, null);

        ((TextView)mScreenRecording.findViewById(R.id.titleText)).setText(R.string.manage_data_screen_recording_text);
        ((TextView)mScreenRecording.findViewById(R.id.titleText)).setTypeface(null, Typeface.NORMAL);

        mScreenRecording.findViewById(R.id.sub1Text).setVisibility(View.GONE);
        mScreenRecording.findViewById(R.id.sub2Text).setVisibility(View.GONE);

        // Must be assigned before manageScreenRecordingCheckBox runs below, which dereferences it.
        mScreenRecordingCheckBox = mScreenRecording.findViewById(R.id.checkBox);

        mScreenRecordingCheckBox.setTag(R.string.privacy_tag, VIDEO_TAG);

        mScreenRecordingCheckBox.setOnCheckedChangeListener(this);

        //noinspection ResourceType
        mScreenRecording.setTag(SettingsAdapter.CellPosition.ROUNDED);

        // Syncs the initial enabled state with the mAppSee box, which addAppSeeCell must already
        // have created.
        manageScreenRecordingCheckBox(mAppSeeCheckBox.isChecked());

        cells.add(mScreenRecording);
    }

    private void addDeleteCell(LayoutInflater inflater){

        mDeleteAnalyticsData = (ViewGroup) inflater.inflate(R.layout.manage_data_button_cell, null);

        TextView deleteTextLabel = mDeleteAnalyticsData.findViewById(R.id.manageDataTextLabel);
        deleteTextLabel.setText(R.string.manage_data_delete_title);
        deleteTextLabel.setTextColor(Color.RED);

        //noinspection ResourceType
        mDeleteAnalyticsData.setTag(SettingsAdapter.CellPosition.ROUNDED);

        mDeleteAnalyticsData.setTag(R.string.privacy_tag, DELETE_TAG);

        cells.add(mDeleteAnalyticsData);
    }

    private void handleFacebookSwitch(boolean isChecked){

    }

    private void handleFirebaseSwitch(boolean isChecked){

    }

    private void handleFlurrySwitch(boolean isChecked){
        // Receives the new checked value on every change, including the one made while
        // addFlurryCell sets the initial state.
        NavFlurry.updateFlurryConsent(isChecked);
    }

    private void handleAppseeSwitch(boolean isChecked){
        // Only gates the screen-recording box; the mAppSee choice is not stored anywhere here.
        manageScreenRecordingCheckBox(isChecked);
    }

    /**
     * Disabling does not change the checked state: a checked recording box stays checked but
     * dimmed to 0.2 alpha until mAppSee is checked again.
     */
    private void manageScreenRecordingCheckBox(boolean isChecked){
        mScreenRecordingCheckBox.setEnabled(isChecked);
        mScreenRecordingCheckBox.setAlpha((isChecked)? 1f : 0.2f);
    }

    private void handleVideoRecordingSwitch(boolean isChecked){

    }

    private void handleDeleteAction(){

    }

}
