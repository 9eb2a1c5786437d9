/*
 * Lists the news-stand categories in the order given by a resource array, each row with a
 * localized name and an icon. Tapping a row opens ArticlesListActivity filtered by that category.
 * When embedded, it is pushed onto the StoreActivity tab stack; when standalone, it is started for
 * a result. Results that come back are passed on in onActivityResult. The category list is built
 * once in onCreate and read by the adapter for every row.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.resources.R;

import java.util.Vector;

@SuppressWarnings("synthetic-access")
public class CategoriesActivity extends StoreListActivity implements AdapterView.OnItemClickListener {

    /**
     * Used only when this activity starts the article list itself; pushed tab activities return no
     * result here.
     */
    private static final int ARTICLE_LIST_REQUEST_CODE = 1;
    private static final String TAG = "CATEGORIESACTIVITY";
    private LayoutInflater mInflater;
    private CategoriesAdapter mAdapter;
    /**
     * Icons and names are parallel arrays indexed by category id; mCategoriesOrder holds those ids
     * in display order.
     */
    private TypedArray mCategoriesIcon;
    private TypedArray mCategoriesOrder;
    private String[] mCategoriesNames;

    private Vector<Category> mCategories = new Vector<Category>();

    /**
     * id is the index into the names and icons arrays; the rows need only name and id.
     */
    public static class Category {
        public String name;
        public int id;
        public int no;
    }

    /**
     * Results from the article list: DOWNLOAD_ARTICLE_RESULT_CODE or STORE_RESULT_BACKTOMAP close
     * the parent, or this activity if standalone, passing that code on. The case deliberately falls
     * into STORE_RESULT_BACKTOLIB, which finishes this activity. Any other code leaves the list open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        case ARTICLE_LIST_REQUEST_CODE:
            switch(resultCode) {
            case ArticleDetailsActivity.DOWNLOAD_ARTICLE_RESULT_CODE:
            case LibraryActivity.STORE_RESULT_BACKTOMAP:
            {
                // When embedded, the parent receives the result code and closes, so the caller of
                // the whole store sees it.
                Activity activity = getParent();
                if (activity == null)
                    activity = this;
                activity.setResult(resultCode);
                activity.finish();
            }
            // NO break, go on
            case LibraryActivity.STORE_RESULT_BACKTOLIB:
                finish();
                break;
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsstand_article_layout);
        
        TextView titleText = findViewById(R.id.titleText);
        if (titleText != null)
            titleText.setText(R.string.categories);
        Resources res = getResources();
        mCategoriesIcon = res.obtainTypedArray(R.array.NewsStandCategoriesIcon);
        mCategoriesNames = res.getStringArray(R.array.newsstand_categories);
        mCategoriesOrder = res.obtainTypedArray(R.array.NewsStandCategoriesOrder);

        // Each display position maps to an id through the order array; with order [2, 0], row 0
        // shows names[2] with id 2. A non-integer entry falls back to id 0.
        int length = mCategoriesOrder.length();
        for (int i = 0; i < length; i++) {
            Category category = new Category();
            int id = mCategoriesOrder.getInteger(i, 0);
            category.name = mCategoriesNames[id];
            category.id = id;
            mCategories.add(category);
        }

        // remove unused views
        View view = findViewById(R.id.newsStandmenuBar);
        // The menu bar in the shared layout is hidden because this screen does not use it.
        view.setVisibility(View.GONE);
        
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mAdapter = new CategoriesAdapter();
        
        ListView listView = getListView();
        listView.setOnItemClickListener(this);
        
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.listitem_divider_gray)));
        getListView().setDividerHeight(1);
        getListView().addFooterView(mMoreArticles);

        setListAdapter(mAdapter);
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose tag holds a Category react; getView sets that tag, and other rows are
        // ignored.
        Category category = (Category) view.getTag();
        if (category != null) {
            Intent intent = new Intent(getApplicationContext(), ArticlesListActivity.class);
            // The tab extras let ArticleDetailsActivity's Back button pop back to tab 1, the
            // categories tab, through popActivityFrom.
            intent.putExtra("index_type", 2);
            intent.putExtra("index_category_code", category.id);
            intent.putExtra("index_category_name", category.name);
            intent.putExtra("tab_index_extra", 1);
            intent.putExtra("tab_activity_id_extra", "ARTICLE_DETAILS_FROM_CATEGORIES");
            StoreActivity storeActivity = null;
            try {
                storeActivity = (StoreActivity)getParent();
            }
            catch (ClassCastException ccex) {}
            if (storeActivity != null) {
                // Embedded, the list is pushed onto tab 1 of the parent; otherwise it is started
                // for the result handled in onActivityResult.
                storeActivity.pushActivityOn(1, "CATEGORY", intent);
            } else {
                startActivityForResult(intent, ARTICLE_LIST_REQUEST_CODE);
            }
        }
    }

    private class CategoriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategories.elementAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field and the tag are overwritten below, so no
            // stale data remains.
            View v = convertView;
            if (v == null)
                v = mInflater.inflate(R.layout.newsstand_category_item, null);
            TextView title = v.findViewById(R.id.categoryName);
            ImageView image = v.findViewById(R.id.categoryIcon);
            Category category = (Category) getItem(position);
            title.setText(category.name);
            // Ids beyond the icon array get a fallback image; with 5 icons, id 7 shows the
            // fallback drawable.
            if (category.id >= mCategoriesIcon.length()) {
                image.setImageResource(R.drawable.camera_white_);
            } else {
                image.setImageDrawable(mCategoriesIcon.getDrawable(category.id));
            }
            // The tag is read by onItemClick to find the tapped category.
            v.setTag(category);
            return v;
        }
        
    }

}
