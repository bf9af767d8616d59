// Stand-in for the Facebook core SDK's FacebookSdk: no network; records nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
