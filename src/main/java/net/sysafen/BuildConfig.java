package net.sysafen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
