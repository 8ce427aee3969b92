// Stand-in for Umeng's MobclickAgent (Umeng analytics SDK, not served). Not the vendor's code:
// a plain stand-in that does nothing real.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
