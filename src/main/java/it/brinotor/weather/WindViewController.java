/*
 * A custom View that steps a wind forecast through 3-hour GRIB slots and drives the forecast bar
 * UI. setExtents must come first, because updateForecastHour only creates the WindModel once map
 * extents are set and wind is enabled. It then queues a grib check on the model's thread pool and
 * derives forecastHour from the hours elapsed since the model's home time. onClick shifts
 * forecastHour by 3 within limits, and each change pulls the matching slice into gribData and
 * calls refresh. Other methods switch the attached WindBarController between loading, active and
 * disabled states, and setWindBarController keeps the bar's controller link pointing back here.
 */
package it.brinotor.weather;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import it.brinotor.common.Utils;
import it.brinotor.map.MapInfos;
import it.brinotor.nativelib.GribData;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import uv.middleware.UVMiddleware;

public class WindViewController extends View implements View.OnClickListener, WindModel.ModelEventListener, WindBarControllerListener {

    public static class WindInfo {

    }
    /**
     * Slice for the current forecastHour, replaced through windModel.getGribData each time the
     * hour changes.
     */
    public GribData gribData;
    public Calendar forecastCalendar;
    public WindBarController windBarController;
    public MapInfos mapInfos;
    public WindModel windModel;
    /**
     * Whole hours from the model's home time to now, floored to a multiple of 3, or 0 once that
     * gap reaches 72 hours; onClick uses it as the backward limit.
     */
    public int homeHour = 0;
    /**
     * Moves in steps of 3; updateForecastHour rebuilds it from scratch, while onClick shifts it
     * from its current value.
     */
    public int forecastHour = 0;
    /**
     * Set by the first showNoDataError call so the no-data dialog appears at most once; nothing in
     * this class clears it.
     */
    public boolean errorShown = false;

    public int gribIndex = 0;
    public boolean reactivate = false;

    public WindViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Deprecated
    private void setForecastBarActive(boolean active) {
    }

    public final void refresh() {
        if (windModel != null) {
        }
    }

    public void setRotate(float degrees) {
    }


    public final void disableForecastBar() {
        setForecastBarActive(false);
    }

    /**
     * Stops the model and saves settings. When a bar and button exist, it also puts the action
     * button in its dimmed disabled state (image alpha 65 of 255) before the one-time dialog.
     */
    public final void showNoDataError(WindModel model) {
        model.stop();
        SettingsData.getInstance().doSave();
        //we want to make sure forecastBar is disable
        if(windBarController != null){
            ImageButton button = windBarController.actionButton;
            if (button != null) {
                windBarController.actionEnabled = false;
                button.setEnabled(false);
                button.setAlpha(65);
            }
        }
        if (!errorShown) {
            errorShown = true;
            final NavAlertDialog dialog = Utils.createAlertDialog(getContext(), getResources().getString(R.string.error), getResources().getString(R.string.alert_wind_no_data));
            dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                }
            });
            // Shows the dialog only when the context is an Activity that is not finishing, since
            // showing a dialog on a finishing Activity's window can fail. If this check fails,
            // errorShown stays true and later calls show no dialog.
            if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored until the model reports ready and a slice has been loaded. Example
        // with homeDayHour 12 and homeHour 6: Home sets 18, Backward stops at 18, and Forward
        // stops at 84, since from 81 the test 81 < 84 still passes.
        if(windModel.ready && gribData != null) {
            // forecastHour counts from the home day's start, as getGribData takes it, so both
            // bounds add the home hour: forward stops 72 hours after it, and backward never goes
            // below homeHour after it.
            int homeDayHour = windModel.homeCalendar.get(Calendar.HOUR_OF_DAY);
            if (v.getId() == R.id.weather_skip_forward && forecastHour < homeDayHour + 72) {
                forecastHour += 3;
            }

            if (v.getId() == R.id.weather_skip_backward && forecastHour > homeDayHour + homeHour) {
                forecastHour -= 3;
            }

            if (v.getId() == R.id.weather_home) {
                forecastHour = homeDayHour + homeHour;
            }

            // Refetches for every click that passes the guard, even a click from a view other than
            // the three buttons.
            gribData = windModel.getGribData(forecastHour);
            refresh();
        }
    }

    /**
     * Stores the map extents that updateForecastHour needs before it will create a model. With
     * wind enabled and a bar attached, it shows the loading progress bar in place of the seek bar
     * and dims the action button until enableForecastBar reverses this.
     */
    public void setExtents(MapInfos extents) {
        this.mapInfos = extents;
        if(UVMiddleware.isWindEnabled()){
            if (windBarController != null) {
                windBarController.seekBar.setVisibility(View.GONE);
                windBarController.progressBar.setVisibility(View.VISIBLE);
                ImageButton button = windBarController.actionButton;
                button.setEnabled(false);
                button.setAlpha(65);
            }
        }


    }


    public void setWindBarController(WindBarController windBarController) {
        // Clears the old bar's back-link first so a replaced bar no longer points at this view;
        // passing null only detaches.
        if (this.windBarController != null) {
            this.windBarController.controller = null;
        }
        this.windBarController = windBarController;
        if (windBarController != null) {
            windBarController.controller = this;
        }
    }

    /**
     * Reverses the loading state from setExtents. It re-enables the action button at full image
     * alpha 255, hides the progress bar, shows the seek bar reset to 0, and reloads the first
     * forecast step.
     */
    public final void enableForecastBar() {
        if (windBarController != null) {
            ImageButton button = windBarController.actionButton;
            if (button != null) {
                windBarController.actionEnabled = true;
                button.setEnabled(true);
                button.setAlpha(255);
            }
            windBarController.progressBar.setVisibility(View.GONE);
            SeekBar seekBar = windBarController.seekBar;
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            // actionEnabled has just been set to true when the button exists, so in that case this
            // takes the enabled branch.
            if (windBarController.actionEnabled) {
                button.setEnabled(true);
                button.setAlpha(255);
            } else {
                button.setEnabled(false);
                button.setAlpha(65);
            }
            // Goes through the bar's back-link, normally this view as set by setWindBarController,
            // and asks for step 0 to match the seek bar's reset progress.
            WindViewController controller = windBarController.controller;
            if (controller != null) {
                controller.updateForecastHour(0);
            }
        }
    }


    public void setReactivate(boolean reactivate) {
        this.reactivate = reactivate;
    }

    public boolean getReactivate() {
        return this.reactivate;
    }



    /**
     * hour is a seek bar step count, and each step adds 3 hours. The model is created on the first
     * call made after setExtents while wind is enabled; later calls reuse it and only recompute
     * the hours.
     */
    public final void updateForecastHour(int hour) {
        if (windModel == null) {
            if(mapInfos!=null && UVMiddleware.isWindEnabled()){
                // init time of home
                this.forecastCalendar = Calendar.getInstance();
                this.forecastCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                forecastCalendar.set(Calendar.MILLISECOND, 0);
                forecastCalendar.set(Calendar.SECOND, 0);
                forecastCalendar.set(Calendar.MINUTE, 0);
                int hours = forecastCalendar.get(Calendar.HOUR_OF_DAY);
                // Integer division floors the hour to its 3-hour slot: with minutes, seconds and
                // milliseconds zeroed above, 14:37 becomes 12:00 and forecastHour becomes 12.
                hours = (hours / 3) * 3;
                forecastHour = hours;

                forecastCalendar.set(Calendar.HOUR_OF_DAY, hours);

                if (windModel == null) {
                    Context context = getContext();
                    // Builds the model with a lock, this view as its event listener, a 4-thread
                    // pool from WindModel.threadFactory, a Handler on the main looper for posting
                    // back to the UI thread, and an empty task list.
                    WindModel newModel = new WindModel();
                    newModel.context = context;
                    newModel.lock = new Object();
                    newModel.listener = this;
                    newModel.executor = Executors.newFixedThreadPool(4, WindModel.threadFactory);
                    newModel.handler = new Handler(Looper.getMainLooper());
                    newModel.tasks = new ArrayList<>();
                    windModel = newModel;
                }
                // Resets the model for a fresh load: home time becomes a copy of the floored
                // calendar, offsets are zeroed, and the flags read not failed, not cancelled and
                // not ready.
                WindModel model = windModel;
                model.offsetX = 0;
                model.offsetY = 0;
                model.homeCalendar = (Calendar) forecastCalendar.clone();
                model.gribHour = WindModel.GribHour.TWELVE_PM;
                model.gribDirectory = WindModel.basePath + "/grib";
                File directory = new File(model.gribDirectory);
                if (!directory.exists()) {
                    directory.mkdir();
                }
                model.failed = false;
                if (model.executor.isShutdown()) {
                    model.executor = Executors.newFixedThreadPool(4, WindModel.threadFactory);
                }
                model.cancelled = false;
                model.ready = false;
                int startHour = forecastCalendar.get(Calendar.HOUR_OF_DAY);
                GRMNLog.Companion.debug(WindModel.TAG, "START UPDATE MODEL");
                String gribName = model.getGribName(startHour);
                // Queues a CheckGribThread on the pool for the grib name of the home slot's hour,
                // so the check runs off the calling thread.
                model.executor.execute(model.new CheckGribThread(gribName, 0));
            }
        }

        // ok the weather model is up and running
        if (windModel != null) {

            Calendar virtualHome = (Calendar) windModel.homeCalendar.clone();
            virtualHome.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone("GMT+0"));

            // Integer division truncates to whole hours. Example: home 12:00 and now 19:40 give 7,
            // floored to 6, so homeHour is 6. Adding the home hour 12 gives forecastHour 18, and
            // hour 2 then gives 24. A gap of 72 hours or more resets both values to 0, which means
            // the home day's start plus its hour.
            long hourDifference = (now.getTimeInMillis() - virtualHome.getTimeInMillis()) / (60*60*1000);
            if(hourDifference >= 72) {
                forecastHour = 0;
                homeHour = 0;
            } else {
                forecastHour = (int) hourDifference;
                forecastHour = (forecastHour / 3) * 3; //int division
                homeHour = forecastHour;
            }
            forecastHour += virtualHome.get(Calendar.HOUR_OF_DAY);

            forecastHour +=  hour * 3;

            gribData = windModel.getGribData(forecastHour);
            // forecastCalendar now holds the model's home time, not the time of the forecast
            // shown.
            forecastCalendar = virtualHome;
            refresh();
        }


    }

    /**
     * Moves the loading bar forward by one unit per call and does nothing when no bar is attached.
     */
    public final void advanceProgress() {
        if (windBarController != null) {
            windBarController.progressBar.incrementProgressBy(1);
        }
    }


}
