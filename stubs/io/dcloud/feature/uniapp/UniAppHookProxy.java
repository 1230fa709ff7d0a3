package io.dcloud.feature.uniapp;

import android.app.Application;

/** Stand-in for the uni-app host SDK: the hook that the host calls when it starts a plug-in. */
public interface UniAppHookProxy {

    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
