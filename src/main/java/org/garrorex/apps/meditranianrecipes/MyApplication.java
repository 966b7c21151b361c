/*
 * Application subclass whose onCreate only calls the superclass, adding no setup.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Application;

public class MyApplication  extends Application{


    public void onCreate() {
        super.onCreate();

    }
}
