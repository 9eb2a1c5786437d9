/*
 * Turns a vector of SerializableSearch entries into result rows with name, category, distance and
 * an optional details button. The vector is held by reference: setPeers and EntriesUpdate swap it,
 * and only setSelection and EntriesUpdate call notifyDataSetChanged. Taps on details reach the
 * MoreInfoClicked listener through DetailsClickListener, unless a clickListener is set in its
 * place.
 */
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
        /**
         * The default does nothing, so a listener overrides it only when it wants the taps.
         */
        default void peerCliked(int position) {
        }
    }

    public Vector items = new Vector();
    public View.OnClickListener clickListener;
    public Activity activity;
    public Handler handler;
    public MoreInfoClicked moreInfoListener;
    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    public int selection = -1;

    public NewSearchAdapter() {
    }

    public NewSearchAdapter(Activity activity, MoreInfoClicked moreInfoListener) {
        this.activity = activity;
        this.moreInfoListener = moreInfoListener;
    }

    /** The rows are these entries: the vector itself, so entries added to it show on the next notify. */
    public void setPeers(Vector peers) {
        // Nothing is notified here, so the caller must call notifyDataSetChanged for the list to
        // redraw.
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
                : LayoutInflater.from(parent.getContext()).inflate(it.brinotor.resources.R.layout.search_result_row, parent, false);
        // Every element of items must implement SerializableSearch, or this cast fails.
        SerializableSearch entry = (SerializableSearch) items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(entry.getName());
        String distance = entry.getDistanceText();
        // For category "Harbour" and distance "2.5 nm" the second line reads "Harbour  2.5 nm". A
        // null distance leaves just the category, and a null category becomes an empty string.
        String category = entry.getCategory() != null ? entry.getCategory() : "";
        ((TextView) row.findViewById(android.R.id.text2)).setText(distance != null ? category + "  " + distance : category);
        row.setTag(entry);
        row.setSelected(position == selection);
        // The details button of a row that has details tells the listener its position.
        View details = row.findViewById(it.brinotor.resources.R.id.detailsButton);
        details.setVisibility(entry.hasMoreDetails() ? View.VISIBLE : View.GONE);
        // The tag is the position at bind time, so a recycled button always carries the position
        // of the row it now shows.
        details.setTag(position);
        // Without a shared clickListener, a new DetailsClickListener is made on every bind.
        details.setOnClickListener(clickListener != null ? clickListener : new DetailsClickListener(this));
        return row;
    }

    /** Puts a list of entries into the search adapter, on the adapter's handler. */
    public static class EntriesUpdate implements Runnable {
        private final NewSearchAdapter adapter;
        private final Vector entries;

        public EntriesUpdate(NewSearchAdapter adapter, Vector entries) {
            this.adapter = adapter;
            this.entries = entries;
        }

        @Override
        public void run() {
            // Swapping the vector and notifying in one run keeps the list's count and data in
            // step. Android adapters must be changed on the main thread, and the handler carries
            // this there.
            adapter.items = entries;
            adapter.notifyDataSetChanged();
        }
    }

    /** The details button of a row (its tag is the row's position): tells the adapter's listener. */
    public static class DetailsClickListener implements View.OnClickListener {
        private final NewSearchAdapter adapter;

        public DetailsClickListener(NewSearchAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing when there is no listener or the view's tag is not an Integer.
            if (adapter.moreInfoListener != null && v.getTag() instanceof Integer) {
                adapter.moreInfoListener.peerCliked((Integer) v.getTag());
            }
        }
    }
}
