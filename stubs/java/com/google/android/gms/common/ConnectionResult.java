// Stand-in for Google Play services: the outcome of connecting to Play services. Here Play
// services are always available, so SUCCESS is the only outcome reported.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
