package mensa.main.pakage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
