/*
 * Shows a depth readout as a clickable overlay. Each constructor registers a click handler that
 * notifies depth listeners and then inflates the layout through initViews. The view starts hidden,
 * and the caller shows it through setVisible. Depth text comes in through two setDepth overloads.
 * The float overload formats the value with the current settings. The string overload shows the
 * text as given.
 */
package it.brinotor.enm;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.FormattingUtils;
import it.brinotor.navconsole.data.DataFormatter;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.widgets.StaticTextView;

import java.util.Iterator;
import java.util.Vector;

public class DepthConsoleView extends RelativeLayout {

    public final String logTag = "DepthConsoleView";
    public final Context context;
    public StaticTextView depthText;
    public StaticTextView depthMiddleBox;
    public RelativeLayout routeConsoleBox;

    /**
     * Raw Vector read on each click; every element is cast to OnDepthConsoleViewListener, so any
     * other element type throws ClassCastException. It stays null until assigned from outside, and
     * while it is null a click only writes a log line.
     */
    public Vector depthListeners;


    /**
     * All three constructors set the same click handler and call initViews; a change to one should
     * be made to the other two.
     */
    public DepthConsoleView(Context context) {
        super(context);

        this.context = context;
        this.setClickable(true);
        this.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (depthListeners != null) {
                    // Listeners are notified in Vector order, and each one is called once per
                    // single click.
                    Iterator i = depthListeners.iterator();
                    while (i.hasNext())
                        ((OnDepthConsoleViewListener) i.next()).onDepthChanged();
                } else {
                    GRMNLog.Companion.log(logTag, "depthListeners NULL");
                }
            }
        });
        initViews();
    }

    public DepthConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setClickable(true);
        this.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (depthListeners != null) {
                    Iterator i = depthListeners.iterator();
                    while (i.hasNext())
                        ((OnDepthConsoleViewListener) i.next()).onDepthChanged();
                } else {
                    GRMNLog.Companion.log(logTag, "depthListeners NULL");
                }
            }
        });
        initViews();
    }

    public DepthConsoleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setClickable(true);
        this.setOnClickListener(new NavClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (depthListeners != null) {
                    Iterator i = depthListeners.iterator();
                    while (i.hasNext())
                        ((DepthConsoleView.OnDepthConsoleViewListener) i.next()).onDepthChanged();
                } else {
                    GRMNLog.Companion.log(logTag, "depthListeners NULL");
                }
            }
        });
        this.initViews();
    }

    /**
     * Inflates depth_console_view and attaches it to this layout, then looks up the child views by
     * id. It needs the context field, so every constructor assigns that field before calling this
     * method.
     */
    public final void initViews() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.depth_console_view, this, true);

        depthMiddleBox = this.findViewById(R.id.depth_middle_box_textview);
        routeConsoleBox = this.findViewById(R.id.depth_route_console_middle_box);
        depthText = (StaticTextView) this.findViewById(R.id.depth_text);

        // The view starts hidden; it appears only after someone calls setVisible(View.VISIBLE).
        setVisible(View.GONE);
    }


    /**
     * Does nothing when the layout has no depth_middle_box_textview, and the same holds for the
     * string overload.
     */
    public void setDepth(float depth){
        if (depthMiddleBox != null) {

            // The depth becomes a string using the units and format from SettingsData, and
            // DataFormatter then turns that string into a SpannableString for display.
            String s = FormattingUtils.formatDepth(depth, SettingsData.getInstance());
            DataFormatter formatter = new DataFormatter(BrinotorApplication.getContext());
            SpannableString cs = formatter.format(s, true);
            depthMiddleBox.setText(cs);
        }
    }
    /**
     * Sets the given text as it is, with no unit formatting; use it for placeholders or for text
     * already formatted.
     */
    public void setDepth(String depthText){

        if (depthMiddleBox != null) {

            depthMiddleBox.setText(depthText);
        }
    }


    public void setVisible(int visibility) {
        this.setVisibility(visibility);
    }

    public interface OnDepthConsoleViewListener {
        void onDepthChanged();
    }

}
