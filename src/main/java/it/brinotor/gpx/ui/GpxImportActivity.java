/*
 * Shows the confirmation step of a GPX import. onCreate takes one GpxParseResult, either the one
 * retained across a configuration change or one polled from the shared uiQueue, and closes right
 * away when there is none. An error-free result with at least one route, marker or track gets a
 * dialog whose title counts the items and whose message points to the side menu. Confirming queues
 * the result on dbQueue and starts GpxDbService when the archive can take more items. Errors and
 * empty results get an error dialog. Closing either dialog finishes the activity, and most paths
 * first clear importInProgress in the shared import state.
 */
package it.brinotor.gpx.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.gpx.GpxFileImport;
import it.brinotor.gpx.GpxImportError;
import it.brinotor.gpx.GpxParseResult;
import it.brinotor.gpx.ParsedItem;
import it.brinotor.gpx.service.GpxDbService;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.utils.Animator;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.Collection;

import uv.models.Marker;

public class GpxImportActivity extends AppCompatActivity {
    /**
     * Result code set when no result is queued, when the user presses cancel, and whenever an
     * error dialog closes.
     */
    public static final int resultCancelled = 0;
    public SimpleAlertDialog alertDialog;
    /**
     * The result this instance consumed. It is handed back through
     * onRetainCustomNonConfigurationInstance, so a recreated activity does not poll the queue a
     * second time.
     */
    private GpxParseResult pendingResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A GPX file opened with the app (the GpxActivity entry) is parsed and queued first.
        if (savedInstanceState == null && getIntent().getData() != null) {
            GpxFileImport.queue(this, getIntent().getData());
        }
        // Each launch consumes one result. With none queued, the activity closes with
        // resultCancelled and shows no dialog.
        // A recreation after a configuration change reuses the result it already consumed.
        final Object retained = getLastCustomNonConfigurationInstance();
        final GpxParseResult result = retained instanceof GpxParseResult ? (GpxParseResult) retained : BrinotorApplication.instance.getGpxImportState().uiQueue.poll();
        pendingResult = result;
        if (result == null) {
            setResult(resultCancelled);
            finish();
            return;
        }
        final GpxImportError error = result.error;
        if (error == GpxImportError.NONE) {
            // When the activity is already finishing, no dialog is shown and onCreate just
            // returns.
            if (!isFinishing()) {
                final Collection<ParsedItem> routes = result.getRoutes();
                final Collection<Marker> markers = result.getMarkers();
                final Collection<ParsedItem> tracks = result.getTracks();
                // Null and empty lists count the same, so an error-free result with nothing in it
                // is reported as a corrupted or invalid file.
                if ((routes == null || routes.isEmpty()) && (markers == null || markers.isEmpty()) && (tracks == null || tracks.isEmpty())) {
                    showError(GpxUiError.FILE_CORRUPTED_OR_INVALID);
                } else {
                    final ArrayList<ParsedItem> arrayListRoutes = result.getRoutes();
                    final ArrayList<Marker> arrayListMarkers = result.getMarkers();
                    final ArrayList<ParsedItem> arrayListTracks = result.getTracks();

                    /* Debug log */
                    if (result.getRoutes() != null) {
                        GRMNLog.Companion.log("it.brinotor.gpx.ui.GpxImportActivity", "Routes: " + arrayListRoutes.size());
                    }
                    if (result.getMarkers() != null) {
                        GRMNLog.Companion.log("it.brinotor.gpx.ui.GpxImportActivity", "Markers: " + arrayListMarkers.size());
                    }
                    if (result.getTracks() != null) {
                        GRMNLog.Companion.log("it.brinotor.gpx.ui.GpxImportActivity", "Tracks: " + arrayListTracks.size());
                    }

                    final ArrayList routeArray = result.getRoutes();
                    final ArrayList markerArray = result.getMarkers();
                    final ArrayList trackArray = result.getTracks();
                    // countItems turns null into 0, so the message rules below only compare
                    // counts.
                    final int nRoutes = countItems(routeArray);
                    final int nMarkers = countItems(markerArray);
                    final int nTracks = countItems(trackArray);

                    String dialogMessage = getString(R.string.gpx_importing);

                    if (nRoutes > 0) {
                        dialogMessage += " " + getResources().getQuantityString(R.plurals.gpx_routes, nRoutes, nRoutes);
                    }

                    // Joining rule: markers get a comma before them only when routes and tracks
                    // are both present, and the junction word when only routes precede them. For
                    // example, 2 routes, 1 marker and 3 tracks give: importing text, 2-routes
                    // plural, comma, 1-marker plural, junction, 3-tracks plural.
                    if (nMarkers > 0) {
                        if (nRoutes > 0 && nTracks > 0) {
                            dialogMessage += ",";
                        } else if (nRoutes > 0) {
                            dialogMessage += " " + getString(R.string.gpx_list_junction);
                        }
                        dialogMessage += " " + getResources().getQuantityString(R.plurals.gpx_markers, nMarkers, nMarkers);
                    }

                    if (nTracks > 0) {
                        // Tracks always come last, and the junction word goes before them whenever
                        // anything precedes them. So 1 marker and 2 tracks give: importing text,
                        // 1-marker plural, junction, 2-tracks plural.
                        if (nRoutes > 0 || nMarkers > 0) {
                            dialogMessage += " " + getString(R.string.gpx_list_junction);
                        }
                        dialogMessage += " " + getResources().getQuantityString(R.plurals.gpx_tracks, nTracks, nTracks);
                    }

                    final ArrayList routes2 = result.getRoutes();
                    final ArrayList markers2 = result.getMarkers();
                    final ArrayList tracks2 = result.getTracks();
                    final int routesNumber = countItems(routes2);
                    final int markersNumber = countItems(markers2);
                    final int tracksNumber = countItems(tracks2);

                    /* Dialog's info message */
                    final String simpleConfirmMessage;
                    final String sideMenuStart = getString(R.string.gpx_go_to_menu);
                    final String routesLabel = getString(R.string.routes);
                    final String markersLabel = getString(R.string.markers);
                    final String tracksLabel = getString(R.string.tracks);

                    // When exactly one kind of item is present, the hint names its menu section.
                    // For example, tracks only gives the go-to-menu text, then " > ", the tracks
                    // label and ".". Any mix of kinds gets the go-to-menu text followed by "."
                    // alone.
                    if (routesNumber > 0 && markersNumber == 0 && tracksNumber == 0) {
                        simpleConfirmMessage = sideMenuStart + " > " + routesLabel + ".";
                    } else if (routesNumber == 0 && markersNumber > 0 && tracksNumber == 0) {
                        simpleConfirmMessage = sideMenuStart + " > " + markersLabel + ".";
                    } else if (routesNumber == 0 && markersNumber == 0 && tracksNumber > 0) {
                        simpleConfirmMessage = sideMenuStart + " > " + tracksLabel + ".";
                    } else {
                        final String receivedItems = getString(R.string.gpx_go_to_menu);
                        simpleConfirmMessage = receivedItems + ".";
                    }

                    /* Dialog's title, message, cancel button and import button */
                    alertDialog = new SimpleAlertDialog(this);
                    // Back press and outside taps cannot close the dialog, so it closes only
                    // through the cancel() calls in its button handlers.
                    alertDialog.setCancelable(false);
                    alertDialog.titleText = dialogMessage;
                    alertDialog.message = simpleConfirmMessage;
                    alertDialog.setLeftButton(R.string.gpx_cancel, new SimpleAlertDialog.OnLeftButtonClickListener() {
                        @Override
                        public void onLeftButtonClick(SimpleAlertDialog dialog) {
                            dialog.cancel();
                            setResult(resultCancelled);
                        }
                    });
                    alertDialog.setRightButton(R.string.gpx_import, new SimpleAlertDialog.OnRightButtonClickListener() {
                        @Override
                        public void onRightButtonClick(SimpleAlertDialog dialog) {
                            // The result is queued and the service started only when canAddItems
                            // returns true. Otherwise nothing is imported and the result code is
                            // 2534 instead of 782.
                            final boolean isListEmpty = BrinotorApplication.instance.getArchiveManager().canAddItems();
                            if (isListEmpty) {
                                final Intent intent = new Intent(getApplicationContext(), GpxDbService.class);

                                // The offer must come before startService, because GpxDbService
                                // polls dbQueue when it handles the intent. The queued object is
                                // the same one taken from uiQueue or retained.
                                BrinotorApplication.instance.getGpxImportState().dbQueue.offer(result);
                                getApplicationContext().startService(intent);

                                setResult(782);

                            } else {
                                setResult(2534);
                            }
                            dialog.cancel();
                        }
                    });
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Cleared on every close of the confirm dialog, whether the user
                            // imported, was refused or cancelled. The database work started above
                            // goes on in GpxDbService on its own.
                            BrinotorApplication.instance.getGpxImportState().importInProgress = false;
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            }
            return;
        }
        // Any error other than IMPORT_ALREADY_IN_PROGRESS is shown as a corrupted or invalid file.
        if (error == GpxImportError.IMPORT_ALREADY_IN_PROGRESS) {
            showError(GpxUiError.IMPORT_ALREADY_IN_PROGRESS);
        } else {
            showError(GpxUiError.FILE_CORRUPTED_OR_INVALID);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // This may be null when no result was consumed, and then a recreated instance polls
        // uiQueue again.
        return pendingResult;
    }

    @Override
    public final void finish() {
        // Every finish, including the ones from the dismiss listeners, applies transition 0, 0
        // after the superclass finish.
        super.finish();

        Animator.Companion.applyTransition(this, 0, 0);
    }

    /**
     * Method used to parse the correct
     * error message from GpxUiError.
     */
    public final void showError(final GpxUiError error) {
        String message;
        switch (error) {
            case FILE_CORRUPTED_OR_INVALID:
                message = getString(R.string.gpx_error_file);
                break;

            case ARCHIVE_LIMIT_REACHED:
                message = getString(R.string.gpx_error_archive);
                break;

            case IMPORT_ALREADY_IN_PROGRESS:
                message = getString(R.string.gpx_error_import_in_progress);
                break;

            // Never reached by the three current constants, which are all handled above; it falls
            // back to the file error text.
            default:
                message = getString(R.string.gpx_error_file);
        }

        /* Dialog's title and message */
        alertDialog = new SimpleAlertDialog(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitleRes(R.string.gpx_error_title);
        alertDialog.message = message;

        /* Dialog's ok button. */
        final String okText = alertDialog.getContext().getString(R.string.ok);
        final int okColor = alertDialog.defaultButtonColor;
        alertDialog.centerButtonText = okText;
        alertDialog.centerButtonColor = okColor;
        // The single OK button only cancels the dialog, and the dismiss listener below does the
        // rest.
        alertDialog.centerButtonListener = new SimpleAlertDialog.OnCenterButtonClickListener() {
            @Override
            public void onCenterButtonClick(SimpleAlertDialog dialog) {
                dialog.cancel();
            }
        };
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(resultCancelled);
                // For IMPORT_ALREADY_IN_PROGRESS the flag is left set, so the import that is
                // already under way is not marked as finished.
                if (error != GpxUiError.IMPORT_ALREADY_IN_PROGRESS) {
                    BrinotorApplication.instance.getGpxImportState().importInProgress = false;
                }
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns the size of the list, or 0 when the list is null.
     */
    public static int countItems(ArrayList items) {
        return items == null ? 0 : items.size();
    }
}
