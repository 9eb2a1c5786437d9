/*
 * Drag state is held in mobilePosition and orderChanged. The long-click listener sets them. On
 * each move, onTouchEvent shifts the carried row within the FavouriteListAdapter's itemList, and
 * on lift it reports. Touches get the normal ListView handling only while no row is carried or the
 * adapter is another type, so taps and scrolling work as usual then.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import it.brinotor.weatherChannel.FavoriteLocation;
import it.brinotor.weatherChannel.FavouriteListAdapter;
import it.brinotor.weatherChannel.FavouriteListItem;

import java.util.Vector;

/**
 * The list of favourite places: a long press picks a row up, moving the finger carries it over the
 * other rows, and lifting it drops it there. A drop that changed the order reports the new order;
 * every drop, and a tap on a row, reports the row's place.
 */
public class DynamicListView extends ListView {

	public interface OnItemDragAndDropListener {
		void onItemDropped(FavoriteLocation favoriteLocation);

		void onItemsReordered(Vector favoriteLocations);
	}

	public OnItemDragAndDropListener dragAndDropListener;
	/* Position of the row being carried, or INVALID_POSITION */
	public int mobilePosition = INVALID_POSITION;
	public boolean orderChanged;

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				mobilePosition = position;
				orderChanged = false;
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				if (dragAndDropListener != null) {
					// A tap reports the row's place through onItemDropped, the same call a drop
					// makes.
					dragAndDropListener.onItemDropped(((FavouriteListItem) getAdapter().getItem(position)).location);
				}
			}
		});
	}

	public void setOnItemDragAndDropListener(OnItemDragAndDropListener listener) {
		this.dragAndDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mobilePosition == INVALID_POSITION || !(getAdapter() instanceof FavouriteListAdapter)) {
			return super.onTouchEvent(event);
		}
		final FavouriteListAdapter adapter = (FavouriteListAdapter) getAdapter();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: {
				final int over = pointToPosition((int) event.getX(), (int) event.getY());
				// Moves outside any row, or over the carried row itself, change nothing.
				if (over != INVALID_POSITION && over != mobilePosition) {
					// Remove then insert shifts the rows in between; with [A,B,C,D] and A carried
					// over index 2, the list becomes [B,C,A,D] and mobilePosition becomes 2.
					adapter.itemList.add(over, adapter.itemList.remove(mobilePosition));
					mobilePosition = over;
					orderChanged = true;
					adapter.notifyDataSetChanged();
				}
				return true;
			}
			case MotionEvent.ACTION_UP: {
				// Read before mobilePosition is cleared, because that index finds the row.
				final FavoriteLocation dropped = ((FavouriteListItem) adapter.itemList.get(mobilePosition)).location;
				mobilePosition = INVALID_POSITION;
				if (dragAndDropListener != null) {
					// The new order is sent before the drop, so the listener already has it when
					// handling the dropped place.
					if (orderChanged) {
						final Vector<FavoriteLocation> order = new Vector<>();
						for (Object item : adapter.itemList) {
							order.add(((FavouriteListItem) item).location);
						}
						dragAndDropListener.onItemsReordered(order);
					}
					dragAndDropListener.onItemDropped(dropped);
				}
				return true;
			}
			case MotionEvent.ACTION_CANCEL:
				// Cancel ends the drag with no report; rows stay where they were moved.
				mobilePosition = INVALID_POSITION;
				return true;
			default:
				// Other actions are consumed while a row is carried, so the list does not scroll.
				return true;
		}
	}
}
