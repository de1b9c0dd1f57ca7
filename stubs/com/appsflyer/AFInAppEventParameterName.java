// Stand-in for the AppsFlyer attribution SDK (it needs its servers): the event parameter names used.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String CONTENT = "af_content";
}
