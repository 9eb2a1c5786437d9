package it.brinotor.settings;

/**
 * Declares no fields or methods.
 */
public class LogcatCollector {}
