/*
 * Stand-in for Crashlytics (a crash-report service, not served): the exceptions it is given go to
 * the log under the tag "Crashlytics", once Fabric has started it and while its core is enabled.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static Crashlytics started;

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /** Called by Fabric.with: from then on this kit reports. */
    public void onStart() {
        started = this;
    }

    public static void logException(Throwable throwable) {
        if (started != null && !started.core.isDisabled()) {
            Log.e("Crashlytics", "non-fatal exception", throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
