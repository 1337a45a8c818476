/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served here).
 * Called members only: a recorded exception is printed to the log instead of being uploaded.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recordException", throwable);
    }
}
