/*
 * Shows one page of user-contributed object types, picked by the "layoutId" extra, and sends the
 * user on to a detail form for the chosen type. onCreate inflates that layout, makes this activity
 * the click listener of the buttons gathered from the window, and builds a top bar whose info
 * action appears only for layouts in layoutsWithInfo. A button click maps the button's view id to
 * one of several form layouts. makeLayoutArgs then packs that id, the form layout and the
 * coordinates received in args into the extras for UgcFinalLayout2, which is started with request
 * code 40. The args field is shared by all these steps, so they rely on onCreate having stored it
 * first.
 */
package it.brinotor.quickInfo.ugc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.compose.ui.platform.ComposeView;

import it.brinotor.BrinotorApplication;
import it.brinotor.posidonia.compose.bar.ActionIconType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.NavAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class UgcSecondLevel extends UgcButtonContainer implements View.OnClickListener {

    /**
     * Extras of the launching intent, set in onCreate. They hold "layoutId" (the page to inflate),
     * "catString" (the top bar title) and the "CoordX"/"CoordY" values forwarded to the form. The
     * field stays null when onCreate returns early because the app is not initialized.
     */
    public android.os.Bundle args = null;
    /**
     * Top bar host found by R.id.titleBar; it is null when the inflated layout has no such view,
     * and then no top bar is set up.
     */
    public ComposeView titleBarView;
    // Layouts that offer an info dialog from the title bar
    public static final HashSet layoutsWithInfo = new HashSet<Integer>() {
        {
            // Membership is tested with autoboxed ints read from args, so these Integer entries
            // must match R.layout values exactly. showInfoDialog needs a message branch for each
            // entry, or the info icon opens nothing.
            add(R.layout.ugc_buoys);
            add(R.layout.ugc_ligths);
            add(R.layout.ugc_beaconsandsigns);
            add(R.layout.ugc_rockwreckobstruction);
            add(R.layout.ugc_shopsandrepairs);
            add(R.layout.ugc_portandmarinas);
            add(R.layout.ugc_anchoragesmoorings);
            add(R.layout.ugc_general_information);
            add(R.layout.ugc_ski_activities);
            add(R.layout.ugc_ski_services);
            add(R.layout.ugc_ski_lodge);
        }
    };

    public UgcSecondLevel() {
        super();
    }

    /**
     * Builds the extras for the form screen. layoutCategory receives the clicked button's view id
     * (see onClick), layoutID receives the form layout, and the coordinates are copied from this
     * page's args. It requires args to be set, and getInt yields 0 for a coordinate the launching
     * intent did not carry.
     */
    public final android.os.Bundle makeLayoutArgs(int layoutCategory, int layoutID) {
        android.os.Bundle extr = new android.os.Bundle();
        extr.putInt("layoutCategory", layoutCategory);
        extr.putInt("layoutId", layoutID);
        extr.putInt("CoordX", args.getInt("CoordX"));
        extr.putInt("CoordY", args.getInt("CoordY"));
        return extr;
    }

    public final void showInfoDialog() {
        CharSequence message = null;
        // A missing "layoutId" reads as 0, which matches no branch below and leaves message null.
        int layoutId = args.getInt("layoutId");
        if (layoutId == R.layout.ugc_buoys)
            message = this.getText(R.string.info_buoys);
        else if (layoutId == R.layout.ugc_ligths)
            message = this.getText(R.string.info_ligths);
        else if (layoutId == R.layout.ugc_beaconsandsigns)
            message = this.getText(R.string.info_beacons);
        else if (layoutId == R.layout.ugc_rockwreckobstruction)
            message = this.getText(R.string.info_rockwreckobstruction);
        else if (layoutId == R.layout.ugc_shopsandrepairs)
            message = this.getText(R.string.info_shopsandrepairs);
        else if (layoutId == R.layout.ugc_portandmarinas)
            message = this.getText(R.string.info_portsandmarinas);
        else if (layoutId == R.layout.ugc_anchoragesmoorings)
            message = this.getText(R.string.info_anchoragesmoorings);
        else if (layoutId == R.layout.ugc_general_information)
            message = this.getText(R.string.generic_info);
        else if (layoutId == R.layout.ugc_ski_activities)
            message = this.getText(R.string.skiactivities);
        else if (layoutId == R.layout.ugc_ski_services)
            message = this.getText(R.string.skiservices);
        else if (layoutId == R.layout.ugc_ski_lodge)
            message = this.getText(R.string.recreationandlodges);
        // Nothing is shown for layouts without a message, and the dialog is skipped while the
        // activity is finishing, when its window may already be going away.
        if (!isFinishing() && null != message) {
            final NavAlertDialog.Builder alertDialogBuilder = new NavAlertDialog.Builder(this);
            // The message and close button are set on the builder's dialog object before the
            // builder's show() displays it.
            NavAlertDialog alertDialog = alertDialogBuilder.dialog;
            alertDialog.setMessage(message);
            // The close button only dismisses the dialog; the page stays open.
            alertDialog.setPositiveButton(alertDialog.getContext().getString(R.string.close), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
    }

    public void onClick(View view) {
        // Starts empty. If the clicked id matches none of the groups below, the form is still
        // launched with this empty bundle, so it gets no layout, category or coordinates.
        Bundle extr = new android.os.Bundle();
        int viewid = view.getId();

        // Each group sends its buttons to one form layout. For example, a tap on ugc_lightsRed
        // gives makeLayoutArgs(R.id.ugc_lightsRed, R.layout.textnode_layout), so the form sees
        // layoutCategory set to that button's view id and layoutId set to the text-note layout.
        if (viewid == R.id.ugc_genericInfoTextNote
                || viewid == R.id.ugc_genericInfoWaterTurbolance
                || viewid == R.id.ugc_rockWreckObstructionOffShorePlatform
                || viewid == R.id.ugc_rockWreckObstructionFishingFacility
                || viewid == R.id.ugc_rockWreckObstructionPylonBridgeSupport
                || viewid == R.id.ugc_rockWreckObstructionLockGate
                || viewid == R.id.ugc_rockWreckObstructionDam
                || viewid == R.id.ugc_lightsGreen
                || viewid == R.id.ugc_lightsRed
                || viewid == R.id.ugc_lightsYellow
                || viewid == R.id.ugc_lightsWhite
                || viewid == R.id.ugc_lightsAnyOtherColor
                || viewid == R.id.ugc_lightsLightFloat
                || viewid == R.id.ugc_lightsLightVessel
                || viewid == R.id.ugc_portsAndMarinasTravelLift
                || viewid == R.id.ugc_portsAndMarinasCoastGuardStation
                || viewid == R.id.ugc_portsAndMarinasBoatRamp
                || viewid == R.id.ugc_anchorageMooringsAnchorage
                || viewid == R.id.ugc_portsAndMarinasDinghyDock
                || viewid == R.id.ugc_genericInfoTrailHead
                || viewid == R.id.ugc_genericInfoWaterAccess
                || viewid == R.id.ugc_portsAndMarinasFerryDock) {
            extr = makeLayoutArgs(viewid, R.layout.textnode_layout);
        } else if (viewid == R.id.ugc_genericInfoFishingSpot
                || viewid == R.id.ugc_genericInfoDivingSpot
                || viewid == R.id.ugc_rockWreckObstructionRockDry
                || viewid == R.id.ugc_rockWreckObstructionRockCoverUncover
                || viewid == R.id.ugc_rockWreckObstructionUnderWater
                || viewid == R.id.ugc_rockWreckObstructionBottomObstruction
                || viewid == R.id.ugc_rockWreckObstructionWreckDangerous
                || viewid == R.id.ugc_rockWreckObstructionWreckEmerging
                || viewid == R.id.ugc_rockWreckObstructionWreckNonDangerous) {
            extr = makeLayoutArgs(viewid, R.layout.fishingspot_layout);
        } else if (viewid == R.id.ugc_genericInfoSounding) {
            extr = makeLayoutArgs(viewid, R.layout.sounding_layout);
        } else if (viewid == R.id.ugc_buoysGreenLateral
                || viewid == R.id.ugc_buoysGreenRed
                || viewid == R.id.ugc_buoysGreenRedGreen
                || viewid == R.id.ugc_buoysIsolatedDanger
                || viewid == R.id.ugc_buoysKeepEast
                || viewid == R.id.ugc_buoysKeepNorth
                || viewid == R.id.ugc_buoysKeepSouth
                || viewid == R.id.ugc_buoysKeepWest
                || viewid == R.id.ugc_buoysMooringBuoy
                || viewid == R.id.ugc_buoysRedGreen
                || viewid == R.id.ugc_buoysRedGreenRed
                || viewid == R.id.ugc_buoysRedLateral
                || viewid == R.id.ugc_buoysSafeWater
                || viewid == R.id.ugc_buoysSpecialPurpose
                || viewid == R.id.ugc_beaconsGreenLateral
                || viewid == R.id.ugc_beaconsGreenRed
                || viewid == R.id.ugc_beaconsGreenRedGreen
                || viewid == R.id.ugc_beaconsIsolatedDanger
                || viewid == R.id.ugc_beaconsKeepEast
                || viewid == R.id.ugc_beaconsKeepNorth
                || viewid == R.id.ugc_beaconsKeepSouth
                || viewid == R.id.ugc_beaconsKeepWest
                || viewid == R.id.ugc_beaconsDistanceMark
                || viewid == R.id.ugc_beaconsRedGreen
                || viewid == R.id.ugc_beaconsRedGreenRed
                || viewid == R.id.ugc_beaconsRedLateral
                || viewid == R.id.ugc_beaconsSafeWater
                || viewid == R.id.ugc_beaconsSpecialPurpose) {
            extr = makeLayoutArgs(viewid, R.layout.buoys_layout);
        } else if (viewid == R.id.ugc_shopsAndRepairsBar
                || viewid == R.id.ugc_shopsAndRepairsBoatDealerRepair
                || viewid == R.id.ugc_shopsAndRepairsBoatKayakCharter
                || viewid == R.id.ugc_shopsAndRepairsBoatYard
                || viewid == R.id.ugc_shopsAndRepairsDivingSport
                || viewid == R.id.ugc_shopsAndRepairsElectronicDealer
                || viewid == R.id.ugc_shopsAndRepairsEngineDealer
                || viewid == R.id.ugc_shopsAndRepairsFishingEquipment
                || viewid == R.id.ugc_shopsAndRepairsGroceriesProvisioning
                || viewid == R.id.ugc_shopsAndRepairsMarineApparel
                || viewid == R.id.ugc_shopsAndRepairsPharmacy
                || viewid == R.id.ugc_shopsAndRepairsMarineShopChandeller
                || viewid == R.id.ugc_shopsAndRepairsOtherRepairs
                || viewid == R.id.ugc_shopsAndRepairsResturant
                || viewid == R.id.ugc_shopsAndRepairsYachtBrocker
                || viewid == R.id.ugc_portsAndMarinasPublicDock
                || viewid == R.id.ugc_portsAndMarinasMaritimeMuseum
                || viewid == R.id.ugc_portsAndMarinasSailingSchool) {
            extr = makeLayoutArgs(viewid, R.layout.restaurant_layout);
        } else if (viewid == R.id.ugc_portsAndMarinasFuelDock
                || viewid == R.id.ugc_portsAndMarinasWaterTaxi
                || viewid == R.id.ugc_portsAndMarinasYachtClub
                || viewid == R.id.ugc_portsAndMarinasHarborMaster
                || viewid == R.id.ugc_portsAndMarinasTowingService
                || viewid == R.id.ugc_anchorageMooringsMooringService) {
            extr = makeLayoutArgs(viewid, R.layout.restaurant_layout_vhf);
        } else if (viewid == R.id.ugc_portsAndMarinasMarina
                || viewid == R.id.ugc_portsAndMarinasPortHarbor) {
            extr = makeLayoutArgs(viewid, R.layout.marina_layout);
        } else if (viewid == R.id.ugc_seabedBoulder
                || viewid == R.id.ugc_seabedClay
                || viewid == R.id.ugc_seabedCobbles
                || viewid == R.id.ugc_seabedCoral
                || viewid == R.id.ugc_seabedGravel
                || viewid == R.id.ugc_seabedLava
                || viewid == R.id.ugc_seabedMud
                || viewid == R.id.ugc_seabedPebbles
                || viewid == R.id.ugc_seabedRock
                || viewid == R.id.ugc_seabedSand
                || viewid == R.id.ugc_seabedShells
                || viewid == R.id.ugc_seabedSlit
                || viewid == R.id.ugc_seabedStone
                || viewid == R.id.ugc_seabedWeedKelp
                || viewid == R.id.ugc_genericInfoCompositionOfSeabed) {
            extr = makeLayoutArgs(viewid, R.layout.seabed_layout);
        } else if (viewid == R.id.ugc_carParking
                || viewid == R.id.ugc_touristic_office
                || viewid == R.id.ugc_emergency_phone
                || viewid == R.id.ugc_bus_stop
                || viewid == R.id.ugc_panoramic_point
                || viewid == R.id.ugc_public_wc
                || viewid == R.id.ugc_first_aid
                || viewid == R.id.ugc_lockers
                || viewid == R.id.ugc_mountain_peak
                || viewid == R.id.ugc_generic_info) {
            // This group and the three after it pass layouts that are also in layoutsWithInfo as
            // the form layout, so those ids serve both as a page here and as the layoutId given to
            // UgcFinalLayout2.
            extr = makeLayoutArgs(viewid, R.layout.ugc_general_information);
        } else if (viewid == R.id.ugc_boarder_cross
                || viewid == R.id.ugc_ski_cronotrail
                || viewid == R.id.ugc_ski_crosscountry
                || viewid == R.id.ugc_ski_freeride
                || viewid == R.id.ugc_snow_tubing
                || viewid == R.id.ugc_sledskid
                || viewid == R.id.ugc_baby_area
                || viewid == R.id.ugc_terrain_park
                || viewid == R.id.ugc_ski_race_track) {
            extr=makeLayoutArgs(viewid,R.layout.ugc_ski_activities);
        } else if (viewid == R.id.ugc_ski_pass
                || viewid == R.id.ugc_ski_services
                || viewid == R.id.ugc_ski_rent
                || viewid == R.id.ugc_ski_shop
                || viewid == R.id.ugc_ski_resort) {
            extr=makeLayoutArgs(viewid,R.layout.ugc_ski_services);
        } else if (viewid == R.id.ugc_recreationlodges
                || viewid == R.id.ugc_restaurant
                || viewid == R.id.ugc_bar
                || viewid == R.id.ugc_hotel_motel
                || viewid == R.id.ugc_bivouac
                || viewid == R.id.ugc_picnic_site
                || viewid == R.id.ugc_bungalow
                || viewid == R.id.ugc_disco
                || viewid == R.id.ugc_spa) {
            extr=makeLayoutArgs(viewid,R.layout.ugc_ski_lodge);
        }
        // The selection is logged on every click, before launching, including ids that matched no
        // group.
        BrinotorApplication.getEventLogger().logEvent("ugc_action_select_object");
        Intent i = new Intent(this, UgcFinalLayout2.class);
        i.putExtras(extr);
        // Request code 40 is not checked in onActivityResult, which reacts to result code 4128
        // alone.
        this.startActivityForResult(i, 40);
    }

    /** A sent contribution (4128) closes this page too and goes up to the categories page, which waits for it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4128) {
            // data is handed on unchanged, so the waiting page receives the same result payload.
            setResult(4128, data);
            finish();
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without app initialization the page is not built: args stays null and no layout, buttons
        // or top bar are set up.
        if(!BrinotorApplication.initStarted){
            handleAppNotInitialized();
            return;
        }
        args = this.getIntent().getExtras();
        // The page layout comes from the caller, and the same value later decides whether the info
        // action and menu item are offered.
        setContentView(args.getInt("layoutId"));

        ArrayList<Button> layoutButtons = new ArrayList<>();
        // Starting from the decor view spans the whole window, so buttons anywhere in the inflated
        // layout can be collected.
        ViewGroup v = (ViewGroup) this.getWindow().getDecorView();

        collectButtons(v, layoutButtons);
        // All gathered buttons share this activity as their listener, and onClick tells them apart
        // by view id.
        for (Button b : layoutButtons) {
            b.setOnClickListener(this);
        }
        setupDialogLayout();
        titleBarView =  findViewById(R.id.titleBar);
        if (null!= titleBarView) {
            // The title comes from "catString". The action array holds one info icon that opens
            // showInfoDialog, but only when the page layout is in layoutsWithInfo; otherwise null
            // is passed for no actions. The back icon finishes the page without setting a result,
            // so the caller sees no 4128.
            TopBarKt.setupTopBar(titleBarView,
                    args.getString("catString"),
                    layoutsWithInfo.contains(args.getInt("layoutId")) ?
                            new Pair[]{TopBarKt.actionIcon(ActionIconType.INFO, (Function0<Unit>) () -> {
                                showInfoDialog();
                                // Java lambdas typed as Function0<Unit> return null here in place
                                // of a Unit value.
                                return null;
                            })} : null,
                    NavigationIconType.BACK,
                    (Function0<Unit>) () -> {
                        finish();
                        return null;
                    });
        }
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        // Reads args, so this assumes onCreate has stored them.
        int layoutId = args.getInt("layoutId");
        if (layoutsWithInfo.contains(layoutId)) {
            // Adds one untitled item with id 0, always shown as an action icon; selecting it lands
            // in onOptionsItemSelected.
            menu.add(0, 0, 0, "").setIcon(R.drawable.ic_info_outline_white_36dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return super.onCreateOptionsMenu(menu);
        }
        // Pages without info still return true, keeping a menu to which nothing is added here.
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the info dialog, since no item id is checked; showInfoDialog
        // itself shows nothing for pages without a message.
        showInfoDialog();
        return super.onOptionsItemSelected(item);
    }
}
