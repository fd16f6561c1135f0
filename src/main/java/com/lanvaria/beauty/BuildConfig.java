package com.lanvaria.beauty;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
