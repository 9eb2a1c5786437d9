/*
 * Plain holder with public fields and no logic; other classes set and read every field, and each
 * starts null, false or 0 until assigned.
 */
package it.brinotor.weather;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * The wind forecast bar: its seek bar of forecast steps, the progress bar shown while the GRIBs are checked, the
 * action button, and the map's zoom buttons that the wind zoom limits disable. controller is the wind view that
 * drives it (linked by WindViewController.setWindBarController); orientation 1 is the bar laid over the map.
 */
public class WindBarController {
    public WindViewController controller;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public ImageButton actionButton;
    public boolean actionEnabled;
    public View zoomInButton;
    public View zoomOutButton;
    public int orientation;
}
