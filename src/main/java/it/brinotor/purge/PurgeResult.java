/*
 * Turns the "error" field of a Gson-parsed server result into the Error enum. TextUtils.isEmpty
 * catches a missing or empty field before the switch, because switching on a null string throws
 * NullPointerException. Any string that is not one of the five known names becomes GENERIC_ERROR.
 */
package it.brinotor.purge;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PurgeResult
{
    public static enum Error
    {
        ERROR_NONE,
        INCOMPLETE,
        NOT_ELIGIBLE,
        KEEP_RETRYING,
        FILE_BLOCKED,
        GENERIC_ERROR
    }

    @SerializedName("error")
    private String error;

    // Maps the error string received from the server to an Error value
    public final Error toError()
    {
        // A null or empty field and an unknown name both map to GENERIC_ERROR, so callers cannot
        // tell a missing value from an unrecognised one.
        if (TextUtils.isEmpty(error))
            return Error.GENERIC_ERROR;
        switch(error)
        {
            case "ErrorNone": return Error.ERROR_NONE;
            case "Incomplete": return Error.INCOMPLETE;
            case "NotEligible": return Error.NOT_ELIGIBLE;
            case "KeepRetrying": return Error.KEEP_RETRYING;
            case "FileBlocked": return Error.FILE_BLOCKED;
            default: return Error.GENERIC_ERROR;
        }
    }
}
