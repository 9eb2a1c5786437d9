/*
 * Holds the permission name as a string constant grouped under a nested permission class.
 */
package it.brinotor.resources;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "it.brinotor.singleAppMarineLakesHD.permission.C2D_MESSAGE";
    }
}
