/*
 * Application subclass that installs MultiDex right after the base context is attached, before
 * onCreate runs; onCreate adds nothing beyond the superclass.
 */
package com.eltetia.textonphotos.Global;

import android.app.Application;
import android.content.Context;

import android.support.multidex.MultiDex;

public class TextOnPhotos extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
