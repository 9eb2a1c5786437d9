/*
 * Writes a ski summary map into the views of a track summary screen. Each run looks up one key per
 * view, formats the value through the matching Utils setter and passes the distance unit from
 * settings for speeds, elevations, verticals and distances, while durations get no unit. A view
 * given as null is skipped, so a layout may hold any subset of the twelve views. It keeps no state
 * beyond its constructor arguments and can be run repeatedly.
 */
package it.brinotor.track;

import android.view.View;

import it.brinotor.common.Utils;
import it.brinotor.settings.SettingsData;

import java.util.HashMap;

class TrackInfoViewUpdater implements Runnable {
  final TracksDataExtractor extractor;
  final SettingsData settings;
  final View speedMaxView;
  /**
   * Raw map from the summary keys used in run to their values, read only through
   * Utils.getTrackInfoValue and never changed here.
   */
  final HashMap trackInfoHashMap;
  final View speedAvgView;
  final View elevationMaxView;
  final View elevationMinView;
  final View verticalSkiView;
  final View verticalLiftView;
  final View verticalTotalView;
  final View distanceSkiView;
  final View distanceLiftView;
  final View distanceTotalView;
  final View durationSkiView;
  final View durationTotalView;

  /**
   * Stores every argument as given; any of the views may be null.
   */
  TrackInfoViewUpdater(final TracksDataExtractor extractor, final SettingsData settings, final View speedMaxView, final HashMap trackInfoHashMap, final View speedAvgView, final View elevationMaxView, final View elevationMinView, final View verticalSkiView, final View verticalLiftView, final View verticalTotalView, final View distanceSkiView, final View distanceLiftView, final View distanceTotalView, final View durationSkiView, final View durationTotalView) {
    this.extractor = extractor;
    this.settings = settings;
    this.speedMaxView = speedMaxView;
    this.trackInfoHashMap = trackInfoHashMap;
    this.speedAvgView = speedAvgView;
    this.elevationMaxView = elevationMaxView;
    this.elevationMinView = elevationMinView;
    this.verticalSkiView = verticalSkiView;
    this.verticalLiftView = verticalLiftView;
    this.verticalTotalView = verticalTotalView;
    this.distanceSkiView = distanceSkiView;
    this.distanceLiftView = distanceLiftView;
    this.distanceTotalView = distanceTotalView;
    this.durationSkiView = durationSkiView;
    this.durationTotalView = durationTotalView;
  }

  public void run() {
    settings.getDistanceUnits();
    if(speedMaxView != null)
      Utils.setSKIMaxSpeed(speedMaxView, Utils.getTrackInfoValue(trackInfoHashMap, "key_DescentsMaxSpeed"), settings.getDistanceUnits());
    // The average speed view also goes through the max-speed setter, but is fed from the average
    // key.
    if(speedAvgView != null)
      Utils.setSKIMaxSpeed(speedAvgView, Utils.getTrackInfoValue(trackInfoHashMap, "key_DescentsSpeedAvg"), settings.getDistanceUnits());
    if(elevationMaxView != null)
      Utils.setSKIAltitude(elevationMaxView, Utils.getTrackInfoValue(trackInfoHashMap, "key_MaxElevation"), settings.getDistanceUnits());
    if(elevationMinView != null)
      Utils.setSKIAltitude(elevationMinView, Utils.getTrackInfoValue(trackInfoHashMap, "key_MinElevation"), settings.getDistanceUnits());
    if(verticalSkiView != null)
      Utils.setSKIVerticalValues(verticalSkiView, Utils.getTrackInfoValue(trackInfoHashMap, "key_DescentsVertical"), settings.getDistanceUnits());
    if(verticalLiftView != null)
      Utils.setSKIVerticalValues(verticalLiftView, Utils.getTrackInfoValue(trackInfoHashMap, "key_AscentsVertical"), settings.getDistanceUnits());
    if(verticalTotalView != null)
      Utils.setSKIVerticalValues(verticalTotalView, Utils.getTrackInfoValue(trackInfoHashMap, "key_DescentsAscentsVertical"), settings.getDistanceUnits());
    if(distanceSkiView != null)
      Utils.setSKIDistance(distanceSkiView, Utils.getTrackInfoValue(trackInfoHashMap, "key_DescentsDistance"), settings.getDistanceUnits());
    if(distanceLiftView != null)
      Utils.setSKIDistance(distanceLiftView, Utils.getTrackInfoValue(trackInfoHashMap, "key_AscentsDistance"), settings.getDistanceUnits());
    if(distanceTotalView != null)
      Utils.setSKIDistance(distanceTotalView, Utils.getTrackInfoValue(trackInfoHashMap, "key_Total_Distance"), settings.getDistanceUnits());
    // Durations are formatted with no unit argument, unlike every figure above.
    if(durationSkiView != null)
      Utils.setSKITime(durationSkiView, Utils.getTrackInfoValue(trackInfoHashMap, "key_DescentsDuration"));
    if(durationTotalView != null)
      Utils.setSKITime(durationTotalView, Utils.getTrackInfoValue(trackInfoHashMap, "key_TotalDuration"));
  }
}
