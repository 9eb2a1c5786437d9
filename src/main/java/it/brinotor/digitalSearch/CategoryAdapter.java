/*
 * Shows each CategoryItem as a one-line list row with its name and, when it has an icon path, that
 * image on the left. The rows are read straight from the vector given at construction, and an
 * item's id is its position.
 */
package it.brinotor.digitalSearch;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

/** The rows of the search categories: each category's name, with its icon file when it has one. */
public class CategoryAdapter extends BaseAdapter {
    private final Vector<CategoryItem> items;
    private final Context context;

    public CategoryAdapter(Vector<CategoryItem> items, Context context, boolean forRoute) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because the root view of
        // simple_list_item_1 is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        CategoryItem item = items.get(position);
        row.setText(item.getmName());
        // The icon file is decoded again on every bind. An empty path, or a file BitmapFactory
        // cannot read, gives null, and passing null below clears any icon left on a recycled row.
        android.graphics.Bitmap icon = item.getmIconPath().isEmpty() ? null : BitmapFactory.decodeFile(item.getmIconPath());
        row.setCompoundDrawablesWithIntrinsicBounds(icon != null ? new BitmapDrawable(context.getResources(), icon) : null, null, null, null);
        return row;
    }
}
