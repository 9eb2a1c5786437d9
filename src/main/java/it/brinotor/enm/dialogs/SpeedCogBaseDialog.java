/*
 * Abstract dialog that shows a RouteNavigationData's speed and course over ground in two text
 * views. The constructor looks the views up and then binds the first datum; bindData can be called
 * again later with new data. Each bind repeats the view lookup if either view is still missing. It
 * writes the formatted speed or a "--" placeholder, then formats the course with a degree
 * formatter that is created on first use and kept.
 */
package it.brinotor.enm.dialogs;

import android.content.Context;
import android.text.SpannableStringBuilder;

import it.brinotor.enm.ENMDefines;
import it.brinotor.enm.NavigationDataDialogsListener;
import it.brinotor.enm.NavigationDataValuesFormatter;
import it.brinotor.formatter.DegreeFormatter;
import it.brinotor.formatter.LenghtLimitingFormatter;
import it.brinotor.formatter.ShortDurationFormatter;
import it.brinotor.formatter.TimeFormatter;
import it.brinotor.map.RouteNavigationData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.StaticTextView;

public abstract class SpeedCogBaseDialog extends ENMDialog {

    public StaticTextView speedTextView = null;
    public StaticTextView cogTextView = null;
    /**
     * Null until the first bindData call creates it; every later bind reuses the same instance.
     */
    public ENMDefines.FormatHelper formatHelper;


    /**
     * findViews is dispatched dynamically, so a subclass override runs here, before the subclass
     * constructor body and its field initializers have run.
     */
    public SpeedCogBaseDialog(RouteNavigationData navigationDatum, Context context, NavigationDataDialogsListener listener) {
        super(context, listener);
        findViews();
        bindData(navigationDatum);
    }

    @Override
    public final void bindData(RouteNavigationData navigationDatum) {
        super.bindData(navigationDatum);

        // Retries the lookup on each bind while either view is still null, so a bind that comes
        // before the views exist can still fill them later.
        if (speedTextView == null || cogTextView == null)
            findViews();

        final Float speed = navigationDatum.speed;
        // A null speed shows "--" instead of a formatted value.
        if (speed != null) {
            SpannableStringBuilder builder = NavigationDataValuesFormatter.formatSpeed(speed);
            if (speedTextView != null) {
                speedTextView.setText(builder);
            }
        } else {
            if (speedTextView != null) {
                speedTextView.setText("--");
            }
        }

        final Float cog = navigationDatum.cog;
        // Built lazily because TimeFormatter needs getContext(); only the degree formatter is used
        // in this class.
        if (formatHelper == null) {
            formatHelper = new ENMDefines.FormatHelper(new ShortDurationFormatter(), new TimeFormatter(getContext()), new DegreeFormatter(0.33f, false), new LenghtLimitingFormatter());
        }
        if (cogTextView != null) {
            // Unlike speed, a null cog gets no placeholder here and is passed straight to the
            // degree formatter.
            String cog_text = formatHelper.degreeFormatter.format(cog);
            cogTextView.setText(cog_text);
        }

    }

    /**
     * Reads from contentView, which the superclass provides; overrides should call this first so
     * both text views are set.
     */
    public void findViews() {

        speedTextView = contentView.findViewById(R.id.enmSpeed);
        cogTextView = contentView.findViewById(R.id.cogTextView);
    }

}
