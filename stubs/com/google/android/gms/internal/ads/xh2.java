// Stands in for Play Core asset delivery (not served): the base of its results (shrunk xh2): a code and a message.
package com.google.android.gms.internal.ads;

public class xh2 {
    public final int a;
    public final String b;

    public xh2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
