/*
 * Shows the library's articles grouped by category, each row with a name, icon and article count,
 * and opens the article list filtered to the tapped category. onResume binds StoreService; the
 * connection callback stores the service and calls serviceBound, which counts articles per
 * category into mCategories and sets the adapter again, and onPause unbinds. The list is therefore
 * rebuilt each time the service connects after a resume. The adapter reads the outer mCategories
 * field on every call, so replacing that field is enough for it to see new rows. When the activity
 * is hosted in a parent, the parent's menu bar is shown or hidden from the row count.
 */
package it.brinotor.newsstand.library;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.newsstand.store.CategoriesActivity;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.resources.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public class MyCategoriesListActivity extends ListActivity {

    private static final String TAG = MyCategoriesListActivity.class.getSimpleName();

    Collection<StoreService.LibraryEntry> l;

    /**
     * Rows in display order; created empty by the adapter constructor and replaced by
     * serviceBound.
     */
    private Vector<CategoriesActivity.Category> mCategories;

    private StoreService mStoreService;
    private MyCategoriesAdapter mAdapter;
    private boolean isServiceBound = false;
    private final StoreServiceConnection mConnection = new StoreServiceConnection();
    /**
     * Icons indexed by category id; getView uses a fallback image for ids at or past its length.
     */
    private TypedArray mCategoriesIcon;

    /**
     * Adds an "All" row with id 0 holding the total. Each entry with a non-negative category_id
     * adds one to that id's row, which is created on first sight and named from the string array
     * at that index. The LinkedHashMap keeps All first and the rest in order of first appearance;
     * for example category ids 3, 3, 5 give All 3, then id 3 with 2, then id 5 with 1.
     */
    private void serviceBound() {
        mCategories.clear();
        Collection<StoreService.LibraryEntry> l = Arrays.asList(mStoreService.getArticles());

        String[] nameArr = getResources().getStringArray(R.array.newsstand_categories);

        HashMap<Integer, CategoriesActivity.Category> categories = new LinkedHashMap<Integer, CategoriesActivity.Category>();
        // add the All category
        CategoriesActivity.Category all = new CategoriesActivity.Category();
        all.id = 0;
        all.name = nameArr[0];
        all.no = l.size();
        categories.put(0, all);

        CategoriesActivity.Category category;
        for (StoreService.LibraryEntry e : l) {
            // An entry without category_id reads as -1, so it counts only toward All.
            int categoryId = e.json.optInt("category_id", -1);
            if (categoryId >= 0) {
                category = categories.get(categoryId);
                if (category == null) {
                    category = new CategoriesActivity.Category();
                    category.id = categoryId;
                    category.name = nameArr[categoryId];
                    category.no = 0;
                    categories.put(categoryId, category);
                }
                category.no++;
            }
        }
        mCategories = new Vector<CategoriesActivity.Category>(categories.values());
        // Setting the adapter again makes the list re-query mCategories and updates the parent's
        // menu bar.
        setListAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new MyCategoriesAdapter();
        ListView lv = getListView();
        lv.setAdapter(mAdapter);
        // Loaded here, before onResume binds the service, so the array exists by the time getView
        // first runs.
        mCategoriesIcon = getResources().obtainTypedArray(R.array.NewsStandCategoriesIcon);

        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.listitem_divider_gray)));
        lv.setDividerHeight(1);
    }

    @Override
    protected void onListItemClick(ListView lv, View v, int id, long ix) {
        super.onListItemClick(lv, v, id, ix);

        // getView disables rows with a count of zero, so taps on those rows start nothing.
        if (v.isEnabled()) {

            // When hosted inside a parent activity, the parent starts the list so it receives the
            // result for ARTICLE_LIST_ACTIVITY_REQUEST_CODE.
            Activity pa = getParent();
            if (pa == null) pa = this;

            Intent i = new Intent(this, MyArticlesListTitleBarActivity.class);
            CategoriesActivity.Category category = (CategoriesActivity.Category) v.getTag();
            // The article list receives the category id as its filter, and the name for display.
            i.putExtra("only_category", category.id);
            i.putExtra("index_category_name", category.name);
            pa.startActivityForResult(i, LibraryActivity.ARTICLE_LIST_ACTIVITY_REQUEST_CODE);
        }
    }

    public class StoreServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mStoreService = ((StoreService.StoreServiceBinder) service).getService();
            serviceBound();
        }

        public void onServiceDisconnected(ComponentName className) {
            mStoreService = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mStoreService != null) {
            // Detaches any logo cache listener while paused, before the service binding is
            // dropped.
            mStoreService.setLogoCacheUpdateListener(null);
        }
        if (isServiceBound) {
            // Unbinds through the application context, the same context used in onResume.
            getApplicationContext().unbindService(mConnection);
            isServiceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds again on every resume; when the connection completes, serviceBound rebuilds the
        // rows with fresh data.
        isServiceBound = getApplicationContext().bindService(new Intent(this, StoreService.class), mConnection, BIND_AUTO_CREATE);
        if (!isServiceBound) {
            Log.w(TAG, "Failed to bind StoreService");
        }
    }

    private class MyCategoriesAdapter extends BaseAdapter {

        public MyCategoriesAdapter() {
            mCategories = new Vector<CategoriesActivity.Category>();
        }

        public int getCount() {
            return mCategories.size();
        }

        public Object getItem(int position) {
            CategoriesActivity.Category ret = mCategories.elementAt(position);
            return ret;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses convertView when given, and shows the counter only on newly inflated rows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.newsstand_category_item, null);
                convertView.findViewById(R.id.counterText).setVisibility(View.VISIBLE);
            }

            TextView showF = convertView.findViewById(R.id.categoryName);
            ImageView iconFlag = convertView.findViewById(R.id.categoryIcon);

            CategoriesActivity.Category item = (CategoriesActivity.Category) getItem(position);

            TextView counterText = convertView.findViewById(R.id.counterText);

            showF.setText(item.name);
            counterText.setText(""+item.no);
            // Category ids beyond the icon array get the default camera image.
            if (item.id >= mCategoriesIcon.length())
                iconFlag.setImageResource(R.drawable.camera_white_);
            else
                iconFlag.setImageDrawable(mCategoriesIcon.getDrawable(item.id));

            convertView.setTag(item);
            // A zero-count row is disabled, which onListItemClick checks before opening anything.
            if (item.no == 0) {
                convertView.setEnabled(false);
            }
            return convertView;
        }
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);
        if (getParent() != null) {
            // A single row means only All exists, so the parent's menu bar is hidden.
            if (adapter.getCount() <= 1) {
                getParent().findViewById(R.id.menuBar).setVisibility(View.GONE);
            } else {
                getParent().findViewById(R.id.menuBar).setVisibility(View.VISIBLE);
            }
        }

    }

}
