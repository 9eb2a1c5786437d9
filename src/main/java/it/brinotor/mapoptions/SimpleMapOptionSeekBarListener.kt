/*
 * Provides no-op implementations of both seek bar callbacks, so subclasses override only the ones
 * they need.
 */
package it.brinotor.mapoptions

import android.widget.SeekBar
import it.brinotor.mapoptions.ui.MapOptionsSeekBar

open class SimpleMapOptionSeekBarListener : MapOptionsSeekBar.OnMapOptionsSeekBarChange {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int) {
        // do nothing
    }

    override fun onTrackingStopped(seekBar: SeekBar?, progress: Int) {
        // do nothing
    }
}
