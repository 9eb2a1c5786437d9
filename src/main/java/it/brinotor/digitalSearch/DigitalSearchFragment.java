/*
 * Runs name searches through UVMiddleware as the user types or presses Enter, and shows the
 * results in a list. When the query is shorter than two characters, it shows a saved history of
 * picked places instead. Typed queries go to typeEvents as a TypeEvent, whose perform registers
 * searchWatcher and starts the search. The watcher parses each JSON status into a SearchResult and
 * queues a SearchEvent on searchEvents. SearchEvent.perform builds DigitalSearchPeer items and
 * posts UpdateAdapterRunnable, plus message 2 to mCallback once the status is final. History is a
 * CircularBuffer serialized to HISTORY_FILE; it is read by loadHistory, grown by onItemClick,
 * written by onPause, and picks are handed to the parent SearchMenuFragment.
 */
package it.brinotor.digitalSearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.google.gson.Gson;
import com.talbenor.utils.CircularBuffer;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.common.NavItem;
import it.brinotor.common.Utils;
import it.brinotor.digitalSearch.highlight.MapItemsHighlighter;
import it.brinotor.digitalSearch.highlight.MapItemsHighlighterForListView;
import it.brinotor.events.Event;
import it.brinotor.events.LPFEvents;
import it.brinotor.nativelib.NavManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.watcher.Watcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DataClassHashHelpers;
import unnamed.ErrorLogger;

import uv.middleware.UVMiddleware;
import uv.models.SearchElement;
import uv.models.SearchResult;

/**
 * One object acts as list-item click handler, more-info listener, text watcher and key listener
 * for the search field it borrows from the parent SearchMenuFragment.
 */
public class DigitalSearchFragment extends ListFragment implements AdapterView.OnItemClickListener, NewSearchAdapter.MoreInfoClicked, TextWatcher, View.OnKeyListener
{
    public static final String TAG = "DigitalSearchFragment";
    public static final Gson gson = new Gson();
    /**
     * Holds one Java-serialized CircularBuffer of HistoryEntry objects; loadHistory reads it and
     * onPause writes it.
     */
    public static final File HISTORY_FILE = new File(Paths.boatingHdPath, "navhistory");

    /**
     * Compared ignoring case in onKey to skip resubmitting the same query. SearchEvent resets it
     * to the empty default on a complete or maxResultsReached status, so Enter then runs the query
     * again.
     */
    public String lastQuery = "";
    public View noResultView = null;
    /**
     * Item count seen in the previous SearchEvent; 0 means no batch has been seen yet for the
     * current query, which forces the first non-empty batch to be shown.
     */
    public int resultOffset = 0;
    /**
     * Set true by searchWatcher for "starting" or "userAbort" statuses and false for every other
     * status; SearchEvent stops building items while it is true.
     */
    public AtomicBoolean searchRunning;
    public boolean routeMode;
    /**
     * Set by onPause and onActivityResult and cleared only in onViewCreated; onResume reloads
     * history only while it is false.
     */
    public boolean pendingResult;
    /**
     * Shared with the adapter through NewSearchAdapter.EntriesUpdate. Holds either HistoryPeer
     * entries or DigitalSearchPeer results, and is replaced wholesale by UpdateAdapterRunnable.
     */
    public Vector results;

    public NewSearchAdapter adapter;

    public View progressBar;
    public ListView listView;
    public MapItemsHighlighterForListView itemHighlighter;

    public EditText searchInput = null;

    public LPFEvents searchEvents;
    public LPFEvents typeEvents;
    /**
     * Built in onViewCreated around mCallback, so it runs on the thread that created the view (the
     * UI thread); both posted runnables and message 2 are handled there.
     */
    public Handler handler;


    /**
     * Receives middleware status strings. It is registered only while a search is live: TypeEvent
     * adds it, and onTextChanged and onDestroyView remove it.
     */
    public final Watcher.WatcherInterface searchWatcher = new Watcher.WatcherInterface()
    {
        @Override
        public void onStatusChanged(Watcher.Modules target, String msg)
        {
            if (target == Watcher.Modules.SEARCH)
            {
                SearchResult searchResult = null;
                try
                {
                    searchResult = gson.fromJson(msg, SearchResult.class);
                }
                catch (Exception e)
                {
                    DataClassHashHelpers.logError(e, new StringBuilder("Exception:"), TAG, e);
                }
                // "starting" and "userAbort" carry no results and only mark the search as running;
                // any other status is queued for SearchEvent.perform.
                if (!searchResult.status.equalsIgnoreCase("starting") && !searchResult.status.equalsIgnoreCase("userAbort"))
                {
                    searchRunning.set(false);
                    try
                    {
                        searchEvents.submit(new SearchEvent(handler, searchResult));
                    }
                    catch (Exception e)
                    {
                        GRMNLog.Companion.error(TAG, "Exception in search!");
                    }
                }
                else
                {
                    GRMNLog.Companion.info(TAG, "Ignoring message because status is " + searchResult.status);
                    searchRunning.set(true);
                }

            }
        }

        @Override
        public void onDataChanged(Watcher.Modules target, String msg)
        {
        }

    };

    /**
     * Read from the CLOSE_MENU_ON_SELECT argument. onItemClick uses it to choose between
     * closeMenuWithResult and deliverResult on the parent.
     */
    public boolean closeMenuOnSelect = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.newsearch, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (args != null)
            closeMenuOnSelect = args.getBoolean("CLOSE_MENU_ON_SELECT", false);
    }

    /**
     * Stops the live search before the views go away. The listener is removed and the search
     * aborted so no further statuses reach searchWatcher, then both event queues are shut down.
     */
    @Override
    public void onDestroyView()
    {
        results.clear();
        Watcher.getInstance().removeListener(searchWatcher);
        UVMiddleware.abortSearch();
        searchInput.removeTextChangedListener(this);
        searchEvents.shutdown();
        typeEvents.shutdown();
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        GRMNLog.Companion.d(TAG, "onPause");

        // Writes history only if the file has not changed since loadHistory recorded its time. For
        // example, if it was loaded at time T and another writer later set it to T2 > T, this save
        // is skipped. A missing file gives 0 on both sides, and 0 <= 0, so it is written.
        if (HISTORY_FILE.lastModified() <= history_last_modified)
        {
            try
            {
                final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(HISTORY_FILE));
                out.writeObject(history);
                out.close();
            }
            catch (Exception e)
            {
                GRMNLog.Companion.error(TAG, "Error saving search history: " + e.toString());
            }
        }
        // While getActivity() is not finishing, pendingResult is set so onResume skips the history reload, and
        // the keyboard and progress header are left in place.
        if (getActivity() != null && !getActivity().isFinishing())
        {
            super.onPause();
            pendingResult = true;
            return;
        }
        // Only reached when the activity is gone or finishing: hide the soft keyboard if the field
        // still has a window, then drop the progress header.
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder = searchInput != null ? searchInput.getWindowToken() : null;
        if (binder != null)
            mgr.hideSoftInputFromWindow(binder, 0);
        super.onPause();
        listView.removeHeaderView(progressBar);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        GRMNLog.Companion.d(TAG, "onResume");
        super.onResume();
        // pendingResult is set by onPause and onActivityResult and cleared only in onViewCreated, so
        // after either of those, onResume never reloads history.
        if (!pendingResult)
            loadHistory();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The highlighter exists only on large screens. On restart it re-attaches, and it swaps in
        // a fresh adapter registration if the one it holds is no longer current.
        if (itemHighlighter != null)
        {
            itemHighlighter.attachListener();
            itemHighlighter.highlightVisibleItems(false);
            if (!itemHighlighter.isAdapterCurrent())
            {
                itemHighlighter.releaseAdapter();
                itemHighlighter.registerAdapter();
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Releases highlight state while the fragment is not visible; onStart restores it.
        if (itemHighlighter != null)
            itemHighlighter.reset(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        pendingResult = true;
        // These two result codes are passed straight to the parent menu with no intent, and
        // nothing else is done.
        if (resultCode == 4128)
        {
            ((SearchMenuFragment) getParentFragment()).closeMenuWithResult(4128, null);
            return;
        }
        if (resultCode == 16465)
        {
            ((SearchMenuFragment) getParentFragment()).closeMenuWithResult(16465, null);
            return;
        }
        // For request 3 with a positive code, data must carry a "Position" extra. Only code 4
        // acts: it looks up that adapter row, which must be a SerializableSearch, and returns its
        // X/Y to the parent with code 4.
        if ((requestCode == 3) && (resultCode > 0))
        {
            final Bundle extras = data.getExtras();
            final int itemIndex = extras.getInt("Position");
            if (resultCode == 4)
            {
                final SerializableSearch serializableSearch = (SerializableSearch) adapter.getItem(itemIndex);
                final int positionX = serializableSearch.getPositionX();
                final int positionY = serializableSearch.getPositionY();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("X", positionX);
                bundle.putInt("Y", positionY);
                intent.putExtras(bundle);
                ((SearchMenuFragment) getParentFragment()).closeMenuWithResult(4, intent);
            }
        }
    }

    /**
     * Creates all state the other callbacks use: event queues, list, adapter, results, handler and
     * searchRunning. Anything that runs before this method would find them null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        // In route mode loadHistory keeps only history entries in two categories; normal search
        // results are not filtered.
        routeMode = (args != null ? args.getBoolean("route", false) : false);

        // Two separate queues: searchEvents carries SearchEvent result batches and typeEvents
        // carries TypeEvent query starts.
        searchEvents = new LPFEvents(false, 1000);
        typeEvents = new LPFEvents(false, 500);

        noResultView = view.findViewById(R.id.no_result_view);

        listView = getListView();

        if (BrinotorApplication.isLargeScreen())
        {
            itemHighlighter = new MapItemsHighlighterForListView(listView);
            // History rows are never highlighted on the map; only live results pass this filter.
            itemHighlighter.filter = new MapItemsHighlighter.Filter()
            {
                @Override
                public boolean accept(final Object item)
                {
                    return !(item instanceof HistoryPeer);
                }
            };
            itemHighlighter.highlightVisibleItems(false);
        }

        listView.setOnItemClickListener(this);

        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);

        results = new Vector();

        FragmentActivity activity = getActivity();
        adapter = new NewSearchAdapter();
        adapter.clickListener = new NewSearchAdapter.DetailsClickListener(adapter);
        adapter.activity = activity;
        adapter.handler = new Handler(Looper.getMainLooper());
        adapter.moreInfoListener = this;
        // Binds the still-empty results vector to the adapter on the main looper; later fills call
        // notifyDataSetChanged on the same vector.
        adapter.handler.post(new NewSearchAdapter.EntriesUpdate(adapter, results));

        SearchMenuFragment smf = (SearchMenuFragment) getParentFragment();
        if (smf != null)
        {
            // The text field belongs to the parent fragment, so this fragment attaches its watcher
            // and key listener here and removes the watcher in onDestroyView.
            searchInput = smf.searchEditText;
            searchInput.addTextChangedListener(this);
            searchInput.setOnKeyListener(this);
        }

        try
        {
            // The flag is read through reflection. Any failure is only logged and leaves the
            // field's input type unchanged.
            Field noSuggestionsFlag = InputType.class.getField("TYPE_TEXT_FLAG_NO_SUGGESTIONS");
            final TextView searchView = searchInput;
            if (searchView != null)
            {
                searchView.setInputType(noSuggestionsFlag.getInt(InputType.class));
            }
        }
        catch (Exception e)
        {
            GRMNLog.Companion.error(TAG, "Exc setting search input type: " + e.toString());
        }

        // Inflated without a parent and kept detached. It becomes a list header only while a
        // search is in progress; onTextChanged and onKey add it, and message 2 or a short query
        // removes it.
        progressBar = LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress_bar, null);
        progressBar.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        handler = new Handler(mCallback);
        searchRunning = new AtomicBoolean(false);
        pendingResult = false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        // Marks the list as scrolled so the highlighter treats the rotated layout as a moved view.
        if (itemHighlighter != null)
            itemHighlighter.scrolled = true;
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id)
    {
        // Only rows tagged with a SerializableSearch are selectable; other rows, such as the
        // progress header, are ignored.
        if (view.getTag() == null || !(view.getTag() instanceof SerializableSearch))
            return;
        final SerializableSearch serializableSearch = (SerializableSearch) view.getTag();

        final String searchEntryURL = serializableSearch.getUrl();
        final String searchEntryCatName = serializableSearch.getCategory();
        final int searchEntryCatId = serializableSearch.getCategoryID();

        NavManager.ugcGetCategoryIdForURL(searchEntryURL);
        int icon = Utils.getIconIdForCategory(searchEntryCatId, searchEntryCatName);
        // A bundled category icon wins when the category maps to a positive resource id; otherwise
        // the item's own bitmap is used.
        Bitmap bitmap = icon > 0 ? BitmapFactory.decodeResource(getResources(), icon) : serializableSearch.getIcon();

        final int positionX = serializableSearch.getPositionX();
        final int positionY = serializableSearch.getPositionY();

        Bundle bundle = new Bundle();
        String name = serializableSearch.getName();
        bundle.putString("cat", searchEntryCatName);
        bundle.putString("url", searchEntryURL);
        bundle.putInt("catId", searchEntryCatId);
        bundle.putInt("iconid", icon);
        bundle.putString("name", name);
        bundle.putInt("X", positionX);
        bundle.putInt("Y", positionY);
        bundle.putBoolean("goto_allowed", serializableSearch.isGotoAllowed());
        bundle.putBoolean("details", serializableSearch.hasMoreDetails());
        String imagePath = "";
        try
        {
            // Only DigitalSearchPeer has an icon path. A HistoryPeer or other type throws
            // ClassCastException, which is logged, and imagePath keeps its empty default.
            imagePath = ((DigitalSearchPeer) serializableSearch).getIconPath();
        }
        catch (ClassCastException e)
        {
            GRMNLog.Companion.error(TAG, e.toString());
        }
        bundle.putString("imagePath", imagePath);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        final String name1 = serializableSearch.getName();
        final String mUrl = serializableSearch.getUrl();
        final int mUgcStatus = UVMiddleware.GetUGCStatus(mUrl);
        final Bitmap mIcon = serializableSearch.getIcon();
        final int mX = serializableSearch.getPositionX();
        final int mY = serializableSearch.getPositionY();
        final String mPhoneNumber = serializableSearch.getTelephoneNumber();
        final String mCategory = serializableSearch.getCategory();
        final int mCategoryID = serializableSearch.getCategoryID();
        // Only live search results with a UGC status other than 1 are recorded; re-picking a
        // history row adds nothing. Entries already present by contains() are not added twice.
        if (serializableSearch instanceof DigitalSearchPeer && mUgcStatus != 1)
        {
            final HistoryEntry entry = new HistoryEntry();
            entry.name = name1;
            entry.telephoneNumber = mPhoneNumber;
            entry.x = mX;
            entry.y = mY;
            entry.url = mUrl;
            entry.ugcStatus = mUgcStatus;
            entry.setBitmap(mIcon);
            entry.setVHF(serializableSearch.getVhf());
            entry.setRatingInfo(serializableSearch.getRatingInfo());
            entry.category = mCategory;
            entry.categoryID = mCategoryID;
            entry.distance = serializableSearch.getDistance();
            entry.hasMoreDetails = serializableSearch.hasMoreDetails();
            entry.ugcStatus = serializableSearch.getUgcStatus();
            if (history != null && !history.contains(entry))
                history.add(entry);
        }
        // Converts the list position into an index past the history rows. For example, with 3
        // history entries and a click at index 5, the selection is 2.
        final int len = history != null ? index - history.size() : index;
        adapter.setSelection(len);
        if (closeMenuOnSelect)
        {
            ((SearchMenuFragment) getParentFragment()).closeMenuWithResult(3, intent);
        }
        else
        {
            ((SearchMenuFragment) getParentFragment()).deliverResult(3, intent);
        }
    }

    /**
     * Message 2 marks the end of a search: remove the progress header and show either the list or
     * the no-result view. Unknown messages return false so the Handler falls through to its
     * default handling.
     */
    public final Handler.Callback mCallback = new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2:
                    // Returns early when getContext() yields null.
                    if (getContext() == null)
                        return true;
                    listView.removeHeaderView(progressBar);
                    progressBar.setVisibility(View.GONE);
                    // With 0 adapter rows the no-result view replaces the list.
                    setResultsVisible(adapter.getCount() > 0);
                    return true;
            }
            return false;
        }
    };

    /**
     * Copies the array into its own Vector when built, on the SearchEvent side. run then replaces
     * the shared results on the handler thread. A null array leaves results untouched and only
     * refreshes the adapter.
     */
    public class UpdateAdapterRunnable implements Runnable
    {
        public Vector items;

        public UpdateAdapterRunnable(final SerializableSearch[] serializableSearches)
        {
            if (serializableSearches != null)
                items = new Vector(Arrays.asList(serializableSearches));
        }

        @Override
        public void run()
        {
            if (items != null)
            {
                results.removeAllElements();
                results.addAll(items);
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Handles one parsed SearchResult. Each result lists every item found so far, so the whole
     * list is rebuilt rather than appended.
     */
    public class SearchEvent extends Event
    {
        public final SearchResult result;

        public SearchEvent(Handler handler, SearchResult res)
        {
            super(handler);
            result = res;
        }

        @Override
        public void perform()
        {
            // An empty batch is ignored unless the status is final. A final empty batch refreshes
            // the adapter and sends message 2, which hides the header and, with no rows, shows the
            // no-result view.
            if (result.items == null || result.items.size() <= 0)
            {
                resultOffset = 0;
                if (!result.status.equalsIgnoreCase("maxResultsReached") && !result.status.equalsIgnoreCase("complete"))
                    return;

                handler.post(new UpdateAdapterRunnable(null));
                handler.sendMessage(Message.obtain(handler, 2));
            }
            else
            {
                GRMNLog.Companion.d(TAG, "OnDataChanged found " + result.items.size() + " items");


                int len = result.items.size();
                // Rebuilds only when at least 20 new items have arrived, on the first batch, or on
                // a final status. Example: offset 0, len 5 → shown, offset 5; len 30 → 25 new,
                // shown; len 40 → 10 new, skipped but offset becomes 40.
                if (len - resultOffset >= 20 || resultOffset == 0 || result.status.equalsIgnoreCase("complete") || result.status.equalsIgnoreCase("maxResultsReached"))
                {
                    final String iconsPath = result.iconsPath;
                    Vector searchPositions = new Vector();
                    for (SearchElement searchElement : result.items)
                    {
                        // Elements with no name or no distance are dropped from the list.
                        if (searchElement.name != null && !searchElement.name.isEmpty() && searchElement.distance != null)
                        {
                            // Lat/lon are turned into Mercator x/y, which NavItem stores as its
                            // position.
                            MercatorPoint mPoint = UVMiddleware.fromLatLon(searchElement.position.lat, searchElement.position.lon);
                            NavItem item = new NavItem(mPoint.x, mPoint.y, -1, searchElement.name, searchElement.category_id, searchElement.category_num_id, searchElement.id, 0, searchElement.distance, iconsPath +
                                    searchElement.icon_id, searchElement.vhf, searchElement.review, searchElement.goto_allowed, searchElement.details);
                            searchPositions.add(new DigitalSearchPeer(-1, item));
                        }
                        // Stops early when a new search has started or the field was emptied. It
                        // also clears every pending runnable and message on the handler, including
                        // queued updates and message 2.
                        if (searchRunning.get() || searchInput.length() == 0)
                        {
                            GRMNLog.Companion.d(TAG, "Search aborted, breaking");
                            handler.removeCallbacksAndMessages(null);
                            break;
                        }
                    }
                    // An empty field means history is showing, so results from the old query must
                    // not replace it.
                    if (searchInput.length() != 0)
                        handler.post(new UpdateAdapterRunnable((SerializableSearch[])searchPositions.toArray(new SerializableSearch[searchPositions.size()])));
                    if (result.status.equalsIgnoreCase("maxResultsReached") || result.status.equalsIgnoreCase("complete"))
                        handler.sendMessage(Message.obtain(handler, 2));
                }

                // A final status resets lastQuery and the offset, so the next Enter or query
                // starts counting from zero again.
                if (result.status.equalsIgnoreCase("complete") || result.status.equalsIgnoreCase("maxResultsReached"))
                {
                    lastQuery = "";
                    resultOffset = 0;
                }
                else
                    resultOffset = len;
            }

        }
    }

    /**
     * Carries one query. Its perform registers the watcher and starts the middleware name search
     * with an empty second argument.
     */
    public class TypeEvent extends Event
    {
        public final String query;

        public TypeEvent(Handler handler, String query)
        {
            super(handler);
            this.query = query;
        }

        @Override
        public void perform()
        {
            // The listener is added only when a search actually starts. New input and onDestroyView remove it
            // again.
            Watcher.getInstance().addListener(searchWatcher);
            UVMiddleware.searchByName(this.query, "");
        }
    }

    /**
     * A trimmed query of 2 or more characters restarts the search; a shorter one returns to
     * history only when characters were removed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String query = s.toString().trim();
        if (query.length() >= 2)
        {
            resultOffset = 0;
            // The old search is detached and aborted before results are cleared, so its late
            // statuses cannot refill the list for the new query.
            Watcher.getInstance().removeListener(searchWatcher);
            UVMiddleware.abortSearch();
            results.clear();
            adapter.notifyDataSetChanged();
            lastQuery = query;
            // The adapter is detached before addHeaderView and set again after, so the header is
            // added while no adapter is attached; the visibility check keeps it from being added
            // twice.
            if (progressBar.getVisibility() != View.VISIBLE)
            {
                listView.setAdapter(null);
                listView.addHeaderView(progressBar);
                listView.setAdapter(adapter);
                progressBar.setVisibility(View.VISIBLE);
                setResultsVisible(true);
            }
            try
            {
                typeEvents.submit(new TypeEvent(handler, query));
            }
            catch (Exception e)
            {
                GRMNLog.Companion.error(TAG, "doSearchFilter exception");
            }
        }
        else if (query.length() < 2 && count < before)
        {
            resultOffset = 0;
            Watcher.getInstance().removeListener(searchWatcher);
            UVMiddleware.abortSearch();
            // History is reloaded only if no message 1 is waiting; any pending message 1 is then
            // dropped.
            if (!handler.hasMessages(1))
                loadHistory();
            handler.removeMessages(1);
            listView.removeHeaderView(progressBar);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    /**
     * Capacity 20; loaded by loadHistory and saved by onPause.
     */
    public CircularBuffer history;
    /**
     * File modification time seen by the last loadHistory; onPause compares it before writing.
     */
    public long history_last_modified;

    /**
     * Reads a file in the old format. MyObjectInputStream maps the old class name onto
     * HistoryEntryOld, and each entry is copied field by field into a new HistoryEntry. On any
     * error it logs and returns the entries copied so far, possibly none.
     */
    @SuppressWarnings("unchecked")
    public static CircularBuffer loadLegacyHistory(final File file)
    {
        final CircularBuffer buffer = new CircularBuffer<HistoryEntry>(20);
        FileInputStream fis = null;
        MyObjectInputStream ois = null;
        try
        {
            fis = new FileInputStream(file);
            ois = new MyObjectInputStream(fis);

            final CircularBuffer<HistoryEntryOld> oldhistory = (CircularBuffer<HistoryEntryOld>) ois.readObject();
            for (final HistoryEntryOld entryold : oldhistory)
            {
                final HistoryEntry entry = new HistoryEntry();
                entry.x = entryold.x;
                entry.y = entryold.y;
                entry.name = entryold.name;
                entry.telephoneNumber = entryold.telephoneNumber;
                entry.category = entryold.category;
                entry.categoryID = entryold.categoryID;
                entry.hasMoreDetails = entryold.hasMoreDetails;
                entry.distance = entryold.distance;
                entry.ugcStatus = entryold.ugcStatus;
                entry.url = entryold.url;
                entry.setBitmap(entryold.icon);
                buffer.add(entry);
            }
        }
        catch (Exception e)
        {
            GRMNLog.Companion.error(TAG, "Can't open legacy history file:" + e.toString());
        }
        finally
        {
            Utils.closeQuietly(ois);
            Utils.closeQuietly(fis);
        }
        return buffer;
    }

    /**
     * Replaces the list with history. It first clears the current results, then reads HISTORY_FILE
     * and turns each entry into a HistoryPeer.
     */
    @SuppressWarnings("unchecked")
    public void loadHistory()
    {
        if (results != null)
        {
            results.clear();
            adapter.notifyDataSetChanged();
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        final File file = HISTORY_FILE;
        try
        {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            history = (CircularBuffer) ois.readObject();
        }
        catch (StreamCorruptedException | InvalidClassException sce)
        {
            // Not the current format: try the legacy history layout
            history = loadLegacyHistory(file);
        }
        catch (Exception ex)
        {
            history = new CircularBuffer<HistoryEntry>(20);
        }
        finally
        {
            Utils.closeQuietly(ois);
            Utils.closeQuietly(fis);
        }

        // Recorded for the comparison in onPause; stays 0 when the file does not exist.
        this.history_last_modified = file.lastModified();

        // In route mode only history entries whose category matches one of these two names,
        // ignoring case, are listed.
        final String catWifi = Constants.Companion.getCategoryName(3);
        final String catBljuice = Constants.Companion.getCategoryName(11);

        if (history == null || history.isEmpty())
            results.clear();
        else
        {
            // Each entry is inserted at position 0, so the order is reversed. For a buffer A, B, C
            // the list shows C, B, A.
            for (HistoryEntry peer : (CircularBuffer<HistoryEntry>) history)
            {
                boolean exists = results.contains(peer);
                GRMNLog.Companion.error(TAG, "peer: " + peer + " exists: " + exists);
                if (!results.contains(peer))
                {
                    HistoryPeer mPeer = new HistoryPeer(peer);
                    if (!routeMode || (mPeer.getCategory().equalsIgnoreCase(catWifi) || mPeer.getCategory().equalsIgnoreCase(catBljuice)))
                        results.add(0, mPeer);
                }

            }
        }
        // Re-binds the rebuilt vector to the adapter on the main looper and refreshes the list
        // right away.
        adapter.handler.post(new NewSearchAdapter.EntriesUpdate(adapter, results));
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows a message with a single OK button that cancels it. Back cannot dismiss it because it
     * is not cancelable.
     */
    public void showAlert(final String title, final String text)
    {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity());
        dialog.setTitle(title);
        dialog.message = text;
        dialog.setLeftButton(R.string.ok, new SimpleAlertDialog.OnLeftButtonClickListener()
        {

            @Override
            public void onLeftButtonClick(SimpleAlertDialog alertDialog)
            {
                alertDialog.cancel();
            }
        });
        dialog.setCancelable(false);
        // The dialog is built but not shown once getActivity() is finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        dialog.show();
    }

    /**
     * Acts only on Enter key-down in the search field. Under 2 characters it shows an alert;
     * otherwise it hides the keyboard and starts the search. It always returns false, so the key
     * event continues to other handlers.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {

        if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (searchInput != null)
            {
                String query = searchInput.getText().toString().trim();
                if (v.equals(searchInput) && query.length() < 2)
                {
                    showAlert(getString(R.string.error), getString(R.string.alert_insert_at_least2char));
                    return false;
                }
                else if (v.equals(searchInput) && query.length() >= 2)
                {
                    // Do the search!
                    try
                    {
                        if (searchInput != null)
                        {
                            searchInput.clearFocus();
                            final InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        }
                    }
                    catch (Throwable e)
                    {
                        ErrorLogger.logError(e, new StringBuilder("Error while handling keyboard:"), TAG, e);
                    }
                    // Typing already submitted the same query through onTextChanged and set
                    // lastQuery. So Enter starts a new search only after a final status has
                    // cleared lastQuery. For example, lastQuery "Port" with typed "port" is
                    // skipped.
                    if (!lastQuery.equalsIgnoreCase(query))
                    {
                        results.clear();
                        lastQuery = query;
                        if (progressBar.getVisibility() != View.VISIBLE)
                        {
                            listView.setAdapter(null);
                            listView.addHeaderView(progressBar);
                            listView.setAdapter(adapter);
                            progressBar.setVisibility(View.VISIBLE);
                            setResultsVisible(true);
                        }
                        adapter.notifyDataSetChanged();
                        try
                        {
                            typeEvents.submit(new TypeEvent(handler, query));
                        }
                        catch (Exception e)
                        {
                            GRMNLog.Companion.error(TAG, "doSearchFilter exception");
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows either the list or the no-result view, never both; it does nothing until both views
     * exist.
     */
    public void setResultsVisible(boolean visible)
    {
        if (noResultView != null && listView != null)
        {
            if (visible)
            {
                noResultView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            else
            {
                noResultView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Used only by loadLegacyHistory, so that a file written with the older HistoryEntry layout
     * can still be read.
     */
    public static class MyObjectInputStream extends ObjectInputStream
    {
        public MyObjectInputStream(final InputStream in) throws IOException
        {
            super(in);
        }

        // Maps the old serialized HistoryEntry class onto HistoryEntryOld
        @Override
        public ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException
        {
            final ObjectStreamClass osc = super.readClassDescriptor();
            if (osc.getName().equals("it.brinotor.digitalSearch.HistoryEntry"))
                return ObjectStreamClass.lookup(HistoryEntryOld.class);
            return osc;
        }
    }

}
