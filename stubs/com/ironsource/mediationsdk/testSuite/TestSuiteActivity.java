// Stand-in for the IronSource SDK: only the members the app calls.
package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;

/** The mediation test suite screen; nothing is shown here. */
public class TestSuiteActivity extends Activity {
    /** Closes the test suite screen. */
    public static void c(TestSuiteActivity activity) {
        if (activity != null) activity.finish();
    }
}
