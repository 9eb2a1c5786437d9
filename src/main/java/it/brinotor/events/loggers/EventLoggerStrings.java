/*
 * Deprecated namespace of empty nested classes; it defines no constants.
 */
package it.brinotor.events.loggers;

@Deprecated
public class EventLoggerStrings {

    public static final class WHY_LOG_IN_PAGE {

        public static final class VALUE {
        }

        public static final class KEY {
        }

        public static final class EVENT_NAME {
        }
    }

}
