package it.brinotor.digitalSearch;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

/**
 * Rows of the search list: results and history entries (SerializableSearch). Each row carries its
 * entry as its tag, which the list's click handler reads.
 */
public class NewSearchAdapter extends BaseAdapter {

    /** Told when the details of a row are asked for. */
    public interface MoreInfoClicked {
        default void peerCliked(int position) {
        }
    }

    public Vector items = new Vector();
    public View.OnClickListener clickListener;
    public Activity activity;
    public Handler handler;
    public MoreInfoClicked moreInfoListener;
    public int selection = -1;

    public NewSearchAdapter() {
    }

    public NewSearchAdapter(Activity activity, MoreInfoClicked moreInfoListener) {
        this.activity = activity;
        this.moreInfoListener = moreInfoListener;
    }

    /** The rows are these entries: the vector itself, so entries added to it show on the next notify. */
    public void setPeers(Vector peers) {
        items = peers;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        SerializableSearch entry = (SerializableSearch) items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(entry.getName());
        String distance = entry.getDistanceText();
        String category = entry.getCategory() != null ? entry.getCategory() : "";
        ((TextView) row.findViewById(android.R.id.text2)).setText(distance != null ? category + "  " + distance : category);
        row.setTag(entry);
        row.setSelected(position == selection);
        return row;
    }
}
