/*
 * Holds a nested icon type that maps six icon ids to marker file names and back. Unknown input
 * falls back to the pin, or to the photo when the id constructor asks for it. For ids 2 to 5 these
 * file names differ from the enum uv.middleware.UVResource, where the pin is pin_00.png rather
 * than marker_pin.png, so ids and names from one do not resolve alike in the other.
 */
package uv.middleware;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import unnamed.ErrorLogger;

public class UVResources {

    public static final int    ICON_ID_PHOTO = 1;
    public static final int    ICON_ID_PIN = 2;
    public static final int    ICON_ID_ANCHOR = 3;
    public static final int    ICON_ID_FISH = 4;
    public static final int    ICON_ID_HOME = 5;
    public static final int    ICON_ID_TMP = 6;
    public static final String ID_NAME_PHOTO = "camera_icon_grey.png";
    public static final String ID_NAME_PIN = "marker_pin.png";
    public static final String ID_NAME_ANCHOR = "marker_anchor.png";
    public static final String ID_NAME_FISH = "marker_fish.png";
    public static final String ID_NAME_HOME = "marker_home.png";
    public static final String ID_NAME_TMP = "pin_temp.png";

    /**
     * Both constructors normalise their input, so id and idName always form one of the six pairs
     * below.
     */
    public static class UVResource {

        private final int id;
        private final String idName;

        /**
         * Only ids 1 to 6 keep their value; any other id, 0 and negatives included, becomes photo
         * when defaultPhoto is true and pin otherwise.
         */
        public UVResource(final int id, boolean defaultPhoto) {

            switch (id) {
                case ICON_ID_PHOTO:
                    this.idName = ID_NAME_PHOTO;
                    this.id = ICON_ID_PHOTO;
                    break;
                case ICON_ID_PIN:
                    this.idName = ID_NAME_PIN;
                    this.id = ICON_ID_PIN;
                    break;
                case ICON_ID_ANCHOR:
                    this.idName = ID_NAME_ANCHOR;
                    this.id = ICON_ID_ANCHOR;
                    break;
                case ICON_ID_FISH:
                    this.idName = ID_NAME_FISH;
                    this.id = ICON_ID_FISH;
                    break;
                case ICON_ID_HOME:
                    this.idName = ID_NAME_HOME;
                    this.id = ICON_ID_HOME;
                    break;
                case ICON_ID_TMP:
                    this.idName = ID_NAME_TMP;
                    this.id = ICON_ID_TMP;
                    break;
                default:
                    if (defaultPhoto) {
                        this.idName = ID_NAME_PHOTO;
                        this.id = ICON_ID_PHOTO;
                    } else {
                        this.idName = ID_NAME_PIN;
                        this.id = ICON_ID_PIN;
                    }
                    break;
            }
        }

        /**
         * Case-sensitive comparison; a null name throws NullPointerException on the first equals,
         * and any unknown name becomes the pin.
         */
        public UVResource(final String idName) {
            if (idName.equals(ID_NAME_PHOTO)) {
                this.idName = ID_NAME_PHOTO;
                this.id = ICON_ID_PHOTO;
            } else if (idName.equals(ID_NAME_PIN)) {
                this.idName = ID_NAME_PIN;
                this.id = ICON_ID_PIN;
            } else if (idName.equals(ID_NAME_ANCHOR)) {
                this.idName = ID_NAME_ANCHOR;
                this.id = ICON_ID_ANCHOR;
            } else if (idName.equals(ID_NAME_FISH)) {
                this.idName = ID_NAME_FISH;
                this.id = ICON_ID_FISH;
            } else if (idName.equals(ID_NAME_HOME)) {
                this.idName = ID_NAME_HOME;
                this.id = ICON_ID_HOME;
            } else if (idName.equals(ID_NAME_TMP)) {
                this.idName = ID_NAME_TMP;
                this.id = ICON_ID_TMP;
            } else {
                this.idName = ID_NAME_PIN;
                this.id = ICON_ID_PIN;
            }
        }

        public int getId() {
            return this.id;
        }

        @NonNull
        public String getIdName() {
            return this.idName;
        }

        /**
         * Every name here contains a dot, so the split into name and extension cannot fail. Only
         * the five exact standard densities get a suffix; any other dpi, such as 420, gets an
         * empty suffix, and the name, suffix and extension go to ErrorLogger.C.
         */
        private String getDpiFileName(Context context) {
            int dp = this.idName.lastIndexOf('.');
            String out = this.idName.substring(0, dp);
            String ext = this.idName.substring(dp);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int dpi = metrics.densityDpi;
            String dppx;
            switch (dpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                    dppx = "_mdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    dppx = "_hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    dppx = "_xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    dppx = "_xxhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    dppx = "_xxxhdpi";
                    break;
                default:
                    dppx = "";
                    break;
            }
            return ErrorLogger.C(out, dppx, ext);
        }
    }

}
