/*
 * Feeds buoy rows to a list view, each showing a buoy's name and distance. The row at
 * selectedPosition gets a grey background and the others get the secondary background. Rows are
 * recycled through a ViewHolder kept in each view's tag, so view lookups happen only when a row is
 * first inflated.
 */
package it.brinotor.weatherChannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.brinotor.singleAppMarineLakesHD.R;

import java.util.Vector;

import uv.models.Buoy;

/**
 * List adapter for buoys. buoys must be a non-null Vector of uv.models.Buoy, or counting and
 * binding throw.
 */
public class BuoysAdapter extends BaseAdapter {
    public Vector buoys;
    /**
     * Defaults to 0, so the first row is highlighted until another position is assigned; a
     * negative value highlights no row.
     */
    public int selectedPosition;

    @Override
    public int getCount() {
        return buoys.size();
    }

    @Override
    public Object getItem(int i) {
        return buoys.elementAt(i);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change when the Vector is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder baseholder = null;
        if(convertView == null){
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the list attaches the returned row itself.
            convertView = li.inflate(R.layout.list_item_buoy,parent,false);
            baseholder = new ViewHolder(convertView);
            convertView.setTag(baseholder);
        } else
            baseholder = (ViewHolder)convertView.getTag();
        final Buoy buoyInfo = (Buoy) buoys.elementAt(position);
        if(selectedPosition==position)
            baseholder.rootView.setBackgroundColor(baseholder.rootView.getResources().getColor(R.color.common_grey));
        else
            baseholder.rootView.setBackgroundResource(R.color.common_secondary_background);

        baseholder.nameView.setText(buoyInfo.name);
        baseholder.distanceView.setText(buoyInfo.distance);
        return convertView;
    }

    public class ViewHolder {
        public final View rootView;
        public final TextView nameView, distanceView;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.nameView = rootView.findViewById(R.id.listItem_buoy_name);
            this.distanceView = (TextView) rootView.findViewById(R.id.listItem_buoy_distance);
        }
    }
}
