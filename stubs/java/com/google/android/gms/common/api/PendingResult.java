// Stand-in for Google Play services: a result that arrives later; each API stand-in says how it
// is produced.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /** Delivers the result to callback on the main thread once it is ready. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
