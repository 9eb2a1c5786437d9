package it.brinotor.resources;

public final class BuildConfig {

}
