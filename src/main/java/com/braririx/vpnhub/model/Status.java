/*
 * Plain int state codes rather than an enum, running from -1 (NOT_INIT) to 6 with no duplicates.
 * The Companion is created eagerly, holds nothing, and its marker constructor only delegates to
 * the private one.
 */
package com.braririx.vpnhub.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Status {
    public static final int ERROR_NO_INTERNET = 1;
    public static final int ERROR_OTHER = 2;
    public static final Companion Companion = new Companion(null);
    public static final int LOADED = 3;
    public static final int LOADING = 0;
    public static final int NOT_INIT = -1;
    public static final int SERVICE_LAUNCHED = 5;
    public static final int SUCCESS = 6;
    public static final int TIME_OVER = 4;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
