/*
 * Lists the commands a menu can issue, grouped as edit, route, track, share, debug GPS recording
 * and simulation, and photo actions; declaration order fixes each constant's ordinal.
 */
package it.brinotor.menu;

public enum MenuCommand
{
	DEFAULT,
	MANUAL_EDIT,
	AUTOMATIC_EDIT,
	MANUAL_ROUTE,
	AUTOMATIC_ROUTE,
	DELETE_ROUTE,
	SAVE_ROUTE,
    STOP_ROUTE,
    REVERSE_ROUTE,
    EDIT_ROUTE,
    ROUTE_ARCHIVE,
    ROUTE_DETAILS,
    SAVE_TRACK,
    PAUSE_TRACK,
    DELETE_TRACK,
    SHARE_OPTIONS_RATE,
    SHARE_OPTIONS_SEND,
    SHARE_OPTIONS_GOTO,
    DEBUG_START_GPS_RECORD,
    DEBUG_STOP_GPS_RECORD,
    DEBUG_START_GPS_SIMULATION,
    DEBUG_STOP_GPS_SIMULATION,
    PHOTO_CAMERA,
    PHOTO_GALLERY,
    PHOTO_DELETE
}
