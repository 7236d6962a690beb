package com.km.fantasyframes;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
