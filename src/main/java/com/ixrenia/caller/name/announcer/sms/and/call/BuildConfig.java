package com.ixrenia.caller.name.announcer.sms.and.call;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
