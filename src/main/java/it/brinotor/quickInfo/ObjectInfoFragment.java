/*
 * Shows a bottom-sheet page of details for a chosen map object: a header with the object's name,
 * icon and action buttons, followed by either a Compose table or a ListView of detail rows.
 * onCreate picks the data source, which is QuickInfoViewModel state when the host is MainActivity
 * and the fragment arguments otherwise. onViewCreated copies that source into the public fields,
 * loads UGC metadata for the URL, and checks through GeoItemsContentProvider whether the same name
 * and position are already stored. If the first detail string is JSON with tableElements, its
 * attributes become property rows with date values localized and capitalized; otherwise the
 * pipe-delimited detail strings are parsed into QuickInfoDetailAdapter elements, with an optional
 * rating footer for editable UGC items. buildHeaderLayout serves both branches and depends on
 * those fields being filled first; the click handlers open the review list, start login or account
 * completion, send a map report, or dial a phone number.
 */
package it.brinotor.quickInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.MainActivity;
import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountController;
import it.brinotor.account.AccountManager;
import it.brinotor.account.abstractlayer.AbstractAccountManager;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.common.DBUtils;
import it.brinotor.common.FormattingUtils;
import it.brinotor.common.Utils;
import it.brinotor.common.bottomsheet.BottomsheetBasePage;
import it.brinotor.dialog.DialogsKt;
import it.brinotor.feature.Features;
import it.brinotor.nativelib.NavManager;
import it.brinotor.objectinfo.data.model.AttributeDetails;
import it.brinotor.objectinfo.data.model.ObjectInfoDescription;
import it.brinotor.objectinfo.data.model.TableElement;
import it.brinotor.objectinfo.domain.model.DateTag;
import it.brinotor.objectinfo.domain.model.ObjectDetailsUiState;
import it.brinotor.objectinfo.domain.model.ObjectInfoItemUiState;
import it.brinotor.objectinfo.domain.model.PropertyUiState;
import it.brinotor.objectinfo.domain.usecase.DatePattern;
import it.brinotor.objectinfo.domain.usecase.FormatDateUseCase;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.quickInfo.header.actions.Action;
import it.brinotor.quickInfo.header.actions.BoatToAction;
import it.brinotor.quickInfo.header.actions.CustomBoatToActionDynamicCenter;
import it.brinotor.quickInfo.header.actions.CustomMarkerActionDynamicCenter;
import it.brinotor.quickInfo.header.actions.CustomShareActionDynamicCenter;
import it.brinotor.quickInfo.header.actions.EditAction;
import it.brinotor.quickInfo.header.actions.FavoriteAction;
import it.brinotor.quickInfo.header.actions.MarkerAction;
import it.brinotor.quickInfo.header.actions.ShareLocationAction;
import it.brinotor.quickInfo.header.views.ButtonActionHeaderView;
import it.brinotor.quickInfo.header.views.ObjectInfoHeaderNameView;
import it.brinotor.quickInfo.model.ObjectInfoUiState;
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel;
import it.brinotor.route.RouteManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ugc.UgcReviewListActivity;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ISO8601DateParser;
import it.brinotor.utils.MercatorPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import galberio.ugc.RatingInfo;

import unnamed.DataClassHashHelpers;
import unnamed.DynamicCenterProvider;
import unnamed.ErrorLogger;
import unnamed.IndexedRunnable;
import unnamed.MenuItemClickListener;
import unnamed.ObjectDetailsContent;

import uv.middleware.UVMiddleware;
import uv.models.VHFInfo;

/**
 * Acts as the OBJECTINFO page of the bottom sheet; onClick serves the rating footer views and
 * onItemClick serves the detail ListView rows.
 */
public class ObjectInfoFragment extends Fragment implements BottomsheetBasePage, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set in onAttach and cast to Activity or CoreActivity throughout, so the header actions need
     * a host that is a CoreActivity.
     */
    public Context context;
    // Dati prelevati dalla QuickInfo
    public int qiIndex;
    public String itemName;
    public Point screenPoint;
    public int subtype;
    // Dati prelevati dai bundle della inizializzazione
    public String url;
    /**
     * Raw detail strings; element 0 decides between the Compose and list layouts, and the list
     * branch rewrites entries in place.
     */
    public ArrayList detailInfos;
    public int iconId;
    public String category;
    /**
     * Assigned only in the list branch, which is also the only branch that registers onItemClick,
     * so the item handler can read it.
     */
    public QuickInfoDetailAdapter detailAdapter;
    public VHFInfo vhfInfo;
    public boolean gotoAllowed;
    public boolean detailsEnabled;
    public RatingInfo ratingInfo = null;
    /**
     * Handed to FavoriteAction as its locationNote.
     */
    public String imagePath;
    // Campi generici
    public String iconFileName;
    /**
     * Used only in the text of the report e-mail built in onItemClick.
     */
    public String scale;
    public int categoryId;
    /**
     * Filled in onCreate only when the host is not MainActivity; with a MainActivity host it stays
     * null.
     */
    public Bundle arguments = null;
    public ObjectInfoUiState uiState;

    /**
     * Static, so it is shared by every instance; buildHeaderLayout reassigns it, recycles it and
     * sets it back to null on each call, leaving nothing held between calls.
     */
    public static Bitmap iconBitmap;
    /**
     * Mutable copy of the icon on which badges are drawn; it stays usable after iconBitmap is
     * recycled and is given to FavoriteAction. Stays null if no icon could be resolved.
     */
    public Bitmap iconCopy;
    /**
     * Null when the URL is empty or the metadata is not valid JSON; every reader checks for null
     * before calling optBoolean.
     */
    public JSONObject ugcMetaInfo;
    /**
     * True when the provider already has a row with this name and exact X/Y; in that case no UGC
     * badge is drawn on the icon.
     */
    public boolean inDatabase;
    /**
     * Set when any detail string contains the marker substring tested in onViewCreated; it adds an
     * extra badge to the icon.
     */
    public boolean isOdysseaItem;
    /**
     * Target point for the go-to action. On the view-model path it always equals screenPoint;
     * arguments can override it with boatToX/boatToY.
     */
    public Point boatToPoint;

    /**
     * Passed to both marker action variants.
     */
    public boolean currentLocation = false;
    /**
     * Menu listener bound to this fragment and handed to the EditAction of editable UGC items.
     */
    public final MenuItemClickListener editCallback = new MenuItemClickListener(this);
    /**
     * clickTag and clickedViewId record the last view handled by rateReviewClickListener; they are
     * written before any branch, so they update even when the click ends in a dialog or the login
     * screen.
     */
    public String clickTag;
    public int clickedViewId;

    /**
     * Handles the rate-and-review button shown in the UGC footer when there are no ratings. It
     * goes through the checks in order: network, then login, then account completion.
     */
    public final NavClickListener rateReviewClickListener = new NavClickListener() {
        @Override
        public void onSingleClick(View view) {
            // A view without a tag gives an empty string; a non-String tag would fail this cast.
            final String tag = view.getTag() != null ? (String) view.getTag() : "";
            clickTag = tag;
            clickedViewId = view.getId();

            int id = view.getId();
            if (id == R.id.btnRatingBarRateAndReview){
                // Any state other than ACTIVE_ONLINE shows the network error dialog and goes no
                // further.
                if(Constants.connectionState != ConnectionState.ACTIVE_ONLINE ) {
                    DialogsKt.createDefaultNetErrorDialog((Activity) context);
                }
                else if (AccountManager.getInstance().isLoggedIn()) {
                    final AbstractAccountManager manager = AccountManager.getInstance();
                    // An account that still needs completion is sent to the completion flow and
                    // not to the review screen.
                    if (manager.needsAccountCompletion()) {
                        AccountController.getInstance().completeAccount((Activity) context);
                    } else {
                        // The follow-up step is posted to the main looper, so it runs after this
                        // click has returned.
                        new Handler(Looper.getMainLooper()).post(new IndexedRunnable(ObjectInfoFragment.this,14));
                    }
                } else {
                    // Users who are not logged in get the login screen, launched with request code
                    // 1001 on the host activity.
                    AccountController.getInstance().showLogin((Activity) context, false, false, 1001);
                }
            }
        }
    };

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Stored so that later lifecycle methods can build views and query the content resolver
        // before requireContext is needed.
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host is a MainActivity, state comes from QuickInfoViewModel's uiState; for any
        // other host it comes from the fragment's arguments. onViewCreated repeats the same check to pick
        // its source.
        if(requireActivity() instanceof MainActivity) {
            //if parent is main activity use view model
            QuickInfoViewModel viewModel = new ViewModelProvider(this.requireActivity()).get(QuickInfoViewModel.class);
            // The view model's state is cast to ObjectInfoUiState, so the view model must hold
            // that type whenever this fragment is shown inside MainActivity.
            uiState = (ObjectInfoUiState) viewModel.getUiState();
        } else {
            //a part from main everybody else use bundle
            arguments = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View fragmentRoot = inflater.inflate(R.layout.objectinfo_layout, container,false);
        return fragmentRoot;
    }

    @Override
    public BottomsheetBasePage.State getState() {
        // Always reports BACK, whatever the content.
        return BottomsheetBasePage.State.BACK;
    }

    @Override
    public BottomsheetBasePage.Page getPage() {
        return BottomsheetBasePage.Page.OBJECTINFO;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A MainActivity host with a null uiState falls to the else branch, where arguments was
        // never read, so no field is loaded from either source.
        if(requireActivity() instanceof MainActivity && uiState != null) {
            url = uiState.getUrl();
            detailInfos = uiState.getDetailedInfo();
            // Only the presence of the marker substring in any one detail string matters; the loop
            // stops at the first match.
            if (!detailInfos.isEmpty()) {
                for (String s : (ArrayList<String>) detailInfos) {
                    if (s.contains("Odyssea.eu")) {
                        isOdysseaItem = true;
                        break;
                    }
                }
            }
            iconId = uiState.getIconId();
            category = uiState.getCategory();
            categoryId = uiState.getCategoryId();
            qiIndex = uiState.getQiIndex();
            // View-model coordinates come as separate X and Y; the go-to point is a separate Point
            // object with the same values.
            screenPoint = new Point(uiState.getX(), uiState.getY());
            boatToPoint = new Point(screenPoint.x, screenPoint.y);
            itemName = uiState.getName();
            iconFileName = uiState.getIconFileName();
            subtype = uiState.getSubType();
            scale = uiState.getScale();
            ratingInfo = uiState.getRatingInfo();
            vhfInfo = uiState.getVhfInfo();
            gotoAllowed = uiState.isGoToAllowed();
            detailsEnabled = uiState.getHasMoreDetails();
            imagePath = uiState.getImagePath();
            currentLocation = uiState.isCurrentLocation();
        } else {
            // Keys read here must match the keys the caller put in the bundle; any missing int key
            // reads as 0 and any missing boolean as false.
            if (arguments != null){
                url = arguments.getString("url");
                // The array is copied into a modifiable ArrayList because the list branch later
                // calls set on the entries; a list from Arrays.asList alone would still allow set,
                // but copying keeps the bundle's array untouched.
                String[] detInfos = arguments.getStringArray("detInfos");
                if (detInfos != null) {
                    List<String> listDetInfos = Arrays.asList(detInfos);
                    detailInfos = new ArrayList<>(listDetInfos);
                    if (detailInfos != null && !detailInfos.isEmpty()) {
                        for (String s : (ArrayList<String>) detailInfos) {
                            if (s.contains("Odyssea.eu")) {
                                isOdysseaItem = true;
                                break;
                            }
                        }
                    }
                }
                iconId = arguments.getInt("iconId");
                category = arguments.getString("category");
                categoryId = arguments.getInt("categoryId");
                qiIndex = arguments.getInt("qiIndex");
                screenPoint = new Point(arguments.getInt("x"), arguments.getInt("y"));
                // boatToX and boatToY are optional; when they are absent the go-to point falls
                // back to x and y.
                boatToPoint = new Point(arguments.getInt("boatToX",screenPoint.x), arguments.getInt("boatToY",screenPoint.y));
                itemName = arguments.getString("name");
                iconFileName = arguments.getString("iconFileName", "");
                subtype = arguments.getInt("subtype");
                scale = arguments.getString("scale");
                // The containsKey check leaves ratingInfo null when there is no rating, and the
                // footer and onClick test for that null.
                if (arguments.containsKey("rating_info_extra_key")) {
                    ratingInfo = arguments.getParcelable("rating_info_extra_key");
                }
                vhfInfo = (VHFInfo) arguments.getSerializable("vhf");
                gotoAllowed = arguments.getBoolean("goto_allowed");
                detailsEnabled = arguments.getBoolean("details");
                imagePath = arguments.getString("imagePath", "");
                currentLocation = arguments.getBoolean("current_location", false);
            }
        }

        // Native UGC metadata is fetched only for a non-empty URL. A parse failure is logged and
        // leaves ugcMetaInfo null.
        if (url != null && !url.isEmpty()) {
            GRMNLog.Companion.d("ObjectInfoFragment", "URL " + url);
            try {
                ugcMetaInfo = new JSONObject( NavManager.syncUgcGetMetainfoForURL(url));
                GRMNLog.Companion.d("ObjectInfoFragment", ugcMetaInfo.toString());
            } catch (JSONException jsExc){
                GRMNLog.Companion.e("ObjectInfoFragment", "JSONExc on creating: " + jsExc.toString());
            }
        } else {
            GRMNLog.Companion.d("ObjectInfoFragment", "URL could be empty or NULL");
        }

        // Verifico se l'oggetto si trova nel database delle icone
        final StringTokenizer quot = new StringTokenizer(itemName, "'");
        // Doubles each apostrophe so the name can sit inside the quoted SQL literal, for example
        // Joe's Bar becomes Joe''s Bar. StringTokenizer skips empty tokens, so leading or trailing
        // apostrophes are dropped, and itemName needs at least one character that is not an
        // apostrophe or nextToken throws.
        final StringBuilder toSearch = new StringBuilder(quot.nextToken());
        while (quot.hasMoreTokens()) {
            toSearch.append("''").append(quot.nextToken());
        }
        GRMNLog.Companion.d("ObjectInfoFragment", "toSearch " + toSearch);
        Cursor cursor = null;
        try {
            // The match needs the exact name and the exact integer X and Y; an item with the same
            // name at another position does not count.
            final String whereClause = "NAME='" + toSearch + "' AND X=" + screenPoint.x + " AND Y=" + screenPoint.y;
            cursor = context.getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, GeoItemsContentProvider.PROJECTION, whereClause, null, null);
            // A single row is enough; the cursor is closed in the finally block even if the query
            // throws.
            if (cursor != null && cursor.moveToFirst()) {
                inDatabase = true;
            } else
                inDatabase = false;

        } finally {
            if (cursor != null) cursor.close();
        }

        // The layout holds both views, and exactly one of them is made visible below.
        final ListView list = view.findViewById(R.id.objectinfo_listview);
        final ComposeView composeView = view.findViewById(R.id.objectinfo_compose_view);
        boolean isMeteoAndTidesUI = false;

        // The Compose table is used only when the first detail string parses as a JSON object with
        // a tableElements key; plain pipe-delimited text throws JSONException, which is ignored,
        // so the list layout is used.
        if(!detailInfos.isEmpty()) {
            try {
                final JSONObject jsonObject = new JSONObject((String) detailInfos.get(0));
                isMeteoAndTidesUI = jsonObject.has("tableElements");
            } catch (JSONException ignored) { }
        }

        if(isMeteoAndTidesUI) {
            composeView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            // The same first string is parsed again, this time into the typed description model.
            ObjectInfoDescription fetchData = DataClassHashHelpers.fromJson(ObjectInfoDescription.class, (String) detailInfos.get(0));

            final Iterable<TableElement> tableElements = fetchData.getTableElements();
            // collectionSizeOrDefault gives the real size for collections and 10 for other
            // iterables; it only presizes the list.
            final ArrayList<ObjectInfoItemUiState> itemsList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tableElements, 10));

            for(TableElement tableElement : tableElements) {
                final Iterable<AttributeDetails> attributeDetails = tableElement.getAttributeDetails();
                final ArrayList<PropertyUiState> properties = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(attributeDetails, 10));

                for(AttributeDetails detail : attributeDetails) {
                    final String tag = detail.getTag();
                    boolean isDateTag = false;
                    // A tag is a date only if it exactly matches one of the DateTag tags,
                    // case-sensitively; a null tag never matches, so its value passes through
                    // unchanged.
                    for (DateTag dateTag : DateTag.getEntries()) {
                        if (tag != null && StringsKt.equals(tag, dateTag.getTag(), false)) {
                            isDateTag = true;
                            break;
                        }
                    }

                    // Attributes that are not dates keep their raw value; only date values are
                    // reformatted and capitalized below.
                    String refinedValue = detail.getValue();
                    if (isDateTag) {
                        // Dates are formatted according to the first pattern they match
                        DatePattern matchedPattern = null;
                        for (DatePattern datePattern : DatePattern.getEntries()) {
                            if (datePattern.getRegex().matches(refinedValue)) {
                                matchedPattern = datePattern;
                                break;
                            }
                        }
                        // The case numbers are the DatePattern entries' places (first is 1).
                        // Reordering DatePattern entries changes which branch runs. No match gives
                        // -1, and -1 or case 4 leaves the value unchanged.
                        final int patternCase = matchedPattern == null ? -1 : matchedPattern.ordinal() + 1;

                        // Characters 2-3 are read as the month and 4-5 as the day; for example 03
                        // and 15 pass the range checks (1-12 and 1-31) and yield text for day 15
                        // of the locale's full name for March.
                        if (patternCase == 1) {
                            final Integer month = StringsKt.toIntOrNull(refinedValue.substring(2, 4), 10);
                            final Integer day = StringsKt.toIntOrNull(refinedValue.substring(4, 6), 10);
                            if (month != null && day != null && 1 <= month && month < 13 && 1 <= day && day < 32) {
                                final String monthName = Month.of(month).getDisplayName(TextStyle.FULL, Locale.getDefault());
                                final String dayText = String.valueOf(day.intValue());
                                // dayText comes from an int, so TXT_same_day_each_year_STR is
                                // filled with the day number and the month name.
                                refinedValue = dayText.isEmpty()
                                        ? requireContext().getString(R.string.TXT_same_month_each_year_STR, monthName)
                                        : requireContext().getString(R.string.TXT_same_day_each_year_STR, dayText, monthName);
                            }
                        } else if (patternCase == 2) {
                            // Everything from character 2 on is the month; the standalone form of
                            // the month name is used because the name appears without a day.
                            final Integer month = StringsKt.toIntOrNull(refinedValue.substring(2), 10);
                            if (month != null && 1 <= month && month < 13) {
                                refinedValue = requireContext().getString(R.string.TXT_same_month_each_year_STR,
                                        Month.of(month).getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()));
                            }
                        } else if (patternCase == 3) {
                            // The first four characters are the year and the next two the month;
                            // the day is fixed at 1, and the "LLLL yyyy" pattern prints the
                            // standalone month name and the year.
                            final Integer year = StringsKt.toIntOrNull(refinedValue.substring(0, 4), 10);
                            final Integer month = StringsKt.toIntOrNull(refinedValue.substring(4, 6), 10);
                            if (year != null && month != null && 1 <= month && month < 13) {
                                refinedValue = LocalDate.of(year, month, 1)
                                        .format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault()));
                            }
                        } else if (patternCase == 5) {
                            // Eight digits give year, month and day, formatted in the locale's
                            // LONG date style; a month outside 1-12 or a day outside 1-31 keeps
                            // the raw value.
                            final Integer year = StringsKt.toIntOrNull(refinedValue.substring(0, 4), 10);
                            final Integer month = StringsKt.toIntOrNull(refinedValue.substring(4, 6), 10);
                            final Integer day = StringsKt.toIntOrNull(refinedValue.substring(6, 8), 10);
                            if (year != null && month != null && day != null
                                    && 1 <= month && month < 13 && 1 <= day && day < 32) {
                                refinedValue = LocalDate.of(year, month, day)
                                        .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.getDefault()));
                            }
                        } else if (patternCase == 6) {
                            // The date takes characters 0-7 and the time 9-14, so character 8 is a
                            // separator; every part must parse and be in range, or the raw value
                            // is kept.
                            final Integer year = StringsKt.toIntOrNull(refinedValue.substring(0, 4), 10);
                            final Integer month = StringsKt.toIntOrNull(refinedValue.substring(4, 6), 10);
                            final Integer day = StringsKt.toIntOrNull(refinedValue.substring(6, 8), 10);
                            final Integer hour = StringsKt.toIntOrNull(refinedValue.substring(9, 11), 10);
                            final Integer minute = StringsKt.toIntOrNull(refinedValue.substring(11, 13), 10);
                            final Integer second = StringsKt.toIntOrNull(refinedValue.substring(13, 15), 10);
                            if (year != null && month != null && day != null && hour != null && minute != null && second != null
                                    && 1 <= month && month < 13 && 1 <= day && day < 32
                                    && hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
                                // The local time is given the device's default zone before being
                                // formatted in the MEDIUM date-time style.
                                refinedValue = LocalDateTime.of(year, month, day, hour, minute, second)
                                        .atZone(ZoneId.systemDefault())
                                        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale.getDefault()));
                            }
                        }

                        // Capitalize the first character
                        if (refinedValue.length() > 0) {
                            // Only the first character can change; the rest of the value is
                            // appended unchanged.
                            final char first = refinedValue.charAt(0);
                            String capitalized;
                            // A character that is not lowercase, such as a digit or a capital
                            // letter, is kept as it is.
                            if (Character.isLowerCase(first)) {
                                capitalized = String.valueOf(first).toUpperCase(Locale.getDefault());
                                // Some letters uppercase to more than one character; the first is
                                // kept and the rest are lowercased, except for the one character
                                // listed below, which keeps its full expansion.
                                if (capitalized.length() > 1) {
                                    if (first != '\u0149') {
                                        capitalized = capitalized.charAt(0) + capitalized.substring(1).toLowerCase(Locale.ROOT);
                                    }
                                } else if (capitalized.equals(String.valueOf(first).toUpperCase(Locale.ROOT))) {
                                    capitalized = String.valueOf(Character.toTitleCase(first));
                                }
                            } else {
                                capitalized = String.valueOf(first);
                            }
                            refinedValue = capitalized + refinedValue.substring(1);
                        }
                    }

                    // Each attribute keeps its key, while the value may have been rewritten by the
                    // date steps above.
                    properties.add(
                            new PropertyUiState(
                                    detail.getKey(),
                                    refinedValue
                            )
                    );
                }

                // One item per table element, holding its name and the property rows built for it.
                itemsList.add(
                        new ObjectInfoItemUiState(
                                tableElement.getName(),
                                properties
                        )
                );
            }

            final ObjectDetailsUiState state = new ObjectDetailsUiState(itemsList);

            // Built after the table state, so all fields read by the header are already set.
            final LinearLayout headerLayout = buildHeaderLayout();

            // The Compose content receives both the header view and the table state; the numeric
            // argument is the key that the lambda wrapper requires.
            composeView.setContent(
                    (Function2) new ComposableLambdaImpl(
                            968946711,
                            true,
                            new ObjectDetailsContent(headerLayout, state)
                    )
            );
        } else {
            // List layout: the header is a list header view and the detail strings become adapter
            // rows.
            composeView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

            list.setCacheColorHint(0);
            list.setOnItemClickListener(this);

            LinearLayout headerLayout = buildHeaderLayout();

            // As a header view it takes list position 0, so the positions that onItemClick
            // receives are shifted by one.
            list.addHeaderView(headerLayout);
            list.setDividerHeight(0);
            list.setHeaderDividersEnabled(true);
            list.setFooterDividersEnabled(false);
            list.setBackgroundResource(R.color.common_primary_background);
            list.setCacheColorHint(0);

            // lastPosition starts at -1, which onItemClick treats as meaning there is no phone
            // row.
            final QuickInfoDetailAdapter adapter = new QuickInfoDetailAdapter();
            adapter.label = itemName;
            adapter.origin = screenPoint;
            adapter.lastPosition = -1;
            adapter.context = context;
            adapter.flags = subtype;

            // Parse the detail strings into adapter elements
            final LinkedList<QuickInfoDetailAdapter.InfoElement> infoElements = new LinkedList<>();
            // Entries are handled in order, and an entry can add several elements, so element
            // order follows the detail strings except for T and WN, which are moved to the front.
            for (int i = 0; i < detailInfos.size(); i++) {
                GRMNLog.Companion.d("QuickInfoDetailAdapter", (String) detailInfos.get(i));
                // A panoramic-photo entry starts PanPhotoActivity with the whole string and
                // finishes the host activity; the loop still goes on over the other entries.
                if (((String) detailInfos.get(i)).startsWith("PANPHOTO")) {
                    final Intent panPhotoIntent = new Intent(context, PanPhotoActivity.class);
                    panPhotoIntent.putExtra("Info", (String) detailInfos.get(i));
                    context.startActivity(panPhotoIntent);
                    ((Activity) context).finish();
                }
                // Entries here are split on the record-separator character: the first token is
                // skipped, the second must be ID, the third must parse as an integer, and if the
                // fourth is DETAILS the fifth becomes an ACC element.
                if (((String) detailInfos.get(i)).startsWith("ACCOBJECT")) {
                    final StringTokenizer accTokens = new StringTokenizer((String) detailInfos.get(i), "\u001e");
                    accTokens.nextToken();
                    if (accTokens.nextToken().equals("ID")) {
                        Integer.parseInt(accTokens.nextToken());
                        if (accTokens.hasMoreTokens() && accTokens.nextToken().equals("DETAILS")) {
                            infoElements.add(new QuickInfoDetailAdapter.InfoElement("ACC", accTokens.nextToken()));
                        }
                    }
                } else {
                    // StringTokenizer skips empty tokens, so in "USERNAME||DATE|..." the key
                    // USERNAME would take DATE as its value; inserting a space keeps the pairing
                    // correct and marks the user as blank.
                    detailInfos.set(i, ((String) detailInfos.get(i)).replace("USERNAME||", "USERNAME| |"));
                    final StringTokenizer detailTokens = new StringTokenizer((String) detailInfos.get(i), "|");
                    while (detailTokens.hasMoreTokens()) {
                        final String key = detailTokens.nextToken();
                        GRMNLog.Companion.d("QuickInfoDetailAdapter", "Detail: " + key);
                        // A token becomes a key with a value only when it is not END, not a single
                        // space, and not the last token; otherwise it is used up alone and the
                        // next token is read as a new key.
                        if (!key.equals("END") && detailTokens.hasMoreTokens() && !key.equals(" ")) {
                            String value = detailTokens.nextToken();
                            // These keys add a heading element with an empty value and then one
                            // element per ';'-separated entry, so "FUEL|Diesel;Petrol" gives three
                            // FUEL elements: empty, Diesel and Petrol.
                            if (key.equals("FUEL") || key.equals("REP") || key.equals("SKISERVICES") || key.equals("SKIRESTAURANTS")) {
                                infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, ""));
                                final StringTokenizer entryTokens = new StringTokenizer(value, ";");
                                while (entryTokens.hasMoreTokens()) {
                                    infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, entryTokens.nextToken()));
                                }
                            } else if (key.equals("I")) {
                                infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, ErrorLogger.concat("Information: \n", value)));
                            } else if (key.equals("MAXL")) {
                                infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, ErrorLogger.concat("Max length: ", value)));
                            } else if (key.equals("USERNAME")) {
                                // The space put in by the USERNAME rewrite shows as unknown; like
                                // FUEL, a heading element comes first.
                                if (value.equals(" ")) {
                                    value = "unknown";
                                }
                                infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, ""));
                                infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, value));
                            } else if (key.equals("DATE") && !value.isEmpty()) {
                                infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, ""));
                                Date date;
                                try {
                                    // When parsing fails the error is logged and the raw string is
                                    // shown; either way the shown value begins with a space.
                                    date = ISO8601DateParser.parse(value);
                                } catch (ParseException e) {
                                    GRMNLog.Companion.e("QuickInfoDetailAdapter", "Exc when parsing date: " + e.toString());
                                    date = null;
                                }
                                if (date != null) {
                                    value = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
                                            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.getDefault()));
                                }
                                infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, ErrorLogger.concat(" ", value)));
                            } else {
                                // Blank values are dropped. A DI value is also dropped when it
                                // already contains the item name, case-insensitively, unless no
                                // element has been added yet; for example, with name Harbor,
                                // "North Harbor entrance" is skipped after other rows.
                                final Locale locale = Locale.getDefault();
                                if (!value.trim().equals("") && (!key.equals("DI")
                                        || !value.toLowerCase(locale).trim().contains(adapter.label.toLowerCase(locale).trim())
                                        || infoElements.size() == 0)) {
                                    // An M value in an entry holding the marker substring becomes
                                    // the adapter's URL and is shown under a fixed title instead
                                    // of the raw link.
                                    if (key.equals("M") && ((String) detailInfos.get(i)).contains("Odyssea.eu")) {
                                        adapter.url = value;
                                        value = "Odyssea City Guide";
                                    }
                                    // T and WN elements go to the front, so the last one parsed
                                    // ends up first.
                                    if (!key.equals("T") && !key.equals("WN")) {
                                        infoElements.add(new QuickInfoDetailAdapter.InfoElement(key, value));
                                    } else {
                                        infoElements.addFirst(new QuickInfoDetailAdapter.InfoElement(key, value));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // For subtypes 0 and 214 a leading DI element is removed; the test trims the type and
            // ignores its case.
            final int adapterSubtype = adapter.flags;
            if ((adapterSubtype == 0 || adapterSubtype == 214) && !infoElements.isEmpty()
                    && infoElements.get(0).type.trim().equalsIgnoreCase("di")) {
                infoElements.remove(0);
            }
            adapter.elements = infoElements;

            detailAdapter = adapter;
            // The adapter is fully filled before it is attached to the list.
            list.setAdapter(adapter);

            // The footer needs all three: metadata present, the item marked editable, and the
            // UGC_ON flag.
            final boolean isUgcItem = ugcMetaInfo != null && ugcMetaInfo.optBoolean("isEditable",false) && Utils.isFlagEnabled("UGC_ON");

            if(isUgcItem) {
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Ensure we are not trying to use a null layout inflater.
                View footerView = inflater != null ? inflater.inflate(R.layout.detailedinfo_ugc_footer, null) : null;
                // addFooterView won't accept a null view, so an empty view is added instead.
                if (footerView == null)
                    footerView = new View(context);
                list.addFooterView(footerView);

                // If either view is missing from the footer, both stay in their inflated state and
                // no rating UI is set up.
                final View ratingBarPairContainer = footerView.findViewById(R.id.ratingBarContainer);
                final View headerRateReviewBtn = footerView.findViewById(R.id.btnRatingBarRateAndReview);
                if(ratingBarPairContainer != null && headerRateReviewBtn != null) {
                    ratingBarPairContainer.setVisibility(View.GONE);
                    headerRateReviewBtn.setVisibility(View.GONE);

                    // Without rating info neither control is shown; with a positive ratingCount
                    // the rating bar row is shown, otherwise only the rate-and-review button.
                    if(ratingInfo != null) {
                        if (ratingInfo.ratingCount > 0) {

                            final AppCompatRatingBar headerBar = ratingBarPairContainer.findViewById(R.id.rtbRatingBarRating);
                            final TextView headerText = ratingBarPairContainer.findViewById(R.id.txtRatingBarReviewCount);
                            final View headerViewDetails = ratingBarPairContainer.findViewById(R.id.imgRatingBarReviewDetails);

                            if(headerBar != null && headerText != null && headerViewDetails != null) {
                                ratingBarPairContainer.setVisibility(View.VISIBLE);
                                int quantity;
                                if (ratingInfo.ratingCount > 0) {
                                    headerBar.setRating(ratingInfo.rating);
                                    quantity = R.plurals.reviews;
                                } else {
                                    headerBar.setVisibility(View.GONE);
                                    quantity = R.plurals.comments;
                                }

                                // Negative review counts are clamped to 0, which also hides the
                                // details arrow; for example 3 gives the reviews plural with 3 and
                                // a visible arrow.
                                int text = Math.max(0, ratingInfo.reviewCount);
                                headerText.setText(getResources().getQuantityString(quantity, text, text));
                                headerViewDetails.setVisibility(text == 0 ? View.INVISIBLE : View.VISIBLE);
                                headerViewDetails.setOnClickListener(this);
                            } else {
                                GRMNLog.Companion.e("ObjectInfoFragment","Rating info controls not found!");
                            }

                            // The whole rating row opens the review list through onClick, the same
                            // as the details arrow.
                            ratingBarPairContainer.setOnClickListener(this);
                        } else {
                            headerRateReviewBtn.setVisibility(View.VISIBLE);
                            // This button goes through rateReviewClickListener and not through
                            // onClick.
                            headerRateReviewBtn.setOnClickListener(rateReviewClickListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the header shared by both layouts: name row, action buttons and a spacer. It reads
     * url, the icon fields, ugcMetaInfo, inDatabase and the points, so onViewCreated must set them
     * first. Icon lookup order is file path, then category, then native index, then drawable
     * resource, then a bitmap fetched for the URL.
     */
    public final LinearLayout buildHeaderLayout() {

        // A bitmap already recycled by some other instance must not be drawn, so it is dropped
        // here.
        if ((iconBitmap != null) && iconBitmap.isRecycled()) {
            iconBitmap = null;
        }

        final float density = getResources().getDisplayMetrics().density;
        // Width of a 36 dp icon in pixels, for example 72 at density 2; used only to place the
        // badge when there is no base icon.
        float fullSize = 36 * density;
        Paint paint = new Paint();
        Canvas canvas = null;
        Rect target = null;

        // Original icon
        if((iconFileName!= null) && ((!iconFileName.isEmpty()))) {
            // An icon file path takes priority over any resource id.
            iconBitmap = BitmapFactory.decodeFile(iconFileName);
        } else if ( (iconId==R.drawable.nil_icon) || (iconId==-1) ) {
            NavManager.ugcGetCategoryIdForURL(url);
            iconId = Utils.getIconIdForCategory(categoryId, category);
            if (((iconId==R.drawable.nil_icon) || (iconId==-1)) && (qiIndex!=-1) )
                //se esiste associo l'icona per indice
                iconBitmap = BrinotorApplication.appConfig.getNavManager().getIconForItem(qiIndex);
        }


        // A bitmap from the URL is the last resort and is used only when iconId is -1; the
        // calendar passed in uses GMT+0.
        if( iconBitmap == null && iconId != -1)
            iconBitmap = BitmapFactory.decodeResource(getResources(),  iconId);
        else if ( iconBitmap == null) {
            final TimeZone timeZone = TimeZone.getTimeZone("GMT+0");
            final GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
            iconBitmap = UVMiddleware.getAndroidBitmapFromUrl(url, gregorianCalendar);
        }

        if(iconBitmap != null) {
            // The copy is ARGB_8888 and mutable because a Canvas can only draw on a mutable
            // bitmap.
            iconCopy = Bitmap.createBitmap(iconBitmap).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(iconCopy);
            // The badge area is the icon size times density, for example a 48x48 icon at density 2
            // gives a 96x96 area, and badges are placed against its edges.
            target = new Rect(0, 0, (int) (iconCopy.getWidth() * density), (int) (iconCopy.getHeight() * density));
        }

        if (ugcMetaInfo!=null){

            // 1 - UGC_ON
            final boolean ugcEnabled = Utils.isFlagEnabled("UGC_ON");
            // 2 - UGC OBJ Editable
            final boolean isUgcItem =  ugcMetaInfo.optBoolean("isEditable",false) && ugcEnabled;

            // A status badge appears only on editable UGC items that are not already stored
            // locally and only when an icon exists; deleted is checked before added, and added
            // before edited.
            if(isUgcItem && !inDatabase && target !=null) {
                // OBJ INFO
                final Bitmap ugc_img;
                if (ugcMetaInfo.optBoolean("isDeleted", false)) {
                    ugc_img = BitmapFactory.decodeResource(context.getResources(), R.drawable.ugc_badge_deleted);
                } else if (ugcMetaInfo.optBoolean("isAdded", false)) {
                    ugc_img = BitmapFactory.decodeResource(context.getResources(), R.drawable.ugc_badge_added);
                } else if (ugcMetaInfo.optBoolean("isEdited", false)) {
                    ugc_img = BitmapFactory.decodeResource(context.getResources(), R.drawable.ugc_badge_edited);
                } else {
                    ugc_img = null;
                }
                if (ugc_img != null ) {
                    if(iconBitmap !=null )
                        canvas.drawBitmap(ugc_img, target.right - ugc_img.getWidth(), target.top, paint);
                    else
                        canvas.drawBitmap(ugc_img, fullSize - ugc_img.getWidth(), 0, paint);
                    // The badge bitmap is recycled once drawn, as only its pixels on iconCopy are
                    // needed.
                    ugc_img.recycle();
                }
            }
        }

        // The extra badge goes at the bottom-left corner of the icon area.
        if (isOdysseaItem && target != null) {
            final Bitmap odysseaIcon = BitmapFactory.decodeResource(getResources(), R.drawable.odyssea_icon);
            canvas.drawBitmap(odysseaIcon,target.left,target.bottom-odysseaIcon.getHeight(),paint);
        }

        // Only the copy is kept, so the shared static bitmap is released on every call.
        if (iconBitmap != null) {
            iconBitmap.recycle();
            iconBitmap = null;
        }

        final LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // Aggiungo nome del posto
        headerLayout.addView(new ObjectInfoHeaderNameView(context, itemName, category, screenPoint.x, screenPoint.y));

        // While a route is being edited, all header actions are created with the object-edit
        // context.
        final Action.Where_Status where = RouteManager.routeStatus.isEditing() ? Action.Where_Status.eObjectEdit : Action.Where_Status.eObjectInfo;
        List<Action> headerActions = new ArrayList<>();

        final Action gotoAction;

        // With a URL, the go-to action and later the marker and share actions use a
        // DynamicCenterProvider bound to this fragment, each with its own index; without one, they
        // use the fixed point.
        if (url != null && !url.isEmpty()) {
            gotoAction = new CustomBoatToActionDynamicCenter((CoreActivity) context, where, new PointF(boatToPoint.x, boatToPoint.y), itemName, new DynamicCenterProvider(this,0));
        } else {
            gotoAction = new BoatToAction((CoreActivity) context, where, new PointF(boatToPoint.x, boatToPoint.y), itemName);
        }

        // The go-to action is always first and the only one with the primary style.
        gotoAction.setupPrimaryStyle();
        headerActions.add(gotoAction);

        // The favorite action replaces the marker action only for items whose UGC status is 0 and
        // whose category is a POI.
        if (UVMiddleware.GetUGCStatus(url) == 0 && UVMiddleware.isPoi(categoryId)) {
            final CoreActivity activity = (CoreActivity) context;
            final FavoriteAction favoriteAction = new FavoriteAction();
            favoriteAction.tag = "FavoriteAction";
            favoriteAction.iconResId = R.drawable.ic_star;
            favoriteAction.label = activity.getString(R.string.fav);
            favoriteAction.context = activity;
            favoriteAction.where = where;
            favoriteAction.icon = iconCopy;
            favoriteAction.point = new PointF(screenPoint.x, screenPoint.y);
            favoriteAction.title = itemName;
            favoriteAction.subtitle = category;
            favoriteAction.category = categoryId;
            favoriteAction.description = url;
            favoriteAction.iconSource = iconId;
            favoriteAction.vhfInfo = vhfInfo;
            favoriteAction.visible = gotoAllowed;
            favoriteAction.editable = detailsEnabled;
            favoriteAction.locationNote = imagePath;

            // Check whether the item is already stored as a favorite
            final StringTokenizer favQuot = new StringTokenizer(itemName, "'");
            // Same apostrophe doubling as in onViewCreated; here the stored row's id is also
            // needed, not only its presence.
            final StringBuilder favToSearch = new StringBuilder(favQuot.nextToken());
            while (favQuot.hasMoreTokens()) {
                favToSearch.append("''").append(favQuot.nextToken());
            }
            GRMNLog.Companion.d(favoriteAction.tag, "toSearch " + favToSearch);
            Cursor cursor = null;
            try {
                // The X and Y come from the action's float point cast back to int, so they equal
                // screenPoint's values.
                cursor = favoriteAction.context.getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, GeoItemsContentProvider.PROJECTION,
                        "NAME='" + favToSearch + "' AND X=" + (int) favoriteAction.point.x + " AND Y=" + (int) favoriteAction.point.y, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    favoriteAction.saved = true;
                    favoriteAction.itemId = DBUtils.getGeoItem(cursor).id;
                } else {
                    // -1 marks the item as not saved.
                    favoriteAction.saved = false;
                    favoriteAction.itemId = -1;
                }
            } finally {
                if (cursor != null) cursor.close();
            }
            // setupSecondaryStyle (through updateColor) must follow saved being set, so the icon matches the stored state.
            favoriteAction.setupSecondaryStyle();

            headerActions.add(favoriteAction);
        } else {

            final Action markerAction;

            if (url != null && !url.isEmpty()) {
                markerAction = new CustomMarkerActionDynamicCenter((CoreActivity) context, where, new PointF(screenPoint.x, screenPoint.y), currentLocation, new DynamicCenterProvider(this,1));
            } else {
                markerAction = new MarkerAction((CoreActivity) context, where, new PointF(screenPoint.x, screenPoint.y), currentLocation);
            }

            // Marker actions get the secondary style like every action after the go-to action.
            markerAction.setupSecondaryStyle();
            headerActions.add(markerAction);
        }

        if(ugcMetaInfo!=null) {
            boolean ugcEnabled = Utils.isFlagEnabled("UGC_ON");
            final boolean isUgcItem = ugcMetaInfo.optBoolean("isEditable", false) && ugcEnabled;

            // The edit action is added under the same three conditions as the UGC footer and the
            // badge, without the inDatabase check.
            if (isUgcItem) {
                final CoreActivity activity = (CoreActivity) context;
                final EditAction editAction = new EditAction();
                editAction.tag = "EditAction";
                editAction.iconResId = R.drawable.ic_edit;
                editAction.label = activity.getString(R.string.edit);
                editAction.context = activity;
                editAction.where = where;
                editAction.menuListener = editCallback;
                editAction.item = ugcMetaInfo;
                editAction.point = new PointF(screenPoint.x, screenPoint.y);
                editAction.setupSecondaryStyle();
                headerActions.add(editAction);
            }
        }

        // Sharing is shown only when the DYNAMIC_LINK feature is on; without a URL the plain
        // location share gets an empty last argument.
        if (Features.Companion.isEnabled(Features.Feature.DYNAMIC_LINK)) {
            Action deepLinkAction;

            if ((url != null) && (!url.isEmpty())) {
                deepLinkAction = new CustomShareActionDynamicCenter((CoreActivity) context, itemName,
                        new Point(screenPoint.x, screenPoint.y),
                        new DynamicCenterProvider(this,2));
            } else {
                deepLinkAction = new ShareLocationAction((CoreActivity) context, itemName,
                        new Point(screenPoint.x, screenPoint.y),
                        "");
            }

            deepLinkAction.setupSecondaryStyle();
            headerActions.add(deepLinkAction);
        }

        // Buttons appear in the order they were added: go-to, favorite or marker, edit, share.
        headerLayout.addView(new ButtonActionHeaderView(context, headerActions));

        View header = new View(context);
        header.setBackgroundColor(getResources().getColor(R.color.common_primary_background));
        headerLayout.addView(header);
        // The layout params exist only after addView, so they are changed after the view is added;
        // the spacer spans the width and is one standard header margin high.
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        headerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        headerParams.height = (int)getResources().getDimension(R.dimen.header_standard_margin);
        return headerLayout;
    }

    /**
     * Asks the middleware for the item's point with its offset for the given URL and falls back to
     * screenPoint when none is returned.
     */
    public final PointF getNavItemPoint(String url) {
        MercatorPoint navPoint = UVMiddleware.GetNavItemPointWithOffset(UVMiddleware.getMPU(), url);
        if (navPoint == null) {
            navPoint = new MercatorPoint(screenPoint.x, screenPoint.y);
        }
        return new PointF(navPoint.x, navPoint.y);
    }

    // region Click Listener
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the rating row and the details arrow are handled here; other views are ignored.
        if (id == R.id.ratingBarContainer || id == R.id.imgRatingBarReviewDetails){
            if(Constants.connectionState != ConnectionState.ACTIVE_ONLINE ) {
                DialogsKt.createDefaultNetErrorDialog((Activity) context);
                return;
            }

            // Checked after the network test, so an offline user sees the network dialog even when
            // there is no rating info.
            if (ratingInfo == null) {
                GRMNLog.Companion.e("ObjectInfoFragment", "Rating info not initialized, not showing R&R activity.");
                return;
            }
            final Intent intent = new Intent(context, UgcReviewListActivity.class);
            final Bundle args = new Bundle();

            args.putParcelable("rating_info_extra_key", ratingInfo);
            args.putString("url", url);
            args.putInt("x", screenPoint.x);
            args.putInt("y", screenPoint.y);

            intent.putExtras(args);
            // The review list gets the rating info, the URL and the screen point, and is started
            // with request code 2.
            startActivityForResult(intent, 2);
        }
    }
    //endregion

    //region Item Click Listener
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows tagged Report open a send intent with the prompt, app name and version, zoom scale,
        // formatted coordinates and the current local time.
        if( view.getTag()!=null && view.getTag().equals("Report") ) {
            Vector<String> geoPos = FormattingUtils.formatLatitudeLongitude(NavManager.mMtoLatLong(screenPoint));
            Intent sendRep = new Intent(Intent.ACTION_SEND);
            sendRep.setType("plain/text");
            sendRep.putExtra(Intent.EXTRA_EMAIL,new String[] { "reports@chart-feedback.example" });
            sendRep.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.rep_point_prob));
            String yourComment = getResources().getString(R.string.your_comment);
            String appName = getResources().getString(R.string.application_name);
            String ver = getResources().getString(R.string.ver);
            String appVersion = Constants.Companion.getAppVersion(context.getApplicationContext());
            // The two lines of coordinates come from converting screenPoint's map units to
            // latitude and longitude.
            String data = (geoPos.elementAt(0))+ "\n" +(geoPos.elementAt(1)) + "\n" + new SimpleDateFormat(
                    "EEE, MMM dd HH:mm", Locale.getDefault()
            ).format(new Date());
            String sentFrom = getResources().getString(R.string.sent_from);
            sendRep.putExtra(Intent.EXTRA_TEXT, yourComment + ":\n\n\n\n" + appName +": BoatingHD\n"  + ver + " " + appVersion + "\n" + "Zoom scale: " + scale + "\n\n\n" + data + "\n\n" + sentFrom);

            startActivity(sendRep);
        } else if( detailAdapter.lastPosition != -1 && position == detailAdapter.lastPosition+1 ) {
            // Only the text before the first '/' is dialled, so "555 1234/555 5678" dials the
            // first number; a phoneNumber without any tokens would make nextToken throw.
            final String stringUri = "tel:" + (new StringTokenizer(detailAdapter.phoneNumber, "/")).nextToken();
            // An empty number would leave only the tel: scheme, so no dial intent is sent.
            if ( !stringUri.equals("tel:") ) {
                final Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse(stringUri));
                // The dialer is started only if some app can handle the intent.
                if(Utils.isIntentResolvable(phoneIntent))
                    startActivity(phoneIntent);
            }
        }
    }
    //endregion
}
