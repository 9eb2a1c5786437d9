package it.brinotor.route.flags;

/*
 * Kind of route save.
 */
public enum RouteSaveFlag {

    /**
     * Three kinds of route save, where NONE stands for no save.
     */
    NONE,
    EXPLICIT,
    IMPLICIT;

}
