/*
 * Gson reads the JSON keys named in SerializedName into the fields, turning the type and info
 * strings into enum constants. Every field starts from a default, None or an empty string, and
 * that default remains when the JSON leaves its key out.
 */
package it.brinotor.plotter;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a device's sync state (Gson-mapped): what it is about and how far it got.
 */
public class Item {

    /**
     * Matched by exact name from the "type" JSON value.
     */
    public enum Type {
        /**
         * None is also the default of mType, so an item without a type key reads as None. Renaming
         * any constant here breaks its match with the JSON string unless a SerializedName keeps
         * the old name.
         */
        None,
        PlotterConnected,
        PlotterDisconnected,
        PlotterUnreacheable,
        SoftwareOutdated,
        UnsupportedForSync,
        CheckingCard,
        CardSlot,
        CardNotFound,
        CardNeedActivation,
        CardNeedsActivation,
        ActivatingCard,
        CardActivated,
        CardRenewed,
        CardSubscriptionExpired,
        CardSubscriptionAboutToExpire,
        NotEnoughSpaceInCard,
        SelectCardRegion,
        SelectRegion,
        DownloadingCardResources,
        CheckingSonarLogs,
        SonarLogsFound,
        SonarLogsNotFound,
        TransferringArchive,
        NoRouteMarkersFound,
        ArchiveSynced,
        UpdatingMaps,
        MapsUpdated,
        AwaitingMobileSubscription,
        AwaitingMobileSubscriptionRenew,
        ConnectPlotterNetwork,
        ConnectInternet,
        BrinotorLogin,
        Payment,
    }

    @SerializedName("type")
    public Type mType = Type.None;
    @SerializedName("name")
    public String mName = "";
    @SerializedName("status")
    public Status mStatus = Status.None;
    /** Fraction from 0 to 1. */
    @SerializedName("progress")
    public float mProgress;

    /** What the item's value tells. */
    public enum Info {
        None,
    }

    @SerializedName("info")
    public Info mInfo = Info.None;
    @SerializedName("value")
    public String mValue = "";

    /**
     * Prints the enum names and leaves out info and value.
     */
    @Override
    public String toString() {
        return "Item{" + mType + ", " + mName + ", " + mStatus + ", " + mProgress + '}';
    }
}
