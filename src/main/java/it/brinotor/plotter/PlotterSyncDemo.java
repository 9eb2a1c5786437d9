/*
 * Shows plotter sync progress in a dialog whose rows are built from a SyncStatus. onPlotterUpdate
 * is the entry point: update creates the dialog and its Adapter on the first status that has
 * devices, pushes each later status into that Adapter, and dismisses the dialog when the status is
 * None. Each update also logs the sync status and the connected plotters read back from
 * PlotterSync. The Adapter flattens devices, their items and actions, and the status-level actions
 * into one list of rows, and draws each row by its kind.
 */
package it.brinotor.plotter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import it.brinotor.MainActivity;

import java.util.Vector;

public class PlotterSyncDemo {

    private static String TAG = PlotterSyncDemo.class.getSimpleName();

    /**
     * Null until a status with at least one device arrives, and set back to null when a None
     * status dismisses it, so the next status with devices builds a fresh dialog.
     */
    AlertDialog mDialog;
    /**
     * Created together with the dialog in createDialog, so later updates refresh the rows of the
     * dialog already on screen.
     */
    Adapter mAdapter;
    MainActivity mActivity;
    PlotterSync mPlotterSync;

    public PlotterSyncDemo(MainActivity activity, PlotterSync plotterSync) {
        mActivity = activity;
        mPlotterSync = plotterSync;
    }

    /**
     * Joins brand, model, address, software version and serial number with commas for the debug
     * log.
     */
    private String toString(PlotterInfo plotter) {
        return plotter.brand + "," + plotter.model + ","
                + plotter.address + "," + plotter.softwareVersion + ","
                + plotter.serialNumber;
    }

    private void dumpStatus(){
        Log.d(TAG, mPlotterSync.readSyncStatus().name());
        // Copies the connected plotters into a new Vector and iterates that snapshot rather than
        // the collection PlotterSync returned.
        Vector<PlotterInfo> devices = new Vector<>(mPlotterSync.getConnectedPlotters());
        for (PlotterInfo device : devices) {
            Log.d(TAG, toString(device));
        }
    }

    public void onPlotterUpdate(SyncStatus syncStatus) {
        Log.d(TAG, "onPlotterUpdate Sync Status " + syncStatus.mStatus.name());
        // The dialog is brought up to date before the status is logged.
        update(syncStatus);
        dumpStatus();
    }

    private void update(SyncStatus syncStatus) {
        try {
            if (syncStatus.mStatus != Status.None) {

                // A status without devices never creates a dialog, but an existing dialog still
                // gets its rows and title refreshed below.
                if (syncStatus.mDevices.size() > 0) {
                    if (mDialog != null) {
                        // An existing dialog is shown again only when a device forces it
                        for (Device d : syncStatus.mDevices) {
                            if (d.mForce == true) {
                                mDialog.show();
                                Log.d(TAG, "Plotter Dialog shown");
                                break;
                            }
                        }
                    }
                    else {
                        mDialog = createDialog(syncStatus);
                        mDialog.show();
                        Log.d(TAG, "Plotter Dialog shown");
                    }
                }

                // Replaces the rows with the new status and retitles the dialog with the status
                // name; any exception here or above is logged by message and not rethrown.
                mAdapter.setStatus(syncStatus);
                mDialog.setTitle("PlotterSyncDemo - " + syncStatus.mStatus.name());
            } else {
                Log.d(TAG,"Plotter Dialog no status received");
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                    Log.d(TAG, "Plotter Dialog dismissed");
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * Flattens the status into plain strings in the same order the Adapter uses: each device name,
     * then its items as name, type, status, info, value and rounded percentage, then its action
     * types.
     */
    private AlertDialog createArrayAdapterDialog(SyncStatus status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("PlotterSyncDemo");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.select_dialog_singlechoice);
        for (Device d : status.mDevices) {
            arrayAdapter.add(d.mName);
            for (Item i : d.mItems) {
                arrayAdapter.add(i.mName + " - " + i.mType.name() + " - " +
                        i.mStatus.name() + " - " + i.mInfo.name() + " - " +
                        i.mValue + " - " + Math.round(i.mProgress * 100) + "%");
            }
            for (Action a : d.mActions) {
                arrayAdapter.add(a.mType.name());
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);


            }
        });
        return builder.create();
    }

    /**
     * Passes no click listener, so the only row that reacts to a tap is an action row, whose
     * button handles its own click.
     */
    private AlertDialog createDialog(SyncStatus syncStatus) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("PlotterSyncDemo");

        mAdapter = new PlotterSyncDemo.Adapter(mActivity, syncStatus);
        builder.setAdapter(mAdapter, null);

        return builder.create();
    }

    private class Adapter extends BaseAdapter {

        Context mContext;
        SyncStatus mStatus;
        private int mCount;

        public Adapter(Context context, SyncStatus syncStatus) {
            mContext  = context;
            updateStatus(syncStatus);
        }

        /**
         * Row count is one header per device plus its items and actions, plus the status-level
         * actions. For example, device A with 2 items and 1 action, device B with nothing, and 1
         * status action gives (1+2+1)+(1)+1 = 6 rows.
         */
        private void updateStatus(SyncStatus status) {
            mStatus = status;
            mCount = 0;
            for (Device d: mStatus.mDevices)    {
                mCount++;
                mCount+=d.mItems.size();
                mCount+=d.mActions.size();
            }
            mCount+=status.mActions.size();
        }

        public void setStatus(SyncStatus status){
            updateStatus(status);
            // Tells the list to redraw with the recounted rows.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {

            for (Device d: mStatus.mDevices) {
                if (position == 0) {
                    return d.mName;
                }
                position--;
                for (Item i : d.mItems) {
                    if (position == 0) {
                        return i.mName + " - " + i.mType.name() + " - " +
                                i.mStatus.name() + " - " + i.mInfo.name() + " - " +
                                i.mValue + " - " + Math.round(i.mProgress * 100) + "%";
                    }
                    position--;
                }
                for (Action a : d.mActions) {
                    if (position == 0) {
                        return a.mType.name();
                    }
                    position--;
                }
            }

            for (Action a : mStatus.mActions) {
                if (position == 0) {
                    return a.mType.name();
                }
                position--;
            }
            return null;
        }

        /**
         * Same walk as getItem, true for device actions and status-level actions.
         */
        private boolean isAction(int position) {

            for (Device device : mStatus.mDevices) {
                if (position == 0) {
                    return false;
                }
                position--;
                for (Item i : device.mItems) {
                    if (position == 0) {
                        return false;
                    }
                    position--;
                }
                for (Action a : device.mActions) {
                    if (position == 0) {
                        return true;
                    }
                    position--;
                }
            }

            for (Action a : mStatus.mActions) {
                if (position == 0) {
                    return true;
                }
                position--;
            }
            return false;
        }

        /**
         * Same walk as getItem, true only for rows inside a device's item list.
         */
        private boolean isItem(int position) {
            for (Device d: mStatus.mDevices) {
                if (position == 0) {
                    return false;
                }
                position--;
                for (Item i: d.mItems) {
                    if (position == 0) {
                        return true;
                    }
                    position--;
                }
                for (Action a: d.mActions) {
                    if (position == 0) {
                        return false;
                    }
                    position--;
                }
            }

            for (Action a: mStatus.mActions) {
                if (position == 0) {
                    return false;
                }
                position--;
            }
            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            final String text = (String) getItem(position);

            if (isAction(position)) {
                Button button = new Button(mContext);
                view = button;
                button.setText(text);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PT, 14);
                // Colour alternates with the absolute row position, green on even and red on odd,
                // not with the action's place among actions.
                button.setBackgroundColor((position % 2 == 0)? Color.GREEN : Color.RED);
                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Any action button simply closes the shared dialog.
                        mDialog.dismiss();
                    }
                });
            }
            else if (isItem(position)){
                TextView textView = new TextView(mContext);
                view = textView;
                textView.setText(text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 14);
            }
            else {
                TextView textView = new TextView(mContext);
                view = textView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 14);
                textView.setText(text);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.LTGRAY);
            }
            return view;
        }
    }
}
