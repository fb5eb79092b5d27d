// Stands in for Play Core asset delivery (not served): the follow-up run for a failed extraction session (shrunk a50); no service is bound here, so nothing follows.
package com.google.android.gms.internal.ads;

public final class a50 implements Runnable {
    public final Object manager;
    public final int sessionId;

    public a50(Object manager, int sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
    }
}
