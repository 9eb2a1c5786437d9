/*
 * Category picker for user-contributed content. onCreate binds this activity as click listener of
 * every button under ugcCategoryContainer and reads the XCoord and YCoord extras. A click maps the
 * button's id to a layout and starts UgcSecondLevel for result with that layout, the coordinates
 * and the button text. A result code of 4128 is passed on to this activity's own caller before it
 * finishes, so the screens close together. onCreate stops early when the application has not
 * started initialising.
 */
package it.brinotor.quickInfo.ugc;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.compose.ui.platform.ComposeView;

import com.google.common.collect.ImmutableList;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.FormattingUtils;
import it.brinotor.nativelib.NavManager;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.NavigationCallback;

/* This activity shows the available UGC category buttons on the user screen. */
public class UgcCategoriesButtonActivity  extends UgcButtonContainer implements View.OnClickListener
{
    private static final String TAG = "UgcCategoriesButtonActivity";

    public static final int DEFAULT_VALUE3 = 0;

    /**
     * Filled from the incoming XCoord and YCoord extras and forwarded under the CoordX and CoordY
     * keys, so the two screens use different key names.
     */
    public int coordX;
    public int coordY;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, requestCode, data);

        // Only the result code is examined, so 4128 from any activity started here closes this
        // one, and every other code leaves it open.
        switch (resultCode)
        {
            case 4128:
                GRMNLog.Companion.debug(TAG, "Activity returned POI_RESULT to UGC preferences");
                setResult(4128);

                finish();
                break;
            default:
                break;
        }
    }

    /* user has pressed a button: track the click, then open the next activity to allow the user
     * to press an even more detailed button */
    @Override
    public void onClick(View view)
    {
        GRMNLog.Companion.debug(TAG, "Clicked UGC preference control with ID " + view.getId());
        BrinotorApplication.getEventLogger().logEvent("ugc_action_select_category");

        // -1 marks an id with no mapping. Such a click is still logged and counted as a category
        // selection but opens nothing.
        int targetInt = -1;
        final int viewId = view.getId();

        // Each category id maps to one layout resource. For example, ugc_preferencesBuoys sends
        // ugc_buoys as layoutId, and ugc_recreation_and_lodges sends ugc_ski_lodge.
        if (viewId == R.id.ugc_preferencesTextNote)
        {
            targetInt = R.layout.ugc_genericinfo;
        }
        else if (viewId == R.id.ugc_preferencesRockWreckObstruction)
        {
            targetInt = R.layout.ugc_rockwreckobstruction;
        }
        else if (viewId == R.id.ugc_preferencesBuoys)
        {
            targetInt = R.layout.ugc_buoys;
        }
        else if (viewId == R.id.ugc_preferencesBeaconsAndSigns)
        {
            targetInt = R.layout.ugc_beaconsandsigns;
        }
        else if (viewId == R.id.ugc_preferencesLights)
        {
            targetInt = R.layout.ugc_ligths;
        }
        else if (viewId == R.id.ugc_preferencesShopsAndRepairs)
        {
            targetInt = R.layout.ugc_shopsandrepairs;
        }
        else if (viewId == R.id.ugc_preferencesPortAndMarinas)
        {
            targetInt = R.layout.ugc_portandmarinas;
        }
        else if (viewId == R.id.ugc_preferencesAnchoragesMoorings)
        {
            targetInt = R.layout.ugc_anchoragesmoorings;
        }
        else if (viewId == R.id.ugc_general_info)
        {
            targetInt = R.layout.ugc_general_information;
        }
        else if (viewId == R.id.ugc_ski_activities)
        {
            targetInt = R.layout.ugc_ski_activities;
        }
        else if (viewId == R.id.ugc_ski_services)
        {
            targetInt = R.layout.ugc_ski_services;
        }
        else if (viewId == R.id.ugc_recreation_and_lodges)
        {
            targetInt = R.layout.ugc_ski_lodge;
        }
        if (targetInt != -1)
        {
            final String catString;
            // The pressed Button's label becomes catString, and any other clicked view sends an
            // empty string.
            if (view instanceof Button)
            {
                catString = String.valueOf(((Button) view).getText());
            }
            else
            {
                catString = "";
            }
            //This bundle is passed to the Second Level Activity
            final Bundle bundle = new Bundle();
            // The started activity has to read these exact key names.
            bundle.putInt("layoutId", targetInt);
            bundle.putInt("CoordX",coordX);
            bundle.putInt("CoordY",coordY);
            bundle.putString("catString",catString);
            final Intent mIntent = new Intent(this,UgcSecondLevel.class);
            mIntent.putExtras(bundle);
            startActivityForResult(mIntent, 16464);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Returning before setContentView leaves handling to handleAppNotInitialized: no layout is
        // set, no buttons are bound and no extras are read.
        if(!BrinotorApplication.initStarted) {
            handleAppNotInitialized();
            return;
        }

        setContentView(R.layout.ugc_preferences);

        /* load all -- and I stress, all -- buttons from the layout: this is so we can bind them to our view */
        Iterable<Button> buttons;
        // A break out of this labelled block jumps to the binding loop with buttons already set to
        // an empty list, so every path leaves buttons assigned.
        collect:
        {
            final ViewGroup container;
            try
            {
                // The assignment throws if the id belongs to a view that is not a ViewGroup.
                container = findViewById(R.id.ugcCategoryContainer);
            }
            catch (final Exception exc)
            {
                GRMNLog.Companion.logException(getClass().getSimpleName(), exc, "Problem casting root view group: " + exc.toString());
                buttons = ImmutableList.of();
                break collect;
            }
            // findViewById gives null when the layout has no ugcCategoryContainer, and then no
            // button gets a listener.
            if (container != null)
            {
                final ArrayList<Button> collector = new ArrayList<>();
                collectButtons(container, collector);

                buttons = collector;
            }
            else
            {
                GRMNLog.Companion.error(getClass().getSimpleName(), "Can't find root container!");
                buttons = ImmutableList.of();
            }
        }
        /* bind the click event to all buttons */
        for (final Button button : buttons)
        {
            button.setOnClickListener(this);
        }
        // The array is passed as String.format's varargs and fills its two %s slots.
        final Object[] parameters = new Object[2];
        // getExtras is used without a null check, so the starting intent must carry extras, and a
        // missing coordinate key reads as 0.
        final Bundle bundle = getIntent().getExtras();
        coordX = bundle.getInt("XCoord");
        coordY = bundle.getInt("YCoord");
        // The raw coordinates are converted by NavManager.mMtoLatLong and formatted, and the first
        // two entries of the returned Vector are used only for the log message.
        final Vector<String> latLong = FormattingUtils.formatLatitudeLongitude(
                NavManager.mMtoLatLong(
                        new Point(bundle.getInt("XCoord"),
                                bundle.getInt("YCoord"))));
        parameters[0] = latLong.elementAt(0);
        parameters[1] = latLong.elementAt(1);
        GRMNLog.Companion.debug(TAG, String.format("Created UGC preference page for [%s, %s]", parameters));

        setupDialogLayout();

        final ComposeView navigationBar = findViewById(R.id.titleBar);
        // The top bar is set up only when the layout has a titleBar view; otherwise the screen has
        // no top bar.
        if(navigationBar!=null) {
            TopBarKt.setupTopBar(navigationBar, getString(R.string.categories), null, NavigationIconType.BACK, new NavigationCallback(this,6));
        }
    }
}
