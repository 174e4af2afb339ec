/*
 * An Application subclass that adds nothing to the platform's own startup.
 */
package com.welmero.infotech.videoplayer;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
