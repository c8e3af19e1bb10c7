// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, an analytics
// service that is not rebuilt). Plain stand-in: the project only obtains the instance.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    /**
     * Takes no Context, unlike the SDK's getInstance(Context).
     */
    public static FirebaseAnalytics getInstance() {
        return INSTANCE;
    }
}
