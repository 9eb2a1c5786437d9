/*
 * Feeds an expandable list with one group per plotter/sonar pairing, and one child row per chart
 * card, sensor feed and last-sync line. setDevices wraps each CombinedPlotterAndSonar in an
 * ExternalDeviceStatus and refreshes the list. getChildrenCount and getChildView must then agree
 * on one child order: cards first, then sonar, AIS and GPS rows for feeds that are non-null, then
 * the last-sync row. Group rows show a display name, connection status and a settings button.
 * Child rows reuse one layout whose title, date line, icon and renew controls are reset or hidden
 * for each row type. Buttons hand off to ButtonClickListener and DeviceClickListener, with the
 * adapter and an integer code or a device and card.
 */
package it.brinotor.ui.newplottersync;

import android.content.Context;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.net.ConnectionManager;
import it.brinotor.plotter.PlotterCardInfo;
import it.brinotor.plotter.PlotterInfo;
import it.brinotor.posidonia.buttons.ui.SecondaryButton;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ButtonClickListener;
import unnamed.ErrorLogger;

import uv.models.CombinedPlotterAndSonar;
import uv.models.DeviceStatus;

public class PlotterSyncDevicesAdapter extends BaseExpandableListAdapter {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Held weakly, so get() can return null once the context is no longer reachable elsewhere. It
     * is read for colours in getGroupView and for strings in getLastSyncText.
     */
    public final WeakReference contextRef;
    public final LayoutInflater inflater;
    /**
     * Holds one ExternalDeviceStatus per group, in the order passed to setDevices. The group
     * position indexes it directly, so every group and child callback expects 0 <= groupPosition <
     * size.
     */
    public final ArrayList devices = new ArrayList<>();
    public final WeakReference fragmentRef;
    /**
     * Captured once from the constructing context and used for most row strings.
     */
    public final Resources resources;

    /**
     * Pairs the enabled flag with the matching style, so the button's look always follows its
     * clickability.
     */
    public static void setButtonState(SecondaryButton btn, boolean enable) {
        if (enable) {
            btn.setEnabled(true);
            btn.applyEnabledStyle();
            return;
        }
        btn.setEnabled(false);
        btn.applyDisabledStyle();
    }

    /**
     * The kinds of child row. eNone marks positions past the last known row; it has no case in
     * getChildView's switch, so such a row keeps only its cleared title and date text.
     */
    public enum CellType {
        eCard,
        eSonar,
        eAis,
        eGps,
        eSyncStatus,
        eNone
    }

    /**
     * The inflater and resources are taken from the context at once, so the context must be
     * non-null here even though it is held only weakly afterwards.
     */
    public PlotterSyncDevicesAdapter(Context context, PlotterSyncMenuFragment menuFragment) {
        this.contextRef = new WeakReference<>(context);
        this.fragmentRef = new WeakReference<>(menuFragment);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = context.getResources();
    }

    /**
     * A null list is ignored: the current devices stay and no refresh is sent. A non-null list
     * fully replaces them, even if it is empty, and then the list view is told to redraw.
     */
    public final void setDevices(ArrayList<CombinedPlotterAndSonar> combinedPlotterAndSonars) {
        if (combinedPlotterAndSonars != null) {
            this.devices.clear();
            Iterator<CombinedPlotterAndSonar> it = combinedPlotterAndSonars.iterator();
            while (it.hasNext()) {
                CombinedPlotterAndSonar next = it.next();
                this.devices.add(new ExternalDeviceStatus(next.plotter, next.deviceStatus));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the whole group item whatever the child position; getChildView works out which
     * detail of it a child shows.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return this.devices.get(groupPosition);
    }

    /**
     * Ids are plain positions. This matches hasStableIds returning false, since positions shift
     * whenever setDevices replaces the list.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    /**
     * First maps childPosition to a row type using the same order as getChildrenCount, then fills
     * the shared subrow layout for that type. Example: 2 cards, depth feed present, AIS null and
     * GPS present give card rows at 0 and 1, sonar at 2, GPS at 3 and the sync status at 4.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View containerView;
        int gpsCount;
        CellType cellType;
        ExternalDeviceStatus item = (ExternalDeviceStatus) this.devices.get(groupPosition);
        DeviceStatus deviceStatus = item.deviceStatus;
        PlotterInfo plotterInfo = item.plotterInfo;
        // Each count is 0 or 1 for a feed, or the card history length. A missing plotter or
        // history gives 0 cards.
        int numberOfCard = (plotterInfo == null || plotterInfo.cardSyncHistory == null || plotterInfo.cardSyncHistory.length <= 0) ? 0 : plotterInfo.cardSyncHistory.length;
        int sonarCount = (deviceStatus == null || deviceStatus.receivingDepth == null) ? 0 : 1;
        int aisCount = (deviceStatus == null || deviceStatus.receivingAIS == null) ? 0 : 1;
        if (deviceStatus == null || deviceStatus.receivingGPS == null) {
            gpsCount = 0;
        } else {
            gpsCount = 1;
        }
        // The checks run in order. Each later type is chosen only when its feed is non-null and
        // childPosition is below the running total of the rows before it plus its own.
        if (childPosition < numberOfCard) {
            cellType = CellType.eCard;
        } else if (!(deviceStatus == null || deviceStatus == null || deviceStatus.receivingDepth == null || childPosition >= numberOfCard + 0 + sonarCount)) {
            cellType = CellType.eSonar;
        } else if (!(deviceStatus == null || deviceStatus == null || deviceStatus.receivingAIS == null || childPosition >= numberOfCard + 0 + sonarCount + aisCount)) {
            cellType = CellType.eAis;
        } else if (!(deviceStatus == null || deviceStatus == null || deviceStatus.receivingGPS == null || childPosition >= ErrorLogger.sum(numberOfCard, sonarCount, aisCount, gpsCount))) {
            cellType = CellType.eGps;
        } else if (plotterInfo == null || childPosition >= numberOfCard + 0 + sonarCount + aisCount + gpsCount + 1) {
            cellType = CellType.eNone;
        } else {
            cellType = CellType.eSyncStatus;
        }
        // A recycled view may come from any row type, which is why the shared fields are reset
        // below before use.
        if (convertView == null) {
            containerView = this.inflater.inflate(R.layout.plottersync_menu_subrow, parent, false);
        } else {
            containerView = convertView;
        }
        TextView title = (TextView) containerView.findViewById(R.id.nps_menu_subrow_title);
        TextView expirationDate = (TextView) containerView.findViewById(R.id.nps_expiration_date);
        ImageView icon = (ImageView) containerView.findViewById(R.id.nps_menu_subrow_image);
        SecondaryButton renewButton = (SecondaryButton) containerView.findViewById(R.id.btn_renew_subscription);
        // The title and date text are blanked, and the date font is set back to the small size, so
        // no text or size from a previously shown row survives.
        title.setText("");
        expirationDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, BrinotorApplication.getAppResources().getDimension(R.dimen.small_custom_font_size));
        expirationDate.setText("");
        switch (cellType) {
            // Sync rows never offer renewal, so the renew button and the complete-renew container
            // are hidden.
            case eSyncStatus:
                if (renewButton != null) {
                    renewButton.setVisibility(View.GONE);
                }
                LinearLayout completeRenewContainer2 = (LinearLayout) containerView.findViewById(R.id.complete_renew_container);
                if (completeRenewContainer2 != null) {
                    completeRenewContainer2.setVisibility(View.GONE);
                }
                title.setText(item.getLastSyncText());
                title.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.plotter_sync_row_plotter_synced);
                break;
            case eGps:
                if (deviceStatus.receivingGPS == null) {
                    containerView.setVisibility(View.GONE);
                    break;
                } else {
                    containerView.setVisibility(View.VISIBLE);
                    if (renewButton != null) {
                        renewButton.setVisibility(View.GONE);
                    }
                    LinearLayout completeRenewContainer3 = (LinearLayout) containerView.findViewById(R.id.complete_renew_container);
                    if (completeRenewContainer3 != null) {
                        completeRenewContainer3.setVisibility(View.GONE);
                    }
                    // The title reads as the GPS label followed by receiving or not-receiving,
                    // taken from the Boolean feed value.
                    title.setText(deviceStatus.receivingGPS.booleanValue() ? this.resources.getString(R.string.gps_title) + ": " + this.resources.getString(R.string.ais_status_receiving_data) : this.resources.getString(R.string.gps_title) + ": " + this.resources.getString(R.string.ais_status_not_receiving_data));
                    icon.setImageResource(R.drawable.plotter_sync_row_gps);
                    break;
                }
            case eAis:
                if (deviceStatus.receivingAIS == null) {
                    containerView.setVisibility(View.GONE);
                    break;
                } else {
                    containerView.setVisibility(View.VISIBLE);
                    if (renewButton != null) {
                        renewButton.setVisibility(View.GONE);
                    }
                    LinearLayout completeRenewContainer4 = (LinearLayout) containerView.findViewById(R.id.complete_renew_container);
                    if (completeRenewContainer4 != null) {
                        completeRenewContainer4.setVisibility(View.GONE);
                    }
                    title.setText(deviceStatus.receivingAIS.booleanValue() ? this.resources.getString(R.string.ais_title) + ": " + this.resources.getString(R.string.ais_status_receiving_data) : this.resources.getString(R.string.ais_title) + ": " + this.resources.getString(R.string.ais_status_not_receiving_data));
                    icon.setImageResource(R.drawable.plotter_sync_row_ais);
                    // When the user has no subscription but AIS data is arriving, the row becomes
                    // a prompt to buy. The button says renew if the subscription expired and
                    // subscribe otherwise, and it is handled by ButtonClickListener with code 0.
                    // The title turns orange, and the subtitle uses the larger header font.
                    if (!BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed() && deviceStatus.receivingAIS.booleanValue()) {
                        if (renewButton != null) {
                            boolean wasSubscribed = BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscriptionExpired();
                            String renewText = BrinotorApplication.getAppResources().getString(R.string.nps_action_renew);
                            String buttonText = !wasSubscribed ? BrinotorApplication.getAppResources().getString(R.string.nps_action_subscribe) : renewText;
                            renewButton.setVisibility(View.VISIBLE);
                            renewButton.setText(buttonText);
                            renewButton.setOnClickListener(new ButtonClickListener(this, 0));
                        }
                        expirationDate.setText(this.resources.getString(R.string.ais_subtitle));
                        expirationDate.setVisibility(View.VISIBLE);
                        expirationDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, BrinotorApplication.getAppResources().getDimension(R.dimen.header_font_size));
                        title.setTextColor(BrinotorApplication.getAppResources().getColor(R.color.common_orange));
                        break;
                    } else {
                        // The primary colour and small font are restored because a recycled row
                        // may still carry the orange title or large subtitle from the prompt
                        // state.
                        title.setTextColor(BrinotorApplication.getAppResources().getColor(R.color.primary_font_color));
                        if (renewButton != null) {
                            renewButton.setVisibility(View.GONE);
                        }
                        expirationDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, BrinotorApplication.getAppResources().getDimension(R.dimen.small_custom_font_size));
                        break;
                    }
                }
            case eSonar:
                if (deviceStatus.receivingDepth == null) {
                    containerView.setVisibility(View.GONE);
                    break;
                } else {
                    containerView.setVisibility(View.VISIBLE);
                    if (renewButton != null) {
                        renewButton.setVisibility(View.GONE);
                    }
                    LinearLayout completeRenewContainer5 = (LinearLayout) containerView.findViewById(R.id.complete_renew_container);
                    if (completeRenewContainer5 != null) {
                        completeRenewContainer5.setVisibility(View.GONE);
                    }
                    // A disconnected device always reads as not receiving, whatever its depth flag
                    // says.
                    if (deviceStatus.connected) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.resources.getString(R.string.nps_plotter_list_sonar));
                        sb.append(": ");
                        if (deviceStatus.receivingDepth.booleanValue()) {
                            sb.append(this.resources.getString(R.string.ais_status_receiving_data));
                        } else {
                            sb.append(BrinotorApplication.getAppResources().getString(R.string.ais_status_not_receiving_data));
                        }
                        title.setText(sb.toString());
                    } else {
                        title.setText(this.resources.getString(R.string.nps_plotter_list_sonar) + ": " + this.resources.getString(R.string.ais_status_not_receiving_data));
                    }
                    title.setVisibility(View.VISIBLE);
                    // Sonar rows never show the date line.
                    expirationDate.setVisibility(View.GONE);
                    icon.setImageResource(R.drawable.plotter_sync_row_sonar);
                    break;
                }
            case eCard:
                LinearLayout completeRenewContainer = (LinearLayout) containerView.findViewById(R.id.complete_renew_container);
                if (completeRenewContainer != null) {
                    completeRenewContainer.setVisibility(View.GONE);
                }
                // childPosition indexes the card history directly. This holds because eCard is
                // chosen only when childPosition is below the history length.
                PlotterCardInfo cardInfo = plotterInfo.cardSyncHistory[childPosition];
                if (cardInfo != null) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(cardInfo.mChartTitle);
                    // A non-positive epoch time counts as no expiry, so the date line is hidden
                    // and the renew button is left as it was.
                    if (cardInfo.mExpirationDate.getTime() <= 0 || cardInfo.mExpirationDate.toString().isEmpty()) {
                        expirationDate.setVisibility(View.GONE);
                    } else {
                        String dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(cardInfo.mExpirationDate);
                        String expirationString = this.resources.getString(R.string.nps_subscription_expiration_date);
                        expirationDate.setText(expirationString + " : " + dateFormat);
                        expirationDate.setVisibility(View.VISIBLE);
                        // Renewal is offered only for cards about to expire; any other card shows
                        // a disabled button.
                        if (!cardInfo.mSubscriptionAboutToExpire) {
                            setButtonState(renewButton, false);
                        } else {
                            renewButton.setVisibility(View.VISIBLE);
                            PlotterCardInfo currentCardInfo = null;
                            // Any exception from the renew-status lookup is swallowed and leaves
                            // currentCardInfo null, which is then treated like having no renewed
                            // info.
                            try {
                                currentCardInfo = BrinotorApplication.getPlotterSync().getCardRenewStatus(plotterInfo, cardInfo);
                            } catch (Exception ex) {
                            }
                            // With any plotter connected, renewal goes through ButtonClickListener
                            // code 1 and is disabled while a sync runs.
                            if (BrinotorApplication.getPlotterSync().getConnectedPlotters().size() > 0) {
                                if (BrinotorApplication.getPlotterSync().isSyncInProgress()) {
                                    setButtonState(renewButton, false);
                                } else {
                                    setButtonState(renewButton, true);
                                    renewButton.setOnClickListener(new ButtonClickListener(this, 1));
                                }
                            } else {
                                Context context = (Context) this.contextRef.get();
                                int status = ConnectionBroadcastReceiver.ZERO_VALUE;

                                // With no plotter connected, the active network decides. A network
                                // that is still connecting counts as connected.
                                NetworkInfo activeNetwork = ((ConnectionManager) BrinotorApplication.getConnectionManager()).connectivityManager.getActiveNetworkInfo();
                                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                                if (isConnected) {
                                    // If the current card info is unknown or its expiry differs
                                    // from the stored one, the row is treated as a renewal waiting
                                    // to complete. The renew button is hidden, the current expiry
                                    // is shown (empty when unknown or non-positive), and the
                                    // complete-renew container with its more-info button (code 2)
                                    // is shown.
                                    if (currentCardInfo == null || currentCardInfo.mExpirationDate.compareTo(cardInfo.mExpirationDate) != 0) {
                                        renewButton.setVisibility(View.GONE);
                                        String currentExpirationDate = "";
                                        if (currentCardInfo != null && currentCardInfo.mExpirationDate.getTime() > 0) {
                                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            currentExpirationDate = formatter.format(currentCardInfo.mExpirationDate);
                                        }
                                        expirationDate.setText(expirationString + " : " + currentExpirationDate);

                                        if (completeRenewContainer != null) {
                                            completeRenewContainer.setVisibility(View.VISIBLE);
                                        }

                                        View moreInfo = containerView.findViewById(R.id.btn_more_info_subscription);
                                        moreInfo.setOnClickListener(new ButtonClickListener(this, 2));
                                    } else {
                                        // If both dates are equal, the renewal has not happened
                                        // yet, so the enabled button opens DeviceClickListener for
                                        // this device and card.
                                        setButtonState(renewButton, true);
                                        renewButton.setOnClickListener(new DeviceClickListener(this, item, cardInfo));
                                    }
                                } else {
                                    // When offline, renewal is shown but disabled.
                                    setButtonState(renewButton, false);
                                }
                            }
                        }
                    }
                    icon.setImageResource(R.drawable.plotter_sync_row_plotter);
                    break;
                } else {
                    // A null card entry only hides the date line; the title stays blank and the
                    // icon is left unchanged.
                    expirationDate.setVisibility(View.GONE);
                    break;
                }
        }
        return containerView;
    }

    /**
     * Counts must match the order getChildView uses: cards, an optional sync row, then one row per
     * non-null feed. Example: 2 cards, a non-empty sync text with a positive date, depth and GPS
     * present and AIS null give 2 + 1 + 1 + 1 = 5.
     */
    public int getChildrenCount(int groupPosition) {
        ExternalDeviceStatus externalDeviceStatus = (ExternalDeviceStatus) this.devices.get(groupPosition);
        PlotterInfo plotterInfo = externalDeviceStatus.plotterInfo;
        DeviceStatus deviceStatus = externalDeviceStatus.deviceStatus;
        int numberOfCard = 0;
        if (plotterInfo != null) {
            PlotterCardInfo[] plotterCardInfoArr = plotterInfo.cardSyncHistory;
            if (plotterCardInfoArr != null && plotterCardInfoArr.length > 0) {
                numberOfCard = plotterCardInfoArr.length;
            }
            // A failed last sync still returns non-empty failure text, so it adds a row whenever
            // the stored date is positive.
            if (!externalDeviceStatus.getLastSyncText().isEmpty() && plotterInfo.lastSyncDate.getTime() > 0) {
                numberOfCard++;
            }
        }
        if (deviceStatus != null) {
            if (deviceStatus != null && deviceStatus.receivingDepth != null) {
                numberOfCard++;
            }
            if (deviceStatus != null && deviceStatus.receivingAIS != null) {
                numberOfCard++;
            }
            if (deviceStatus != null && deviceStatus.receivingGPS != null) {
                numberOfCard++;
            }
        }
        return numberOfCard;
    }

    public Object getGroup(int groupPosition) {
        return this.devices.get(groupPosition);
    }

    public int getGroupCount() {
        return this.devices.size();
    }

    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View containerView;
        ExternalDeviceStatus deviceStatus = (ExternalDeviceStatus) this.devices.get(groupPosition);
        if (convertView == null) {
            containerView = this.inflater.inflate(R.layout.plottersync_menu_row, parent, false);
        } else {
            containerView = convertView;
        }
        TextView title = (TextView) containerView.findViewById(R.id.nps_menu_row_title);
        TextView status = (TextView) containerView.findViewById(R.id.nps_menu_row_status);
        ImageView setting = (ImageView) containerView.findViewById(R.id.nps_menu_row_setting);
        View settingSub = containerView.findViewById(R.id.nps_menu_row_arrow);
        // The arrow points down, rotated 90 degrees, while the group is expanded, and right
        // otherwise.
        if (isExpanded) {
            settingSub.setRotation(90.0f);
        } else {
            settingSub.setRotation(0.0f);
        }
        title.setText(deviceStatus.getDisplayName());
        // A focusable child inside an expandable-list row would take the row's clicks. Keeping the
        // settings icon unfocusable lets the row still expand and collapse.
        setting.setFocusable(false);
        setting.setOnClickListener(new DeviceClickListener(this, deviceStatus));
        // Connected when either the plotter info or the device status reports it; see isConnected.
        if (deviceStatus.isConnected()) {
            status.setTextColor(((Context) contextRef.get()).getColor(R.color.common_green));
            status.setText(BrinotorApplication.getAppResources().getString(R.string.nps_status_connected));
        } else {
            status.setTextColor(((Context) contextRef.get()).getColor(R.color.tertiary_font_color));
            status.setText(BrinotorApplication.getAppResources().getString(R.string.nps_status_disconnected));
        }
        return containerView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Pairs plotter info and device status, and either may be null. As an inner class it reads the
     * adapter's resources and context.
     */
    public class ExternalDeviceStatus {
        public final DeviceStatus deviceStatus;
        public final PlotterInfo plotterInfo;

        public ExternalDeviceStatus(PlotterInfo plotterInfo, DeviceStatus deviceStatus) {
            this.plotterInfo = plotterInfo;
            this.deviceStatus = deviceStatus;
        }

        /**
         * Only a null plotterInfo or deviceStatus object throws here; a null brand or model just
         * joins in as the text "null". trim removes the padding space when one part is empty, and
         * "NA" is returned only when both objects are null.
         */
        public final String getDisplayName() {
            try {
                return (this.plotterInfo.brand + " " + this.plotterInfo.model).trim();
            } catch (NullPointerException ex) {
                try {
                    return (this.deviceStatus.brand + " " + this.deviceStatus.model).trim();
                } catch (NullPointerException ex2) {
                    return "NA";
                }
            }
        }

        /**
         * Returns empty text without plotter info and failure text after a failed sync. Otherwise
         * it returns "just now", a time of day for the current day, or a date and time for earlier
         * days.
         */
        public final String getLastSyncText() {
            PlotterInfo info = this.plotterInfo;
            if (info == null) {
                return "";
            }
            if (!info.lastSyncSucceeded) {
                return PlotterSyncDevicesAdapter.this.resources.getString(R.string.nps_last_sync_failure);
            }
            // Work on a copy so repeated calls don't keep shifting the stored date
            Date lastSyncDate = new Date(info.lastSyncDate.getTime());
            Context context = (Context) PlotterSyncDevicesAdapter.this.contextRef.get();
            Date now = new Date();
            TimeZone tz = Calendar.getInstance().getTimeZone();
            GRMNLog.Companion.log("PlotterSyncDevicesAdapter", "timezone:" + tz.getDisplayName() + "raw offset:" + tz.getRawOffset() + " dst:" + tz.getDSTSavings());
            // getOffset gives the zone offset in milliseconds, including DST, at that instant.
            // Example: at UTC+2 the copy moves forward by 7,200,000 ms.
            int gmtOffset = tz.getOffset(lastSyncDate.getTime());
            GRMNLog.Companion.log("PlotterSyncDevicesAdapter", "offset:" + gmtOffset);
            lastSyncDate.setTime(lastSyncDate.getTime() + ((long) gmtOffset));
            // The gap is under one minute (60,000 ms). A shifted time later than now gives a
            // negative gap and also reads as just now.
            if (now.getTime() - lastSyncDate.getTime() < 60000) {
                return context.getString(R.string.plotter_sync_updated_just_now);
            }
            Calendar nowCal = Calendar.getInstance();
            Calendar lastSyncCal = Calendar.getInstance();
            lastSyncCal.setTime(lastSyncDate);
            // Same day means equal year and day of year in the default calendar. Any other day
            // gets the longer date-and-time format below.
            if (nowCal.get(Calendar.YEAR) == lastSyncCal.get(Calendar.YEAR) && nowCal.get(Calendar.DAY_OF_YEAR) == lastSyncCal.get(Calendar.DAY_OF_YEAR)) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                format.setTimeZone(tz);
                String formatted = format.format(lastSyncDate);
                GRMNLog.Companion.log("Time: ", formatted);
                return context.getString(R.string.nps_last_sync_text) + ": " + formatted;
            }
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault());
            dateTimeFormat.setTimeZone(tz);
            String formattedDateTime = dateTimeFormat.format(lastSyncDate);
            GRMNLog.Companion.log("Time: ", formattedDateTime);
            return ErrorLogger.concat(context.getString(R.string.nps_last_sync_text), ": ", formattedDateTime);
        }

        /**
         * Plotter info takes precedence when it reports connected. Otherwise the device status
         * decides, and with both missing the result is false.
         */
        public final boolean isConnected() {
            PlotterInfo info = this.plotterInfo;
            if (info != null && info.isConnected) {
                return true;
            }
            DeviceStatus status = this.deviceStatus;
            if (status == null || !status.connected) {
                return false;
            }
            return true;
        }
    }

}
