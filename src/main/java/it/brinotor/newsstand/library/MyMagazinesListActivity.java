/*
 * Shows the library's articles grouped by magazine name, each row with the magazine's logo and
 * article count, and opens the article list filtered to the tapped magazine. Binding follows the
 * lifecycle: onResume binds StoreService, the connection callback calls serviceBound to rebuild
 * mCategories from the service's articles, and onPause unbinds. The adapter reads the outer
 * mCategories field on each call and fetches logo bitmaps from the bound service while drawing
 * rows. When hosted in a parent, the parent's menu bar and empty-library view are toggled from the
 * row count.
 */
package it.brinotor.newsstand.library;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import it.brinotor.newsstand.store.StoreService;
import it.brinotor.resources.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public class MyMagazinesListActivity extends ListActivity {

    private static final String TAG = MyMagazinesListActivity.class.getSimpleName();

    Collection<StoreService.LibraryEntry> l;

    /**
     * Magazine rows in first-seen order; created empty by the adapter constructor and replaced by
     * serviceBound.
     */
    private Vector<Magazine> mCategories;

    private StoreService mStoreService;
    private MyCategoriesAdapter mAdapter;
    private boolean isServiceBound = false;
    private final StoreServiceConnection mConnection = new StoreServiceConnection();

    /**
     * Groups articles by their "magazine" value and counts them, keeping first-appearance order
     * through the LinkedHashMap. For example articles from magazines A, B, A give A with 2, then B
     * with 1.
     */
    private void serviceBound() {
        mCategories.clear();
        Collection<StoreService.LibraryEntry> l = Arrays.asList(mStoreService.getArticles());

        HashMap<String, Magazine> magazines = new LinkedHashMap<String, Magazine>();

        Magazine category;
        for (StoreService.LibraryEntry e : l) {
            String magName = e.json.optString("magazine");
            // optString returns an empty string when the key is missing, so articles without a
            // magazine name are left out entirely.
            if (magName.length() == 0) continue;

            category = magazines.get(magName);
            if (category == null) {
                category = new Magazine();
                // The logo URL comes from the first article seen for that magazine; an empty value
                // becomes null, meaning "no logo".
                category.logoUrl = e.json.optString("publisher_logo_url");
                if (category.logoUrl.length() == 0) {
                    category.logoUrl = null;
                }
                category.name = magName;
                category.no = 0;
                magazines.put(magName, category);
            }
            category.no++;
        }
        mCategories = new Vector<Magazine>(magazines.values());
        // Setting the adapter again refreshes the list and the parent's empty-library and menu bar
        // state.
        setListAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the list a fixed gray-blue background.
        getListView().setBackgroundColor(Color.rgb(0xb5, 0xbc, 0xc3));
        mAdapter = new MyCategoriesAdapter();
        ListView lv = getListView();
        lv.setAdapter(mAdapter);

        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.listitem_divider_gray)));
        lv.setDividerHeight(1);
    }

    @Override
    protected void onListItemClick(ListView lv, View v, int id, long ix) {
        super.onListItemClick(lv, v, id, ix);

        // When hosted inside a parent activity, the parent starts the list so it receives the
        // result for ARTICLE_LIST_ACTIVITY_REQUEST_CODE.
        Activity pa = getParent();
        if (pa == null) pa = this;

        Intent i = new Intent(this, MyArticlesListTitleBarActivity.class);
        // Unlike the category list, this handler checks no enabled state, so every row opens a
        // list.
        Magazine category = (Magazine) v.getTag();
        // The magazine name itself is the filter passed to the article list.
        i.putExtra("only_magazine", category.name);
        pa.startActivityForResult(i, LibraryActivity.ARTICLE_LIST_ACTIVITY_REQUEST_CODE);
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
            // Detaches any logo cache listener while paused, before the binding is dropped.
            mStoreService.setLogoCacheUpdateListener(null);
        }
        if (isServiceBound) {
            // Unbinds through the application context, the same context used to bind.
            getApplicationContext().unbindService(mConnection);
            isServiceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume; the connection callback then rebuilds the rows.
        isServiceBound = getApplicationContext().bindService(new Intent(this, StoreService.class), mConnection, BIND_AUTO_CREATE);
        if (!isServiceBound) {
            Log.w(TAG, "Failed to bind StoreService");
        }
    }

    /**
     * One row: magazine name, article count, and logo URL or null when none is known.
     */
    public static class Magazine {
        public String name;
        public int no;
        public String logoUrl;
    }

    private class MyCategoriesAdapter extends BaseAdapter {

        public MyCategoriesAdapter() {
            mCategories = new Vector<Magazine>();
        }

        public int getCount() {
            return mCategories.size();
        }

        public Object getItem(int position) {
            Magazine ret = mCategories.elementAt(position);
            return ret;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Newly inflated rows make the counter visible; reused rows already have it.
                convertView = getLayoutInflater().inflate(R.layout.newsstand_magazine_item, null);
                convertView.findViewById(R.id.counterText).setVisibility(View.VISIBLE);
            }

            TextView showF = convertView.findViewById(R.id.categoryName);
            ImageView iconFlag = convertView.findViewById(R.id.categoryIcon);

            Magazine item = (Magazine) getItem(position);

            TextView counterText = convertView.findViewById(R.id.counterText);

            showF.setText(item.name);
            Bitmap logo = null;
            // A null URL skips the service lookup; when either the URL or the returned bitmap is
            // missing, the camera image is shown instead.
            if(item.logoUrl != null){
                logo = mStoreService.getMagazineLogo(item.logoUrl);
            }
            if(logo != null){
                iconFlag.setImageBitmap(logo);
            }else{
                iconFlag.setImageResource(R.drawable.camera_white_);
            }
            counterText.setText(""+item.no);
            convertView.setTag(item);
            return convertView;
        }
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);
        // Only a hosted activity has a parent layout whose menu bar and empty view can be toggled.
        if(getParent() == null) return;

        //Hiding menu bar and showing message if we have no magazines
        if(adapter.getCount() == 0){
            getParent().findViewById(R.id.menuBar).setVisibility(View.GONE);
            getParent().findViewById(R.id.emptyLibrary).setVisibility(View.VISIBLE);
        }else{
            View emptyLayout = getParent().findViewById(R.id.emptyLibrary);
            // The empty-library view is looked up with a null check here, since the parent layout
            // may not contain it.
            if(emptyLayout != null){
                emptyLayout.setVisibility(View.INVISIBLE);
            }
            getParent().findViewById(R.id.menuBar).setVisibility(View.VISIBLE);
        }
    }

}
