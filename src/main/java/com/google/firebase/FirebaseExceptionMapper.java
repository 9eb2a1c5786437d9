/*
 * Turns a Status into an exception whose message is status.b when present, or otherwise a name
 * looked up from the numeric code status.a. Code 8 produces a plain FirebaseException, and every
 * other code produces FirebaseApiNotAvailableException. Both branches carry the same code-to-name
 * table, so any name added or changed in one must be mirrored in the other to keep messages
 * consistent across the two exception types.
 */
package com.google.firebase;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import unnamed.DataClassHashHelpers;

/**
 * Helper to map {@link Status} objects into an FirebaseApiNotAvailableException or a
 * generic {FirebaseException}.
 */
@KeepForSdk
public class FirebaseExceptionMapper implements StatusExceptionMapper {

    /**
     * Always returns a new exception and never null, and unlisted codes still get a readable
     * message rather than an error.
     */
    @Override
    public final Exception a(Status status) {
        // Both values are read once up front, and codeName is then replaced only when it starts
        // out null.
        int code = status.a;
        String codeName = status.b;
        // Code 8 is the only value that takes this branch, so the exception type depends solely on
        // the code, never on the text.
        if (code == 8) {
            // A non-null status.b is used unchanged, so the table only fills in missing text; with
            // code 8 and no text the message becomes INTERNAL_ERROR.
            if (codeName == null) {
                switch (code) {
                    case -1:
                        codeName = "SUCCESS_CACHE";
                        break;
                    case 0:
                        codeName = "SUCCESS";
                        break;
                    case 2:
                        codeName = "SERVICE_VERSION_UPDATE_REQUIRED";
                        break;
                    case 3:
                        codeName = "SERVICE_DISABLED";
                        break;
                    case 4:
                        codeName = "SIGN_IN_REQUIRED";
                        break;
                    case 5:
                        codeName = "INVALID_ACCOUNT";
                        break;
                    case 6:
                        codeName = "RESOLUTION_REQUIRED";
                        break;
                    case 7:
                        codeName = "NETWORK_ERROR";
                        break;
                    case 8:
                        codeName = "INTERNAL_ERROR";
                        break;
                    case 10:
                        codeName = "DEVELOPER_ERROR";
                        break;
                    case 13:
                        codeName = "ERROR";
                        break;
                    case 14:
                        codeName = "INTERRUPTED";
                        break;
                    case 15:
                        codeName = "TIMEOUT";
                        break;
                    case 16:
                        codeName = "CANCELED";
                        break;
                    case 17:
                        codeName = "API_NOT_CONNECTED";
                        break;
                    case 18:
                        codeName = "DEAD_CLIENT";
                        break;
                    case 19:
                        codeName = "REMOTE_EXCEPTION";
                        break;
                    case 20:
                        codeName = "CONNECTION_SUSPENDED_DURING_CALL";
                        break;
                    case 21:
                        codeName = "RECONNECTION_TIMED_OUT_DURING_UPDATE";
                        break;
                    case 22:
                        codeName = "RECONNECTION_TIMED_OUT";
                        break;
                    default:
                        int length = String.valueOf(code).length() + 21;
                        codeName = DataClassHashHelpers.appendAndBuild(new StringBuilder(length), "unknown status code: ", code);
                        break;
                }
            }
            return new FirebaseException(codeName);
        }
        // All codes other than 8 arrive here, including the success codes 0 and -1, and the lookup
        // again runs only when status.b is null.
        if (codeName == null) {
            // Codes 1, 9, 11 and 12 are absent from the table and, like any value above 22 or
            // below -1, fall through to the default text.
            switch (code) {
                case -1:
                    codeName = "SUCCESS_CACHE";
                    break;
                case 0:
                    codeName = "SUCCESS";
                    break;
                case 2:
                    codeName = "SERVICE_VERSION_UPDATE_REQUIRED";
                    break;
                case 3:
                    codeName = "SERVICE_DISABLED";
                    break;
                case 4:
                    codeName = "SIGN_IN_REQUIRED";
                    break;
                case 5:
                    codeName = "INVALID_ACCOUNT";
                    break;
                case 6:
                    codeName = "RESOLUTION_REQUIRED";
                    break;
                case 7:
                    codeName = "NETWORK_ERROR";
                    break;
                case 8:
                    codeName = "INTERNAL_ERROR";
                    break;
                case 10:
                    codeName = "DEVELOPER_ERROR";
                    break;
                case 13:
                    codeName = "ERROR";
                    break;
                case 14:
                    codeName = "INTERRUPTED";
                    break;
                case 15:
                    codeName = "TIMEOUT";
                    break;
                case 16:
                    codeName = "CANCELED";
                    break;
                case 17:
                    codeName = "API_NOT_CONNECTED";
                    break;
                case 18:
                    codeName = "DEAD_CLIENT";
                    break;
                case 19:
                    codeName = "REMOTE_EXCEPTION";
                    break;
                case 20:
                    codeName = "CONNECTION_SUSPENDED_DURING_CALL";
                    break;
                case 21:
                    codeName = "RECONNECTION_TIMED_OUT_DURING_UPDATE";
                    break;
                case 22:
                    codeName = "RECONNECTION_TIMED_OUT";
                    break;
                default:
                    // The builder's initial capacity is the code's digit count plus 21, the length
                    // of the prefix text. Code 9 gives 1 + 21 = 22, and -5 counts its minus sign,
                    // giving 2 + 21 = 23.
                    int length = String.valueOf(code).length() + 21;
                    codeName = DataClassHashHelpers.appendAndBuild(new StringBuilder(length), "unknown status code: ", code);
                    break;
            }
        }
        // Reaching here means the code was not 8, so even a success status is reported as
        // FirebaseApiNotAvailableException.
        return new FirebaseApiNotAvailableException(codeName);
    }
}
