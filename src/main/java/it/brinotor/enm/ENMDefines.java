/*
 * Groups the formatters used for route navigation values and lists the route data kinds a display
 * slot can hold. FormatHelper bundles four formatters. Each ROUTE_DATA_TYPE constant overrides
 * formatValue to choose its field from RouteNavigationData and format it. Callers can therefore
 * render a slot by calling type.formatValue(data, helper) without a switch statement.
 */
package it.brinotor.enm;

import it.brinotor.formatter.DegreeFormatter;
import it.brinotor.formatter.LenghtLimitingFormatter;
import it.brinotor.formatter.ShortDurationFormatter;
import it.brinotor.formatter.TimeFormatter;
import it.brinotor.map.RouteNavigationData;

public class ENMDefines {



    /**
     * A fixed bundle of formatters passed to formatValue; its fields are final and are set only in
     * the constructor.
     */
    public static class FormatHelper {
        public final ShortDurationFormatter durationFormatter;
        public final TimeFormatter timeFormatter;
        public final DegreeFormatter degreeFormatter;
        public final LenghtLimitingFormatter lengthFormatter;

        public FormatHelper(
                ShortDurationFormatter _durationFormatter,
                TimeFormatter _timeFormatter,
                DegreeFormatter _degreeFormatter,
                LenghtLimitingFormatter _lengthFormatter){
            durationFormatter = _durationFormatter;
            timeFormatter = _timeFormatter;
            degreeFormatter = _degreeFormatter;
            lengthFormatter = _lengthFormatter;
        }

    }

    /**
     * Each constant decides for itself which field of RouteNavigationData it shows and which
     * formatter it uses, so a new constant must override formatValue, which is abstract.
     */
    public enum ROUTE_DATA_TYPE{
        ROUTE_LGTH_TO_WAYPOINT {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                return fh.lengthFormatter.format(data.lengthToWaypoint, data.lengthUnits);
            }
        },
        ROUTE_LGTH_TO_END {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                return fh.lengthFormatter.format(data.lengthToEnd, data.lengthUnits);
            }
        },
        ROUTE_BRG {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                return fh.degreeFormatter.format(data.bearing);
            }
        },
        ROUTE_TIME_WAYPOINT {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                return fh.durationFormatter.format(data.timeToWaypoint);
            }
        },
        ROUTE_TIME_END {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                return fh.durationFormatter.format(data.timeToEnd);
            }
        },
        ROUTE_SPEED {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                // Speed is the only value that skips the FormatHelper; it is formatted by the
                // static NavigationDataValuesFormatter instead.
                return NavigationDataValuesFormatter.formatSpeed(data.speed);
            }
        },
        ROUTE_COG {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                return fh.degreeFormatter.format(data.cog);
            }
        },
        ROUTE_ETA {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                return fh.timeFormatter.format(data.getEta());
            }
        },
        ROUTE_WAY_POINT {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                // Shows the waypoint index as plain text, for example 3 gives "3"; a null index
                // gives an empty string.
                Integer i = data.waypointIndex;
                return i != null ?  i.toString() : "";
            }
        },
        ROUTE_DONT_SHOW {
            public CharSequence formatValue(RouteNavigationData data, FormatHelper fh){
                // ROUTE_DONT_SHOW marks an empty slot and ignores the data, always returning the
                // placeholder "--:--".
                return "--:--";
            }
        };

        /**
         * Returns display text for this data kind; the constants never read fh for speed, waypoint
         * or an empty slot.
         */
        public abstract CharSequence formatValue(RouteNavigationData data, FormatHelper fh);

    }

}
