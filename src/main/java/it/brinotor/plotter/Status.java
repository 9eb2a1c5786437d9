/*
 * Lists five status values in order: None, Normal, InProgress, Success, Fail.
 */
package it.brinotor.plotter;

public enum Status {
    None,
    Normal,
    InProgress,
    Success,
    Fail

}
