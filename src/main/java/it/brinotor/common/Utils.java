/*
 * Gathers static helpers that screens call for view state, unit conversion, files, preferences,
 * dialogs, camera photos and ski track statistics. Many public names only forward to one private
 * or base method, so a change there reaches every caller. Helpers without a context argument use
 * the application context from BrinotorApplication and need the application to be set up first.
 * Photos follow one path: launchCamera makes a provider Uri, the caller keeps it, and processImage
 * maps it back to a file through localPhotoPath and saves the marker. Apart from two public ints,
 * no state is kept between calls.
 */
package it.brinotor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import it.brinotor.BrinotorApplication;
import it.brinotor.ais.AISController;
import it.brinotor.appcommons.Paths;
import it.brinotor.nativelib.AISSettings;
import it.brinotor.resources.R;
import uv.models.AISSettingsModel;
import it.brinotor.settings.UserFeedbackBuilder;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.GRMNLog;
import it.brinotor.watcher.Watcher;
import uv.models.DownloadInstallStatus;

/**
 * Small helpers shared by the screens: view state, units, files, preferences and dialogs.
 */
public final class Utils {

    private static final String TAG = "Utils";

    /** Read by callers only to make sure this class is initialised. */
    public static int initState = 0;
    public static int language = 0;

    /** Drops every whitespace character typed into a field (e-mail, nickname). */
    public static final InputFilter excludeSpaceFilter = (source, start, end, dest, dstart, dend) -> {
        boolean changed = false;
        StringBuilder sb = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c)) changed = true;
            else sb.append(c);
        }
        // Returning null tells the platform to accept the source unchanged, so text without
        // whitespace keeps its spans.
        return changed ? sb.toString() : null;
    };

    private Utils() {
    }

    // ---- streams and files

    public static void closeSafe(Closeable c) {
        // A null argument is ignored and an IOException is only logged, so this can run in finally
        // blocks; other exceptions still propagate.
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            GRMNLog.Companion.w(TAG, "close failed: " + e);
        }
    }

    public static void closeQuietly(Closeable c) {
        closeSafe(c);
    }

    public static void close(Closeable c) {
        closeSafe(c);
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File f = new File(path);
        // False for a missing file as well as for a delete that fails.
        return f.exists() && f.delete();
    }

    public static boolean deleteTrackFile(String path) {
        return deleteFile(path);
    }

    /** Hex MD5 of the whole stream, or null when it cannot be read. */
    public static String computeMd5(InputStream in) {
        // Any failure, including an unavailable algorithm or a read error, gives null.
        if (in == null) return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0)
                md.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest())
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            GRMNLog.Companion.e(TAG, e, "computeMd5 failed: " + e);
            return null;
        } finally {
            // The stream is always closed here, on success too, so the caller must not use it
            // afterwards.
            closeSafe(in);
        }
    }

    private static File md5File(String fileName, String dir) {
        // The record sits next to nothing but its own name: "chart.zip" in dir is recorded as
        // dir/chart.zip.md5.
        return new File(dir, fileName + ".md5");
    }

    /** The MD5 recorded for fileName in dir, or null when none was written. */
    public static String readInstalledMd5(String fileName, String dir) {
        File f = md5File(fileName, dir);
        if (!f.exists()) return null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            // Only the first line is read, trimmed; a read error gives null, the same as a missing
            // record.
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        } finally {
            closeSafe(reader);
        }
    }

    public static boolean writeMd5File(String fileName, String dir, String md5) {
        if (md5 == null) return false;
        FileWriter writer = null;
        try {
            // A failing mkdirs is not checked here; the FileWriter then throws and the method
            // returns false.
            new File(dir).mkdirs();
            // FileWriter without append replaces any earlier record.
            writer = new FileWriter(md5File(fileName, dir));
            writer.write(md5);
            return true;
        } catch (IOException e) {
            GRMNLog.Companion.e(TAG, e, "writeMd5File failed: " + e);
            return false;
        } finally {
            closeSafe(writer);
        }
    }

    public static boolean deleteMd5File(String fileName, String dir) {
        File f = md5File(fileName, dir);
        return f.exists() && f.delete();
    }

    /** A content Uri other apps may open, through the app's file provider; null if none. */
    public static Uri getFileUri(File file) {
        Context context = BrinotorApplication.getContext();
        try {
            // The authority is the package name plus ".fileprovider", the same one localPhotoPath
            // checks; FileProvider throws for files outside its configured paths, which ends up as
            // null.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            GRMNLog.Companion.e(TAG, e, "No shareable Uri for " + file + ": " + e);
            return null;
        }
    }

    public static Uri discoverUriFromFile(File file) {
        return getFileUri(file);
    }

    // ---- text

    public static String listToString(List<?> list) {
        // Gives "[a, b]", "[]" for an empty list and "null" for none; elements are shown with
        // their toString.
        if (list == null) return "null";
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getStackTraceFromPrint(Throwable t) {
        return stackTraceToString(t);
    }

    public static boolean isMail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /** Rounds half up to the given number of decimals. */
    public static float round(float value, int decimals) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return value;
        // Float.toString gives the shortest decimal form, so 2.675f rounds to 2.68 rather than to
        // the 2.67 its binary value would give; NaN and infinities are returned as they are
        // because BigDecimal cannot hold them.
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }

    public static String getFormattedValue(float value, String unit) {
        // Trailing zeros are dropped without scientific notation: 2.50f gives "2.5 m" and 100f
        // gives "100 m".
        return String.format("%s %s", new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString(), unit);
    }

    public static String getFormattedOneDecimalValue(float value, String unit) {
        // The default locale decides the decimal separator, so the same value may show a comma.
        return String.format("%.1f %s", value, unit);
    }

    public static String getStringOrDefault(int resId, Context context, String defaultValue) {
        return getResourceStringWithDefaultString(context, resId, defaultValue);
    }

    public static String getResourceStringWithDefaultString(Context context, int resId, String defaultValue) {
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException | NullPointerException e) {
            return defaultValue;
        }
    }

    /** A chart icon's file name ("pin_03.png") without its extension, as the engine names it. */
    private static String iconName(String idName) {
        if (idName == null) return "";
        int dot = idName.lastIndexOf('.');
        // Only the last extension is removed, and a name starting with its only dot is kept whole:
        // "a.b.png" gives "a.b", ".x" stays ".x", and null gives "".
        return dot > 0 ? idName.substring(0, dot) : idName;
    }

    public static String getSymbolName(String idName) {
        return iconName(idName);
    }

    public static String toDisplayName(String idName) {
        return iconName(idName);
    }

    public static String resolveIconId(String idName) {
        return iconName(idName);
    }

    // ---- units

    public static float convertFeetToMeters(float feet) {
        // One international foot is exactly 0.3048 m.
        return (float) (feet * 0.3048);
    }

    public static float convertMetersToFeet(float meters) {
        return (float) (meters / 0.3048);
    }

    /** Meters to the unit that goes with the distance unit: feet for miles (3), else meters. */
    public static double convertMetersIn(double meters, int distanceUnits) {
        // Any unit other than 3 leaves meters unchanged; with 3, 100 m gives about 328.08 ft.
        return distanceUnits == 3 ? meters / 0.3048 : meters;
    }

    // ---- screen

    public static int dpToPx(int dp) {
        // Uses the application's display density and rounds to the nearest pixel: 24 dp at density
        // 2.75 gives 66 px.
        return Math.round(dp * BrinotorApplication.getContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPixels(int dp) {
        return dpToPx(dp);
    }

    public static int convertDiptoPix(int dp) {
        return dpToPx(dp);
    }

    public static int inPX(Context context, int dp) {
        // Same result as dpToPx, but with the metrics of the given context.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isHDonTablet() {
        return BrinotorApplication.isLargeScreen();
    }

    public static void setPortraitOrientationIfHandset(Activity activity) {
        // Tablets are left as they are; nothing here switches a screen back from portrait.
        if (!isHDonTablet())
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // ---- views

    public static void setViewVisibility(View root, int id, int visibility) {
        // A null root or an id absent from the tree is ignored, so callers need no null checks.
        View v = root == null ? null : root.findViewById(id);
        if (v != null) v.setVisibility(visibility);
    }

    public static void setViewVisibility(Activity activity, int id, int visibility) {
        View v = activity == null ? null : activity.findViewById(id);
        if (v != null) v.setVisibility(visibility);
    }

    public static void setViewOnClickListener(View root, int id, View.OnClickListener listener) {
        View v = root == null ? null : root.findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public static void setViewOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        View v = activity == null ? null : activity.findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public static void setViewText(Activity activity, int id, int textRes) {
        View v = activity == null ? null : activity.findViewById(id);
        // Views that are not TextViews are left unchanged.
        if (v instanceof TextView) ((TextView) v).setText(textRes);
    }

    /** Enables or disables the view and everything inside it, without changing its look. */
    public static void setEnabledState(View view, boolean enabled) {
        if (view == null) return;
        // Every descendant gets the same state, so a child disabled on its own becomes enabled
        // again when its parent is enabled.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                setEnabledState(group.getChildAt(i), enabled);
        }
    }

    /** Shows a disabled view at half opacity. */
    public static void setEnabledAppearance(View view, boolean enabled) {
        // Alpha is set on this view only; its children are drawn through it and fade with it.
        if (view != null) view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        setEnabledState(view, enabled);
        setEnabledAppearance(view, enabled);
    }

    public static void setEnabled(View view, boolean enabled) {
        setViewEnabled(view, enabled);
    }

    public static void setRowEnabled(View view, boolean enabled) {
        setViewEnabled(view, enabled);
    }

    public static void setButtonEnabled(View view, boolean enabled) {
        setViewEnabled(view, enabled);
    }

    public static void setVisible(View view, boolean visible) {
        // INVISIBLE keeps the view's space in the layout, while showOrGone's GONE frees it.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void showOrGone(View view, boolean show) {
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) view.setBackground(drawable);
    }

    /** A title-bar button with a text, a leading icon and a click listener. */
    /** Configures the in-app products manager from the app's settings when it is not yet, then reads the products again. */
    public static void refreshProducts(boolean forceRefresh) {
        it.brinotor.navinapp.InAppProductsManager manager = it.brinotor.navinapp.InAppProductsManager.getInstance();
        // The manager is configured once, with the settings and user token read on that first
        // call; later calls only ask for the products again.
        if (!it.brinotor.navinapp.InAppProductsManager.isConfigured()) {
            it.brinotor.nativelib.NavManager.Config cfg = BrinotorApplication.getAppConfig();
            manager.Configure(cfg.getApplicationName(), cfg.getApplicationVersion(), BrinotorApplication.getLanguage(),
                    it.brinotor.applicationtoken.DeviceToken.getInstance().getToken(), NavSharedPreferencesHelper.getString("user_token", ""),
                    Paths.dataPath + "/products_dwl/", Paths.dataPath + "/products_cache/", it.brinotor.BrinotorConfig.getBaseUrl(), 1, "");
        }
        // forceRefresh is passed on as given.
        manager.GetProducts(null, forceRefresh, null);
    }

    public static void setupButton(Button button, int textRes, int iconRes, View.OnClickListener listener) {
        if (button == null) return;
        // A zero text resource keeps the button's current text; a zero icon removes the leading
        // icon.
        if (textRes != 0) button.setText(textRes);
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        button.setOnClickListener(listener);
        // The button is always made visible, even when it was hidden.
        button.setVisibility(View.VISIBLE);
    }

    /** Tints the check box with the theme's accent colour. */
    public static void styleCheckBox(CheckBox checkBox) {
        if (checkBox == null) return;
        TypedValue value = new TypedValue();
        // resolveRefs true follows a colour reference to its value; a theme without colorAccent
        // leaves the tint as it was.
        if (checkBox.getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true))
            checkBox.setButtonTintList(ColorStateList.valueOf(value.data));
    }

    /** The round thumb of the range seek bars. */
    public static Bitmap createThumbBitmap() {
        // Example at density 2: 48 px square, so r = 24 and the fill has radius 23.
        int size = dpToPx(24);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float r = size / 2f;
        canvas.drawCircle(r, r, r - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        // The 2 px stroke is centred on radius r - 2 and reaches r - 1 at most, so the ring stays
        // inside the bitmap and covers the fill's edge.
        canvas.drawCircle(r, r, r - 2, paint);
        return bitmap;
    }

    public static double pointDistance(Point a, Point b) {
        // Coordinates are widened to double before subtracting, so large ints cannot overflow; (0,
        // 0) to (3, 4) gives 5.
        return Math.hypot((double) a.x - b.x, (double) a.y - b.y);
    }

    // ---- dialogs

    public static AlertDialog showAlert(Activity activity, String message, String buttonText) {
        return showOnlyNegativeBtnAlert(activity, message, buttonText);
    }

    /** A message with one button that closes it. */
    public static AlertDialog showOnlyNegativeBtnAlert(Activity activity, String message, String buttonText) {
        // Gives null without showing anything when the activity is gone or finishing, so callers
        // must allow for null.
        if (activity == null || activity.isFinishing()) return null;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(buttonText, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog buildErrorForMessage(Activity activity, String title, String message) {
        // Built but not shown; the caller shows it, as showCameraErrorAlert does.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, (d, which) -> d.dismiss())
                .create();
    }

    /** "last_sync_date" as a date and time, when a sync has happened. */
    public static void showLastSyncDate(TextView view) {
        long last = NavSharedPreferencesHelper.getLong("last_sync_date", 0L);
        // A stored 0 means no sync has happened yet, and the text is then left as it was; the
        // format follows the device locale, medium date and short time.
        if (view != null && last > 0)
            view.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(last)));
    }

    public static void refreshSyncText(TextView view) {
        showLastSyncDate(view);
    }

    // ---- intents

    public static boolean isIntentResolvable(Intent intent) {
        // resolveActivity gives null when no installed app handles the intent.
        return intent.resolveActivity(BrinotorApplication.getContext().getPackageManager()) != null;
    }

    public static boolean ifIntentExist(Intent intent) {
        return isIntentResolvable(intent);
    }

    /** Opens a mail to the support address with the app's name and version as subject. */
    public static void startMailActivity(Activity activity) {
        String subject = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // When the package info cannot be read, the subject is just the app label.
            subject += " " + info.versionName;
        } catch (Exception ignore) {
        }
        // SENDTO with a bare mailto: Uri offers only mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, UserFeedbackBuilder.supportEmails);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a mail app, the failure is only logged and the user sees nothing.
            GRMNLog.Companion.w(TAG, "No mail application");
        }
    }

    public static void sendFeedback(Activity activity) {
        if (activity != null) startMailActivity(activity);
    }

    // ---- settings and states

    /** User-contents switches such as "UGC_ON" and "ACC_ON"; on until the user turns them off. */
    public static boolean getBooleanPref(String key) {
        // A key that was never written reads as on.
        return NavSharedPreferencesHelper.getBoolean(key, true);
    }

    public static boolean getBooleanSetting(String key) {
        return getBooleanPref(key);
    }

    public static boolean isFeatureEnabled(String key) {
        return getBooleanPref(key);
    }

    public static boolean isFlagEnabled(String key) {
        return getBooleanPref(key);
    }

    public static boolean isSettingEnabled(String key) {
        return getBooleanPref(key);
    }

    public static boolean getUGCFlag(TextView ugcText) {
        return getBooleanPref("UGC_ON");
    }

    public static boolean isAisEnabled() {
        return AISController.isAisDisplayEnabled();
    }

    public static void setAisEnabled(boolean enabled) {
        AISSettingsModel model = AISSettings.getAISSettingsModel();
        if (model == null) return;
        // Reads the current model, changes only the display flag and writes it back; without a
        // model nothing changes.
        model.displayAisTargets = enabled;
        AISSettings.setAISSettingsModel(model);
    }

    public static boolean isLocationAvailable() {
        // The location manager may not exist yet, which counts as no location.
        return BrinotorApplication.navLocationManager != null && BrinotorApplication.navLocationManager.hasValidLocation();
    }

    /** Tide predictions are offered for the previous, current and next year. */
    public static boolean isYearOutOfRange(Context context, int year) {
        int current = Calendar.getInstance().get(Calendar.YEAR);
        // With current year C, the years C - 1 to C + 1 pass and C - 2 is out of range.
        return year < current - 1 || year > current + 1;
    }

    private static boolean isOneOf(String status, Watcher.TILES_STATUS... values) {
        if (status == null) return false;
        // The comparison ignores case, and a null status matches nothing.
        for (Watcher.TILES_STATUS v : values)
            if (status.equalsIgnoreCase(v.getCode())) return true;
        return false;
    }

    /** True from the start of a chart request until its download ends or is given up. */
    public static boolean isDownloadInProgress(DownloadInstallStatus status) {
        // DESCRIPTION_REQUEST_ENDED counts as in progress because the download itself has not
        // ended yet.
        return status != null && isOneOf(status.status, Watcher.TILES_STATUS.DESCRIPTION_REQUEST_STARTED,
                Watcher.TILES_STATUS.DESCRIPTION_REQUEST_ENDED, Watcher.TILES_STATUS.DOWNLOAD_STARTED);
    }

    /** A download in progress or an install running. */
    public static boolean isDownloadInstallRunning(DownloadInstallStatus status) {
        // INSTALL_RUNNING is the only status added on top of the download check.
        return isDownloadInProgress(status) || (status != null && isOneOf(status.status, Watcher.TILES_STATUS.INSTALL_RUNNING));
    }

    public static void logNonFatal(String message) {
        // The message is wrapped in a new Exception so the log gets a stack trace of the calling
        // point.
        GRMNLog.Companion.e(TAG, new Exception(message), message);
    }

    // ---- stored items

    public static GeoIcon buildGeoIconFromId(Context context, int dbId) {
        return DBUtils.getGeoIcon(context, dbId);
    }

    public static GeoItems buildGenericItemFromId(Context context, int dbId) {
        return DBUtils.getGeoItem(context, dbId);
    }

    public static TrackItem buildTrackFromCursor(Cursor cursor, Context context) {
        return DBUtils.trackFromCursor(cursor);
    }

    public static int getDbIdFromUUID(Context context, String uuid) {
        return DBUtils.getIdByUuid(context, uuid);
    }

    /** True when the stored copy of the item is at least as recent as lastMod. */
    public static boolean isItemUpToDate(String uuid, long lastMod) {
        Context context = BrinotorApplication.getContext();
        int dbId = DBUtils.getIdByUuid(context, uuid);
        // A negative id means no stored item has this uuid, which counts as not up to date.
        if (dbId < 0) return false;
        GeoItems item = DBUtils.getGeoItem(context, dbId);
        // Equal dates count as up to date: a stored modDate of 100 passes for lastMod 100 but not
        // for 101.
        return item != null && item.modDate >= lastMod;
    }

    public static int getItemCountOnDb(Context context, int type) {
        return DBUtils.countItems(context, type);
    }

    public static int getTrackItemCountOnDb(Context context, int type) {
        return DBUtils.countItems(context, type);
    }

    public static boolean isAnyMarkerExistsInDb(Context context) {
        return DBUtils.countItems(context, 0) > 0;
    }

    /** A photo's creation time in milliseconds, else its last change. */
    public static long retrieveCreationDateOrModDateFromId(Context context, int dbId) {
        return DBUtils.getTimestamp(context, dbId);
    }

    public static String getFirstNameForKind(int type, Context context) {
        return DBUtils.getNewItemName(context, type);
    }

    /** True when no stored item of the type already has that name. */
    public static boolean verifyNameForType(Context context, String name, int type) {
        return DBUtils.isNameAvailable(context, name, type, -1);
    }

    /** True with a location; otherwise tells the user there is no GPS signal and returns false. */
    public static boolean checkLocationWithAlert(Activity activity) {
        if (isLocationAvailable()) return true;
        // The alert is skipped for a finishing activity, but false is returned all the same.
        showOnlyNegativeBtnAlert(activity, activity.getString(R.string.alert_no_gps_signal), activity.getString(android.R.string.ok));
        return false;
    }

    public static String getFormattedDateTime(boolean is24Hour, Date date) {
        // The time uses the given pattern with the default locale, so 14:05 shows as "14:05" or
        // "2:05 PM"; the date part follows the device locale.
        String time = new java.text.SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a").format(date);
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " " + time;
    }

    public static String getFormattedDateTimeForTimeLine(boolean is24Hour, Date date) {
        return getFormattedDateTime(is24Hour, date);
    }

    public static NavAlertDialog createAlertDialog(Context context, String title, String message) {
        return new NavAlertDialog.Builder(context).setTitle(title).setMessage(message).create();
    }

    /** Folder on the storage where the debug screen copies the items database. */
    private static String dbCopyDir() {
        // The same folder is used to write the copy and to read it back in restoreDBFile.
        return Paths.storagePath + "/DB_BRINOTOR";
    }

    public static boolean copyDBFileOnSD(Context context) {
        return DBUtils.backupDatabase(context, dbCopyDir());
    }

    /** Puts the copy made by copyDBFileOnSD back in place of the items database. */
    public static boolean restoreDBFile(Context context) {
        File copy = new File(dbCopyDir(), "Markers.db");
        // Without a copy nothing is touched and the call gives false.
        if (!copy.exists()) return false;
        java.io.FileInputStream in = null;
        java.io.FileOutputStream out = null;
        try {
            in = new java.io.FileInputStream(copy);
            // FileOutputStream truncates the existing database file before the copy is written
            // over it.
            out = new java.io.FileOutputStream(context.getDatabasePath("Markers.db"));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            GRMNLog.Companion.e(TAG, e, "restoreDBFile failed: " + e);
            return false;
        } finally {
            // Both streams are closed whatever happened; a failure to close is only logged.
            closeSafe(in);
            closeSafe(out);
        }
    }

    /** Premium features (advanced map options, automatic routing) follow the user's subscription. */
    private static boolean isPremium() {
        // The subscription is read on every call, so a change shows up in the next check.
        return BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed();
    }

    public static boolean isAMOAvailable() {
        return isPremium();
    }

    public static boolean isEnhancedRouting() {
        return isPremium();
    }

    /** The track console shows no tutorial dialog in this version: there is nothing to hide. */
    public static void hideTrackConsoleTutorialDialog(Activity activity) {
    }

    public static boolean isRoutingUnlocked() {
        return isPremium();
    }

    /** The photos attached to a track, in the track's order. */
    public static List<GeoItems> getChildItems(TrackItem track) {
        List<GeoItems> photos = new java.util.ArrayList<>();
        Context context = BrinotorApplication.getContext();
        for (Object id : track.photoIds) {
            // Ids are stored as Numbers of any width and read as int.
            GeoItems item = DBUtils.getGeoItem(context, ((Number) id).intValue());
            // Ids whose item is missing or is not a photo are skipped; the rest keep the track's
            // order.
            if (item instanceof it.brinotor.photoManagement.GeoPhoto) photos.add(item);
        }
        return photos;
    }

    // ---- speed and fuel units: speed 1 km/h, 2 kn, 3 mph; fuel 1 L/h, 2 gal/h

    private static double kmhPerUnit(int unit) {
        // Kilometres per hour in one unit of the given speed unit: a knot is 1.852 km/h and a mile
        // 1.609344 km; any other code counts as km/h.
        switch (unit) {
            case 2:
                return 1.852;
            case 3:
                return 1.609344;
            default:
                return 1.0;
        }
    }

    public static float convertSpeed(float value, int fromUnit, int toUnit) {
        // Converts through km/h: 10 kn gives 18.52 km/h, and in mph 18.52 / 1.609344 ≈ 11.51.
        return (float) (value * kmhPerUnit(fromUnit) / kmhPerUnit(toUnit));
    }

    public static float updateFuel(float value, int fromUnit, int toUnit) {
        if (fromUnit == toUnit) return value;
        // One US gallon is 3.785411784 L; any target other than 2 is taken as litres, so 10 L/h
        // gives about 2.64 G/h.
        return (float) (toUnit == 2 ? value / 3.785411784 : value * 3.785411784);
    }

    /** The speed unit's label after a space, as it follows a value. */
    public static String getSpeedLabel(Context context, int unit) {
        switch (unit) {
            case 2:
                // Only the knots label comes from resources, with "Kts" when it is missing; the
                // other labels are fixed text.
                return " " + getResourceStringWithDefaultString(context, R.string.kts, "Kts");
            case 3:
                return " mph";
            default:
                return " km/h";
        }
    }

    public static String getSpeedLabelNoSpace(Context context, int unit) {
        return getSpeedLabel(context, unit).trim();
    }

    public static String getFuelConsumptionLabel(int unit) {
        return unit == 2 ? " G/h" : " L/h";
    }

    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /** Degrees of a 16-point compass name ("N" 0, "ENE" 67.5); 0 for anything else. */
    public static float getWindDirection(String name) {
        for (int i = 0; i < COMPASS.length; i++)
            if (COMPASS[i].equalsIgnoreCase(name)) return i * 22.5f;
        // Null and unknown names give 0, the same as "N".
        return 0f;
    }

    /** The arrow image of a wind speed in m/s: light under 5, medium under 10, strong above. */
    public static int getImageArrowWithSpeed(float speed) {
        // Limits are exclusive below: exactly 5 gives the medium arrow and exactly 10 the strong
        // one.
        if (speed < 5f) return R.drawable.wind_arrow_light;
        return speed < 10f ? R.drawable.wind_arrow_medium : R.drawable.wind_arrow_strong;
    }

    /** The drawable named as a forecast's weather symbol (lower case), or 0 when there is none. */
    public static int getWeatherDrawableFromName(String symbol) {
        if (symbol == null || symbol.trim().isEmpty()) return 0;
        Context context = BrinotorApplication.getContext();
        // getIdentifier gives 0 when no drawable has that name; Locale.ROOT keeps the lowering the
        // same in every device language, so " Cloudy " looks up "cloudy".
        return context.getResources().getIdentifier(symbol.trim().toLowerCase(java.util.Locale.ROOT), "drawable", context.getPackageName());
    }

    /**
     * A date of a track from the engine's track info (key such as "key_StartDate"): a number is
     * taken as seconds since 1970 (milliseconds when it is that large), text as an ISO 8601 date.
     * Without a readable value the track's last change is used.
     */
    public static Date getTrackDate(TrackItem track, String key) {
        java.util.HashMap<String, String> info = new java.util.HashMap<>();
        it.brinotor.track.NUserTrack[] tracks = { new it.brinotor.track.NUserTrack(track.getUuid(), track.getFilePath()) };
        // When the engine call fails, the value is null and the track's last change is used.
        String value = uv.middleware.UVMiddleware.getTrackInfo(it.brinotor.track.NUserTrack.UserTrackInfoType.TRACK_INFO_TYPE_CELL_MARINE, tracks, info)
                ? info.get(key) : null;
        if (value != null && !value.trim().isEmpty()) {
            String text = value.trim();
            try {
                long number = Long.parseLong(text);
                // Numbers above 100000000000 are taken as milliseconds: 1700000000 is read as
                // seconds and multiplied by 1000, while 1700000000000 is used as it is.
                return new Date(number > 100000000000L ? number : number * 1000L);
            } catch (NumberFormatException notNumber) {
                try {
                    return it.brinotor.utils.ISO8601DateParser.parse(text);
                } catch (Exception notDate) {
                    // falls back to the last change below
                }
            }
        }
        // modDate is in seconds, hence the factor 1000.
        return new Date(track.modDate * 1000L);
    }

    /** Request code of the camera screen that launchCamera opens. */
    private static final int CAMERA_REQUEST_CODE = 41001;

    /**
     * Opens the camera to take a photo into a new file of the app's pictures folder and returns
     * that file's Uri (where the photo will be once the camera returns), or null when there is no
     * camera app or no file could be made.
     */
    public static Uri launchCamera(android.app.Activity activity) {
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // Without external storage, the app's internal files folder is used, the second place
            // localPhotoPath looks.
            dir = activity.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The current time in the name keeps each photo's file separate; the file itself does not
        // exist until the camera writes it.
        Uri output = getFileUri(new File(dir, "photo_" + System.currentTimeMillis() + ".jpg"));
        if (output == null) {
            return null;
        }
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        // Without this grant, the camera app could not write to the provider Uri.
        intent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Checking first avoids the ActivityNotFoundException that startActivityForResult would
        // throw without a camera app.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        // The caller keeps this Uri and later passes it to processImage as picture.
        return output;
    }

    /**
     * Whether a panoramic-photo item can be shown without a connection: the engine's detail
     * reply for its url ("|"-separated, the file name second) carries YES third when the photo
     * package is on the device, as the photo downloader reads it.
     */
    public static boolean isVisibleItem(NavItem item) {
        if (item.urls == null || item.urls.isEmpty()) {
            return false;
        }
        Point position = item.getPosition();
        String reply = BrinotorApplication.appConfig.getNavManager().syncGetDetailedInfoForUrl(
                (String) item.urls.elementAt(0), item.itemName, position.x, position.y, false, false);
        // The pipe is escaped because split takes a regular expression: "a|b.zip|YES" gives three
        // tokens.
        String[] tokens = reply == null ? new String[0] : reply.split("\\|");
        // The comparison is exact and case-sensitive, and a reply of fewer than three fields
        // counts as not available.
        return tokens.length > 2 && tokens[2].equals("YES");
    }

    /**
     * The bundled icon of a chart object category. The app bundles none of the category icons,
     * so every category answers nil_icon and the caller takes the engine's icon for the item.
     */
    public static int getIconIdForCategory(int categoryId, String category) {
        return R.drawable.nil_icon;
    }

    // ---- ski track statistics (the engine's TrackInfoUtility gives each value as text in the set unit)

    /** The value of key in a track info map, or null. */
    public static it.brinotor.track.TrackInfoData getTrackInfoValue(java.util.HashMap map, String key) {
        // A value of another type under the key throws ClassCastException.
        return map == null ? null : (it.brinotor.track.TrackInfoData) map.get(key);
    }

    /** The text of data under key, or "-" when the engine gave none. */
    public static String getValidDataOf(it.brinotor.track.TrackInfoData data, it.brinotor.track.TrackInfoData.TrackInfoDataKey key) {
        String value = data == null ? null : data.getStringValueForKey(key);
        // Null data, a missing value and empty text all show as "-".
        return value == null || value.isEmpty() ? "-" : value;
    }

    private static void setSkiValue(View view, it.brinotor.track.TrackInfoData data) {
        // Views that are not TextViews are left unchanged.
        if (view instanceof TextView)
            ((TextView) view).setText(getValidDataOf(data, it.brinotor.track.TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString));
    }

    public static void setSKIMaxSpeed(View view, it.brinotor.track.TrackInfoData data, int distanceUnits) {
        setSkiValue(view, data);
    }

    public static void setSKIAltitude(View view, it.brinotor.track.TrackInfoData data, int distanceUnits) {
        setSkiValue(view, data);
    }

    public static void setSKIVerticalValues(View view, it.brinotor.track.TrackInfoData data, int distanceUnits) {
        setSkiValue(view, data);
    }

    public static void setSKIDistance(View view, it.brinotor.track.TrackInfoData data, int distanceUnits) {
        setSkiValue(view, data);
    }

    public static void setSKITime(View view, it.brinotor.track.TrackInfoData data) {
        setSkiValue(view, data);
    }

    public static void setSpeedLabel(TextView view, it.brinotor.track.TrackInfoData data) {
        setSkiValue(view, data);
    }

    public static void setVerticalLabel(TextView view, it.brinotor.track.TrackInfoData data) {
        setSkiValue(view, data);
    }

    public static void setDistanceLabel(TextView view, it.brinotor.track.TrackInfoData data) {
        setSkiValue(view, data);
    }

    public static void setDurationLabel(TextView view, it.brinotor.track.TrackInfoData data) {
        setSkiValue(view, data);
    }

    /** A duration from the engine as shown ("-" when missing). */
    public static android.text.SpannableStringBuilder formatSKITime(Context context, it.brinotor.track.TrackInfoData data) {
        return new android.text.SpannableStringBuilder(getValidDataOf(data, it.brinotor.track.TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString));
    }

    /** Shows a time as the title of a screen's title bar. */
    public static void setSKITime(it.brinotor.widgets.TitleBarHandler handler, CharSequence time) {
        handler.setTitle(time);
    }

    /** A speed sample of the engine (km/h) in the speed unit that goes with the distance unit. */
    public static double convertSpeedValue(double kmh, int distanceUnits) {
        return kmh / kmhPerUnit(distanceUnits);
    }

    /** An altitude sample of the engine (meters) in the unit that goes with the distance unit. */
    public static double convertAltitudeValue(double meters, int distanceUnits) {
        return convertMetersIn(meters, distanceUnits);
    }

    /** The label of convertAltitudeValue's unit: feet for miles (3), else meters. */
    public static String getSKIDistanceLabel(int distanceUnits) {
        return distanceUnits == 3 ? "ft" : "m";
    }

    /** One line of the ski details block (parent): the values of a group, one after the other. */
    private static void updateSkiTrackDetailsRow(View parent, String group, it.brinotor.track.TrackInfoData... values) {
        // A parent that is not a ViewGroup gets no row.
        if (!(parent instanceof ViewGroup))
            return;
        ViewGroup block = (ViewGroup) parent;
        // The tag finds the group's row from an earlier call, so repeated updates rewrite one row
        // instead of adding more; new rows go at the end in the order of first update.
        TextView row = block.findViewWithTag(group);
        if (row == null) {
            row = new TextView(block.getContext());
            row.setTag(group);
            block.addView(row);
        }
        StringBuilder text = new StringBuilder();
        for (it.brinotor.track.TrackInfoData value : values) {
            // Values are joined in argument order, with "-" for a missing one: "52 km/h / 31 km/h
            // / -".
            if (text.length() > 0)
                text.append(" / ");
            text.append(getValidDataOf(value, it.brinotor.track.TrackInfoData.TrackInfoDataKey.TrackInfoDataFullString));
        }
        row.setText(text);
    }

    public static void updateSkiTrackSpeedView(View parent, it.brinotor.track.TrackInfoData maxSpeed, int distanceUnits,
                                               it.brinotor.track.TrackInfoData avgSpeed, it.brinotor.track.TrackInfoData lastDescentMaxSpeed) {
        updateSkiTrackDetailsRow(parent, "speed", maxSpeed, avgSpeed, lastDescentMaxSpeed);
    }

    public static void updateSkiTrackRunsView(View parent, it.brinotor.track.TrackInfoData descents, it.brinotor.track.TrackInfoData ascents) {
        updateSkiTrackDetailsRow(parent, "runs", descents, ascents);
    }

    public static void updateSkiTrackElevationView(View parent, it.brinotor.track.TrackInfoData maxAltitude, int distanceUnits,
                                                   it.brinotor.track.TrackInfoData maxElevation, it.brinotor.track.TrackInfoData minElevation) {
        updateSkiTrackDetailsRow(parent, "elevation", maxElevation, minElevation);
    }

    public static void updateSkiTrackTimeView(View parent, it.brinotor.track.TrackInfoData descents, it.brinotor.track.TrackInfoData ascents,
                                              it.brinotor.track.TrackInfoData total) {
        updateSkiTrackDetailsRow(parent, "time", descents, ascents, total);
    }

    public static void updateSkiTrackVerticalView(View parent, it.brinotor.track.TrackInfoData vertical, int distanceUnits,
                                                  it.brinotor.track.TrackInfoData ascents, it.brinotor.track.TrackInfoData descents) {
        updateSkiTrackDetailsRow(parent, "vertical", vertical, ascents, descents);
    }

    public static void updateSkiTrackDistanceView(View parent, it.brinotor.track.TrackInfoData descents, int distanceUnits,
                                                  it.brinotor.track.TrackInfoData ascents, it.brinotor.track.TrackInfoData total) {
        updateSkiTrackDetailsRow(parent, "distance", descents, ascents, total);
    }

    /** The dialog a ski statistic of the track screen opens: its name, closed by its button. */
    private static android.app.Dialog createSkiTrackDialog(Activity activity, int titleRes) {
        // A positive button with a null listener still closes the dialog; the caller shows it.
        return new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setPositiveButton(R.string.close, null)
                .create();
    }

    public static android.app.Dialog createSkiTrackSpeedDialog(Activity activity) {
        return createSkiTrackDialog(activity, R.string.ski_speed);
    }

    public static android.app.Dialog createSkiTrackRunsDialog(Activity activity) {
        return createSkiTrackDialog(activity, R.string.runs_and_lifts);
    }

    public static android.app.Dialog createSkiTrackElevationDialog(Activity activity) {
        return createSkiTrackDialog(activity, R.string.altitude);
    }

    public static android.app.Dialog createSkiTrackTimeDialog(Activity activity) {
        return createSkiTrackDialog(activity, R.string.ski_time);
    }

    public static android.app.Dialog createSkiTrackVerticalDialog(Activity activity) {
        return createSkiTrackDialog(activity, R.string.ski_vertical);
    }

    public static android.app.Dialog createSkiTrackDistanceDialog(Activity activity) {
        return createSkiTrackDialog(activity, R.string.distance);
    }

    /** The real file behind a Uri that launchCamera made through the file provider, else the Uri's path. */
    private static String localPhotoPath(Activity activity, Uri uri) {
        // Uris of other authorities are taken as paths as they stand.
        if (!(activity.getPackageName() + ".fileprovider").equals(uri.getAuthority()))
            return uri.getPath();
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // Only the file name is kept from the Uri and looked up in launchCamera's two folders,
        // external pictures first, then internal files.
        File file = dir == null ? null : new File(dir, uri.getLastPathSegment());
        if (file == null || !file.exists())
            file = new File(activity.getFilesDir(), uri.getLastPathSegment());
        return file.getPath();
    }

    /**
     * Saves the picture the camera wrote to picture (or, without it, the one data points at) as a
     * photo marker at x, y. Null when there is no picture or it can't be saved.
     */
    public static it.brinotor.photoManagement.GeoPhoto processImage(Intent data, Activity activity, Uri picture, int x, int y) {
        // The Uri from launchCamera takes precedence over the one in the result intent.
        Uri uri = picture != null ? picture : (data != null ? data.getData() : null);
        if (uri == null || uri.getPath() == null)
            return null;
        it.brinotor.photoManagement.GeoPhoto photo = new it.brinotor.photoManagement.GeoPhoto(x, y, -1,
                uv.middleware.UVResource.Photo.getId(), "");
        photo.photoPath = localPhotoPath(activity, uri);
        // The path is kept on the field and as an extra under "photoPath".
        photo.putExtra("photoPath", photo.photoPath);
        // A failed save gives null, the same as no picture.
        return photo.saveItem(activity, true) ? photo : null;
    }

    public static void showCameraErrorAlert(Activity activity) {
        // The dialog is built and shown in one step, with R.string.error as its title.
        buildErrorForMessage(activity, activity.getString(R.string.error), activity.getString(R.string.camera_error)).show();
    }

    /** The icon of a search result: its category's icon (the object code picks none, as no object icons are bundled). */
    public static int findIconIdForCat(int categoryId, String category, String code) {
        return getIconIdForCategory(categoryId, category);
    }

    /** The object code of a chart object url: its last path segment, without a query; "" for no url. */
    public static String getCodeFromURL(String url) {
        if (url == null) return "";
        int query = url.indexOf('?');
        // The query is cut first so that a slash inside it cannot be taken as the last path
        // separator.
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
