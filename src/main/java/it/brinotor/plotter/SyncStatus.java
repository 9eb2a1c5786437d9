/*
 * Holds a sync status snapshot that Gson fills from the keys named in the SerializedName
 * annotations: a status, devices with their item lists, actions, a request string, a GPX format
 * and import items. The methods scan mDevices and each device's mItems to derive flags: whether
 * actions should be enabled, whether a plotter-state item is present, whether a download or
 * transfer is running, and which devices to show. fillItemsList replaces mDevices with a filtered
 * list, so any call made after it sees only the kept devices. refreshActionStates changes the
 * actions in place.
 */
package it.brinotor.plotter;

import com.google.gson.annotations.SerializedName;

import it.brinotor.common.Utils;

import java.util.ArrayList;

public class SyncStatus {
    @SerializedName("status")
    public Status mStatus = Status.None;
    @SerializedName("devices")
    public ArrayList<Device> mDevices = new ArrayList<>();
    @SerializedName("actions")
    public ArrayList<Action> mActions = new ArrayList<>();
    @SerializedName("request")
    public String mRequest = "";
    @SerializedName("gpxFormat")
    public PlotterSerialization.GpxFormat mGpxFormat = PlotterSerialization.GpxFormat.Undefined;
    @SerializedName("import")
    public ImportItem mImportItems = new ImportItem();

    /**
     * Gives every action the same enabled value. It is false if any item on any device has one of
     * the six blocking types, and true otherwise. For example, with two devices where the second
     * holds a ConnectInternet item, all actions are disabled. With no devices, all actions stay
     * enabled. mActions is looped over without a null check, so it must be non-null.
     */
    public final void refreshActionStates(){
        boolean enabled = true;
        if (mDevices != null && !mDevices.isEmpty ()) {
            for (final Device d : mDevices) {
                if (d.mItems != null && !d.mItems.isEmpty ()) {
                    for (final Item item : d.mItems) {
                        Item.Type type = item.mType;
                        if (type == Item.Type.AwaitingMobileSubscriptionRenew
                                || type == Item.Type.CardSubscriptionExpired
                                || type == Item.Type.ConnectInternet
                                || type == Item.Type.ConnectPlotterNetwork
                                || type == Item.Type.CardNeedActivation
                                || type == Item.Type.CardNeedsActivation) {
                            enabled = false;
                        }
                    }
                }

            }

        }

        for (Action action : mActions) {
            action.enabled = enabled;
        }
    }

    /**
     * Stops at the first item whose type is one of the four listed plotter or card states. Null or
     * empty device and item lists give false.
     */
    public final boolean hasPlotterStatusItem(){
        if (mDevices != null && !mDevices.isEmpty()) {
            for (final Device d : mDevices) {
                if (d.mItems != null && !d.mItems.isEmpty()) {
                    for (final Item item : d.mItems) {
                        Item.Type type = item.mType;
                        if (type == Item.Type.PlotterDisconnected
                                || type == Item.Type.PlotterConnected
                                || type == Item.Type.CheckingCard
                                || type == Item.Type.CardRenewed) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the progress of the first DownloadingCardResources item found, after writing the
     * value from Utils.round with 2 back into that item. If no such item exists, the passed-in
     * progress comes back unchanged.
     */
    public final float updateDownloadProgress(float progress, long downloadStartedTime) {
        float new_progress = progress;
        if (mDevices != null && mDevices.size()>0) {
            for (final Device d : mDevices) {
                if (d != null) {
                    if (d.mItems != null && d.mItems.size()>0) {
                        for (Item item : d.mItems) {
                            if (item.mType == Item.Type.DownloadingCardResources) {
                                item.mProgress = Utils.round(item.mProgress, 2);
                                new_progress = item.mProgress;
                                Long now = System.currentTimeMillis();
                                // Within 600 ms of the start time the item's value is replaced by
                                // -1. For example, a start 400 ms ago with item progress 0.5 gives
                                // -1, while a start 1000 ms ago gives 0.5.
                                if(now-downloadStartedTime <= 600 ){
                                    new_progress = -1;
                                }
                                return new_progress;
                            }
                        }
                    }
                }
            }
        }
        return new_progress;
    }

    /**
     * Works in two passes. First it keeps only devices whose item list is non-empty and whose
     * first item type is not None, and stores them as mDevices. Then it walks devices in order,
     * checking items until one decides. A first-group type ends that device's scan and moves on. A
     * second-group type returns a one-element list holding just that device. For example, A with
     * [PlotterConnected] and B with [CardSlot] gives [B]. If no device triggers, the filtered
     * mDevices is returned.
     */
    public final ArrayList fillItemsList(){
        ArrayList<Device> deviceslist = new ArrayList();
        if (mDevices != null) {
            for (Device d : mDevices) {
                if (d.mItems != null && !d.mItems.isEmpty()) {
                    if (d.mItems.get(0).mType != Item.Type.None) {
                        deviceslist.add(d);
                    }
                }
            }
        }
        mDevices = deviceslist;

        for (Device d : deviceslist) {
            boolean checkIfOnlyoneDevice = false;
            if (d.mItems != null && !d.mItems.isEmpty()) {
                // The label lets each case leave the item loop directly; a plain break would only
                // leave the switch.
                itemsLoop:
                for (Item i : d.mItems) {
                    switch (i.mType) {
                        case PlotterConnected:
                        case PlotterDisconnected:
                        case SoftwareOutdated:
                        case CheckingCard:
                        case CardNotFound:
                        case PlotterUnreacheable:
                        case ActivatingCard:
                        case CheckingSonarLogs:
                        case SonarLogsFound:
                        case SonarLogsNotFound:
                        case TransferringArchive:
                        case NoRouteMarkersFound:
                        case ArchiveSynced:
                        case UpdatingMaps:
                        case MapsUpdated:
                            //skip this device
                            break itemsLoop;
                        case CardSlot:
                        case CardActivated:
                        case CardRenewed:
                        case UnsupportedForSync:
                        case CardNeedsActivation:
                        case CardSubscriptionExpired:
                        case CardSubscriptionAboutToExpire:
                        case NotEnoughSpaceInCard:
                        case SelectCardRegion:
                        case SelectRegion:
                        case AwaitingMobileSubscription:
                        case AwaitingMobileSubscriptionRenew:
                        case ConnectPlotterNetwork:
                        case ConnectInternet:
                        case BrinotorLogin:
                        case Payment:
                            checkIfOnlyoneDevice = true;
                            break itemsLoop;
                        default:
                            //keep looking at the next item
                            break;
                    }
                }
            } else {
                checkIfOnlyoneDevice = true;
            }
            if(checkIfOnlyoneDevice){
                ArrayList<Device> onlyOne = new ArrayList(1);
                onlyOne.add(d);
                return onlyOne;
            }
        }

        return mDevices;
    }

    /**
     * A device counts as in progress only when mProgress is strictly between 0 and 1. For example,
     * 0.5 is true, while 0 and 1 are both false.
     */
    public final boolean isAnyDeviceInProgress (){
        if (mDevices != null && mDevices.size()>0) {
            for (Device d : mDevices) {
                if (d != null) {
                    float progress = d.mProgress;
                    if(progress > 0 && progress < 1){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when any action is StopSync, or when any item on any device is TransferringArchive or
     * UpdatingMaps. mActions must be non-null.
     */
    public final boolean hasRunningTransfer ()
    {
        for (Action action : mActions) {
            if (action.mType == ActionsList.type.StopSync)
                return true;
        }

        if (mDevices != null && mDevices.size()>0) {
            for (Device d : mDevices) {
                // A device whose mItems is null is skipped, as elsewhere.
                if (d.mItems == null)
                    continue;
                for (Item item : d.mItems) {
                    if (item.mType == Item.Type.TransferringArchive || item.mType == Item.Type.UpdatingMaps)
                        return true;
                }
            }
        }

        return false;
    }

    @Override
    public final String toString() {
        return "SyncStatus{" +
                "mStatus=" + mStatus +
                ", mDevices=" + mDevices +
                ", mActions=" + mActions +
                '}';
    }


    /**
     * Gives the default ImportItem newly built marker and route ImportAction objects (mMarkers,
     * mRotues).
     */
    public SyncStatus (){
        mImportItems.mMarkers = new ImportAction<>();
        mImportItems.mRotues = new ImportAction<>();
        new ArrayList<>();
    }
}
