// Stand-in for the Facebook core SDK's AppEventsLogger: no network; records nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
