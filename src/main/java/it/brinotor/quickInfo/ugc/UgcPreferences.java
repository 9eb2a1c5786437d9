/*
 * Shows the category buttons for adding user content at a map point, then opens a second-level
 * page for the chosen category. onCreate reads the point from the "XCoord"/"YCoord" extras and
 * formats it as latitude/longitude for logging. It also registers this activity as click listener
 * on every button in the category container. A click maps the button id to a layout id and starts
 * UgcSecondLevel with that layout, the coordinates and the button text. When that page returns
 * result 4128, the same code is passed up and this page closes too.
 */
package it.brinotor.quickInfo.ugc;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.FormattingUtils;
import it.brinotor.nativelib.NavManager;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

import java.util.Vector;

import unnamed.DataClassHashHelpers;

public class UgcPreferences extends UgcButtonContainer implements View.OnClickListener {
    /**
     * Formatted latitude and longitude of the point; here it is only used for the creation log
     * message.
     */
    private Vector<String> poiLocationFormatted;

    private static final String TAG = UgcPreferences.class.getSimpleName();
    /**
     * Raw point coordinates from the launching intent, forwarded unchanged to the second-level
     * page.
     */
    private int x,y;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 4128 is acted on, whatever the request code; any other result leaves this
        // page open on the category list.
        if (resultCode == 4128) {
            Log.d(TAG,"Route object done... close subpage & return.");
            setResult(4128);
            finish();
        }
    }

    @Override
    public void onClick(View button) {
        Log.d(TAG, DataClassHashHelpers.newStringBuilder("Clicked UGC preference control with ID ").append(button.getId()).toString());
        BrinotorApplication.getEventLogger().logEvent("ugc_action_select_category");

        // Sentinel for an unmapped id: a view whose id matches no case leaves it at -1 and nothing
        // is launched.
        int layoutId = -1;
        switch(button.getId()) {
            case R.id.ugc_preferencesBeaconsAndSigns:
                layoutId = R.layout.ugc_beaconsandsigns;
                break;
            case R.id.ugc_preferencesBuoys:
                layoutId = R.layout.ugc_buoys;
                break;
            case R.id.ugc_preferencesRockWreckObstruction:
                layoutId = R.layout.ugc_rockwreckobstruction;
                break;
            case R.id.ugc_preferencesAnchoragesMoorings:
                layoutId = R.layout.ugc_anchoragesmoorings;
                break;
            case R.id.ugc_preferencesPortAndMarinas:
                layoutId = R.layout.ugc_portandmarinas;
                break;
            case R.id.ugc_preferencesLights:
                layoutId = R.layout.ugc_ligths;
                break;
            case R.id.ugc_preferencesTextNote:
                layoutId = R.layout.ugc_genericinfo;
                break;
            case R.id.ugc_preferencesShopsAndRepairs:
                layoutId = R.layout.ugc_shopsandrepairs;
                break;

            case R.id.ugc_general_info:
                layoutId = R.layout.ugc_general_information;
                break;
            case R.id.ugc_ski_services:
                layoutId = R.layout.ugc_ski_services;
                break;
            case R.id.ugc_ski_activities:
                layoutId = R.layout.ugc_ski_activities;
                break;
            case R.id.ugc_recreation_and_lodges:
                layoutId = R.layout.ugc_ski_lodge;
                break;
        }


        if (layoutId != -1) {
            // Stays empty when the clicked view is not a Button, so the subpage then gets an empty
            // category label.
            String categString = "";
            if (button instanceof Button) {
                Button b = (Button)button;
                categString = String.valueOf(b.getText());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("layoutId",layoutId);
            // Forwarded under "CoordX"/"CoordY", not the "XCoord"/"YCoord" keys this page reads,
            // so the subpage must use these names.
            bundle.putInt("CoordX", x);
            bundle.putInt("CoordY",y);
            bundle.putString("catString",categString);

            Intent subpageIntent = new Intent(this, UgcSecondLevel.class);
            subpageIntent.putExtras(bundle);
            // Request code 16464; the reply arrives in onActivityResult above.
            this.startActivityForResult(subpageIntent, 16464);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_preferences);

        // Each button found under the category container gets this activity as its click listener,
        // so onClick is the single dispatch point.
        for (Button button: getButtons(R.id.ugcCategoryContainer)) {
            button.setOnClickListener(this);
        }

        TitleBarHandler handler = TitleBarHandler.createHandler(this);

        // createHandler can return null; the page then has no title and no back button.
        if(handler != null){
            handler.setBackButton(R.string.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            handler.setTitle(R.string.categories);
            handler.closeHandler();
        }

        // The launching intent must carry extras; absent int keys read as 0, giving a point at the
        // origin.
        Bundle bundle = getIntent().getExtras();
        x = bundle.getInt("XCoord");
        y = bundle.getInt("YCoord");

        // Store the POI's location formatted as text
        Point locationMercatorFormat = new Point(bundle.getInt("XCoord"), bundle.getInt("YCoord"));
        // The coordinates are wrapped in a Point and converted through NavManager before
        // formatting; the result is a vector read as a latitude/longitude pair.
        poiLocationFormatted = FormattingUtils.formatLatitudeLongitude(NavManager.mMtoLatLong(locationMercatorFormat));

        // Requires the formatted vector to hold at least two elements.
        p(String.format("Created UGC preference page for [%s, %s]", poiLocationFormatted.elementAt(0), poiLocationFormatted.elementAt(1)));
    }

    private void p(Object o) {
        Log.d(TAG, String.valueOf(o));
    }
}
