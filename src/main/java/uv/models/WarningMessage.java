/*
 * Gson-mapped warning with a title, a body and a leg_status string. getType maps the status string
 * to the WarningMessageLegStatus enum through private case-insensitive checks.
 */
package uv.models;

import com.google.gson.annotations.SerializedName;

public class WarningMessage
{

    @SerializedName("title")
    public String title="";
    @SerializedName("body")
    public String body="";
    @SerializedName("leg_status")
    public String leg_status = "";
    public WarningMessage(){

    }

    /**
     * The four checks compare leg_status ignoring case, and leg_status must be non-null.
     */
    private boolean isDownloadMapAgain(){
        return this.leg_status.equalsIgnoreCase("DownloadMapsAgain");
    }

    private boolean isSubscriptionNotActive(){
        return this.leg_status.equalsIgnoreCase("SubscriptionNotActive");
    }

    private boolean isTooLong(){
        return this.leg_status.equalsIgnoreCase("TooLong");
    }

    private boolean isWarningManual(){
        return this.leg_status.equalsIgnoreCase("WarningManual");
    }

    /**
     * Default covers any leg_status that matches none of the four named values.
     */
    static public enum WarningMessageLegStatus{
        TooLong,DownloadMapsAgain,SubscriptionNotActive,WarningManual,Default;
    }

    /**
     * Checks run in order and the first match wins. Because the four strings differ, at most one
     * can match: "toolong" gives TooLong, while the default empty string gives Default.
     */
    public WarningMessageLegStatus getType(){
        if(isSubscriptionNotActive()) {
            return WarningMessageLegStatus.SubscriptionNotActive;
        }
        if(isTooLong()) {
            return WarningMessageLegStatus.TooLong;
        }
        if(isDownloadMapAgain()) {
            return WarningMessageLegStatus.DownloadMapsAgain;
        }
        if(isWarningManual()) {
            return WarningMessageLegStatus.WarningManual;
        }
        return WarningMessageLegStatus.Default;
    }
}
