// Stand-in for Umeng's AnalyticsConfig (Umeng analytics SDK, not served). Not the vendor's code:
// a plain stand-in that does nothing real (no channel).
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return null;
    }
}
