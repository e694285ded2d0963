package com.bravoDor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
