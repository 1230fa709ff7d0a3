package io.dcloud.feature.uniapp;

import android.content.Context;

/** Stand-in for the uni-app host SDK: the page instance a module runs in. */
public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
