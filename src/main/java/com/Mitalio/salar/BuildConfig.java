package com.Mitalio.salar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
