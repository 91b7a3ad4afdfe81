// Stand-in for the TalkingData analytics service (an outside service): nothing is reported.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    private static boolean reportUncaughtExceptions;

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void init(Context context) {
        Log.d("TCAgent", "init " + context.getPackageName() + ", uncaught exceptions: " + reportUncaughtExceptions);
    }
}
