/*
 * Lists saved NavItems by name and knows each by the first entry of its urls. Each row's checkbox
 * reports to the FavouriteSearch fragment, which keeps the set of checked urls; the adapter reads
 * that set back when it binds. refreshItems and deleteFavourite find rows by the same first url.
 */
package it.brinotor.digitalSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Vector;

import it.brinotor.common.NavItem;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.MoreOptionsHelper;

/**
 * Rows of saved places (favourites), each known by its first url. In edit mode every row shows a
 * checkbox whose tag is that url and whose changes go to the list fragment.
 */
public class SearchAdapter extends BaseAdapter {

    public final Context context;
    public Vector<NavItem> items;
    public boolean editMode = false;
    public boolean favouritesMode = false;
    public FavouriteSearch fragment;
    public MoreOptionsHelper.MoreOptionsListener moreOptionsListener;
    /** The row picked last, shown selected; -1 for none. */
    public int selectedPosition = -1;

    public SearchAdapter(Context context, Vector<NavItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null vector counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        NavItem item = (NavItem) getItem(position);
        // The row id is the item's database id, or -1 for a position outside the list.
        return item == null ? -1 : item.dbId;
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Marks the row whose first url is the given one as the selected row. */
    public void refreshItems(String url) {
        // url must not be null. The first row whose first url equals it is selected, and no match
        // selects -1, which clears the highlight.
        int found = -1;
        for (int i = 0; i < getCount(); i++) {
            if (url.equals(firstUrl(items.get(i)))) {
                found = i;
                break;
            }
        }
        selectPosition(found);
    }

    /** Deletes the saved place with this first url and drops its row. */
    public void deleteFavourite(String url) {
        // Walks backwards, so removing a row does not shift the rows still to be checked. Every
        // row with this url is tried, and a row whose delete returns false stays.
        for (int i = getCount() - 1; i >= 0; i--) {
            NavItem item = items.get(i);
            if (url.equals(firstUrl(item)) && item.delete(context)) {
                items.remove(i);
            }
        }
    }

    /** Empties the list (the search is left or aborted). */
    public void resetContents() {
        // Clears the very vector given to the constructor, so its owner sees it empty too.
        if (items != null) items.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    private static String firstUrl(NavItem item) {
        // A null or empty urls list gives null, and such a row gets no checkbox.
        return item.urls == null || item.urls.isEmpty() ? null : (String) item.urls.get(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.search_favourite_row, parent, false);
        NavItem item = items.get(position);
        ((TextView) row.findViewById(R.id.search_row_name)).setText(item.getName());
        CheckBox check = row.findViewById(R.id.poiEditCellView);
        String url = firstUrl(item);
        // The listener is detached first, so setting the state does not report a change.
        check.setOnCheckedChangeListener(null);
        // The checkbox shows only in edit mode, and only for an item with a url.
        check.setVisibility(editMode && url != null ? View.VISIBLE : View.GONE);
        // The tag tells the fragment's listener which url was checked or cleared.
        check.setTag(url);
        check.setChecked(fragment != null && fragment.selectedItems != null && fragment.selectedItems.contains(url));
        // With fragment null the checkbox is left without a listener, and it was bound unchecked
        // above.
        check.setOnCheckedChangeListener(fragment);
        row.setActivated(position == selectedPosition);
        return row;
    }
}
