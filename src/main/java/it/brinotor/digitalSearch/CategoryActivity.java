/*
 * Shows a list of search categories and opens a search for the one the user taps. The categories
 * come from the middleware as one delimited string, and a built-in "Marker" entry is put in front
 * of them. RegularHelper fetches and parses that string, builds the adapter and handles taps,
 * using the adapter and map-center fields that onCreate fills in. Because of this, onCreate must
 * run before any tap. Results that come back from the child screens are passed on to the parent
 * activity, which may also finish it.
 */
package it.brinotor.digitalSearch;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import it.brinotor.resources.R;

import java.util.Vector;

import uv.middleware.UVMiddleware;

public class CategoryActivity extends ListActivity {

    /**
     * Map center copied from the launching extras and handed unchanged to whichever child screen
     * is opened.
     */
    private int mCenterX;
    private int mCenterY;
    private CategoryAdapter adapter;
    private RegularHelper helper;
    private boolean forRoute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras, since b is dereferenced without a null check; a
        // missing route flag defaults to false.
        forRoute = b.getBoolean("route", false);
        helper = new RegularHelper();

        Vector<CategoryItem> categoriesList = helper.getSearchCategories(); //Categories from middleware
        // The click handler treats a row as the marker entry only when name, empty icon path and
        // id -1 all match, so any category with these same three values would open marker search
        // too.
        CategoryItem markerCategory = new CategoryItem("Marker", "", -1);
        // Inserted at index 0 so the marker entry is always the first row.
        categoriesList.add(0, markerCategory);

        adapter = helper.createAdapter(categoriesList);

        mCenterX = b.getInt("mCenterX");
        mCenterY = b.getInt("mCenterY");
        setListAdapter(adapter);
        getListView().setTextFilterEnabled(false);
        getListView().setBackgroundColor(0xFFFFFFFF);
        // The cache color hint matches the white background, so the list does not draw the default
        // dark hint while scrolling.
        getListView().setCacheColorHint(0xFFFFFFFF);
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.newsstand_dkgray)));
        getListView().setDividerHeight(1);
    }

    protected boolean getForRoute() {
        return forRoute;
    }

    private View getHeaderView() {
        return null;
    }



    protected class RegularHelper {
        
        protected Vector<CategoryItem> getSearchCategories() {
            String categoriesFromMiddleware = UVMiddleware.getCategoryList();
            Vector<CategoryItem> categoriesList = createCategoriesList(categoriesFromMiddleware);
            return categoriesList;
        }
        
        protected CategoryAdapter createAdapter(Vector<CategoryItem> infos) {
            return new CategoryAdapter(infos, CategoryActivity.this, forRoute);
        }
        
        protected void onListItemClick(ListView l, View v, int position, long id) {
            CategoryItem item = (CategoryItem) adapter.getItem(position);
            Bundle qiBundle = new Bundle();
            Intent i;
            // All three fields must match; any other row opens a category search.
            if (item.getmName().compareTo("Marker") == 0 && item.getmCategoryId() == -1 && item.getmIconPath().compareTo("") == 0) {
                i = new Intent(CategoryActivity.this, MarkersSearch.class);
                qiBundle.putBoolean("markerFromSearch", true);
            } else {
                i = new Intent(CategoryActivity.this, CategorySearchActivity.class);
            }
            // Both targets get the same category and map-center extras; only the marker target
            // also gets the markerFromSearch flag.
            qiBundle.putInt("categoryID", item.getmCategoryId());
            qiBundle.putString("categoryName", item.getmName());
            qiBundle.putString("categoryIconPath", item.getmIconPath());
            qiBundle.putInt ("mCenterX", mCenterX);
            qiBundle.putInt("mCenterY", mCenterY);
            i.putExtras(qiBundle);
            // Request code 4 is the one matched first in onActivityResult.
            startActivityForResult(i, 4);
        }
        
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        helper.onListItemClick(l, v, position, id);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        switch (requestCode) {
            case 4: {
                // Only positive codes are forwarded; 0 (RESULT_CANCELED) and -1 (RESULT_OK) leave
                // this list open.
                if (resultCode > 0) {
                    getParent().setResult(resultCode, data);
                    finish();
                }
            } break;

            case 5: {
                // Only the listed codes act. 3001 also finishes the parent, the others just close
                // this list, and any other code is ignored.
                switch (resultCode) {
                    case 12:
                    case 13:
                    case 102:
                    case 3000: {
                        getParent().setResult(resultCode, data);
                        finish();
                    } break;

                    case 3001: {
                        getParent().setResult(resultCode, data);
                        getParent().finish();
                    } break;
                }
            } break;
        }

        // This check runs after the request-code switch and does not depend on the request code,
        // so 11010 from any child closes the parent.
        switch(resultCode) {
            case 11010: {
                getParent().setResult(resultCode, data);
                getParent().finish();
            } break;
        }
    }

    /**
     * Each "|"-separated entry is read as name:id:iconPath. For example,
     * "Food:12:icons/food.png||Fuel:7" gives only Food with id 12, because the empty segment and
     * the two-field Fuel entry are skipped. Fields after the third are ignored, s must be
     * non-null, and a non-numeric id makes Integer.parseInt throw out of this method.
     */
    private Vector<CategoryItem> createCategoriesList(String s) {
        Vector<CategoryItem> categoryItemsVector = new Vector<CategoryItem>();

        if (!s.isEmpty()) {

            String[] splittedByCategoryNumber = s.split("\\|");

            for (int i = 0; i < splittedByCategoryNumber.length; i++) {

                if (!splittedByCategoryNumber[i].isEmpty()) {
                    String[] splittedBySingleCategoryField = splittedByCategoryNumber[i].split(":");

                    //If there was an error, categoryItem will be incomplete, in this case, won't be added
                    if (splittedBySingleCategoryField.length >= 3) {

                        CategoryItem tmpItem = new CategoryItem
                                (splittedBySingleCategoryField[0],    //Category Name
                                        splittedBySingleCategoryField[2],    //Category Icon Path
                                        Integer.parseInt(splittedBySingleCategoryField[1]));    //Category ID

                        categoryItemsVector.add(tmpItem);
                    }
                }

            }

        }


        return categoryItemsVector;
    }



}
