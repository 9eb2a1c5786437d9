/*
 * Maps fatal start-up failures to the code text a dialog shows. of turns each basemap install
 * failure type into its numbered sub-step code.
 */
package it.brinotor.dialog

import it.brinotor.appinit.Exception002Type

/**
 * Code shown in a fatal error dialog. INITIALIZATION_TASK1..6 tell which basemap install step
 * failed (Init002Exception); INITIALIZATION_TASK is any other failure of the start-up task.
 */
enum class AlertErrorCode(val errorCodeStr: String) {
    LIBRARY_NOT_LOADED("001"),
    INITIALIZATION_TASK("002"),
    INITIALIZATION_TASK1("002-1"),
    INITIALIZATION_TASK2("002-2"),
    INITIALIZATION_TASK3("002-3"),
    INITIALIZATION_TASK4("002-4"),
    INITIALIZATION_TASK5("002-5"),
    INITIALIZATION_TASK6("002-6"),
    TAMPERED("003"),
    DEVICE_ID("004");

    companion object {
        /**
         * when is an exhaustive expression over the enum, so adding an Exception002Type constant
         * stops compilation until it is given a code here. of never returns plain
         * INITIALIZATION_TASK.
         */
        fun of(type: Exception002Type): AlertErrorCode = when (type) {
            Exception002Type.FailedToCopyCommonKeyFile -> INITIALIZATION_TASK1
            Exception002Type.BaseMapDirCorruptedOrNotAFolder -> INITIALIZATION_TASK2
            Exception002Type.BaseMapDirDoesNotExistOrNotAFolder -> INITIALIZATION_TASK3
            Exception002Type.FailedToExtractContentFromBaseMapArchive -> INITIALIZATION_TASK4
            Exception002Type.TilesDirDoesNotExistAndCannotBeCreated -> INITIALIZATION_TASK5
            Exception002Type.FailedToCopyOverlayJsonFile -> INITIALIZATION_TASK6
        }
    }
}
