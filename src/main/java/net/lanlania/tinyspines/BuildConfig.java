package net.lanlania.tinyspines;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
