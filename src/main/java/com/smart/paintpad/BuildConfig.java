package com.smart.paintpad;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
