/*
 * Binds the time dialog layout. The constructor inflates it, looks up three buttons, six time
 * fields and four sections, and hides those sections when the app type is MARINE. onFillData then
 * writes one string from TimeConsoleData into each of the six time fields.
 */
package it.brinotor.navconsole.data.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.brinotor.navconsole.NavConsole;
import it.brinotor.navconsole.data.TimeConsoleData;
import it.brinotor.resources.R;

public class TimeDialogBinding extends BaseBinding<TimeConsoleData> {

    public final TextView stopTime;
    public final TextView startTime;
    public final TextView totalTime;

    public final TextView decentTime;
    public final TextView flatTime;
    public final TextView ascenetTime;

    /**
     * These four views are kept only to set their visibility for the app type.
     */
    public final View stopTimeDivider;
    public final View decentTimeSection;
    public final View detailsButton;
    public final View shareButton;
    public final View settingsButton;
    public final View secondRow;
    public final View secondRowDivider;
    /**
     * Fixed at construction; it decides which sections stay visible.
     */
    public final NavConsole.AppType appType;





    public TimeDialogBinding(LayoutInflater inflater, NavConsole.AppType appType) {
        // The layout id given here is the layout that every findView lookup below searches, so
        // each id used below must exist in it.
        super(inflater, R.layout.time_dialog_layout);

        this.appType = appType;

        detailsButton = findView(R.id.detailsButton);
        shareButton = findView(R.id.shareButton);
        settingsButton = findView(R.id.settingsButton);

        startTime = (TextView) findView(R.id.startTime);
        decentTime = (TextView) findView(R.id.decentTime);
        ascenetTime = (TextView) findView(R.id.ascenetTime);
        flatTime = (TextView) findView(R.id.flatTime);
        stopTime = (TextView) findView(R.id.stopTime);
        totalTime = (TextView) findView(R.id.totalTime);

        decentTimeSection = findView(R.id.decentTimeSection);
        secondRowDivider = findView(R.id.secondRowDivider);
        secondRow = findView(R.id.secondRow);
        stopTimeDivider = findView(R.id.stopTimeDivider);

        // MARINE hides the descent section, the second row and both dividers. Any other value,
        // null included, fails the equality test and leaves all four VISIBLE.
        decentTimeSection.setVisibility(appType == NavConsole.AppType.MARINE ? View.GONE : View.VISIBLE);
        secondRowDivider.setVisibility(appType == NavConsole.AppType.MARINE ? View.GONE : View.VISIBLE);
        secondRow.setVisibility(appType == NavConsole.AppType.MARINE ? View.GONE : View.VISIBLE);
        stopTimeDivider.setVisibility(appType == NavConsole.AppType.MARINE ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void onFillData(TimeConsoleData data) {

        startTime.setText(data.dialogStart());
        // This is the only field filled through getDecent; the other five use the dialog-prefixed
        // getters.
        decentTime.setText(data.getDecent());
        ascenetTime.setText(data.dialogAscenet());
        flatTime.setText(data.dialogFlat());
        stopTime.setText(data.dialogStop());
        totalTime.setText(data.dialogTotal());
    }
}
