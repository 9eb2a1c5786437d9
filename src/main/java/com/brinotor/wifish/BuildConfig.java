package com.brinotor.wifish;

public final class BuildConfig {
}
