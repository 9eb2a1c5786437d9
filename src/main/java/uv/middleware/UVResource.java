/*
 * Maps numeric icon ids to texture file names, looks constants up by id or by name with Pin or
 * Photo as the fallback, and decodes a density-matched bitmap from the textures folder.
 * decodeDpiBitmap picks a density bucket and scale through getDpiFileName, tries the bucket file
 * and then the plain file, resizes to the device density and stores the result in one LRU cache
 * shared by all constants.
 */
package uv.middleware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.util.Pair;

import it.brinotor.appcommons.Paths;
import it.brinotor.utils.GRMNLog;

import java.io.File;

import unnamed.ErrorLogger;

public enum UVResource {

    /**
     * Nil's empty name has no dot, so decodeDpiBitmap on it would make substring in getDpiFileName
     * throw; forId never returns Nil because id 0 takes the fallback.
     */
    Nil      (0,  ""),
    Photo    (1,  "camera_icon_grey.png"),
    Pin      (2,  "pin_00.png"           ),
    Anchorage(3,  "pin_03.png" ),
    FishGreen(4,  "pin_02.png" ),
    Home     (5,  "pin_01.png" ),
    Tmp      (6,  "pin_temp.png"         ),
    AisDefault          (7,   "ais_vessel_default.png"          ),
    AisSail             (8,   "ais_vessel_sailing.png"          ),
    AisCommercial       (9,   "ais_vessel_commercial.png"       ),
    AisHighSpeed        (10,  "ais_vessel_high_speed.png"       ),
    AisWing             (11,  "ais_vessel_wing_in_ground.png"   ),
    Aton                (12,  "ais_aton_lbs.png"                ),
    AisDefaultRed       (13,  "ais_vessel_default_red.png"      ),
    AisSailRed          (14,  "ais_vessel_sailing_red.png"      ),
    AisCommercialRed    (15,  "ais_vessel_commercial_red.png"   ),
    AisHighSpeedRed     (16,  "ais_vessel_high_speed_red.png"   ),
    AisWingRed          (17,  "ais_vessel_wing_in_ground_red.png"),
    AisSartRed          (18,  "ais_sart_red.png"                ),
    /**
     * Ids jump from 18 to 20; no constant has id 19, so forId(19, ...) returns the fallback.
     */
    FishOrange(20, "pin_05.png" ),
    FishBlue  (21, "pin_06.png" ),
    FishPurple(22, "pin_07.png" ),
    Hazard    (23, "pin_08.png" ),
    Rock      (24, "pin_09.png" ),
    Obstruction(25, "pin_10.png"),
    Wreck       (26, "pin_11.png"  ),
    ManOverBoard(27, "pin_12.png" ),
    Diving      (28, "pin_13.png" ),
    BuoyCan     (29, "pin_14.png" ),
    BuoyConical (30, "pin_15.png" ),
    Dot         (31, "pin_16.png" );

    /**
     * With no size override each entry counts as one, so at most 100 decoded bitmaps stay cached,
     * keyed by name and density.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(100);

    private final int      id;
    private final String   idName;

    UVResource(int id, String idName) {
        this.id     = id;
        this.idName = idName;
    }
    public int getId() {
        return id;
    }
    @NonNull
    public String getIdName() {
        return idName;
    }
    /**
     * Exact, case-sensitive match; an unknown or null name gives Pin.
     */
    public static UVResource forIdName(String idName) {
        for (UVResource r : values()) {
            if (r.idName.equals(idName)) {
                return r;
            }
        }
        return Pin;
    }
    /**
     * Id 0 short-circuits to the fallback without a scan.
     */
    public static UVResource forId(int id, boolean fallbackToPhoto) {
        if (id == 0) {
            return fallbackToPhoto ? Photo : Pin;
        }
        for (UVResource uvResource : values()) {
            if (uvResource.id == id) {
                return uvResource;
            }
        }
        return (fallbackToPhoto) ? Photo : Pin;
    }
    public static UVResource forIdName(String idName, boolean fallbackToPhoto) {
        for (UVResource uvResource : values()) {
            if (uvResource.idName.equals(idName)) {
                return uvResource;
            }
        }
        return (fallbackToPhoto) ? Photo : Pin;
    }
    /**
     * Bucket edges are 160, 260, 360 and 560 dpi, each scaled against its own base density.
     * Example: 420 dpi falls under 560, giving _xxhdpi and scale 420/480 = 0.875. The name part,
     * suffix and extension are passed to ErrorLogger.C for the file name.
     */
    private Pair<String, Float> getDpiFileName(Context context) {
        int dp = idName.lastIndexOf('.');
        String name  = idName.substring(0, dp);
        String ext   = idName.substring(dp);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        float scale;
        String dppx;
        if (dpi <= 160) {
            scale = dpi / 160f;
            dppx = "_mdpi";
        } else if (dpi <= 260) {
            scale = dpi / 240f;
            dppx = "_hdpi";
        } else if (dpi <= 360) {
            scale = dpi / 320f;
            dppx = "_xhdpi";
        } else if (dpi <= 560) {
            scale = dpi / 480f;
            dppx = "_xxhdpi";
        } else {
            scale = dpi / 640f;
            dppx = "_xxxhdpi";
        }
        String dpiFileName = ErrorLogger.C(name, dppx, ext);
        return new Pair<>(dpiFileName, scale);
    }
    public Bitmap decodeDpiBitmap(Context context) {
        Pair<String, Float> dpiFileName = getDpiFileName(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        // The key holds the exact dpi, because the scale and thus the bitmap size depend on it.
        String cacheKey = idName + "-" + dpi;
        Bitmap result = CACHE.get(cacheKey);
        // Only non-null bitmaps are cached, so a missing file is looked up again on every call and
        // null is returned each time.
        if (result == null) {
            String fileName = dpiFileName.first;
            String filePath = new File(Paths.texturesResPath, fileName).getAbsolutePath();
            result = BitmapFactory.decodeFile(filePath);
            float scale;
            if (result != null) {
                scale = dpiFileName.second;
            } else {
                GRMNLog.Companion.e("UVResource", "Cannot fild file " + filePath);
                // fall back to the plain file, scaled from mdpi
                result = BitmapFactory.decodeFile(new File(Paths.texturesResPath, idName).getAbsolutePath());
                // The plain file is treated as mdpi, so a 32 px icon at 480 dpi gets scale 3 and
                // becomes 96 px.
                scale = dpi / 160f;
            }
            int w, h;
            if (result != null) {
                w = Math.round(result.getWidth() * scale);
                h = Math.round(result.getHeight() * scale);
                // A scaled copy is made only when the rounded size differs, as it does not at
                // scale 1.0.
                if (w != result.getWidth() || h != result.getHeight()) {
                    Bitmap newBitmap = Bitmap.createScaledBitmap(result, w, h, true);
                    result = newBitmap;
                }
                CACHE.put(cacheKey, result);
            }
        }
        return result;
    }

    /**
     * Unlike forIdName this match ignores case, and it returns -1 rather than a fallback when
     * nothing matches, including for null.
     */
    public static int getIdFromIconName(final String name) {
        for (UVResource value : values()) {
            if (value.idName.equalsIgnoreCase(name)) {
                return value.id;
            }
        }
        return -1;
    }
}
