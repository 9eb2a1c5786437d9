/*
 * Runs a track button whose text and selected/activated drawable state follow a track state from 0
 * to 4. updateTrackState reads the user track status from UVMiddleware and picks state 2
 * (recording or empty), 3 (paused) or 0. setSelected maps selection onto states 1 and 0, and
 * isSelected reads the state back.
 */
package it.brinotor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import it.brinotor.singleAppMarineLakesHD.R;

import uv.middleware.UVMiddleware;

public class TrackButton extends AppCompatButton {

	/**
	 * Starts at -1 so that the first setTrackState call is never skipped as unchanged.
	 */
	public int trackState = -1;
	public TrackButton(Context context) {
		super(context);
		updateTrackState();
	}

	public TrackButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		updateTrackState();
	}

	public TrackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateTrackState();
	}
	
	public final void updateTrackState() {
		// Skipped in the layout editor so that UVMiddleware is not called there.
		if(isInEditMode())
			return;

		boolean trackEmpty = UVMiddleware.isUserTrackProgress() || UVMiddleware.isTrackEmpty();
		if(trackEmpty) {
			// State 4 is kept as it is, even while the track is in progress or empty.
			if(trackState == 4)
				return;
			setTrackState(2);
		}
		else if (UVMiddleware.isUserTrackPaused()) {
			setTrackState(3);
		}
		else {
			setTrackState(0);
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		// Focus changes do not affect the track state
	}

	@Override
	public void setSelected(boolean selected) {
		if(selected)
			setTrackState(1);
        else
			setTrackState(0);
	}

	@Override
	public final boolean isSelected() { return trackState == 1 || trackState == 2 || trackState == 3; }

	public void setTrackState(int state) {
		// Setting the same state again does nothing, so repeated updates do not reset the text.
		if(trackState == state)
			return;
		trackState = state;
		switch (state) {
		case 4:
			super.setSelected(false);
			super.setActivated(true);
			setText(R.string.track);
			break;
		case 3:
			super.setSelected(false);
			super.setActivated(true);
			setText(R.string.resume);
			break;
		case 2:
			super.setSelected(true);
			super.setActivated(true);
			setText(R.string.mainmenu_trackstop);
			break;
		case 1:
			super.setSelected(true);
			super.setActivated(false);
			setText(R.string.mainmenu_trackstart);
			break;
		case 0:
			super.setSelected(false);
			super.setActivated(false);
			setText(R.string.mainmenu_trackstart);
			break;
		default:
			// Unknown states clear both flags but leave the current text.
			super.setSelected(false);
			super.setActivated(false);
			break;
		}
	}

}
