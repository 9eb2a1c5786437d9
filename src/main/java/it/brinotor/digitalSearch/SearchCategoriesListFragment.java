/*
 * Reads the engine's category list, parses it into CategoryItems and shows them after a fixed
 * Marker row. A tap copies this fragment's arguments and adds the category's id, name and icon
 * path. It then opens either the markers list or CategorySearchActivity, both through the parent
 * AppMenuFragment.
 */
package it.brinotor.digitalSearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.Vector;

import it.brinotor.appmenu.api.AppMenuFragment;
import uv.middleware.UVMiddleware;

/**
 * The categories page inside the search menu (SearchMenuFragment's frame): the engine's search
 * categories with a "Marker" row first. Marker opens the user's markers; any other category opens
 * the category search, whose result comes back to the search menu under request 4.
 */
public class SearchCategoriesListFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Vector<CategoryItem> categories = parseCategories(UVMiddleware.getCategoryList());
        // Inserted at index 0, so Marker is always the first row.
        categories.add(0, new CategoryItem("Marker", "", -1));
        Bundle args = getArguments();
        setListAdapter(new CategoryAdapter(categories, requireContext(), args != null && args.getBoolean("route", false)));
    }

    /** "name:id:iconPath" records separated by '|', as CategoryActivity reads them; short records are skipped. */
    static Vector<CategoryItem> parseCategories(String list) {
        Vector<CategoryItem> items = new Vector<>();
        // A null list is read as empty, which yields a single empty record that is skipped.
        for (String record : (list == null ? "" : list).split("\\|")) {
            // "Ports:12:p.png" gives name Ports, id 12 and icon p.png. String.split drops trailing
            // empty strings, so "Fuel:7:" gives two fields and is skipped. An id that is not a
            // number throws NumberFormatException.
            String[] fields = record.split(":");
            if (fields.length >= 3) {
                items.add(new CategoryItem(fields[0], fields[2], Integer.parseInt(fields[1])));
            }
        }
        return items;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        CategoryItem item = (CategoryItem) l.getItemAtPosition(position);
        // This fragment must sit inside an AppMenuFragment, since both branches go through it.
        AppMenuFragment menu = (AppMenuFragment) getParentFragment();
        Bundle bundle = AppMenuFragment.copyArguments(getArguments());
        bundle.putInt("categoryID", item.getmCategoryId());
        bundle.putString("categoryName", item.getmName());
        bundle.putString("categoryIconPath", item.getmIconPath());
        // An engine category counts as the Marker row only if its id, name and icon path all equal
        // those of the row added above.
        if (item.getmCategoryId() == -1 && "Marker".equals(item.getmName()) && item.getmIconPath().isEmpty()) {
            bundle.putBoolean("markerFromSearch", true);
            menu.openFragment(requireActivity(), MarkersSearch.class, bundle);
        } else {
            Intent intent = new Intent().setClassName(requireContext(), "it.brinotor.digitalSearch.CategorySearchActivity");
            intent.putExtras(bundle);
            // Started from the parent menu, so the result for request 4 arrives at the menu
            // fragment, not at this list.
            menu.startActivityForResult(intent, 4);
        }
    }
}
